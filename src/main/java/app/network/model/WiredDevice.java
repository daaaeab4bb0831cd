/*
 * Describes one device on a wired port and carries it between components as a Parcel.
 * writeToParcel writes the active flag as an int, the speed as a long, and then five strings. The
 * Parcel constructor reads them back in that same order, so both methods must change together.
 */
package app.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device on a wired port of the router: whether it is active, its link speed, and its host's
 * vendor, type, name, IP and MAC.
 */
public class WiredDevice implements Parcelable {

    public boolean active;
    /**
     * The value is carried as a long and copied unchanged through the Parcel; nothing here
     * converts or checks its unit.
     */
    public long networkSpeed;
    public String vendor;
    public String deviceType;
    public String name;
    public String ip;
    public String mac;

    public static final Parcelable.Creator<WiredDevice> CREATOR = new Parcelable.Creator<WiredDevice>() {

        @Override
        public WiredDevice createFromParcel(Parcel source) {
            return new WiredDevice(source);
        }

        @Override
        public WiredDevice[] newArray(int size) {
            return new WiredDevice[size];
        }
    };

    public WiredDevice() {
    }

    public WiredDevice(Parcel p) {
        // Only the int 1 reads as active, and any other value reads as inactive. writeToParcel
        // writes only 1 or 0, so the flag survives the round trip.
        active = p.readInt() == 1;
        networkSpeed = p.readLong();
        vendor = p.readString();
        deviceType = p.readString();
        name = p.readString();
        ip = p.readString();
        mac = p.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first and the long second; the constructor's readInt and readLong depend on
        // this order to line up before the strings.
        dest.writeInt(active ? 1 : 0);
        dest.writeLong(networkSpeed);
        dest.writeString(vendor);
        dest.writeString(deviceType);
        dest.writeString(name);
        dest.writeString(ip);
        dest.writeString(mac);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

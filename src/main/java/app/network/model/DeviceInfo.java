/*
 * Parcelable record of a device: name, serial, MAC, IP, online state, last-seen time, rank,
 * location and label. writeToParcel and the Parcel constructor share one fixed field order, and
 * online is encoded as an int, 1 for true and 0 for false.
 */
package app.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {
    /* fields */

    public String name;
    public String serial;
    public String mac;
    public String ip;
    public boolean online;
    public long lastSeen;
    public int rank;
    public String location;
    public String label;

    /* static fields */

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    /* methods */

    public DeviceInfo(Parcel p) {
        name = p.readString();
        serial = p.readString();
        mac = p.readString();
        ip = p.readString();
        // Only the value 1 reads back as online; any other int means offline.
        online = (p.readInt() == 1) ? true : false;
        lastSeen = p.readLong();
        rank = p.readInt();
        location = p.readString();
        label = p.readString();
    }

    /**
     * Field order here must match the Parcel constructor, otherwise values shift into the wrong
     * fields on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(serial);
        dest.writeString(mac);
        dest.writeString(ip);
        dest.writeInt((online) ? 1 : 0);
        dest.writeLong(lastSeen);
        dest.writeInt(rank);
        dest.writeString(location);
        dest.writeString(label);
    }

    /**
     * Leaves every field at its default so callers can fill them afterwards.
     */
    public DeviceInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

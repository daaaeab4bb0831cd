/*
 * Holds the router row of a network map as four strings that may be null, and carries it between
 * Android components as a Parcel. The Parcel constructor must read the strings in exactly the
 * order writeToParcel writes them.
 */
package app.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The router device of a network map: its name and its LAN IP, WAN IP and MAC addresses.
 */
public class NetworkMapEntry implements Parcelable {

    public String name;
    public String lanIp;
    public String wanIp;
    public String mac;

    public static final Parcelable.Creator<NetworkMapEntry> CREATOR = new Parcelable.Creator<NetworkMapEntry>() {

        @Override
        public NetworkMapEntry createFromParcel(Parcel source) {
            return new NetworkMapEntry(source);
        }

        @Override
        public NetworkMapEntry[] newArray(int size) {
            return new NetworkMapEntry[size];
        }
    };

    public NetworkMapEntry() {
    }

    /**
     * Reads name, LAN IP, WAN IP and MAC in writeToParcel's order. A new field must go at the same
     * position in both methods, or every later field is read into the wrong place.
     */
    public NetworkMapEntry(Parcel p) {
        name = p.readString();
        lanIp = p.readString();
        wanIp = p.readString();
        mac = p.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(lanIp);
        dest.writeString(wanIp);
        dest.writeString(mac);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Parcelable description of a network device with name, signal, addresses, model, firmware,
 * serial, status, last-seen time, rank and master and online flags. Two static comparators let
 * device lists be sorted by name or by last-seen time. The parcel layout differs from the field
 * declaration order, with the two boolean flags written last as ints, and writeToParcel and the
 * Parcel constructor must keep that layout identical.
 */
package app.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class NetworkDevice implements Parcelable {
    /* fields */

    public String name;
    public int signal;
    public boolean online;
    public String mac;
    public String ip;
    public boolean master;
    public String model;
    public String firmware;
    public String serial;
    public int status;
    public long lastSeen;
    public int rank;

    /* static fields */

    public static Comparator<NetworkDevice> DevNameComparator = new Comparator<NetworkDevice>() {

        public int compare(NetworkDevice a, NetworkDevice b) {
            return a.name.toUpperCase().compareTo(b.name.toUpperCase());
        }
    };

    /**
     * Sorts by lastSeen ascending, so smaller values come first; reverse the comparator for
     * newest-first order.
     */
    public static Comparator<NetworkDevice> RecDevComparator = new Comparator<NetworkDevice>() {

        public int compare(NetworkDevice a, NetworkDevice b) {
            return Long.valueOf(a.lastSeen).compareTo(b.lastSeen);
        }
    };

    public static final Parcelable.Creator<NetworkDevice> CREATOR = new Parcelable.Creator<NetworkDevice>() {
        @Override
        public NetworkDevice createFromParcel(Parcel source) {
            return new NetworkDevice(source);
        }

        @Override
        public NetworkDevice[] newArray(int size) {
            return new NetworkDevice[size];
        }
    };


    /* methods */

    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(name);
        dest.writeInt(signal);
        dest.writeString(mac);
        dest.writeString(ip);
        dest.writeString(model);
        dest.writeString(firmware);
        dest.writeString(serial);
        dest.writeInt(status);
        dest.writeLong(lastSeen);
        dest.writeInt(rank);
        dest.writeInt(master ? 1 : 0);
        dest.writeInt(online ? 1 : 0);
    }

    /**
     * Reads fields in the exact write order, including the trailing master and online ints, where
     * only 1 means true.
     */
    public NetworkDevice(Parcel parcel) {
        name = parcel.readString();
        signal = parcel.readInt();
        mac = parcel.readString();
        ip = parcel.readString();
        model = parcel.readString();
        firmware = parcel.readString();
        serial = parcel.readString();
        status = parcel.readInt();
        lastSeen = parcel.readLong();
        rank = parcel.readInt();
        master = parcel.readInt() == 1 ? true : false;
        online = parcel.readInt() == 1 ? true : false;
    }

    /**
     * Leaves every field at its default for the caller to fill in.
     */
    public NetworkDevice() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

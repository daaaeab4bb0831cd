package app.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * A network point (the gateway or a mesh extender): its id, name, serial, model, role, MAC,
 * LAN and WAN addresses, the name the network map gives it, and its state. Exactly one of
 * matched (healthy), conflict (weak) and unresolved (down) is set once the point is classified.
 */
public class NetworkPoint implements Parcelable {

    public String id;
    public String name;
    public String serial;
    public String model;
    public String role;
    public String mac;
    public String lanIp;
    public String wanIpAddress;
    public String mapName;
    public boolean gateway;
    public boolean isPrimary;
    public boolean matched;
    public boolean conflict;
    public boolean unresolved;

    /** Orders points by name, ignoring case; points without a name come first. */
    public static final Comparator<NetworkPoint> NetPtNameComparator = new Comparator<NetworkPoint>() {
        @Override
        public int compare(NetworkPoint first, NetworkPoint second) {
            String firstName = first.name == null ? "" : first.name;
            String secondName = second.name == null ? "" : second.name;
            return firstName.compareToIgnoreCase(secondName);
        }
    };

    public static final Parcelable.Creator<NetworkPoint> CREATOR = new Parcelable.Creator<NetworkPoint>() {

        @Override
        public NetworkPoint createFromParcel(Parcel source) {
            return new NetworkPoint(source);
        }

        @Override
        public NetworkPoint[] newArray(int size) {
            return new NetworkPoint[size];
        }
    };

    public NetworkPoint() {
    }

    public NetworkPoint(Parcel p) {
        id = p.readString();
        name = p.readString();
        serial = p.readString();
        model = p.readString();
        role = p.readString();
        mac = p.readString();
        lanIp = p.readString();
        wanIpAddress = p.readString();
        mapName = p.readString();
        gateway = p.readInt() == 1;
        isPrimary = p.readInt() == 1;
        matched = p.readInt() == 1;
        conflict = p.readInt() == 1;
        unresolved = p.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(serial);
        dest.writeString(model);
        dest.writeString(role);
        dest.writeString(mac);
        dest.writeString(lanIp);
        dest.writeString(wanIpAddress);
        dest.writeString(mapName);
        dest.writeInt(gateway ? 1 : 0);
        dest.writeInt(isPrimary ? 1 : 0);
        dest.writeInt(matched ? 1 : 0);
        dest.writeInt(conflict ? 1 : 0);
        dest.writeInt(unresolved ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

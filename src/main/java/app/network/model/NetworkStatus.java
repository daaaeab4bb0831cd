/*
 * Parcelable snapshot of network status: an online flag, host name, a nested NetworkMapEntry and
 * two lists, nodes of DeviceInfo and alerts of WiredDevice. The nested entry goes through
 * writeParcelable and the lists through typed-list calls, all in one fixed order.
 */
package app.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NetworkStatus implements Parcelable {

    /* fields */

    public Boolean online;
    public String hostName;
    public NetworkMapEntry info;
    public ArrayList<DeviceInfo> nodes;
    public ArrayList<WiredDevice> alerts;

    /* static fields */

    public static final Parcelable.Creator<NetworkStatus> CREATOR = new Parcelable.Creator<NetworkStatus>() {

        @Override
        public NetworkStatus createFromParcel(Parcel source) {
            return new NetworkStatus(source);
        }

        @Override
        public NetworkStatus[] newArray(int size) {
            return new NetworkStatus[size];
        }
    };

    /* methods */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(online ? 1 : 0);
        dest.writeString(hostName);
        // The nested entry is written with its class name and read back using NetworkMapEntry's
        // class loader.
        dest.writeParcelable(info, flags);
        dest.writeTypedList(nodes);
        dest.writeTypedList(alerts);
    }

    public NetworkStatus(Parcel p) {
        online = (p.readInt() == 1) ? true : false;
        hostName = p.readString();
        info = p.readParcelable(NetworkMapEntry.class.getClassLoader());
        // Each list is rebuilt with its element type's CREATOR, matching the writeTypedList calls
        // in the same order.
        nodes = p.createTypedArrayList(DeviceInfo.CREATOR);
        alerts = p.createTypedArrayList(WiredDevice.CREATOR);
    }

    /**
     * Leaves every field null so the caller can fill it.
     */
    public NetworkStatus() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

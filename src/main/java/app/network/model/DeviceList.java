/*
 * Parcelable container for the parsed wireless LAN state: shared connected, managedTogether and
 * dataStatus values plus the list of WlanNetwork entries. Booleans use mixed encodings, so writer
 * and reader must stay paired field by field.
 */
package app.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DeviceList implements Parcelable {
    /* fields */

    public boolean connected;
    public String dataStatus;
    public ArrayList<WlanNetwork> devices;
    public boolean managedTogether;

    /* static fields */

    public static final Parcelable.Creator<DeviceList> CREATOR = new Parcelable.Creator<DeviceList>() {
        @Override
        public DeviceList createFromParcel(Parcel source) {
            return new DeviceList(source);
        }

        @Override
        public DeviceList[] newArray(int size) {
            return new DeviceList[size];
        }
    };

    /* methods */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // connected is written as a byte but managedTogether as an int; the constructor reads them
        // with matching widths in the same order.
        dest.writeByte(this.connected ? (byte) 1 : (byte) 0);
        dest.writeInt(managedTogether ? 1 : 0);
        dest.writeString(dataStatus);
        // writeTypedList serialises each WlanNetwork through its own writeToParcel; the reader
        // rebuilds them with WlanNetwork.CREATOR.
        dest.writeTypedList(devices);
    }

    public DeviceList(Parcel in) {
        this.connected = in.readByte() != 0;
        // Only an int of exactly 1 restores managedTogether as true.
        this.managedTogether = in.readInt() == 1;
        this.dataStatus = in.readString();
        this.devices = in.createTypedArrayList(WlanNetwork.CREATOR);
    }

    public DeviceList() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

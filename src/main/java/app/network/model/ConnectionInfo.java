/*
 * Carries a connection's state (a connected string, a timestamp, five boolean flags and a label)
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must list
 * fields in the same order, because parcels are read back strictly by position.
 */
package app.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionInfo implements Parcelable {

    /* fields */

    public String connected;

    public long timestamp;

    public boolean enabledFlag;

    public boolean managedFlag;

    public boolean hiddenFlag;

    public boolean secureFlag;

    public boolean guestFlag;

    public String label;

    /* static fields */

    public static final ConnectionInfoCreator CREATOR = new ConnectionInfoCreator();

    /* methods */

    public ConnectionInfo() {
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(connected);
        parcel.writeLong(timestamp);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        parcel.writeByte((byte) (enabledFlag ? 1 : 0));
        parcel.writeByte((byte) (managedFlag ? 1 : 0));
        parcel.writeByte((byte) (hiddenFlag ? 1 : 0));
        parcel.writeByte((byte) (secureFlag ? 1 : 0));
        parcel.writeByte((byte) (guestFlag ? 1 : 0));
        parcel.writeString(label);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding a field means adding it
     * at the same position in both.
     */
    public ConnectionInfo(Parcel parcel) {
        connected = parcel.readString();
        timestamp = parcel.readLong();
        enabledFlag = parcel.readByte() != 0;
        managedFlag = parcel.readByte() != 0;
        hiddenFlag = parcel.readByte() != 0;
        secureFlag = parcel.readByte() != 0;
        guestFlag = parcel.readByte() != 0;
        label = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Raw Creator used by the Parcelable framework; it creates instances through the Parcel
     * constructor and returns typed ConnectionInfo arrays.
     */
    public static final class ConnectionInfoCreator implements Parcelable.Creator {

        public ConnectionInfoCreator() {
        }

        public Object createFromParcel(Parcel parcel) {
            return new ConnectionInfo(parcel);
        }

        public Object[] newArray(int size) {
            return new ConnectionInfo[size];
        }

    }

}

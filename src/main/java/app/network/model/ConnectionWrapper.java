/*
 * Pairs a ConnectionInfo with a string key so both cross component boundaries together as one
 * Parcelable. The nested object is written with writeParcelable and read back with
 * ConnectionInfo's class loader, then the key follows in the same order.
 */
package app.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionWrapper implements Parcelable {

    /* fields */

    public ConnectionInfo network;

    public String key;

    /* static fields */

    public static final ConnectionWrapperCreator CREATOR = new ConnectionWrapperCreator();

    /* methods */

    public ConnectionWrapper() {
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // writeParcelable records the nested object's class name, which is why reading needs a
        // class loader that can find ConnectionInfo.
        parcel.writeParcelable(network, flags);
        parcel.writeString(key);
    }

    public ConnectionWrapper(Parcel parcel) {
        network = parcel.readParcelable(ConnectionInfo.class.getClassLoader());
        key = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Raw Creator that rebuilds wrappers through the Parcel constructor and returns typed arrays.
     */
    public static final class ConnectionWrapperCreator implements Parcelable.Creator {

        public ConnectionWrapperCreator() {
        }

        public Object createFromParcel(Parcel parcel) {
            return new ConnectionWrapper(parcel);
        }

        public Object[] newArray(int size) {
            return new ConnectionWrapper[size];
        }

    }

}

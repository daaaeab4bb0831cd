/*
 * Parcelable wrapper around one int setting that defaults to 1 when built directly; when rebuilt
 * from a Parcel, the int in the parcel replaces that default.
 */
package app.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class WifiSetting implements Parcelable {

    /* fields */

    public int value;

    /* static fields */

    public static final WifiSettingCreator CREATOR = new WifiSettingCreator();

    /* methods */

    public WifiSetting() {
        // A newly created setting starts at 1 until a caller changes it.
        this.value = 1;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(value);
    }

    public WifiSetting(Parcel parcel) {
        super();
        this.value = 1;
        // The parceled int always replaces the default set on the line above.
        this.value = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Raw Creator that rebuilds settings through the Parcel constructor and returns typed
     * WifiSetting arrays.
     */
    public static final class WifiSettingCreator implements Parcelable.Creator {

        public WifiSettingCreator() {
        }

        public Object createFromParcel(Parcel parcel) {
            return new WifiSetting(parcel);
        }

        public Object[] newArray(int size) {
            return new WifiSetting[size];
        }

    }

}

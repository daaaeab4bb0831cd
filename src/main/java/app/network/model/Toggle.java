/*
 * Parcelable pairing an enabled flag with a caption string; the flag travels as one byte and the
 * caption follows it.
 */
package app.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Toggle implements Parcelable {

    /* fields */

    public boolean enabled;
    public String caption;

    /* static fields */

    public static final Parcelable.Creator<Toggle> CREATOR = new Parcelable.Creator<Toggle>() {
        @Override
        public Toggle createFromParcel(Parcel source) {
            return new Toggle(source);
        }

        @Override
        public Toggle[] newArray(int size) {
            return new Toggle[size];
        }

    };

    /* methods */

    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 or 0 as a byte; on reading, any non-zero byte counts as enabled.
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        dest.writeString(caption);
    }

    /**
     * Reads the byte before the string, matching the write order.
     */
    public Toggle(Parcel p) {

        enabled = p.readByte() != 0 ? true : false;
        caption = p.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Leaves enabled false and caption null.
     */
    public Toggle() {
        super();
    }
}

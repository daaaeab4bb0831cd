package app.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for two strings, written and read in the order first, then second.
 */
public class NamePair implements Parcelable {
    /* fields */

    public String first;
    public String second;

    /* static fields */

    public static final Parcelable.Creator<NamePair> CREATOR = new Parcelable.Creator<NamePair>() {
        @Override
        public NamePair createFromParcel(Parcel source) {
            return new NamePair(source);
        }

        @Override
        public NamePair[] newArray(int size) {
            return new NamePair[size];
        }
    };

    /* methods */

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(first);
        dest.writeString(second);
    }

    /**
     * Reads first before second, mirroring writeToParcel; swapping either side would swap the
     * values.
     */
    public NamePair(Parcel p) {
        first = p.readString();
        second = p.readString();
    }

    /**
     * Leaves both strings null until the caller assigns them.
     */
    public NamePair() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * A Parcelable pair of a label and a URL that FaqConfig carries. Both strings are written and read
 * in the same order.
 */
package app.selfhelp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FaqLink implements Parcelable {

    public String label;
    public String url;

    public FaqLink() {}

    public FaqLink(Parcel in) {
        label = in.readString();
        url = in.readString();
    }

    public static final Creator<FaqLink> CREATOR = new Creator<FaqLink>() {
        @Override
        public FaqLink createFromParcel(Parcel in) {
            return new FaqLink(in);
        }

        @Override
        public FaqLink[] newArray(int size) {
            return new FaqLink[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(url);
    }
}

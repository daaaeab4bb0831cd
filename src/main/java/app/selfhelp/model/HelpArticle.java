/*
 * A Parcelable help article mixing strings, a double rating, two ints and a pinned flag.
 * writeToParcel and the Parcel constructor must keep the same type at each position. A Parcel has
 * no field names, so reading a double where an int was written shifts every later field.
 */
package app.selfhelp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpArticle implements Parcelable {
    public String title;
    public double rating;
    public String body;
    public int viewCount;
    public boolean pinned;
    public String url;
    public String summary;
    public int sortOrder;

    public HelpArticle() {}

    public HelpArticle(Parcel in) {
        title = in.readString();
        rating = in.readDouble();
        body = in.readString();
        viewCount = in.readInt();
        // The flag is stored as one byte, so writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        pinned = in.readByte() != 0;
        url = in.readString();
        summary = in.readString();
        sortOrder = in.readInt();
    }

    public static final Creator<HelpArticle> CREATOR = new Creator<HelpArticle>() {
        @Override
        public HelpArticle createFromParcel(Parcel in) {
            return new HelpArticle(in);
        }

        @Override
        public HelpArticle[] newArray(int size) {
            return new HelpArticle[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeDouble(rating);
        dest.writeString(body);
        dest.writeInt(viewCount);
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeString(url);
        dest.writeString(summary);
        dest.writeInt(sortOrder);
    }
}

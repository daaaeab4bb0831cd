/*
 * A Parcelable FAQ entry whose fields match the columns FaqDatabaseWriter inserts. writeToParcel
 * writes two strings, three int flags and three strings in that order. The Parcel constructor
 * reads the same sequence back, so any new field must be added at the same position in both.
 */
package app.selfhelp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FaqItem implements Parcelable {
    public String intro;
    public String articleId;
    public boolean flagNew;
    public boolean flagUpdated;
    public boolean inactive;
    public String title;
    public String faqType;
    public String directLink;

    public FaqItem() {}

    public FaqItem(Parcel in) {
        intro = in.readString();
        articleId = in.readString();
        // Each flag is read as an int, and only 1 counts as true, matching the 1 or 0 written
        // below.
        flagNew = in.readInt() == 1;
        flagUpdated = in.readInt() == 1;
        inactive = in.readInt() == 1;
        title = in.readString();
        faqType = in.readString();
        directLink = in.readString();
    }

    public static final Creator<FaqItem> CREATOR = new Creator<FaqItem>() {
        @Override
        public FaqItem createFromParcel(Parcel in) {
            return new FaqItem(in);
        }

        @Override
        public FaqItem[] newArray(int size) {
            return new FaqItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(intro);
        dest.writeString(articleId);
        dest.writeInt(flagNew ? 1 : 0);
        dest.writeInt(flagUpdated ? 1 : 0);
        dest.writeInt(inactive ? 1 : 0);
        dest.writeString(title);
        dest.writeString(faqType);
        dest.writeString(directLink);
    }

    /**
     * This getter and getFaqType give read access to the same public fields that callers can also
     * use directly.
     */
    public String getDirectLink() {
        return directLink;
    }

    public String getFaqType() {
        return faqType;
    }
}

/*
 * A Parcelable category with a name, id, icon URL, colour code and a nested list of HelpArticle
 * objects. writeToParcel writes four strings and then the list. The Parcel constructor reads them
 * back in that same order, so adding a field means changing both at the same position.
 */
package app.selfhelp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FaqCategory implements Parcelable {
    public String categoryName;
    public String categoryId;
    public String iconUrl;
    public String colorCode;
    public ArrayList<HelpArticle> articles;

    public FaqCategory() {
        super();
    }

    public FaqCategory(Parcel in) {
        categoryName = in.readString();
        categoryId = in.readString();
        iconUrl = in.readString();
        colorCode = in.readString();
        // Each article is rebuilt through HelpArticle.CREATOR, so HelpArticle's own read and write
        // order must also match.
        articles = in.createTypedArrayList(HelpArticle.CREATOR);
    }

    public static final Creator<FaqCategory> CREATOR = new Creator<FaqCategory>() {
        @Override
        public FaqCategory createFromParcel(Parcel in) {
            return new FaqCategory(in);
        }

        @Override
        public FaqCategory[] newArray(int size) {
            return new FaqCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryName);
        dest.writeString(categoryId);
        dest.writeString(iconUrl);
        dest.writeString(colorCode);
        dest.writeTypedList(articles);
    }
}

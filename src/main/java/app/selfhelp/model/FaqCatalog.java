/*
 * Holds a catalog name and its list of FaqCategory objects as a Parcelable. The whole tree can
 * then be written to a Parcel and rebuilt from it. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package app.selfhelp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FaqCatalog implements Parcelable {
    public String catalogName;
    public ArrayList<FaqCategory> categories;

    public FaqCatalog() {}

    public FaqCatalog(Parcel in) {
        catalogName = in.readString();
        // If a null list was written, this yields null rather than an empty list.
        categories = in.createTypedArrayList(FaqCategory.CREATOR);
    }

    public static final Creator<FaqCatalog> CREATOR = new Creator<FaqCatalog>() {
        @Override
        public FaqCatalog createFromParcel(Parcel in) {
            return new FaqCatalog(in);
        }

        @Override
        public FaqCatalog[] newArray(int size) {
            return new FaqCatalog[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(catalogName);
        dest.writeTypedList(categories);
    }
}

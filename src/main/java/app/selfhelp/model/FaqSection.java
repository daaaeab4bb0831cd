/*
 * A Parcelable section with a title and a list of Tutorial items. It carries setters for both
 * fields in addition to direct public access. The list is written and rebuilt through
 * Tutorial.CREATOR, so reading and writing must keep title first and then items.
 */
package app.selfhelp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FaqSection implements Parcelable {
    public String title;
    public ArrayList<Tutorial> items;

    public FaqSection() {}

    public FaqSection(Parcel in) {
        title = in.readString();
        items = in.createTypedArrayList(Tutorial.CREATOR);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<Tutorial> items) {
        // The list is stored by reference, so later changes the caller makes to it show up in this
        // section.
        this.items = items;
    }

    public static final Creator<FaqSection> CREATOR = new Creator<FaqSection>() {
        @Override
        public FaqSection createFromParcel(Parcel in) {
            return new FaqSection(in);
        }

        @Override
        public FaqSection[] newArray(int size) {
            return new FaqSection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(items);
    }
}

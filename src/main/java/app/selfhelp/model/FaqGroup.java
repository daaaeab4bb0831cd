/*
 * A Parcelable group with an int id, an expanded flag, a title and a list of FaqSection objects.
 * It is written and read back in one fixed field order.
 */
package app.selfhelp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FaqGroup implements Parcelable {
    public int groupId;
    public boolean expanded;
    public String groupTitle;
    public ArrayList<FaqSection> sections;

    public FaqGroup() {}

    public FaqGroup(Parcel in) {
        groupId = in.readInt();
        // This class stores its flag as a single byte, unlike the int flags in FaqConfig and
        // FaqItem. Any nonzero byte reads as true.
        expanded = in.readByte() != 0;
        groupTitle = in.readString();
        sections = in.createTypedArrayList(FaqSection.CREATOR);
    }

    public static final Creator<FaqGroup> CREATOR = new Creator<FaqGroup>() {
        @Override
        public FaqGroup createFromParcel(Parcel in) {
            return new FaqGroup(in);
        }

        @Override
        public FaqGroup[] newArray(int size) {
            return new FaqGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeString(groupTitle);
        // Sections are written through FaqSection's own writeToParcel, so nested order rules apply
        // there too.
        dest.writeTypedList(sections);
    }
}

package app.selfhelp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tutorial video: its ids, title, description, thumbnail and video URLs, running time in
 * seconds, and the section (service type) it was listed under. Fields are read back in the order
 * writeToParcel writes them.
 */
public class Tutorial implements Parcelable {
    public String id;
    public String guid;
    public String title;
    public String description;
    public String thumbnailUrl;
    public String videoUrl;
    public double runningTime;
    public String serviceTypes;

    public Tutorial() {}

    public Tutorial(Parcel in) {
        id = in.readString();
        guid = in.readString();
        title = in.readString();
        description = in.readString();
        thumbnailUrl = in.readString();
        videoUrl = in.readString();
        runningTime = in.readDouble();
        serviceTypes = in.readString();
    }

    public static final Creator<Tutorial> CREATOR = new Creator<Tutorial>() {
        @Override
        public Tutorial createFromParcel(Parcel in) {
            return new Tutorial(in);
        }

        @Override
        public Tutorial[] newArray(int size) {
            return new Tutorial[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(guid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbnailUrl);
        dest.writeString(videoUrl);
        dest.writeDouble(runningTime);
        dest.writeString(serviceTypes);
    }
}

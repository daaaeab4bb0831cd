package app.appointment.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One callback time offered for a day: the day as shown (MM/dd/yyyy), the start time and the
 * token that books it. Rows of TBL_CALLBACK_APPOINTMENT_TIMES.
 */
public class CallTime implements Parcelable {

    public static final Creator<CallTime> CREATOR = new Creator<CallTime>() {
        @Override
        public CallTime createFromParcel(Parcel source) {
            return new CallTime(source);
        }

        @Override
        public CallTime[] newArray(int size) {
            return new CallTime[size];
        }
    };

    public String displayDate;
    public String startTime;
    public String timeToken;

    public CallTime() {}

    protected CallTime(Parcel in) {
        displayDate = in.readString();
        startTime = in.readString();
        timeToken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayDate);
        dest.writeString(startTime);
        dest.writeString(timeToken);
    }
}

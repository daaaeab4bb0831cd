/*
 * Carries one offered time slot, filled from JSON by AppointmentParser and sent through a Parcel
 * as part of an Appointment's slot list. The Parcel order differs from the field declaration
 * order: endTime is written and read last, after callBackInteractionId, and both sides must keep
 * that order. getDate and getStartTime return an empty string for null or empty values, which the
 * parser relies on when it compares dates.
 */
package app.appointment.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.text.concat.ConcatBuilder;

public class TimeSlot implements Parcelable {

    /**
     * Delegates to the Parcel constructor; newArray only sizes an array of nulls.
     */
    public static final Creator<TimeSlot> CREATOR = new Creator<TimeSlot>() {
        @Override
        public TimeSlot createFromParcel(Parcel source) {
            return new TimeSlot(source);
        }

        @Override
        public TimeSlot[] newArray(int size) {
            return new TimeSlot[size];
        }
    };
    public String displayTime;
    public String timeToken;
    public String endTime;
    public String startTime;
    public String date;
    public String rescheduleTimes;
    public String accountNumber;
    public String appointmentToken;
    public String callBackInteractionId;

    /**
     * The parser compares dates through this getter, so a missing date becomes "" and fails to
     * parse there.
     */
    public String getDate() {
        return !TextUtils.isEmpty(date) ? date : "";
    }

    public String getStartTime() {
        return !TextUtils.isEmpty(startTime) ? startTime : "";
    }

    public TimeSlot() {}

    /**
     * endTime is not printed; the last id and the closing brace are handed to
     * ConcatBuilder.finish.
     */
    public String toString() {

        return ConcatBuilder.finish(ConcatBuilder.builder("{displayTime:").append(displayTime)
            .append(", timeToken:").append(timeToken)
            .append(", startTime:").append(startTime)
            .append(", date:").append(date)
            .append(", rescheduleTimes:").append(rescheduleTimes)
            .append(", accountNumber:").append(accountNumber)
            .append(", appointmentToken:").append(appointmentToken)
            .append(", callBackInteractionID:"), callBackInteractionId, "}");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * endTime goes last, after callBackInteractionId, matching the read order in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayTime);
        dest.writeString(timeToken);
        dest.writeString(startTime);
        dest.writeString(date);
        dest.writeString(rescheduleTimes);
        dest.writeString(accountNumber);
        dest.writeString(appointmentToken);
        dest.writeString(callBackInteractionId);
        dest.writeString(endTime);
    }

    public TimeSlot(Parcel in) {
        displayTime = in.readString();
        timeToken = in.readString();
        startTime = in.readString();
        date = in.readString();
        rescheduleTimes = in.readString();
        accountNumber = in.readString();
        appointmentToken = in.readString();
        callBackInteractionId = in.readString();
        endTime = in.readString();
    }
}

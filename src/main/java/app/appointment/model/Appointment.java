/*
 * Holds one appointment or callback record as public fields, with setters, getters that never
 * return null for text, and Android Parcel support. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order, including the nested TimeSlot and CallTime lists. Any
 * field added to one must be added to the other at the same position. Fields read directly can
 * still be null, while the text getters turn null or empty values into an empty string. Two nested
 * enums list service-call states and appointment actions; only the actions carry a numeric code.
 */
package app.appointment.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import app.util.text.concat.ConcatBuilder;

public class Appointment implements Parcelable {
    /**
     * Value meant for appointmentType on callback records; it is static but not final, so one
     * assignment changes it for every reader.
     */
    public static String APPOINTMENT_TYPE_CALLBACK = "CallBack";
    /**
     * Rebuilds an Appointment through the Parcel constructor below; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<Appointment> CREATOR = new Creator<Appointment>() {
        public Appointment createFromParcel(Parcel in) {
            return new Appointment(in);
        }

        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };
    public String userId;
    public String accountNumber;
    public String appointmentTitle;
    public String appointmentToken;
    public String appointmentType;
    /**
     * The three flags in this group, like hasNewAppointment and canSync, cross a Parcel as ints
     * rather than booleans.
     */
    public boolean canCancel;
    public boolean noPendingCallBack;
    public boolean canReschedule;
    public String systemDateTime;
    public int sequence;
    public String appointmentDate;
    public String appointmentStartTime;
    public String appointmentEndTime;
    public String appointmentTime;
    public String appointmentStatus;
    public String callBackStatus;
    public String callBackErrorMsg;
    public String callBackTranscId;
    public String callBackInterId;
    public String callBackNumber;
    public String estimatedDuration;
 
    public String originalStartTime;
    public String originalEndTime;
    /**
     * updatedBy and synced start at 0 for an instance built with the no-argument constructor and
     * are overwritten when read from a Parcel.
     */
    public long updatedBy = 0;
    public int synced = 0;
    public String nextAppointment;
    public boolean hasNewAppointment;
    public boolean canSync;
    /**
     * Both lists start empty in each constructor, so they are non-null unless a setter is given
     * null.
     */
    public ArrayList<TimeSlot> availableTimeSlots;
    public ArrayList<CallTime> callBackTimes;
    public String expectedArrivalStart;//start time of service call
    public String expectedArrivalEnd;//end time of service call
    
    public enum ServiceCallStatus {
        SERVICE_CALL_ONTIME ("OnTime"),
        SERVICE_CALL_NEXT ("YouareNext"),
        SERVICE_CALL_DELAYED("Delayed"),
        SERVICE_CALL_COMPLETE("Completed"),
        SERVICE_CALL_ARRIVED ("Arrived");

        ServiceCallStatus(String s) {

        }
    }


    /**
     * Each action carries a public numeric code from 0 to 3 in declaration order, so for these
     * four constants code equals ordinal().
     */
    public enum AppointmentAction {
        CANCEL_APPOINTMENT(0),
        RESCHEDULE_APPOINTMENT(1),
        CANCEl_CALL_APPOINTMENT(2),
        RESCHEDULE_CALL(3);

        AppointmentAction(int code) {
            this.code = code;
        }

        public int code;
    }

    /**
     * Starts both lists empty; every other field keeps its Java default of null, false or 0.
     */
    public Appointment() {
        availableTimeSlots = new ArrayList<>();
        callBackTimes = new ArrayList<>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change of order or type on
     * one side shifts every later value and corrupts the rest of the record.
     */
    public Appointment(Parcel in) {
        // The lists are created first because readTypedList fills a list it is given rather than
        // returning a new one.
        availableTimeSlots = new ArrayList<>();
        callBackTimes = new ArrayList<>();
        userId = in.readString();
        accountNumber = in.readString();
        appointmentTitle = in.readString();
        appointmentToken = in.readString();
        appointmentType = in.readString();
        // Booleans arrive as ints; only 1 becomes true, so 0 or any other value reads as false.
        canCancel = in.readInt() == 1;
        noPendingCallBack = in.readInt() == 1;
        canReschedule = in.readInt() == 1;
        systemDateTime = in.readString();
        sequence = in.readInt();
        appointmentDate = in.readString();
        appointmentStartTime = in.readString();
        appointmentEndTime = in.readString();
        appointmentTime = in.readString();
        appointmentStatus = in.readString();
        callBackStatus = in.readString();
        callBackErrorMsg = in.readString();
        callBackTranscId = in.readString();
        callBackInterId = in.readString();
        callBackNumber = in.readString();
        estimatedDuration = in.readString();
        originalStartTime = in.readString();
        originalEndTime = in.readString();
        nextAppointment = in.readString();
        updatedBy = in.readLong();
        synced = in.readInt();
        hasNewAppointment = in.readInt() == 1;
        canSync = in.readInt() == 1;
        // Each list is read with its element type's CREATOR, after canSync and before the two
        // arrival strings, which is where writeToParcel puts them.
        in.readTypedList(availableTimeSlots, TimeSlot.CREATOR);
        in.readTypedList(callBackTimes, CallTime.CREATOR);

        expectedArrivalStart = in.readString();
        expectedArrivalEnd = in.readString();
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes what the Parcel constructor reads back; booleans go out as 1 or 0, and both lists are
     * written as typed lists of TimeSlot and CallTime.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(accountNumber);
        dest.writeString(appointmentTitle);
        dest.writeString(appointmentToken);
        dest.writeString(appointmentType);
        dest.writeInt(canCancel ? 1 : 0);
        dest.writeInt(noPendingCallBack ? 1 : 0);
        dest.writeInt(canReschedule ? 1 : 0);
        dest.writeString(systemDateTime);
        dest.writeInt(sequence);
        dest.writeString(appointmentDate);
        dest.writeString(appointmentStartTime);
        dest.writeString(appointmentEndTime);
        dest.writeString(appointmentTime);
        dest.writeString(appointmentStatus);
        dest.writeString(callBackStatus);
        dest.writeString(callBackErrorMsg);
        dest.writeString(callBackTranscId);
        dest.writeString(callBackInterId);
        dest.writeString(callBackNumber);
        dest.writeString(estimatedDuration);
        dest.writeString(originalStartTime);
        dest.writeString(originalEndTime);
        dest.writeString(nextAppointment);
        dest.writeLong(updatedBy);
        dest.writeInt(synced);
        dest.writeInt(hasNewAppointment ? 1 : 0);
        dest.writeInt(canSync ? 1 : 0);
        dest.writeTypedList(availableTimeSlots);
        dest.writeTypedList(callBackTimes);

        // The arrival window strings come last, after both lists, and the reader takes them from
        // the same place.
        dest.writeString(expectedArrivalStart);
        dest.writeString(expectedArrivalEnd);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAppointmentTitle(String appointmentTitle) {
        this.appointmentTitle = appointmentTitle;
    }

    public void setAppointmentToken(String appointmentToken) {
        this.appointmentToken = appointmentToken;
    }

    /**
     * Null and empty both come back as an empty string, so callers can compare or concatenate
     * without a null check; the field itself may still be null.
     */
    public String getAppointmentToken() {
        return !TextUtils.isEmpty(appointmentToken) ? appointmentToken : "";
    }

    public void setAppointmentType(String appointmentType) {
        this.appointmentType = appointmentType;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setCanReschedule(boolean canReschedule) {
        this.canReschedule = canReschedule;
    }

    public void setSystemDateTime(String systemDateTime) {
        this.systemDateTime = systemDateTime;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setAppointmentStatus(String appointmentStatus) {
        this.appointmentStatus = appointmentStatus;
    }

    public void setCallBackStatus(String callBackStatus) {
        this.callBackStatus = callBackStatus;
    }

    public void setCallBackTranscId(String callBackTranscId) {
        this.callBackTranscId = callBackTranscId;
    }

    public void setCallBackInterId(String callBackInterId) {
        this.callBackInterId = callBackInterId;
    }

    public void setEstimatedDuration(String estimatedDuration) {
        this.estimatedDuration = estimatedDuration;
    }

    /**
     * Same empty-string fallback as getAppointmentToken; a type of null reads as "", which never
     * equals APPOINTMENT_TYPE_CALLBACK.
     */
    public String getAppointmentType() {
        return !TextUtils.isEmpty(appointmentType) ? appointmentType : "";
    }

    public String getCallBackInterId() {
        return !TextUtils.isEmpty(callBackInterId) ? callBackInterId : "";
    }

    public String getAppointmentTitle() {
        return !TextUtils.isEmpty(appointmentTitle) ? appointmentTitle : "";
    }

    public String getAppointmentStatus() {
        return !TextUtils.isEmpty(appointmentStatus) ? appointmentStatus : "";
    }

    public String getEstimatedDuration() {
        return !TextUtils.isEmpty(estimatedDuration) ? estimatedDuration : "";
    }

    public void setOriginalStartTime(String originalStartTime) {
        this.originalStartTime = originalStartTime;
    }


    public void setOriginalEndTime(String originalEndTime) {
        this.originalEndTime = originalEndTime;
    }


    public void setCallBackErrorMsg(String callBackErrorMsg) {
        this.callBackErrorMsg = callBackErrorMsg;
    }

    /**
     * The ternary is written the other way round but the rule is the same: null or empty gives an
     * empty string.
     */
    public String getCallBackNumber() {
        return TextUtils.isEmpty(callBackNumber) ? "" : callBackNumber;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear here
     * and go into the next writeToParcel.
     */
    public void setAvailableTimeSlots(ArrayList<TimeSlot> availableTimeSlots) {
        this.availableTimeSlots = availableTimeSlots;
    }

    public void setCallBackTimes(ArrayList<CallTime> callBackTimes) {
        this.callBackTimes = callBackTimes;
    }
    
    /**
     * Empty-string fallback for the start of the service-call window; the end has a matching
     * getter.
     */
    public String getExpectedArrivalStart() {
        return !TextUtils.isEmpty(expectedArrivalStart) ? expectedArrivalStart : "";
    }

   
    public void setExpectedArrivalStart(String expectedArrivalStart) {
        this.expectedArrivalStart = expectedArrivalStart;
    }

    public String getExpectedArrivalEnd() {
        return !TextUtils.isEmpty(expectedArrivalEnd) ? expectedArrivalEnd : "";
    }

   
    public void setExpectedArrivalEnd(String expectedArrivalEnd) {
        this.expectedArrivalEnd = expectedArrivalEnd;
    }
    
    /**
     * Builds a debug string field by field with ConcatBuilder; hasNewAppointment is printed under
     * the label newAppointmetnCount, canSync is not printed, and both lists appear through their
     * own toString.
     */
    @Override
    public String toString() {
        return ConcatBuilder.builder("{userId:").append(userId)
                .append("{accountNumber:").append(accountNumber)
                .append("{appointmentTitle:").append(appointmentTitle)
                .append("{appointmentToken:").append(appointmentToken)
                .append(", appointmentType:").append(appointmentType)
                .append(", canCancel:").append(canCancel)
                .append(", noPendingCallBack:").append(noPendingCallBack)
                .append(", canReschedule:").append(canReschedule)
                .append(", systemDateTime:").append(systemDateTime)
                .append(", appointmentDate:").append(appointmentDate)
                .append(", appointmentStartTime:").append(appointmentStartTime)
                .append(", appointmentEndTime:").append(appointmentEndTime)
                .append(", appointmentTime:").append(appointmentTime)
                .append(", appointmentStatus:").append(appointmentStatus)
                .append(", callBackStatus:").append(callBackStatus)
                .append(", callBackErrorMsg:").append(callBackErrorMsg)
                .append(", callBackTranscId:").append(callBackTranscId)
                .append(", callBackInterId:").append(callBackInterId)
                .append(", callBackNumber:").append(callBackNumber)
                .append(", estimatedDuration:").append(estimatedDuration)
                .append(", originalStartTime:").append(originalStartTime)
                .append(", originalEndTime:").append(originalEndTime)
                .append(", nextAppointment:").append(nextAppointment)
                .append(", isUpdatedBy:").append(updatedBy)
                .append(", isSynced:").append(synced)
                .append(", expectedArrivalStart:").append(expectedArrivalStart)
                .append(", expectedArrivalEnd:").append(expectedArrivalEnd)
                .append(", newAppointmetnCount:").append(hasNewAppointment)
                .append(", mAvailableTimeSlots:").append(availableTimeSlots)
                .append(", mCallBackTimes:").append(callBackTimes)
                .append("}").toString();
    }

}

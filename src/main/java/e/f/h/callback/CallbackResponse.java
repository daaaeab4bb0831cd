/*
 * Carries a contact-us callback request, together with the server's reply fields, on one object
 * that moves between components as a Parcel. The Parcel constructor must read the ten fields in
 * the order writeToParcel writes them. The two booleans travel as single bytes between the
 * strings, so reordering them in one method alone misreads every later field. toString lists every
 * field by label.
 */
package e.f.h.callback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact-us callback request (description, e-mail, phone, chosen time token, account) and the
 * server's answer to it (status, message, confirmation number). Passed between screens and to
 * ContactUsService as a Parcel.
 */
public class CallbackResponse implements Parcelable {
    public String description;
    public boolean emailCallBack;
    public String emailAddress;
    public boolean immediate;
    public String phoneNumber;
    public String timeToken;
    public String accountNumber;

    public String status;
    public String message;
    public String confirmationNumber;

    public CallbackResponse() {
    }

    /**
     * Null strings come back as null, because writeString and readString both carry null. A
     * request parcelled before any reply has arrived keeps its status, message and confirmation
     * number as null.
     */
    public CallbackResponse(Parcel in) {
        description = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        emailCallBack = in.readByte() != 0;
        emailAddress = in.readString();
        immediate = in.readByte() != 0;
        phoneNumber = in.readString();
        timeToken = in.readString();
        accountNumber = in.readString();
        status = in.readString();
        message = in.readString();
        confirmationNumber = in.readString();
    }

    public static final Creator<CallbackResponse> CREATOR = new Creator<CallbackResponse>() {
        @Override
        public CallbackResponse createFromParcel(Parcel in) {
            return new CallbackResponse(in);
        }

        @Override
        public CallbackResponse[] newArray(int size) {
            return new CallbackResponse[size];
        }
    };

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        // Each boolean goes as one byte, 1 for true and 0 for false, at the position where the
        // constructor calls readByte.
        dest.writeByte((byte) (emailCallBack ? 1 : 0));
        dest.writeString(emailAddress);
        dest.writeByte((byte) (immediate ? 1 : 0));
        dest.writeString(phoneNumber);
        dest.writeString(timeToken);
        dest.writeString(accountNumber);
        dest.writeString(status);
        dest.writeString(message);
        dest.writeString(confirmationNumber);
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as "null", so a new object gives
        // {Description:null, isEmailCallBack:false, ...}. The labels differ from some field names,
        // for example isImmediate for immediate.
        return "{Description:" + description + ", isEmailCallBack:" + emailCallBack
                + ", emailAddress:" + emailAddress + ", isImmediate:" + immediate
                + ", phoneNumber:" + phoneNumber + ", timeToken:" + timeToken
                + ", accountNumber:" + accountNumber + ", status:" + status
                + ", message:" + message + ", confirmationNumber:" + confirmationNumber + "}";
    }
}

/*
 * Pairs an e-mail-back request with the server's reply fields on one object and moves it between
 * components as a Parcel of six strings. The Parcel constructor reads them in the order
 * writeToParcel writes them: account number, description, e-mail, then status, error code and
 * error message. Changing the order in only one of these methods shifts every later field.
 */
package e.f.h.callback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An e-mail-back request (account number, the user's text, e-mail address) and the server's
 * answer (status, error code, error message). Passed to EmailService as a Parcel.
 */
public class ServiceIssue implements Parcelable {
    public String accountNumber;
    public String description;
    public String emailId;

    public String mStatus;
    public String errorCode;
    public String errorMessage;

    public ServiceIssue() {
    }

    /**
     * Every field is a string that may be null, and writeString and readString both carry null.
     * Reply fields that were never set therefore come back as null.
     */
    public ServiceIssue(Parcel in) {
        accountNumber = in.readString();
        description = in.readString();
        emailId = in.readString();
        mStatus = in.readString();
        errorCode = in.readString();
        errorMessage = in.readString();
    }

    public static final Creator<ServiceIssue> CREATOR = new Creator<ServiceIssue>() {
        @Override
        public ServiceIssue createFromParcel(Parcel in) {
            return new ServiceIssue(in);
        }

        @Override
        public ServiceIssue[] newArray(int size) {
            return new ServiceIssue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three request fields come first and the three reply fields second; the constructor
        // reads them in this same order.
        dest.writeString(accountNumber);
        dest.writeString(description);
        dest.writeString(emailId);
        dest.writeString(mStatus);
        dest.writeString(errorCode);
        dest.writeString(errorMessage);
    }

    @Override
    public String toString() {
        // Some labels differ from the field names: emailId prints as emailID and mStatus as
        // status. Null fields print as "null".
        return "{accountNumber:" + accountNumber + ", description:" + description + ", emailID:" + emailId
                + ", status:" + mStatus + ", errorCode:" + errorCode + ", errorMessage:" + errorMessage + "}";
    }
}

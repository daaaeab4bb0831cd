/*
 * Holds one billing account's state as public mutable fields and lets Android pass it between
 * components as a Parcelable. The fields cover balances, due dates, auto-pay and paperless flags,
 * status codes and a list of PaymentMethod items. The user constructor normalizes the two
 * identifiers, and the String getters turn null or empty values into "" so callers can skip null
 * checks. writeToParcel and the Parcel constructor must handle the same fields in the same order
 * and types, and CREATOR connects that constructor to the framework. toString produces a one-line
 * diagnostic dump.
 */
package app.billing.summary;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.billing.items.PaymentMethod;

import java.util.ArrayList;

public class Account implements Parcelable {

    public String payNowWithMode;
    public boolean ppvInhibitFlag;
    public boolean billSuppressed;
    public double ppvPastDueAmount;
    public boolean mailSuppressed;
    public String deAuthInterruptDate;
    public String nextBillDate;
    public String email;
    public boolean mailNotifyInd;
    public int statementCode = 0;
    public double capAmount;
    public double fixAmount;
    public double restoreFee = 0.0d;
    public double lastBillAmount = 0.0d;
    public int ppvInhibitedDays = 0;
    public String findPaymentCenter;
    public String systemDate;
    public boolean autoPayErrorFlag;
    public String autoPayErrorMsg;
    public String autoPayErrorCode;
    public boolean autoTCAccepted;
    public int nonPay = 0;
    public double ppvOrDemondBalance = 0.0d;
    public String statusMessage;
    public String lastBillDate;
    public String lastBillDocumentKey;
    public double amountDue = 0.0d;
    public double pastDue = 0.0d;
    public String dueDate;
    public String autoBillNextScheduleDate;
    public double autoBillNextScheduleAmount = 0.0d;
    public double accountBalance = 0.0d;
    public int dueInDays = 0;
    public String paymentReceivedDate;
    public double paymentReceivedAmount = 0.0d;
    public int pastDueDays = 0;
    public int retryCount = 0;
    public int statusCode = 0;
    public boolean enrollAutoPayFlag;
    public boolean enrollPaperlessFlag;
    public boolean billPayBlocked;
    public boolean isOld;
    public double ppvPastDueBalance = 0.0d;
    public boolean paperBill;
    public boolean synched;
    public long updatedBy = 0;
    public String userId;
    public boolean dataRetrievedSuccessfully = false;
    /**
     * Starts as an empty list so that the Parcel constructor has an existing list for
     * readTypedList to fill; field initializers run before any constructor body.
     */
    public ArrayList<PaymentMethod> items = new ArrayList<>();
    public String accountNumber;

    /**
     * A null or empty account number becomes "". The user id is lowercased, so "JDoe" and "jdoe"
     * end up as the same stored value, and null or empty becomes "". Every other field keeps its
     * declared default.
     */
    public Account(String userId, String accountNumber) {
        this.accountNumber = TextUtils.isEmpty(accountNumber) ? "" : accountNumber;
        this.userId = TextUtils.isEmpty(userId) ? "" : userId.toLowerCase();
    }

    /**
     * The fields are public and can be set to null after construction, so this getter and the
     * String getters below check again on every call and return "" for null or empty.
     */
    public String getAccountNumber() {
        return !TextUtils.isEmpty(this.accountNumber) ? this.accountNumber : "";
    }

    public String getAutoBillNextScheduleDate() {
        return !TextUtils.isEmpty(this.autoBillNextScheduleDate) ? this.autoBillNextScheduleDate : "";
    }

    public String getAutoPayErrorCode() {
        return !TextUtils.isEmpty(this.autoPayErrorCode) ? this.autoPayErrorCode : "";
    }

    public String getAutoPayErrorMsg() {
        return !TextUtils.isEmpty(this.autoPayErrorMsg) ? this.autoPayErrorMsg : "";
    }

    public String getDeAuthInterruptDate() {
        return !TextUtils.isEmpty(this.deAuthInterruptDate) ? this.deAuthInterruptDate : "";
    }

    public String getDueDate() {
        return !TextUtils.isEmpty(this.dueDate) ? this.dueDate : "";
    }

    public String getEmail() {
        return !TextUtils.isEmpty(this.email) ? this.email : "";
    }

    public String getLastBillDate() {
        return !TextUtils.isEmpty(this.lastBillDate) ? this.lastBillDate : "";
    }

    public String getLastBillDocumentKey() {
        return !TextUtils.isEmpty(this.lastBillDocumentKey) ? this.lastBillDocumentKey : "";
    }

    public String getNextBillDate() {
        return !TextUtils.isEmpty(this.nextBillDate) ? this.nextBillDate : "";
    }

    public String getPaymentReceivedDate() {
        return !TextUtils.isEmpty(this.paymentReceivedDate) ? this.paymentReceivedDate : "";
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller show up in this
     * account. When the field is null, a new empty list is returned but not stored, so anything
     * added to it is lost.
     */
    public ArrayList<PaymentMethod> getItems() {
        return this.items == null ? new ArrayList<>() : this.items;
    }

    public String getSystemDate() {
        return !TextUtils.isEmpty(this.systemDate) ? this.systemDate : "";
    }

    public long getUpdatedBy() {
        return this.updatedBy;
    }

    // Payable unless enrolled in auto pay, blocked from bill pay or marked old.
    public boolean isPayable() {
        return !this.enrollAutoPayFlag && !this.billPayBlocked && !this.isOld;
    }

    /**
     * Fields are appended in a fixed order, and a null String prints as "null" through
     * StringBuilder.append. The synched field appears under the label isSynched, and the items
     * list is not included.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("accountNumer:");
        sb.append(this.accountNumber);
        sb.append(", userID:");
        sb.append(this.userId);
        sb.append(", statementCode:");
        sb.append(this.statementCode);
        sb.append(", payNowWithMode:");
        sb.append(this.payNowWithMode);
        sb.append(", ppvInhibitFlag:");
        sb.append(this.ppvInhibitFlag);
        sb.append(", ppvPastDueAmount:");
        sb.append(this.ppvPastDueAmount);
        sb.append(", deAuthInterruptDate:");
        sb.append(this.deAuthInterruptDate);
        sb.append(", nextBillDate:");
        sb.append(this.nextBillDate);
        sb.append(", email:");
        sb.append(this.email);
        sb.append(", capAmount:");
        sb.append(this.capAmount);
        sb.append(", fixAmount:");
        sb.append(this.fixAmount);
        sb.append(", mailNotifyInd:");
        sb.append(this.mailNotifyInd);
        sb.append(", restoreFee:");
        sb.append(this.restoreFee);
        sb.append(", lastBillAmount:");
        sb.append(this.lastBillAmount);
        sb.append(", ppvInhibitedDays:");
        sb.append(this.ppvInhibitedDays);
        sb.append(", findPaymentCenter:");
        sb.append(this.findPaymentCenter);
        sb.append(", systemDate:");
        sb.append(this.systemDate);
        sb.append(", autoPayErrorFlag:");
        sb.append(this.autoPayErrorFlag);
        sb.append(", autoPayErrorMsg:");
        sb.append(this.autoPayErrorMsg);
        sb.append(", autoPayErrorCode:");
        sb.append(this.autoPayErrorCode);
        sb.append(", autoTCAccepted:");
        sb.append(this.autoTCAccepted);
        sb.append(", nonPay:");
        sb.append(this.nonPay);
        sb.append(", ppvOrDemondBalance:");
        sb.append(this.ppvOrDemondBalance);
        sb.append(", statusMessage:");
        sb.append(this.statusMessage);
        sb.append(", lastBillDate:");
        sb.append(this.lastBillDate);
        sb.append(", lastBillDocumentKey:");
        sb.append(this.lastBillDocumentKey);
        sb.append(", amountDue:");
        sb.append(this.amountDue);
        sb.append(", pastDue:");
        sb.append(this.pastDue);
        sb.append(", dueDate:");
        sb.append(this.dueDate);
        sb.append(", autoBillNextScheduleDate:");
        sb.append(this.autoBillNextScheduleDate);
        sb.append(", autoBillNextScheduleAmount:");
        sb.append(this.autoBillNextScheduleAmount);
        sb.append(", accountBalance:");
        sb.append(this.accountBalance);
        sb.append(", dueInDays:");
        sb.append(this.dueInDays);
        sb.append(", paymentReceivedDate:");
        sb.append(this.paymentReceivedDate);
        sb.append(", paymentReceivedAmount:");
        sb.append(this.paymentReceivedAmount);
        sb.append(", pastDueDays:");
        sb.append(this.pastDueDays);
        sb.append(", enrollAutoPayFlag:");
        sb.append(this.enrollAutoPayFlag);
        sb.append(", enrollPaperlessFlag:");
        sb.append(this.enrollPaperlessFlag);
        sb.append(", billPayBlocked:");
        sb.append(this.billPayBlocked);
        sb.append(", isOld:");
        sb.append(this.isOld);
        sb.append(", ppvPastDueBalance:");
        sb.append(this.ppvPastDueBalance);
        sb.append(", paperBill:");
        sb.append(this.paperBill);
        sb.append(", isSynched:");
        sb.append(this.synched);
        sb.append(", updatedBy:");
        sb.append(this.updatedBy);
        sb.append(", dataRetrievedSuccessfully:");
        sb.append(this.dataRetrievedSuccessfully);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as the ints 1 or 0 because the reader checks for == 1. The order here
     * must match Account(Parcel) exactly: if one extra writeDouble were added after statementCode
     * without a matching read, payNowWithMode and every later field would be read from the wrong
     * bytes.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountNumber);
        dest.writeString(this.userId);
        dest.writeInt(this.statementCode);
        dest.writeString(this.payNowWithMode);
        dest.writeInt(this.ppvInhibitFlag ? 1 : 0);
        dest.writeInt(this.billSuppressed ? 1 : 0);
        dest.writeDouble(this.ppvPastDueAmount);
        dest.writeInt(this.mailSuppressed ? 1 : 0);
        dest.writeString(this.deAuthInterruptDate);
        dest.writeString(this.nextBillDate);
        dest.writeString(this.email);
        dest.writeInt(this.mailNotifyInd ? 1 : 0);
        dest.writeDouble(this.restoreFee);
        dest.writeDouble(this.lastBillAmount);
        dest.writeInt(this.ppvInhibitedDays);
        dest.writeString(this.findPaymentCenter);
        dest.writeString(this.systemDate);
        dest.writeInt(this.autoPayErrorFlag ? 1 : 0);
        dest.writeString(this.autoPayErrorMsg);
        dest.writeString(this.autoPayErrorCode);
        dest.writeInt(this.autoTCAccepted ? 1 : 0);
        dest.writeInt(this.nonPay);
        dest.writeDouble(this.ppvOrDemondBalance);
        dest.writeString(this.statusMessage);
        dest.writeString(this.lastBillDate);
        dest.writeString(this.lastBillDocumentKey);
        dest.writeDouble(this.amountDue);
        dest.writeDouble(this.pastDue);
        dest.writeString(this.dueDate);
        dest.writeString(this.autoBillNextScheduleDate);
        dest.writeDouble(this.autoBillNextScheduleAmount);
        dest.writeDouble(this.accountBalance);
        dest.writeInt(this.dueInDays);
        dest.writeString(this.paymentReceivedDate);
        dest.writeDouble(this.paymentReceivedAmount);
        dest.writeInt(this.pastDueDays);
        dest.writeInt(this.retryCount);
        dest.writeInt(this.statusCode);
        dest.writeInt(this.enrollAutoPayFlag ? 1 : 0);
        dest.writeInt(this.enrollPaperlessFlag ? 1 : 0);
        dest.writeInt(this.billPayBlocked ? 1 : 0);
        dest.writeInt(this.isOld ? 1 : 0);
        dest.writeDouble(this.ppvPastDueBalance);
        dest.writeInt(this.paperBill ? 1 : 0);
        // Writes the element count and then each PaymentMethod through its own writeToParcel, so
        // the reader has to use PaymentMethod.CREATOR at the same position.
        dest.writeTypedList(this.items);
        dest.writeInt(this.dataRetrievedSuccessfully ? 1 : 0);
    }

    /**
     * Reads values back in the exact order writeToParcel wrote them. Any field that writeToParcel
     * does not write keeps its declared initializer value.
     */
    public Account(Parcel in) {
        this.accountNumber = in.readString();
        this.userId = in.readString();
        this.statementCode = in.readInt();
        this.payNowWithMode = in.readString();
        // z stays false and is used only in the last read as the value when the stored int is not
        // 1.
        boolean z = false;
        // Any stored int other than 1 reads as false, so 0 and 2 both give false.
        this.ppvInhibitFlag = in.readInt() == 1;
        this.billSuppressed = in.readInt() == 1;
        this.ppvPastDueAmount = in.readDouble();
        this.mailSuppressed = in.readInt() == 1;
        this.deAuthInterruptDate = in.readString();
        this.nextBillDate = in.readString();
        this.email = in.readString();
        this.mailNotifyInd = in.readInt() == 1;
        this.restoreFee = in.readDouble();
        this.lastBillAmount = in.readDouble();
        this.ppvInhibitedDays = in.readInt();
        this.findPaymentCenter = in.readString();
        this.systemDate = in.readString();
        this.autoPayErrorFlag = in.readInt() == 1;
        this.autoPayErrorMsg = in.readString();
        this.autoPayErrorCode = in.readString();
        this.autoTCAccepted = in.readInt() == 1;
        this.nonPay = in.readInt();
        this.ppvOrDemondBalance = in.readDouble();
        this.statusMessage = in.readString();
        this.lastBillDate = in.readString();
        this.lastBillDocumentKey = in.readString();
        this.amountDue = in.readDouble();
        this.pastDue = in.readDouble();
        this.dueDate = in.readString();
        this.autoBillNextScheduleDate = in.readString();
        this.autoBillNextScheduleAmount = in.readDouble();
        this.accountBalance = in.readDouble();
        this.dueInDays = in.readInt();
        this.paymentReceivedDate = in.readString();
        this.paymentReceivedAmount = in.readDouble();
        this.pastDueDays = in.readInt();
        this.retryCount = in.readInt();
        this.statusCode = in.readInt();
        this.enrollAutoPayFlag = in.readInt() == 1;
        this.enrollPaperlessFlag = in.readInt() == 1;
        this.billPayBlocked = in.readInt() == 1;
        this.isOld = in.readInt() == 1;
        this.ppvPastDueBalance = in.readDouble();
        this.paperBill = in.readInt() == 1;
        // Fills the list created by the field initializer, using the count written by
        // writeTypedList.
        in.readTypedList(this.items, PaymentMethod.CREATOR);
        // This is the last value written, so reading must stop here to stay in step with
        // writeToParcel.
        this.dataRetrievedSuccessfully = in.readInt() == 1 ? true : z;
    }

    public void setSynched(boolean synched2) {
        this.synched = synched2;
    }

    /**
     * Android finds this field by name, so it must stay a public static final field called
     * CREATOR. newArray lets the framework build typed arrays of Account.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}

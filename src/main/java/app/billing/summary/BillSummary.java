/*
 * Represents one bill for an account (amount, due dates, note, paid flag, sequence) as a
 * Parcelable that can also be sorted by due date. compareTo parses both due dates with the
 * MM/dd/yyyy pattern, so a list of summaries can be ordered with the standard sort methods.
 * writeToParcel and the Parcel constructor share one field order, and toString lists only fields
 * that differ from their defaults.
 */
package app.billing.summary;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.logging.DiagnosticLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * compareTo casts its argument to BillSummary, so only BillSummary instances may be compared; any
 * other type throws ClassCastException at that cast.
 */
public class BillSummary implements Parcelable, Comparable<Object> {
    public static final String TAG = BillSummary.class.getSimpleName();
    public Boolean paidFlag;
    public String accountNumber;
    public String adjustedBillAmount;
    public double billAmount = 0.0d;
    public String billDueDate;
    public String billNote;
    public int billSequence = 0;
    public int statementCode = 0;
    public String secondaryDueDate;
    public String tertiaryDueDate;
    public long updatedBy;

    public String getBillNote() {
        return this.billNote != null ? this.billNote : "";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A null or empty account number is stored as "".
     */
    public BillSummary(String accountNumber2) {
        this.accountNumber = TextUtils.isEmpty(accountNumber2) ? "" : accountNumber2;
    }

    public void setBillAmount(double billAmount2) {
        this.billAmount = billAmount2;
    }

    public void setTertiaryDueDate(String tertiaryDueDate2) {
        this.tertiaryDueDate = tertiaryDueDate2;
    }

    // Orders by bill due date, latest first; unparseable or missing dates compare equal.
    public int compareTo(Object o) {
        BillSummary summary = (BillSummary) o;
        int i = 0;
        // getBillDueDate turns null into "", so a missing date on either side reaches this check
        // and returns 0 without any parsing.
        if (TextUtils.isEmpty(getBillDueDate()) || TextUtils.isEmpty(summary.getBillDueDate())) {
            return 0;
        }
        // A new formatter is created on every call, so no formatter state is shared between
        // comparisons. The pattern expects month, day and a four-digit year separated by slashes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date parse = simpleDateFormat.parse(getBillDueDate());
            // Compares the other date to this one, reversing the natural order. If this bill is
            // due in January and the other in March, the result is positive, so this bill sorts
            // after the other.
            i = simpleDateFormat.parse(summary.getBillDueDate()).compareTo(parse);
            return i;
        } catch (Exception e) {
            DiagnosticLog.logError();
            return i;
        }
    }

    public String getBillDueDate() {
        return this.billDueDate != null ? this.billDueDate : "";
    }

    public void setBillNote(String billNote2) {
        this.billNote = billNote2;
    }

    /**
     * Each present field is prefixed with ", ", so the result starts with a leading comma. A
     * billAmount of 0.0, a statementCode of 0 and null fields are left out.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.accountNumber != null) {
            sb.append(", accountnumber=");
            sb.append(this.accountNumber);
        }
        if (this.statementCode != 0) {
            sb.append(", statementCode=");
            sb.append(this.statementCode);
        }
        if (this.billDueDate != null) {
            sb.append(", billDueDate=");
            sb.append(this.billDueDate);
        }
        if (this.billAmount != 0.0d) {
            sb.append(", billAmount=");
            sb.append(this.billAmount);
        }
        if (this.adjustedBillAmount != null) {
            sb.append(", adjustedBillAmount=");
            sb.append(this.adjustedBillAmount);
        }
        if (this.paidFlag != null) {
            sb.append(", paidFlag=");
            sb.append(this.paidFlag);
        }
        if (this.billNote != null) {
            sb.append(", billNote=");
            sb.append(this.billNote);
        }
        if (this.secondaryDueDate != null) {
            sb.append(", secondaryDueDate=");
            sb.append(this.secondaryDueDate);
        }
        if (this.tertiaryDueDate != null) {
            sb.append(", tertiaryDueDate=");
            sb.append(this.tertiaryDueDate);
        }
        return sb.toString();
    }

    /**
     * paidFlag is unboxed here, so it must be non-null before an instance is parceled. Its value
     * is written as 1 or 0, and the field order must match BillSummary(Parcel).
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountNumber);
        dest.writeInt(this.statementCode);
        dest.writeString(this.billDueDate);
        dest.writeDouble(this.billAmount);
        dest.writeString(this.adjustedBillAmount);
        dest.writeInt(this.paidFlag.booleanValue() ? 1 : 0);
        dest.writeString(this.billNote);
        dest.writeString(this.secondaryDueDate);
        dest.writeString(this.tertiaryDueDate);
        dest.writeInt(this.billSequence);
        dest.writeLong(this.updatedBy);
    }

    public BillSummary(Parcel in) {
        this.accountNumber = in.readString();
        this.statementCode = in.readInt();
        this.billDueDate = in.readString();
        this.billAmount = in.readDouble();
        this.adjustedBillAmount = in.readString();
        // Always rebuilds paidFlag as a non-null Boolean that is true only when the stored int is
        // 1.
        this.paidFlag = Boolean.valueOf(in.readInt() == 1);
        this.billNote = in.readString();
        this.secondaryDueDate = in.readString();
        this.tertiaryDueDate = in.readString();
        this.billSequence = in.readInt();
        this.updatedBy = in.readLong();
    }

    /**
     * Android finds this field by name, so it must stay public, static, final and called CREATOR.
     */
    public static final Creator<BillSummary> CREATOR = new Creator<BillSummary>() {
        public BillSummary createFromParcel(Parcel in) {
            return new BillSummary(in);
        }

        public BillSummary[] newArray(int size) {
            return new BillSummary[size];
        }
    };
}

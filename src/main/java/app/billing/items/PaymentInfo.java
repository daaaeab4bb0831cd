/*
 * Holds bank account details and an autopay flag and passes them through a Parcel. The four
 * strings are written first, then the flag as an int, and the Parcel constructor reads them back
 * in that same order.
 */
package app.billing.items;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentInfo implements Parcelable {
    public String bankName;
    public String accountNumber;
    public String routingNumber;
    public String accountHolder;
    public Boolean autoPayEnabled;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setRoutingNumber(String routingNumber) {
        this.routingNumber = routingNumber;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    public void setAutoPayEnabled(Boolean autoPayEnabled) {
        this.autoPayEnabled = autoPayEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PaymentInfo> CREATOR =
            new Parcelable.Creator<PaymentInfo>() {
                public PaymentInfo createFromParcel(Parcel in) {
                    return new PaymentInfo(in);
                }

                public PaymentInfo[] newArray(int size) {
                    return new PaymentInfo[size];
                }
            };

    /**
     * The order of these writes is the format the constructor expects. autoPayEnabled is unboxed
     * here, so it must be set to a non-null value before parceling.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(bankName);
        out.writeString(accountNumber);
        out.writeString(routingNumber);
        out.writeString(accountHolder);
        // The flag is stored as the int 1 or 0.
        out.writeInt(autoPayEnabled? 1: 0);

    }

    public PaymentInfo(Parcel in) {
        bankName = in.readString();
        accountNumber = in.readString();
        routingNumber = in.readString();
        accountHolder = in.readString();
        // Any value other than 1 becomes false, so the flag is never null after unparceling.
        autoPayEnabled = in.readInt() == 1;

    }

    /**
     * All fields start null, including autoPayEnabled, until the setters run.
     */
    public PaymentInfo() {

    }
}

package app.billing.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Parcelable holder for the details of a payment method.
 */
public class PaymentMethod implements Parcelable {

    // Variables for payment method.
    public String accountType;
    public String addrLine1;
    public String addrLine2;
    public String cardType;
    public String city;
    public Boolean debitCapable;
    public String expDate;
    public boolean autoPayment;
    public boolean isDefault;
    public String methodType;
    public String nameOnAccount;
    public String payMethodName;
    public String paymentAccountNumber;
    public String state;
    public String zip;
    public String mopCode;
    public String mopSequence;
    public int statementCode;
    public String callCenterGroupingCode;

    // String variables.
    public String paymentType;
    public String paymentLabel;

    /**
     * Constructor with params
     *
     * @param paymentType  Payment type.
     * @param paymentLabel Payment label.
     * @param statementCode Statement code.
     */
    public PaymentMethod(String paymentType, String paymentLabel, int statementCode) {
        // Only these three fields are set; every other object field stays null and the primitive
        // booleans stay false until assigned.
        this.paymentType = paymentType;
        this.paymentLabel = paymentLabel;
        this.statementCode = statementCode;
    }

    /**
     * Constructor initializing from a parcel.
     *
     * @param in A parcel containing the fields of the payment.
     */
    public PaymentMethod(Parcel in) {
        // Reads must follow the exact order and types used in writeToParcel; moving or adding a
        // field on one side only shifts every later value. paymentType and paymentLabel are not in
        // the parcel, so they come back null.
        accountType = in.readString();
        addrLine1 = in.readString();
        addrLine2 = in.readString();
        cardType = in.readString();
        city = in.readString();
        // Booleans travel as int; 1 reads as true and any other value as false.
        debitCapable = in.readInt() == 1;
        expDate = in.readString();
        autoPayment = in.readInt() == 1;
        isDefault = in.readInt() == 1;
        methodType = in.readString();
        nameOnAccount = in.readString();
        payMethodName = in.readString();
        paymentAccountNumber = in.readString();
        state = in.readString();
        zip = in.readString();
        mopCode = in.readString();
        mopSequence = in.readString();
        callCenterGroupingCode = in.readString();
        // statementCode is the last value written, so it must be read last.
        statementCode = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild single instances and arrays from a
     * parcel.
     */
    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    /**
     * Returns the accountType used for {@code accountType}.
     *
     * @return the accountType used for {@code accountType}.
     */
    public String getAccountType() {
        // Null and empty both come back as an empty string, so callers never get null; the getters
        // below follow the same rule.
        return !TextUtils.isEmpty(accountType) ? accountType : "";
    }

    /**
     * Returns the CardType used for {@code CardType}.
     *
     * @return the CardType used for {@code CardType}.
     */
    public String getCardType() {
        return !TextUtils.isEmpty(cardType) ? cardType : "";
    }

    /**
     * Returns the expDate used for {@code expDate}.
     *
     * @return the expDate used for {@code expDate}.
     */
    public String getExpDate() {
        return !TextUtils.isEmpty(expDate) ? expDate : "";
    }

    /**
     * Returns the MethodType used for {@code MethodType}.
     *
     * @return the MethodType used for {@code MethodType}.
     */
    public String getMethodType() {
        return !TextUtils.isEmpty(methodType) ? methodType : "";
    }

    /**
     * Returns the MopCode used for {@code MopCode}.
     *
     * @return the MopCode used for {@code MopCode}.
     */
    public String getMopCode() {
        return !TextUtils.isEmpty(mopCode) ? mopCode : "";
    }

    /**
     * Returns the MopSequence used for {@code MopSequence}.
     *
     * @return the MopSequence used for {@code MopSequence}.
     */
    public String getMopSequence() {
        return !TextUtils.isEmpty(mopSequence) ? mopSequence : "";
    }

    /**
     * Returns the NameOnAccount used for {@code NameOnAccount}.
     *
     * @return the NameOnAccount used for {@code NameOnAccount}.
     */
    public String getNameOnAccount() {
        return !TextUtils.isEmpty(nameOnAccount) ? nameOnAccount : "";
    }

    /**
     * Returns the PayMethodName used for {@code PayMethodName}.
     *
     * @return the PayMethodName used for {@code PayMethodName}.
     */
    public String getPayMethodName() {
        return !TextUtils.isEmpty(payMethodName) ? payMethodName : "";
    }

    /**
     * Returns the PaymentAccountNumber used for {@code PaymentAccountNumber}.
     *
     * @return the PaymentAccountNumber used for {@code PaymentAccountNumber}.
     */
    public String getPaymentAccountNumber() {
        return !TextUtils.isEmpty(paymentAccountNumber) ? paymentAccountNumber : "";
    }

    /**
     * Returns the CallCenterGroupingCode used for {@code CallCenterGroupingCode}.
     *
     * @return the CallCenterGroupingCode used for {@code CallCenterGroupingCode}.
     */
    public String getCallCenterGroupingCode() {
        return !TextUtils.isEmpty(callCenterGroupingCode) ? callCenterGroupingCode : "";
    }

    @Override
    public String toString() {
        // Null fields print as the text null; the getters' empty-string defaults are not applied
        // here.
        return new StringBuilder()
                .append("{accountType:").append(accountType)
                .append(", paymentAccountNumber:").append(paymentAccountNumber)
                .append(", statmentCode:").append(statementCode)
                .append(", addrLine1:").append(addrLine1)
                .append(", addrLine2:").append(addrLine2)
                .append(", cardType:").append(cardType)
                .append(", city:").append(city)
                .append(", debitCapable:").append(debitCapable)
                .append(", expDate:").append(expDate)
                .append(", isAutoPayment:").append(autoPayment)
                .append(", isDefault:").append(isDefault)
                .append(", methodType:").append(methodType)
                .append(", nameOnAccount:").append(nameOnAccount)
                .append(", payMethodName:").append(payMethodName)
                .append(", state:").append(state)
                .append(", zip:").append(zip)
                .append(", mopCode:").append(mopCode)
                .append(", mopSequence:").append(mopSequence)
                .append(", callCenterGroupingCode:").append(callCenterGroupingCode)
                .append("}")
                .toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format; keep it in step with the Parcel constructor.
        dest.writeString(accountType);
        dest.writeString(addrLine1);
        dest.writeString(addrLine2);
        dest.writeString(cardType);
        dest.writeString(city);
        // debitCapable is a Boolean unboxed here, so it must hold a value before the object is
        // written.
        dest.writeInt(debitCapable ? 1 : 0);
        dest.writeString(expDate);
        dest.writeInt(autoPayment ? 1 : 0);
        dest.writeInt(isDefault ? 1 : 0);
        dest.writeString(methodType);
        dest.writeString(nameOnAccount);
        dest.writeString(payMethodName);
        dest.writeString(paymentAccountNumber);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(mopCode);
        dest.writeString(mopSequence);
        dest.writeString(callCenterGroupingCode);
        dest.writeInt(statementCode);
    }
}

/*
 * Holds one billing or payment account as public fields. Its getters turn null text into an empty
 * string, so callers can display or compare values without null checks. Setters only assign and
 * nothing validates amounts or dates. Because the class is Serializable, Java serialization writes
 * its non-transient fields, so renaming or retyping a field changes the serialized form. Three
 * nested enums give numeric or text codes for payment methods, autopay actions and bank account
 * types.
 */
package app.billing.items;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * pojo for billing account
 */
public class BillingAccount implements Serializable {

    public String ownerName;

    public String referenceNumber;
    public String billerName;
    public String accountName;

    public String paymentMethod;

    public String companyName;
    /**
     * A plain double that defaults to 0.0, so an amount that was never set cannot be told apart
     * from a real zero; totalAmount and minimumPayment behave the same way.
     */
    public double amount;
    public String status;
    public boolean recurring;
    public String paymentDate;


    public String description;
    public String note;
    public String displayName;
    public String maskedNumber;

    public String bankName;

    /**
     * Returns "" for null so UI code can use the value directly; the stored field keeps its null.
     */
    public String getBillerName() {
        return billerName != null? billerName: "";
    }

    public String getDescription() {
        return description != null? description: "";
    }



    /**
     * Reads accountIdValue, not the accountId field declared near the end of the class; the two
     * are separate fields.
     */
    public String getAccountId() {
        return accountIdValue == null? "": accountIdValue ;
    }







    public void setBankName(String bankName) {
        this.bankName = bankName;
    }











    public String getAccountType() {
        return accountType == null? "": accountType;
    }

    public String getCompanyName() {
        return companyName == null? "": companyName;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so the result matches a plain null check: empty
     * text yields "" either way.
     */
    public String getMaskedNumber() {
        return !TextUtils.isEmpty(maskedNumber)? maskedNumber :"";
    }

    public String getAccountName() {
        return accountName == null? "" :accountName;
    }

    public String accountType;






    public double totalAmount;


    public String dueDate;




    public double minimumPayment;


    public int daysPastDue;






    /**
     * Starts false, and no method in this class changes it, so it changes only through direct
     * field access.
     */
    public boolean verified = false;


    public String paymentUrl;

    public String getAlias() {
        return !TextUtils.isEmpty(alias)? alias: "";
    }

    public String getPaymentUrl() {
        return !TextUtils.isEmpty(paymentUrl)? paymentUrl: "";
    }

    public String alias;

    public String getBankName() {
        return !TextUtils.isEmpty(bankName)? bankName: "";
    }

    public String getNickname() {
        return nickname != null? nickname: "";
    }


    public String nickname;

    public String getDisplayName() {
        return !TextUtils.isEmpty(displayName)? displayName: "";
    }





    public String getReferenceNumber() {
        return referenceNumber != null? referenceNumber: "";
    }

    public String getStatus() {
        return status != null? status: "";
    }



    public String getDueDate() {
        return !TextUtils.isEmpty(dueDate)? dueDate: "";
    }

    public double getAmount() {
        return amount;
    }

    public String getPaymentDate() {
        return !TextUtils.isEmpty(paymentDate)? paymentDate: "";
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public boolean enabled;

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    public String getPaymentMethod() {
        return paymentMethod != null? paymentMethod : "";
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String accountIdValue;
    public String memo;

    public boolean defaultAccount = false;

    /** Saved-method identifiers (mopCode, mopSequence, callCenterGroupingCode) that the requests carry. */
    public String mopCode;
    public String mopSequence;
    public String callCenterGroupingCode;

    public void setMopCode(String mopCode) {
        this.mopCode = mopCode;
    }




    public void setMopSequence(String mopSequence) {
        this.mopSequence = mopSequence;
    }




    /**
     * Codes run from -1 for METHOD_UPDATE up to 2 for METHOD_PAYMENT_CC, so ordinal() and code
     * differ by one. For example, METHOD_UPDATE has ordinal 0 and code -1. Use code wherever the
     * numbers are exchanged.
     */
    public enum PaymentMethod{
        METHOD_UPDATE(-1),METHOD_PAYMENT_MOP(0), METHOD_PAYMENT_EFT(1), METHOD_PAYMENT_CC(2);

        public int code;
        PaymentMethod(int i) {
            this.code = i;
        }
    }

    /**
     * Here code equals ordinal (0, 1, 2) only because of the listing order; reordering the
     * constants would change ordinal() but not code.
     */
    public enum AutopayAction{
        OPT_IN_AUTOPAY(0), UPDATE_AUTOPAY(1), OPT_OUT_AUTOPAY(2);
        public int code;
        AutopayAction(int i) {
            this.code = i;
        }
    }

    /**
     * Each label repeats its constant name exactly, so label and name() currently give the same
     * text.
     */
    public enum BankAccountType {
        CHECKING("CHECKING"), SAVINGS("SAVINGS");

        public String label;

        BankAccountType(String label) {
            this.label = label;
        }
    }

    public String payeeName;

    public void setCallCenterGroupingCode(String callCenterGroupingCode) {
        this.callCenterGroupingCode = callCenterGroupingCode;
    }


    public int priority;


    public String accountId;

    public int paymentCount;
    public int failedCount;

    public double latitude;
    public double longitude;













}

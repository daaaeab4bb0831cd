/*
 * Holds the ten confirmation, status, message and link texts returned for a payment, and moves
 * them between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * process the fields in one fixed order, which lets CREATOR rebuild an equal object. toString
 * prints every field with a label.
 */
package app.billing.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.text.concat.ConcatBuilder;

public class PaymentResult implements Parcelable {

    public String confirmNumber;
    public String additionalInfo;
    public String mainMsg;
    public String statusCode;
    public String statusDesc;
    public String statusType;
    public String intro;
    public String linkText;
    public String linkUrl;
    public String outro;

    /**
     * Returns "" for both null and empty mainMsg, so callers can show the result directly.
     */
    public String getMainMsg() {
        return !TextUtils.isEmpty(mainMsg)? mainMsg: "";
    }

    /**
     * Labels follow the field order, and null fields print as null. The last field and the closing
     * brace are passed to finish separately.
     */
    @Override
    public String toString() {
        return ConcatBuilder.finish(ConcatBuilder.start("{ConfirmNumber:").append(confirmNumber).append(", AdditionalInfo:").append(additionalInfo)
                .append(", MainMsg:").append(mainMsg).append(", StatusCode:").append(statusCode)
                .append(", StatusDesc:").append(statusDesc).append(", StatusType:").append(statusType)
                .append(", intro:").append(intro).append(", LinkText:").append(linkText)
                .append(", LinkURL:").append(linkUrl).append(", outro:"), outro, "}");
    }




    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PaymentResult> CREATOR =
            new Parcelable.Creator<PaymentResult>() {
                public PaymentResult createFromParcel(Parcel in) {
                    return new PaymentResult(in);
                }

                public PaymentResult[] newArray(int size) {
                    return new PaymentResult[size];
                }
            };

    /**
     * The format is positional: a new field must be written and read at the same index, or every
     * field after it shifts.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(confirmNumber);
        out.writeString(additionalInfo);
        out.writeString(mainMsg);
        out.writeString(statusCode);
        out.writeString(statusDesc);
        out.writeString(statusType);
        out.writeString(intro);
        out.writeString(linkText);
        out.writeString(linkUrl);
        out.writeString(outro);

    }

    /**
     * Mirrors writeToParcel one to one; null strings survive the round trip as null.
     */
    public PaymentResult(Parcel in) {
        confirmNumber = in.readString();
        additionalInfo = in.readString();
        mainMsg = in.readString();
        statusCode = in.readString();
        statusDesc = in.readString();
        statusType = in.readString();
        intro = in.readString();
        linkText = in.readString();
        linkUrl = in.readString();
        outro = in.readString();

    }

    /**
     * For filling the fields directly; all of them start null.
     */
    public PaymentResult() {

    }

}

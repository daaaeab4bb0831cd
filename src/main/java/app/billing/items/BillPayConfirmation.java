/*
 * Carries the outcome of a bill payment as twelve nullable strings and moves it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, because a Parcel is read back by position. The CREATOR field is what the
 * framework calls to rebuild an instance. toString renders every field with a label for logging.
 */
package app.billing.items;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.text.concat.ConcatBuilder;

public class BillPayConfirmation implements Parcelable {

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

    public String ancillaryAutoPay;

    public String ancillaryStatusCode;

    /**
     * Fields are printed in declaration order, and a null field prints as the text null. The last
     * field and the closing brace go to finish rather than through append.
     */
    @Override
    public String toString() {
        return ConcatBuilder.finish(ConcatBuilder.start("{ConfirmNumber:").append(confirmNumber).append(", AdditionalInfo:").append(additionalInfo)
                .append(", MainMsg:").append(mainMsg).append(", StatusCode:").append(statusCode)
                .append(", StatusDesc:").append(statusDesc).append(", StatusType:").append(statusType)
                .append(", intro:").append(intro).append(", LinkText:").append(linkText)
                .append(", LinkURL:").append(linkUrl).append(", outro:").append(outro)
                .append(", AncillaryAutoPay:").append(ancillaryAutoPay)
                .append(", AncillaryStatusCode:"), ancillaryStatusCode, "}");
    }




    /**
     * Zero tells the framework the parcel holds no file descriptors; only strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BillPayConfirmation> CREATOR =
            new Parcelable.Creator<BillPayConfirmation>() {
                public BillPayConfirmation createFromParcel(Parcel in) {
                    return new BillPayConfirmation(in);
                }

                public BillPayConfirmation[] newArray(int size) {
                    return new BillPayConfirmation[size];
                }
            };

    /**
     * The order of these writes is the wire format. A new field must be added at the same position
     * in the Parcel constructor, or every later field is read into the wrong slot.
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
        out.writeString(ancillaryAutoPay);
        out.writeString(ancillaryStatusCode);


    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them; writeString and readString keep
     * null, so a null field comes back null.
     */
    public BillPayConfirmation(Parcel in) {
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
        ancillaryAutoPay = in.readString();
        ancillaryStatusCode = in.readString();

    }

    /**
     * Leaves every field null, for callers that fill the public fields directly.
     */
    public BillPayConfirmation() {

    }




}

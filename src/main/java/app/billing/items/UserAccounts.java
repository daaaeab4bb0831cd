/*
 * Links one user id to a list of accounts and a display type, and carries them through a Parcel.
 * Accounts are written with writeTypedList and rebuilt with Account.CREATOR. The string
 * constructor leaves accounts null until a caller sets it.
 */
package app.billing.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import app.billing.summary.Account;
import app.util.text.concat.ConcatBuilder;

/**
 * A user and the accounts of this user
 */
public class UserAccounts implements Parcelable {
    public String userId;
    public String displayType;

    public ArrayList<Account> accounts;

    public UserAccounts(String userID) {
        this.userId = userID;

    }



    public String getUserId() {
        return !TextUtils.isEmpty(userId)? userId: "";
    }

    /**
     * String.valueOf prints null for a missing list instead of throwing.
     */
    public String toString() {
        StringBuilder sb = ConcatBuilder.start("{userID:");
        sb.append(userId).append(", DisplayType:").append(displayType);
        sb.append(", AccountsList:").append(String.valueOf(accounts)).append("}");

        return sb.toString();

    }




    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserAccounts> CREATOR =
            new Parcelable.Creator<UserAccounts>() {
                public UserAccounts createFromParcel(Parcel in) {
                    return new UserAccounts(in);
                }

                public UserAccounts[] newArray(int size) {
                    return new UserAccounts[size];
                }
            };

    /**
     * The order is userId, displayType, then the list, and the Parcel constructor reads them in
     * the same order.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(userId);
        out.writeString(displayType);
        out.writeTypedList(accounts);
    }

    public UserAccounts(Parcel in) {
        userId = in.readString();
        displayType = in.readString();
        // readTypedList fills this fresh list, so accounts is non-null after unparceling, unlike
        // after the string constructor.
        accounts = new ArrayList<>();
        in.readTypedList(accounts, Account.CREATOR);

    }







}

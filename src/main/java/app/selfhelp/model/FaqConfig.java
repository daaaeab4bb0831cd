/*
 * A Parcelable bundle of FAQ settings: identifiers, three flags, a token and an optional FaqLink.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order.
 */
package app.selfhelp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FaqConfig implements Parcelable {

    public String appId;
    public String locale;
    public String region;
    public boolean showNew;
    public boolean showUpdated;
    public boolean enabled;
    public String token;
    public FaqLink link;

    public FaqConfig() {}

    public FaqConfig(Parcel in) {
        appId = in.readString();
        locale = in.readString();
        region = in.readString();
        // Flags travel as ints. Only the value 1 reads back as true, and writeToParcel only writes
        // 1 or 0.
        showNew = in.readInt() == 1;
        showUpdated = in.readInt() == 1;
        enabled = in.readInt() == 1;
        token = in.readString();
        // The class loader from FaqLink lets the Parcel locate FaqLink's CREATOR. When link was
        // null, writeParcelable stores null, and this reads null back.
        link = in.readParcelable(FaqLink.class.getClassLoader());
    }

    public static final Creator<FaqConfig> CREATOR = new Creator<FaqConfig>() {
        @Override
        public FaqConfig createFromParcel(Parcel in) {
            return new FaqConfig(in);
        }

        @Override
        public FaqConfig[] newArray(int size) {
            return new FaqConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(locale);
        dest.writeString(region);
        dest.writeInt(showNew ? 1 : 0);
        dest.writeInt(showUpdated ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(token);
        dest.writeParcelable(link, flags);
    }
}

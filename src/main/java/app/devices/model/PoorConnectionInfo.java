package app.devices.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title, tips text and the name to draw bold in the tips, handed to PoorConnectionFragment under
 * "poor_conn_obj".
 */
public class PoorConnectionInfo implements Parcelable {

    public String title;
    public String message;
    public String gatewayName;

    public static final Parcelable.Creator<PoorConnectionInfo> CREATOR = new Parcelable.Creator<PoorConnectionInfo>() {
        @Override
        public PoorConnectionInfo createFromParcel(Parcel source) {
            return new PoorConnectionInfo(source);
        }

        @Override
        public PoorConnectionInfo[] newArray(int size) {
            return new PoorConnectionInfo[size];
        }
    };

    public PoorConnectionInfo() {
        super();
    }

    public PoorConnectionInfo(Parcel p) {
        title = p.readString();
        message = p.readString();
        gatewayName = p.readString();
    }

    /** The name drawn bold in the tips, or null. */
    public String getHighlight() {
        return gatewayName;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(gatewayName);
    }

    public int describeContents() {
        return 0;
    }
}

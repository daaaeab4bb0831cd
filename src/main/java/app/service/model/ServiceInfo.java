/*
 * Parcelable record of one account service, holding its type, device count, package name and
 * service name. The getters turn null or empty values into "", so callers such as the Internet
 * fragment's placeholder replacement get a non-null string. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package app.service.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ServiceInfo implements Parcelable {
    public String type;
    public String deviceCount;
    public String packageName;
    public String serviceName;

    /**
     * TYPE_INTERNET equals the literal "Internet" that the Internet fragment compares service
     * names against.
     */
    public static final String TYPE_INTERNET = "Internet";
    public static final String TYPE_TV = "TV";
    public static final String TYPE_PHONE = "Phone";

    //region Getter Methods
    public String getDeviceCount() {
        // Null and empty both return "", so String.replace and setText callers never receive null.
        if (!TextUtils.isEmpty(deviceCount)) {
            return deviceCount;
        } else {
            return "";
        }
    }

    public String getPackageName() {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        } else {
            return "";
        }
    }

    public String getServiceName() {
        if (!TextUtils.isEmpty(serviceName)) {
            return serviceName;
        } else {
            return "";
        }
    }


    /**
     * Prints the raw fields, so a missing value appears as "null", and the type is left out.
     */
    @Override
    public String toString() {
        return "{" +
                "mNumberOfDevices:" + deviceCount +
                ", mPackageName:" + packageName +
                ", mServiceName:" + serviceName + "}";
    }
    //endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; if the two differ,
        // values land in the wrong fields.
        dest.writeString(type);
        dest.writeString(deviceCount);
        dest.writeString(packageName);
        dest.writeString(serviceName);
    }

    public ServiceInfo() {
    }

    public ServiceInfo(Parcel in) {
        type = in.readString();
        deviceCount = in.readString();
        packageName = in.readString();
        serviceName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<ServiceInfo> CREATOR = new Parcelable.Creator<ServiceInfo>() {
        @Override
        public ServiceInfo createFromParcel(Parcel in) {
            return new ServiceInfo(in);
        }

        @Override
        public ServiceInfo[] newArray(int size) {
            return new ServiceInfo[size];
        }
    };
}

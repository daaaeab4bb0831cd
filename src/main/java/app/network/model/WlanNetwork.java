/*
 * Parcelable model of one wireless network: radio settings, network name and type, security fields
 * and WLAN indexes, plus the connection summary shared from its parent list. Two constructors
 * cover the two index shapes, a single wlanIndex or a wlanIndexes list, and the other shape keeps
 * its default. Both index fields travel through the parcel, and writeToParcel and the Parcel
 * constructor share one fixed field order.
 */
package app.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WlanNetwork implements Parcelable {

    /* fields */

    public boolean autoChannel;
    public boolean connected;
    public String dataStatus;
    /**
     * Radio band in hertz; 2400000000 marks the 2.4 GHz band that home-network lookups look for.
     */
    public long frequency;
    public String networkName;
    public String networkType;
    public boolean enabled;
    public int lanIndex;
    /**
     * Used when the network has one WLAN index; networks built with the list constructor leave it
     * at 0.
     */
    public int wlanIndex;
    public String securityType;
    public String wepKey;
    public String passphrase;
    public long channel;
    /**
     * Used when the network has several WLAN indexes; null for networks built with the int
     * constructor until the object has gone through a parcel.
     */
    public ArrayList<Integer> wlanIndexes;

    /* static fields */

    public static final Parcelable.Creator<WlanNetwork> CREATOR = new Parcelable.Creator<WlanNetwork>() {

        @Override
        public WlanNetwork createFromParcel(Parcel source) {
            return new WlanNetwork(source);
        }

        @Override
        public WlanNetwork[] newArray(int size) {
            return new WlanNetwork[size];
        }

    };

    /* methods */

    public long getFrequency() {
        return frequency;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getPassphrase() {
        return passphrase;
    }

    public String getSecurityType() {
        return securityType;
    }

    public String getWepKey() {
        return wepKey;
    }

    /**
     * Booleans are written as ints, 1 for true, and both index fields are always included so
     * either constructor's object survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.connected ? 1 : 0);
        dest.writeString(dataStatus);
        dest.writeString(networkName);
        dest.writeString(passphrase);
        dest.writeString(networkType);
        dest.writeLong(frequency);
        dest.writeInt(autoChannel ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(lanIndex);
        dest.writeInt(wlanIndex);
        // writeList writes each Integer with its type tag, so the reader can rebuild the list with
        // Integer's class loader.
        dest.writeList(wlanIndexes);
        dest.writeString(securityType);
        dest.writeString(wepKey);
        dest.writeLong(channel);
    }

    /**
     * Reads in exactly the write order; only an int of 1 restores a boolean as true.
     */
    public WlanNetwork(Parcel in) {

        this.connected = in.readInt() == 1;
        this.dataStatus = in.readString();
        this.networkName = in.readString();
        this.passphrase = in.readString();
        this.networkType = in.readString();
        this.frequency = in.readLong();
        this.autoChannel = in.readInt() == 1;
        this.enabled = in.readInt() == 1;
        this.lanIndex = in.readInt();
        this.wlanIndex = in.readInt();
        // A fresh list is assigned before readList fills it, so an unparceled network always has a
        // non-null wlanIndexes.
        wlanIndexes = new ArrayList<Integer>();
        in.readList(wlanIndexes, Integer.class.getClassLoader());
        this.securityType = in.readString();
        this.wepKey = in.readString();
        this.channel = in.readLong();
    }

    /**
     * Single-index form: stores wlanIndex and leaves wlanIndexes null.
     */
    public WlanNetwork(boolean connected, String dataStatus, String networkName, String passphrase, String networkType, long frequency, boolean autoChannel, boolean enabled, int lanIndex, int wlanIndex, String securityType, String wepKey, long channel) {
        this.connected = connected;
        this.dataStatus = dataStatus;
        this.networkName = networkName;
        this.passphrase = passphrase;
        this.networkType = networkType;
        this.frequency = frequency;
        this.autoChannel = autoChannel;
        this.enabled = enabled;
        this.lanIndex = lanIndex;
        this.wlanIndex = wlanIndex;
        this.securityType = securityType;
        this.wepKey = wepKey;
        this.channel = channel;
    }

    /**
     * Multi-index form: keeps the given list itself rather than a copy and leaves wlanIndex 0.
     */
    public WlanNetwork(boolean connected, String dataStatus, String networkName, String passphrase, String networkType, long frequency, boolean autoChannel, boolean enabled, int lanIndex, ArrayList<Integer> wlanIndexes, String securityType, String wepKey, long channel) {
        this.connected = connected;
        this.dataStatus = dataStatus;
        this.networkName = networkName;
        this.passphrase = passphrase;
        this.networkType = networkType;
        this.frequency = frequency;
        this.autoChannel = autoChannel;
        this.enabled = enabled;
        this.lanIndex = lanIndex;
        this.wlanIndexes = wlanIndexes;
        this.securityType = securityType;
        this.wepKey = wepKey;
        this.channel = channel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}

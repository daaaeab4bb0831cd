/*
 * Reads and updates the wireless LAN description that AppPrefs caches as a JSON string.
 * parseWirelessLan turns that JSON into a DeviceList of WlanNetwork entries, one per
 * wirelessDevices element, combining radio settings, network name and type, security fields and
 * the WLAN index data. getHomeNetworkName runs that parser over the cached string to find the 2.4
 * GHz home network name, and setManagedTogether edits the cached JSON in place and stores it back.
 * How WLAN indexes are read depends on AccountEntitlements.hasSingleWlanIndex, which selects
 * between a single integer and a list.
 */
package app.network.api;

import android.content.Context;

import com.optimum.lbsaopt.R;

import app.account.cache.AccountEntitlements;
import app.json.JsonHelper;
import app.logging.DiagnosticLog;
import app.network.model.DeviceList;
import app.network.model.WlanNetwork;
import app.prefs.store.AppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WirelessLanApi extends JsonHelper {


    public WirelessLanApi() {
        super("g");
    }

    /**
     * Uses a throwaway WirelessLanApi to parse the cached JSON. A network qualifies when its
     * frequency is exactly 2400000000 Hz and its type matches the home network string ignoring
     * case; if several qualify the last one wins. Returns the empty string when nothing is cached,
     * parsing fails or no network qualifies.
     */
    public static String  getHomeNetworkName(Context context) {
        String result = "";
        if (AppPrefs.getWifiWirelessLan(context) != null) {
            DeviceList wifiNetwork = new WirelessLanApi().parseWirelessLan(context, AppPrefs.getWifiWirelessLan(context));
            if (wifiNetwork == null) return result;
            for (WlanNetwork network : wifiNetwork.devices) {
                if (network.frequency == 2400000000L && network.networkType.equalsIgnoreCase(context.getString(R.string.home_network)))
                    result = network.networkName;
            }
        }
        return result;
    }

    /**
     * Rewrites only the managedTogether flag inside wirelessLan and saves the whole document back
     * to AppPrefs. If wirelessLan is absent nothing is saved; on a JSON error the stack trace is
     * printed and the cached value stays as it was.
     */
    public void setManagedTogether(Context context, boolean value) {
        try {
            JSONObject result = new JSONObject(AppPrefs.getWifiWirelessLan(context));
            JSONObject jsonWlanResponse = optJsonObject(result, "wirelesslanResponse");
            JSONObject jsonWirelessLan = optJsonObject(jsonWlanResponse, "wirelessLan");
            if (jsonWirelessLan == null) return;
            jsonWirelessLan.put("managedTogether", value);
            AppPrefs.setWifiWirelessLan(context, result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on a JSON error. If wirelessDevices is missing or empty, the returned
     * DeviceList keeps its defaults: connected and managedTogether false, dataStatus and devices
     * null, because those fields are only assigned inside the loop.
     */
    public DeviceList parseWirelessLan(Context context, String data) {
        DeviceList deviceList = new DeviceList();
        ArrayList<WlanNetwork> devices = new ArrayList<>();

        try {
            JSONObject result = new JSONObject(data);

            JSONObject jsonWlanResponse = optJsonObject(result, "wirelesslanResponse");
            JSONObject jsonWirelessLan = optJsonObject(jsonWlanResponse, "wirelessLan");

            // connected, managedTogether and dataStatus are read once from wirelessLan and shared
            // by every WlanNetwork built below.
            boolean managedTogether = optBoolean(jsonWirelessLan, "managedTogether", false);
            boolean connected = optBoolean(jsonWirelessLan, "connected", false);
            String dataStatus = optString(jsonWirelessLan, "dataStatus", "");


            JSONArray jsonWirelessDevices = optJsonArray(jsonWirelessLan, "wirelessDevices");
            if (jsonWirelessDevices != null) {
                for (int i = 0; i < jsonWirelessDevices.length(); i++) {
                    JSONObject jsonWirelessDevice = getObject(jsonWirelessDevices, i);

                    JSONObject jsonRadioSettings = optJsonObject(jsonWirelessDevice, "radioSettings");
                    boolean autoChannelEnabled = optBoolean(jsonRadioSettings, "autoChannelEnabled", false);
                    long channel = optLong(jsonRadioSettings, "channel", 0L);
                    boolean enabled = optBoolean(jsonRadioSettings, "enabled", false);
                    long frequencyBandHz = optLong(jsonRadioSettings, "frequencyBandHz", 0L);

                    JSONObject jsonWirelessNetwork = optJsonObject(jsonWirelessDevice, "wirelessNetwork");
                    String name = optString(jsonWirelessNetwork, "name", "");
                    String networkType = optString(jsonWirelessNetwork, "networkType", "");
                    JSONObject jsonWirelessNetworkKey = optJsonObject(jsonWirelessNetwork, "wirelessNetworkKey");
                    // Missing nested objects leave every value at its default, for example
                    // lanIndex 0 and channel 0.
                    int lanIndex = optInt(jsonWirelessNetworkKey, "lanIndex", 0);

                    // Exactly one of wlanIndex or wlanIndexes carries data for a device: the
                    // single integer when the entitlement says so or the JSON holds a plain
                    // integer, the list otherwise.
                    int wlanIndex = 0;
                    ArrayList<Integer> wlanIndexes = new ArrayList<>();
                    // With the single-index entitlement, wlanIndexes is always read as one
                    // integer, whatever shape the JSON has.
                    if (AccountEntitlements.hasSingleWlanIndex(context)) {
                        wlanIndex = optInt(jsonWirelessNetworkKey, "wlanIndexes", 0);
                    } else if (jsonWirelessNetworkKey != null) {
                        // JSONObject.get throws when wlanIndexes is absent, so a network key
                        // without that field makes the whole parse return null.
                        if (jsonWirelessNetworkKey.get("wlanIndexes") instanceof Integer) {
                            wlanIndex = optInt(jsonWirelessNetworkKey, "wlanIndexes", 0);
                        } else {
                            JSONArray jsonWlanIndexes = optJsonArray(jsonWirelessNetworkKey, "wlanIndexes");
                            if (jsonWlanIndexes != null) {
                                for (int l = 0; l < jsonWlanIndexes.length(); l++) {
                                    // Each entry goes through toString before Integer.valueOf, so
                                    // both 3 and "3" become 3.
                                    wlanIndexes.add(l, Integer.valueOf(jsonWlanIndexes.get(l).toString()));
                                }
                            }
                        }
                    }

                    JSONObject jsonWirelessSecurity = optJsonObject(jsonWirelessNetwork, "security");
                    String securityType = optString(jsonWirelessSecurity, "securityType", "");
                    String wepKey = optString(jsonWirelessSecurity, "wepKey", "");
                    String wpaPassphrase = optString(jsonWirelessSecurity, "wpaPassphrase", "");

                    WlanNetwork network;

                    // The int constructor leaves wlanIndexes null and the list constructor leaves
                    // wlanIndex 0, so consumers must check which form a network uses.
                    if (AccountEntitlements.hasSingleWlanIndex(context)) {
                        network = new WlanNetwork(connected,
                                dataStatus,
                                name,
                                wpaPassphrase,
                                networkType,
                                frequencyBandHz,
                                autoChannelEnabled,
                                enabled,
                                lanIndex,
                                wlanIndex,
                                securityType,
                                wepKey,
                                channel);
                    } else {
                        if (jsonWirelessNetworkKey != null && jsonWirelessNetworkKey.get("wlanIndexes") instanceof Integer) {
                            network = new WlanNetwork(connected,
                                    dataStatus,
                                    name,
                                    wpaPassphrase,
                                    networkType,
                                    frequencyBandHz,
                                    autoChannelEnabled,
                                    enabled,
                                    lanIndex,
                                    wlanIndex,
                                    securityType,
                                    wepKey,
                                    channel);
                        } else {
                            network = new WlanNetwork(connected,
                                    dataStatus,
                                    name,
                                    wpaPassphrase,
                                    networkType,
                                    frequencyBandHz,
                                    autoChannelEnabled,
                                    enabled,
                                    lanIndex,
                                    wlanIndexes,
                                    securityType,
                                    wepKey,
                                    channel);
                        }
                    }

                    devices.add(network);

                    // These summary fields are written on every pass with the same values, so they
                    // are set as soon as one device exists and devices always refers to the same
                    // growing list.
                    deviceList.connected = connected;
                    deviceList.managedTogether = managedTogether;
                    deviceList.dataStatus = dataStatus;
                    deviceList.devices = devices;
                }

            }

        } catch (JSONException e) {
            // The error is logged without details and null tells the caller the data was unusable.
            DiagnosticLog.logError();
            return null;
        }
        return deviceList;
    }

}

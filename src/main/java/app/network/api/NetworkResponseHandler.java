/*
 * Splits a combined router-services JSON response into separate cached preference entries and
 * builds a flat device list from the router's device arrays. processRouterResponse wraps each
 * sub-response under its own top-level key and stores it through AppPrefs. For entitled accounts
 * it caches the node array, a four-category device list, and the station and Ethernet responses.
 * Otherwise it caches a single gateway NetworkPoint and a three-category device list. The add
 * methods share one pattern: fill a NetworkDevice from an entry's host, MAC and IP, then append it
 * unless its MAC is already listed or ConnectionPolicy blocks it. Because the first device with a
 * given MAC wins, the order of the add calls decides where a duplicated device ends up.
 */
package app.network.api;

import android.content.Context;
import android.text.TextUtils;

import app.account.cache.AccountEntitlements;
import app.core.ConnectionPolicy;
import app.json.JsonHelper;
import app.network.model.NetworkDevice;
import app.network.model.NetworkPoint;
import app.prefs.store.AppPrefs;

import com.optimum.lbsaopt.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkResponseHandler extends JsonHelper {

    public NetworkResponseHandler() {
        super("d");
    }

    /**
     * Returns nothing; its results are AppPrefs entries. A JSONException at any step is caught at
     * the end and only printed. Entries already written earlier in the same call stay in place,
     * and later ones keep their previous values.
     */
    public void processRouterResponse(Context applicationContext, String responseString) {

        try {
            JSONObject networkResponse = new JSONObject(responseString);
            JSONObject routerServiceResponse = optJsonObject(networkResponse, "getAllRouterServicesResponse");
            // Without getAllRouterServicesResponse, the tech-diff entry is set to the empty object
            // "{}" and the method returns, leaving every other cached entry untouched.
            if (routerServiceResponse == null) {
                JSONObject wifiProProfile = new JSONObject();
                try {
                    networkResponse.put("msg", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppPrefs.setWifiTechDiff(applicationContext, wifiProProfile.toString());
                return;
            }

            // These objects are looked up once. routerData feeds the device arrays in both
            // branches, while routerDevice and its three address objects are only read in the
            // non-entitled branch.
            JSONObject networkMapResponse = optJsonObject(routerServiceResponse, "enhancedNetworkmapResponse");
            JSONObject routerData = optJsonObject(networkMapResponse, "routerData");
            JSONObject routerDevice = optJsonObject(routerData, "routerDevice");
            JSONObject macAddress = optJsonObject(routerDevice, "macAddress");
            JSONObject wanIpAddress = optJsonObject(routerDevice, "wanIpAddress");
            JSONObject lanIpAddress = optJsonObject(routerDevice, "lanIpAddress");

            // Each cached entry is re-wrapped under a top-level key. The network-map entry uses
            // "networkmapResponse", the key that NetworkMapParser.parseNetworkMap reads back.
            JSONObject networkMapParentObject = new JSONObject();
            networkMapParentObject.put("networkmapResponse", optJsonObject(routerServiceResponse, "enhancedNetworkmapResponse"));
            AppPrefs.setWifiNetworkMap(applicationContext, networkMapParentObject.toString());

            JSONObject wirelessLanParentObject = new JSONObject();
            wirelessLanParentObject.put("wirelesslanResponse", optJsonObject(routerServiceResponse, "wirelesslanResponse"));
            AppPrefs.setWifiWirelessLan(applicationContext, wirelessLanParentObject.toString());

            // The entitlement check picks one of two layouts for the network-point entry. Entitled
            // accounts get the raw nodes array wrapped under "nodesResponse". Others get one
            // Gson-serialised NetworkPoint. Readers of that entry must know which layout to
            // expect.
            if (AccountEntitlements.isEntitled(applicationContext)) {
                JSONObject nodesParentObject = new JSONObject();

                nodesParentObject.put("nodesResponse", optJsonArray(routerData, "nodes"));
                AppPrefs.setWifiNetworkPoint(applicationContext, nodesParentObject.toString());

                ArrayList<NetworkDevice> routerDevices = new ArrayList<>();

                // Order matters for deduplication. Wired devices are added first, so a MAC that
                // also appears among home, guest or disconnected devices keeps its wired entry. A
                // missing array key passes null, which each add method treats as nothing to add.
                addWiredDevices(applicationContext, routerDevices, hasKey(routerData, "wiredDevices") ? optJsonArray(routerData, "wiredDevices") : null);
                addHomeWifiDevices(applicationContext, routerDevices, hasKey(routerData, "homeWifiDevices") ? optJsonArray(routerData, "homeWifiDevices") : null);
                addGuestWifiDevices(applicationContext, routerDevices, hasKey(routerData, "guestWifiDevices") ? optJsonArray(routerData, "guestWifiDevices") : null);
                addDisconnectedDevices(applicationContext, routerDevices, hasKey(routerData, "disconnectedDevices") ? optJsonArray(routerData, "disconnectedDevices") : null);

                // The anonymous TypeToken subclass captures ArrayList<NetworkDevice>, so Gson
                // serialises the list with its element type.
                com.google.gson.Gson jsonHandler = new com.google.gson.Gson();
                Type devicesType = new com.google.gson.reflect.TypeToken<ArrayList<NetworkDevice>>() {
                }.getType();
                AppPrefs.setWifiRouterDevices(applicationContext, jsonHandler.toJson(routerDevices, devicesType));

                // Station and Ethernet responses are cached only in this branch, each under its
                // own wrapper key.
                JSONObject stationParentObject = new JSONObject();
                stationParentObject.put("stationResponse", optJsonObject(routerServiceResponse, "stationResponse"));
                AppPrefs.setWifiStation(applicationContext, stationParentObject.toString());

                JSONObject ethernetParentObject = new JSONObject();
                ethernetParentObject.put("ethLinkResponse", optJsonObject(routerServiceResponse, "ethLinkResponse"));
                AppPrefs.setWifiEthLink(applicationContext, ethernetParentObject.toString());
            } else {
                // A non-null routerDevice with a non-empty string form gives a detailed gateway
                // point. Otherwise an empty NetworkPoint is serialised, so the entry is still
                // overwritten and never left from an earlier response.
                if (routerDevice != null
                        && !TextUtils.isEmpty(routerDevice.toString())) {
                    NetworkPoint networkPoint = new NetworkPoint();
                    networkPoint.name = optString(routerDevice, "name", "");
                    networkPoint.lanIp = optString(lanIpAddress, "ipAddress", "");
                    networkPoint.gateway = true;
                    networkPoint.mac = optString(macAddress, "mac", "");
                    networkPoint.wanIpAddress = optString(wanIpAddress, "ipAddress", "");
                    networkPoint.role = applicationContext.getString(R.string.network_pt_det_Role_GW);
                    networkPoint.isPrimary = true;
                    // A blank or whitespace-only name falls back to a fixed label, and a second
                    // entitlement check picks which one.
                    if (networkPoint.name.trim().length() == 0) {
                        if (AccountEntitlements.isEntitled(applicationContext))
                            networkPoint.name = "Altice Gateway";
                        else {
                            networkPoint.name = applicationContext.getString(R.string.optimum_smart_router);
                        }
                    }
                    networkPoint.model = optString(routerDevice, "model", "");
                    com.google.gson.Gson jsonHandler = new com.google.gson.Gson();
                    AppPrefs.setWifiNetworkPoint(applicationContext, jsonHandler.toJson(networkPoint));
                }  else
                    AppPrefs.setWifiNetworkPoint(applicationContext, new com.google.gson.Gson().toJson(new NetworkPoint()));

                // This branch merges only wired, home and guest arrays, in that order;
                // disconnected devices are never added here.
                ArrayList<NetworkDevice> devices = new ArrayList<>();
                addWiredDevices(applicationContext, devices, hasKey(routerData, "wiredDevices") ? optJsonArray(routerData, "wiredDevices") : null);
                addHomeWifiDevices(applicationContext, devices, hasKey(routerData, "homeWifiDevices") ? optJsonArray(routerData, "homeWifiDevices") : null);
                addGuestWifiDevices(applicationContext, devices, hasKey(routerData, "guestWifiDevices") ? optJsonArray(routerData, "guestWifiDevices") : null);

                com.google.gson.Gson jsonHandler = new com.google.gson.Gson();
                Type devicesType = new com.google.gson.reflect.TypeToken<ArrayList<NetworkDevice>>() {
                }.getType();
                // The device list is written through setWifiStation, the same entry that the
                // entitled branch fills with the wrapped stationResponse. The content of that
                // entry therefore depends on entitlement.
                AppPrefs.setWifiStation(applicationContext, jsonHandler.toJson(devices, devicesType));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one NetworkDevice per array entry to the caller's list, which is changed in place. A
     * null array adds nothing. Each entry must be a JSON object: the cast throws
     * ClassCastException otherwise, and the JSONException handler in processRouterResponse does
     * not catch that.
     */
    public final void addHomeWifiDevices(Context applicationContext, ArrayList<NetworkDevice> devices, JSONArray routerDevices) throws JSONException {

        if (routerDevices != null) {
            for (int i = 0; i < routerDevices.length(); i++) {
                JSONObject device = (JSONObject) routerDevices.get(i);
                JSONObject host = optJsonObject(device, "host");
                JSONObject macAddress = optJsonObject(host, "macAddress");
                JSONObject ipAddress = optJsonObject(host, "ipAddress");

                NetworkDevice wifiDevice = new NetworkDevice();
                String nameStr = optString(host, "name", "");
                wifiDevice.name = nameStr;

                // frequencyBandHz defaults to 0 when absent, which setBandLabel maps to the plain
                // wireless label.
                long frequencyBandHz = optLong(device, "frequencyBandHz", 0l);
                setBandLabel(applicationContext, wifiDevice, frequencyBandHz);

                String macStr = optString(macAddress, "mac", "");
                // firmware holds the upper-cased MAC and is the key compared against every device
                // already in the list.
                wifiDevice.firmware = macStr.toUpperCase();

                // Set name if only the mac address is available
                if (nameStr.trim().length() == 0) {
                    wifiDevice.name = macStr;
                }

                // The icon is picked only after name is final, because the "none" type gets its
                // special icon only when name contains a given marker. With a blank host name,
                // that is the MAC.
                setTabletDeviceIcon(wifiDevice, optString(device, "deviceType", ""));

                String signalQuality = optString(device, "signalStrength", "");
                setSignalQuality(wifiDevice, signalQuality);

                wifiDevice.ip = optString(device, "vendor", "");

                String ip = optString(ipAddress, "ipAddress", "");
                wifiDevice.serial = ip;
                wifiDevice.online = !optBoolean(device, "active", false);

                wifiDevice.master = false;
                // A linear scan over the whole list, comparing MACs case-insensitively. Devices
                // without a MAC all carry "", so only the first such device across all categories
                // is kept.
                boolean exists = false;
                for (NetworkDevice networkDevice : devices)
                    if (networkDevice.firmware.equalsIgnoreCase(wifiDevice.firmware)) {
                        exists = true;
                        break;
                    }
                // A blocked device is dropped even when it is new, and a duplicate is dropped even
                // when not blocked.
                if (!ConnectionPolicy.companion.isBlocked(applicationContext, wifiDevice) && !exists)
                    devices.add(wifiDevice);
            }
        }
    }

    /**
     * Follows the same pattern as addHomeWifiDevices, but wired entries have no band or signal
     * data: model is the fixed wired label and status is always 1.
     */
    public final void addWiredDevices(Context applicationContext, ArrayList<NetworkDevice> devices, JSONArray routerDevices) throws JSONException {

        if (routerDevices != null) {
            for (int i = 0; i < routerDevices.length(); i++) {
                JSONObject device = (JSONObject) routerDevices.get(i);
                JSONObject host = optJsonObject(device, "host");
                JSONObject macAddress = optJsonObject(host, "macAddress");
                NetworkDevice wiredDevice = new NetworkDevice();

                String nameStr = optString(host, "name", "");
                wiredDevice.name = nameStr;
                wiredDevice.model = applicationContext.getString(R.string.wired);


                String macStr = optString(macAddress, "mac", "");
                wiredDevice.firmware = macStr.toUpperCase();

                // Set name if only the mac address is available
                if (nameStr.trim().length() == 0) {
                    wiredDevice.name = macStr;
                }

                setTabletDeviceIcon(wiredDevice, optString(device, "deviceType", ""));
                // 1 is the value setSignalQuality gives to GOOD, EXCELLENT and FAIR signals.
                wiredDevice.status = 1;
                wiredDevice.ip = optString(device, "vendor", "");

                JSONObject ipAddress = optJsonObject(host, "ipAddress");
                String ip = optString(ipAddress, "ipAddress", "");
                wiredDevice.serial = ip;
                wiredDevice.online = !optBoolean(device, "active", false);

                wiredDevice.master = false;
                boolean exists = false;

                for (NetworkDevice networkDevice : devices)
                    if (networkDevice.firmware.equalsIgnoreCase(wiredDevice.firmware)) {
                        exists = true;
                        break;
                    }
                if (!ConnectionPolicy.companion.isBlocked(applicationContext, wiredDevice) && !exists)
                    devices.add(wiredDevice);

            }
        }
    }

    /**
     * Guest entries are handled like home entries, except that master is true and only entries
     * whose active flag is true are appended.
     */
    public final void addGuestWifiDevices(Context applicationContext, ArrayList<NetworkDevice> devices, JSONArray routerDevices) throws JSONException {

        if (routerDevices != null) {
            for (int i = 0; i < routerDevices.length(); i++) {
                JSONObject device = (JSONObject) routerDevices.get(i);
                JSONObject host = optJsonObject(device, "host");
                JSONObject macAddress = optJsonObject(host, "macAddress");
                JSONObject ipAddress = optJsonObject(host, "ipAddress");
                boolean isEnabled = false;
                NetworkDevice wifiDevice = new NetworkDevice();

                String nameStr = optString(host, "name", "");
                wifiDevice.name = nameStr;

                long frequencyBandHz = optLong(device, "frequencyBandHz", 0l);
                setBandLabel(applicationContext, wifiDevice, frequencyBandHz);

                String macStr = optString(macAddress, "mac", "");
                wifiDevice.firmware = macStr.toUpperCase();

                // Set name if only the mac address is available
                if (nameStr.trim().length() == 0) {
                    wifiDevice.name = macStr;
                }

                setTabletDeviceIcon(wifiDevice, optString(device, "deviceType", ""));

                String signalQuality = optString(device, "signalStrength", "");
                setSignalQuality(wifiDevice, signalQuality);

                wifiDevice.ip = optString(device, "vendor", "");

                String ip = optString(ipAddress, "ipAddress", "");
                wifiDevice.serial = ip;
                // Kept in its own variable because it also gates the append below, not only the
                // stored flag.
                isEnabled = optBoolean(device, "active", false);
                wifiDevice.online = !isEnabled;

                wifiDevice.master = true;
                boolean exists = false;
                for (NetworkDevice networkDevice : devices)
                    if (networkDevice.firmware.equalsIgnoreCase(wifiDevice.firmware)) {
                        exists = true;
                        break;
                    }
                // Add only connected device to the list
                if (isEnabled && !exists && !ConnectionPolicy.companion.isBlocked(applicationContext, wifiDevice))
                    devices.add(wifiDevice);
            }
        }
    }

    /**
     * Disconnected entries also need lastSeen.secondsAgo. An entry is skipped when that value is
     * missing or not a number, and kept only if it is at most two hours.
     */
    public final void addDisconnectedDevices(Context applicationContext, ArrayList<NetworkDevice> devices, JSONArray routerDevices) throws JSONException {

        if (routerDevices != null) {
            for (int i = 0; i < routerDevices.length(); i++) {
                JSONObject device = (JSONObject) routerDevices.get(i);
                JSONObject host = optJsonObject(device, "host");
                JSONObject macAddress = optJsonObject(host, "macAddress");
                JSONObject ipAddress = optJsonObject(host, "ipAddress");
                NetworkDevice wifiDevice = new NetworkDevice();

                String nameStr = optString(host, "name", "");
                wifiDevice.name = nameStr;

                long frequencyBandHz = optLong(device, "frequencyBandHz", 0l);
                setBandLabel(applicationContext, wifiDevice, frequencyBandHz);

                String macStr = optString(macAddress, "mac", "");
                wifiDevice.firmware = macStr.toUpperCase();

                // Set name if only the mac address is available
                if (nameStr.trim().length() == 0) {
                    wifiDevice.name = macStr;
                }

                JSONObject lastSeenObj = optJsonObject(device, "lastSeen");

                String lastSeenStr = optString(lastSeenObj, "secondsAgo", "");

                // secondsAgo must be numeric. An empty or non-numeric value skips the device, and
                // a decimal value is truncated for lastSeen.
                double lastSeenToHour;
                try {
                    lastSeenToHour = Double.parseDouble(lastSeenStr);
                } catch (NumberFormatException e) {
                    continue;
                }
                // The cast truncates, so "5400.9" stores 5400.
                wifiDevice.lastSeen = (long) lastSeenToHour;
                // Holds hours. For "5400" it is 1.5 and the device can be kept; for "9000" it is
                // 2.5 and the device is dropped. Exactly 7200 gives 2.0, which still passes the
                // check below.
                double seconds = lastSeenToHour / 3600.0;

                setTabletDeviceIcon(wifiDevice, optString(device, "deviceType", ""));

                String signalQuality = optString(device, "signalStrength", "");
                setSignalQuality(wifiDevice, signalQuality);

                wifiDevice.ip = optString(device, "vendor", "");

                String ip = optString(ipAddress, "ipAddress", "");
                wifiDevice.serial = ip;
                wifiDevice.online = !optBoolean(device, "active", false);

                wifiDevice.master = false;
                boolean exists = false;
                for (NetworkDevice networkDevice : devices)
                    if (networkDevice.firmware.equalsIgnoreCase(wifiDevice.firmware)) {
                        exists = true;
                        break;
                    }
                // Add only devices last seen within the past 2 hours
                if (!(seconds > 2) && !ConnectionPolicy.companion.isBlocked(applicationContext, wifiDevice) && !exists)
                    devices.add(wifiDevice);
            }
        }
    }

    /**
     * Uses a case-sensitive substring match, so "VERY_GOOD" gives 1 while "good", "POOR" or ""
     * give 2. A null string throws NullPointerException; callers pass the "" default instead.
     */
    public final void setSignalQuality(NetworkDevice device, String signalQuality) {
        if (signalQuality.contains("GOOD"))
            device.status = 1;
        else if (signalQuality.contains("EXCELLENT"))
            device.status = 1;
        else if (signalQuality.contains("FAIR"))
            device.status = 1;
        else
            device.status = 2;
    }

    /**
     * Writes the icon resource into signal. The empty test uses the raw string, while named types
     * are trimmed and compared case-insensitively. So " phone " gets the phone icon and an
     * all-space string falls through to the generic icon. The "none" branch reads device.name, so
     * name must be set before this call.
     */
    public final void setTabletDeviceIcon(NetworkDevice device, String deviceType) {
        if (deviceType == null) {
            device.signal = R.drawable.generic_device_icon;
        } else if (deviceType.equalsIgnoreCase("")) {
            device.signal = R.drawable.generic_device_icon;
        } else if (deviceType.trim().equalsIgnoreCase("Phone")) {
            device.signal = R.drawable.ic_cellphone;
        } else if (deviceType.trim().equalsIgnoreCase("Tablet")) {
            device.signal = R.drawable.icon_tablet;
        } else if (deviceType.trim().equalsIgnoreCase("Tab")) {
            device.signal = R.drawable.icon_tablet;
        } else if (deviceType.trim().equalsIgnoreCase("laptop/desktop")) {
            device.signal = R.drawable.icon_laptop;
        } else if (deviceType.trim().equalsIgnoreCase("Laptop")) {
            device.signal = R.drawable.icon_laptop;
        } else if (deviceType.trim().equalsIgnoreCase("Desktop")) {
            device.signal = R.drawable.icon_laptop;
        } else if (deviceType.trim().equalsIgnoreCase("TV")) {
            device.signal = R.drawable.icon_desktop;
        } else if (deviceType.trim().equalsIgnoreCase("Gaming Console")) {
            device.signal = R.drawable.icon_gamingconsole;
        } else if (deviceType.trim().equalsIgnoreCase("none") && device.name.contains("Altice-One-Mini")) {
            device.signal = R.drawable.icon_macmini;
        } else {
            device.signal = R.drawable.generic_device_icon;
        }
    }

    /**
     * Sets model only for exact band values of 0, 2.4 GHz and 5 GHz, given in hertz. Any other
     * value, such as 5800000000, leaves model as it was.
     */
    public final void setBandLabel(Context applicationContext, NetworkDevice wifiDevice, long frequencyBandHz) {

        if (frequencyBandHz == 0l)
            wifiDevice.model = applicationContext.getString(R.string.wireless);
        else if (frequencyBandHz == 2400000000l)
            wifiDevice.model = applicationContext.getString(R.string.wireless) + " (2.4 GHz)";
        else if (frequencyBandHz == 5000000000l)
            wifiDevice.model = applicationContext.getString(R.string.wireless) + " (5 GHz)";
    }


}

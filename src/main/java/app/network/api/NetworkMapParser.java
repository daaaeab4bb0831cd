/*
 * Reads the cached network-map JSON into a NetworkStatus; NetworkResponseHandler stores that JSON
 * under the "networkmapResponse" key. It copies the router's connection flag and data status, and
 * its LAN, WAN and MAC addresses. It also builds one DeviceInfo per guest Wi-Fi entry and one
 * WiredDevice per wired entry, field by field, using the defaults given to the optional getters.
 * Any JSONException is logged and turns the whole result into null, so callers must check for null
 * before reading it.
 */
package app.network.api;

import app.logging.DiagnosticLog;
import app.json.JsonHelper;
import app.network.model.DeviceInfo;
import app.network.model.NetworkMapEntry;
import app.network.model.NetworkStatus;
import app.network.model.WiredDevice;

import com.optimum.lbsaopt.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkMapParser extends JsonHelper {

    public NetworkMapParser() {
        super("e");
    }

    /**
     * jsonCache must be a JSON object string; malformed text throws in the JSONObject constructor
     * and ends in a null result. When routerData is absent, online is false and hostName is "".
     */
    public NetworkStatus parseNetworkMap(String jsonCache) {
        NetworkStatus out = new NetworkStatus();
        try {
            JSONObject json = new JSONObject(jsonCache);

            JSONObject networkMapResponse = optJsonObject(json, "networkmapResponse");
            JSONObject routerData = optJsonObject(networkMapResponse, "routerData");

            if (routerData != null) {
                out.online = optBoolean(routerData, "connected", false);
                out.hostName = optString(routerData, "dataStatus", "");
            } else {
                out.online = false;
                out.hostName = "";
            }

            // info stays null when routerDevice is absent, so readers of out.info must allow for
            // null. Otherwise each address falls back to "" when its key is missing.
            JSONObject routerDeviceToJSON = optJsonObject(routerData, "routerDevice");
            NetworkMapEntry info = null;
            if (routerDeviceToJSON != null) {
                info = new NetworkMapEntry();

                JSONObject lanIpAddressToJSON = optJsonObject(routerDeviceToJSON, "lanIpAddress");
                info.lanIp = optString(lanIpAddressToJSON, "ipAddress", "");

                JSONObject wanIpAddressToJSON = optJsonObject(routerDeviceToJSON, "wanIpAddress");
                info.wanIp = optString(wanIpAddressToJSON, "ipAddress", "");

                JSONObject macAddressToJSON = optJsonObject(routerDeviceToJSON, "macAddress");
                info.mac = optString(macAddressToJSON, "mac", "");
            }
            out.info = info;

            JSONArray nodesToJSONArray = optJsonArray(routerData, "guestWifiDevices");
            // The list is created before the null check, so out.nodes is an empty list rather than
            // null when there are no guest entries. Entries are appended in array order.
            ArrayList<DeviceInfo> nodes = new ArrayList<>();
            if (nodesToJSONArray != null) {

                for (int i = 0; i < nodesToJSONArray.length(); i++) {

                    DeviceInfo node = new DeviceInfo();

                    JSONObject nodeObject = getObject(nodesToJSONArray, i);
                    node.online = optBoolean(nodeObject, "active", false);
                    node.lastSeen = optLong(nodeObject, "frequencyBandHz", 0l);
                    JSONObject hostToJSON = optJsonObject(nodeObject, "host");
                    node.label = optString(hostToJSON, "vendor", "");

                    String deviceType = optString(hostToJSON, "deviceType", "");
                    // The icon goes into rank. setGuestDeviceIcon has no "Tab" or "none" branch,
                    // unlike NetworkResponseHandler.setTabletDeviceIcon.
                    setGuestDeviceIcon(node, deviceType);

                    JSONObject ipAddressToJSON = optJsonObject(hostToJSON, "ipAddress");
                    node.name = optString(ipAddressToJSON, "ipAddress", "");

                    JSONObject macAddressToJSON = optJsonObject(hostToJSON, "macAddress");
                    node.location = optString(macAddressToJSON, "mac", "");

                    node.serial = optString(hostToJSON, "name", "");
                    node.mac = optString(nodeObject, "networkName", "");
                    node.ip = optString(nodeObject, "signalStrength", "");

                    nodes.add(node);
                }

            }
            out.nodes = nodes;

            // The wired list follows the same shape as the guest list: it is non-null even when
            // empty, and networkSpeed defaults to 0 when the field is missing.
            ArrayList<WiredDevice> alerts = new ArrayList<>();

            JSONArray alertsToJSONArray = optJsonArray(routerData, "wiredDevices");
            if (alertsToJSONArray != null) {
                for (int i = 0; i < alertsToJSONArray.length(); i++) {
                    WiredDevice alert = new WiredDevice();

                    JSONObject alertObject = getObject(alertsToJSONArray, i);
                    alert.active = optBoolean(alertObject, "active", false);
                    alert.networkSpeed = optLong(alertObject, "networkSpeedMdps", 0l);

                    JSONObject hostToJSON = optJsonObject(alertObject, "host");
                    alert.vendor = optString(hostToJSON, "vendor", "");
                    alert.deviceType = optString(hostToJSON, "deviceType", "");
                    alert.name = optString(hostToJSON, "name", "");

                    JSONObject ipAddressToJSON = optJsonObject(hostToJSON, "ipAddress");
                    alert.ip = optString(ipAddressToJSON, "ipAddress", "");

                    JSONObject macAddressToJSON = optJsonObject(hostToJSON, "macAddress");
                    alert.mac = optString(macAddressToJSON, "mac", "");

                    alerts.add(alert);
                }
            }
            out.alerts = alerts;
        } catch (JSONException e) {
            e.getMessage();
            DiagnosticLog.error();
            // A parse failure anywhere throws away the partly filled status and returns null.
            return null;
        }
        return out;
    }

    /**
     * Maps a device-type string to an icon resource stored in rank. The empty check uses the raw
     * string, while named types are trimmed and compared case-insensitively. So " Tablet " picks
     * the tablet icon, and null, all-space or unknown values get the generic icon. Laptop, Desktop
     * and laptop/desktop all share the laptop icon.
     */
    public final void setGuestDeviceIcon(DeviceInfo nodeInfo, String deviceType) {
        if (deviceType == null) {
            nodeInfo.rank = R.drawable.generic_device_icon;
        } else if (deviceType.equalsIgnoreCase("")) {
            nodeInfo.rank = R.drawable.generic_device_icon;
        } else if (deviceType.trim().equalsIgnoreCase("Phone")) {
            nodeInfo.rank = R.drawable.ic_cellphone;
        } else if (deviceType.trim().equalsIgnoreCase("Tablet")) {
            nodeInfo.rank = R.drawable.icon_tablet;
        } else if (deviceType.trim().equalsIgnoreCase("laptop/desktop")) {
            nodeInfo.rank = R.drawable.icon_laptop;
        } else if (deviceType.trim().equalsIgnoreCase("Laptop")) {
            nodeInfo.rank = R.drawable.icon_laptop;
        } else if (deviceType.trim().equalsIgnoreCase("Desktop")) {
            nodeInfo.rank = R.drawable.icon_laptop;
        } else if (deviceType.trim().equalsIgnoreCase("TV")) {
            nodeInfo.rank = R.drawable.icon_desktop;
        } else if (deviceType.trim().equalsIgnoreCase("Gaming Console")) {
            nodeInfo.rank = R.drawable.icon_gamingconsole;
        } else {
            nodeInfo.rank = R.drawable.generic_device_icon;
        }
    }
}

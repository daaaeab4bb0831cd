/*
 * Fetches the wired LAN devices, caches the raw JSON in AppPrefs and turns it into a list of
 * NetworkDevice entries. handleFailure walks ethLinkResponse.items and fills one device per item
 * from its "to" and "lastSeen" objects. It keeps only devices seen recently that match none of a
 * fixed set of excluded names, vendors and MAC prefixes. The session header and a configured GET
 * endpoint complete the request, which has no parameters.
 */
package app.network.request;

import android.content.Context;
import android.util.Log;

import com.optimum.lbsaopt.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.logging.DiagnosticLog;
import app.network.api.DeviceFormatter;
import app.network.model.NetworkDevice;
import app.payment.error.ErrorCode;
import app.prefs.store.AppPrefs;
import e.f.net.ApiResult;
import e.f.net.ApiResult.ResultCode;
import e.f.net.TemplatedRequest;

/**
 * A request to get ethernet lan devices.
 */
public class EthLinkRequest extends TemplatedRequest {

    public EthLinkRequest() {
        super("b", "b", "b");
    }

    @Override
    public ApiResult handleFailure(Context context, Response response) {
        ApiResult apiResult;

        int statusCode = response.httpResponse.statusCode;
        String cType = response.getContentType();
        if ((statusCode == 200) && cType.contains("json")) {

            //Log the output
            response.toString();
            DiagnosticLog.logDebug();

            //Parse the Api Result
            String jsonString = response.readBodyAsString();
            // The body is saved before parsing, so the cached copy is kept even when parsing fails
            // below.
            AppPrefs.setWifiEthLink(context, jsonString);

            DeviceFormatter parser = new DeviceFormatter();
            // The caller gets a list, which is empty when "items" is absent. After a JSONException
            // it gets null, still under SUCCESS, so null and empty mean different things.
            ArrayList<NetworkDevice> resultObj = new ArrayList<>();
            try {
                JSONObject mainObj = new JSONObject(jsonString);
                //Parse the top level component
                mainObj = parser.optJsonObject(mainObj, "ethLinkResponse");
                //If wire devices exist, parse them
                JSONArray linkArr = parser.optJsonArray(mainObj, "items");
                if (linkArr != null) {
                    for (int i = 0; i < linkArr.length(); i++) {
                        NetworkDevice netDevice = new NetworkDevice();

                        //Get Linked Device
                        JSONObject instJsonObj = new JSONObject(String.valueOf(linkArr.get(i)));
                        JSONObject linkedDevice = parser.optJsonObject(instJsonObj, "to");
                        JSONObject lastSeen = parser.optJsonObject(instJsonObj, "lastSeen");
                        // "connected" defaults to false when absent. It goes to setLastSeen
                        // together with the raw seconds string.
                        boolean isOnline = parser.optBoolean(lastSeen, "connected", false);
                        // Compared below with 60 * 150 = 9000 seconds (2.5 hours). A device with a
                        // missing or non-numeric value is skipped.
                        String lastSeenSeconds = parser.optString(lastSeen, "seconds", "");
                        Long lastSeenSecs = parser.parseSeconds(lastSeenSeconds);
                        if (lastSeenSecs == null) {
                            continue;
                        }
                        parser.setLastSeen(netDevice, lastSeenSeconds, isOnline);
                        // The fields follow the code literally: serial takes "lanIp", ip takes
                        // "vendor", firmware takes the MAC, and mac gets a display string. Readers
                        // of these fields must expect those values.
                        netDevice.serial = parser.optString(linkedDevice, "lanIp", "");
                        netDevice.name = parser.optString(linkedDevice, "name", "");
                        netDevice.ip = parser.optString(linkedDevice, "vendor", "");
                        String tempMAC = parser.optString(linkedDevice, "mac", "");
                        // A MAC without colons goes through formatMacAddress, while one with
                        // colons is only uppercased.
                        if (!tempMAC.contains(":")) {
                            tempMAC = parser.formatMacAddress(parser.optString(linkedDevice, "mac", ""));
                        } else {
                            tempMAC = tempMAC.toUpperCase();
                        }
                        netDevice.firmware = tempMAC;
                        // A blank or whitespace-only name is replaced by the MAC, so every kept
                        // device has a label.
                        if (netDevice.name.trim().length() == 0) {
                            netDevice.name = tempMAC;
                        }

                        netDevice.model = "Wired";
                        netDevice.status = 1;
                        netDevice.mac = context.getString(R.string.excellent_conn);
                        parser.setDeviceIcon(netDevice, parser.optString(linkedDevice, "deviceType", null));

                        //Only Include devices seen in the last 2.5 hrs
                        if (lastSeenSecs <= (60 * 150)) {

                            // Any one match excludes the device: its lowercased name starts with
                            // the fixed prefix, its vendor equals the fixed vendor string ignoring
                            // case, or its MAC starts with the fixed prefix.
                            if (!netDevice.name.toLowerCase().startsWith("air4920")
                                    && !netDevice.ip.toLowerCase().equalsIgnoreCase("airties")
                                    && !tempMAC.startsWith("00:06:91")) {

                                //Add object to array list
                                resultObj.add(netDevice);
                            }
                        }
                    }
                }
            } catch (JSONException ex) {
                // One bad item discards every device parsed so far, not just that item.
                Log.e("e.f.t.b.a.b", ex.getMessage(), ex);
                resultObj = null;                               //If anything errored, null the array
            }

            apiResult = new ApiResult<>(ResultCode.SUCCESS, "", resultObj);
        } else if ((statusCode == 403) || (statusCode == 401)) {
            String errorMsg = context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId);
            apiResult = new ApiResult<>(ResultCode.SESSION_INVALID, errorMsg, null);
        } else {
            // The status code, e.g. "500", is the message lookup key, with null as the fallback.
            String jsonString = String.valueOf(statusCode);
            String errorMsg = ConfigHelper.getErrorMessageOrDefault(context, jsonString, null);
            apiResult = new ApiResult<>(ResultCode.API_ERROR, errorMsg, null);
        }
        return (apiResult);
    }

    @Override
    public void setupHeaders(Context context) {
        String sessionId = AccountEntitlements.getSessionId(context);
        // Sends the session id as the "X-OOL-Session" header.
        cacheFlagD.put("X-OOL-Session", sessionId);
    }

    @Override
    public void setupParameters(Context context) {
    }

    @Override
    public void setupEndpoint(Context context) {
        // The configured URL is used with no substitution, with "" as the fallback.
        String urlStr = ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.RequestUrlKey.URL_GET_ETHLINK_REQUEST, "");
        setMethod(urlStr, HttpMethod.HTTP_GET);
    }

}

/*
 * Fetches the stations connected to the router and merges them with the device list saved by an
 * earlier sync. handleFailure stores the raw reply in AppPrefs, then parses each item into a
 * NetworkDevice with signal status, last-seen state, MAC, icon and band. It keeps only stations
 * seen recently, leaving out an excluded name, vendor and MAC prefix. When a saved device list
 * exists, that list drives the result: matched entries come from the fresh stations, and unmatched
 * offline devices are kept. The GET carries no parameters, only the session header.
 */
package app.network.request;

import android.content.Context;
import android.util.Log;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.logging.DiagnosticLog;
import app.network.api.DeviceFormatter;
import app.network.api.DeviceListType;
import app.network.model.NetworkDevice;
import app.payment.error.ErrorCode;
import app.prefs.store.AppPrefs;

import e.f.net.ApiResult;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationsRequest extends TemplatedRequest
{
    public StationsRequest()
    {
        super("j", "j", "j");
    }

    /**
     * A 200 with JSON gives SUCCESS with the station list, or with null data if parsing failed. A
     * 401 or 403 gives SESSION_INVALID, and any other code gives API_ERROR with that code's
     * configured message.
     */
    @Override
    public ApiResult handleFailure(Context context, BaseRequest.Response response)
    {
        int code = response.httpResponse.code;
        String response_mime_type = response.getContentType();

        if ((code == 200) && (response_mime_type.contains("json")))
        {
            response.toString();
            DiagnosticLog.logDebug();
            String inputJson = response.readBodyAsString();
            // The raw body is saved before parsing, so it is stored even when parsing fails later.
            AppPrefs.setWifiStation(context, inputJson);

            ArrayList<NetworkDevice> stations = null;
            ArrayList<NetworkDevice> listedDevices = null;
            DeviceFormatter parser = new DeviceFormatter();
            stations = new ArrayList();
            Type reflectionType = new DeviceListType(parser).getType();
            // The device list of the last sync, or null when none is stored.
            listedDevices = (ArrayList) new com.google.gson.Gson().fromJson(AppPrefs.getWifiRouterDevices(context), reflectionType);
            boolean parseFailed = false;

            try
            {
                JSONArray items = parser.optJsonArray(
                        parser.optJsonObject(new JSONObject(inputJson), "stationResponse"), "items");
                if (items != null)
                {
                    for (int i = 0; i < items.length(); i++)
                    {
                        NetworkDevice station = new NetworkDevice();
                        JSONObject item = new JSONObject(String.valueOf(items.get(i)));

                        JSONObject stats = parser.optJsonObject(item, "stats");
                        String rssi = parser.optString(parser.optJsonObject(stats, "rssi"), "last", "");
                        // Bucket the last RSSI reading into a signal status
                        if (rssi.length() > 0)
                        {
                            // The reading is divided by 10 with integer division before bucketing:
                            // "-655" gives -65 (status 1) and "-720" gives -72 (status 2). Every
                            // level above -70 ends in status 1, and every level at or below -70
                            // ends in status 2. A non-numeric reading throws
                            // NumberFormatException, which the JSONException handler does not
                            // catch.
                            int level = Integer.valueOf(rssi).intValue() / 10;
                            if (level > -30) station.status = 1;
                            else if ((level <= -30) && (level > -67)) station.status = 1;
                            else if ((level <= -67) && (level > -70)) station.status = 1;
                            else if ((level <= -70) && (level > -80)) station.status = 2;
                            else if ((level <= -80) && (level > -90)) station.status = 2;
                            else if (level <= -90) station.status = 2;
                        }
                        else
                        {
                            // A station with no RSSI reading gets status 2.
                            station.status = 2;
                        }

                        JSONObject link = parser.optJsonObject(item, "link");
                        JSONObject lastSeen = parser.optJsonObject(link, "lastSeen");
                        boolean connected = parser.optBoolean(link, "connected", false);
                        String lastSeenSeconds = parser.optString(lastSeen, "seconds", "");
                        // A station with a missing or non-numeric value is skipped.
                        Long lastSeenSecs = parser.parseSeconds(lastSeenSeconds);
                        if (lastSeenSecs == null) {
                            continue;
                        }
                        parser.setLastSeen(station, lastSeenSeconds, connected);

                        // lanIp goes into serial, vendor into ip, and the MAC into firmware. The
                        // exclusion filter and the merge below read the vendor and MAC back from
                        // ip and firmware.
                        station.serial = parser.optString(item, "lanIp", "");
                        station.name = parser.optString(item, "name", "");
                        station.ip = parser.optString(item, "vendor", "");

                        String mac = parser.optString(item, "mac", "");
                        // A MAC without colons is passed through formatMacAddress; a MAC with
                        // colons is only upper-cased.
                        if (!mac.contains(":"))
                            mac = parser.formatMacAddress(mac);
                        else mac = mac.toUpperCase();

                        station.firmware = mac;
                        // A blank name falls back to the MAC, for example "AA:BB:CC:DD:EE:FF".
                        if (station.name.trim().length() == 0)
                            station.name = mac;

                        String deviceType = parser.optString(item, "deviceType", null);
                        parser.setDeviceIcon(station, deviceType);

                        // The band may come as a number or a string, in GHz or Hz
                        Object band = Integer.valueOf(0);
                        if (parser.hasKey(link, "band"))
                            band = link.get("band");

                        // A missing band key leaves band at Integer 0, and the model stays plain
                        // "Wireless". Doubles are rounded, so 2.4 becomes 2 (2.4 GHz) and 5.0
                        // becomes 5 (5 GHz). Hz values must equal 2400000000 or 5000000000
                        // exactly.
                        long bandValue = 0;

                        if (band != null)
                        {
                            if ((band instanceof Integer)) bandValue = parser.optInt(link, "band", 0);
                            else if ((band instanceof String))
                            {
                                if (((String) band).trim().length() != 0)
                                    bandValue = Long.parseLong(parser.optString(link, "band", "0"));
                            }
                            else if ((band instanceof Long)) bandValue = parser.optLong(link, "band", Long.valueOf(0L)).longValue();
                            else if ((band instanceof Double))
                                bandValue = Math.round(parser.optDouble(link, "band", Double.valueOf(0.0)).doubleValue());
                        }

                        station.model = "Wireless";
                        if ((bandValue == 5L) || (bandValue == 5000000000L)) station.model = "Wireless (5 GHz)";
                        else if ((bandValue == 2L) || (bandValue == 2400000000L)) station.model = "Wireless (2.4 GHz)";

                        // Keep recently seen stations, skipping the excluded name, vendor and MAC prefix
                        if (lastSeenSecs <= 9000L)
                        {
                            // Only stations last seen 9000 seconds (two and a half hours) ago or
                            // less pass. Name and vendor are compared in lower case, so "AirTies"
                            // is excluded as well.
                            String name = station.name.toLowerCase();
                            String vendor = station.ip.toLowerCase();
                            if ((!name.startsWith("air4920")) && (!vendor.equalsIgnoreCase("airties")) && (!mac.startsWith("00:06:91")))
                                stations.add(station);
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                Log.e("e.f.t.b.a.b", e.getMessage(), e);
                // On a parse error the saved list is discarded, and parseFailed makes the result
                // data null, so a partly built list is never returned.
                listedDevices = null;
                parseFailed = true;
            }

            // When a saved list exists it replaces the fresh list: stations whose MAC is not in it
            // are dropped, and so is an online saved device with no match. Without a saved list,
            // the filtered stations are returned as parsed.
            if (!parseFailed && listedDevices != null)
            {
                Iterator<NetworkDevice> listedIterator = listedDevices.iterator();

                // Match each listed device against the parsed stations by MAC address
                ArrayList<NetworkDevice> keptDevices = new ArrayList();
                while (listedIterator.hasNext())
                {
                    NetworkDevice listed = listedIterator.next();
                    // Saved devices are skipped when their name starts with "air4920" or equals
                    // "airties" in any case, or when their MAC starts with 00:06:91.
                    if ((listed.name.toLowerCase().startsWith("air4920")) ||
                            (listed.name.toLowerCase().equalsIgnoreCase("airties")) ||
                            (listed.firmware.toLowerCase().startsWith("00:06:91"))) continue;

                    NetworkDevice kept = null;
                    Iterator<NetworkDevice> stationIterator = stations.iterator();
                    while (stationIterator.hasNext())
                    {
                        NetworkDevice station = stationIterator.next();
                        if (!station.firmware.equalsIgnoreCase(listed.firmware))
                            continue;

                        // For each station with the same MAC (ignoring case): if the station is
                        // online and the saved device is not, the saved device is kept with the
                        // station's status; otherwise the station is kept. When several stations
                        // match, the last one decides.
                        if ((station.online) && (!listed.online))
                        {
                            listed.status = station.status;
                            kept = listed;
                            continue;
                        }
                        kept = station;
                    }
                    if (kept != null)
                    {
                        keptDevices.add(kept);
                    }
                    else if (!listed.online)
                    {
                        // An unmatched offline saved device is kept, with its status set to 1.
                        listed.status = 1;
                        keptDevices.add(listed);
                    }
                }
                stations = keptDevices;
            }
            return new ApiResult(ApiResult.ResultCode.SUCCESS, "", parseFailed ? null : stations);
        }

        if ((code == 403) || (code == 401))
        {
            return new ApiResult(ApiResult.ResultCode.SESSION_INVALID,
                    context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        }

        return new ApiResult(ApiResult.ResultCode.API_ERROR,
                ConfigHelper.getErrorMessage(context, String.valueOf(code), null), null);
    }

    @Override
    public void setupHeaders(Context paramContext)
    {
        // The session id goes in the X-OOL-Session header.
        String sessionId = app.account.cache.AccountEntitlements.getSessionId(paramContext);
        this.requestBuilder.addHeader("X-OOL-Session", sessionId);
    }

    @Override
    public void setupEndpoint(Context paramContext)
    {
        // The stations URL is read from config under its own key, with an empty default.
        String url = app.account.cache.ConfigHelper.getRequestUrl(paramContext,
                app.account.cache.ConfigHelper.RequestUrlKey.URL_GET_STATIONS_REQUEST, "");
        setMethod(url, BaseRequest.HttpMethod.HTTP_GET);
    }

    /**
     * No query or body parameters are added.
     */
    @Override
    public void setupParameters(Context paramContext)
    {

    }
}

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

    @Override
    public ApiResult handleFailure(Context paramContext, BaseRequest.Response response)
    {
        int code = response.httpResponse.code;
        String response_mime_type = response.getContentType();

        if ((code == 200) && (response_mime_type.contains("json")))
        {
            response.toString();
            DiagnosticLog.logDebug();
            String inputJson = response.readBodyAsString();
            // The raw body is stored before parsing, so even a reply that fails to parse replaces
            // the saved station data.
            AppPrefs.setWifiStation(paramContext, inputJson);

            ArrayList<NetworkDevice> localr = null;
            ArrayList<NetworkDevice> localr2 = null;
            DeviceFormatter localn = new DeviceFormatter();
            localr = new ArrayList();
            Type reflectionType = new DeviceListType(localn).getType();
            // The device list of the last sync, or null when none is stored.
            localr2 = (ArrayList) new com.google.gson.Gson().fromJson(AppPrefs.getWifiRouterDevices(paramContext), reflectionType);
            boolean parseFailed = false;

            try
            {
                JSONArray arrayList = localn.optJsonArray(
                        localn.optJsonObject(new JSONObject(inputJson), "stationResponse"), "items");
                if (arrayList != null)
                {
                    for (int i = 0; i < arrayList.length(); i++)
                    {
                        NetworkDevice local4 = new NetworkDevice();
                        JSONObject localJSONObject2 = new JSONObject(String.valueOf(arrayList.get(i)));

                        JSONObject localJSONObject3 = localn.optJsonObject(localJSONObject2, "stats");
                        String str1 = localn.optString(localn.optJsonObject(localJSONObject3, "rssi"), "last", "");
                        // Bucket the last RSSI reading into a signal status
                        if (str1.length() > 0)
                        {
                            // Divides by 10 before bucketing, with truncation toward zero. For
                            // example, "-695" gives -69, which is status 1, and "-705" gives -70,
                            // which is status 2. A non-numeric reading throws
                            // NumberFormatException, which is not caught.
                            int i2 = Integer.valueOf(str1).intValue() / 10;
                            if (i2 > -30) local4.status = 1;
                            else if ((i2 <= -30) && (i2 > -67)) local4.status = 1;
                            else if ((i2 <= -67) && (i2 > -70)) local4.status = 1;
                            else if ((i2 <= -70) && (i2 > -80)) local4.status = 2;
                            else if ((i2 <= -80) && (i2 > -90)) local4.status = 2;
                            else if (i2 <= -90) local4.status = 2;
                        }
                        else
                        {
                            local4.status = 2;
                        }

                        JSONObject localJSONObject1 = localn.optJsonObject(localJSONObject2, "link");
                        JSONObject localJSONObject5 = localn.optJsonObject(localJSONObject1, "lastSeen");
                        boolean bool = localn.optBoolean(localJSONObject1, "connected", false);
                        String str2 = localn.optString(localJSONObject5, "seconds", "");
                        // A station with a missing or non-numeric value is skipped.
                        long lastSeenSecs;
                        try {
                            lastSeenSecs = Long.parseLong(str2);
                        } catch (NumberFormatException nfe) {
                            continue;
                        }
                        localn.setLastSeen(local4, str2, bool);

                        local4.serial = localn.optString(localJSONObject2, "lanIp", "");
                        local4.name = localn.optString(localJSONObject2, "name", "");
                        // The vendor goes into ip and lanIp into serial. The MAC goes into
                        // firmware, and the filters below read those fields.
                        local4.ip = localn.optString(localJSONObject2, "vendor", "");

                        String str3 = localn.optString(localJSONObject2, "mac", "");
                        // A MAC with colons is only uppercased. Any other form goes through
                        // formatMacAddress.
                        if (!str3.contains(":"))
                            str3 = localn.formatMacAddress(str3);
                        else str3 = str3.toUpperCase();

                        local4.firmware = str3;
                        // A blank name falls back to the MAC.
                        if (local4.name.trim().length() == 0)
                            local4.name = str3;

                        String str4 = localn.optString(localJSONObject2, "deviceType", null);
                        localn.setDeviceIcon(local4, str4);

                        // The band may come as a number or a string, in GHz or Hz
                        Object localObject2 = Integer.valueOf(0);
                        if (localn.hasKey(localJSONObject1, "band"))
                            localObject2 = localJSONObject1.get("band");

                        long l = 0;

                        if (localObject2 != null)
                        {
                            // 5000000000 and 2400000000 are both above the int maximum of
                            // 2147483647, so they arrive as Long. A non-blank, non-numeric string
                            // throws. Any other type leaves 0, which is labelled plain "Wireless".
                            if ((localObject2 instanceof Integer)) l = localn.optInt(localJSONObject1, "band", 0);
                            else if ((localObject2 instanceof String))
                            {
                                if (((String) localObject2).trim().length() != 0)
                                    l = Long.parseLong(localn.optString(localJSONObject1, "band", "0"));
                            }
                            else if ((localObject2 instanceof Long)) l = localn.optLong(localJSONObject1, "band", Long.valueOf(0L)).longValue();
                            else if ((localObject2 instanceof Double))
                                l = Math.round(localn.optDouble(localJSONObject1, "band", Double.valueOf(0.0)).doubleValue());
                        }

                        local4.model = "Wireless";
                        if ((l == 5L) || (l == 5000000000L)) local4.model = "Wireless (5 GHz)";
                        else if ((l == 2L) || (l == 2400000000L)) local4.model = "Wireless (2.4 GHz)";

                        // Keep recently seen stations, skipping the excluded name, vendor and MAC prefix
                        if (lastSeenSecs <= 9000L)
                        {
                            String str5 = local4.name.toLowerCase();
                            String str6 = local4.ip.toLowerCase();
                            if ((!str5.startsWith("air4920")) && (!str6.equalsIgnoreCase("airties")) && (!str3.startsWith("00:06:91")))
                                localr.add(local4);
                        }
                    }
                }
            }
            catch (JSONException localJSONException)
            {
                // On malformed JSON the payload is set to null, but the result is still SUCCESS.
                Log.e("e.f.t.b.a.b", localJSONException.getMessage(), localJSONException);
                localr2 = null;
                parseFailed = true;
            }

            if (!parseFailed && localr2 != null)
            {
                Iterator<NetworkDevice> localIterator1 = localr2.iterator();

                // Match each listed device against the parsed stations by MAC address
                ArrayList<NetworkDevice> tmpList = new ArrayList();
                while (localIterator1.hasNext())
                {
                    NetworkDevice localObject1 = localIterator1.next();
                    if ((((NetworkDevice) localObject1).name.toLowerCase().startsWith("air4920")) ||
                            (((NetworkDevice) localObject1).name.toLowerCase().equalsIgnoreCase("airties")) ||
                            (((NetworkDevice) localObject1).firmware.toLowerCase().startsWith("00:06:91"))) continue;

                    NetworkDevice temp2 = null;
                    Iterator<NetworkDevice> localIterator2 = localr.iterator();
                    while (localIterator2.hasNext())
                    {
                        NetworkDevice localL = localIterator2.next();
                        if (!localL.firmware.equalsIgnoreCase(((NetworkDevice) localObject1).firmware))
                            continue;

                        // If an offline listed device is matched by an online station, the device
                        // takes that station's status. Otherwise the station itself is kept. The
                        // last match wins.
                        if ((localL.online) && (!((NetworkDevice) localObject1).online))
                        {
                            ((NetworkDevice) localObject1).status = localL.status;
                            temp2 = localObject1;
                            continue;
                        }
                        if (((!((NetworkDevice) localObject1).online) || (localL.online)) && (((NetworkDevice) localObject1).online))
                        {
                            boolean bool2 = localL.online;
                        }
                        temp2 = localL;
                    }
                    // A listed device with no matching station is kept only when it is offline,
                    // and then with status 1.
                    if (temp2 != null)
                    {
                        tmpList.add(temp2);
                    }
                    else if (!((NetworkDevice) localObject1).online)
                    {
                        ((NetworkDevice) localObject1).status = 1;
                        tmpList.add(localObject1);
                    }
                }
                localr = tmpList;
            }
            return new ApiResult(ApiResult.ResultCode.SUCCESS, "", parseFailed ? null : localr);
        }

        // A 200 that is not JSON also reaches here and becomes API_ERROR unless the code is 401 or
        // 403.
        if ((code == 403) || (code == 401))
        {
            return new ApiResult(ApiResult.ResultCode.SESSION_INVALID,
                    paramContext.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        }

        return new ApiResult(ApiResult.ResultCode.API_ERROR,
                ConfigHelper.getErrorMessage(paramContext, String.valueOf(code), null), null);
    }

    @Override
    public void setupHeaders(Context paramContext)
    {
        String sessionId = app.account.cache.AccountEntitlements.getSessionId(paramContext);
        this.requestBuilder.addHeader("X-OOL-Session", sessionId);
    }

    @Override
    public void setupEndpoint(Context paramContext)
    {
        String url = app.account.cache.ConfigHelper.getRequestUrl(paramContext,
                app.account.cache.ConfigHelper.RequestUrlKey.URL_GET_STATIONS_REQUEST, "");
        setMethod(url, BaseRequest.HttpMethod.HTTP_GET);
    }

    /**
     * This GET sends no body or parameters.
     */
    @Override
    public void setupParameters(Context paramContext)
    {

    }
}

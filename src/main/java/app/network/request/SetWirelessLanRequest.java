/*
 * Sends a POST that saves the router's wireless LAN settings, then reads the router's reply. The
 * request framework fills the request through setupEndpoint, setupHeaders and setupParameters, and
 * turns the HTTP response into an ApiResult through handleFailure. The body is built from the
 * networks list given to the constructor, together with the last cached wireless LAN read from
 * AppPrefs. A successful reply yields a Toggle that carries the router's connection state.
 */
package app.network.request;

import android.content.Context;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.json.JsonHelper;
import app.logging.DiagnosticLog;
import app.network.api.FirmwareApi;
import app.network.api.WirelessLanApi;
import app.network.model.DeviceList;
import app.network.model.Toggle;
import app.network.model.WlanNetwork;
import app.payment.error.ErrorCode;
import app.prefs.store.AppPrefs;

import e.f.net.ApiResult;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetWirelessLanRequest extends TemplatedRequest
{
    /**
     * Networks to send, in order; each one becomes one wirelessDevices entry. The list must be
     * non-null, and so must each network's name and passphrase, because setupParameters trims
     * them.
     */
    public ArrayList<WlanNetwork> networks;

    public SetWirelessLanRequest(ArrayList<WlanNetwork> paramArrayList)
    {
        super("i", "i", "i");
        networks = paramArrayList;
    }

    /**
     * Handles every HTTP outcome, not only errors. A 200 with a JSON content type is a success
     * whose data is a Toggle read from setWirelessLanResponse.routerData: connected becomes
     * enabled (default false) and dataStatus becomes caption (default empty). A 401 or 403 becomes
     * SESSION_INVALID. Any other code, including a 200 without JSON, becomes API_ERROR with the
     * configured message for that code; for example, 500 looks up "500".
     */
    @Override
    public ApiResult handleFailure(Context paramContext, BaseRequest.Response response)
    {
        int code = response.httpResponse.code;
        String response_mime_type = response.getContentType();

        if ((code == 200) && (response_mime_type.contains("json")))
        {
            response.toString();
            DiagnosticLog.logDebug();
            JsonHelper localJsonHelper = new FirmwareApi();
            String inputJson = response.readBodyAsString();
            Toggle info = null;
            Toggle local3 = new Toggle();
            try
            {
                JSONObject router_data = localJsonHelper.optJsonObject(localJsonHelper.optJsonObject(new JSONObject(inputJson), "setWirelessLanResponse"), "routerData");
                boolean connected = localJsonHelper.optBoolean(router_data, "connected", false);
                String dataStatus = localJsonHelper.optString(router_data, "dataStatus", "");
                local3.enabled = connected;
                local3.caption = dataStatus;
                info = local3;

            }
            catch (JSONException exception)
            {
                exception.getMessage();
                DiagnosticLog.logError();
            }
            // Both a parsed reply and a JSONException reach this line; after an exception info is
            // still null, so the result is SUCCESS with null data.
            return new ApiResult(ApiResult.ResultCode.SUCCESS, "", info);

        }
        else
        {
            if ((code != 403) && (code != 401))
            {
                return new ApiResult(ApiResult.ResultCode.API_ERROR,
                        ConfigHelper.getErrorMessage(paramContext, String.valueOf(code), null), null);
            }
            return new ApiResult(ApiResult.ResultCode.SESSION_INVALID,
                    paramContext.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        }
    }

    @Override
    public void setupEndpoint(Context paramContext)
    {
        // The URL is read from config under the set-wireless-LAN key, with an empty default when
        // it is unset.
        String url = ConfigHelper.getRequestUrl(paramContext, ConfigHelper.RequestUrlKey.URL_SET_WIRELESSLAN_REQUEST, "");
        setMethod(url, BaseRequest.HttpMethod.HTTP_POST);
    }

    @Override
    public void setupHeaders(Context paramContext)
    {
        String sessionId = AccountEntitlements.getSessionId(paramContext);
        // The session id goes in the X-OOL-Session header; handleFailure reports a 401 or 403
        // reply as SESSION_INVALID.
        this.requestBuilder.addHeader("X-OOL-Session", sessionId);
    }

    /**
     * Builds {"wirelessLanRequest":{"wirelessLan":{"wirelessDevices":[...]}}}. Each device holds
     * radioSettings (band, auto channel, channel, enabled) and wirelessNetwork (key indexes,
     * trimmed name, type, security). On a JSONException the body is whatever requestParams holds,
     * which is {} because it is filled only at the end.
     */
    @Override
    public void setupParameters(Context paramContext)
    {
        JSONObject requestParams = new JSONObject();
        try
        {
            JSONObject wlroot = new JSONObject();
            JSONObject wlRoot = new JSONObject();
            JSONArray wlRootArray = new JSONArray();
            Iterator<WlanNetwork> localIterator = this.networks.iterator();
            while (localIterator.hasNext())
            {
                WlanNetwork wirelessNetwork = localIterator.next();

                JSONObject radioContainer = new JSONObject();
                JSONObject subobject = new JSONObject();
                JSONObject networkInterface = new JSONObject();
                JSONObject security = new JSONObject();
                subobject.put("frequencyBandHz", wirelessNetwork.frequency);
                subobject.put("autoChannelEnabled", wirelessNetwork.autoChannel);
                subobject.put("channel", wirelessNetwork.channel);
                subobject.put("enabled", wirelessNetwork.enabled);

                networkInterface.put("lanIndex", wirelessNetwork.lanIndex);

                // Some router setups only take the single WLAN index, not the list
                if ((AccountEntitlements.usesSingleWlanIndex(paramContext)) || (AccountEntitlements.usesDefaultWlanIndex(paramContext)))
                {
                    networkInterface.put("wlanIndexes", wirelessNetwork.wlanIndex);
                }
                else if ((wirelessNetwork.wlanIndexes != null) && (!wirelessNetwork.wlanIndexes.isEmpty()))
                {
                    JSONArray vap_interfaces = new JSONArray();
                    for (int i2 = 0; i2 < wirelessNetwork.wlanIndexes.size(); i2++) {
                        vap_interfaces.put(i2, wirelessNetwork.wlanIndexes.get(i2));
                    }

                    networkInterface.put("wlanIndexes", vap_interfaces);
                }
                else
                {
                    networkInterface.put("wlanIndexes", wirelessNetwork.wlanIndex);
                }

                radioContainer.put("wirelessNetworkKey", networkInterface);
                radioContainer.put("name", wirelessNetwork.networkName.trim());
                radioContainer.put("networkType", wirelessNetwork.networkType);
                security.put("securityType", wirelessNetwork.securityType);
                security.put("wepKey", wirelessNetwork.wepKey);
                security.put("wpaPassphrase", wirelessNetwork.passphrase.trim());

                radioContainer.put("security", security);
                JSONObject deviceEntry = new JSONObject();
                deviceEntry.put("radioSettings", subobject);
                deviceEntry.put("wirelessNetwork", radioContainer);

                // indexOf returns the position of the first equal element, so entries keep list
                // order. A network equal to an earlier one overwrites that earlier slot.
                wlRootArray.put(this.networks.indexOf(wirelessNetwork), deviceEntry);
            }

            wlRoot.put("wirelessDevices", wlRootArray);
            // managedTogether, connected and dataStatus are copied from the last cached wireless
            // LAN response; when nothing is cached, these three keys are left out.
            if (AppPrefs.getWifiWirelessLan(paramContext) != null)
            {
                WirelessLanApi helper = new WirelessLanApi();
                DeviceList oldData = helper.parseWirelessLan(paramContext, AppPrefs.getWifiWirelessLan(paramContext));
                wlRoot.put("managedTogether", oldData.managedTogether);
                wlRoot.put("connected", oldData.connected);
                wlRoot.put("dataStatus", oldData.dataStatus);

            }
            wlroot.put("wirelessLan", wlRoot);
            requestParams.put("wirelessLanRequest", wlroot);

        }
        catch (JSONException localJSONException)
        {
            localJSONException.getMessage();
            DiagnosticLog.logParseError();
        }
        setBody("application/json; charset=utf-8", requestParams.toString());
    }
}

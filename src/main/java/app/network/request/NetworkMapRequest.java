/*
 * Fetches the network map with a GET whose path depends on the account type. It caches the raw
 * JSON through AppPrefs and parses it with NetworkMapParser into a NetworkStatus. A 200 with JSON
 * gives SUCCESS, 401 or 403 gives SESSION_INVALID, and anything else gives API_ERROR with a
 * message looked up by status code.
 */
package app.network.request;

import android.content.Context;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.logging.DiagnosticLog;
import app.network.api.NetworkMapParser;
import app.network.model.NetworkStatus;
import app.payment.error.ErrorCode;
import app.prefs.store.AppPrefs;
import e.f.net.ApiResult;
import e.f.net.ApiResult.ResultCode;
import e.f.net.TemplatedRequest;

public class NetworkMapRequest extends TemplatedRequest {

    public NetworkMapRequest() {
        super("d", "d", "d");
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

            String jsonString = response.readBodyAsString();
            // The body is cached before parsing, so the stored copy does not depend on what the
            // parser returns.
            AppPrefs.setWifiNetworkMap(context, jsonString);
            NetworkStatus resultObj = new NetworkMapParser().parseNetworkMap(jsonString);
            apiResult = new ApiResult<>(ResultCode.SUCCESS, "", resultObj);
        } else if ((statusCode == 403) || (statusCode == 401)) {
            String errorMsg = context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId);
            apiResult = new ApiResult<>(ResultCode.SESSION_INVALID, errorMsg, null);
        } else {
            String jsonString = String.valueOf(statusCode);
            // The status code string is the message lookup key, with null as the fallback.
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
        String urlStr = ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.RequestUrlKey.URL_GET_NETWORKMAP_REQUEST, "");
        String networkMap;
        // The account checks run in order, so an account passing both gets "ftth". Only an account
        // failing both gets "legacy".
        if (AccountEntitlements.isFtthAccount(context)) {
            networkMap = "ftth";
        }
        else if (AccountEntitlements.isGatewayAccount(context)) {
            networkMap = "alticeone";
        }
        else {
            networkMap = "legacy";
        }
        // Every "{USER}" token is replaced, and the braces are escaped because replaceAll takes a
        // regex. For a legacy account, ".../{USER}/map" becomes ".../legacy/map". A URL without
        // the token stays unchanged.
        urlStr = urlStr.replaceAll("\\{USER\\}", networkMap);
        setMethod(urlStr, HttpMethod.HTTP_GET);
    }

}

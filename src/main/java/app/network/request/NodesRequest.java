/*
 * Fetches the mesh network nodes with a GET to the configured endpoint, sending the session id
 * header. It caches the raw JSON via AppPrefs and returns the list built by
 * MeshNodeApi.parseMeshNodes. A 200 with JSON gives SUCCESS, 401 or 403 gives SESSION_INVALID, and
 * anything else gives API_ERROR.
 */
package app.network.request;

import android.content.Context;

import java.util.ArrayList;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.logging.DiagnosticLog;
import app.network.api.MeshNodeApi;
import app.payment.error.ErrorCode;
import app.prefs.store.AppPrefs;
import e.f.net.ApiResult;
import e.f.net.ApiResult.ResultCode;
import e.f.net.TemplatedRequest;

/**
 * A request to get the network nodes.
 */
public class NodesRequest extends TemplatedRequest {

    public NodesRequest() {
        super("g", "g", "g");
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
            // The body is cached under the network point key before parsing, so it is stored
            // whatever the parser returns.
            AppPrefs.setWifiNetworkPoint(context, jsonString);
            // The list is a raw ArrayList, so its element type is whatever parseMeshNodes adds and
            // callers must cast on read.
            ArrayList resultObj = new MeshNodeApi().parseMeshNodes(context, jsonString);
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
        // The configured URL is used with no substitution, with "" as the fallback.
        String urlStr = ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.RequestUrlKey.URL_GET_NODES_REQUEST, "");
        setMethod(urlStr, HttpMethod.HTTP_GET);
    }

}

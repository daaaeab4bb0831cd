/*
 * Reads the current service status for the account and returns it as a NamePair of status and
 * message. The endpoint comes from a string resource with three placeholders filled in, not from
 * ConfigHelper. The JSON body is parsed inline and not cached.
 */
package app.network.request;

import android.content.Context;

import com.optimum.lbsaopt.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.logging.DiagnosticLog;
import app.network.api.ScheduleApi;
import app.json.JsonHelper;
import app.network.model.NamePair;
import app.payment.error.ErrorCode;
import e.f.net.ApiResult;
import e.f.net.ApiResult.ResultCode;
import e.f.net.TemplatedRequest;

/**
 * Get current service status request
 */
public class ServiceAlertRequest extends TemplatedRequest {

    public ServiceAlertRequest() {
        super("h", "h", "h");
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
            JsonHelper parser = new ScheduleApi();

            String jsonString = response.readBodyAsString();
            NamePair resultObj = new NamePair();
            // For {"outageResponse":{"outageStatus":"X","outageMessage":"Y"}}, first is "X" and
            // second is "Y". A missing field gives "".
            try {

                JSONObject mainObj = new JSONObject(jsonString);

                //Top level items
                mainObj = parser.optJsonObject(mainObj, "outageResponse");

                //Get service status details
                String temp = parser.optString(mainObj, "outageStatus", "");
                resultObj.first = temp;

                temp = parser.optString(mainObj, "outageMessage", "");
                resultObj.second = temp;
            } catch (JSONException ex) {
                // A JSONException, such as a non-JSON body despite the content type, gives a null
                // result that is still reported as SUCCESS.
                resultObj =  null;                               //If anything errored, null the object
                ex.getMessage();
                DiagnosticLog.logError();
            }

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
        final String USER_DOMAIN = "ws.provider.example";
        final String USER_CONTEXT = "broker-ws";

        String urlStr = context.getString(R.string.url_getServiceAlert_api);
        // Each placeholder is replaced wherever it occurs, and the braces are escaped because
        // replaceAll treats its pattern as a regex.
        urlStr = urlStr.replaceAll("\\{DOMAIN\\}", USER_DOMAIN);
        urlStr = urlStr.replaceAll("\\{CONTEXT\\}", USER_CONTEXT);
        // The EOID comes from the cached account entitlements, which makes the URL specific to the
        // account.
        String eoid = AccountEntitlements.getEoid(context);
        urlStr = urlStr.replaceAll("\\{EOID\\}", eoid);
        setMethod(urlStr, HttpMethod.HTTP_GET);
    }

}

/*
 * Fetches the routers for the signed-in account with a GET. The endpoint is read from ConfigHelper
 * and extended with fields from the cached user profile, and the session id goes into a header.
 * handleFailure turns every response, not only failures, into an ApiResult. A 200 JSON reply is
 * returned as an unparsed string.
 */
package app.network.request;

import android.content.Context;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.billing.items.UserProfile;
import app.logging.DiagnosticLog;
import app.payment.error.ErrorCode;
import e.f.net.ApiResult;
import e.f.net.ApiResult.ResultCode;
import e.f.net.TemplatedRequest;

/**
 * Get all routers request for selected Account Number
 */
public class AllRoutersRequest extends TemplatedRequest {

    public AllRoutersRequest() {
        super("c", "c", "c");
    }

    @Override
    public ApiResult handleFailure(Context context, Response response) {
        ApiResult apiResult;

        // There are three outcomes. A 200 with a JSON content type gives SUCCESS with the raw
        // body, and 401 or 403 gives SESSION_INVALID with a localized message. Anything else,
        // including a 200 without JSON, gives API_ERROR.
        int statusCode = response.httpResponse.statusCode;
        String cType = response.getContentType();
        if ((statusCode == 200) && cType.contains("json")) {

            String jsonString = response.readBodyAsString();

            //Log the output
            DiagnosticLog.logDebug();

            apiResult = new ApiResult<>(ResultCode.SUCCESS, "", jsonString);
        } else if ((statusCode == 403) || (statusCode == 401)) {
            String errorMsg = context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId);
            apiResult = new ApiResult<>(ResultCode.SESSION_INVALID, errorMsg, null);
        } else {
            // The status code itself, e.g. "500", is the lookup key for the error message, with
            // null as the fallback.
            String jsonString = String.valueOf(statusCode);
            String errorMsg = ConfigHelper.getErrorMessageOrDefault(context, jsonString, null);
            apiResult = new ApiResult<>(ResultCode.API_ERROR, errorMsg, null);
        }
        return (apiResult);
    }

    @Override
    public void setupHeaders(Context context) {
        String sessionId = AccountEntitlements.getSessionId(context);
        // The session id is sent as the "X-OOL-Session" header through the inherited cacheFlagD
        // map.
        cacheFlagD.put("X-OOL-Session", sessionId);
    }

    @Override
    public void setupParameters(Context context) {

    }

    @Override
    public void setupEndpoint(Context context) {
        String urlStr = ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.RequestUrlKey.URL_GET_ALL_ROUTER_REQUEST, "");
        // The configured URL must end where the account number belongs. With a URL ending in
        // "acct=", account 123, bank X and routing Y, the result ends
        // "acct=123&modType=X&service=Y". An empty URL or a null profile leaves the URL unchanged.
        if (urlStr.length() > 0) {
            UserProfile profile = AccountEntitlements.getUserProfile(context);
            urlStr = urlStr + (profile != null
                    ? profile.paymentInfo.accountNumber + "&modType=" + profile.paymentInfo.bankName + "&service=" + profile.paymentInfo.routingNumber
                    : "");
        }
        setMethod(urlStr, HttpMethod.HTTP_GET);
    }

}

/*
 * Fetches outage information with a GET to the configured endpoint and caches the raw JSON via
 * AppPrefs. It returns a ConnectionWrapper built by OutageParser. It is typed as
 * TemplatedRequest<Object> and uses early returns, with the same three outcomes as the other
 * requests here.
 */
package app.network.request;

import android.content.Context;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.network.api.OutageParser;
import app.network.model.ConnectionWrapper;
import app.payment.error.ErrorCode;
import app.prefs.store.AppPrefs;
import e.f.net.ApiResult;
import e.f.net.ApiResult.ResultCode;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;

public final class OutageRequest extends TemplatedRequest<Object> {

    public OutageRequest() {
        super("e", "e", "e");
    }

    @Override
    public final ApiResult<Object> handleFailure(final Context context, final BaseRequest<Object>.Response response) {
        final int statusCode = response.httpResponse.statusCode;
        final String contentType = response.getContentType();
        if (statusCode == 200 && contentType.contains("json")) {
            final String jsonString = response.readBodyAsString();
            // The body is cached before parsing, so the stored copy does not depend on the parse
            // result.
            AppPrefs.setWifiOutage(context, jsonString);
            final ConnectionWrapper outage = new OutageParser().parseOutage(jsonString);
            return new ApiResult<Object>(ResultCode.SUCCESS, "", outage);
        }
        // With the success case already returned, any status other than 401 or 403 is API_ERROR,
        // including a 200 without JSON. Only 401 or 403 reaches the last line.
        if (statusCode != 403 && statusCode != 401) {
            return new ApiResult<Object>(ResultCode.API_ERROR, ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(statusCode), null), null);
        }
        return new ApiResult<Object>(ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
    }
    
    @Override
    public final void setupHeaders(final Context context) {
        // Sends the session id as the "X-OOL-Session" header.
        this.cacheFlagD.put("X-OOL-Session", AccountEntitlements.getSessionId(context));
    }
    
    @Override
    public final void setupParameters(final Context context) {
    }
    
    @Override
    public final void setupEndpoint(final Context context) {
        // The configured URL is used as is, with "" as the fallback.
        this.setMethod(ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.RequestUrlKey.URL_OUTAGE_REQUEST, ""), HttpMethod.HTTP_GET);
    }
}

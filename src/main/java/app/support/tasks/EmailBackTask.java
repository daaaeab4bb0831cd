/*
 * Sends a POST asking for an email-back on a service issue and turns the reply into a
 * ServiceIssue. setupParameters builds a "getEmailBackRequest" body from the user id plus the
 * ServiceIssue's account number, description and email id, setupEndpoint reads the URL from
 * configuration, and handleFailure maps the HTTP status and body to an ApiResult. The ServiceIssue
 * given to the constructor is read by setupParameters, so it must be set by then.
 */
package app.support.tasks;

import android.content.Context;
import android.text.TextUtils;

import app.payment.error.ErrorCode;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import e.f.net.ApiResult;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;
import e.f.h.callback.ServiceIssue;
import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Request that submits an email-back request.
 */
public class EmailBackTask extends TemplatedRequest<ServiceIssue> {

    public ServiceIssue request;

    /**
     * Constructor used to initialize request params.
     *
     * @param request Object holding request params.
     */
    public EmailBackTask(ServiceIssue request) {
        super("c", "c", "c");
        this.request = request;
    }

    @Override
    public void setupParameters(Context context) {
        JSONObject json = new JSONObject();
        JSONObject interactionRequest = new JSONObject();
        try {
            // The user id comes from AccountEntitlements for this context, not from the request
            // object.
            interactionRequest.put("userID", AccountEntitlements.getUserId(context));
            interactionRequest.put("accountNumber", !TextUtils.isEmpty(request.accountNumber) ? request.accountNumber : "");
            interactionRequest.put("description", !TextUtils.isEmpty(request.description) ? request.description : "");
            interactionRequest.put("emailID", !TextUtils.isEmpty(request.emailId) ? request.emailId : "");
            json.put("getEmailBackRequest", interactionRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setBody("application/json; charset=utf-8", json.toString());
    }

    @Override
    public void setupEndpoint(Context context) {
        String url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_EMAIL_BACK_REQUEST, "");
        setMethod(url, BaseRequest.HttpMethod.HTTP_POST);
    }

    @Override
    public void setupHeaders(Context context) {
    }

    /**
     * SneakyThrows lets a JSONException escape undeclared, for example when the reply lacks
     * "status", "errorCode" or "errorMessage".
     */
    @SneakyThrows
    @Override
    public ApiResult<ServiceIssue> handleFailure(Context context, BaseRequest<ServiceIssue>.Response httpResponse) {

        int code = httpResponse.httpResponse.statusCode;
        final String contentType = httpResponse.getContentType();

        if ((code == HttpURLConnection.HTTP_OK) && (contentType.contains("json"))) {
            String body = null;
            JSONObject jsonResponse = null;
            httpResponse.toString();
            DiagnosticLog.logDebug();
            ServiceIssue res = new ServiceIssue();
            body = httpResponse.readBodyAsString();
            JSONObject json = new JSONObject(body);
            jsonResponse = null;
            if (json.has("getEmailBackResponse")) {
                jsonResponse = json.getJSONObject("getEmailBackResponse");
            }
            if (jsonResponse != null) {
                // All three fields are required; a reply reporting an error still yields SUCCESS,
                // with errorCode and errorMessage carried in the ServiceIssue for the caller to
                // inspect.
                res.mStatus = jsonResponse.getString("status");
                res.errorCode = jsonResponse.getString("errorCode");
                res.errorMessage = jsonResponse.getString("errorMessage");
                return new ApiResult<>(ApiResult.ResultCode.SUCCESS, "", res);
            } else {
                // A JSON reply without "getEmailBackResponse" is an API error whose message is
                // looked up by the code, here "200".
                return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(code), null), null);
            }
        } else if (code == HttpURLConnection.HTTP_FORBIDDEN || code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // 401 and 403 both mean the session is no longer valid.
            return new ApiResult<>(ApiResult.ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        }
        // Every other status uses the same message lookup as a missing wrapper, e.g. "500" for a
        // server error.
        return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(code), null), null);
    }
}

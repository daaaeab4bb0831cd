/*
 * Sends a POST that records a customer interaction built from a CallbackResponse, and turns the
 * reply back into a CallbackResponse. setupParameters wraps the request fields in an
 * "addInteractionRequest" JSON body, setupEndpoint takes the URL from configuration, and
 * handleFailure maps the HTTP status and body to an ApiResult. The request passed to the
 * constructor is read later by setupParameters, so it must be non-null by then.
 */
package app.support.tasks;

import android.content.Context;
import android.text.TextUtils;

import app.payment.error.ErrorCode;
import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;
import e.f.net.ApiResult;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;
import e.f.h.callback.CallbackResponse;
import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Request that adds a customer interaction.
 */
public class AddInteractionTask extends TemplatedRequest<CallbackResponse> {

    public CallbackResponse request;

    /**
     * Constructor used to initialize request params.
     *
     * @param request Object holding request params.
     */
    public AddInteractionTask(CallbackResponse request) {
        super("a", "a", "a");
        this.request = request;
    }

    @Override
    public void setupParameters(Context context) {
        JSONObject json = new JSONObject();
        JSONObject addInteractionRequest = new JSONObject();
        try {
            // Null or empty text fields are sent as "" so each key is always present; phoneNumber
            // instead comes from the object's own getter.
            addInteractionRequest.put("Description", !TextUtils.isEmpty(request.description) ? request.description : "");
            addInteractionRequest.put("isEmailCallBack", request.emailCallBack);
            addInteractionRequest.put("emailAddress", !TextUtils.isEmpty(request.emailAddress) ? request.emailAddress : "");
            addInteractionRequest.put("isImmediate", request.immediate);
            addInteractionRequest.put("phoneNumber", request.getPhoneNumber());
            addInteractionRequest.put("timeToken", !TextUtils.isEmpty(request.timeToken) ? request.timeToken : "");
            addInteractionRequest.put("accountNumber", !TextUtils.isEmpty(request.accountNumber) ? request.accountNumber : "");
            json.put("addInteractionRequest", addInteractionRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setBody("application/json; charset=utf-8", json.toString());
    }

    @Override
    public void setupEndpoint(Context context) {
        String url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_ADD_INTERACTION_REQUEST, "");
        setMethod(url, BaseRequest.HttpMethod.HTTP_POST);
    }

    @Override
    public void setupHeaders(Context context) {
    }

    /**
     * SneakyThrows lets a JSONException from parsing the body, or from a missing "status" or
     * "message", escape without a throws clause.
     */
    @SneakyThrows
    @Override
    public ApiResult<CallbackResponse> handleFailure(Context context, BaseRequest<CallbackResponse>.Response httpResponse) {

        int code = httpResponse.httpResponse.statusCode;
        final String contentType = httpResponse.getContentType();

        // Only a 200 reply whose content type contains "json" is parsed; a 200 with text/html
        // falls through to the final API_ERROR.
        if ((code == HttpURLConnection.HTTP_OK) && (contentType.contains("json"))) {
            String body = null;
            JSONObject jsonResponse = null;
            httpResponse.toString();
            DiagnosticLog.logDebug();
            CallbackResponse res = new CallbackResponse();
            body = httpResponse.readBodyAsString();
            JSONObject json = new JSONObject(body);
            jsonResponse = null;
            if (json.has("addInteractionResponse")) {
                jsonResponse = json.getJSONObject("addInteractionResponse");
            }
            if (jsonResponse != null) {
                res.status = jsonResponse.getString("status");
                res.message = jsonResponse.getString("message");
                // confirmationNumber is optional and defaults to "", while status and message must
                // be present.
                res.confirmationNumber = jsonResponse.has("confirmationNumber") ? jsonResponse.getString("confirmationNumber") : "";
                return new ApiResult<>(ApiResult.ResultCode.SUCCESS, "", res);
            } else {
                // A JSON reply without "addInteractionResponse" is an API error whose message is
                // looked up by the code, here "200".
                return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(code), null), null);
            }
        } else if (code == HttpURLConnection.HTTP_FORBIDDEN || code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return new ApiResult<>(ApiResult.ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        }
        // Any other status, such as 500, gives API_ERROR with the configured dialog message for
        // "500".
        return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorDialogMessage(context, String.valueOf(code), null), null);
    }
}

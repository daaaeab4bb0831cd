/*
 * Fetches the expected wait time and the callback time slots and returns them in a QueueStatus.
 * setupParameters sends the company-name string resource and the saved bill account under
 * "ewtRequest", setupEndpoint reads the URL from configuration, and handleFailure parses
 * "ewtResponse" with an AppointmentParser. Unlike a thrown parse error, a JSONException while
 * reading the reply is caught here and turned into API_ERROR.
 */
package app.support.tasks;

import android.content.Context;

import com.optimum.lbsaopt.R;

import app.payment.error.ErrorCode;
import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;
import e.f.net.ApiResult;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;
import app.prefs.store.AppPrefs;
import app.appointment.parse.AppointmentParser;
import e.f.h.callback.QueueStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Request that fetches the expected wait time and the available callback time slots.
 */
public class EwtTask extends TemplatedRequest {

    public EwtTask(QueueStatus requestIssue) {
        super("b", "b", "b");
    }

    @Override
    public void setupParameters(Context context) {
        JSONObject json = new JSONObject();
        JSONObject ewtRequest = new JSONObject();
        try {
            ewtRequest.put("source", context.getString(R.string.company_name));
            // The account number is read from AppPrefs rather than from the constructor argument.
            ewtRequest.put("accountNum", AppPrefs.getBillAccount(context));
            json.put("ewtRequest", ewtRequest);

        } catch (JSONException e) {
            // A JSON error is only printed; the body is still sent, and is "{}" if the error came
            // before the wrapper was added.
            e.printStackTrace();
        }
        setBody("application/json; charset=utf-8", json.toString());
    }

    @Override
    public void setupEndpoint(Context context) {
        String url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_EWT_REQUEST, "");
        setMethod(url, BaseRequest.HttpMethod.HTTP_POST);
    }

    @Override
    public void setupHeaders(Context context) {
    }

    @Override
    public ApiResult<QueueStatus> handleFailure(Context context, BaseRequest.Response httpResponse) {

        int code = httpResponse.httpResponse.statusCode;
        final String contentType = httpResponse.getContentType();

        if ((code == HttpURLConnection.HTTP_OK) && (contentType.contains("json"))) {
            String body = null;
            JSONObject jsonResponse;
            httpResponse.toString();
            DiagnosticLog.logDebug();
            AppointmentParser parser = new AppointmentParser();
            QueueStatus appData = null;
            body = httpResponse.readBodyAsString();
            try {
                JSONObject json = new JSONObject(body);
                jsonResponse = null;
                appData = new QueueStatus();
                if (json.has("ewtResponse")) {
                    jsonResponse = json.getJSONObject("ewtResponse");
                } else {
                    // A missing wrapper becomes an empty object so the optional fields fall back
                    // to ""; the slot lookup below then throws, so the call still ends in
                    // API_ERROR.
                    jsonResponse = new JSONObject();
                }
                // The wait time is read through the parser with "" given as the fallback.
                appData.waitingTime = parser.optString(jsonResponse, "ewt", "");
                appData.status = jsonResponse.has("ewtSuccess") ? jsonResponse.getString("ewtSuccess") : "";
                appData.message = jsonResponse.has("errorMessage") ? jsonResponse.getString("errorMessage") : "";
                // "callbackAvailableTimeSlots" is required: getJSONArray throws when it is absent
                // or not an array, and the catch turns that into API_ERROR.
                final JSONArray arr = jsonResponse.getJSONArray("callbackAvailableTimeSlots");
                if (arr != null) {
                    appData.items = parser.parseCallTimes(arr);
                }
            } catch (JSONException e) {
                e.getMessage();
                // Any parse error drops the partly filled QueueStatus and looks up the dialog
                // message by code, here "200".
                return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorDialogMessage(context, String.valueOf(code), null), null);
            }
            // SUCCESS is returned only when the whole reply was parsed.
            return new ApiResult<>(ApiResult.ResultCode.SUCCESS, "", appData);
        } else if (code == HttpURLConnection.HTTP_FORBIDDEN || code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // 401 and 403 both mean the session is no longer valid.
            return new ApiResult<>(ApiResult.ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        }
        // Any other status, such as 500, gives API_ERROR with the configured dialog message for
        // that code.
        return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorDialogMessage(context, String.valueOf(code), null), null);
    }

}

/*
 * Downloads the FAQ list for the current user type and writes each category's array into the local
 * FAQ database. setupEndpoint fills the {SITE}, {USER}, {VERSION} and {STREAM} placeholders of the
 * configured URL. handleFailure parses a 200 JSON reply and inserts the billing, internet, phone
 * and tv arrays in that order through FaqDatabaseWriter. It returns SUCCESS with an empty list,
 * SESSION_INVALID for 401 or 403, and API_ERROR for any other status or for a JSON error.
 */
package app.support.content;

import android.content.Context;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.billing.items.UserProfile;
import app.logging.DiagnosticLog;
import app.payment.error.ErrorCode;
import app.selfhelp.db.FaqDatabaseWriter;

import e.f.net.ApiResult;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqListRequest extends TemplatedRequest {

    public FaqListRequest() {
        super("b", "b", "b");
    }

    @Override
    public void setupHeaders(Context context) {
    }

    @Override
    public void setupParameters(Context context) {
    }

    @Override
    public void setupEndpoint(Context context) {
        String url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_GET_FAQ_REQUEST, "");
        url = url.replaceAll("\\{SITE\\}", "opt");
        // The user checks run in order and the first true one wins; a user who is both ftth and
        // ubee gets "ftth", and one who matches none gets "legacy".
        url = url.replaceAll("\\{USER\\}", AccountEntitlements.isFtthUser(context) ? "ftth" : (AccountEntitlements.isUbeeUser(context) ? "ubee" : (AccountEntitlements.isAlticeOneUser(context) ? "alticeone" : "legacy")));
        // The FAQ API version comes from config, with "" as the default.
        url = url.replaceAll("\\{VERSION\\}", ConfigHelper.getConfig(context, ConfigHelper.ConfigKey.CC_FAQ_API_VERSION, ""));
        UserProfile userProfile = AccountEntitlements.getUserEnrollStatus(context);
        // Becomes "true" only when a profile exists and is enrolled; a null profile gives "false".
        url = url.replaceAll("\\{STREAM\\}", String.valueOf(userProfile == null ? false : userProfile.isEnrolled()));
        setMethod(url, BaseRequest.HttpMethod.HTTP_GET);
    }

    @Override
    public ApiResult handleFailure(Context context, BaseRequest.Response response) {
        int statusCode = response.httpResponse.statusCode;
        String contentType = response.getContentType();

        // success
        if ((statusCode == 200) && contentType.contains("json")) {
            String responseString = response.toString();
            DiagnosticLog.logDebug();

            String jsonData = response.readBodyAsString();
            FaqDatabaseWriter faqDatabaseWriter = new FaqDatabaseWriter(context);

            JSONArray jsonElements = null;
            // stays empty: the sections are written to the database
            ArrayList faqSections = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                JSONObject object = faqDatabaseWriter.optJsonObject(jsonObject, "faqResponse");
                // Billing is the only category checked with hasKey before it is read.
                if (faqDatabaseWriter.hasKey(object, "billing")) {
                    jsonElements = faqDatabaseWriter.optJsonArray(object, "billing");
                }
                if (jsonElements != null) {
                    // The category name passed here tells the writer which section the rows belong
                    // to.
                    faqDatabaseWriter.insertFaqs(jsonElements, "billing");
                }
              // Each read overwrites jsonElements, so each null check tests only the array just
              // read.
              jsonElements  = faqDatabaseWriter.optJsonArray(object, "internet");
                if (jsonElements != null) {
                    faqDatabaseWriter.insertFaqs(jsonElements, "internet");
                }
                jsonElements  = faqDatabaseWriter.optJsonArray(object, "phone");
                if (jsonElements != null) {
                    faqDatabaseWriter.insertFaqs(jsonElements, "phone");
                }
              jsonElements  = faqDatabaseWriter.optJsonArray(object, "tv");
                if (jsonElements != null) {
                    faqDatabaseWriter.insertFaqs(jsonElements, "tv");
                }
           } catch (JSONException e1) {
                e1.printStackTrace();
                // The message is looked up by the status code as text, such as "200".
                return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(statusCode), null), null);
            }
            return new ApiResult<>(ApiResult.ResultCode.SUCCESS, "", faqSections);
        }
        // session invalid
        if ((statusCode == 403) || (statusCode == 401)) {
            return new ApiResult<>(ApiResult.ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        }
        // other error
        return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(statusCode), null), null);
    }

}

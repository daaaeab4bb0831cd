/*
 * Fetches the details of one FAQ article by its id and turns the JSON reply into a FaqConfig with
 * a nested FaqLink. setupEndpoint fills the configured URL template, and handleFailure maps each
 * response to an ApiResult. It gives SUCCESS with the parsed FaqConfig for a 200 JSON reply,
 * SESSION_INVALID for 401 or 403, and API_ERROR for any other status or for a parse error.
 */
package app.support.content;

import android.content.Context;

import app.account.cache.ConfigHelper;
import app.json.JsonHelper;
import app.logging.DiagnosticLog;
import app.payment.error.ErrorCode;
import app.selfhelp.db.FaqTable;
import app.selfhelp.model.FaqConfig;
import app.selfhelp.model.FaqLink;

import e.f.net.ApiResult;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqDetailRequest extends TemplatedRequest {
    /**
     * Substituted for {AID} by replaceAll, so a '$' or '\' in it would be read as a group
     * reference or escape.
     */
    public String faqId;

    public FaqDetailRequest(String faqId) {
        super("a", "a", "a");

        this.faqId = faqId;
    }

    @Override
    public void setupHeaders(Context context) {
    }

    @Override
    public void setupParameters(Context context) {
    }

    @Override
    public void setupEndpoint(Context context) {
        // The template's {SITE} is set to "opt" and {AID} to faqId before the GET is set up.
        String url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_GET_FAQ_DETAILS_REQUEST, "");

        url = url.replaceAll("\\{SITE\\}", "opt");
        url = url.replaceAll("\\{AID\\}", faqId);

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

            JsonHelper jsonHelper = new FaqTable();
            String jsonString = response.readBodyAsString();
            FaqConfig faqConfig = new FaqConfig();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // Values are read from the "faqDetailsResponse" object into FaqConfig: intro into
                // appId, aid into locale, body into region, title into token, flagnew and
                // flagupdated into the two flags, and inactive into enabled.
                JSONObject object = jsonHelper.optJsonObject(jsonObject, "faqDetailsResponse");
                faqConfig.appId = jsonHelper.optString(object, "intro", "");
                faqConfig.locale = jsonHelper.optString(object, "aid", "");
                faqConfig.region = jsonHelper.optString(object, "body", "");
                faqConfig.showNew = jsonHelper.optBoolean(object, "flagnew", false);
                faqConfig.showUpdated = jsonHelper.optBoolean(object, "flagupdated", false);
                faqConfig.enabled = jsonHelper.optBoolean(object, "inactive", false);
                faqConfig.token = jsonHelper.optString(object, "title", "");
                // The "recommended" object becomes the link, with its title as the label and its
                // intro as the url.
                JSONObject object2 = jsonHelper.optJsonObject(object, "recommended");
                FaqLink link = new FaqLink();
                link.label = jsonHelper.optString(object2, "title", "");
                link.url = jsonHelper.optString(object2, "intro", "");
                faqConfig.link = link;
            } catch (JSONException e1) {
                e1.printStackTrace();
                // The message is looked up by the status code as text, so for a 200 reply the
                // lookup key is "200".
                return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(statusCode), null), null);
            }


            return new ApiResult<>(ApiResult.ResultCode.SUCCESS, "", faqConfig);
        }
        // session invalid
        if ((statusCode == 403) || (statusCode == 401)) {
            return new ApiResult<>(ApiResult.ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        }
        // other error
        return new ApiResult<>(ApiResult.ResultCode.API_ERROR, ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(statusCode), null), null);
    }

}

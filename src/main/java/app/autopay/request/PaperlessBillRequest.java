/*
 * Sets up, changes the email of, or cancels paperless billing for an account, as chosen by a
 * PaperlessBillService.PaperlessAction. The action picks the wrapper key and paperBillInd in
 * setupParameters, the configured URL in setupEndpoint, and both the reply key and the expected
 * status string in handleFailure, so these switches must cover the same cases. A 200 JSON reply is
 * always SUCCESS; its Boolean data tells whether responseInfo.status matched the status expected
 * for the action.
 */
package app.autopay.request;

import android.content.Context;
import android.text.TextUtils;

import com.velrato.mybill.request.service.PaperlessBillService;
import com.optimum.lbsaopt.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.autopay.model.NamedParser;
import app.payment.error.ErrorCode;
import e.f.net.BaseRequest;
import e.f.net.ApiResult;
import e.f.net.TemplatedRequest;
import app.prefs.store.AppPrefs;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;

public class PaperlessBillRequest extends TemplatedRequest {

    public String accountNumber;
    public String email;
    public PaperlessBillService.PaperlessAction action;
    public int statementCode;

    public PaperlessBillRequest(String password, String confirmPassword, String acctNum, int statementcode, int action) {
        super("d", "d", "d");
        // The email field takes the constructor's password argument.
        email = password;
        accountNumber = acctNum;
        statementCode = statementcode;
        // The int is used as an ordinal into PaperlessAction.values(), so it must follow the
        // enum's declaration order; a value outside its range throws
        // ArrayIndexOutOfBoundsException.
        PaperlessBillService.PaperlessAction cpaaction = PaperlessBillService.PaperlessAction.values()[action];
        this.action = cpaaction;
    }

    @Override
    public void setupHeaders(Context ctx) {

    }

    @Override
    public void setupParameters(Context context) {
        JSONObject dataToSend = new JSONObject();
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("email", email);
            requestBody.put("mailNotifyInd", true);
            requestBody.put("origPaperBillInd", true);
            requestBody.put("origMailNotifyInd", true);
            // accountNumber here comes from stored preferences; the setup and change branch below
            // may overwrite it with the field value.
            requestBody.put("accountNumber", AppPrefs.getBillAccount(context));
            // origEmail is the stored email for the preferred bill account; on the alternate brand
            // an empty stored email falls back to the default email.
            String baseEmail = AccountEntitlements.getStoredEmail(context, AppPrefs.getBillAccount(context), AppPrefs.getJaltaNiaCode(context));
            if (ConfigHelper.isAlternateBrand(context) && TextUtils.isEmpty(baseEmail)) {
                baseEmail = AccountEntitlements.getDefaultEmail(context);
            }
            requestBody.put("origEmail", baseEmail);

            requestBody.put("system", "Portal");
            switch (action) {
                case SETUP_PAPERLESS_BILL:
                case CHANGE_PAPERLESS_BILL_EMAIL:
                    // Only when the company_name string resource equals this fixed name, ignoring
                    // case, are siteID and statementCode added and accountNumber replaced by the
                    // constructor's value.
                    if (context.getString(R.string.company_name).equalsIgnoreCase("Northwind")) {
                        requestBody.put("siteID", AccountEntitlements.getSiteId(context));
                        requestBody.put("statementCode", statementCode);
                        requestBody.put("accountNumber", accountNumber);
                    }
                    // paperBillInd is false for setup and change and true for cancel, while the
                    // orig flags and mailNotifyInd are always sent as true.
                    requestBody.put("paperBillInd", false);
                    dataToSend.put("setupPaperlessBillingRequest", requestBody);
                    break;
                case CANCEL_PAPERLESS_BILL:
                    requestBody.put("paperBillInd", true);
                    dataToSend.put("cancelPaperlessBillingRequest", requestBody);
                    break;
                // For any other action no wrapper key is added, so the body sent is an empty JSON
                // object.
                default:
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        setBody("application/json; charset=utf-8", dataToSend.toString());
        String requestLog = "Json Reqest body ----" + dataToSend.toString();
        DiagnosticLog.verbose();
    }

    @Override
    public void setupEndpoint(Context context) {
        String url = null;
        switch (action) {
            case SETUP_PAPERLESS_BILL:
            case CHANGE_PAPERLESS_BILL_EMAIL:
                url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_SETUP_PAPERLESS_REQUEST, "");
                break;

            case CANCEL_PAPERLESS_BILL:
                url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_CANCEL_PAPERLESS_REQUEST, "");
                break;
            default:
                break;
        }
        // For an action with no case above, url stays null and is passed to setMethod as it is.
        setMethod(url, BaseRequest.HttpMethod.HTTP_POST);
    }

    @Override
    public ApiResult<Boolean> handleFailure(Context context, BaseRequest.Response response) {
        int code = response.httpResponse.statusCode;
        String contentType = response.getContentType();
        // A 200 reply without a JSON content type goes to the last branch and is reported as
        // API_ERROR.
        if (code == 200 && contentType.contains("json")) {
            new NamedParser("e.f.k.e.a.d");
            boolean status = false;
            String strStatus = null;
            String message = response.readBodyAsString();
            // A body that is no valid JSON is passed on to the caller as thrown.
            JSONObject dataJson;
            try {
                dataJson = new JSONObject (message);
            } catch (JSONException e) {
                throw rethrow(e);
            }
            try {
                JSONObject response_object = null;
                String settingType = "";
                switch (action) {
                    case SETUP_PAPERLESS_BILL:
                    case CHANGE_PAPERLESS_BILL_EMAIL: {
                        settingType = "setupPaperlessBillingResponse";
                    }
                    break;
                    case CANCEL_PAPERLESS_BILL: {
                        settingType = "cancelPaperlessBillingResponse";
                    }
                }

                // The reply is read only from the wrapper key matching the action; if it is
                // absent, strStatus stays null and status ends false.
                if (dataJson.has(settingType)) {
                    response_object = dataJson.getJSONObject(settingType);
                }
                if (response_object != null) {
                    JSONObject responseInfoObject = null;
                    if (response_object.has("responseInfo"))
                        responseInfoObject = response_object.getJSONObject("responseInfo");
                    if (responseInfoObject != null) {
                        // getBoolean throws when success is missing or not a boolean, and since
                        // getString comes after it, the status is then never read.
                        responseInfoObject.getBoolean("success");
                        strStatus = responseInfoObject.getString("status");
                    }
                }
            } catch (Exception e) {
                // Errors while reading the reply are logged and ignored, leaving strStatus as it
                // was, so the result is still SUCCESS with status false.
                e.getMessage();
                DiagnosticLog.error();
            }
            String strToMatch = strStatus != null ? strStatus : "";
            switch (action) {
                case SETUP_PAPERLESS_BILL:
                case CHANGE_PAPERLESS_BILL_EMAIL: {
                    // A setup reply with status PAPERLESS_ACTIVATED gives true; a cancel reply
                    // with that same status gives false.
                    status = strToMatch.equals("PAPERLESS_ACTIVATED") ? true : false;
                }
                break;
                case CANCEL_PAPERLESS_BILL: {
                    DiagnosticLog.verbose();
                    status = strToMatch.equals("PAPERLESS_CANCELLED") ? true : false;
                    String successLog = "isSucces" + status;
                }
            }

            // The message carries the raw status, or "" when none was read, so a caller can tell
            // why status was false.
            return new ApiResult<>(ApiResult.ResultCode.SUCCESS, strStatus != null ? strStatus : "", status);
        } else if (code == 403 || code == 401) {
            return new ApiResult<Boolean>(ApiResult.ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        } else {
            String errorMsg = ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(code), null);
            return new ApiResult<Boolean>(ApiResult.ResultCode.API_ERROR, errorMsg, null);
        }
    }

    // Throws the given exception unchanged, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

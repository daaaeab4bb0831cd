/*
 * Requests the bill-pay account list for a set of account numbers and parses the reply into a
 * UserAccounts. setupParameters wraps the numbers, site id and fixed fields under billPayRequest,
 * setupEndpoint posts to the configured my-bill URL, and handleFailure maps the HTTP status to
 * SUCCESS, SESSION_INVALID or API_ERROR. accountNumber is not sent; it only seeds the
 * AccountListParser whose companyId labels the result.
 */
package app.autopay.request;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.autopay.model.AccountListParser;
import app.billing.items.UserAccounts;
import app.payment.error.ErrorCode;
import e.f.net.BaseRequest;
import e.f.net.ApiResult;
import e.f.net.TemplatedRequest;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;

public class BillPayRequest extends TemplatedRequest<UserAccounts> {

    /**
     * Sent as a JSON array under the key accountNumber; the single accountNumber below is used
     * only when parsing the reply.
     */
    public ArrayList<String> accountNumbers;
    public String accountNumber;

    public BillPayRequest(String accountNum, ArrayList<String> actNums) {
        super("a", "a", "a");
        accountNumber = accountNum;
        accountNumbers = actNums;
    }

    @Override
    public void setupHeaders(Context context) {
        //No headers required.
    }

    @Override
    public void setupParameters(Context context) {
        JSONObject dataToSend = new JSONObject();
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("accountNumber", new JSONArray(accountNumbers));
            // The site id is sent as a string, e.g. 12 becomes "12", while accountType is sent as
            // the number 0.
            requestBody.put("siteID", String.valueOf(AccountEntitlements.getSiteId(context)));
            requestBody.put("csrID", "");
            requestBody.put("system", "Portal");
            requestBody.put("accountType", 0);
            dataToSend.put("billPayRequest", requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setBody("application/json; charset=utf-8", dataToSend.toString());
    }

    @Override
    public void setupEndpoint(Context context) {
        String url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_MY_BILL_REQUEST, "");
        setMethod(url, BaseRequest.HttpMethod.HTTP_POST);
    }

    @Override
    public ApiResult<UserAccounts> handleFailure(Context context, BaseRequest<UserAccounts>.Response response) {
        int code = response.httpResponse.statusCode;
        String contentType = response.getContentType();

        // A 200 reply whose content type lacks "json" falls through to the last branch and is
        // reported as API_ERROR with the message configured for "200".
        if (code == 200 && contentType.contains("json")) {
            response.toString();
            DiagnosticLog.debug();
            UserAccounts mtwBill = null;
            AccountListParser bParser = new AccountListParser(accountNumber);
            String message = response.readBodyAsString();
            JSONObject dataJson;
            try {
                dataJson = new JSONObject(message);
                String companyId = bParser.companyId;
                UserAccounts userAccounts = new UserAccounts(companyId);
                JSONObject responseJson;
                // A missing billPayResponse is treated as an empty object, so the result still
                // succeeds, with displayType "" and accounts left as the UserAccounts constructor
                // set them.
                if (dataJson.has("billPayResponse")) {
                    responseJson = dataJson.getJSONObject("billPayResponse");
                } else {
                    responseJson = new JSONObject();
                }
                userAccounts.displayType = bParser.optString(responseJson, "displayType", "");
                JSONArray jUserAccounts = bParser.optJsonArray(responseJson, "accounts");
                // Without an accounts array the accounts field is not assigned at all.
                if (jUserAccounts != null) {
                    userAccounts.accounts = bParser.parseAccounts(jUserAccounts);
                }
                mtwBill = userAccounts;
            } catch (JSONException e) {
                e.getMessage();
                DiagnosticLog.error();
                String errorMsg = ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(code), null);
                return new ApiResult<>(ApiResult.ResultCode.API_ERROR, errorMsg, null);
            }

            // A body that failed to parse is returned above as API_ERROR.
            return new ApiResult<>(ApiResult.ResultCode.SUCCESS, "", mtwBill);

        } else if (code == 403 || code == 401) {
            // Both 401 and 403 are treated as an invalid session and use the shared
            // session-invalid string resource rather than any server message.
            return new ApiResult<>(ApiResult.ResultCode.SESSION_INVALID, context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
        } else {
            // Any other status gets the configured message whose key is the status code as text.
            String errorMsg = ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(code), null);
            return new ApiResult<>(ApiResult.ResultCode.API_ERROR, errorMsg, null);
        }
    }
}

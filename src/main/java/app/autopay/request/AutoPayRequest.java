/*
 * Sends a POST whose JSON body is built from a BillingAccount, which carries the payment-method
 * and schedule details, and from an Account, which carries the current billing flags. It then maps
 * the HTTP response into an ApiResult carrying a BillPayConfirmation. setupEndpoint,
 * setupParameters and handleFailure each switch on accountInfo.paymentCount on their own, so that
 * value must stay the same between building the request and reading its response, or the response
 * wrapper looked up will not match the one sent. setupParameters writes encryptedAccountNumber,
 * which populateRequest then reads.
 */
package app.autopay.request;

import android.content.Context;
import android.text.TextUtils;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.autopay.model.ResponseJsonParser;
import app.billing.items.BillPayConfirmation;
import app.billing.items.BillingAccount;
import app.billing.summary.Account;
import app.logging.DiagnosticLog;
import e.f.net.ApiResult;
import e.f.net.BaseRequest;
import e.f.net.TemplatedRequest;
import app.payment.error.ErrorCode;
import app.prefs.store.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the auto-pay request for one of three flows chosen by accountInfo.paymentCount: 0 opt in,
 * 1 update, 2 opt out. The endpoint, the body wrapper key and the response wrapper key all follow
 * that same value.
 */
public class AutoPayRequest extends TemplatedRequest {

    /**
     * Source of nearly every request field. Its getters go under JSON keys unlike their names, for
     * example getReferenceNumber goes to state and getStatus goes to zip, so the key string is
     * what fixes each value's meaning in the body.
     */
    public BillingAccount accountInfo;
    public Context context;//parent context
    public String plainAccountNumber;

    /**
     * Supplies mailNotifyInd, enrollPaperlessFlag and amountDue. The opt-in and update flows read
     * it, so it must be non-null for them; the opt-out flow never touches it.
     */
    public Account account;

    /**
     * Stays empty until setupParameters copies plainAccountNumber into it. populateRequest sends
     * it as paymentAccountNumber for CC payments.
     */
    public String encryptedAccountNumber = "";

    public AutoPayRequest(Context context1, BillingAccount accountInfo, String apiKey, String env, String catalyst, Account account, String plainAccountNumber) {
        super("f", "f", "f");
        this.context = context1;
        this.accountInfo = accountInfo;
        this.account = account;
        this.plainAccountNumber = plainAccountNumber;
    }

    @Override
    public void setupEndpoint(Context context) {
        String url = null;

        // A paymentCount other than 0, 1 or 2 matches no case, so url is still null when it is
        // handed to setMethod.
        switch (accountInfo.paymentCount) {

            case 0: // opt in

                url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_OPTIN_AUTO_PAYMENT_REQUEST,"");
                break;

            case 1: // update

                url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_UPDATE_AUTO_PAYMENT_REQUEST,"");
                break;

            case 2: // opt out

                url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_OPTOUT_AUTO_PAYMENT_REQUEST,"");
                break;
        }
        setMethod(url, BaseRequest.HttpMethod.HTTP_POST);
    }

    @Override
    public void setupParameters(Context context) {

        JSONObject requestJson = new JSONObject();
        try {
            String accountNumber = accountInfo.companyName;

            String cardType = "";

            String encryptMessage = "********** Encrypt string " + (accountNumber == null ? "" : accountNumber);
            DiagnosticLog.logEvent();

            // Must run before populateRequest is called below, since populateRequest reads this
            // field for CC payments.
            encryptedAccountNumber = plainAccountNumber;

            String encryptedMessage = "********** Encrypted string " + encryptedAccountNumber;

            if (accountInfo != null) {
                // Maps getMaskedNumber, given as a full name or a single letter, to a one-letter
                // card type: "VISA" and "V" both give "V", and "AMEX" gives "A". Any other value,
                // or an empty one, leaves cardType as the empty string.
                if (!TextUtils.isEmpty(accountInfo.getMaskedNumber())) {

                    if (accountInfo.getMaskedNumber().equals("VISA") || accountInfo.getMaskedNumber().equals("V")) {
                        cardType = "V";
                    }

                    if (accountInfo.getMaskedNumber().equals("MASTERCARD") || accountInfo.getMaskedNumber().equals("M")) {
                        cardType = "M";
                    }

                    if (accountInfo.getMaskedNumber().equals("DISCOVER") || accountInfo.getMaskedNumber().equals("D")) {
                        cardType = "D";
                    }

                    if (accountInfo.getMaskedNumber().equals("AMEX") || accountInfo.getMaskedNumber().equals("A")) {
                        cardType = "A";
                    }
                }
            }

            JSONObject tmpJson = new JSONObject();
            // Every flow's body carries system=Portal. Each flow then adds its own keys and is
            // wrapped under a flow-specific key; for example, paymentCount 1 yields
            // {"updateAutoPaymentRequest":{...}}.
            tmpJson.put("system", "Portal");
            switch (accountInfo.paymentCount) {

                case 0: // opt in
                    // payDate comes from the device clock in the default time zone, written as a
                    // two-digit day, a two-digit month and a four-digit year separated by slashes.
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    String date = format.format(calendar.getTime());
                    populateRequest(context, tmpJson, cardType);
                    tmpJson.put("payDate", date);
                    tmpJson.put("mailNotifyInd", account.mailNotifyInd);
                    // The paper-bill indicator is the inverse of the paperless flag:
                    // enrollPaperlessFlag true sends paperBillInd false.
                    tmpJson.put("paperBillInd", !account.enrollPaperlessFlag);
                    // isUpdatePrefComm is false only when the stored email equals
                    // accountInfo.getDueDate(), which is the same value populateRequest sends as
                    // email. Any difference sends true.
                    if (AccountEntitlements.getSavedEmail(this.context, AppPrefs.getBillAccount(this.context),
                            AppPrefs.getJaltaNiaCode(this.context)).equals(accountInfo.getDueDate()))
                        tmpJson.put("isUpdatePrefComm", false);
                    else
                        tmpJson.put("isUpdatePrefComm", true);
                    requestJson.put("optInAutoPaymentRequest", tmpJson);
                    break;
                case 1: // update
                    populateRequest(context, tmpJson, cardType);
                    // The update flow always flags a preference change and never flags a cap
                    // change, whatever the inputs.
                    tmpJson.put("isUpdatePrefComm", true);
                    tmpJson.put("hasCapChanged", false);
                    requestJson.put("updateAutoPaymentRequest", tmpJson);
                    break;
                case 2: // opt out
                    // The opt-out flow skips populateRequest, so it sends no payment-method,
                    // amount or schedule keys. It sends only the two removal flags and the account
                    // number from preferences.
                    tmpJson.put("removeScheduledInd", true);
                    tmpJson.put("unregisterAutoPayInd", true);
                    tmpJson.put("accountNumber", AppPrefs.getBillAccount(this.context));
                    requestJson.put("optOutAutoPaymentRequest", tmpJson);

                    break;
            }

        } catch (JSONException e) {
            // A JSON failure is only printed, and the body is still set below. If the failure came
            // before the wrapper key was added, the body is just {}.
            e.printStackTrace();
        }


        setBody("application/json; charset=utf-8", requestJson.toString());
    }

    /**
     * Writes payment-method, amount and schedule keys into the given object in place and returns
     * that same object. Because it catches its own JSONException, a failed put skips the remaining
     * keys without notice, and the caller still sends whatever was added.
     */
    public final JSONObject populateRequest(Context context, JSONObject requestJson, String cardType) {
        try {
            requestJson.put("cardType", cardType);
            requestJson.put("expDate", !TextUtils.isEmpty(accountInfo.accountId) ? accountInfo.accountId : "");
            // The address and methodType keys are left out, not sent empty, when their source
            // value is empty.
            if (!TextUtils.isEmpty(accountInfo.getDescription()))
                requestJson.put("addrLine1", accountInfo.getDescription());
            if (!TextUtils.isEmpty(accountInfo.getAccountId()))
                requestJson.put("addrLine2", accountInfo.getAccountId());
            if (!TextUtils.isEmpty(accountInfo.getAccountName()))
                requestJson.put("city", accountInfo.getAccountName());
            if (!TextUtils.isEmpty(accountInfo.getReferenceNumber()))
                requestJson.put("state", accountInfo.getReferenceNumber());
            if (!TextUtils.isEmpty(accountInfo.getStatus()))
                requestJson.put("zip", accountInfo.getStatus());
            if (!TextUtils.isEmpty(accountInfo.getPaymentUrl()))
                requestJson.put("methodType", accountInfo.getPaymentUrl());

            // isDebitCapable is true only when the methodType source is exactly "D", compared
            // case-sensitively.
            if (accountInfo.getPaymentUrl().equals("D"))
                requestJson.put("isDebitCapable", true);
            else
                requestJson.put("isDebitCapable", false);

            // Creating a recurring payment is requested only while something is owed. An amountDue
            // of 0 or below sends false.
            if (account.amountDue > 0)
                requestJson.put("isCreateRecPay", true);
            else
                requestJson.put("isCreateRecPay", false);

            requestJson.put("isImmediate", 1);
            // paymentAccountNumber depends on the display name. CC sends encryptedAccountNumber,
            // BA sends companyName or an empty string, and any other value sends no key.
            if (accountInfo.getDisplayName().equals("CC")) {
                requestJson.put("paymentAccountNumber", encryptedAccountNumber);
            } else if (accountInfo.getDisplayName().equals("BA")) {
                requestJson.put("paymentAccountNumber", accountInfo.companyName == null ? "" : accountInfo.companyName);
            }

            // At most one of capAmount and fixAmount is sent, and a positive longitude wins.
            // Longitude 50 with minimumPayment 20 sends only capAmount 50; if both are 0 or below,
            // neither is sent.
            if (accountInfo.longitude > 0)
                requestJson.put("capAmount", accountInfo.longitude);
            else if (accountInfo.minimumPayment > 0)
                requestJson.put("fixAmount", accountInfo.minimumPayment);

            requestJson.put("routNum", accountInfo.memo == null ? "" : accountInfo.memo);
            requestJson.put("payNickname", accountInfo.getNickname());
            requestJson.put("isTCAccepted", true);
            requestJson.put("isAchAccepted", true);
            // The same latitude value is sent as both the initial and the recurring pay amount.
            requestJson.put("initialPayAmount", accountInfo.latitude);
            requestJson.put("payAmount", accountInfo.latitude);
            requestJson.put("accountNumber", AppPrefs.getBillAccount(context));

            // The schedule keys follow the same precedence. A nonzero failedCount sends only
            // payDaysInAdvance; otherwise a nonzero daysPastDue is sent as both payDayOfMonth and
            // payDay; if both are zero, none is sent.
            if (accountInfo.failedCount != 0) {
                requestJson.put("payDaysInAdvance", accountInfo.failedCount);
            } else if (accountInfo.daysPastDue != 0) {
                requestJson.put("payDayOfMonth", accountInfo.daysPastDue);
                requestJson.put("payDay", accountInfo.daysPastDue);
            }

            requestJson.put("isCreatePayMethod", accountInfo.enabled);
            // A saved method is named by the identifiers it has in the account's payment methods.
            if (!TextUtils.isEmpty(accountInfo.mopCode)) {
                requestJson.put("mopCode", accountInfo.mopCode);
                requestJson.put("mopSequence", accountInfo.mopSequence);
                requestJson.put("callCenterGroupingCode", accountInfo.callCenterGroupingCode);
            }
            requestJson.put("payType", accountInfo.getDisplayName());
            requestJson.put("nameOnAccount", accountInfo.getBillerName());

            requestJson.put("email", accountInfo.getDueDate());
            // The orig keys carry the stored email and the Account's current flags beside the new
            // values above, computed the same way as in setupParameters.
            requestJson.put("origEmail", AccountEntitlements.getSavedEmail(this.context,
                    AppPrefs.getBillAccount(this.context),
                    AppPrefs.getJaltaNiaCode(this.context)));

            requestJson.put("origMailNotifyInd", account.mailNotifyInd);
            requestJson.put("origPaperBillInd", !account.enrollPaperlessFlag);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestJson;
    }

    /**
     * Adds no headers of its own.
     */
    @Override
    public void setupHeaders(Context context) {
    }

    /**
     * Handles every outcome, not only failures. A 200 with a JSON content type that parses gives
     * SUCCESS. 401 and 403 give SESSION_INVALID. Any other status, including a 200 without JSON,
     * gives API_ERROR with the configured message for that status code.
     */
    @Override
    public ApiResult<BillPayConfirmation> handleFailure(Context context, BaseRequest.Response response) {
        int resultCode = response.httpResponse.statusCode;
        String contentType=response.getContentType();
        if (resultCode == 200 && contentType.contains("json")) {
            BillPayConfirmation model = new BillPayConfirmation();
            response.toString();
            DiagnosticLog.logDebug();
            ResponseJsonParser jParser = new ResponseJsonParser();
            // Must be the same paymentCount the body was built with, since it chooses which
            // response wrapper is read.
            int requestCount = accountInfo.paymentCount;
            //parse data from json string based on flow.

            String text = response.readBodyAsString();
            try {
                JSONObject jObj = new JSONObject(text);
                JSONObject responseObject = null;
                switch (requestCount) {
                    case 0: // opt in
                        responseObject = jObj.getJSONObject("optInAutoPaymentResponse");
                        break;
                    case 1: // update
                        responseObject = jObj.getJSONObject("updateAutoPaymentResponse");
                        break;
                    case 2: // opt out
                        responseObject = jObj.getJSONObject("optOutAutoPaymentResponse");
                        break;
                }
                model.confirmNumber = jParser.optString(responseObject, "confirmNumber", "");
                // responseInfo is required: if it is absent, getJSONObject throws, and the catch
                // below returns API_ERROR.
                JSONObject responseInfo = responseObject.getJSONObject("responseInfo");
                JSONObject ancillaryMessageObject = null;
                // A missing ancillaryMessage, or one given as an empty string, becomes an empty
                // object, so ancillaryAutoPay falls back to its empty default instead of failing.
                ancillaryMessageObject = responseInfo.has("ancillaryMessage") && !jParser.optString(responseInfo, "ancillaryMessage", (String) null).equals("") ? responseInfo.getJSONObject("ancillaryMessage") : new JSONObject();
                model.ancillaryAutoPay = jParser.optString(ancillaryMessageObject, "autoPay", "");
                model.ancillaryStatusCode = jParser.optString(responseInfo, "ancillaryStatusCode", "");
                JSONObject messageObject = null;
                // Likewise, a missing message gives an empty object, and all six message fields
                // take their empty defaults.
                messageObject = responseInfo.has("message") ? responseInfo.getJSONObject("message") : new JSONObject();
                model.additionalInfo = jParser.optString(messageObject, "additionalInfo", "");
                model.mainMsg = jParser.optString(messageObject, "mainmsg", "");
                model.intro = jParser.optString(messageObject, "intro", "");
                model.linkText = jParser.optString(messageObject, "linkText", "");
                model.linkUrl = jParser.optString(messageObject, "linkURL", "");
                model.outro = jParser.optString(messageObject, "outro", "");
                model.statusCode = jParser.optString(responseInfo, "statusCode", "");
                model.statusType = jParser.optString(responseInfo, "statusType", "");
                model.statusDesc = jParser.optString(responseInfo, "statusDesc", "");

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error gives API_ERROR with the configured message for the status code.
                String parseErrorMessage = ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(resultCode), null);
                return new ApiResult<>(ApiResult.ResultCode.API_ERROR, parseErrorMessage, null);
            }
            // SUCCESS here means only that the JSON had the expected shape. statusCode and
            // statusType are copied as strings and are not checked.
            return new ApiResult<>(ApiResult.ResultCode.SUCCESS, "", model);

        } else if (resultCode != 403 && resultCode != 401) {
            String errorCode = String.valueOf(resultCode);
            String errorMessage = ConfigHelper.getErrorMessageOrDefault(context, errorCode, null);
            return new ApiResult<>(ApiResult.ResultCode.API_ERROR, errorMessage, null);
        } else {
            // Session errors use a fixed string resource instead of a configured message for the
            // status code.
            String errorMessage = context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId);
            return new ApiResult<>(ApiResult.ResultCode.SESSION_INVALID, errorMessage, null);
        }
    }
}

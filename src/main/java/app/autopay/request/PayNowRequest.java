/*
 * Submits an immediate payment for the stored bill account and reads back the confirmation.
 * setupParameters fills a payNowRequest body from the BillingAccount, whose priority picks the
 * fields: 2 sends card fields, card type and address, 1 sends a routing number, 0 sends the saved
 * method's mop identifiers. handleFailure parses payNowResponse and treats status code 00000 as
 * SUCCESS and anything else as GENERAL_ERROR carrying the server's message text. The constructor
 * stores the amount, payment method and encrypted account number.
 */
package app.autopay.request;

import android.content.Context;
import android.text.TextUtils;

import app.account.cache.ConfigHelper;
import app.autopay.model.EmptyParser;
import app.billing.items.BillingAccount;
import app.billing.items.PaymentResult;
import app.json.JsonHelper;
import app.logging.DiagnosticLog;
import app.payment.error.ErrorCode;
import app.prefs.store.AppPrefs;
import e.f.net.BaseRequest;
import e.f.net.ApiResult;
import e.f.net.TemplatedRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PayNowRequest  extends TemplatedRequest {
	
	/**
	 * Sent as paymentAccountNumber for priority 2; priority 1 sends the account's company name in
	 * that key instead.
	 */
	public String encryptedAccountNumber;
	public BillingAccount paymentMethod;
    public double payAmount;

	public PayNowRequest( String accountNumer, double amount, int payImmediate, BillingAccount pMethod, String encStr) {
        super("e", "e", "e");
        payAmount = amount;
        paymentMethod = pMethod;
        encryptedAccountNumber = encStr;
    }
	@Override
	public void setupHeaders(Context context) {
		
	}
	@Override
	public void setupParameters(Context context) {
		JSONObject dataToSend = new JSONObject ();
		try
		{
			String payDate = "";
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			// payDate is always today as MM/dd/yyyy, and isImmediate below is always sent as 1.
			payDate = sdf.format(cal.getTime());
			
			BillingAccount account = paymentMethod;
			String cardType = "A";
			// The card type comes from getMaskedNumber: a full name or its initial maps to the
			// initial, e.g. "MASTERCARD" or "M" gives "M"; other text, or a null or empty value,
			// gives "". Every branch assigns it, so the starting "A" is never what is sent.
			if(account != null && account.getMaskedNumber() != null && !TextUtils.isEmpty(account.getMaskedNumber()))
			{
				if(account.getMaskedNumber().equals("VISA")
						|| account.getMaskedNumber().equals("V"))
				{
					cardType = "V";
				}
				else if(account.getMaskedNumber().equals("MASTERCARD") ||
						account.getMaskedNumber().equals("M"))
				{
					cardType = "M";
				}
				else if(account.getMaskedNumber().equals("DISCOVER") ||
						account.getMaskedNumber().equals("D"))
				{
					cardType = "D";
				}
				else if(account.getMaskedNumber().equals("AMEX") ||
						account.getMaskedNumber().equals("A"))
				{
					cardType = "A";
				}
				else
				{
					cardType = "";
				}
				
			}
			else
			{
				cardType="";
			}
			String message4 = "********** Encrypt string "+account.getCompanyName();
			DiagnosticLog.verbose();
			String encryptedAccountNumber2 = encryptedAccountNumber;
			String message3 = "********** Encrypted string "+encryptedAccountNumber2;
			
			JSONObject requestBody = new JSONObject ();
			requestBody.put("system", "Portal");
			requestBody.put("isTCAccepted", true);

			requestBody.put("isImmediate", 1);
			requestBody.put("payDate", payDate);
			requestBody.put("payAmount", payAmount);
			requestBody.put("payNickname", account.getNickname());

			// The paying account is the bill account stored in preferences.
			requestBody.put("accountNumber", AppPrefs.getBillAccount(context));
			
			// A priority other than 0, 1 or 2 adds no payNowRequest, so the body sent is an empty
			// JSON object.
			switch (account.priority) {
			    case 2: {
			        requestBody.put("payType", account.getDisplayName());
			        requestBody.put("paymentAccountNumber", encryptedAccountNumber2);
			        requestBody.put("nameOnAccount", account.getBillerName());

			        // expDate takes accountId, or "" when that is null or empty.
			        requestBody.put("expDate", account.accountId != null && !TextUtils.isEmpty(account.accountId) ? account.accountId : "");
			        requestBody.put("methodType", account.getPaymentUrl());
			        requestBody.put("isDebitCapable", false);
			        requestBody.put("cardType", cardType);
			        requestBody.put("isCreatePayMethod", account.enabled);
			        // Each address key is added only when its source value is non-empty, so an
			        // empty value leaves the key out rather than sending "".
			        if (!TextUtils.isEmpty(account.getDescription())) {
			            requestBody.put("addrLine1", account.getDescription());
			        }
			        if (!TextUtils.isEmpty(account.getAccountId())) {
			            requestBody.put("addrLine2", account.getAccountId());
			        }
			        if (!TextUtils.isEmpty(account.getAccountName())) {
			            requestBody.put("city", account.getAccountName());
			        }
			        if (!TextUtils.isEmpty(account.getReferenceNumber())) {
			            requestBody.put("state", account.getReferenceNumber());
			        }
			        if (!TextUtils.isEmpty(account.getStatus())) {
			            requestBody.put("zip", account.getStatus());
			        }
			        dataToSend.put("payNowRequest", requestBody);
			    }
	            break;
			    case 1: {
                    requestBody.put("payType", account.getDisplayName());
                    requestBody.put("paymentAccountNumber", account.getCompanyName());
                    requestBody.put("nameOnAccount", account.getBillerName());
                    requestBody.put("routNum", account.memo != null ? account.memo : "");
                    requestBody.put("isCreatePayMethod", account.enabled);
                    dataToSend.put("payNowRequest", requestBody);
                }
	            break;
			    case 0: {
                    // Priority 0 never creates a method, and without a mopCode it sends only the
                    // common fields; after it, control runs into default, which only breaks.
                    requestBody.put("isCreatePayMethod", false);
                    // The saved method is named by the identifiers it has in the account's payment methods.
                    if (!TextUtils.isEmpty(account.mopCode)) {
                        requestBody.put("mopCode", account.mopCode);
                        requestBody.put("mopSequence", account.mopSequence);
                        requestBody.put("callCenterGroupingCode", account.callCenterGroupingCode);
                    }
                    dataToSend.put("payNowRequest", requestBody);
                }
			    default:
			        break;
            }
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		setBody("application/json; charset=utf-8", dataToSend.toString());
		
	}

	@Override
	public void setupEndpoint(Context context) {
		String url = ConfigHelper.getRequestUrl(context, ConfigHelper.RequestUrlKey.URL_PAY_NOW_REQUEST, "");
		setMethod(url, BaseRequest.HttpMethod.HTTP_POST);
		
	}

	@Override
	public ApiResult<PaymentResult> handleFailure(Context context, BaseRequest.Response response) {
		int code = response.httpResponse.statusCode;
		String contentType = response.getContentType();


		if (code == 200 && contentType.contains("json")) {
			JsonHelper bParser = new EmptyParser();
			String message = response.readBodyAsString();
			
			PaymentResult mtwBill = new PaymentResult();
			JSONObject dataJson;
			try {
				// A JSONException stops parsing at the failing field: values read before it are
				// kept and statusCode stays "", so the result is GENERAL_ERROR.
				dataJson = new JSONObject(message);
				JSONObject payNowResponse = dataJson.getJSONObject("payNowResponse");
				mtwBill.confirmNumber = bParser.optString(payNowResponse, "confirmNumber", "");
				JSONObject responseinfo = payNowResponse.getJSONObject("responseInfo");
				JSONObject messageResponseInfo = responseinfo.getJSONObject("message");
				mtwBill.additionalInfo = bParser.optString(messageResponseInfo, "additionalInfo", "");
				mtwBill.mainMsg = bParser.optString(messageResponseInfo, "mainmsg", "");
				mtwBill.intro = bParser.optString(messageResponseInfo, "intro", "");
				mtwBill.linkText = bParser.optString(messageResponseInfo, "linkText", "");
				mtwBill.linkUrl = bParser.optString(messageResponseInfo, "linkURL", "");
				mtwBill.outro = bParser.optString(messageResponseInfo, "outro", "");
				
				mtwBill.statusCode = bParser.optString(responseinfo, "statusCode", "");
				mtwBill.statusType = bParser.optString(responseinfo, "statusType", "");
				mtwBill.statusDesc = bParser.optString(responseinfo, "statusDesc", "");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String sCode = !TextUtils.isEmpty(mtwBill.statusCode) ? mtwBill.statusCode : "";
			// Only the exact status code 00000 counts as success, whatever statusType says.
			if (sCode.equals("00000")) //$NON-NLS-1$
			{
				return new ApiResult<>(ApiResult.ResultCode.SUCCESS, "", mtwBill);
			} else {
				if (!TextUtils.isEmpty(mtwBill.getMainMsg())){
					// mainMsg and additionalInfo are joined with no separator, e.g. "Declined."
					// and "Call bank." give "Declined.Call bank.".
					final String errorMsg = mtwBill.getMainMsg()+ (!TextUtils.isEmpty(mtwBill.additionalInfo)?mtwBill.additionalInfo:"");
					return new ApiResult<>(ApiResult.ResultCode.GENERAL_ERROR, errorMsg, mtwBill);
				} else {
					// A failure without a main message still returns the parsed PaymentResult,
					// with an empty message.
					return new ApiResult<>(ApiResult.ResultCode.GENERAL_ERROR, "", mtwBill);
				}
			}
		} else if (code == 403 || code == 401) {
			return new ApiResult<PaymentResult>(ApiResult.ResultCode.SESSION_INVALID,
					context.getString(ErrorCode.SESSION_INVALID_ERROR.messageResId), null);
		} else {
			// Non-200 statuses and 200 replies that are not JSON use the configured message keyed
			// by the status code as text.
			String errorMsg = ConfigHelper.getErrorMessageOrDefault(context, String.valueOf(code), null);
			return new ApiResult<PaymentResult>(ApiResult.ResultCode.API_ERROR, errorMsg, null);
		}
		
		
	}

}

/*
 * Submits one recurring-payment request per incoming intent and reports the outcome as a local
 * broadcast. startPayment packs the account, statement, amount, payment method and card extras
 * into an intent and starts the service. processRequest reads those extras, looks up the account
 * and calls processPayment, which runs an AutoPayRequest and maps its result code to a success
 * broadcast or to one of three exceptions. processRequest turns those exceptions into failure
 * broadcasts or a session-expired state. mEncryptedCardNumber is written by processRequest and
 * read by processPayment, so the two must run in that order on the same instance.
 */
package com.velrato.autopay;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.common.utils.StringUtils;
import com.velrato.http.BLService;
import com.velrato.mybill.request.service.BillOverviewService;

import app.core.analytics.AnalyticsTracker;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.data.store.StorageContract;
import app.billing.items.BillPayConfirmation;
import app.billing.items.BillingAccount;
import app.autopay.request.AutoPayRequest;
import app.billing.summary.Account;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;

public class RecurringPaymentService extends BLService {
	
	/**
	 * Passed to the BLService constructor and used as the prefix of both broadcast action strings.
	 */
	public static String logTag = RecurringPaymentService.class.getSimpleName();
	public static final String successAction = logTag + "api_success";
	public static final String failureAction = logTag + "api_failure";
	/**
	 * Filled from the "encryptedCardNo" extra in processRequest and passed into AutoPayRequest by
	 * processPayment, so processPayment sends whatever the last processed intent carried.
	 */
	public String mEncryptedCardNumber = "";
	public RecurringPaymentService() {
		super(logTag);
	}
	
	@Override
	public SessionState processRequest(Intent intent) {
		SessionState sessionState = SessionState.SESSION_FINE;
		DiagnosticLog.logTrace();
		String accountNumber	= intent.getStringExtra("accountNumber");
		String statementCode	= intent.getStringExtra("statementCode");
		String paymentAmount	= intent.getStringExtra("paymentAmount");
		mEncryptedCardNumber = intent.getStringExtra("encryptedCardNo");
		BillingAccount paymentMethod = (BillingAccount) intent.getSerializableExtra("paymentMethod");
		// statementCode must parse as an int, and this call sits outside the try below, so a null
		// or non-numeric extra throws NumberFormatException out of processRequest instead of
		// producing a failure broadcast.
		Account accountDetails	= AccountEntitlements
                .findAccount(getApplicationContext(), accountNumber, Integer.parseInt(statementCode));
		try {
			processPayment(paymentMethod, accountNumber, statementCode, paymentAmount, accountDetails);
		} catch (SessionExpiredException se) {
			// Session expiry sends no broadcast; only the returned state reports it.
			sessionState = SessionState.SESSION_EXPIRED;
		}
        catch (AppException appException)
        {
            // Sent under failureAction, which createResultFilter registers.
            String sTitle = failureAction;
            // The error text travels as additionalInfo, which broadcastResult puts in "api_msg".
            // The status code is empty, so the analytics step in broadcastResult also labels the
            // event failureAction.
            broadcastResult(sTitle, "", appException.message, "", "", paymentMethod);
            String logMsg = appException.message;
        }
        catch (GeneralException businessException)
        {
            String sTitle = failureAction;
            broadcastResult(sTitle, "", businessException.message, "", "", paymentMethod);
            String logMsg = businessException.message;
        }
        catch (Exception e)
        {
            String sTitle = failureAction;
            // Catches anything else raised while building or running the request or handling its
            // response, such as a cast failure on response.data.
            broadcastResult(sTitle, "", e.getMessage(), "", "", paymentMethod);
            String logMsg = e.getMessage();
        }
		return sessionState;
	}
	
	public void processPayment(BillingAccount paymentMethod, String accountNumber, 
            String statementCode, String paymentAmount, Account accountDetails)
			throws AppException, GeneralException, SessionExpiredException {
		DiagnosticLog.logTrace();
        ApiResult response
				= new AutoPayRequest(getApplicationContext(), paymentMethod, accountNumber, statementCode,
				paymentAmount, accountDetails, mEncryptedCardNumber).executeWithRetry(getApplicationContext());
		// cases are ordinals of the response's result code
		switch (response.getResultCode().ordinal()) {
		case 0:
            BillPayConfirmation conf = (BillPayConfirmation) response.data;

            StorageContract daoProvider = ServiceLocator.getInstance(getApplicationContext());
            // isSetAutoPay is true for any paymentCount except the OPT_OUT_AUTOPAY code, so only
            // an opt-out clears the stored autopay flag.
            int iOpted = paymentMethod.paymentCount;
            boolean isSetAutoPay = (iOpted != BillingAccount.AutopayAction.OPT_OUT_AUTOPAY.code);

            // The store update and bill-overview refresh have their own catch, so a failure here
            // is swallowed and the success broadcast below still goes out.
            try {
                String sUserId = AccountEntitlements.getUserId(getApplicationContext());
                //update autopay info in DB
                AppDataStore appDataStore = (AppDataStore) daoProvider;
                appDataStore.updateAutoPay(sUserId, accountNumber, statementCode, isSetAutoPay);

                BillOverviewService.startBillOverview(getApplicationContext(), AccountEntitlements.getUserId(getApplicationContext()),
                        AccountEntitlements.getAccountList(getApplicationContext()), false);
            } catch (Exception e) {
                String logMsg = e.getMessage();
            }

            // Null or empty confirmation fields become "", so receivers get non-null strings and
            // the "00000" comparison in broadcastResult cannot hit a null.
            String sTitle = TextUtils.isEmpty(conf.mainMsg) ? "" : conf.mainMsg;
            String sMsg = TextUtils.isEmpty(conf.additionalInfo) ? "" : conf.additionalInfo;
            String sStatusCode = TextUtils.isEmpty(conf.statusCode) ? "" : conf.statusCode;
            String sStatusDesc = TextUtils.isEmpty(conf.statusDesc) ? "" : conf.statusDesc;
			broadcastResult(successAction, sTitle, sMsg, sStatusCode, sStatusDesc, paymentMethod);
			return;
		case 4:
        case 6:
        case 9:
        case 10:
			// Result ordinals 4, 6, 9 and 10 become AppException, 5 becomes session expiry, and 7
			// and 8 become GeneralException. processRequest turns these into failure broadcasts or
			// the expired state.
			throw new AppException(response.getMessage());
		case 5:
			throw new SessionExpiredException();
        case 7:
        case 8:
            throw new GeneralException(response.getMessage());
        default:
			// Any other ordinal ends the call with no broadcast and no exception, so listeners
			// hear nothing for that request.
			return;
		}
	}
	
	
	
	/**
	 * The extra keys here must match the ones processRequest reads.
	 */
	public static void startPayment(Context context, BillingAccount paymentMethod,
            String accountNumber, String statementCode, String paymentAmount, String encryptedCardNumber) {
		DiagnosticLog.logTrace();
		Intent intent = new Intent(context, RecurringPaymentService.class);
		intent.putExtra("accountNumber", accountNumber);
		intent.putExtra("statementCode", statementCode);
		intent.putExtra("paymentMethod", paymentMethod);
		intent.putExtra("paymentAmount", paymentAmount);
		intent.putExtra("encryptedCardNo", encryptedCardNumber);
		context.startService(intent);
	}
	
	public void broadcastResult(String sTitle, String sMsg, String additionalInfo, 
            String statusCode, String statusDesc, BillingAccount paymentMethod) {
		// The first parameter is the broadcast action, not a display title. The dialog title
		// travels as sMsg in "api_title".
		Intent result = new Intent(sTitle);
		result.putExtra("api_title", sMsg);
		result.putExtra("api_msg", additionalInfo);
		result.putExtra("api_status_code", statusCode);
		result.putExtra("api_status_message", statusDesc);
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(result);
		try {
			// The analytics label keeps the action only when the status code is exactly "00000".
			// For example, a success broadcast with status "" is still tracked as failureAction.
			sTitle = statusCode.equals("00000") ? sTitle : failureAction;
			// Everything from here runs after the broadcast has been sent. Any exception,
			// including one from a null paymentMethod, is only logged and does not affect the
			// receivers.
			paymentMethod.getPaymentUrl();
			AnalyticsTracker.trackPayment(getApplicationContext(),
					sTitle, paymentMethod.getDisplayName(),
					StringUtils.roundTwoDecimal(paymentMethod.latitude),
					paymentMethod.getAlias(), additionalInfo, true, paymentMethod.longitude,
					paymentMethod.minimumPayment, "", paymentMethod.paymentCount, "");
		} catch (Exception exception) {
			String logMsg = exception.getMessage();
			DiagnosticLog.logError();
		}
	}
	
	/**
	 * Receivers register this filter with LocalBroadcastManager to get both the success and the
	 * failure action from broadcastResult.
	 */
	public static IntentFilter createResultFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(failureAction);
		intentFilter.addAction(successAction);
		return intentFilter;
	}
	
}

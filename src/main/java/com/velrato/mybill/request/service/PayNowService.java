/*
 * Runs a one-time bill payment in a background service and reports how it went. A caller starts it
 * with the account, amount, statement code and payment method as intent extras. processRequest
 * unpacks them into locals and instance fields, and requestPayment sends the request and maps its
 * result code to success or to one of three exception types. Outcomes other than session expiry
 * and unlisted codes end in sendPayNowResult, which posts a local broadcast with an "api_msg"
 * extra and then reports the payment to analytics. encryptedCardNo, selectedOption and paynowText
 * are set in processRequest before requestPayment and sendPayNowResult read them, so those calls
 * depend on that order.
 */
package com.velrato.mybill.request.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velrato.common.utils.StringUtils;
import com.velrato.http.BLService;

import app.core.analytics.AnalyticsTracker;
import app.account.cache.AccountEntitlements;
import app.autopay.request.PayNowRequest;
import app.billing.items.BillingAccount;
import app.billing.items.PaymentResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.logging.DiagnosticLog;
import app.prefs.store.AppPrefs;
import e.f.net.ApiResult;

public class PayNowService extends BLService {
    public static final String className = PayNowService.class.getSimpleName();
    /**
     * Both actions are the simple class name plus a suffix, and receivers match them as exact
     * strings through createPayNowFilter.
     */
    public static final String successAction = className + "api_succcess";
    public static final String failureAction = className + "api_failure";
    /**
     * Tag for the Logcat lines written by logToCrashlytics.
     */
    private static final String CRASHLYTICS_TAG = "com.velrato.analytics.LaboxCrashlytics";

    /**
     * These per-request values are copied from the intent in processRequest, overwriting the
     * previous request's values, and are read later by requestPayment and sendPayNowResult.
     */
    public String selectedOption = "";
    public String paymentStatus = "";
    public String paynowText = "";
    public String encryptedCardNo = "";
    /**
     * The extra keys here must match the keys processRequest reads; cycleDate travels under
     * "statementCode", and paymentMethod is read back with getSerializableExtra.
     */
    public static void startPayNowService(Context context, String accountNumber, double payAmount, int cycleDate, BillingAccount paymentMethod, String pmtOption, String paynowText, String encryptedCardNo) {

        Intent intent = new Intent(context, PayNowService.class);
        intent.putExtra("accountNumber", accountNumber);
        intent.putExtra("statementCode", cycleDate);
        intent.putExtra("paymentAmount", payAmount);
        intent.putExtra("paymentMethod", paymentMethod);
        intent.putExtra("selectedOption", pmtOption);
        intent.putExtra("paynowText", paynowText);
        intent.putExtra("encryptedCardNo", encryptedCardNo);
        context.startService(intent);
    }

    public PayNowService() {
        super(className);
    }

    public static IntentFilter createPayNowFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(failureAction);
        intentFilter.addAction(successAction);
        return intentFilter;
    }

    @Override
    public SessionState processRequest(Intent intent) {
        // Only a SessionExpiredException changes this. Every other failure is reported by
        // broadcast while the method still returns SESSION_FINE.
        SessionState sessionState = SessionState.SESSION_FINE;
        String accountNumber = null;

        // A missing amount or statement code reads as 0.
        double paymentAmount = intent.getDoubleExtra("paymentAmount", 0);
        accountNumber = intent.getStringExtra("accountNumber");
        int statementCode = intent.getIntExtra("statementCode", 0);
        selectedOption = intent.getStringExtra("selectedOption");
        paynowText = intent.getStringExtra("paynowText");
        // paymentStatus comes from the cached entitlements, not from the intent.
        paymentStatus = AccountEntitlements.isPastDue(getApplicationContext()) ? "PastDue" : "Current";
        encryptedCardNo = intent.getStringExtra("encryptedCardNo");
        // The paymentMethod extra is required: it is dereferenced on the next line, outside the
        // try block, so the handlers below cannot catch its absence.
        BillingAccount paymentMethod = (BillingAccount) intent.getSerializableExtra("paymentMethod");
        final String logON = "PayNow Service API Call -- " + paymentMethod.getNickname();
        DiagnosticLog.logEvent();

        // The amount and account number ride on the BillingAccount; sendPayNowResult formats
        // account.latitude as the amount it sends to analytics.
        paymentMethod.latitude = paymentAmount;
        paymentMethod.note =accountNumber;

        // Session expiry sends no broadcast. An AppException broadcasts the action
        // "billoverviewservice_api_unavailable", which is not one of the two actions in
        // createPayNowFilter; other failures broadcast failureAction with the exception message.
        try {
            requestPayment(accountNumber, paymentAmount, statementCode, paymentMethod);
        } catch (SessionExpiredException sessionEx) {
            sessionState = SessionState.SESSION_EXPIRED;
        } catch (AppException appe) {
            logToCrashlytics(appe);
            sendPayNowResult("billoverviewservice_api_unavailable", appe.message, paymentMethod);
            final String logAE = appe.message;
        } catch (GeneralException ex) {
            logToCrashlytics(ex);
            sendPayNowResult(failureAction, ex.message, paymentMethod);
            final String logGE = ex.message;
        } catch (Exception e) {
            logToCrashlytics(e);
            sendPayNowResult(failureAction, e.getMessage(), paymentMethod);
            final String logExep = e.getMessage();
        }

        return sessionState;
    }

    /**
     * Logs the message of the throwable and records it as a non-fatal crash.
     */
    private static void logToCrashlytics(Throwable throwable) {
        // The instance is fetched outside the try, so only the logging and recording steps are
        // guarded.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Catching here keeps a failure while logging or recording from escaping out of
        // processRequest's catch blocks.
        try {
            String message = throwable.getMessage();
            if (message != null) {
                Log.e(CRASHLYTICS_TAG, message);
            }
            crashlytics.recordException(throwable);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(CRASHLYTICS_TAG, "kotlin.Unit");
            String message = e.getMessage();
            if (message != null) {
                Log.e(CRASHLYTICS_TAG, message);
            }
        }
    }

    /**
     * Builds the request with the encryptedCardNo field set by processRequest and runs it with
     * retries. It then either broadcasts success or throws, and the exception type decides which
     * branch of processRequest handles it.
     */
    public final void requestPayment(final String accountNumber, final double paymentAmount, int cycleDate, BillingAccount paymentMethod) throws AppException, GeneralException, SessionExpiredException {
        final PayNowRequest payNowRequest = new PayNowRequest(accountNumber, paymentAmount, cycleDate, paymentMethod, encryptedCardNo);
        final ApiResult payNowResult = payNowRequest.executeWithRetry(this.getApplicationContext());

        // ordinal 0 is a successful result; codes not listed are ignored
        switch (payNowResult.getResultCode().ordinal()) {
            // On success, null data throws a GeneralException, which processRequest turns into a
            // failureAction broadcast. Otherwise a bill overview refresh starts for the account
            // and list held in AccountEntitlements, not for the accountNumber argument.
            case 0:
                PaymentResult pmtResult = (PaymentResult) payNowResult.data;
                if (pmtResult == null) {
                    throw new GeneralException("Pay Now Response object is null of empty");
                }
                else if (pmtResult.toString() != null){
                    //trigger bill overview to refresh
                    BillOverviewService.startBillOverview(this.getApplicationContext(),
                            AccountEntitlements.getAccountNumber(getApplicationContext()),
                            AccountEntitlements.getAccountList(getApplicationContext()), false);
                }
                // The payment flag is stored before the success broadcast goes out.
                AppPrefs.setBillPayment(getApplicationContext(), true);
                // The message is the main message, then ".\n", then additionalInfo when it is not
                // empty. For example, a main message "Payment received" with empty additionalInfo
                // gives "Payment received.\n".
                sendPayNowResult(successAction, ((PaymentResult) payNowResult.data).getMainMsg() + ".\n" + (!TextUtils.isEmpty(((PaymentResult) payNowResult.data).additionalInfo)?((PaymentResult) payNowResult.data).additionalInfo:""), paymentMethod);
                break;

            // Ordinals 4, 6, 9 and 10 throw AppException, 5 throws SessionExpiredException, and 7
            // and 8 throw GeneralException.
            case 4:
            case 6:
            case 9:
            case 10:
                throw new AppException(payNowResult.getMessage());

            case 5:
                throw new SessionExpiredException(payNowResult.getMessage());

            case 7:
            case 8:
                throw new GeneralException(payNowResult.getMessage());

            // Any other ordinal neither throws nor broadcasts, so processRequest returns
            // SESSION_FINE and listeners receive nothing.
            default:
                break;
        }
    }

    /**
     * The broadcast goes out first, so listeners get the result even if the analytics step fails;
     * that step's exceptions are caught and only logged.
     */
    public void sendPayNowResult(final String payNowAction, final String result, BillingAccount account) {
        Intent intent = new Intent(payNowAction);
        intent.putExtra("api_msg", result);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        try {
            Context context = this.getApplicationContext();
            String displayName = account.getDisplayName();
            // account.latitude holds the payment amount that processRequest copied in, and
            // roundTwoDecimal formats it.
            String amount = StringUtils.roundTwoDecimal(account.latitude);
            account.getPaymentUrl();
            // The action and broadcast message are passed along with the account fields, so
            // analytics can tell success from failure by payNowAction.
            AnalyticsTracker.trackPayment(context,
                    payNowAction,
                    displayName,
                    amount,
                    account.getAlias(),
                    result,
                    false,
                    account.longitude,
                    account.minimumPayment,
                    selectedOption, 0, paynowText
            );
        } catch (Exception e) {
            String err = e.getMessage();
            DiagnosticLog.logError();
        }
    }

}

/*
 * Runs a bill-overview fetch for a login and an optional list of account numbers in the
 * background, then reports the outcome to local broadcast listeners. startBillOverview checks the
 * Bill Overview entitlement and queues an intent carrying the login, the account numbers and the
 * lazy-sync flag. processRequest unpacks those extras, calls fetchBillOverview and turns its
 * exceptions into a broadcast or an expired session state. fetchBillOverview runs the request with
 * retry, marks each requested account as retrieved or appends a placeholder for it, saves the
 * accounts and broadcasts success. Listeners register through createIntentFilter for the three
 * action strings that broadcastStatus sends.
 */
package com.velrato.mybill.request.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velrato.analytics.LaboxCrashlytics;
import com.velrato.http.BLService;
import com.optimum.lbsaopt.R;

import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.autopay.request.BillPayRequest;
import app.billing.summary.Account;
import app.billing.items.UserAccounts;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.prefs.store.AppPrefs;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;

import java.util.ArrayList;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BillOverviewService extends BLService {

    /**
     * Built from the simple class name and handed to the base class constructor as the service
     * name.
     */
    public static String serviceName = BillOverviewService.class.getSimpleName();
    /**
     * Shared by every request, so it holds the value from the most recent startBillOverview call.
     * processRequest reads the "isLazySync" extra of each request instead.
     */
    public static boolean lazySync;

    public BillOverviewService() {
        super(serviceName);
    }

    /**
     * Without Bill Overview access no service is started and the failure broadcast is sent at once
     * from the caller's context, so listeners get an answer through the same filter either way.
     */
    public static void startBillOverview(Context context, String loginName, ArrayList<String> accountNumbers, boolean isLazySync) {
        if (AccountEntitlements.hasBillOverviewAccess(context)) {
            Intent intent = new Intent(context, BillOverviewService.class);
            intent.putExtra("uID", loginName);
            intent.putExtra("isLazySync", isLazySync);
            lazySync = isLazySync;
            intent.putStringArrayListExtra("accountNumbers", accountNumbers);
            context.startService(intent);
        } else {
            BillOverviewService.broadcastStatus(context, "billoverviewservice_api_failure", "Secondary user does not have access to Bill Overview");
        }
    }

    /**
     * Delegates with identical arguments, so it has the same entitlement check and side effects.
     */
    public static void requestBillOverview(Context context, String loginName, ArrayList<String> accountNumbers, boolean isLazySync) {
        startBillOverview(context, loginName, accountNumbers, isLazySync);
    }

    /**
     * Covers all three action strings this class passes to broadcastStatus; a receiver registered
     * with it hears success, failure and unavailable results.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("billoverviewservice_api_failure");
        intentFilter.addAction("billoverviewservice_api_success");
        intentFilter.addAction("billoverviewservice_api_unavailable");
        return intentFilter;
    }

    /**
     * Example: a lazy sync that hits an expired session only clears the billing-active preference
     * and returns SESSION_FINE, while a normal sync returns SESSION_EXPIRED; neither case
     * broadcasts anything.
     */
    @Override
    public SessionState processRequest(Intent intent) {
        SessionState sessionState = SessionState.SESSION_FINE;
        String loginName = intent.getStringExtra("uID");
        ArrayList<String> accNos = intent.getStringArrayListExtra("accountNumbers");
        // Read from this request's own extras with a default of false, so concurrent starts cannot
        // overwrite it through the static field.
        boolean lazySync = intent.getBooleanExtra("isLazySync", false);
        try {
            fetchBillOverview(loginName, accNos);
        } catch (SessionExpiredException ex) {
            LaboxCrashlytics.Companion.getInstance().logException(ex);
            if (lazySync) {
                AppPrefs.setBillingActive(getApplicationContext(), false);
            } else {
                sessionState = SessionState.SESSION_EXPIRED;
            }
        } catch (AppException ex) {
            LaboxCrashlytics.Companion.getInstance().logException(ex);
            if (lazySync) {
                // Silently consume the error
            } else {
                broadcastStatus(getApplicationContext(), "billoverviewservice_api_unavailable", ex.message);
            }
            DiagnosticLog.logError();
        } catch (GeneralException ex) {
            LaboxCrashlytics.Companion.getInstance().logException(ex);
            broadcastStatus(getApplicationContext(), "billoverviewservice_api_failure", ex.message);
            DiagnosticLog.logError();
        } catch (Exception ex) {
            LaboxCrashlytics.Companion.getInstance().logException(ex);
            broadcastStatus(getApplicationContext(), "billoverviewservice_api_failure", ex.getMessage());
            ex.getMessage();
            DiagnosticLog.logError();
        }

        return sessionState;
    }

    /**
     * Result ordinal 5 becomes SessionExpiredException, 4, 6, 9 and 10 become AppException, and 7
     * and 8 become GeneralException; any other ordinal leaves the method without saving,
     * broadcasting or throwing.
     */
    public final void fetchBillOverview(String userName, ArrayList<String> accountNumbers) throws AppException, SessionExpiredException, GeneralException {

        BillPayRequest billPayRequest = new BillPayRequest(userName, accountNumbers);
        ApiResult<UserAccounts> apiResult = billPayRequest.executeWithRetry(getApplicationContext());
        // result code ordinal 0 is success
        switch (apiResult.getResultCode().ordinal()) {
            case 0:
                UserAccounts userAccount = apiResult.data;
                // A success with no data or an empty account list is reported as unavailable, not
                // as failure, and nothing is saved.
                if (userAccount != null && userAccount.accounts != null && userAccount.accounts.size() > 0) {
                    String msg = "Before Processing BillAccount," + userAccount.toString();
                    DiagnosticLog.logEvent();

                    /**
                     * If the accountNumbers are also passed then we need to find out if all the accounts are retrieved or not.
                     *
                     * In case the accountNumbers are passed then we need to make connect the response with all the accounts
                     * based on the account number.
                     */
                    if (accountNumbers != null) {
                        /**
                         * Check if the data is retrieved or not?
                         */
                        ArrayList<Account> accounts = userAccount.accounts;
                        Account account;
                        // Example: requested ["A1", "B2"] against a response holding only "a1"
                        // marks a1 as retrieved, because matching ignores case, and appends a B2
                        // placeholder flagged as not retrieved. Returned accounts that were not
                        // requested keep their flag unchanged.
                        for (String accountNumber : accountNumbers) {
                            account = getAccountFromAccountNumber(accounts, accountNumber);
                            if (account == null) {
                                // data was not fetched for this account
                                Account billAccount = new Account(userName, accountNumber);
                                billAccount.accountNumber = accountNumber;
                                billAccount.dataRetrievedSuccessfully = false;
                                userAccount.accounts.add(billAccount);
                            } else {
                                account.dataRetrievedSuccessfully = true;
                            }
                        }
                    }
                    // Saving happens only after reconciliation so that placeholders are stored
                    // along with real accounts.
                    AppDataStore appDataStore = (AppDataStore) ServiceLocator.getInstance(getApplicationContext());
                    appDataStore.saveAccounts(userAccount);
                    msg = "After Processing BillAccount," + userAccount.toString();
                    // The unavailable flag is cleared before the success broadcast, so a receiver
                    // that reads preferences sees the updated state.
                    AppPrefs.setBillApiUnavailable(getApplicationContext(), false);
                    broadcastStatus(getApplicationContext(), "billoverviewservice_api_success", "");
                    return;
                } else {
                    DiagnosticLog.logEvent();
                    broadcastStatus(getApplicationContext(), "billoverviewservice_api_unavailable", getString(R.string.dlg_alert_message_system_unavailable));
                    return;
                }
            case 5:
                throw new SessionExpiredException(apiResult.getMessage());
            case 4:
            case 6:
            case 9:
            case 10:
                throw new AppException(apiResult.getMessage());
            case 7:
            case 8:
                throw new GeneralException(apiResult.getMessage());
        }
    }


    /**
     * Returns the first account whose number matches ignoring case, or null when the list or the
     * number is null or nothing matches.
     */
    private static Account getAccountFromAccountNumber(ArrayList<Account> accounts, String accNo) {
        Account matched = null;
        if (accounts != null && accNo != null) {
            for (Account account : accounts) {
                if (accNo.equalsIgnoreCase(account.getAccountNumber())) {
                    matched = account;
                    break;
                }
            }
        }
        return matched;
    }

    /**
     * Static so that the entitlement path can broadcast from the caller's context before any
     * service runs; the text travels under the "status_message" extra.
     */
    public static void broadcastStatus(Context ctx, String action, String message) {
        Intent intent = new Intent(action);
        intent.putExtra("status_message", message);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

}

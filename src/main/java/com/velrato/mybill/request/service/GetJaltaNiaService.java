/*
 * Fetches the bill statements for one account and statement code in the background, stores them
 * and broadcasts the result. startStatementFetch puts the account number and code into an intent;
 * processRequest reads them back, calls fetchStatement and maps its exceptions to an expired
 * session state or a broadcast. fetchStatement runs the request with retry, saves the returned
 * list through AppDataStore with the code parsed to an integer, then broadcasts successAction.
 */
package com.velrato.mybill.request.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velrato.analytics.LaboxCrashlytics;
import com.velrato.http.BLService;

import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.autopay.request.BillStatementsRequest;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.logging.DiagnosticLog;

import java.util.ArrayList;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class GetJaltaNiaService extends BLService {

    public static String serviceName = GetJaltaNiaService.class.getSimpleName();

    /**
     * Both action names are set once in the static block; serviceName is initialised first because
     * it appears earlier in the class text.
     */
    public static final String successAction;
    public static final String failureAction;

    static {
        StringBuilder builder = new StringBuilder();
        // Built from the simple class name, giving "GetJaltaNiaServiceapi_success". Receivers
        // should register through createIntentFilter rather than a literal.
        successAction = builder.append(serviceName).append("api_success").toString();
        builder = new StringBuilder();
        failureAction = builder.append(serviceName).append("api_failure").toString();
    }

    public GetJaltaNiaService() {
        super(serviceName);
    }

    /**
     * The statement code travels as a string and must parse as an integer when the result is
     * saved: "12" is stored as 12, while a non-numeric or null code throws NumberFormatException,
     * which processRequest handles as a generic failure.
     */
    public static void startStatementFetch(Context context, String accountNumber, String statementCode) {
        Intent intent = new Intent(context, GetJaltaNiaService.class);
        intent.putExtra("accountNumber", accountNumber);
        intent.putExtra("statementCode", statementCode);
        context.startService(intent);
    }

    /**
     * Only the success and failure actions are registered here.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(failureAction);
        intentFilter.addAction(successAction);
        return intentFilter;
    }

    /**
     * An instance method that uses the application context, so it can only be called on a running
     * service.
     */
    public void broadcastStatus(String action, String msg) {
        Intent intent = new Intent(action);
        intent.putExtra("status_message", msg);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public SessionState processRequest(Intent intent) {
        // Session expiry returns SESSION_EXPIRED without broadcasting; every other error path logs
        // to crash reporting and sends a broadcast.
        SessionState sessionState = SessionState.SESSION_FINE;
        String accountNumber = intent.getStringExtra("accountNumber");
        String statementCode = intent.getStringExtra("statementCode");

        try {
            fetchStatement(accountNumber, statementCode);

        } catch (SessionExpiredException ex) {
            LaboxCrashlytics.Companion.getInstance().logException(ex);
            sessionState = SessionState.SESSION_EXPIRED;
        } catch (AppException ex) {
            LaboxCrashlytics.Companion.getInstance().logException(ex);

            broadcastStatus("billoverviewservice_api_unavailable", ex.message);
            DiagnosticLog.logError();
        } catch (GeneralException ex) {
            LaboxCrashlytics.Companion.getInstance().logException(ex);

            broadcastStatus(failureAction, ex.message);
            DiagnosticLog.logError();
        } catch (Exception ex) {
            LaboxCrashlytics.Companion.getInstance().logException(ex);

            broadcastStatus(failureAction, "");
            ex.getMessage();
            DiagnosticLog.logError();
        }
        return sessionState;
    }

    /**
     * Uses the same ordinal mapping as the bill overview fetch, but an expired session here throws
     * without a message.
     */
    public final void fetchStatement(String accountNumber, String statementCode) throws AppException, SessionExpiredException, GeneralException {
        getApplicationContext();
        BillStatementsRequest statementsRequest = new BillStatementsRequest(accountNumber, statementCode);
        ApiResult<ArrayList> apiResult = statementsRequest.executeWithRetry(getApplicationContext());
        // result code ordinal 0 is success
        switch (apiResult.getResultCode().ordinal()) {
            case 0:
                ArrayList bills = apiResult.data;
                DiagnosticLog.logEvent();

                AppDataStore appDataStore = (AppDataStore) ServiceLocator.getInstance(getApplicationContext());
                // The list is stored as returned, together with the account number and the parsed
                // code, before success is announced.
                appDataStore.saveBills(getApplicationContext(), bills, accountNumber, Integer.parseInt(statementCode));

                broadcastStatus(successAction, "");
                return;
            case 5:
                throw new SessionExpiredException();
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
}

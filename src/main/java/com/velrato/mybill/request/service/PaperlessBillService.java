/*
 * Submits a paperless billing change (setup, cancel or email change) for an account, updates the
 * local paperless flag and email when the server accepts it, and broadcasts the result.
 * startPaperlessBill packs the arguments and the ordinal of the PaperlessAction into an intent.
 * processRequest unpacks them and calls submitPaperlessBill, whose exceptions become failure or
 * unavailable broadcasts. Every outcome except session expiry goes through
 * broadcastPaperlessStatus, which sends the local broadcast and then reports to analytics.
 */
package com.velrato.mybill.request.service;

import android.content.Context;
import android.content.Intent;

import com.velrato.analytics.LaboxCrashlytics;
import com.velrato.http.BLService;

import app.core.analytics.AnalyticsTracker;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.autopay.request.PaperlessBillRequest;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.logging.DiagnosticLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PaperlessBillService extends BLService {

    public static String serviceName = PaperlessBillService.class.getSimpleName();

    public static final String successAction;
    public static final String failureAction;
    /**
     * Formed as serviceName followed by "paperbill_email"; broadcasts carry the email under this
     * key.
     */
    public static final String emailExtraKey;

    static {
        StringBuilder builder = new StringBuilder();
        successAction = builder.append(serviceName).append("api_success").toString();

        builder = new StringBuilder();
        failureAction = builder.append(serviceName).append("api_failure").toString();

        builder = new StringBuilder();
        emailExtraKey = builder.append(serviceName).append("paperbill_email").toString();
    }

    public PaperlessBillService() {
        super(serviceName);
    }


    /**
     * The action is sent as its ordinal, so reordering PaperlessAction changes what stored or
     * queued ints mean; a null action throws in the caller before any service starts.
     */
    public static void startPaperlessBill(Context context, String accountNumber, int statementCode, String email, String loginName, PaperlessAction paperlessAction) {
        Intent intent = new Intent(context, PaperlessBillService.class);
        DiagnosticLog.logEvent();
        intent.putExtra("accountNumber", accountNumber);
        intent.putExtra("emailid", email);
        // This key must match the one read in processRequest character for character, or the code
        // silently defaults to 0.
        intent.putExtra("satementCode", statementCode);
        intent.putExtra("uid", loginName);
        // PaperlessAction is the kind of action that has to be taken.
        intent.putExtra("pbAction", paperlessAction.ordinal());
        context.startService(intent);
    }

    @Override
    public SessionState processRequest(Intent intent) {
        SessionState sessionState = SessionState.SESSION_FINE;
        String accountNumber = intent.getStringExtra("accountNumber");
        String email = intent.getStringExtra("emailid");
        // Missing extras fall back to 0, and a pbAction of 0 is the ordinal of
        // SETUP_PAPERLESS_BILL.
        int statementCode = intent.getIntExtra("satementCode", 0);
        String userName = intent.getStringExtra("uid");
        int pbActionInt = intent.getIntExtra("pbAction", 0);

        try {
            submitPaperlessBill(accountNumber, email, userName, statementCode, pbActionInt);
        } catch (SessionExpiredException ex) {
            // Session expiry is neither logged to crash reporting nor broadcast; the caller learns
            // of it only from the returned state.
            sessionState = SessionState.SESSION_EXPIRED;
        } catch (AppException ex) {
            LaboxCrashlytics.Companion.getInstance().logException(ex);
            String emailReceived = "";
            // Error broadcasts carry action ordinal 0 and an empty email, and the exception
            // message goes only to analytics as the remark.
            this.broadcastPaperlessStatus("billoverviewservice_api_unavailable", 0, emailReceived, ex.message);
        } catch (GeneralException ex) {
            LaboxCrashlytics.Companion.getInstance().logException(ex);
            String emailReceived = "";
            this.broadcastPaperlessStatus(failureAction, 0, emailReceived, ex.message);
        } catch (Exception ex) {
            LaboxCrashlytics.Companion.getInstance().logException(ex);
            String emailReceived = "";
            broadcastPaperlessStatus(failureAction, 0, emailReceived, ex.getMessage());
            ex.getMessage();
        }
        return sessionState;
    }

    public final void submitPaperlessBill(String accountNumber, String emailId, String userName, int statementCode, int paperlessActionInt) throws AppException, SessionExpiredException, GeneralException {
        DiagnosticLog.logEvent();
        PaperlessBillRequest pbRequest = new PaperlessBillRequest(emailId, userName, accountNumber, statementCode, paperlessActionInt);
        ApiResult<Boolean> apiResult = pbRequest.executeWithRetry(getApplicationContext());

        // result code ordinal 0 is success
        switch (apiResult.getResultCode().ordinal()) {
            case 0:
                // Unboxes the Boolean result; null data would throw NullPointerException, which
                // processRequest turns into a failure broadcast.
                boolean pbStatus = apiResult.data;

                String eventMsg = "pbstatus for service action " + pbStatus + "," + paperlessActionInt;

                eventMsg = "apiResponse.getStatus() is " + apiResult.getResultCode();

                String apiMessage = apiResult.getMessage();
                if (pbStatus) {
                    String statusRemark = " Sucess status API service" + apiMessage;
                    boolean status;

                    // Example: CANCEL_PAPERLESS_BILL has ordinal 1, so it stores paperless as off;
                    // ordinals 0 and 2 store it as on.
                    if (paperlessActionInt == PaperlessAction.SETUP_PAPERLESS_BILL.ordinal() ||
                            paperlessActionInt == PaperlessAction.CHANGE_PAPERLESS_BILL_EMAIL.ordinal()) {
                        status = true;
                    } else {
                        status = false;
                    }

                    /*
                     Only changes the paperless status (ON for setup or email change, else OFF)
                     and email in local database.
                    */
                    AppDataStore billPayDAL = ((AppDataStore) ServiceLocator.getInstance(getApplicationContext()));
                    // A local store error is only logged, and success is still broadcast because
                    // the server accepted the change.
                    try {
                        billPayDAL.updatePaperless(status, emailId, userName, accountNumber, statementCode);

                    } catch (Exception ex) {
                        ex.getMessage();
                        DiagnosticLog.logError();
                    }
                    broadcastPaperlessStatus(successAction, paperlessActionInt, emailId, "");
                } else {
                    // A false result from the server is a failure broadcast with an empty email
                    // and the API message as the analytics remark.
                    broadcastPaperlessStatus(failureAction, paperlessActionInt, "", apiMessage);
                }
                return;
            // Same ordinal-to-exception mapping as the other billing services; expiry carries no
            // message.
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

    /**
     * Declaration order fixes the ints used in intents and broadcasts: 0 setup, 1 cancel, 2 change
     * email. The constructor ignores its request name.
     */
    public enum PaperlessAction {
        SETUP_PAPERLESS_BILL("setupPaperlessBillingRequest"),
        CANCEL_PAPERLESS_BILL("cancelPaperlessBillingRequest"),
        CHANGE_PAPERLESS_BILL_EMAIL("changePaperlessBillingRequest");

        PaperlessAction(String request_name) {
        }
    }

    /**
     * Broadcasts the paperless billing result and reports it to analytics.
     *
     * @param action             The action broadcasted
     * @param paperlessActionInt ordinal of the requested PaperlessAction
     * @param pbEmailId          email sent with the broadcast
     * @param statusRemark       remark passed to analytics
     */
    public final void broadcastPaperlessStatus(String action, int paperlessActionInt, String pbEmailId, String statusRemark) {
        Intent intent = new Intent(action);
        // Unlike the other services, "status_message" holds the action ordinal as an int, not
        // text, so receivers must read it as an int.
        intent.putExtra("status_message", paperlessActionInt);
        intent.putExtra(emailExtraKey, pbEmailId);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        // Analytics errors are caught after the broadcast has gone out, so they cannot change the
        // outcome the listeners see.
        try {
            AnalyticsTracker.trackPaperlessForm(getApplicationContext(), action, paperlessActionInt, statusRemark);

        } catch (Exception ex) {
            ex.getMessage();
            DiagnosticLog.logError();
        }
    }
}

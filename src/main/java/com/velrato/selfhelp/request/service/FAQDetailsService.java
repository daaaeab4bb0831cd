/*
 * Fetches the details of one FAQ entry by its id and broadcasts the outcome to listeners in the
 * same process, attaching the FaqConfig held in the faqDetails field. processRequest reads the
 * "faq_aid" extra, runs FaqDetailRequest with retry and maps the result code. Success with data
 * stores the result in faqDetails and broadcasts successAction, and success without data
 * broadcasts apiUnavailableAction. Failure codes are thrown and then caught in the same method:
 * AppException leads to blUnavailableAction, GeneralException and other exceptions lead to
 * failureAction, and an expired session only sets the returned state. Each caught exception goes
 * first to logException.
 */
package com.velrato.selfhelp.request.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.logging.DiagnosticLog;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.support.content.FaqDetailRequest;
import app.selfhelp.model.FaqConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velrato.http.BLService;

public class FAQDetailsService extends BLService {

    public static final String className = FAQDetailsService.class.getSimpleName();
    /**
     * Each action is the class name plus a suffix, for example "FAQDetailsService_api_failure";
     * buildIntentFilter registers all four.
     */
    public static final String successAction = className + "_api_succcess";
    public static final String failureAction = className + "_api_failure";
    public static final String apiUnavailableAction = className + "_api_unavailable";
    public static final String blUnavailableAction = className + "_bl_unavailable";
    /**
     * The same actions under the names the article screen listens for.
     */
    public static final String ACTION_FAQ_DETAILS_SUCCESS = successAction;
    public static final String ACTION_FAQ_DETAILS_FAILURE = failureAction;
    public static final String ACTION_FAQ_DETAILS_API_UNAVAILABLE = apiUnavailableAction;
    public static final String ACTION_FAQ_DETAILS_BL_UNAVAILABLE = blUnavailableAction;
    /**
     * This holds the id from the current request and is overwritten at the start of every
     * processRequest.
     */
    public String faqAid;
    /**
     * It is set only when a success result carries data, yet sendBroadcast attaches it every time.
     * Other broadcasts therefore carry whatever it last held, which is null until a success on
     * this instance.
     */
    public FaqConfig faqDetails;


    public FAQDetailsService() {
        super(className);
    }


    /**
     * Filter for the actions broadcast by this service.
     */
    public static IntentFilter buildIntentFilter() {
        IntentFilter out = new IntentFilter();
        out.addAction(failureAction);
        out.addAction(successAction);
        out.addAction(apiUnavailableAction);
        out.addAction(blUnavailableAction);
        return out;
    }

    @Override
    public SessionState processRequest(Intent task) {

        SessionState sessionState = SessionState.SESSION_FINE;

        // The intent must carry extras; otherwise getExtras returns null and the getString call
        // throws before the try block, so none of the handlers below run.
        Bundle extras = task.getExtras();
        this.faqAid = extras.getString("faq_aid");
        try {

            FaqDetailRequest faqDetailRequest = new FaqDetailRequest(faqAid);

            // Only this request and the switch are inside the try, so every thrown exception
            // reaches the handlers below.
            ApiResult apiResult = faqDetailRequest.executeWithRetry(getApplicationContext());

            // Result codes are matched by their ordinal; 0 is success
            switch (apiResult.getResultCode().ordinal()) {
                // Matching by ordinal depends on the declaration order of the result-code enum;
                // reordering its constants changes which branch runs.
                case 0:
                    // Success with null data is reported as apiUnavailableAction, with text such
                    // as "FAQDetailsService Api Unavailable", and not as a failure.
                    if (apiResult.data != null) {
                        faqDetails = new FaqConfig();
                        // If the data is not a FaqConfig, a ClassCastException is caught below and
                        // sent as failureAction.
                        faqDetails = (FaqConfig) apiResult.data;
                        sendBroadcast(successAction, apiResult.getMessage());
                    }
                    else
                        sendBroadcast(apiUnavailableAction, new StringBuilder().append(className).append(" Api Unavailable").toString());
                    break;
                // These codes become AppException, which is broadcast as blUnavailableAction and
                // not as failureAction.
                case 4:
                case 6:
                case 9:
                case 10:
                    throw new AppException(apiResult.getMessage());
                case 5:
                    throw new SessionExpiredException(apiResult.getMessage());
                case 7:
                case 8:
                    throw new GeneralException(apiResult.getMessage());
                default:
                    break;

            }

        } catch (SessionExpiredException see) {
            // The exception is logged but not broadcast, so the expiry reaches the caller only
            // through the returned state.
            logException(see);

            sessionState = SessionState.SESSION_EXPIRED;
        } catch (AppException ae) {
            logException(ae);
            sendBroadcast(blUnavailableAction, ae.message);
            DiagnosticLog.e(className,ae.message);
        } catch (GeneralException ge) {
            logException(ge);
            sendBroadcast(failureAction, ge.message);
            DiagnosticLog.e(className,ge.message);
        } catch (Exception ex) {
            logException(ex);
            sendBroadcast(failureAction, ex.getMessage());
            DiagnosticLog.e(className,ex.getMessage());
        }
        return sessionState;
    }

    /**
     * Logs the exception message and records the exception as non-fatal in Crashlytics.
     */
    private static void logException(Exception exception) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        try {
            String message = exception.getMessage();
            // An exception with a null message is neither logged nor recorded in Crashlytics.
            if (message != null) {
                Log.e("com.velrato.analytics.LaboxCrashlytics", message);
                crashlytics.recordException(exception);
            }
        } catch (Exception logFailure) {
            // A failure while logging or recording is caught here and only its message is logged,
            // so processRequest's handling continues.
            String failureMessage = logFailure.getMessage();
            if (failureMessage != null) {
                Log.e("com.velrato.analytics.LaboxCrashlytics", failureMessage);
            }
        }
    }

    public final void sendBroadcast(String action, String message) {
        Intent intent = new Intent(action);
        intent.putExtra("status_message", message);
        // faqDetails is attached to every action, including failures, with whatever value the
        // field holds at this moment.
        intent.putExtra("faqdet_object", faqDetails);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

}

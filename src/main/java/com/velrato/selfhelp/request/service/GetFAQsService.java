/*
 * Fetches the full FAQ list and broadcasts the outcome to listeners in the same process, attaching
 * the list held in the faqList field. processRequest runs FaqListRequest with retry and maps the
 * result code. Success with data copies it into a new faqList and broadcasts successAction, and
 * success without data broadcasts apiUnavailableAction. Failure codes are thrown and caught in the
 * same method: AppException leads to blUnavailableAction, GeneralException and other exceptions
 * lead to failureAction, and an expired session only sets the returned state. Each caught
 * exception passes through logException first.
 */
package com.velrato.selfhelp.request.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.logging.DiagnosticLog;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.support.content.FaqListRequest;
import app.selfhelp.model.FaqItem;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velrato.http.BLService;

import java.util.ArrayList;
import java.util.Collection;

public class GetFAQsService extends BLService {

    public static final String className = GetFAQsService.class.getSimpleName();
    /**
     * Each action is the class name plus a suffix, for example "GetFAQsService_api_failure";
     * buildIntentFilter registers all four.
     */
    public static final String successAction = className + "_api_succcess";
    public static final String failureAction = className + "_api_failure";
    public static final String apiUnavailableAction = className + "_api_unavailable";
    public static final String blUnavailableAction = className + "_bl_unavailable";
    /**
     * A new list replaces this field on each successful response with data. Other broadcasts carry
     * the previous list, or null if no success has happened on this instance.
     */
    public ArrayList<FaqItem> faqList;


    public GetFAQsService() {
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

        try {

            // The request takes no arguments, and the intent's extras are never read.
            FaqListRequest faqListRequest = new FaqListRequest();

            ApiResult apiResult = faqListRequest.executeWithRetry(getApplicationContext());

            // Result codes are matched by their ordinal; 0 is success
            switch (apiResult.getResultCode().ordinal()) {
                // Matching by ordinal depends on the declaration order of the result-code enum;
                // reordering its constants changes which branch runs.
                case 0:
                    if (apiResult.data != null) {
                        // A new list replaces the old one instead of being appended to, so entries
                        // from an earlier response never mix with this one.
                        faqList=new ArrayList<FaqItem>();
                        // Element types are not checked by this cast. Data that is not a
                        // Collection throws ClassCastException, which is sent as failureAction.
                        faqList.addAll((Collection<? extends FaqItem>) apiResult.data);
                        sendBroadcast(successAction, apiResult.getMessage());
                    }
                    else
                        sendBroadcast(apiUnavailableAction, new StringBuilder().append(className)
                                .append(" Api Unavailable").toString());
                    break;
                // These codes become AppException, which is broadcast as blUnavailableAction with
                // the server message.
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
            // The exception is logged but not broadcast, so only the returned state shows the
            // expiry.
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
            // A failure inside logging is caught and its message is logged, so processRequest's
            // handling continues.
            String failureMessage = logFailure.getMessage();
            if (failureMessage != null) {
                Log.e("com.velrato.analytics.LaboxCrashlytics", failureMessage);
            }
        }
    }


    public final void sendBroadcast(String action, String message) {
        Intent intent = new Intent(action);
        intent.putExtra("status_message", message);
        // putParcelableArrayListExtra accepts only lists of Parcelable elements, and faqList is
        // attached to every action with whatever it holds at this moment.
        intent.putParcelableArrayListExtra("faqlist_object",faqList);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

}

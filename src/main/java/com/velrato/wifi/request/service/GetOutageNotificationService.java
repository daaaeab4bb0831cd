/*
 * Fetches a ConnectionWrapper through OutageRequest and reports the outcome as a local broadcast
 * that carries it. processRequest stores a successful reply in outageNotification and turns other
 * result codes into exceptions. Each catch broadcasts an action, and an invalid session also
 * returns SESSION_EXPIRED. broadcastStatus attaches the message and the stored reply, then records
 * a success or failure analytics event, while the Companion instance exposes the action strings
 * and an intent filter covering all four.
 */
package com.velrato.wifi.request.service;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.analytics.AnalyticsTracker;
import app.logging.DiagnosticLog;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.network.request.OutageRequest;
import app.network.model.ConnectionWrapper;

import com.velrato.http.BLService;

import kotlin.text.StringsKt;

import java.util.HashMap;

/*
    Service Layer for Outage notification API
*/

public final class GetOutageNotificationService extends BLService {
    public static final String simpleName = GetOutageNotificationService.class.getSimpleName();
    /**
     * Each action is the simple class name plus a suffix, for example
     * "GetOutageNotificationService_api_success". The Companion getters return these same
     * constants.
     */
    public static final String actionSuccess = simpleName + "_api_success";
    public static final String actionFailure = simpleName + "_api_failure";
    public static final String actionUnavailable = simpleName + "_api_unavailable";
    public static final String actionBlUnavailable = simpleName + "_bl_unavailable";
    /**
     * Static holder for the action getters and createIntentFilter.
     */
    public static final Companion Companion = new Companion();

    /**
     * Null until a successful reply with data. It is sent with every broadcast, so a failure
     * broadcast carries null or the last success on this instance.
     */
    public ConnectionWrapper outageNotification;


    public GetOutageNotificationService() {
        super(simpleName);
    }

    @Override
    public SessionState processRequest(Intent intent) {
        // Only the SessionExpiredException catch changes this.
        SessionState selectedSessionState = SessionState.SESSION_FINE;
        try {
            // Get application context
            OutageRequest getOutageNotificationAPI = new OutageRequest();
            // Make Call to API
            ApiResult result = getOutageNotificationAPI.executeWithRetry(getApplicationContext());
            // Response from the Service

            if (result.getResultCode() != null) {
                // Reached only with a non-null result code. A null code skips to the return with
                // no broadcast and SESSION_FINE.
                switch (result.getResultCode()) {
                    case SUCCESS:
                        // Response from the Service
                        if (result.data != null) {
                            // If data is not a ConnectionWrapper, the cast throws
                            // ClassCastException and the last catch broadcasts a failure.
                            outageNotification = (ConnectionWrapper) result.data;
                            broadcastStatus(actionSuccess, "");
                        } else {
                            DiagnosticLog.logEvent();
                            // An empty success is reported as unavailable rather than failure.
                            broadcastStatus(actionUnavailable, "GetOutageNotificationService Api Unavailable");
                        }
                        break;
                    case SESSION_INVALID:
                        // Caught below to return SESSION_EXPIRED and broadcast the failure.
                        throw (new SessionExpiredException(result.getMessage()));
                    case CUSTOM_STATE_2:
                    case CUSTOM_STATE_1:
                    case API_ERROR:
                    case RESOURCE_NOT_FOUND:
                        // These four codes become a business-layer unavailable broadcast with the
                        // server message.
                        throw (new AppException(result.getMessage()));
                    case GENERAL_ERROR:
                    case NO_CONNECTION:
                        // Connection and general errors become a failure broadcast.
                        throw (new GeneralException(result.getMessage()));
                    // Unlisted codes send no broadcast and return SESSION_FINE.
                    default:
                        break;
                }
            }
        } catch (SessionExpiredException sessionExp) {
            selectedSessionState = SessionState.SESSION_EXPIRED;
            // Expiry is broadcast as an ordinary failure, so receivers cannot tell it apart from a
            // connection error by the action alone; only the returned state differs.
            broadcastStatus(actionFailure, sessionExp.message);
        } catch (AppException appException) {
            broadcastStatus(actionBlUnavailable, appException.message);
            String errorMsg = appException.message;
            DiagnosticLog.logError();
        } catch (GeneralException generalException) {
            broadcastStatus(actionFailure, generalException.message);
            String errorMsg = generalException.message;
            DiagnosticLog.logError();
        } catch (Exception exp) {
            // all other known and unknown exceptions are handled here
            broadcastStatus(actionFailure, exp.getMessage());
            String errorMsg = exp.getMessage();
            DiagnosticLog.logError();
        }
        return selectedSessionState;
    }

    /**
     * Puts the message under "status_message" and outageNotification under
     * "outage_notification_object", then sends an analytics event.
     */
    public final void broadcastStatus(String action, String message) {
        // Build the relay intent
        Intent relayIntent = new Intent(action);
        relayIntent.putExtra("status_message", message);
        // Add the Parcelable objects
        relayIntent.putExtra("outage_notification_object", this.outageNotification);
        // Broadcast the intent
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(relayIntent);
        // Log Analytics; without detailed error displayed
        HashMap<String, Object> attributes = new HashMap<>();
        // StringsKt.equals with ignoreCase true compares without regard to case. Every other
        // action, including failure and unavailable, is tagged failedAPI.
        if (StringsKt.equals(action, actionSuccess, true)) {
            // Analytics errors are logged and swallowed so they do not escape, since this method
            // also runs from processRequest's catch blocks.
            try {
                attributes.put("successAPI", "getOutageNotification");
                AnalyticsTracker.trackWiFiHome(((GetOutageNotificationService) this).getApplicationContext(), attributes);
            } catch (Exception e) {
                String errMessage = e.getMessage();
                DiagnosticLog.logError();
            }
        } else {
            try {
                attributes.put("failedAPI", "getOutageNotification");
                AnalyticsTracker.trackWiFiHome(((GetOutageNotificationService) this).getApplicationContext(), attributes);
            } catch (Exception e) {
                String errMessage = e.getMessage();
                DiagnosticLog.logError();
            }
        }
    }

    public static final class Companion {
        public final String getActionUnavailable() {
            return GetOutageNotificationService.actionUnavailable;
        }

        public final String getActionBlUnavailable() {
            return GetOutageNotificationService.actionBlUnavailable;
        }

        public final String getActionFailure() {
            return GetOutageNotificationService.actionFailure;
        }

        public final String getActionSuccess() {
            return GetOutageNotificationService.actionSuccess;
        }

        /**
         * Lists all four outcome actions so one receiver hears each result.
         */
        public final IntentFilter createIntentFilter() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(GetOutageNotificationService.Companion.getActionFailure());
            filter.addAction(GetOutageNotificationService.Companion.getActionSuccess());
            filter.addAction(GetOutageNotificationService.Companion.getActionUnavailable());
            filter.addAction(GetOutageNotificationService.Companion.getActionBlUnavailable());
            return filter;
        }
    }
}

/*
 * Requests router data through AllRoutersRequest, hands a non-empty string reply to
 * NetworkResponseHandler, and reports the outcome as a local broadcast. processRequest maps
 * non-success result codes to exceptions. Each catch first records the exception with Firebase
 * Crashlytics and logcat, then broadcasts an outcome through broadcastStatus. The broadcast
 * carries only a status message, so router data reaches the app through NetworkResponseHandler
 * rather than the intent. broadcastStatus then sends an analytics event, and createIntentFilter
 * lists all four actions.
 */
package com.velrato.wifi.request.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.analytics.AnalyticsTracker;
import app.logging.DiagnosticLog;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.network.request.AllRoutersRequest;
import app.network.api.NetworkResponseHandler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velrato.http.BLService;

import java.util.HashMap;

/*
    Service Layer for Get All Router API
*/

public class GetAllRouterAPIService extends BLService {
    public static final String simpleName = GetAllRouterAPIService.class.getSimpleName();
    /**
     * Each action is the simple class name plus a suffix, for example
     * "GetAllRouterAPIService_bl_unavailable".
     */
    public static final String actionSuccess = simpleName + "_api_success";
    public static final String actionFailure = simpleName + "_api_failure";
    public static final String actionUnavailable = simpleName + "_api_unavailable";
    public static final String actionBlUnavailable = simpleName + "_bl_unavailable";


    public GetAllRouterAPIService() {
        super(simpleName);
    }

    /**
     * Static so receivers can register for all four outcome actions without an instance.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction(actionFailure);
        intFilter.addAction(actionSuccess);
        intFilter.addAction(actionUnavailable);
        intFilter.addAction(actionBlUnavailable);
        return intFilter;
    }

    @Override
    public BLService.SessionState processRequest(Intent i) {
        String errorMessage;
        ApiResult result;
        // Stays SESSION_FINE except in the SessionExpiredException catch.
        SessionState selectedSessionState = BLService.SessionState.SESSION_FINE;

        try {
            // Get Application context
            AllRoutersRequest getAllRouterAPI = new AllRoutersRequest();
            // Make Call to API
            result = getAllRouterAPI.executeWithRetry(getApplicationContext());
            // Response from the Service

            // Checking for APP specific Response Codes
            switch (result.getResultCode()) {
                // No null check precedes the switch, so a null result code throws
                // NullPointerException, which the last catch reports as a failure.
                case SUCCESS:
                    // Success needs data that is a non-empty String. A non-String value throws
                    // ClassCastException and ends in the last catch as a failure, while null or
                    // empty data becomes the unavailable broadcast.
                    if (result.data != null && !((String) result.data).isEmpty()) {
                        // Processing runs before the success broadcast, so receivers hear success
                        // only after this call returns. If it throws, the last catch sends a
                        // failure instead.
                        new NetworkResponseHandler().processRouterResponse(getApplicationContext(), (String) result.data);
                        // Raise the success event
                        broadcastStatus(actionSuccess, "");
                    } else {
                        // Response object is null or empty
                        errorMessage = "GetAllRouterAPIService Api Unavailable";
                        DiagnosticLog.logEvent();
                        // Raise the unavailable event
                        broadcastStatus(actionUnavailable, errorMessage);
                    }
                    break;
                case CUSTOM_STATE_1:
                case CUSTOM_STATE_2:
                case RESOURCE_NOT_FOUND:
                case API_ERROR:
                    // These four codes become a business-layer unavailable broadcast with the
                    // server message.
                    throw (new AppException(result.getMessage()));
                case GENERAL_ERROR:
                case NO_CONNECTION:
                    // Connection and general errors become a failure broadcast.
                    throw (new GeneralException(result.getMessage()));
                case SESSION_INVALID:
                    throw (new SessionExpiredException(result.getMessage()));
                // Any other code ends with no broadcast and SESSION_FINE.
                default:
                    break;
            }

        } catch (SessionExpiredException sessionExp) {
            // Each catch repeats the same reporting step: log to logcat and record with
            // Crashlytics, but only when the exception has a message. An exception without a
            // message is neither logged nor recorded here.
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            try
            {
                if(sessionExp.getMessage()!=null)
                {
                    Log.e("com.velrato.analytics.LaboxCrashlytics", sessionExp.getMessage());
                    crashlytics.recordException(sessionExp);
                }
            }
            catch(Exception logex)
            {
                // An error while reporting is itself only logged, so it does not stop the
                // broadcast that follows.
                if(logex.getMessage()!=null) {
                    Log.e("com.velrato.analytics.LaboxCrashlytics", logex.getMessage());
                }
            }

            // Only this catch returns SESSION_EXPIRED. The failure is broadcast too, so the Wi-Fi
            // sync still completes.
            selectedSessionState = BLService.SessionState.SESSION_EXPIRED;
            broadcastStatus(actionFailure, sessionExp.message);
        } catch (AppException appException) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            try
            {
                if(appException.getMessage()!=null)
                {
                    Log.e("com.velrato.analytics.LaboxCrashlytics", appException.getMessage());
                    crashlytics.recordException(appException);
                }
            }
            catch(Exception logex)
            {
                if(logex.getMessage()!=null) {
                    Log.e("com.velrato.analytics.LaboxCrashlytics", logex.getMessage());
                }
            }

            // Business-layer codes are reported as bl_unavailable with the server message.
            broadcastStatus(actionBlUnavailable, appException.message);
            errorMessage = appException.message;
            DiagnosticLog.logError();
        } catch (GeneralException generalException) {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            try
            {
                if(generalException.getMessage()!=null)
                {
                    Log.e("com.velrato.analytics.LaboxCrashlytics", generalException.getMessage());
                    crashlytics.recordException(generalException);
                }
            }
            catch(Exception logex)
            {
                if(logex.getMessage()!=null) {
                    Log.e("com.velrato.analytics.LaboxCrashlytics", logex.getMessage());
                }
            }

            // Raise the failure event
            broadcastStatus(actionFailure, generalException.message);
            errorMessage = generalException.message;
            DiagnosticLog.logError();
        } catch (Exception exp) {
            // Catches anything else raised inside the try, such as NullPointerException or
            // ClassCastException, and reports it as a failure.
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            try
            {
                if(exp.getMessage()!=null)
                {
                    Log.e("com.velrato.analytics.LaboxCrashlytics", exp.getMessage());
                    crashlytics.recordException(exp);
                }
            }
            catch(Exception logex)
            {
                if(logex.getMessage()!=null) {
                    Log.e("com.velrato.analytics.LaboxCrashlytics",logex.getMessage());
                }
            }
            // all other known and unknown exceptions are handled here
            // Raise the failure event
            broadcastStatus(actionFailure, exp.getMessage());
            errorMessage = exp.getMessage();
            DiagnosticLog.logError();
        }
        return selectedSessionState;

    }

    /**
     * Sends only the message under "status_message"; no result object is attached to the intent.
     * The analytics event is tagged successAPI only when the action matches actionSuccess ignoring
     * case.
     */
    public final void broadcastStatus(String broadcastStatus, String message) {
        // Build the relay intent
        Intent relayIntent = new Intent(broadcastStatus);
        relayIntent.putExtra("status_message", message);

        // Broadcast the intent
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(relayIntent);
        // Log Analytics; without detailed error displayed
        HashMap<String, Object> attributes = new HashMap<>();
        if (broadcastStatus.equalsIgnoreCase(actionSuccess)) {
            // Analytics errors are logged and swallowed. This matters because processRequest calls
            // broadcastStatus from its catch blocks, where a new exception would escape the
            // method.
            try {
                attributes.put("successAPI", "allRouterServices");
                AnalyticsTracker.trackWiFiHome(getApplicationContext(), attributes);
            } catch (Exception e) {
                String errorMessage = e.getMessage();
                DiagnosticLog.logError();
            }
        } else {
            try {
                attributes.put("failedAPI", "allRouterServices");
                AnalyticsTracker.trackWiFiHome(getApplicationContext(), attributes);
            } catch (Exception e) {
                String errorMessage = e.getMessage();
                DiagnosticLog.logError();
            }
        }
    }

}

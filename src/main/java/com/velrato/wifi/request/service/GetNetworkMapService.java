/*
 * Fetches a NetworkStatus through NetworkMapRequest and reports the outcome as a local broadcast
 * that carries it. processRequest stores a successful reply in networkMap and turns other result
 * codes into exceptions, and the catch blocks choose the broadcast action. Only an invalid session
 * changes the returned state. broadcastStatus sends networkMap with every broadcast, then records
 * a success or failure analytics event, and createIntentFilter registers all four actions.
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
import app.network.request.NetworkMapRequest;
import app.network.model.NetworkStatus;

import com.velrato.http.BLService;

import java.util.HashMap;

/*
    Service Layer for Get Network Map API
*/

public class GetNetworkMapService extends BLService {

    public static final String simpleName = com.velrato.wifi.request.service.GetNetworkMapService.class.getSimpleName();
    /**
     * Each action is the simple class name plus a suffix, for example
     * "GetNetworkMapService_api_failure". The broadcasts and createIntentFilter use the same
     * constants.
     */
    public static final String actionSuccess = simpleName + "_api_succcess";
    public static final String actionFailure = simpleName + "_api_failure";
    public static final String actionUnavailable = simpleName + "_api_unavailable";
    public static final String actionBlUnavailable = simpleName + "_api_bl_unavailable";
    /**
     * Starts as an empty NetworkStatus rather than null, so every broadcast carries an object: the
     * empty one, or the last successful reply on this instance.
     */
    public NetworkStatus networkMap = new NetworkStatus();

    public GetNetworkMapService() {
        super(simpleName);
    }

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
        ApiResult result;
        SessionState selectedSessionState = SessionState.SESSION_FINE;
        try {
            // Get Application context
            NetworkMapRequest networkMapRequest = new NetworkMapRequest();
            // Make Call to API
            result = networkMapRequest.executeWithRetry(getApplicationContext());
            // Response from the Service

            // Checking for APP specific Response Codes
            switch (result.getResultCode()) {
                // The switch has no null check, so a null result code throws NullPointerException
                // and ends as a failure broadcast in the last catch.
                case SUCCESS:
                    // Response from the Service
                    if (result.data != null) {
                        networkMap = new NetworkStatus();
                        // If data is not a NetworkStatus, the cast throws ClassCastException,
                        // which the last catch reports as a failure.
                        networkMap = (NetworkStatus) result.data;
                        // Raise the success event
                        broadcastStatus(actionSuccess, "");
                    } else {
                        String errorMessage;
                        // Response object is null or empty
                        errorMessage = simpleName + " Response object is null or empty";
                        // An empty success is reported as unavailable with a fixed message.
                        DiagnosticLog.logEvent();
                        // Raise the unavailable event
                        broadcastStatus(actionUnavailable, "Network Map Api Unavailable");
                    }
                    break;
                case GENERAL_ERROR:
                case NO_CONNECTION:
                    // Connection and general errors become a failure broadcast.
                    throw (new GeneralException(result.getMessage()));
                case SESSION_INVALID:
                    // Expired sessions produce no broadcast; the catch only changes the returned
                    // state.
                    throw (new SessionExpiredException(result.getMessage()));
                case CUSTOM_STATE_1:
                case CUSTOM_STATE_2:
                case RESOURCE_NOT_FOUND:
                case API_ERROR:
                    // There is no default branch, so any code not listed leaves the switch with no
                    // broadcast and SESSION_FINE.
                    throw (new AppException(result.getMessage()));
            }

        } catch (SessionExpiredException sessionExp) {
            selectedSessionState = SessionState.SESSION_EXPIRED;
        } catch (AppException appException) {
            broadcastStatus(actionBlUnavailable, appException.message);
            String errorMessage = appException.message;
            DiagnosticLog.logError();
        } catch (GeneralException generalException) {
            broadcastStatus(actionFailure, generalException.message);
            String errorMessage = generalException.message;
            DiagnosticLog.logError();
        } catch (Exception exp) {
            // all other known and unknown exceptions are handled here
            broadcastStatus(actionFailure, exp.getMessage());
            String errorMessage = exp.getMessage();
            DiagnosticLog.logError();
        }
        return selectedSessionState;
    }


    /**
     * Puts the message under "status_message" and networkMap under "networkmap_object". Any action
     * other than actionSuccess, compared ignoring case, is tagged failedAPI for analytics.
     */
    public void broadcastStatus(String broadcastStatus, String message) {
        // Build the relay intent
        Intent relayIntent = new Intent(broadcastStatus);
        relayIntent.putExtra("status_message", message);
        relayIntent.putExtra("networkmap_object", networkMap);

        // Broadcast the intent
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(relayIntent);

        // Log Analytics; without detailed error displayed
        HashMap<String, Object> attributes = new HashMap<>();
        if (broadcastStatus.equalsIgnoreCase(actionSuccess)) {
            // Analytics errors are caught and logged so they do not escape broadcastStatus, which
            // also runs inside processRequest's catch blocks.
            try {
                attributes.put("successAPI", "getNetworkMap");
                AnalyticsTracker.trackWiFiHome(getApplicationContext(), attributes);
            } catch (Exception e) {
                String errorMessage = e.getMessage();
                DiagnosticLog.logError();
            }
        } else {
            try {
                attributes.put("failedAPI", "getNetworkMap");
                AnalyticsTracker.trackWiFiHome(getApplicationContext(), attributes);
            } catch (Exception e) {
                String errorMessage = e.getMessage();
                DiagnosticLog.logError();
            }
        }
    }
}

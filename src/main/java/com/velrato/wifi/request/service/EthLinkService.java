/*
 * Fetches a list of NetworkDevice entries through EthLinkRequest and reports the outcome as a
 * local broadcast that carries the list. processRequest stores a successful list in
 * connectedDevices and routes every other result code through exceptions to a catch block, and
 * each catch block picks a broadcast action. broadcastStatus attaches the list and a status
 * message, then records a success or failure analytics event. createIntentFilter gives receivers
 * all four actions.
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
import app.network.request.EthLinkRequest;
import app.network.model.NetworkDevice;

import com.velrato.http.BLService;

import java.util.ArrayList;
import java.util.HashMap;

/*
    Service Layer for Get Ethernet API
*/

public class EthLinkService extends BLService {

    public static final String simpleName = EthLinkService.class.getSimpleName();
    /**
     * Each action is the simple class name plus a suffix, for example
     * "EthLinkService_api_failure". The broadcasts and createIntentFilter share these constants,
     * so they always agree.
     */
    public static final String actionSuccess = simpleName + "_api_succcess";
    public static final String actionFailure = simpleName + "_api_failure";
    public static final String actionUnavailable = simpleName + "_api_unavailable";
    public static final String actionBlUnavailable = simpleName + "_bl_unavailable";

    /**
     * Null until the first successful reply with data. broadcastStatus sends it with every
     * broadcast, so a failure broadcast carries null or the list from the last success on this
     * instance.
     */
    public ArrayList<NetworkDevice> connectedDevices = null;


    public EthLinkService() {
        super(simpleName);
    }

    /**
     * Static so receivers can register before the service runs; it covers all four outcome
     * actions.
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
        ApiResult result;
        SessionState selectedSessionState = SessionState.SESSION_FINE;
        try {
            // Get Application context
            EthLinkRequest getEthAPI = new EthLinkRequest();
            // Make Call to API
            result = getEthAPI.executeWithRetry(getApplicationContext());
            // Response from the Service

            // Checking for APP specific Response Codes
            switch (result.getResultCode()) {
                // The switch has no null check on the result code, so a null code throws
                // NullPointerException, which the final catch turns into a failure broadcast.
                case SUCCESS:
                    if (result.data != null) {
                        connectedDevices = new ArrayList<>();
                        // The generic cast checks only that data is an ArrayList, not its element
                        // types. A non-list value throws ClassCastException and ends below as a
                        // failure.
                        connectedDevices = (ArrayList<NetworkDevice>) result.data;
                        // Raise the success event
                        broadcastStatus(actionSuccess, "");
                    } else {
                        String errorMessage;
                        // Response object is null or empty
                        errorMessage = "EthLink Api Unavailable";
                        DiagnosticLog.logEvent();
                        // Raise the unavailable event
                        broadcastStatus(actionUnavailable, errorMessage);
                    }
                    break;
                case GENERAL_ERROR:
                case NO_CONNECTION:
                    // Connection and general errors become a failure broadcast through the
                    // GeneralException catch.
                    throw (new GeneralException(result.getMessage()));
                case SESSION_INVALID:
                    // Expired sessions are reported only through the returned state; the catch
                    // below sends no broadcast.
                    throw (new SessionExpiredException(result.getMessage()));
                case CUSTOM_STATE_1:
                case CUSTOM_STATE_2:
                case RESOURCE_NOT_FOUND:
                case API_ERROR:
                    // These four codes become a business-layer unavailable broadcast with the
                    // server message.
                    throw (new AppException(result.getMessage()));
                default:
                    break;
            }

        } catch (SessionExpiredException sessionExp) {
            // The only path that returns something other than SESSION_FINE.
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
     * Sends the message under "status_message" and the device list under "conn_dev_object", then
     * records an analytics event. The action is compared with actionSuccess ignoring case, and
     * every other action is tagged failedAPI.
     */
    public final void broadcastStatus(String broadcastStatus, String message) {
        // Build the relay intent
        Intent relayIntent = new Intent(broadcastStatus);
        relayIntent.putExtra("status_message", message);
        relayIntent.putParcelableArrayListExtra("conn_dev_object", connectedDevices);
        // Broadcast the intent
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(relayIntent);
        // Log Analytics; without detailed error displayed
        HashMap<String, Object> attributes = new HashMap<>();
        if (broadcastStatus.equalsIgnoreCase(actionSuccess)) {
            // Analytics errors are logged and swallowed so they do not escape this method, which
            // processRequest also calls from inside its catch blocks.
            try {
                attributes.put("successAPI", "getConnectedWiredDevices");
                AnalyticsTracker.trackWiFiHome(getApplicationContext(), attributes);
            } catch (Exception e) {
                String errorMessage = e.getMessage();
                DiagnosticLog.logError();
            }
        } else {
            try {
                attributes.put("failedAPI", "getConnectedWiredDevices");
                AnalyticsTracker.trackWiFiHome(getApplicationContext(), attributes);
            } catch (Exception e) {
                String errorMessage = e.getMessage();
                DiagnosticLog.logError();
            }
        }
    }
}

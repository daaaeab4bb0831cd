/*
 * Sends an edited network point to the server and reports the outcome to the rest of the app as a
 * local broadcast. processRequest reads a NetworkPoint from the incoming intent and runs
 * SetDeviceNameRequest with retries. It then maps the result code either to a broadcast through
 * broadcastStatus or to an expired session state returned to BLService. A successful reply is kept
 * in the response field, which broadcastStatus attaches to every broadcast, and receivers register
 * with Companion.createIntentFilter to hear all four outcomes.
 */
package com.velrato.wifi.request.service;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.logging.DiagnosticLog;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.network.request.SetDeviceNameRequest;
import app.network.model.NetworkPoint;
import app.network.model.WifiSetting;

import com.velrato.http.BLService;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Map;

/*
    Service Layer for editing a network point
 */

public final class EditNetworkPointService extends BLService {
    public static final String simpleName = EditNetworkPointService.class.getSimpleName();
    /**
     * Each action is the simple class name plus a suffix, for example
     * "EditNetworkPointService_api_success". broadcastStatus uses these as intent actions and the
     * Companion filter lists the same four, so receivers must match these exact values.
     */
    public static final String actionSuccess = simpleName + "_api_success";
    public static final String actionFailure = simpleName + "_api_failure";
    public static final String actionUnavailable = simpleName + "_api_unavailable";
    public static final String actionBlUnavailable = simpleName + "_api_bl_unavailable";
    /**
     * Single static instance that gives callers the action getters and the intent filter.
     */
    public static final Companion Companion = new Companion();

    /**
     * Overwritten by processRequest with the NetworkPoint taken from each request intent.
     */
    public NetworkPoint networkPoint = new NetworkPoint();
    /**
     * Set only on a successful reply with data, but sent with every broadcast, so a failure
     * broadcast carries null on a fresh instance or the last successful reply otherwise.
     */
    public WifiSetting response;


    public EditNetworkPointService() {
        super(simpleName);
    }

    @Override
    public BLService.SessionState processRequest(Intent intent) {
        // The intent must carry extras holding a NetworkPoint under "network_point_object". This
        // read sits before the try block, so a missing or wrong-typed value throws straight out of
        // processRequest instead of becoming a failure broadcast.
        networkPoint = (NetworkPoint) intent.getExtras().getParcelable("network_point_object");
        // Stays SESSION_FINE for every outcome except an invalid session.
        BLService.SessionState selectedSessionState = BLService.SessionState.SESSION_FINE;

        try {
            // Get Application context && Make Call to API
            SetDeviceNameRequest editNetPtAPI = new SetDeviceNameRequest(networkPoint);
            ApiResult result = editNetPtAPI.executeWithRetry(getApplicationContext());

            // A null result code skips the switch entirely: no broadcast is sent and SESSION_FINE
            // is returned.
            if (result.getResultCode() != null) {
                // Checking for APP specific Response Codes
                switch (result.getResultCode()) {
                    case SUCCESS:
                        // Response from the Service
                        if (result.data != null) {
                            // If data is not a WifiSetting, the cast throws ClassCastException,
                            // which the last catch turns into a failure broadcast.
                            response = (WifiSetting) result.data;
                            broadcastStatus(actionSuccess, "");
                        } else {
                            String errorMessage;
                            errorMessage = simpleName + " Response object is null or empty";
                            DiagnosticLog.logEvent();
                            // An empty success is reported as unavailable rather than failure,
                            // with a message built from the class name.
                            broadcastStatus(actionUnavailable, simpleName + " Unavailable");
                        }
                        break;
                    case SESSION_INVALID:
                        // Caught below only to change the returned state; no broadcast is sent for
                        // an expired session.
                        throw (new SessionExpiredException(result.getMessage()));
                    case CUSTOM_STATE_2:
                    case CUSTOM_STATE_1:
                    case API_ERROR:
                    case RESOURCE_NOT_FOUND:
                        // These four codes become a business-layer unavailable broadcast carrying
                        // the server message.
                        throw (new AppException(result.getMessage()));
                    case GENERAL_ERROR:
                    case NO_CONNECTION:
                        // Connection and general errors become a failure broadcast.
                        throw (new GeneralException(result.getMessage()));
                    // Any other code leaves the switch with no broadcast and SESSION_FINE.
                    default:
                        break;
                }
            }

        } catch (SessionExpiredException sessionExp) {
            // Unlike the other catches, this one broadcasts nothing, so the caller learns of the
            // expiry only through the returned state.
            selectedSessionState = BLService.SessionState.SESSION_EXPIRED;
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
     * Sends one local broadcast per call, with the message under "api_msg" and the current
     * response under "edit_network_pt_res". LocalBroadcastManager delivers only to receivers
     * registered with it in this process, for example through Companion.createIntentFilter.
     */
    public final void broadcastStatus(String action, String message) {
        // Build the relay intent
        Intent relayIntent = new Intent(action);
        relayIntent.putExtra("api_msg", message);
        // Add the WifiSetting as parcebable
        relayIntent.putExtra("edit_network_pt_res", this.response);
        // Broadcast the intent
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(relayIntent);
        // Analytics attributes; without detailed error displayed
        Map attributes = new HashMap<>();
        if (!StringsKt.equals(action, actionSuccess, true)) {
            attributes.put("failedAPI", "setParameterChange");
        }
    }

    public static final class Companion {
        public final String getActionUnavailable() {
            return EditNetworkPointService.actionUnavailable;
        }

        public final String getActionBlUnavailable() {
            return EditNetworkPointService.actionBlUnavailable;
        }

        public final String getActionFailure() {
            return EditNetworkPointService.actionFailure;
        }

        public final String getActionSuccess() {
            return EditNetworkPointService.actionSuccess;
        }

        /**
         * Registers all four outcome actions, so one receiver hears success, failure, unavailable
         * and business-layer unavailable.
         */
        public final IntentFilter createIntentFilter() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(EditNetworkPointService.Companion.getActionFailure());
            filter.addAction(EditNetworkPointService.Companion.getActionSuccess());
            filter.addAction(EditNetworkPointService.Companion.getActionUnavailable());
            filter.addAction(EditNetworkPointService.Companion.getActionBlUnavailable());
            return filter;
        }
    }
}

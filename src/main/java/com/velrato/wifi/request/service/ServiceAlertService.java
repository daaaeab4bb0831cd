/*
 * Requests the service alert through ServiceAlertRequest and reports the outcome as a local
 * broadcast carrying the NamePair response. processRequest maps each result code to a direct
 * broadcast or to an exception, and the catch blocks turn that exception into the bl-unavailable
 * or failure action. broadcastStatus builds the analytics event and sends it before the intent is
 * broadcast. An expired session is reported only through the returned SessionState.
 */
package com.velrato.wifi.request.service;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.http.BLService;

import app.core.analytics.AnalyticsTracker;
import app.logging.DiagnosticLog;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.network.model.NamePair;
import app.network.request.ServiceAlertRequest;

import java.util.HashMap;

public class ServiceAlertService extends BLService {

    public static final String TAG = ServiceAlertService.class.getSimpleName();
    public static final String successAction = TAG + "_api_succcess";
    public static final String failureAction = TAG + "_api_failure";
    public static final String unavailableAction = TAG + "_api_unavailable";
    /**
     * No actionFilter is defined here, so receivers must add these four actions to their own
     * filter.
     */
    public static final String blUnavailableAction = TAG + "_api_bl_unavailable";

    public ServiceAlertService() {
        super(TAG);
    }


    /**
     * Null until SUCCESS returns data, and sent with every broadcast.
     */
    public NamePair alertResponse;

    @Override
    public SessionState processRequest(final Intent intent) {
        SessionState sessionState = SessionState.SESSION_FINE;

        try {
            // The request is created and run with retries in one step; the result code decides
            // below whether a broadcast is sent directly or through a catch block.
            ApiResult result = new ServiceAlertRequest().executeWithRetry(getApplicationContext());
            // Map the result code onto the matching exception; the catch blocks broadcast it
            switch (result.getResultCode()) {
                case SUCCESS: {
                    // An empty SUCCESS is logged and broadcast as unavailable, with a fixed
                    // message rather than a server one.
                    if (result.data != null) {
                        alertResponse = new NamePair();
                        // The cast needs result.data to be a NamePair; any other type throws
                        // ClassCastException, which the final catch reports as a failure.
                        alertResponse = (NamePair) result.data;
                        broadcastStatus(successAction, "");
                    } else {
                        DiagnosticLog.logEvent();
                        broadcastStatus(unavailableAction, "Service Alert Api is Unavailable");
                    }
                }
                break;

                case SESSION_INVALID: {
                    throw new SessionExpiredException(result.getMessage());
                }
                case CUSTOM_STATE_1:
                case CUSTOM_STATE_2:
                case RESOURCE_NOT_FOUND:
                case INTERNAL_SERVER_ERROR: {
                    throw new AppException(result.getMessage());
                }

                case GENERAL_ERROR:
                case NO_CONNECTION:
                case API_ERROR: {
                    throw new GeneralException(result.getMessage());
                }
                default: {
                }
            }
        } catch (SessionExpiredException ex) {
            // Unlike the other outcomes this one broadcasts nothing; the caller must react to the
            // SESSION_EXPIRED return value.
            sessionState = SessionState.SESSION_EXPIRED;
        } catch (AppException ex) {
            broadcastStatus(blUnavailableAction, ex.message);
            String error = ex.message;
            DiagnosticLog.logError();

        } catch (GeneralException ex) {
            broadcastStatus(failureAction, ex.message);
            String error = ex.message;
            DiagnosticLog.logError();

        } catch (Exception ex) {
            // Catches anything else; getMessage() may be null and is passed through as the
            // "api_msg" extra.
            broadcastStatus(failureAction, ex.getMessage());
            String error = ex.getMessage();
            DiagnosticLog.logError();
        }
        return sessionState;
    }

    public void broadcastStatus(String action, String message) {
        HashMap<String, Object> WiFiEventParams = new HashMap<>();
        // Only the exact success action records successAPI; every other action records failedAPI,
        // both under the name "getOutageNotification".
        if (action.equalsIgnoreCase(successAction)){
            try {
                WiFiEventParams.put("successAPI", "getOutageNotification");
            }catch (Exception e){
                String error = e.getMessage();
                DiagnosticLog.logError();

            }
        }else {
            try{
                WiFiEventParams.put("failedAPI", "getOutageNotification");
            }catch(Exception e){
                String error = e.getMessage();
                DiagnosticLog.logError();

            }

        }
        // Unlike the sibling services, the event is tracked before the broadcast and outside any
        // try, so the intent is sent only after tracking returns.
        AnalyticsTracker.trackWiFiHome(getApplicationContext(), WiFiEventParams);
        Intent intent = new Intent(action);
        // Receivers read "api_msg" and "service_alert_response"; the response is null for every
        // non-success broadcast.
        intent.putExtra("api_msg", message);
        intent.putExtra("service_alert_response", alertResponse);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

    }
}

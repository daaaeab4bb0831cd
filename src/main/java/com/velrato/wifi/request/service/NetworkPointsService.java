/*
 * Loads the list of network points through NodesRequest and publishes the result as a local
 * broadcast carrying the list as a parcelable extra. processRequest runs the request with retries
 * and maps each result code either to a direct broadcast (success or empty payload) or to an
 * exception. The matching catch block then broadcasts the bl-unavailable or failure action.
 * broadcastStatus sends the intent first and then logs a getNetworkPoints analytics event, keeping
 * analytics errors away from the caller. A session-invalid result only changes the returned
 * SessionState.
 */
package com.velrato.wifi.request.service;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.http.BLService;

import app.core.analytics.AnalyticsTracker;
import app.logging.DiagnosticLog;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.network.model.NetworkPoint;
import app.network.request.NodesRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class NetworkPointsService extends BLService {

    public static final String TAG = NetworkPointsService.class.getSimpleName();
    public static final String successAction = TAG + "_api_succcess";
    public static final String failureAction = TAG + "_api_failure";
    public static final String unavailableAction = TAG + "_api_unavailable";
    /**
     * The suffix here is "_api_bl_unavailable", unlike GetWirelessLanService's "_bl_unavailable",
     * so receivers must use this class's constants.
     */
    public static final String blUnavailableAction = TAG + "_api_bl_unavailable";


    /**
     * Null unless SUCCESS returns data, so failure, unavailable and bl-unavailable broadcasts carry
     * a null list.
     */
    public ArrayList<NetworkPoint> networkPoints = null;

    public NetworkPointsService() {
        super(TAG);
    }

    /**
     * A receiver registered with this filter gets all four outcomes of one request; the listed
     * actions are the only ones broadcastStatus is called with.
     */
    public static IntentFilter actionFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(failureAction);
        filter.addAction(successAction);
        filter.addAction(unavailableAction);
        filter.addAction(blUnavailableAction);
        return filter;
    }

    @Override
    public SessionState processRequest(Intent intent) {
        SessionState sessionState = SessionState.SESSION_FINE;
        try {
            NodesRequest request = new NodesRequest();
            ApiResult result = request.executeWithRetry(getApplicationContext());

            // Map the result code onto the matching exception; the catch blocks broadcast it
            switch (result.getResultCode()) {
                case SUCCESS: {
                    // The payload is checked before the cast, so an empty SUCCESS goes to the
                    // unavailable branch and networkPoints keeps its earlier value.
                    if (result.data != null) {
                        networkPoints = new ArrayList<>();
                        // Because of generic erasure only the ArrayList type is checked at
                        // runtime; wrong element types would surface later in receivers, not here.
                        networkPoints = (ArrayList<NetworkPoint>) result.data;
                        broadcastStatus(successAction, "");
                    } else {
                        DiagnosticLog.logEvent();
                        // A null payload on SUCCESS counts as unavailable, not as failure.
                        broadcastStatus(unavailableAction, TAG + " Unavailable");
                    }
                }
                break;

                case SESSION_INVALID:{
                    throw new SessionExpiredException(result.getMessage());
                }
                // These four codes share one path: AppException, caught below and broadcast as the
                // bl-unavailable action with the server message.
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
            // No broadcast is sent for an expired session; only the returned state reports it.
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
            // Catches anything the narrower catches miss, including a ClassCastException from the
            // cast, and reports it as an ordinary failure.
            broadcastStatus(failureAction, ex.getMessage());
            String error = ex.getMessage();
            DiagnosticLog.logError();

        }

        return sessionState;
    }

    public void broadcastStatus(String action, String message) {
        Intent intent = new Intent(action);
        intent.putExtra("status_message", message);
        // Non-success broadcasts carry a null list under "network_point_object", so receivers must
        // check for null before reading it.
        intent.putParcelableArrayListExtra("network_point_object", networkPoints);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        HashMap<String, Object> WiFiEventParams = new HashMap<>();
        // Only the exact success action, compared ignoring case, counts as success; the three
        // other actions all log failedAPI.
        if (action.equalsIgnoreCase(successAction)){
            try {
                WiFiEventParams.put("successAPI", "getNetworkPoints");
                AnalyticsTracker.trackWiFiHome(getApplicationContext(), WiFiEventParams);
            }catch (Exception e){
                String error = e.getMessage();
                DiagnosticLog.logError();

            }
        }else {
            try{
                WiFiEventParams.put("failedAPI", "getNetworkPoints");
                AnalyticsTracker.trackWiFiHome(getApplicationContext(), WiFiEventParams);
            }catch(Exception e){
                String error = e.getMessage();
                DiagnosticLog.logError();

            }

        }

    }
}

/*
 * Fetches the devices connected to the wireless network through StationsRequest and publishes them
 * as a parcelable list in a local broadcast. processRequest runs the request with retries and
 * turns each result code into a success or unavailable broadcast, or into an exception. The catch
 * blocks then broadcast the bl-unavailable or failure action. broadcastStatus sends the intent
 * first, then records a getWirelessConnectedDevices analytics event, catching any analytics error.
 * A session-invalid result broadcasts nothing and changes only the returned SessionState.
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
import app.network.model.NetworkDevice;
import app.network.request.StationsRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class StationApiService extends BLService {

    public static final String TAG = StationApiService.class.getSimpleName();
    public static final String successAction = TAG + "_api_succcess";
    public static final String failureAction = TAG + "_api_failure";
    public static final String unavailableAction = TAG + "_api_unavailable";
    /**
     * Receivers must match these exact constants; the suffix here is "_api_bl_unavailable".
     */
    public static final String blUnavailableAction = TAG + "_api_bl_unavailable";


    /**
     * Null unless SUCCESS returns data, so failure, unavailable and bl-unavailable broadcasts carry
     * a null list.
     */
    public ArrayList<NetworkDevice> connectedDevices = null;

    public StationApiService() {
        super(TAG);
    }

    /**
     * Groups all four outcome actions so one receiver can handle every reply to a stations
     * request.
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
        // The method returns SESSION_FINE unless SESSION_INVALID arrives; unlisted result codes
        // hit the empty default and send no broadcast.
        SessionState sessionState = SessionState.SESSION_FINE;
        try {
            StationsRequest request = new StationsRequest();
            ApiResult result = request.executeWithRetry(getApplicationContext());

            // Map the result code onto the matching exception; the catch blocks broadcast it
            switch (result.getResultCode()) {
                case SUCCESS: {
                    // data is checked before the cast, so an empty SUCCESS becomes the unavailable
                    // broadcast with the fixed message "GetStations Unavailable".
                    if (result.data != null) {
                        connectedDevices = new ArrayList<>();
                        // Only the ArrayList type is checked at runtime because of erasure;
                        // NetworkDevice element types are not verified here.
                        connectedDevices = (ArrayList<NetworkDevice>) result.data;
                        broadcastStatus(successAction, "");
                    } else {
                        DiagnosticLog.logEvent();
                        // A null payload on SUCCESS counts as unavailable, not as failure.
                        broadcastStatus(unavailableAction, "GetStations Unavailable");
                    }
                }
                break;

                case SESSION_INVALID: {
                    throw new SessionExpiredException(result.getMessage());
                }
                // These codes become AppException and are broadcast below as the bl-unavailable
                // action, carrying the server's message.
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
            // No broadcast; the expired session is reported only by the returned value.
            sessionState = SessionState.SESSION_EXPIRED;
        } catch (AppException ex) {
            broadcastStatus(blUnavailableAction, ex.message);
            String error = ex.message;
            DiagnosticLog.logError();

        } catch (
                GeneralException ex) {

            broadcastStatus(failureAction, ex.message);
            String error = ex.message;
            DiagnosticLog.logError();

        } catch (Exception ex) {
            // The final catch turns any other exception, such as a failed cast, into a failure
            // broadcast; its message may be null.
            broadcastStatus(failureAction, ex.getMessage());
            String error = ex.getMessage();
            DiagnosticLog.logError();

        }
        return sessionState;
    }

    public final void broadcastStatus(java.lang.String action, java.lang.String message) {
        Intent intent = new Intent(action);
        intent.putExtra("status_message", message);
        // Non-success broadcasts carry a null list under "conn_dev_object", so receivers must
        // check for null.
        intent.putParcelableArrayListExtra("conn_dev_object", connectedDevices);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        HashMap<String, Object> WiFiEventParams = new HashMap<>();
        // Only successAction, compared ignoring case, logs successAPI; unavailable, failure and
        // bl-unavailable all log failedAPI.
        if (action.equalsIgnoreCase(successAction)){
            try {
                WiFiEventParams.put("successAPI", "getWirelessConnectedDevices");
                // Tracking runs after the broadcast and inside a try, so an analytics error is
                // logged without affecting the reply already sent.
                AnalyticsTracker.trackWiFiHome(getApplicationContext(), WiFiEventParams);
            }catch (Exception e){
                String error = e.getMessage();
                DiagnosticLog.logError();

            }
        }else {
            try{
                WiFiEventParams.put("failedAPI", "getWirelessConnectedDevices");
                AnalyticsTracker.trackWiFiHome(getApplicationContext(), WiFiEventParams);
            }catch(Exception e){
                String error = e.getMessage();
                DiagnosticLog.logError();

            }

        }

    }
}

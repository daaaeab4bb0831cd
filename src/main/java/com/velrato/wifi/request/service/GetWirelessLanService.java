/*
 * Fetches the wireless LAN settings through WirelessLanRequest and reports the outcome as a local
 * broadcast, using one of the four actions that actionFilter groups together. processRequest runs
 * the request with retries and turns each non-success result code into a typed exception. The
 * catch blocks then pick the action: AppException becomes the bl-unavailable action, while
 * GeneralException and any other exception become the failure action. Every broadcast goes through
 * broadcastStatus, which attaches the shared wifiSettings field and then records a success or
 * failed analytics event. A session-invalid result sends no broadcast and shows up only in the
 * returned SessionState.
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
import app.network.model.DeviceList;
import app.network.request.WirelessLanRequest;

import java.util.HashMap;

public class GetWirelessLanService extends BLService {

    public static final String TAG = GetWirelessLanService.class.getSimpleName();
    /**
     * Each action is the simple class name plus a suffix, for example
     * "GetWirelessLanService_api_failure", so receivers must use these constants rather than
     * rebuild the strings.
     */
    public static final String successAction = TAG + "_api_succcess";
    public static final String failureAction = TAG + "_api_failure";
    public static final String unavailableAction = TAG + "_api_unavailable";
    public static final String blUnavailableAction = TAG + "_bl_unavailable";


    /**
     * Stays null unless SUCCESS returns data. Every broadcast carries it, so non-success broadcasts
     * send null.
     */
    public DeviceList wifiSettings = null;

    public GetWirelessLanService() {
        super(TAG);
    }

    /**
     * Puts every outcome action in one filter, so a single registered receiver hears success,
     * failure and both unavailable cases of one request.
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
        // Stays SESSION_FINE for every outcome except SESSION_INVALID; a result code not listed
        // below reaches the empty default and returns SESSION_FINE without any broadcast.
        SessionState sessionState = SessionState.SESSION_FINE;
        try {
            WirelessLanRequest request = new WirelessLanRequest();
            ApiResult result = request.executeWithRetry(getApplicationContext());

            // Map the result code onto the matching exception; the catch blocks broadcast it
            switch (result.getResultCode()) {
                case SUCCESS: {
                    wifiSettings = new DeviceList();
                    // The cast needs result.data to be a DeviceList or null; any other type throws
                    // ClassCastException, which the last catch turns into a failure broadcast.
                    wifiSettings = (DeviceList) result.data;
                    // A null payload on SUCCESS is reported as unavailable, not as failure.
                    if (wifiSettings != null) {
                        broadcastStatus(successAction, "");
                    } else {
                        String error = TAG + " Response object is null or empty";
                        DiagnosticLog.logEvent();
                        broadcastStatus(unavailableAction, TAG + " Unavailable");
                    }
                }
                break;

                case SESSION_INVALID:{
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
            // Nothing is broadcast here; the caller learns of the expired session only from the
            // returned value.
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
            // Catches any other exception, such as a runtime error from the cast; getMessage() may
            // be null and is sent unchanged.
            broadcastStatus(failureAction, ex.getMessage());
            String error = ex.getMessage();
            DiagnosticLog.logError();

        }

        return sessionState;
    }

    public final void broadcastStatus(java.lang.String action, java.lang.String message) {
        Intent intent = new Intent(action);
        // Receivers read "status_message" and "wifi_settings_object"; on success the message is
        // the empty string.
        intent.putExtra("status_message", message);
        intent.putExtra("wifi_settings_object", wifiSettings);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        HashMap<String, Object> WiFiEventParams = new HashMap<>();
        // Only successAction yields a successAPI event; unavailable, failure and bl-unavailable
        // all record failedAPI under the same API name.
        if (action.equalsIgnoreCase(successAction)){
            // Analytics errors are caught and logged here, so they never reach processRequest
            // after the broadcast has already gone out.
            try {
                WiFiEventParams.put("successAPI", "getWirelessLan");
                AnalyticsTracker.trackWiFiHome(getApplicationContext(), WiFiEventParams);
            }catch (Exception e){
                String error = e.getMessage();
                DiagnosticLog.logError();

            }
        }else {
            try{
                WiFiEventParams.put("failedAPI", "getWirelessLan");
                AnalyticsTracker.trackWiFiHome(getApplicationContext(), WiFiEventParams);
            }catch(Exception e){
                String error = e.getMessage();
                DiagnosticLog.logError();

            }

        }

    }
}

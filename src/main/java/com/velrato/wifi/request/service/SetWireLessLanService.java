/*
 * Sends the Wi-Fi network settings passed in the start intent to the server through
 * SetWirelessLanRequest and reports the outcome as a local broadcast. processRequest first reads
 * the settings list from the intent, then maps each result code to a direct broadcast or to an
 * exception handled by the catch blocks. broadcastStatus attaches the Toggle response, and for
 * analytics it uses the first network's type to choose between a "Home WiFi" and a "Guest WiFi"
 * screen event. An expired session sends no broadcast and is reported through the returned
 * SessionState.
 */
package com.velrato.wifi.request.service;

import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.http.BLService;
import com.optimum.lbsaopt.R;

import app.core.analytics.AnalyticsTracker;
import app.logging.DiagnosticLog;
import e.f.net.ApiResult;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.network.model.Toggle;
import app.network.model.WlanNetwork;
import app.network.request.SetWirelessLanRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class SetWireLessLanService extends BLService {

    public static final String TAG = SetWireLessLanService.class.getSimpleName();
    public static final String successAction = TAG + "_api_succcess";
    public static final String failureAction = TAG + "_api_failure";
    public static final String unavailableAction = TAG + "_api_unavailable";
    public static final String blUnavailableAction = TAG + "_api_bl_unavailable";


    /**
     * Replaced on every request by the list from the start intent; broadcastStatus reads its first
     * element to label analytics.
     */
    public ArrayList<WlanNetwork> wifiSettings = new ArrayList<>();
    /**
     * Null until SUCCESS returns data, so non-success broadcasts carry null.
     */
    public Toggle lanSettingsResponse;

    public SetWireLessLanService() {
        super(TAG);
    }

    /**
     * One receiver registered with this filter hears all four outcomes of a settings update.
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
    public SessionState processRequest(final Intent intent) {
        // The start intent must carry extras with a parcelable list under "wifi_settings_object";
        // this runs before the try, so a missing extras bundle is not caught here.
        wifiSettings = intent.getExtras().getParcelableArrayList("wifi_settings_object");
        SessionState sessionState = SessionState.SESSION_FINE;
        try {
            ApiResult result = new SetWirelessLanRequest(wifiSettings).executeWithRetry(getApplicationContext());
            // Map the result code onto the matching exception; the catch blocks broadcast it
            switch (result.getResultCode()) {
                case SUCCESS: {
                    // A null payload on SUCCESS is logged and broadcast as unavailable, and
                    // lanSettingsResponse keeps its earlier value.
                    if (result.data != null) {
                        lanSettingsResponse = (Toggle) result.data;
                        broadcastStatus(successAction, "");
                    } else {
                        String error = TAG + " Response object is null or empty";
                        DiagnosticLog.logEvent();
                        broadcastStatus(unavailableAction, TAG + " Unavailable");
                    }
                }
                break;

                case SESSION_INVALID: {
                    throw new SessionExpiredException(result.getMessage());
                }
                // All four codes become AppException, which the catch below broadcasts as the
                // bl-unavailable action.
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
            // No broadcast for an expired session; only the returned state carries it.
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
            // Also catches runtime errors such as a ClassCastException from the Toggle cast, and
            // reports them as a failure.
            broadcastStatus(failureAction, ex.getMessage());
            String error = ex.getMessage();
            DiagnosticLog.logError();

        }
        return sessionState;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    public void broadcastStatus(String action, String message) {
        Intent intent = new Intent(action);
        // Receivers read "api_msg" and "setwirelesslanresponse"; the response is null unless an
        // earlier SUCCESS set it.
        intent.putExtra("api_msg", message);
        intent.putExtra("setwirelesslanresponse", lanSettingsResponse);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        HashMap<String, Object> WiFiEventParams = new HashMap<>();
        if (action.equalsIgnoreCase(successAction)){
            try {
                WiFiEventParams.put("successAPI", "setWirelessLan");
                // Compares the first network's type, ignoring case, with the home_network string
                // resource; anything else, including a different type, is tracked as "Guest WiFi".
                if (wifiSettings.get(0).networkType
                        .equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.home_network))) {
                    AnalyticsTracker.trackScreenWithUserInfo(getApplicationContext(), "Home WiFi", "WiFi", WiFiEventParams);
                } else {
                    AnalyticsTracker.trackScreenWithUserInfo(getApplicationContext(), "Guest WiFi", "WiFi", WiFiEventParams);
                }
            }catch (Exception e){
                // An empty or null settings list, or a null networkType, throws inside the try, so
                // the event is skipped and only logged.
                String error = e.getMessage();
                DiagnosticLog.logError();

            }
        }else {
            // The failedAPI entry is added before the try, so it is set even when choosing the
            // screen name fails and no event is sent.
            WiFiEventParams.put("failedAPI", "setWirelessLan");
            try {
                if (wifiSettings.get(0).networkType
                        .equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.home_network))) {
                    AnalyticsTracker.trackScreenWithUserInfo(getApplicationContext(), "Home WiFi", "WiFi", WiFiEventParams);
                } else {
                    AnalyticsTracker.trackScreenWithUserInfo(getApplicationContext(), "Guest WiFi", "WiFi", WiFiEventParams);
                }
            }catch (Exception e){
                String error = e.getMessage();
                DiagnosticLog.logError();

            }

        }
    }
}

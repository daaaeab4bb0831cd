/*
 * Fetches the remote config in a background service and reports each stage as a local broadcast.
 * startFetch packs the app identifier, version name and version code into intent extras, and
 * processRequest, the BLService override, unpacks them and runs fetchConfig. fetchConfig announces
 * the call and runs ConfigFetcher with retries. On success it saves the config, its version, a
 * refresh timer and a timestamp before broadcasting success. The failing result codes become
 * exceptions that processRequest turns into failure or general-error broadcasts.
 */
package com.velrato.http.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.util.prefs.CardNameValidator;
import app.billing.items.SelfHelpConfig;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import e.f.net.ApiResult;
import net.torranor.ConfigFetcher;
import app.exception.AppException;
import app.exception.GeneralException;
import app.exception.SessionExpiredException;
import app.prefs.store.AppPrefs;
import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velrato.http.BLService;

public class GetConfigService extends BLService {
    public static final String TAG = GetConfigService.class.getSimpleName();
    /**
     * Action strings are TAG plus a suffix, so this one is "GetConfigServiceapi_called"; receivers
     * must match these exact strings.
     */
    public static final String apiCalledAction = TAG + "api_called";
    public static final String apiSuccessAction = TAG + "api_success";
    public static final String apiGeneralErrorAction = TAG + "api_general_error";
    public static final String apiFailureAction = TAG + "api_failure";
    private static final String CRASHLYTICS_TAG = "com.velrato.analytics.LaboxCrashlytics";

    public GetConfigService() {
        super(TAG);
    }

    /**
     * Start an asynchronous config fetch background process using this service.
     */
    public static void startFetch(final Context context, String appIdentifier, String versionName, String versionCode) {
        // Extra keys must match those read in processRequest; the versionCode argument travels
        // under "device_info".
        Intent intent = new Intent(context, GetConfigService.class);
        intent.putExtra("app_identifier", appIdentifier);
        intent.putExtra("app_version", versionName);
        intent.putExtra("device_info", versionCode);
        context.startService(intent);
    }

    /**
     * broadcastStatus sends through LocalBroadcastManager, so this filter only receives anything
     * when it is registered with LocalBroadcastManager too.
     */
    public static IntentFilter buildIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(apiFailureAction);
        filter.addAction(apiSuccessAction);
        filter.addAction(apiGeneralErrorAction);
        filter.addAction(apiCalledAction);
        return filter;
    }

    @Override
    public SessionState processRequest(Intent intent) {
        // retVal is never reassigned, so every path returns SESSION_FINE; outcomes reach listeners
        // only as broadcasts.
        SessionState retVal = SessionState.SESSION_FINE;
        final String appIdentifier = intent.getStringExtra("app_identifier");
        final String versionName = intent.getStringExtra("app_version");
        final String versionCode = intent.getStringExtra("device_info");
        try {
            fetchConfig(appIdentifier, versionName, versionCode);
        } catch (SessionExpiredException see) {
            reportException(see);
        } catch (AppException aex) {
            reportException(aex);
            broadcastStatus(apiFailureAction, aex.message);
            String errorMessage = aex.message;
            DiagnosticLog.logError();
        } catch (GeneralException gex) {
            reportException(gex);
            broadcastStatus(apiGeneralErrorAction, gex.message);
            String errorMessage = gex.message;
            DiagnosticLog.logError();
        } catch (Exception ex) {
            reportException(ex);
            broadcastStatus(apiFailureAction, ex.getMessage());
            ex.getMessage();
            DiagnosticLog.logError();
        }
        return retVal;
    }

    public final void fetchConfig(String appIdentifier, String versionName, String versionCode) throws AppException, GeneralException, SessionExpiredException {
        // Sent with an empty message before the request, so listeners learn that a fetch has
        // started.
        broadcastStatus(apiCalledAction, "");
        ConfigFetcher cf = new ConfigFetcher(appIdentifier, versionName, versionCode);
        ApiResult configFetchResult = cf.executeWithRetry(getApplicationContext());
        // Result codes are matched by their ordinal.
        switch (configFetchResult.getResultCode().ordinal()) {
            // Ordinal 0 is success. The data is cast to SelfHelpConfig, and config.message, or ""
            // when it is null, is both the stored config API version and the success message.
            case 0:
                SelfHelpConfig config = (SelfHelpConfig) configFetchResult.data;
                DiagnosticLog.logEvent();
                AppDataStore store = (AppDataStore) ServiceLocator.getInstance(getApplicationContext());
                store.saveConfig(config);
                AppPrefs.setConfigApiVersion(getApplicationContext(), config.message != null ? config.message : "");
                // The timer comes from the CC_CONFIG_REFRESH_TIMER config value, or "60" when that
                // is absent, parsed with Long.valueOf, so a missing value stores 60. A non-numeric
                // value throws after the config and version are saved, leaving the timestamp
                // unchanged and sending no success broadcast.
                CardNameValidator.putLong(this, "com.velrato.pref.config.timer", Long.valueOf(ConfigHelper.getErrorMessageOrDefault(this, ConfigHelper.ConfigKey.CC_CONFIG_REFRESH_TIMER, "60")));
                CardNameValidator.putLong(this, "com.velrato.pref.config.timestamp", System.currentTimeMillis());
                broadcastStatus(apiSuccessAction, config.message != null ? config.message : "");
                break;
            case 3:
            case 4:
            case 6:
            case 9:
            case 10:
                throw new AppException(configFetchResult.getMessage());
            case 5:
                throw new SessionExpiredException(configFetchResult.getMessage());
            case 7:
            case 8:
                throw new GeneralException(configFetchResult.getMessage());
            // Ordinals with no case, such as 1 or 2, end the fetch silently after the
            // apiCalledAction broadcast.
            default:
                break;
        }

    }

    public void broadcastStatus(String action, String text) {
        String msg = " Sending brodcast-" + action + " ; message" + text;
        DiagnosticLog.logDebug();
        Intent localIntent = new Intent(action);
        // Receivers read the text under "status_message"; it is "" for the apiCalledAction
        // broadcast.
        localIntent.putExtra("status_message", text);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(localIntent);
    }

    // Logs the exception and records it as a non-fatal in Crashlytics.
    private static void reportException(Exception ex) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        try {
            Log.e(CRASHLYTICS_TAG, String.valueOf(ex.getMessage()));
            crashlytics.recordException(ex);
        } catch (Exception logFailure) {
            String message = logFailure.getMessage();
            if (message != null) {
                Log.e(CRASHLYTICS_TAG, message);
            }
        }
    }
}

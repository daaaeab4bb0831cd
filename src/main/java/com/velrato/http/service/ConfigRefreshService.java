/*
 * Starts a one-shot config refresh. Each start command clears the stored config API version and
 * asks GetConfigService to fetch the config with the app name, version name and a fixed "1.0". On
 * Android O and later, while the app is not in the foreground, it only logs. Any exception is
 * logged and recorded in Crashlytics, and the start id is stopped either way.
 */
package com.velrato.http.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.prefs.store.AppPrefs;
import app.logging.AppVersion;
import app.logging.DiagnosticLog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velrato.application.LaBoxApplication;
import com.optimum.lbsaopt.R;

public class ConfigRefreshService extends Service {
    public static final String TAG = ConfigRefreshService.class.getSimpleName();
    private static final String CRASHLYTICS_TAG = "com.velrato.analytics.LaboxCrashlytics";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Since Android O, starting a service while the app is in the background can throw
            // IllegalStateException, so on those versions the fetch only starts when
            // LaBoxApplication.isAppInForeground reports true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (LaBoxApplication.isAppInForeground(this)) {
                    DiagnosticLog.logEvent();
                    // The version is emptied first. GetConfigService writes the new one only on a
                    // successful fetch, so after a failed fetch it stays empty.
                    AppPrefs.setConfigApiVersion(this, "");
                    GetConfigService.startFetch(this, getString(R.string.app_name),
                            AppVersion.getVersionName(this),
                            "1.0");
                } else {
                    DiagnosticLog.logEvent();
                }
            } else {
                DiagnosticLog.logEvent();
                AppPrefs.setConfigApiVersion(this, "");
                GetConfigService.startFetch(this, getString(R.string.app_name),
                        AppVersion.getVersionName(this),
                        "1.0");
            }
        } catch (Exception ex) {
            reportException(ex);
            ex.printStackTrace();
        }
        // The refresh is one-shot: GetConfigService does the fetch, so this start is done.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    // Logs the exception and records it as a non-fatal in Crashlytics.
    private static void reportException(Exception ex) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        try {
            // String.valueOf turns a null message into the text "null", since Log.e rejects a null
            // message.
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

package com.velrato.analytics;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Reports handled exceptions as non-fatals: logs the message under this class's name, then records the
 * exception in Crashlytics. Reached as LaboxCrashlytics.logException(ex) or
 * LaboxCrashlytics.Companion.getInstance().logException(ex).
 */
public final class LaboxCrashlytics {

    public static final String TAG = "com.velrato.analytics.LaboxCrashlytics";
    public static final Companion Companion = new Companion();
    private static final LaboxCrashlytics instance = new LaboxCrashlytics();

    public static final class Companion {
        public LaboxCrashlytics getInstance() {
            return instance;
        }
    }

    public static void logException(Throwable throwable) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        try {
            Log.e(TAG, String.valueOf(throwable.getMessage()));
            crashlytics.recordException(throwable);
        } catch (Exception e) {
            String message = e.getMessage();
            if (message != null) {
                Log.e(TAG, message);
            }
        }
    }
}

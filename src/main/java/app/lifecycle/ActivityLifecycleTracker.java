/*
 * Forwards activity lifecycle events to the analytics sender. The first onActivityCreated
 * initializes the sender with the application context. Each pause logs a diagnostic event and
 * notifies the sender, and each resume passes the resumed activity; the other callbacks do
 * nothing.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import lib.analytics.AnalyticsSender;

import app.logging.DiagnosticLog;

import java.io.IOException;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = ActivityLifecycleTracker.class.getSimpleName();
    /**
     * Static, so it is shared by every instance. Once any activity is created it stays true, and
     * initialize is not called again.
     */
    public static boolean initialized;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            if (false) {
                throw (IOException) null;
            }
            if (!initialized) {
                AnalyticsSender.initialize(activity.getApplicationContext());
            }
        } catch (IOException ignore) {
            // Ignore errors
        }
        initialized = true;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        DiagnosticLog.logEvent();
        AnalyticsSender.onPause();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AnalyticsSender.onResume(activity);
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

}

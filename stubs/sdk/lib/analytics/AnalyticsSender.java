package lib.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the mobile analytics SDK behind AnalyticsSender, which no registry serves. The app imports it under
 * two names (lib.analytics and analytics.session); this is the one class for both. It has only the members that the
 * app calls: the lifecycle hooks and the state and action events, which it writes to the log instead of sending them.
 */
public final class AnalyticsSender {

    private static final String TAG = "AnalyticsSender";
    private static String packageName = "";
    private static String screen = "";

    private AnalyticsSender() {
    }

    public static void initialize(Context context) {
        packageName = context.getPackageName();
    }

    public static void onResume(Activity activity) {
        screen = activity.getClass().getSimpleName();
    }

    public static void onPause() {
        screen = "";
    }

    /** A screen view with its context data. */
    public static void trackState(String state, Map<String, Object> contextData) {
        Log.d(TAG, packageName + " state " + state + " " + contextData);
    }

    /** A user action with its context data. */
    public static void trackAction(String action, Map<String, Object> contextData) {
        Log.d(TAG, packageName + " action " + action + " on " + screen + " " + contextData);
    }
}

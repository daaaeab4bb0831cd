package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (firebase-crashlytics), which no registry that the build uses serves and which
 * would need a FirebaseApp set up from google-services. It has only the members that the app calls: the collection
 * switch, the user id and non-fatal exceptions, which it writes to the log instead of sending them.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled;
    private String userId = "";

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    /** Logs the exception as a non-fatal of the current user while collection is on. */
    public void recordException(Throwable throwable) {
        if (collectionEnabled && throwable != null) {
            Log.w(TAG, "non-fatal, user '" + userId + "'", throwable);
        }
    }
}

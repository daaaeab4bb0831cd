/*
 * Sets up the process-wide Application and keeps Crashlytics informed about the user. onCreate
 * enables Crashlytics collection and logs an event. It then registers an ActivityLifecycleTracker
 * and enables vector drawables from resources, unless shouldSkipInit returns true, which the shown
 * method never does. Static helpers report whether the first running process is in the foreground,
 * and send Crashlytics an encrypted user id when a session id is stored, or an empty id when none
 * is. resetSession clears the cached entitlement before sending the id again.
 */
package com.velrato.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velrato.common.utils.AES;

import androidx.appcompat.app.AppCompatDelegate;

import app.lifecycle.ActivityLifecycleTracker;
import app.prefs.store.AppPrefs;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.data.store.AppDataStore;

import java.util.List;

public class LaBoxApplication extends Application {

    public static final String TAG = LaBoxApplication.class.getSimpleName();

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install runs in attachBaseContext so classes from secondary dex files can be
        // loaded before onCreate.
        MultiDex.install( this );
    }

    public final boolean shouldSkipInit() {
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningProcInfoList = activityManager.getRunningAppProcesses();

        if (runningProcInfoList != null) {
            // Only the first entry of the list is examined.
            ActivityManager.RunningAppProcessInfo topProcInfo = runningProcInfoList.get(0);

            // Lower importance values mean more visible processes, so IMPORTANCE_FOREGROUND or
            // below counts as foreground.
            if (topProcInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled( true );

        DiagnosticLog.logEvent();

        Context context = getApplicationContext();
        // Crashlytics and the event log are set up before this check, so they run even when the
        // rest of initialisation is skipped.
        if (shouldSkipInit()) {
            return;
        }

        registerActivityLifecycleCallbacks( new ActivityLifecycleTracker() );

        AppCompatDelegate.setCompatVectorFromResourcesEnabled( true );
    }


    public static void sendUserIdToCrashlytics(Context context) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        // The stored session id picks the branch: with one, Crashlytics gets the AES-encrypted
        // user id rather than the raw id; without one, it gets an empty id.
        if (AppPrefs.getSessionId(context) != null) {
            String usercheck = AES.encrypt( AccountEntitlements.getUserId(context), "AES_KEY_PLACEHOLDER" );
            String usercheck2 = AES.decrypt( usercheck, "AES_KEY_PLACEHOLDER" );
            String encryptUserID = TAG + " Encrypted userId::" + usercheck;
            DiagnosticLog.logEvent();
            String decryptUserId = TAG + " Decrypted userId::" + usercheck2;

            crashlytics.setUserId( usercheck );
        } else {
            DiagnosticLog.logEvent();
            crashlytics.setUserId( "" );
        }
    }

    /**
     * Called after sign-out: the session is gone, so the signed-in user's profile kept in memory goes
     * and Crashlytics gets the empty user id again.
     */
    public static void resetSession(Context context) {
        // The empty id is sent only if AppPrefs no longer holds a session id, because
        // sendUserIdToCrashlytics checks that rather than the entitlement cleared here.
        AppDataStore.getInstance(context).entitlement = null;
        sendUserIdToCrashlytics(context);
    }

}

/*
 * Keeps the device awake while a subclass handles queued intents. onStartCommand takes one count
 * on a shared, reference-counted partial wake lock before handing the intent to the IntentService
 * queue. onHandleIntent gives one count back in a finally block after handleWork returns or
 * throws, so the lock is held while intents remain to be handled.
 */
package com.velrato.utilities;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.logging.DiagnosticLog;

public abstract class WakefulIntentService extends IntentService {

    /**
     * One static lock is created lazily and shared by every subclass and instance; acquireWakeLock
     * is synchronized so that only one is ever created.
     */
    public static PowerManager.WakeLock wakeLock;

    synchronized public static PowerManager.WakeLock acquireWakeLock(Context context) {
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "com.labox.support.common.sync.WakefulIntentService");

                wakeLock.setReferenceCounted(true);
            }
            return wakeLock;
    }

    protected WakefulIntentService() {
        super(null);
    }

    abstract public void handleWork(Intent intent, boolean longRunningRequest);

    @Override
    public final void onHandleIntent(Intent intent) {
        try {
            DiagnosticLog.logEvent();
            // handleWork receives false for longRunningRequest on this path.
            handleWork(intent, false);
        } finally {
            PowerManager.WakeLock lock = acquireWakeLock(getApplicationContext());
            if (lock.isHeld()) {
                lock.release();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PowerManager.WakeLock lock = acquireWakeLock(getApplicationContext());
        // Acquired once for every intent, as onHandleIntent releases once for every intent.
        lock.acquire();

        super.onStartCommand(intent, flags, startId);

        // The system redelivers the intent if the process dies before handling finishes.
        return START_REDELIVER_INTENT;
    }
}

package com.velrato.http;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

/**
 * <p/>
 * Common base class to aggregate wake locking and release
 */
abstract public class BaseService extends Service {

    /**
     * One wake lock shared by every service in the process; its tag carries the name of whichever
     * service created it first.
     */
    public static volatile PowerManager.WakeLock wakeLock = null;

    public String serviceName;

    /**
     * Constructor to create a new instance of base service
     * @param serviceName {@code String} The name of service to be created.
     */
    public BaseService(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Returns the shared partial wake lock, creating it on first use.
     *
     * @param context {@code Context} used to reach the power service.
     * @param serviceName {@code String} appended to the wake lock tag.
     * @return The shared wake lock.
     */
    public static synchronized PowerManager.WakeLock acquireWakeLock(Context context, final String serviceName) {
        // Synchronized so services starting together create only one lock.
        if (wakeLock == null) {
            PowerManager powerMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.labox.support.svc.lock.static." + serviceName);
            // Reference counted: the device may sleep only after every acquire has been matched by
            // a release.
            wakeLock.setReferenceCounted(true);
        }
        return wakeLock;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}

/*
 * A singleton works like BillPayRefresher: its TimerTask sends "action_view_bill_refresh" through
 * LocalBroadcastManager, logs, then sleeps three seconds. getInstance replaces the stored context
 * on each call and builds the instance and task once under double-checked locking.
 * setRefreshInterval only stores the interval in a static field. cancelTimers reads the static
 * scheduledTask and timer, so both must be set before it runs.
 */
package app.obrevik;

import android.content.Context;
import android.content.Intent;

import app.logging.DiagnosticLog;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ViewBillRefresher {

    public static final Logger LOG = LoggerFactory.getLogger(ViewBillRefresher.class);
    public static long refreshInterval = 0;
    public static volatile ViewBillRefresher instance;
    public static volatile ViewObreVikTask task;
    public static volatile ViewObreVikTask scheduledTask;
    public static volatile Timer timer;
    public static volatile boolean running;
    /**
     * This is replaced by every getInstance call; run broadcasts through the most recent one.
     */
    public static Context context;

    public static ViewObreVikTask getScheduledTask() {
        return scheduledTask;
    }

    public static Timer getTimer() {
        return timer;
    }

    public static Context getContext() {
        return context;
    }

    public static void setRefreshInterval(long refreshInterval) {
        ViewBillRefresher.refreshInterval = refreshInterval;
    }

    public static ViewBillRefresher getInstance(Context appContext) {
        context = appContext;

        // The volatile instance is checked once without the lock and once inside it, so concurrent
        // first calls still create a single object and task.
        if (instance == null) {
            synchronized (ViewBillRefresher.class) {
                if (instance == null) {
                    instance = new ViewBillRefresher();
                    task = instance.new ViewObreVikTask();
                    running = false;
                }
            }
        }
        return instance;
    }

    public class ViewObreVikTask extends TimerTask {

        public final Logger logger = LoggerFactory.getLogger(ViewObreVikTask.class);

        @Override
        public void run() {
            logger.info("Running Timer task... " + new Date());

            // Ask the view bill screen to reload its data.
            LocalBroadcastManager.getInstance(getContext()).
                    sendBroadcast(new Intent("action_view_bill_refresh"));
            String msg = "Timer task... " + new Date();
            DiagnosticLog.logEvent();
            logger.info("Working... Timer task... " + new Date());
            try {
                // The sleep blocks the Timer's only thread for three seconds; an interrupt just
                // prints its stack trace and returns.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * Throws NullPointerException if scheduledTask or timer has not been assigned.
         */
        public void cancelTimers() {
            ViewBillRefresher.getScheduledTask().cancel();
            ViewBillRefresher.getTimer().cancel();
        }
    }

}

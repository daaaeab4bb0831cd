/*
 * A process-wide singleton holds a TimerTask that, on each run, sends the local broadcast
 * "action_bill_pay_refresh", logs, then sleeps three seconds. getInstance stores the given context
 * on every call and creates the instance and its task once. stop reads the static running flag
 * and, when it is set, cancels through scheduledTask and timer, so both must already be set.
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

public class BillPayRefresher {

    public static final Logger LOG = LoggerFactory.getLogger(BillPayRefresher.class);
    public static long refreshInterval = 0;

    public static volatile BillPayRefresher instance;
    public static volatile BillPayRefreshTask task;
    public static volatile BillPayRefreshTask scheduledTask;
    public static volatile Timer timer;
    public static volatile boolean running;
    public static volatile boolean paused;
    public static volatile boolean pendingRefresh;

    /**
     * This is overwritten on every getInstance call, so the task broadcasts through whichever
     * context was stored last.
     */
    public static Context context;

    public static BillPayRefreshTask getScheduledTask() {
        return scheduledTask;
    }

    public static Timer getTimer() {
        return timer;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * running is cleared before cancelling, so a second stop does nothing; task is created only by
     * getInstance, so that must have been called first.
     */
    public static void stop() {
        if (running) {
            running = false;
            task.cancelTimers();
            LOG.info("Stopping Timer task " + new Date());
        }
    }

    public static BillPayRefresher getInstance(Context appContext) {
        context = appContext;

        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // object, and the check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (BillPayRefresher.class) {
                if (instance == null) {
                    instance = new BillPayRefresher();
                    task = instance.new BillPayRefreshTask();
                    running = false;
                }
            }
        }
        return instance;
    }

	public class BillPayRefreshTask extends TimerTask {
		public final Logger logger = LoggerFactory.getLogger(BillPayRefreshTask.class);

		@Override
		public void run() {
			logger.info("Running Timer task... " + new Date());
			// Ask the bill pay screen to reload its data.
			LocalBroadcastManager.getInstance(BillPayRefresher.getContext()).
					sendBroadcast(new Intent("action_bill_pay_refresh"));
			String msg = "Timer task... " + new Date();
			DiagnosticLog.logEvent();
			logger.info("Working... Timer task... " + new Date());
			try {
				// The sleep holds the Timer's single thread for three seconds, delaying any other
				// execution on that timer; an interrupt is printed and run ends.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Throws NullPointerException if either static field is still null.
		 */
		public void cancelTimers() {
            BillPayRefresher.getScheduledTask().cancel();
            BillPayRefresher.getTimer().cancel();
        }
	}
}

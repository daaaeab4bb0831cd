/*
 * Drives the result screen's restart progress slowly on a background thread, from 0 to 100 with a
 * 900 ms sleep per step, about 91 seconds in all. Each step records the value in the screen's
 * shared progressStart. While the screen's progressRunning flag is false, it also posts an update
 * to the main thread. Once the flag is true it only records the value, and ProgressAnimator later
 * continues the bar from that value. The update that sees 100 logs, resets the bar to 0 and opens
 * the success page.
 */
package app.devices.ui2;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.velrato.wifi.ui.fragments.SmartWiFiResultScreen;

import app.resources.IdResources;
import app.logging.DiagnosticLog;

import kotlin.jvm.internal.Intrinsics;

public final class ResultProgressRunnable implements Runnable {

    public final SmartWiFiResultScreen screen;

    @Override
    public final void run() {
        for (int i = 0; i <= 100; i++) {
            // Written before the check, so progressStart stays current even while the posted
            // updates are paused.
            screen.progressStart = Integer.valueOf(i);
            if (!screen.progressRunning) {
                // A new runnable and handler replace the screen's stored ones on each posted step.
                // Only the latest pair stays referenced from the screen.
                screen.progressRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        if (screen.isAdded() && screen.isVisible()) {
                            if (screen.getUserVisibleHint()) {
                                ProgressBar progressBar = (ProgressBar) screen.findCachedView(IdResources.progressbar_restart_equipment);
                                if (progressBar != null) {
                                    // Reads the shared field when the update runs, not the loop
                                    // index. A late update therefore shows the newest value.
                                    Integer progress = screen.progressStart;
                                    if (progress == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    progressBar.setProgress(progress.intValue());
                                }
                                Integer currentProgress = screen.progressStart;
                                // Only the update that sees 100 resets the bar and opens the
                                // success page, and only while the screen is added and visible.
                                if (currentProgress != null && currentProgress.intValue() == 100) {
                                    DiagnosticLog.logEvent();
                                    ProgressBar resetBar = (ProgressBar) screen.findCachedView(IdResources.progressbar_restart_equipment);
                                    if (resetBar != null) {
                                        resetBar.setProgress(0);
                                    }
                                    SmartWiFiResultScreen.openSuccessPage(screen);
                                }
                            }
                        }
                    }
                };
                screen.handler = new Handler(Looper.getMainLooper());
                Handler handler = screen.handler;
                if (handler != null) {
                    Runnable runnable = screen.progressRunnable;
                    if (runnable == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    handler.post(runnable);
                }
            }
            try {
                // Keeps this thread asleep between steps. Running this loop on the main thread
                // would block the UI for the whole run.
                Thread.sleep(900);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public ResultProgressRunnable(SmartWiFiResultScreen smartWiFiResultScreen) {
        this.screen = smartWiFiResultScreen;
    }
}

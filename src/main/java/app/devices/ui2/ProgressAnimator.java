/*
 * Advances the restart progress bar from the screen's saved progressStart to 100. It posts one
 * update per step to the main looper and sleeps 20 ms between posts. The step that posts 100 calls
 * SmartWiFiResultScreen.runProgress. Because it sleeps between posts, it has to run off the main
 * thread.
 */
package app.devices.ui2;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.velrato.wifi.ui.fragments.SmartWiFiResultScreen;

import app.resources.IdResources;
import app.logging.DiagnosticLog;

import kotlin.jvm.internal.Intrinsics;

public final class ProgressAnimator implements Runnable {

    public final SmartWiFiResultScreen screen;

    @Override
    public final void run() {
        SmartWiFiResultScreen resultScreen = this.screen;
        Integer progressStart = screen.progressStart;
        // progressStart must be set before this runs. ResultProgressRunnable writes it on every
        // loop step.
        if (progressStart == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // advances the bar from the stored start value up to 100 on the main thread
        for (int i = progressStart; i <= 100; i++) {
            final int step = i;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    ProgressBar progressBar = (ProgressBar) screen.findCachedView(IdResources.progressbar_restart_equipment);
                    if (progressBar != null) {
                        progressBar.setProgress(step);
                    }
                    String.valueOf(step);
                    DiagnosticLog.logEvent();
                    if (step == 100) {
                        SmartWiFiResultScreen.runProgress(resultScreen);
                    }
                }
            });
            try {
                // The 20 ms pause spaces the updates so the bar visibly animates instead of
                // jumping to 100.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public ProgressAnimator(SmartWiFiResultScreen smartWiFiResultScreen) {
        this.screen = smartWiFiResultScreen;
    }
}

/*
 * Applies one progress value to the result screen's restart bar. When the value is 100, it then
 * opens the success page through SmartWiFiResultScreen.openSuccessPage.
 */
package app.devices.ui2;

import android.os.Handler;
import android.widget.ProgressBar;

import com.velrato.wifi.ui.fragments.SmartWiFiResultScreen;

import app.resources.IdResources;

public final class ProgressStepUpdater implements Runnable {

    public final SmartWiFiResultScreen screen;
    public final int progress;

    @Override
    public final void run() {
        ProgressBar progressBar = (ProgressBar) screen.findCachedView(IdResources.progressbar_restart_equipment);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (progress == 100) {
            // A zero delay still defers opening until the current message finishes on this
            // thread's looper, after the bar shows 100.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SmartWiFiResultScreen.openSuccessPage(screen);
                }
            }, 0);
        }
    }

    public ProgressStepUpdater(SmartWiFiResultScreen smartWiFiResultScreen, int i) {
        this.screen = smartWiFiResultScreen;
        this.progress = i;
    }
}

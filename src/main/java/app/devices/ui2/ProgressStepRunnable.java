/*
 * One step of the failure animation, posted by WifiSettingsReceiver to the main looper; it sets
 * the bar and, at step 100, schedules ProgressFinishRunnable one second later on that looper.
 */
package app.devices.ui2;

import android.os.Handler;

public class ProgressStepRunnable implements Runnable {

    public final WifiSettingsReceiver receiver;
    public final int progress;

    public ProgressStepRunnable(final WifiSettingsReceiver receiver, final int progress) {
        this.receiver = receiver;
        this.progress = progress;
    }

    @Override
    public void run() {
        receiver.fragment.restartProgressBar.setProgress(progress);
        if (progress == 100) {
            new Handler().postDelayed(new ProgressFinishRunnable(this), 1000);
        }
    }
}

/*
 * Applies one step of the success animation, posted to the main looper by SaveResponseRunnable. At
 * step 100 it shows the update-complete text when the returned toggle is enabled, then after two
 * seconds ProgressDoneRunnable chooses between applying the settings and showing the error screen.
 */
package app.devices.ui2;

import android.os.Handler;

import com.optimum.lbsaopt.R;

public class ProgressPostRunnable implements Runnable {

    public final SaveResponseRunnable saveRunnable;
    public final int progress;

    public ProgressPostRunnable(final SaveResponseRunnable saveRunnable, final int progress) {
        this.saveRunnable = saveRunnable;
        this.progress = progress;
    }

    @Override
    public void run() {
        saveRunnable.receiver.fragment.restartProgressBar.setProgress(progress);
        if (progress == 100) {
            if (saveRunnable.toggle != null && saveRunnable.toggle.enabled) {
                saveRunnable.receiver.fragment.restartWaitMessage.setText(saveRunnable.receiver.fragment.getString(R.string.updateComplete));
            }
            // This handler is created while running on the main looper, so the delayed runnable
            // also runs there.
            new Handler().postDelayed(new ProgressDoneRunnable(this), 2000);
        }
    }

}

/*
 * Applies one progress value on the main thread, and at 100 schedules the follow-up step. When the
 * response's enabled flag is set it shows the update-complete message and posts SettingsSaver 2000
 * ms later; otherwise it posts SettingsSaver with no delay.
 */
package com.velrato.wifi.ui.fragments;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.resources.IdResources;
import app.logging.DiagnosticLog;

public final class ProgressUpdater implements Runnable {
    public final ProgressAnimator animator;

    @Override
    public final void run() {
        // Null when the fragment has no view yet or no longer has one, so each view write is
        // guarded.
        ProgressBar progressBarQr = (ProgressBar) animator.receiver.screen.findCachedView(IdResources.progressbar_restart_equipment);

        if (progressBarQr != null) {
            progressBarQr.setProgress(progress);
        }
        String.valueOf(progress);
        DiagnosticLog.logEvent();

        if (progress == 100) {
            // a successful update keeps the completion message visible for a moment
            short delay = 0;

            if (animator.response.enabled) {
                delay = 2000;
                TextView_VL txt_progress = (TextView_VL) animator.receiver.screen.findCachedView(IdResources.txt_restart_equipment_waitmsg);

                if (txt_progress != null) {
                    txt_progress.setVisibility(View.VISIBLE);
                }
                TextView_VL txt_progress2 = (TextView_VL) animator.receiver.screen.findCachedView(IdResources.txt_restart_equipment_waitmsg);

                if (txt_progress2 != null) {
                    txt_progress2.setText(animator.receiver.screen.getString(R.string.updateComplete));
                }
            }

            // A Handler built with no looper binds to the current thread's looper, which is the
            // main one here because ProgressAnimator posts this runnable there.
            Handler progressHandler = new Handler();
            progressHandler.postDelayed(new SettingsSaver(this), delay);
        }
    }

    /**
     * Step value written to the bar; only exactly 100 triggers the follow-up.
     */
    public final int progress;

    public ProgressUpdater(ProgressAnimator outerAnimator, int progressValue) {
        animator = outerAnimator;
        progress = progressValue;
    }
}

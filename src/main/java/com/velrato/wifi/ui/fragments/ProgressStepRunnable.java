/*
 * One step of the success progress, posted to the main thread by ProgressThread. It sets the bar
 * to its value and logs. At 100 it also shows the completion text and schedules
 * RestartDoneRunnable two seconds later. It reaches the fragment through the ProgressThread's
 * receiver.
 */
package com.velrato.wifi.ui.fragments;

import android.os.Handler;
import android.widget.ProgressBar;

import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.resources.IdResources;
import app.logging.DiagnosticLog;

public final class ProgressStepRunnable implements Runnable {
    public final ProgressThread progressThread;
    public final int progressValue;

    @Override
    public final void run() {
        // Views can be missing once the fragment's view is gone, so each use is null-checked.
        ProgressBar progressBar = (ProgressBar) (this.progressThread.receiver.fragment.findCachedView(IdResources.progressbar_restart_equipment));
        if (progressBar != null) {
            progressBar.setProgress(this.progressValue);
        }
        String.valueOf(this.progressValue);

        DiagnosticLog.logEvent();
        // Only the final step, 100, goes on to complete the save.
        if (this.progressValue != 100) {
            return;
        }
        if (((TextView_VL) (this.progressThread.receiver.fragment.findCachedView(IdResources.txt_restart_equipment_waitmsg))) != null) {
            ((TextView_VL) (this.progressThread.receiver.fragment.findCachedView(IdResources.txt_restart_equipment_waitmsg))).setText(this.progressThread.receiver.fragment.getString(R.string.updateComplete));
        }
        // new Handler() binds to the current looper, which is the main one because this step runs
        // there.
        new Handler().postDelayed(new RestartDoneRunnable(this), 2000);
    }

    public ProgressStepRunnable(ProgressThread progressThread, int i) {
        this.progressThread = progressThread;
        this.progressValue = i;
    }
}

/*
 * Background work started by the receiver after a successful save. It first removes the fragment's
 * pending progress runnable from its handler. It then posts one ProgressStepRunnable onto the main
 * thread for each value from the fragment's current progress up to 100, sleeping 20 ms between
 * posts. The step for 100 schedules RestartDoneRunnable.
 */
package com.velrato.wifi.ui.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class ProgressThread implements Runnable {
    public final EditNetworkPointFragment$mReceiver$1 receiver;
    /**
     * Broadcast context, which RestartDoneRunnable later uses to read and write preferences.
     */
    public final Context context;

    public ProgressThread(EditNetworkPointFragment$mReceiver$1 receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    // Stops the pending progress updates, then finishes the bar up to 100
    @Override
    public final void run() {

        // If no handler is set, cancelling is skipped; a handler set without a runnable throws
        // NullPointerException.
        if (this.receiver.fragment.progressHandler != null) {
            Handler progressHandler = this.receiver.fragment.progressHandler;
            if (progressHandler != null) {
                Runnable progressRunnable = this.receiver.fragment.progressRunnable;
                if (progressRunnable != null) {
                    progressHandler.removeCallbacks(progressRunnable);
                }
                else {
                    throw new NullPointerException();
                }
            }
        }

        Integer p = receiver.fragment.progress;

        if (p != null) {
            // For example, starting from 70 it posts 31 steps over roughly 620 ms. An interrupt
            // only cuts that one pause short.
            for (int progressValue = p; progressValue <= 100; progressValue++){
                new Handler(Looper.getMainLooper()).post(new ProgressStepRunnable(this,progressValue));
                try {
                    Thread.sleep((long) 20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        throw new NullPointerException();

    }
}

/*
 * Animates the restart progress bar after a successful wireless LAN update. On its own thread, run
 * counts from the screen's progressStart up to 100 and posts one ProgressUpdater per value to the
 * main looper, pausing 20 ms between posts.
 */
package com.velrato.wifi.ui.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.network.model.Toggle;

import kotlin.KotlinNullPointerException;

public final class ProgressAnimator implements Runnable {
    public final ResultReceiver receiver;
    public final Toggle response;
    public final Context context;

    @Override
    public final void run() {
        Integer i = receiver.screen.progressStart;
        int to = 100;

        if (i != null) {
            // From the default start of 0 this posts 101 updates, 0 through 100 inclusive, which
            // takes roughly two seconds.
            for (int x = i; x <= to; x++) {
                final int progress = (int) x;
                new Handler(Looper.getMainLooper())
                        .post(new ProgressUpdater(this, progress));

                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        } else {
            throw new KotlinNullPointerException();
        }
    }

    public ProgressAnimator(ResultReceiver outerReceiver, Toggle toggle, Context receiverContext) {
        receiver = outerReceiver;
        response = toggle;
        context = receiverContext;
    }
}

/*
 * Listens for SetWireLessLanService broadcasts while the screen is resumed, since
 * SmartWiFiResultScreen registers it in onResume and removes it in onPause. A success broadcast
 * carries a Toggle response that starts a ProgressAnimator thread. Failure, unavailable and
 * blUnavailable broadcasts hand the screen to cancelProgressThread.
 */
package com.velrato.wifi.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.velrato.wifi.request.service.SetWireLessLanService;

import app.network.model.Toggle;

import kotlin.KotlinNullPointerException;
import kotlin.text.StringsKt;

public final class ResultReceiver extends BroadcastReceiver {
    public final SmartWiFiResultScreen screen;

    public ResultReceiver(SmartWiFiResultScreen outerScreen) {
        screen = outerScreen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The success action is matched ignoring case, while the three other actions below must
        // match exactly; an action matching none of the four is ignored.
        if (StringsKt.equals(intent != null ? intent.getAction() : null, SetWireLessLanService.successAction, true)) {
            if (intent == null) {
                throw new KotlinNullPointerException();
            }
            // A success broadcast without this extra throws KotlinNullPointerException below.
            Parcelable parcelableExtra = intent.getParcelableExtra("setwirelesslanresponse");

            if (parcelableExtra != null) {
                Toggle response = (Toggle) parcelableExtra;
                screen.progressRunning = true;

                // Any pending progressRunnable is removed from the screen's handler before the new
                // animation starts; a handler set without a runnable ends in
                // KotlinNullPointerException.
                if (screen.handler != null) {
                    if (screen.progressRunnable != null) {
                        screen.handler.removeCallbacks(screen.progressRunnable);
                    } else {
                        throw new KotlinNullPointerException();
                    }
                }
                Thread mProgress = new Thread(new ProgressAnimator(this, response, context));
                mProgress.start();

            } else {
                throw new KotlinNullPointerException();
            }
        } else if (StringsKt.equals(intent != null ? intent.getAction() : null, SetWireLessLanService.failureAction, false)) {
            SmartWiFiResultScreen.cancelProgressThread(screen);

        } else if (StringsKt.equals(intent != null ? intent.getAction() : null, SetWireLessLanService.unavailableAction, false)) {
            SmartWiFiResultScreen.cancelProgressThread(screen);

        } else if (StringsKt.equals(intent != null ? intent.getAction() : null, SetWireLessLanService.blUnavailableAction, false)) {
            SmartWiFiResultScreen.cancelProgressThread(screen);
        }
    }
}

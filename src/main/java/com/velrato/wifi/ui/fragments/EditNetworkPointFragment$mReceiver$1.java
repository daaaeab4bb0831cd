/*
 * Reacts to the local broadcasts that EditNetworkPointService sends back while the edit screen
 * shows its progress bar. A success broadcast carrying a response with code 0 hands off to a
 * ProgressThread, whose chain later saves the name and closes the screen. Every other recognised
 * outcome ends with runProgress filling the fragment's bar. Failure and the BlUnavailable outcome
 * also put the network point's name back to the value it had when the screen opened.
 */
package com.velrato.wifi.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrato.wifi.request.service.EditNetworkPointService;

import app.network.model.WifiSetting;
import app.network.model.NetworkPoint;

import kotlin.text.StringsKt;

public final class EditNetworkPointFragment$mReceiver$1 extends BroadcastReceiver {
    /**
     * Fragment whose progress, network point and original name the handlers read and change.
     */
    public final EditNetworkPointFragment fragment;

    public EditNetworkPointFragment$mReceiver$1(EditNetworkPointFragment editNetworkPointFragment) {
        this.fragment = editNetworkPointFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiSetting res;
        // Only the success action is compared ignoring case; the other three comparisons are
        // case-sensitive. A null intent yields a null action for every comparison.
        if (StringsKt.equals(intent != null ? intent.getAction() : null, EditNetworkPointService.Companion.getActionSuccess(), true)) {
            if (intent != null) {
                // The response extra is optional; when it is absent the value is null and control
                // falls through to runProgress below.
                res = (WifiSetting) intent.getParcelableExtra("edit_network_pt_res");
            } else {
                res = null;
            }

            // Only a response with code 0 takes the path that cancels pending progress, stores
            // the new name and closes the screen. A missing response or a non-zero code only
            // finishes the bar.
            if (res != null && res.value == 0) {
                // Set on the calling thread before ProgressThread starts posting its steps.
                this.fragment.progressRunning = true;
                Thread progressThread = new Thread(new ProgressThread(this, context));
                progressThread.start();
                return;
            }
            EditNetworkPointFragment.runProgress(this.fragment);

            return;
        } else if (StringsKt.equals(intent != null ? intent.getAction() : null, EditNetworkPointService.Companion.getActionUnavailable(), false)) {
            EditNetworkPointFragment.runProgress(this.fragment);
        } else if (StringsKt.equals(intent != null ? intent.getAction() : null, EditNetworkPointService.Companion.getActionFailure(), false)) {
            NetworkPoint networkPoint = this.fragment.networkPoint;
            if (networkPoint != null) {
                // Undoes the name that Save wrote into the point, because the service reported
                // failure.
                networkPoint.name = this.fragment.originalName;
            }
            EditNetworkPointFragment.runProgress(this.fragment);
        } else if (StringsKt.equals(intent != null ? intent.getAction() : null, EditNetworkPointService.Companion.getActionBlUnavailable(), false)) {
            // Same restore as the failure branch, followed by finishing the bar.
            NetworkPoint networkPoint = this.fragment.networkPoint;
            if (networkPoint != null) {
                networkPoint.name = this.fragment.originalName;
            }
            EditNetworkPointFragment.runProgress(this.fragment);
        }
    }
}

/*
 * Applies one progress value to the network-point restart bar. When the value is 100, it schedules
 * the move to the result screen one second later. That delayed step first restores the network
 * point's name to the fragment's originalName. It then acts only if the fragment is still added,
 * visible and user-visible. In that case it resets the bar to 0, opens SettingsErrorFragment with
 * back navigation and the "is_from_edit_network_pt_page" flag, and hides the bottom toolbar. The
 * delayed Handler uses the calling thread's looper, so run must be called on a looper thread such
 * as the main thread.
 */
package app.devices.ui2;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.velrato.common.activities.LandingActivity;
import com.velrato.wifi.ui.fragments.EditNetworkPointFragment;

import app.network.model.NetworkPoint;

import androidx.fragment.app.Fragment;

import app.resources.IdResources;

public final class NetworkPointProgressRunnable implements Runnable {

    public final EditNetworkPointFragment fragment;
    /**
     * The value written to the bar, which the code treats as a 0–100 scale. Only exactly 100
     * starts the follow-up navigation.
     */
    public final int progress;

    @Override
    public final void run() {
        ProgressBar progressBar = (ProgressBar) fragment.findCachedView(IdResources.progressbar_restart_equipment);
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (progress == 100) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    NetworkPoint networkPoint = fragment.networkPoint;
                    if (networkPoint != null) {
                        // The name is restored even when the fragment has gone, because this
                        // assignment comes before the visibility check.
                        networkPoint.name = fragment.originalName;
                    }
                    // Skips navigation when the user has left the screen during the one-second
                    // delay, so no transaction runs on a detached fragment.
                    if (fragment.isAdded() && fragment.isVisible()) {
                        if (fragment.getUserVisibleHint()) {
                            ProgressBar progressBar = (ProgressBar) fragment.findCachedView(IdResources.progressbar_restart_equipment);
                            if (progressBar != null) {
                                progressBar.setProgress(0);
                            }
                            Fragment successFragment = new SettingsErrorFragment();
                            Bundle bundle = new Bundle();
                            // Tells the result fragment that it was opened from the network-point
                            // edit flow.
                            bundle.putBoolean("is_from_edit_network_pt_page", true);
                            successFragment.setArguments(bundle);
                            LandingActivity landingActivity = fragment.activity;
                            if (landingActivity != null) {
                                landingActivity.showContentWithBack(successFragment);
                            }
                            LandingActivity hostActivity = fragment.activity;
                            if (hostActivity != null) {
                                ViewGroup bottomToolBar = hostActivity.getBottomToolBar();
                                if (bottomToolBar != null) {
                                    // The bottom toolbar stays hidden while the result screen is
                                    // shown.
                                    bottomToolBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * Captures the fragment and the value so the runnable can be posted to a handler and run
     * later.
     */
    public NetworkPointProgressRunnable(EditNetworkPointFragment editNetworkPointFragment, int i) {
        this.fragment = editNetworkPointFragment;
        this.progress = i;
    }
}

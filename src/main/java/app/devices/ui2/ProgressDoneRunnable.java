/*
 * Ends the success animation two seconds after it reaches 100 and acts on the Toggle returned by
 * the service. It reaches the fragment through ProgressPostRunnable, SaveResponseRunnable and
 * WifiSettingsReceiver. An enabled toggle counts as applied: the toolbars come back, the fragment
 * refreshes, the cached JSON gets the new values and action_refresh_wifi_page is broadcast
 * locally. A null or disabled toggle reverts the list and opens the error screen.
 */
package app.devices.ui2;

import android.content.Intent;
import android.view.View;

import com.optimum.lbsaopt.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.network.model.WlanNetwork;

public class ProgressDoneRunnable implements Runnable {

    public final ProgressPostRunnable postRunnable;

    public ProgressDoneRunnable(final ProgressPostRunnable postRunnable) {
        this.postRunnable = postRunnable;
    }

    @Override
    public void run() {
        if (postRunnable.saveRunnable.toggle != null && postRunnable.saveRunnable.toggle.enabled) {
            postRunnable.saveRunnable.receiver.fragment.landingActivity3.getToolBar().setVisibility(View.VISIBLE);
            postRunnable.saveRunnable.receiver.fragment.landingActivity3.getBottomToolBar().setVisibility(View.VISIBLE);
            postRunnable.saveRunnable.receiver.fragment.refresh();
            postRunnable.saveRunnable.receiver.fragment.restartProgressBar.setProgress(0);
            // One home entry is enough to treat the save as a home save; only a list with no home
            // entry writes the guest settings.
            boolean applyHomeSettings = false;
            for (WlanNetwork object : postRunnable.saveRunnable.receiver.fragment.wifiSettingsItems) {
                if (object.networkType.equalsIgnoreCase(postRunnable.saveRunnable.receiver.fragment.getString(R.string.home_network))) {
                    applyHomeSettings = true;
                    break;
                }
            }
            if (applyHomeSettings) {
                postRunnable.saveRunnable.receiver.fragment.applyHomeWifiSettings();
            } else {
                postRunnable.saveRunnable.receiver.fragment.applyGuestWifiSettings();
            }
            // Sent only after the cached JSON has been updated.
            LocalBroadcastManager.getInstance(postRunnable.saveRunnable.receiver.fragment.appContext )
                    .sendBroadcast(new Intent("action_refresh_wifi_page"));
        } else {
            EditWifiFragment.syncItemsFromInputs(postRunnable.saveRunnable.receiver.fragment);
            postRunnable.saveRunnable.receiver.fragment.restartProgressBar.setProgress(0);
            postRunnable.saveRunnable.receiver.fragment.showErrorScreen();
        }
    }

}

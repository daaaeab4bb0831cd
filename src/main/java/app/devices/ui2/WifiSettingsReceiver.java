/*
 * Receives the result broadcasts of SetWireLessLanService for one EditWifiFragment and turns them
 * into the end of its progress animation. Success and failure set updateStarted, so the timeout
 * thread stops posting steps. Success hands the returned Toggle to SaveResponseRunnable on a new
 * thread, and failure animates to 100 and then shows the error screen. Both unavailable actions
 * revert the list and show the error screen at once.
 */
package app.devices.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.velrato.wifi.request.service.SetWireLessLanService;

import app.network.model.Toggle;

public class WifiSettingsReceiver extends BroadcastReceiver {

    public final EditWifiFragment fragment;

    public WifiSettingsReceiver(final EditWifiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equalsIgnoreCase(SetWireLessLanService.successAction)) {
                Toggle resultObject;
                // The extra may be absent; the later runnables treat a null Toggle like a disabled
                // one.
                resultObject = intent.getParcelableExtra("setwirelesslanresponse");
                fragment.updateStarted = true;
                new Thread(new SaveResponseRunnable(this, resultObject)).start();
            } else if (action.equalsIgnoreCase(SetWireLessLanService.failureAction)) {
                // Unlike success, this loop posts the steps from onReceive itself, 20 ms apart, up
                // to about 2 seconds when starting from 0.
                int start = fragment.progress;
                for (int progress = start; progress <= 100; progress++) {
                    // Update the progress bar and display the current value
                    fragment.updateStarted = true;
                    // Each step gets its own main-looper handler, delayed (progress - start) × 20
                    // ms; starting from 40, the last step lands 1200 ms later.
                    Handler updateHandler = new Handler(Looper.getMainLooper());
                    updateHandler.postDelayed(new ProgressStepRunnable(this, progress), (progress - start) * 20L);
                }
            } else if (action.equalsIgnoreCase(SetWireLessLanService.unavailableAction)) {
                // The list is reverted and the error screen opens with no animation.
                EditWifiFragment.syncItemsFromInputs(fragment);
                fragment.showErrorScreen();
            } else if (action.equalsIgnoreCase(SetWireLessLanService.blUnavailableAction)) {
                EditWifiFragment.syncItemsFromInputs(fragment);
                fragment.showErrorScreen();
            }
        }
    }
}

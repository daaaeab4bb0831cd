/*
 * A full pass of 101 steps takes about 101 × 0.9 = 90.9 seconds. A main-thread update is posted
 * only on steps where the fragment's progressRunning flag is false. That update copies the current
 * value into the cached restart bar. At 100 it also logs a diagnostic event, resets the bar to 0
 * and calls EditNetworkPointFragment.runProgress.
 */
package app.devices.ui2;

import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import app.logging.DiagnosticLog;
import app.resources.IdResources;

import com.velrato.wifi.ui.fragments.EditNetworkPointFragment;

/**
 * Counts the restart progress of an {@link EditNetworkPointFragment} from 0 to 100, one step
 * every 900 ms, and posts the progress bar update to the main thread.
 */
public final  class ProgressPollTask implements Runnable {

    public final  EditNetworkPointFragment fragment;

    /**
     * Constructor
     *
     * @param fragment  the fragment whose progress is updated
     */
    public ProgressPollTask(EditNetworkPointFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public final  void run() {

        // This loop writes fragment.progress on the worker thread while the posted runnable reads
        // it on the main thread. The bar therefore shows whatever value is current when the
        // runnable runs, which may not be k.
        for (int k = 0; k <= 100; k++) {

            fragment.progress  = k;
            if (!fragment.progressRunning) {

                // Each step stores a new runnable and a new main-looper Handler on the fragment,
                // replacing the previous ones.
                fragment.progressRunnable = new Runnable() {
                    public final  void run() {

                        // The UI is touched only while the fragment is attached, visible and
                        // user-visible; otherwise the whole update, including the step-100
                        // handling, is skipped.
                        if (fragment.isAdded() && fragment.isVisible()) {

                            if (fragment.getUserVisibleHint()) {
                                ProgressBar prog = (ProgressBar) fragment.findCachedView(IdResources.progressbar_restart_equipment);
                                if (prog != null) {
                                    prog.setProgress(fragment.progress);
                                }

                                Integer progress = fragment.progress;
                                // Boxing the value into an Integer allows the null check, and only
                                // exactly 100 triggers the reset and restart.
                                if (progress != null && progress == 100) {

                                    DiagnosticLog.logEvent();

                                    ProgressBar progresss = (ProgressBar) fragment.findCachedView(IdResources.progressbar_restart_equipment);
                                    if (progresss != null) {
                                        progresss.setProgress(0);
                                    }

                                    EditNetworkPointFragment.runProgress(fragment);
                                }
                            }
                        }

                    }
                };

                fragment.progressHandler = new Handler(Looper.getMainLooper());

                Handler progressHandler = fragment.progressHandler;
                if (progressHandler != null) {
                    progressHandler.post(fragment.progressRunnable);
                }

            }

            // An interrupt is printed and then ignored, so the loop goes on to the next step
            // instead of stopping.
            try {
                Thread.sleep(900);
            } catch (InterruptedException exceptions) {
                exceptions.printStackTrace();
            }
        }
    }
}

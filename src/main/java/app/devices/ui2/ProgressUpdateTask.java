/*
 * Fills an UpdatingConfigFragment's progress bar from 0 to 100 on a background thread, posting
 * each value to the main thread 20 ms apart, about two seconds in all. The update carrying 100
 * pops two back-stack entries and shows the toolbar again.
 */
package app.devices.ui2;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ProgressUpdateTask implements Runnable {

    public final UpdatingConfigFragment fragment;

    public ProgressUpdateTask(UpdatingConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (int progress = 0; progress <= 100; progress++) {
            // Each posted runnable captures its own copy of the step, so it sets the bar to that
            // step's value.
            final int finalProgress = progress;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    fragment.progressBar.setProgress(finalProgress);
                    if (finalProgress == 100) {
                        // Two pops remove this screen and the entry below it from the back stack.
                        for (int i = 0; i < 2; i++) {
                            fragment.activity.getSupportFragmentManager().popBackStack();
                        }
                        fragment.activity.getToolBar().setVisibility(View.VISIBLE);
                    }
                }
            });

            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

}

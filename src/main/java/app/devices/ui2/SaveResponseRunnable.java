package app.devices.ui2;

import android.os.Handler;
import android.os.Looper;

import app.network.model.Toggle;

/**
 * Runs on its own thread because it sleeps. It removes the latest pending timeout step, then posts
 * each remaining step 20 ms apart. For example, from 40 it posts 61 steps over about 1.2 seconds.
 */
public class SaveResponseRunnable implements Runnable {

    public final WifiSettingsReceiver receiver;
    public final Toggle toggle;

    public SaveResponseRunnable(final WifiSettingsReceiver receiver, final Toggle toggle) {
        this.receiver = receiver;
        this.toggle = toggle;
    }


    @Override
    public void run() {
        if(null != receiver.fragment.mainHandler) {
            receiver.fragment.mainHandler.removeCallbacks( receiver.fragment.progressRunnable );
        }
        for (int progress = receiver.fragment.progress;
             progress <= 100; progress++) {
            // Update the progress bar and display the current value
            Handler updateHandler = new Handler(Looper.getMainLooper());
            updateHandler.post(new ProgressPostRunnable(this, progress));

            // Sleep for 20 milliseconds to show the progress slowly.
            try {
                Thread.sleep(20); // Took approx 2 seconds for completion
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}

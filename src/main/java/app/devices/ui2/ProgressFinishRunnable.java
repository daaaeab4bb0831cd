/*
 * Ends the failure animation one second after it reaches 100: it writes the loaded values back
 * into the fragment's list, resets the bar and opens the error screen.
 */
package app.devices.ui2;

public class ProgressFinishRunnable implements Runnable {

    public final ProgressStepRunnable stepRunnable;

    public ProgressFinishRunnable(final ProgressStepRunnable stepRunnable) {
        this.stepRunnable = stepRunnable;
    }

    @Override
    public void run() {
        EditWifiFragment.syncItemsFromInputs(stepRunnable.receiver.fragment);
        stepRunnable.receiver.fragment.restartProgressBar.setProgress(0);
        stepRunnable.receiver.fragment.showErrorScreen();
    }
}

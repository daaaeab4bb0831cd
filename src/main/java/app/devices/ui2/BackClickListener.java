/*
 * Toolbar back-button handler that pops the details screen off the back stack, then unregisters
 * that fragment's broadcast receiver.
 */
package app.devices.ui2;

import android.view.View;

public class BackClickListener implements View.OnClickListener{
    public final NetworkPointDetailsFragment2 fragment;

    public BackClickListener(NetworkPointDetailsFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.resetActivityState();
        fragment.unregisterConnReceiver();
    }
}

package app.devices.ui2;

import android.view.View;

/**
 * Sends a toolbar back-arrow click to the fragment's refresh(), which also unregisters its status
 * receiver.
 */
public class BackButtonListener2 implements View.OnClickListener {

    /** Fragment whose back navigation this listener triggers **/
    public final NetworkPointDetailsFragment fragment;

    /**
     * @param fragment fragment to navigate back from
     */
    public BackButtonListener2(NetworkPointDetailsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Handles a click on the back button
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        fragment.refresh();
    }
}

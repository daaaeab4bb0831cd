/*
 * Forwards every back-button click to the help fragment's resetActivityState; which view was
 * clicked is ignored.
 */
package app.devices.ui2;

import android.view.View;

public class BackButtonListener implements View.OnClickListener {

    public final HelpMeFragment fragment;

    public BackButtonListener(HelpMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.resetActivityState();
    }

}

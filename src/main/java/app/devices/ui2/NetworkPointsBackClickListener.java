/*
 * Handles taps on the toolbar back button of NetworkPointsFragment. Which branch runs depends on
 * whether the activity's drawer indicator is enabled.
 */
package app.devices.ui2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.optimum.lbsaopt.R;

public class NetworkPointsBackClickListener implements View.OnClickListener {

    public final NetworkPointsFragment fragment;

    public NetworkPointsBackClickListener(NetworkPointsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        boolean home = fragment.mLandingActivity.getDrawerToggle().isDrawerIndicatorEnabled();
        // With the indicator disabled, as NetworkPointsFragment sets it, the tap acts as back: it
        // hides the button, resets the activity state and unlocks the drawer.
        if (!home) {
            fragment.mBackButton.setVisibility(View.GONE);
            fragment.resetActivityState();
            fragment.unlockDrawer();
        } else if (fragment.mLandingActivity.getDrawerLayout().isDrawerOpen(Gravity.START)) {
            fragment.mLandingActivity.getDrawerLayout().closeDrawer(Gravity.START);
        } else {
            InputMethodManager imm = (InputMethodManager) fragment.mLandingActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            fragment.mLandingActivity.getDrawerLayout().openDrawer(Gravity.START);
            fragment.mLandingActivity.getDrawerToggle().getDrawerArrowDrawable().setColor(fragment.mLandingActivity.getResources().getColor(R.color.overlay_navigation_bg));
            fragment.mLandingActivity.getDrawerLayout().setScrimColor(fragment.mLandingActivity.getResources().getColor(R.color.overlay_navigation_bg));
        }
    }
}

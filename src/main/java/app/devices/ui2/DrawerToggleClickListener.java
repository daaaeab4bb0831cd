/*
 * Applies the same drawer logic as the settings back button to ConnectedDevicesFragment through
 * its hostActivity. With the drawer indicator off, a click restores the activity state and unlocks
 * the drawer. With it on, the click closes an open start drawer, or hides the keyboard and then
 * opens the drawer and tints the arrow and scrim. Unlike the settings variant, it neither
 * unregisters a receiver nor has a smart WiFi exit path.
 */
package app.devices.ui2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.GravityCompat;

import com.optimum.lbsaopt.R;

public class DrawerToggleClickListener implements View.OnClickListener {

    public final ConnectedDevicesFragment settingsFragment;

    public DrawerToggleClickListener(ConnectedDevicesFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // A disabled indicator marks the page's back-arrow mode, so this branch leaves that mode
        // instead of touching the drawer.
        if(!settingsFragment.hostActivity.getDrawerToggle().isDrawerIndicatorEnabled()){
            settingsFragment.resetActivityState();
            settingsFragment.unlockDrawer();
        } else {
            if (settingsFragment.hostActivity.getDrawerLayout().isDrawerOpen(GravityCompat.START)) {
                settingsFragment.hostActivity.getDrawerLayout().closeDrawer(Gravity.START);
            } else {
                // The keyboard is hidden before opening so it does not stay over the drawer; both
                // tints below use the deprecated getColor overload.
                InputMethodManager inputMethodManager = (InputMethodManager) settingsFragment.hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                settingsFragment.hostActivity.getDrawerLayout().openDrawer(Gravity.START);

				settingsFragment.hostActivity.getDrawerToggle().getDrawerArrowDrawable().setColor(settingsFragment.hostActivity.getResources()
						.getColor(R.color.overlay_navigation_bg));
                settingsFragment.hostActivity.getDrawerLayout().setScrimColor(settingsFragment.hostActivity.getResources().getColor(R.color.overlay_navigation_bg));
            }
        }
    }
}

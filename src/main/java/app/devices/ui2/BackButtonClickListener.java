/*
 * Handles clicks on the toolbar back button that SettingsWifiFragment installs, working through
 * that fragment's public fields and its activity. When the page was reached from the smart WiFi
 * enable flow, the click leaves through the activity's menu controller. Otherwise it either
 * restores the activity's normal state or toggles the navigation drawer, depending on whether the
 * drawer indicator is on.
 */
package app.devices.ui2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.GravityCompat;

import com.optimum.lbsaopt.R;

public class BackButtonClickListener implements View.OnClickListener {

    public final SettingsWifiFragment settingsFragment;

    public BackButtonClickListener(SettingsWifiFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Unregistering first stops settings broadcasts from reaching the fragment as it is left.
        // The bare View exists only to carry the menu id that onToolbarItemSelected is given. The
        // intent extra is set before that call, so it is already on the intent when the menu
        // handler runs.
        if (settingsFragment.isFromEnableSmartWifi) {
            settingsFragment.unregisterSettingsReceiver();
            View view = new View(settingsFragment.context);
            view.setId(R.id.rl_appt_menu);
            settingsFragment.activity.getIntent().putExtra("IsManagedTogether", true);
            settingsFragment.activity.getMenuController().onToolbarItemSelected(view);
        } else {
            // SettingsWifiFragment turns the drawer indicator off to show its back arrow, so an
            // off indicator means this click should undo that state and not open the drawer.
            if (!settingsFragment.activity.getDrawerToggle().isDrawerIndicatorEnabled()) {
                settingsFragment.unregisterSettingsReceiver();
                settingsFragment.resetActivityState();
                settingsFragment.unlockDrawer();
            } else {
                if (settingsFragment.activity.getDrawerLayout().isDrawerOpen(GravityCompat.START)) {
                    settingsFragment.activity.getDrawerLayout().closeDrawer(Gravity.START);
                } else {
                    // The soft keyboard is hidden from this window before the drawer covers the
                    // screen. The arrow and the scrim then get the same overlay color; the
                    // deprecated getColor overload is why the method suppresses warnings.
                    InputMethodManager inputMethodManager = (InputMethodManager) settingsFragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    settingsFragment.activity.getDrawerLayout().openDrawer(Gravity.START);

                    settingsFragment.activity.getDrawerToggle().getDrawerArrowDrawable().setColor(settingsFragment.activity.getResources()
                            .getColor(R.color.overlay_navigation_bg));
                    settingsFragment.activity.getDrawerLayout().setScrimColor(settingsFragment.activity.getResources().getColor(R.color.overlay_navigation_bg));
                }
            }
        }
    }
}

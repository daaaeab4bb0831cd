/*
 * Reacts to the guest WiFi switch. Turning it on shows the guest info layout, revalidates the WiFi
 * name input and sets guestWifiEnabled. Turning it off hides the layout and clears the flag. In
 * both cases it sends a "Settings"/"WiFi" analytics screen event whose custLinks value is, for
 * example, "GuestWiFiOn|Guest WiFi".
 */
package app.devices.ui2;

import android.view.View;
import android.widget.CompoundButton;

import app.core.analytics.AnalyticsTracker;

import java.util.HashMap;

public class GuestWifiToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final EditWifiFragment fragment;

    public GuestWifiToggleListener(EditWifiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        HashMap<String, Object> properties = new HashMap();
        if (isChecked) {
            properties.put("custLinks", "GuestWiFiOn" + "|" + "Guest WiFi");
            fragment.guestInfoLayout.setVisibility(View.VISIBLE);
            // The name field is checked again right away when the guest section appears; the off
            // branch skips this check.
            fragment.isValidNameInput(fragment.wifiNameInput);
            fragment.guestWifiEnabled = true;
        } else {
            properties.put("custLinks", "GuestWiFiOff" + "|" + "Guest WiFi");
            fragment.guestInfoLayout.setVisibility(View.GONE);
            fragment.guestWifiEnabled = false;
        }
        AnalyticsTracker.trackScreenWithUserInfo(fragment.appContext, "Settings", "WiFi", properties);
    }
}

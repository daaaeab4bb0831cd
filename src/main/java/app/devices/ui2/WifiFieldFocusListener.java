/*
 * Refreshes the edit fragment's password state for its main password input whenever the watched
 * field gains or loses focus.
 */
package app.devices.ui2;

import android.view.View;

public class WifiFieldFocusListener implements View.OnFocusChangeListener {
    public final EditWifiFragment fragment;

    public WifiFieldFocusListener(EditWifiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.fragment.refreshPasswordState(this.fragment.passwordInput);
    }
}

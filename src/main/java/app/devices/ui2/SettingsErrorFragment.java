/*
 * Displays a settings error page and decides where leaving it goes. onViewCreated hides the action
 * bar and reads the entry flags and error code from the arguments to pick the header and tip text.
 * The close button and refresh both branch on those flags: back to the settings page, replace
 * content with the WiFi status home, pop two entries after an edit-network flow, or reset the
 * activity. Every exit path shows the action bar and bottom toolbar again.
 */
package app.devices.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

public class SettingsErrorFragment extends BaseToolbarFragment implements View.OnClickListener {

    public LandingActivity activity;
    public TextView_VL headerText, tipsText;
    /**
     * Only fromEditNetworkPage has an explicit initializer, but all four start false as field
     * defaults and are overwritten from the arguments in onViewCreated.
     */
    public boolean isHomeNetwork,  fromInterceptorPage, fromSettingsPage, fromEditNetworkPage = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stores the activity both here and in the base class's landingActivity, which
        // onViewCreated uses to register this page as the back-press listener.
        this.activity = landingActivity = (LandingActivity) activity;
    }
    /*..................EVENT CALL BACK METHODS..............*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_error, container, false);
    }
    @Override
    public void refresh() {
        // Does nothing once detached or when the manager or action bar is missing. Here the
        // settings flag is checked before the interceptor flag, while onClick checks them in the
        // opposite order.
        if (activity != null && activity.getSupportFragmentManager() != null
                && activity.getSupportActionBar() != null) {
            if (fromSettingsPage) {
                popToSettings();
            } else if (fromInterceptorPage){
				showHomeScreen();
            } else if (fromEditNetworkPage) {
                // Two popBackStack calls queue removal of the two most recent back-stack entries.
                for (int i = 0; i < 2; i++) {
                    activity.getSupportFragmentManager().popBackStack();
                }
                activity.getBottomToolBar().setVisibility(View.VISIBLE);
                activity.getSupportActionBar().show();
            }else {
				resetActivityState();
                activity.getBottomToolBar().setVisibility(View.VISIBLE);
                activity.getSupportActionBar().show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener, in onViewCreated.
        if (v.getId() == R.id.btn_settings_error_close) {
            if (fromInterceptorPage) {
				showHomeScreen();
            } else if (fromSettingsPage) {
                popToSettings();
            } else if (fromEditNetworkPage) {
                refresh();
            }else {
                // In the default case refresh runs twice, and each call resets the activity state
                // and shows both toolbars.
                for (int i = 0; i < 2; i++) {
                    refresh();
                }
            }
        }
    }

    /**
     * Walks every fragment in the manager: a SettingsWifiFragment becomes the back-press listener
     * again, and each other fragment clears the resume listener and queues one popBackStack. For
     * example, with the settings page, an edit page and this page attached, two pops are queued.
     */
    public final void popToSettings() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingsWifiFragment) {
                activity.setBackPressListener((SettingsWifiFragment) f);
            } else {
                activity.setResumeListener(null);
                activity.getSupportFragmentManager().popBackStack();
            }
        }

        activity.getBottomToolBar().setVisibility(View.VISIBLE);
        activity.getSupportActionBar().show();
    }
	
	/**
	 * Shows the toolbars, restores the signed-in drawer and clears the resume listener before
	 * replacing the content with a fresh WifiStatusFragment.
	 */
	public final void showHomeScreen() {
		activity.getBottomToolBar().setVisibility(View.VISIBLE);
		activity.getSupportActionBar().show();
		activity.setupDrawerForSignedIn();
		activity.setResumeListener(null);
		Fragment fragment = new WifiStatusFragment();
		activity.replaceContent(fragment);
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        landingActivity.setBackPressListener(this);

        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().hide();
        }

        // getView is non-null here because onViewCreated runs after onCreateView has returned the
        // inflated layout.
        Button_VL errCloseBtn = getView().findViewById(R.id.btn_settings_error_close);
        errCloseBtn.setOnClickListener(this);
        headerText = getView().findViewById(R.id.txt_settings_error_conn_header);
        tipsText = getView().findViewById(R.id.txt_settings_error_tips);

        if(getArguments() != null){
            fromInterceptorPage = getArguments().getBoolean("is_from_intercepter_page");
            fromSettingsPage = getArguments().getBoolean("is_from_settings_page");
            fromEditNetworkPage = getArguments().getBoolean("is_from_edit_network_pt_page");
            isHomeNetwork = getArguments().getBoolean("is_home_network");
            // Code 1 selects the generic header with a home or guest tip. Any other code,
            // including a missing key that reads as 0, keeps the layout's header and shows the
            // try-again tip.
            if(getArguments().getInt("settings_error") == 1){
                headerText.setText(getString(R.string.setting_err_somethingwentwrong));

                if(isHomeNetwork){
                    tipsText.setText(getString(R.string.setting_err_home));
                }else{
                    tipsText.setText(getString(R.string.setting_err_guest));
                }
            }else{
                tipsText.setText(getString(R.string.setting_err_unabletoupdatetryagain));
            }
            // Applied last, so the edit-network tip replaces whichever tip was set above.
            if (fromEditNetworkPage){
                tipsText.setText(getString(R.string.setting_err_networkpt));
            }
        }
    }
}

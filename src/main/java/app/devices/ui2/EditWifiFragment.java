/*
 * Lets the user edit the home or guest Wi-Fi name and passphrase for the 2.4 GHz band and, when
 * the bands are set up separately, for the 5 GHz band, then sends the edited list to
 * SetWireLessLanService. onViewCreated fills the inputs from the WlanNetwork list passed in the
 * arguments and keeps the loaded values in the saved* fields. Text watchers rerun
 * validateWifiField or refreshPasswordState on every edit, and these show or hide the error cards.
 * Save copies the inputs into the list, starts the service and starts a progress animation of
 * about 90 seconds on a background thread. WifiSettingsReceiver is registered only while the
 * fragment is resumed; when a result arrives it takes over from the shared progress value and
 * either applies the values to the cached wireless LAN JSON or reverts the list with
 * syncItemsFromInputs and opens the error screen.
 */
package app.devices.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.velrato.wifi.request.service.SetWireLessLanService;
import com.optimum.lbsaopt.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.cache.AccountEntitlements;
import app.core.analytics.AnalyticsTracker;
import app.core.ConnectionPolicy;
import app.network.api.WirelessLanApi;
import app.network.model.DeviceList;
import app.network.model.WlanNetwork;
import app.payment.listener.Refreshable;
import app.prefs.store.AppPrefs;
import app.util.text.concat.ConcatBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;

/**
 * The fragment is also the activity's Refreshable, handed to setBackPressListener in onViewCreated
 * and refreshed by ProgressDoneRunnable after a successful save.
 */
public class EditWifiFragment extends BaseToolbarFragment implements View.OnClickListener, Refreshable {

    //User 2.4Ghz
    public EditText  wifiNameInput, passwordInput;
    //User 5Ghz
    public EditText  name5GhzInput, password5GhzInput;

    public TextView_VL label2Ghz, guestStatusLabel, wifiPwdHint, pwdHint5Ghz;
    /**
     * guestWifiEnabled is the state that save compares and sends, and guestWifiInitiallyEnabled
     * keeps the loaded state. Save uses the difference to detect a switch change, and a revert
     * restores the loaded state.
     */
    public boolean guestWifiEnabled, guestWifiInitiallyEnabled;
    /**
     * Only the loop in onViewCreated assigns this, to the home or guest string resource, and later
     * checks compare against it with equalsIgnoreCase.
     */
    public String networkType;
    public ProgressBar restartProgressBar;
    /**
     * Holds the last step counted by the timeout thread in startProgressAnimation.
     * WifiSettingsReceiver and SaveResponseRunnable start their faster animation from this value,
     * so the bar continues instead of restarting at 0.
     */
    public int progress;
    public TextView_VL restartWaitMessage;
    public RelativeLayout fiveGhzLayout, guestInfoLayout, progressLayout;
    /**
     * Holds the entries passed in under wifi_settings_object. Save overwrites their names and
     * passphrases before the service answers, and syncItemsFromInputs writes the loaded values
     * back when the result is not a success.
     */
    public ArrayList<WlanNetwork> wifiSettingsItems;
    public SwitchCompat guestSwitch;
    /**
     * Hold the handler and runnable of the last timeout step that was posted, so
     * SaveResponseRunnable can remove that step when a success result arrives.
     */
    public Handler mainHandler;
    public Runnable progressRunnable;
    /**
     * WifiSettingsReceiver sets updateStarted on a success or failure result, which stops the
     * timeout thread from posting more steps. receiverRegistered keeps onResume and onPause from
     * registering or unregistering the receiver twice.
     */
    public boolean updateStarted, receiverRegistered;
    /**
     * Points to the same activity as the base class field landingActivity; both are set in
     * onAttach. The progress runnables reach the toolbars and the error screen through this field.
     */
    public LandingActivity landingActivity3;
    public CardView wifiCardView;
    public TextView nameError2GhzText, pwdError2GhzText, nameError5GhzText, pwdError5GhzText;
    public LinearLayout nameError2GhzLayout, pwdError2GhzLayout, nameError5GhzLayout, pwdError5GhzLayout;
    /**
     * Application context taken in onAttach and used for resources, preferences, analytics and
     * local broadcasts.
     */
    public Context appContext;
    /**
     * Window soft input mode read in onViewCreated before this fragment changes it; onDestroy puts
     * it back.
     */
    public int originalSoftInputMode;


    /**
     * Values loaded from the arguments, left empty when no entry fills them. They decide whether 5
     * GHz is edited separately, let save detect unchanged forms, and are what a revert writes back
     * into the list.
     */
    public String savedName2Ghz = "", savedPassword2Ghz = "";
    public String savedName5Ghz  = "", savedPassword5Ghz = "";

    /**
     * Created together with the fragment; it receives broadcasts only between onResume and
     * onPause.
     */
    public BroadcastReceiver wifiReceiver = new WifiSettingsReceiver(this);

    /**
     * Rechecks a name field after each edit. The 2.4 GHz and 5 GHz name fields share this method
     * and are told apart by view id, which picks the error card to show. The message comes from
     * the first matching case: empty, reserved substring, then edge whitespace, so '   ' (not
     * empty) gets the space message. When isValidNameInput has already written a name-clash
     * message, none of these cases match and that message stays.
     */
    public static void validateWifiField(EditWifiFragment f, EditText editText) {
        if (!f.isValidNameInput(editText)) {
            if (editText.getId() == f.wifiNameInput.getId())
                f.nameError2GhzLayout.setVisibility(View.VISIBLE);
            else
                f.nameError5GhzLayout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(editText.getText())) {
                if (editText.getId() == f.wifiNameInput.getId())
                    f.show2GhzNameError(f.getString(R.string.wifi_name_empty_error));
                else
                    f.show5GhzNameError(f.getString(R.string.wifi_name_empty_error));

            } else if (f.containsReservedKeyword(editText)) {
                if (editText.getId() == f.wifiNameInput.getId())
                    f.show2GhzNameError(f.getString(R.string.wifi_name_reserved_keyword_name_error));
                else
                    f.show5GhzNameError(f.getString(R.string.wifi_name_reserved_keyword_name_error));

            } else if (f.hasLeadingOrTrailingSpace(editText.getText().toString())) {
                if (editText.getId() == f.wifiNameInput.getId())
                    f.show2GhzNameError(f.getString(R.string.wifi_name_leading_trailing_space));
                else
                    f.show5GhzNameError(f.getString(R.string.wifi_name_leading_trailing_space));

            }
            // Every failing case tints the field red, including a failure that got its message
            // from isValidNameInput.
            editText.getBackground().setColorFilter(
                    f.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
        } else {
            if (editText.getId() == f.wifiNameInput.getId()) {
                f.nameError2GhzLayout.setVisibility(View.GONE);
                editText.getBackground().setColorFilter(
                        f.getResources().getColor(R.color.edit_dev_name_border), PorterDuff.Mode.SRC_ATOP);
                // Rechecks the matching password, because the same-password rule in
                // refreshFieldState depends on whether the two names are equal.
                f.refreshFieldState(f.passwordInput);
            } else {
                f.nameError5GhzLayout.setVisibility(View.GONE);
                editText.getBackground().setColorFilter(
                        f.getResources().getColor(R.color.edit_dev_name_border), PorterDuff.Mode.SRC_ATOP);
                f.refreshFieldState(f.password5GhzInput);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View resolvedView = inflater.inflate(R.layout.fragment_edit_wifi_network, container, false);
        return resolvedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Hands this fragment to the activity as its back-press Refreshable.
        landingActivity.setBackPressListener((Refreshable) this);
        progressLayout =  getView().findViewById(R.id.edit_wifi_progressLay);
        restartProgressBar =  getView().findViewById(R.id.progressbar_restart_equipment);
        restartWaitMessage =  getView().findViewById(R.id.txt_restart_equipment_waitmsg);
        wifiCardView =  getView().findViewById(R.id.settings_wifi_cardview);

        nameError2GhzLayout =  getView().findViewById(R.id.TwoGhzNameErrorLay);
        nameError5GhzLayout =  getView().findViewById(R.id.FiveGhzNameErrorLay);
        // Both error cards contain the same inner layout, so the text view is looked up inside
        // each card and not from the root view.
        nameError2GhzText = nameError2GhzLayout.findViewById(R.id.text_card_txt);
        nameError5GhzText = nameError5GhzLayout.findViewById(R.id.text_card_txt);
        pwdError2GhzLayout =  getView().findViewById(R.id.TwoGhzPwdErrorLay);
        pwdError5GhzLayout =  getView().findViewById(R.id.FiveGhzPwdErrorLay);
        pwdError2GhzText = pwdError2GhzLayout.findViewById(R.id.text_wifipwdcard_txt);
        pwdError5GhzText = pwdError5GhzLayout.findViewById(R.id.text_wifipwdcard_txt);
        fiveGhzLayout = getView().findViewById(R.id.edit_wifi_5ghzLay);
        guestInfoLayout =   getView().findViewById(R.id.edit_wifi_infoLay);
        label2Ghz =   getView().findViewById(R.id.txt_edit_wifi_2ghzlbl);
        guestStatusLabel =   getView().findViewById(R.id.txt_guestwifistatuslbl);
        guestSwitch =   getView().findViewById(R.id.edit_wifi_switch_view);

        TextView_VL nameLabel =   getView().findViewById(R.id.txt_editwifinetworknamelbl);
        TextView_VL passwordLabel =   getView().findViewById(R.id.txt_editwifinetworkpasswordlbl);
        wifiPwdHint =   getView().findViewById(R.id.txt_editwifinetworkpasswordhint);
        pwdHint5Ghz =   getView().findViewById(R.id.txt_editwifi_5gPasswordhint);

        TextView saveOp =   getView().findViewById(R.id.txt_editwifinetwork_save);
        TextView cancelOp =   getView().findViewById(R.id.txt_editwifinetwork_cancel);

        wifiNameInput =  getView().findViewById(R.id.edt_edit_wifi_name);
        passwordInput =  getView().findViewById(R.id.edt_edit_wifi_password);
        name5GhzInput =  getView().findViewById(R.id.edt_edit_wifi_5gname);
        password5GhzInput = getView().findViewById(R.id.edt_edit_wifi_5gPassword);

        saveOp.setOnClickListener(this);
        cancelOp.setOnClickListener(this);
        // This checkbox gets no listener here; it is only hidden for the guest network and given
        // the checkbox_selector drawable below.
        CheckBox common2GHz =  getView().findViewById(R.id.edit_wifi_check);

        guestSwitch.setOnCheckedChangeListener(new GuestWifiToggleListener(this));

        // Without arguments the list stays null and the fill loop below is skipped.
        if (getArguments() != null)
            wifiSettingsItems = getArguments().getParcelableArrayList("wifi_settings_object");


        if (wifiSettingsItems != null) {
            for (WlanNetwork tempObj : wifiSettingsItems) {
                // Home entries set the home labels and fill one band's inputs. The entry at
                // exactly 2400000000 Hz fills the 2.4 GHz pair and any other frequency fills the 5
                // GHz pair, and each also sets the matching saved values.
                if (tempObj.networkType.equalsIgnoreCase(appContext.getResources().getString(R.string.home_network))) {
                    networkType = appContext.getResources().getString(R.string.home_network);
                    //Hide the text view and switch
                    setGuestSectionVisibility(View.GONE);
                    //Update the title text in toolbar
                    setToolbarTitle(appContext.getResources().getString(R.string.edit_wifi_network));

                    ConcatBuilder.setStringResource(appContext, R.string.edit_wifi_name, nameLabel);
                    ConcatBuilder.setStringResource(appContext, R.string.edit_wifi_password, passwordLabel);

                    if(tempObj.frequency == 2400000000L){
                        wifiNameInput.setText(tempObj.networkName);
                        passwordInput.setText(tempObj.passphrase);
                        savedName2Ghz = tempObj.networkName;
                        savedPassword2Ghz = tempObj.passphrase;
                    }else {
                        name5GhzInput.setText(tempObj.networkName);
                        password5GhzInput.setText(tempObj.passphrase);
                        savedName5Ghz = tempObj.networkName;
                        savedPassword5Ghz = tempObj.passphrase;
                    }

                } else if (tempObj.networkType.equalsIgnoreCase(appContext.getResources().getString(R.string.guest_network))) {
                    // Only the 2.4 GHz guest entry is read; other guest entries change nothing
                    // here.
                    if(tempObj.frequency == 2400000000L) {
                        networkType = appContext.getResources().getString(R.string.guest_network);
                        //Show the text view and switch
                        setGuestSectionVisibility(View.VISIBLE);
                        //Update the title text in toolbar
                        setToolbarTitle(appContext.getResources().getString(R.string.edit_guest_wifi));


                        // The loaded enabled flag sets the switch, the info layout and both guest
                        // flags to the same value, so save starts with no switch change.
                        if (!tempObj.enabled) {
                            guestInfoLayout.setVisibility(View.GONE);
                            guestSwitch.setChecked(false);
                            guestWifiEnabled = false;
                            guestWifiInitiallyEnabled = false;
                        } else {
                            guestInfoLayout.setVisibility(View.VISIBLE);
                            guestSwitch.setChecked(true);
                            guestWifiEnabled = true;
                            guestWifiInitiallyEnabled = true;

                        }

                        savedName2Ghz = tempObj.networkName;
                        savedPassword2Ghz = tempObj.passphrase;

                        //Hide frequency details
                        label2Ghz.setVisibility(View.GONE);
                        common2GHz.setVisibility(View.GONE);

                        ConcatBuilder.setStringResource(appContext, R.string.edit_guest_wifi_name, nameLabel);
                        ConcatBuilder.setStringResource(appContext, R.string.edit_guest_wifi_password, passwordLabel);
                        wifiNameInput.setText(tempObj.networkName);
                        passwordInput.setText(tempObj.passphrase);
                    }
                }

            }
        }
        common2GHz.setButtonDrawable(ContextCompat.getDrawable(appContext, R.drawable.checkbox_selector));

        // The separate 5 GHz section appears only on dual-band equipment, only for the home
        // network, and only when the loaded 2.4 GHz and 5 GHz name or passphrase differ. Otherwise
        // the single set of inputs stands for every band.
        if (ConnectionPolicy.companion.isDualBand(appContext)) {
            if ((!savedName2Ghz.equals(savedName5Ghz)) || (!savedPassword2Ghz.equals(savedPassword5Ghz))) {
                if (networkType.equalsIgnoreCase(getString(R.string.home_network))) {
                    label2Ghz.setVisibility(View.VISIBLE);
                    fiveGhzLayout.setVisibility(View.VISIBLE);
                    refreshPasswordState(password5GhzInput);
                }
            }
        }
        // Draws the initial hint and border for the 2.4 GHz password before any watcher exists.
        refreshPasswordState(passwordInput);
        // The watchers are added after the setText calls above, so filling in the loaded values
        // does not trigger validation.
        wifiNameInput.addTextChangedListener(new EditTextWatcher(wifiNameInput));
        passwordInput.addTextChangedListener(new EditTextWatcher(passwordInput));
        name5GhzInput.addTextChangedListener(new EditTextWatcher(name5GhzInput));
        password5GhzInput.addTextChangedListener(new EditTextWatcher(password5GhzInput));


        // Store the original soft input mode
        originalSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
        // Set soft input mode to adjustResize when the keyboard pops up in this Fragment
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Only the two password fields get focus listeners; the hint and border colours in
        // refreshPasswordState depend on focus.
        passwordInput.setOnFocusChangeListener(new WifiFieldFocusListener(this));
        password5GhzInput.setOnFocusChangeListener(new OptionsFieldFocusListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both activity fields are set to the same object here, and the cast throws
        // ClassCastException for any other activity type.
        landingActivity = (LandingActivity) activity;
        landingActivity3 = landingActivity;
        appContext = activity.getApplicationContext();
    }

    // Restores the soft input mode saved when the view was created
    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the fragment is no longer attached, getActivity returns null and the window mode is
        // left unchanged.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(originalSoftInputMode);
        }
    }

    // Unregisters the save result receiver
    @Override
    public void onPause() {
        super.onPause();
        // While the fragment is paused, no save result reaches it.
        if (receiverRegistered) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(wifiReceiver);
        }
    }

    // Registers the save result receiver
    @Override
    public void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            receiverRegistered = true;
            LocalBroadcastManager.getInstance(appContext).registerReceiver(wifiReceiver, SetWireLessLanService.actionFilter() );
        }
    }

    /**
     * Hides the keyboard through the window token of the fragment's root view, and does nothing
     * when there is no view.
     */
    public final void hideKeyboard() {
        View keyboardView = this.getView();
        if(keyboardView != null) {
            InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(keyboardView.getWindowToken(), 0);
        }
    }

    /**
     * Puts the saved values back into wifiSettingsItems, undoing what onClick copied from the
     * inputs, and restores the loaded guest enabled flag. Without combined bands, non-2.4 GHz
     * home entries take the saved 5 GHz values. All other entries take the saved 2.4 GHz values.
     */
    public static void syncItemsFromInputs(EditWifiFragment f){
        // A null list is left untouched.
        if(f.wifiSettingsItems != null) {
            for (WlanNetwork tempObj : f.wifiSettingsItems) {
                if (!AccountEntitlements.hasCombinedBands(f.appContext) && tempObj.frequency != 2400000000L
                        && !tempObj.networkType.equalsIgnoreCase(f.appContext.getResources().getString(R.string.guest_network))) {
                    tempObj.networkName = f.savedName5Ghz;
                    tempObj.passphrase = f.savedPassword5Ghz;

                } else {
                    tempObj.networkName = f.savedName2Ghz;
                    tempObj.passphrase = f.savedPassword2Ghz;
                }
                if(tempObj.networkType.equalsIgnoreCase(f.appContext.getResources().getString(R.string.guest_network))){
                    tempObj.enabled = f.guestWifiInitiallyEnabled;
                }
            }
        }
    }

    /**
     * Opens SettingsErrorFragment through the activity. It passes whether the home network was
     * being edited and a settings_error value of 1.
     */
    public final void showErrorScreen() {
        Bundle args = new Bundle();
        args.putBoolean("is_home_network", networkType.equalsIgnoreCase(appContext.getResources().getString(R.string.home_network)));
        args.putInt("settings_error", 1);
        Fragment errorFragment = new SettingsErrorFragment();
        errorFragment.setArguments(args);
        landingActivity3.pushContent(errorFragment);
    }

    /**
     * Hides both toolbars and the card, then counts from 0 to 100 on a new thread, one step every
     * 900 ms, about 91 seconds in all. Until a result sets updateStarted, each step is posted to
     * the main looper. The step at 100 is the timeout path: it reverts the list and opens the
     * error screen. Once updateStarted is set, the thread keeps counting but posts nothing.
     */
    public final void startProgressAnimation() {
        landingActivity3.getToolBar().setVisibility(View.GONE);
        wifiCardView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        landingActivity3.getBottomToolBar().setVisibility(View.GONE);
        new Thread(new Runnable() {
            public void run() {
                for(int progressIndex = 0; progressIndex <= 100; progressIndex++) {
                    // Update the progress bar and display the current value
                    progress = progressIndex;
                    if(!updateStarted) {
                        progressRunnable = new Runnable() {
                            public void run() {
                                // The step is skipped when the fragment is detached, hidden or not
                                // user-visible, so a late step leaves such a fragment alone.
                                if (isAdded() && isVisible()) {
                                    if (getUserVisibleHint()) {
                                        restartProgressBar.setProgress(progress);
                                        if (progress == 100) {
                                            syncItemsFromInputs(EditWifiFragment.this);
                                            restartProgressBar.setProgress(0);
                                            showErrorScreen();
                                        }
                                    }
                                }
                            }
                        };
                        // A new handler and runnable are made for each step, and the fields keep
                        // only the latest pair for SaveResponseRunnable to remove.
                        mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(progressRunnable);
                    }
                    try {
                        Thread.sleep(900); // Took approx 90 seconds for completion
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Sends a Settings/WiFi analytics event. Its CustLinks value is the save label followed by
     * '|Home WiFi' or '|Guest WiFi', chosen by networkType.
     */
    public final void trackSaveEvent(){
        HashMap<String, Object> contextData = new HashMap<>();

        if (networkType.equalsIgnoreCase(appContext.getResources().getString(R.string.home_network))) {
            contextData.put("CustLinks",appContext.getResources().getString(R.string.edit_wifi_password_save)+"|Home WiFi");
        } else {
            contextData.put("CustLinks",appContext.getResources().getString(R.string.edit_wifi_password_save)+"|Guest WiFi");
        }
        AnalyticsTracker.trackScreenWithUserInfo(appContext, "Settings",
                "WiFi", contextData);
    }

    /**
     * Writes the guest edits into the cached wireless LAN JSON from AppPrefs. Under
     * wirelesslanResponse.wirelessLan.wirelessDevices, the device whose radio band is 2400000000
     * Hz and whose network type is guest gets the switch state, the 2.4 GHz name and the
     * passphrase. A JSONException, such as a missing key, ends the method before the preference is
     * written back.
     */
    public final void  applyGuestWifiSettings(){

        try {
            String wifiWirelessLan = AppPrefs.getWifiWirelessLan(appContext);
            JSONObject obj = new JSONObject(wifiWirelessLan);
            JSONArray arr = obj.getJSONObject("wirelesslanResponse").getJSONObject("wirelessLan")
                    .getJSONArray("wirelessDevices");

            for ( int i= 0; i < arr.length(); i++) {
                JSONObject jsonObjectVal = (JSONObject) arr.get(i);
                JSONObject jsonObjectRadio = jsonObjectVal.getJSONObject("radioSettings");
                if (jsonObjectRadio.getString("frequencyBandHz").equalsIgnoreCase("2400000000")) {
                    JSONObject jsonObjectNetwork = jsonObjectVal.getJSONObject("wirelessNetwork");
                    if(jsonObjectNetwork.getString("networkType").equalsIgnoreCase(getString(R.string.guest_network))) {
                        jsonObjectRadio.put("enabled",guestWifiEnabled);
                        jsonObjectNetwork.put("name", wifiNameInput.getText().toString());
                        JSONObject jsonObjectSecurity = jsonObjectNetwork.getJSONObject("security");
                        jsonObjectSecurity.put("wpaPassphrase", passwordInput.getText().toString());
                    }

                }
            }
            AppPrefs.setWifiWirelessLan(appContext, obj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the home edits into the same cached JSON. The 2.4 GHz home device takes the 2.4 GHz
     * inputs. Unless the equipment is single band, each other home device takes either the 2.4 GHz
     * or the 5 GHz inputs. That choice follows the loaded saved values, not the current inputs.
     */
    public final void  applyHomeWifiSettings(){

        try {
            String wifiWirelessLan = AppPrefs.getWifiWirelessLan(appContext);
            JSONObject obj = new JSONObject(wifiWirelessLan);
            JSONArray arr = obj.getJSONObject("wirelesslanResponse").getJSONObject("wirelessLan")
                    .getJSONArray("wirelessDevices");

            for ( int i= 0; i < arr.length(); i++) {
                JSONObject jsonObjectVal = (JSONObject) arr.get(i);
                JSONObject jsonObjectRadio = jsonObjectVal.getJSONObject("radioSettings");
                if (jsonObjectRadio.getString("frequencyBandHz").equalsIgnoreCase("2400000000")) {
                    JSONObject jsonObjectNetwork = jsonObjectVal.getJSONObject("wirelessNetwork");
                    if(jsonObjectNetwork.getString("networkType").equalsIgnoreCase(getString(R.string.home_network))) {
                        jsonObjectNetwork.put("name", wifiNameInput.getText().toString());
                        JSONObject jsonObjectSecurity = jsonObjectNetwork.getJSONObject("security");
                        jsonObjectSecurity.put("wpaPassphrase", passwordInput.getText().toString());
                    }
                } else if (!ConnectionPolicy.companion.isSingleBand(appContext)) {
                    // Loaded values that match across bands mean one shared set of inputs was
                    // edited, so the other band copies the 2.4 GHz fields.
                    if(savedName2Ghz.equals(savedName5Ghz) && savedPassword2Ghz.equals(savedPassword5Ghz)) {
                        JSONObject jsonObjectNetwork = jsonObjectVal.getJSONObject("wirelessNetwork");
                        if (jsonObjectNetwork.getString("networkType").equalsIgnoreCase(getString(R.string.home_network))) {
                            jsonObjectNetwork.put("name", wifiNameInput.getText().toString());
                            JSONObject jsonObjectSecurity = jsonObjectNetwork.getJSONObject("security");
                            jsonObjectSecurity.put("wpaPassphrase", passwordInput.getText().toString());
                        }
                    } else {
                        JSONObject jsonObjectNetwork = jsonObjectVal.getJSONObject("wirelessNetwork");
                        if(jsonObjectNetwork.getString("networkType").equalsIgnoreCase(getString(R.string.home_network))) {
                            jsonObjectNetwork.put("name", name5GhzInput.getText().toString());
                            JSONObject jsonObjectSecurity = jsonObjectNetwork.getJSONObject("security");
                            jsonObjectSecurity.put("wpaPassphrase", password5GhzInput.getText().toString());
                        }
                    }
                }
            }
            // The preference is written once, after every device has been processed.
            AppPrefs.setWifiWirelessLan(appContext, obj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Final check before a save is sent. A guest network whose 2.4 GHz name and passphrase equal
     * the loaded ones, ignoring case, returns true at once, for example when only the switch
     * changed. Otherwise both name and password pairs are checked for a home network on equipment
     * that is not single band, when the account lacks combined bands; in every other case only the
     * 2.4 GHz pair is checked. Passphrases must be 8 to 63 characters.
     */
    public final boolean validateInputs(){
        if (!(savedName2Ghz.equalsIgnoreCase(wifiNameInput.getText().toString())) ||
                !savedPassword2Ghz.equalsIgnoreCase(passwordInput.getText().toString()) ||
                !networkType.equalsIgnoreCase(getString(R.string.guest_network))) {
            boolean isValid = false;
            // isEntitled true means one set of inputs covers every band, so only the 2.4 GHz
            // fields matter.
            boolean isEntitled = AccountEntitlements.hasCombinedBands(appContext)
                    || networkType.equalsIgnoreCase(getString(R.string.guest_network));
            if ((!isEntitled && !ConnectionPolicy.companion.isSingleBand(appContext))
                    ? isValidNameInput(wifiNameInput) && isValidNameInput(name5GhzInput)
                    : isValidNameInput(wifiNameInput)) {
                if (!isEntitled && (!ConnectionPolicy.companion.isSingleBand(appContext))) {
                    isValid = !((passwordInput.length() < 8) ||
                            ( passwordInput.getText().length() > 63) ||
                            ( password5GhzInput.length() < 8) ||
                            ( password5GhzInput.getText().length() > 63));
                } else {
                    isValid = !((passwordInput.length() < 8) ||
                            ( passwordInput.getText().length() > 63));
                }
            } else {
                // After a name failure, the empty and reserved messages are shown again. trim
                // makes a blank name count as empty, and the 5 GHz messages are added only when
                // the account lacks combined bands.
                if (TextUtils.isEmpty(wifiNameInput.getText().toString().trim())) {
                    show2GhzNameError(getString(R.string.wifi_name_empty_error));

                } else if (containsReservedKeyword(wifiNameInput)) {
                        show2GhzNameError(getString(R.string.wifi_name_reserved_keyword_name_error));
                }

                if(!AccountEntitlements.hasCombinedBands(appContext)) {
                    if (TextUtils.isEmpty(name5GhzInput.getText().toString().trim())) {
                        show5GhzNameError(getString(R.string.wifi_name_empty_error));
                    } else if (containsReservedKeyword(name5GhzInput)) {
                        show5GhzNameError(getString(R.string.wifi_name_reserved_keyword_name_error));
                    }
                }
                isValid = false;
            }
            return isValid;
        }
        return true;
    }

    /**
     * True when the first or last character is whitespace, as in ' home' or 'home '; an empty
     * string gives false.
     */
    public boolean hasLeadingOrTrailingSpace(String name) {
        if (name != null) {
            char[] chars = name.toCharArray();
            if (chars.length == 0)
                return false;
        }
        if (Character.isWhitespace(name.charAt(0)) || Character.isWhitespace(name.charAt(name.length() - 1)))
            return true;
        return false;
    }

    /**
     * Checks, ignoring case, whether the name contains any of four reserved substrings;
     * isValidNameInput repeats the same list.
     */
    public final boolean containsReservedKeyword(EditText name) {
        return name.getText().toString().toLowerCase().contains("providerone")
                || name.getText().toString().toLowerCase().contains("cablewifi")
                || name.getText().toString().toLowerCase().contains("providertwo")
                || name.getText().toString().toLowerCase().contains("providerthree");
    }

    /**
     * A name passes the local rules when it is non-blank, at most 32 characters, free of the four
     * reserved substrings and free of edge whitespace. Only then is the cached wireless LAN JSON
     * parsed to compare the name with other networks; a clash shows the message on the affected
     * band and returns false. The parsed device list must hold at least three entries for home and
     * two for guest.
     */
    public final boolean isValidNameInput(EditText editText) {
        boolean isValid = (!(TextUtils.isEmpty(editText.getText())) && (editText.getText().toString().trim().length() > 0)
                && editText.getText().length() <= 32 && !(editText.getText().toString().toLowerCase().contains("providerone"))
                && !(editText.getText().toString().toLowerCase().contains("cablewifi"))
                && !(editText.getText().toString().toLowerCase().contains("providertwo"))
                && !(editText.getText().toString().toLowerCase().contains("providerthree"))
                && !hasLeadingOrTrailingSpace(editText.getText().toString()));

        if (isValid) {
            WirelessLanApi wirelessLanApi = new WirelessLanApi();
            DeviceList deviceList = wirelessLanApi.parseWirelessLan(appContext,
                           AppPrefs.getWifiWirelessLan(appContext));
            if (networkType.equalsIgnoreCase(getString(R.string.home_network))) {
                // For home, only the name at index 2 is compared, and only while that device is
                // enabled; single-band equipment checks just the 2.4 GHz name.
                String extender1 = deviceList.devices.get(2).networkName;
                if (deviceList.devices.get(2).enabled) {
                    if(ConnectionPolicy.companion.isSingleBand(appContext)){
                        if(wifiNameInput.getText().toString().equalsIgnoreCase(extender1)) {
                            show2GhzNameError(getString(R.string.edit_home_wifi_name_should_be_diff_error));
                            isValid = false;
                        }
                    } else if (wifiNameInput.getText().toString().equalsIgnoreCase(extender1)
                            || name5GhzInput.getText().toString().equalsIgnoreCase(extender1)) {
                        if (wifiNameInput.getText().toString().equalsIgnoreCase(extender1)) {
                            show2GhzNameError(getString(R.string.edit_home_wifi_name_should_be_diff_error));
                        }
                        if (name5GhzInput.getText().toString().equalsIgnoreCase(extender1)) {
                            show5GhzNameError(getString(R.string.edit_home_wifi_name_should_be_diff_error));
                        }
                        isValid = false;
                    }
                }
            } else {
                // For guest, the 2.4 GHz name must differ, ignoring case, from the names at
                // indices 0 and 1.
                String primary = deviceList.devices.get(0).networkName;
                String extender1 = deviceList.devices.get(1).networkName;
                if (primary.equalsIgnoreCase(wifiNameInput.getText().toString()) ||
                        extender1.equalsIgnoreCase(wifiNameInput.getText().toString())) {
                    show2GhzNameError(getString(R.string.edit_guest_wifi_name_should_be_diff_error));
                    isValid = false;
                }
            }
        }
        return isValid;
    }

    // Shows the error card for the 2.4GHz Wi-Fi name
    public final void show2GhzNameError(String message) {
        nameError2GhzText.setText(message);
        nameError2GhzLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the 5 GHz name error card with the given message.
     */
    public final void show5GhzNameError(String message) {
        nameError5GhzText.setText(message);
        nameError5GhzLayout.setVisibility(View.VISIBLE);
    }


    // User defined method to check if password is between 8 and 63 characters
    public final boolean isPasswordLengthValid(EditText textBox) {
        // Edge whitespace also fails, so ' abcdefgh' (nine characters) is rejected while
        // 'abcdefgh' passes.
        return (textBox.length() >= 8 && textBox.getText().length() <= 63
                && !hasLeadingOrTrailingSpace(textBox.getText().toString()));
    }


    /**
     * Redraws one password field's hint, error card and border. When the password is invalid, a
     * length under 8 keeps the grey hint and only stores the eight-character message in the hidden
     * card; edge whitespace shows the card; more than 63 characters shows just the hint. A focused
     * field gets a blue border and grey hint, an unfocused one turns red. When the password is
     * valid, the card hides, the hint switches to the other text in blue, and refreshFieldState
     * applies the same-password rule.
     */
    public final void refreshPasswordState(EditText editText) {
        if (!isPasswordLengthValid(editText)) {
            boolean isLead = hasLeadingOrTrailingSpace(editText.getText().toString());
            // The length case is checked before the space case, so ' abc' shows the short hint,
            // not the space error.
            boolean isLen = editText.getText().toString().length() < 8;

            if (editText.getId() == passwordInput.getId()) {
                wifiPwdHint.setText(getResources().getString(R.string.edit_wifi_password_hint_default));
                wifiPwdHint.setTextColor(getResources().getColor(R.color.edit_wifi_lightgrey));
                if(isLen) {
                    pwdError2GhzText.setText(getString(R.string.wifi_pwd_atleast_eight_char_error));
                    wifiPwdHint.setVisibility(View.VISIBLE);
                    pwdError2GhzLayout.setVisibility(View.GONE);
                } else if(isLead) {
                    pwdError2GhzText.setText(getString(R.string.wifi_pwd_leading_trailing_space));
                    wifiPwdHint.setVisibility(View.GONE);
                    pwdError2GhzLayout.setVisibility(View.VISIBLE);
                } else{
                    wifiPwdHint.setVisibility(View.VISIBLE);
                    pwdError2GhzLayout.setVisibility(View.GONE);
                }
                if (editText.hasFocus()) {
                    wifiPwdHint.setTextColor(getResources().getColor(R.color.edit_wifi_lightgrey));
                    editText.getBackground().setColorFilter(
                            getResources().getColor(R.color.labox_blue), PorterDuff.Mode.SRC_ATOP);
                } else {
                    wifiPwdHint.setTextColor(getResources().getColor(R.color.red));
                    editText.getBackground().setColorFilter(
                            getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                }

            } else {
                pwdHint5Ghz.setText(getResources().getString(R.string.edit_wifi_password_hint_default));
                pwdHint5Ghz.setTextColor(getResources().getColor(R.color.edit_wifi_lightgrey));
                if(isLen) {
                    pwdError5GhzText.setText(getString(R.string.wifi_pwd_atleast_eight_char_error));
                    pwdError5GhzLayout.setVisibility(View.GONE);
                    pwdHint5Ghz.setVisibility(View.VISIBLE);
                }else if(isLead){
                    pwdError5GhzText.setText(getString(R.string.wifi_pwd_leading_trailing_space));
                    pwdError5GhzLayout.setVisibility(View.VISIBLE);
                    pwdHint5Ghz.setVisibility(View.GONE);
                } else{
                    pwdError5GhzLayout.setVisibility(View.GONE);
                    pwdHint5Ghz.setVisibility(View.VISIBLE);
                }
                if (editText.hasFocus()) {
                    pwdHint5Ghz.setTextColor(getResources().getColor(R.color.edit_wifi_lightgrey));
                    editText.getBackground().setColorFilter(
                            getResources().getColor(R.color.labox_blue), PorterDuff.Mode.SRC_ATOP);
                } else {
                    pwdHint5Ghz.setTextColor(getResources().getColor(R.color.red));
                    editText.getBackground().setColorFilter(
                            getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                }

            }
        } else {
            if (editText.getId() == passwordInput.getId()) {
                pwdError2GhzLayout.setVisibility(View.GONE);
                wifiPwdHint.setText(getResources().getString(R.string.edit_wifi_password_hint));
                wifiPwdHint.setTextColor(getResources().getColor(R.color.labox_blue));
            } else {
                pwdError5GhzLayout.setVisibility(View.GONE);
                pwdHint5Ghz.setText(getResources().getString(R.string.edit_wifi_password_hint));
                pwdHint5Ghz.setTextColor(getResources().getColor(R.color.labox_blue));
            }
            if (editText.hasFocus()) {
                editText.getBackground().setColorFilter(
                        getResources().getColor(R.color.labox_blue), PorterDuff.Mode.SRC_ATOP);
            } else {
                editText.getBackground().setColorFilter(
                        getResources().getColor(R.color.edit_dev_name_border), PorterDuff.Mode.SRC_ATOP);
            }
            // Private call to refresh state of this pwd edit text box
            refreshFieldState(editText);
        }
    }

    /**
     * Applies the rule that home passwords must match when both band names are equal ignoring
     * case, on equipment that is not single band, once this password has a valid length. Example:
     * names 'Home' and 'home' with 'abcdefgh' and 'abcdefgi' show the must-be-same message on the
     * edited field, and making them equal clears both cards. Outside that rule, a valid password
     * only hides its own card, and the border follows focus.
     */
    public void refreshFieldState(EditText editText) {
        if (!ConnectionPolicy.companion.isSingleBand(appContext) && networkType.equalsIgnoreCase(appContext.getResources().getString(R.string.home_network))
                && isPasswordLengthValid(editText) && wifiNameInput.getText().toString()
                .equalsIgnoreCase(name5GhzInput.getText().toString())) {
            if (editText.getId() == passwordInput.getId()) {
                // The passwords are compared ignoring case, so 'Abcdefgh' and 'abcdefgh' count as
                // matching.
                if (editText.getText().toString()
                        .equalsIgnoreCase(password5GhzInput.getText().toString())) {
                    pwdError2GhzLayout.setVisibility(View.GONE);
                    wifiPwdHint.setVisibility(View.VISIBLE);
                    if (editText.hasFocus()) {
                        editText.getBackground().setColorFilter(
                                getResources().getColor(R.color.labox_blue), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        editText.getBackground().setColorFilter(
                                getResources().getColor(R.color.edit_dev_name_border), PorterDuff.Mode.SRC_ATOP);
                    }
                    pwdError5GhzLayout.setVisibility(View.GONE);
                    password5GhzInput.getBackground().setColorFilter(
                            getResources().getColor(R.color.edit_dev_name_border), PorterDuff.Mode.SRC_ATOP);
                } else {
                    wifiPwdHint.setVisibility(View.GONE);
                    pwdError2GhzLayout.setVisibility(View.VISIBLE);
                    editText.getBackground().setColorFilter(
                            getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                    pwdError2GhzText.setText(appContext.getResources().getString(R.string.wifi_pwd_need_to_be_same));
                }
            } else {
                if (editText.getText().toString()
                        .equalsIgnoreCase(passwordInput.getText().toString())) {
                    pwdHint5Ghz.setVisibility(View.VISIBLE);
                    pwdError5GhzLayout.setVisibility(View.GONE);
                    if (editText.hasFocus()) {
                        editText.getBackground().setColorFilter(
                                getResources().getColor(R.color.labox_blue), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        editText.getBackground().setColorFilter(
                                getResources().getColor(R.color.edit_dev_name_border), PorterDuff.Mode.SRC_ATOP);
                    }
                    pwdError2GhzLayout.setVisibility(View.GONE);
                    passwordInput.getBackground().setColorFilter(
                            getResources().getColor(R.color.edit_dev_name_border), PorterDuff.Mode.SRC_ATOP);
                }else {
                    pwdHint5Ghz.setVisibility(View.GONE);
                    pwdError5GhzText.setText(appContext.getResources().getString(R.string.wifi_pwd_need_to_be_same));
                    editText.getBackground().setColorFilter(
                            getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                    pwdError5GhzLayout.setVisibility(View.VISIBLE);
                }

            }
        } else{
            if (editText.getId() == passwordInput.getId()) {
                if(isPasswordLengthValid(editText)) {
                    pwdError2GhzLayout.setVisibility(View.GONE);
                    wifiPwdHint.setVisibility(View.VISIBLE);
                }

            } else {
                if(isPasswordLengthValid(editText)) {
                    pwdError5GhzLayout.setVisibility(View.GONE);
                    pwdHint5Ghz.setVisibility(View.VISIBLE);
                }
            }
            if (editText.hasFocus()) {
                editText.getBackground().setColorFilter(
                        getResources().getColor(R.color.labox_blue), PorterDuff.Mode.SRC_ATOP);
            } else {
                editText.getBackground().setColorFilter(
                        getResources().getColor(R.color.edit_dev_name_border), PorterDuff.Mode.SRC_ATOP);
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.txt_editwifinetwork_save:
                // Save goes ahead only when all four error cards are hidden; otherwise the click
                // does nothing.
                if (nameError2GhzLayout.getVisibility() == View.GONE && nameError5GhzLayout.getVisibility() == View.GONE
                        && pwdError2GhzLayout.getVisibility() == View.GONE && pwdError5GhzLayout.getVisibility() == View.GONE) {

                    // A guest network that was loaded disabled and is still disabled has nothing
                    // to send.
                    if ((networkType.equalsIgnoreCase(appContext.getResources().getString(R.string.guest_network))) && (guestWifiInitiallyEnabled == guestWifiEnabled)) {
                        if (!guestWifiEnabled) {
                            return;
                        }
                    }

                    // The condition reduces to this: the equipment is not single band and the
                    // loaded 2.4 GHz and 5 GHz values differ, so the bands were edited separately.
                    if (!(ConnectionPolicy.companion.isSingleBand(appContext))
                            && (ConnectionPolicy.companion.isSingleBand(appContext)
                            || !savedName2Ghz.equals(savedName5Ghz)
                            || !savedPassword2Ghz.equals(savedPassword5Ghz))) {
                        // Compared with the loaded values case-sensitively; an unchanged form
                        // sends nothing.
                        if (!(savedName2Ghz.equals(wifiNameInput.getText().toString()))
                                || !savedPassword2Ghz.equals(passwordInput.getText().toString())
                                || !savedName5Ghz.equals(name5GhzInput.getText().toString())
                                || !savedPassword5Ghz.equals(password5GhzInput.getText().toString())
                                || (guestWifiInitiallyEnabled != guestWifiEnabled)) {
                            if(validateInputs()) {
                                trackSaveEvent();
                                // Private call to set all fields in this class into the
                                // array containing the cached data for this class
                                for (WlanNetwork tempObj : wifiSettingsItems) {
                                    // Guest entries and 2.4 GHz entries take the 2.4 GHz inputs,
                                    // and every other entry takes the 5 GHz inputs. The list
                                    // changes before the result is known, and syncItemsFromInputs
                                    // undoes this when the save does not succeed.
                                    if (tempObj.networkType.equalsIgnoreCase(getString(R.string.guest_network))) {
                                        tempObj.networkName = wifiNameInput.getText().toString();
                                        tempObj.passphrase = passwordInput.getText().toString();
                                    } else if (tempObj.frequency == 2400000000L) {
                                        tempObj.networkName = wifiNameInput.getText().toString();
                                        tempObj.passphrase = passwordInput.getText().toString();
                                    } else {
                                        tempObj.networkName = name5GhzInput.getText().toString();
                                        tempObj.passphrase = password5GhzInput.getText().toString();
                                    }

                                    if (tempObj.networkType.equalsIgnoreCase(appContext.getResources().getString(R.string.guest_network))) {
                                        tempObj.enabled = guestWifiEnabled;
                                        // Guest entries also get the switch state and the fixed
                                        // security type WPA_AND_WPA2.
                                        tempObj.securityType = "WPA_AND_WPA2";
                                    }
                                }
                                Bundle data = new Bundle();
                                data.putParcelableArrayList("wifi_settings_object", wifiSettingsItems);

                                // The edited list goes to SetWireLessLanService as an extra. Its
                                // result comes back as a local broadcast, handled only while
                                // WifiSettingsReceiver is registered.
                                Intent getWirelessLanRequest = new Intent(getContext(), SetWireLessLanService.class);
                                getWirelessLanRequest.putExtras(data);
                                appContext.startService(getWirelessLanRequest);
                                // Start showing progress in UI thread
                                hideKeyboard();
                                startProgressAnimation();
                            }
                        }
                    } else {
                        // Shared inputs: the 5 GHz fields are not compared, and every entry below
                        // gets the 2.4 GHz name and passphrase.
                        if (!(savedName2Ghz.equals(wifiNameInput.getText().toString()))
                                || !savedPassword2Ghz.equals(passwordInput.getText().toString())
                                || (guestWifiInitiallyEnabled != guestWifiEnabled)) {
                            if(validateInputs()) {
                                trackSaveEvent();
                                // Private call to set all fields in this class into the
                                // array containing the cached data for this class
                                for (WlanNetwork tempObj : wifiSettingsItems) {
                                    tempObj.networkName = wifiNameInput.getText().toString();
                                    tempObj.passphrase = passwordInput.getText().toString();

                                    if (tempObj.networkType.equalsIgnoreCase(appContext.getResources().getString(R.string.guest_network))) {
                                        tempObj.enabled = guestWifiEnabled;
                                        tempObj.securityType = "WPA_AND_WPA2";
                                    }
                                }
                                Bundle data = new Bundle();
                                data.putParcelableArrayList("wifi_settings_object", wifiSettingsItems);

                                Intent getWirelessLanRequest = new Intent(getContext(), SetWireLessLanService.class);
                                getWirelessLanRequest.putExtras(data);
                                appContext.startService(getWirelessLanRequest);
                                // Start showing progress in UI thread
                                hideKeyboard();
                                startProgressAnimation();
                            }
                        }

                    }

                }
                break;

            // Cancel sends the same analytics event with the cancel label and leaves without
            // changing the list or starting the service.
            case R.id.txt_editwifinetwork_cancel:
                HashMap<String, Object> contextData1 = new HashMap<>();

                if (networkType.equalsIgnoreCase(appContext.getResources().getString(R.string.home_network))) {
                    contextData1.put("CustLinks",appContext.getResources().getString(R.string.edit_wifi_password_cancel)+"|Home WiFi");
                } else {
                    contextData1.put("CustLinks",appContext.getResources().getString(R.string.edit_wifi_password_cancel)+"|Guest WiFi");
                }
                AnalyticsTracker.trackScreenWithUserInfo(appContext, "Settings",
                        "WiFi", contextData1);

                hideKeyboard();
                landingActivity3.getSupportFragmentManager().popBackStack();
                break;

        }

    }


    /**
     * Shows or hides the guest status label and the switch together.
     */
    public final void setGuestSectionVisibility(int visibility) {
        guestStatusLabel.setVisibility(visibility);
        guestSwitch.setVisibility(visibility);
    }

    /**
     * Sets the activity toolbar title through ConcatBuilder, hides the img_toolbar_title view that
     * it returns, and turns off the up button, which refresh turns back on.
     */
    public final void setToolbarTitle(String title) {
        Toolbar toolbar = landingActivity3.findViewById(R.id.tool_bar);
        TextView_VL toolbarTextView = toolbar.findViewById(R.id.txt_toolbar_title);
        ImageView_VL indicatorImage = (ImageView_VL) ConcatBuilder.setTextAndFindView(toolbarTextView, title, 0, toolbar, R.id.img_toolbar_title);
        indicatorImage.setVisibility(View.GONE);
        landingActivity3.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Resets the activity state through the base class and restores the up button that
     * setToolbarTitle turned off.
     */
    @Override
    public void refresh() {
        resetActivityState();
        landingActivity3.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sends each finished edit to the check for its field, chosen by the view id given at
     * construction: name fields go to validateWifiField and password fields go to
     * refreshPasswordState.
     */
    public class EditTextWatcher implements TextWatcher {

        public View target;

        public EditTextWatcher(View target) {
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (target.getId()) {
                case R.id.edt_edit_wifi_name:
                    validateWifiField(EditWifiFragment.this,wifiNameInput);
                    break;
                case R.id.edt_edit_wifi_5gname:
                    validateWifiField(EditWifiFragment.this,name5GhzInput);
                    break;
                case R.id.edt_edit_wifi_password:
                    refreshPasswordState(passwordInput);
                    break;
                case R.id.edt_edit_wifi_5gPassword:
                    refreshPasswordState(password5GhzInput);
                    break;
            }
        }
    }

}

/*
 * Shows the WiFi settings page: home and guest names and passwords, an optional 5 GHz entry, smart
 * WiFi prompts, and links to advanced settings and edit pages. onViewCreated binds views, puts the
 * shared toolbar into back-arrow mode with the drawer locked, and fills the cards from the
 * arguments via populateNetworks. Later updates arrive as local broadcasts, registered in onResume
 * and removed in onPause. A refresh_wifi broadcast parses cached data, stores devices through
 * setNetworkData, and then setNetworkMap redraws from them. BackButtonClickListener shares the
 * receiver flag and drawer state.
 */
package app.devices.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrato.common.activities.LandingActivity;
import com.velrato.login.tos.WebActivity;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.velrato.wifi.ui.fragments.SmartWiFiResultScreen;
import com.optimum.lbsaopt.R;

import app.account.cache.AccountEntitlements;
import app.core.analytics.AnalyticsTracker;
import app.core.AppFlags;
import app.core.ConnectionPolicy;
import app.network.api.NetworkMapParser;
import app.network.api.WirelessLanApi;
import app.network.model.DeviceList;
import app.network.model.NetworkStatus;
import app.network.model.WlanNetwork;
import app.prefs.store.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsWifiFragment extends BaseToolbarFragment implements View.OnClickListener {

	public LandingActivity activity;
	/**
	 * Replaced from the arguments in onViewCreated and by parsed data in setNetworkMap; it is
	 * handed to AdvancedSettingsFragment, and populateNetworks never reads it.
	 */
	public NetworkStatus networkMap = new NetworkStatus();
	public TextView_VL
			homeWifiName, homeWifiPassword,
			guestWifiName, guestWifiPassword, fiveGhzName, fiveGhzPassword,
			guestWifiStatus, twoGhzNameLabel;
	public CardView
			homeWifiCard, guestWifiCard, moreCard, turnOnLayout;
	public ImageButton backButton;
	public RelativeLayout fiveGhzLayout, techDifficultiesLayout, guestNameLayout;
	public AppCompatImageView guestStatusImage;
	public Context context;
	/**
	 * Only pendingNetworks is created here. homeNetworks and guestNetworks are rebuilt on every
	 * populateNetworks call and hold the lists given to the edit pages.
	 */
	public ArrayList<WlanNetwork> guestNetworks, homeNetworks, pendingNetworks = new ArrayList<>();
	public ConstraintLayout wifiBenefitLayout;
	public SwipeRefreshLayout refreshLayout;
	/**
	 * receiverRegistered mirrors the broadcast registration, so each of register and unregister
	 * happens once per cycle. isFromEnableSmartWifi comes from the arguments and picks the exit
	 * path in refresh and the back button.
	 */
	public boolean receiverRegistered, isFromEnableSmartWifi;

	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
		this.activity = landingActivity = (LandingActivity) activity;
        // Application context, used below for the broadcast manager, analytics, preference reads
        // and drawables.
        context = activity.getApplicationContext();
	}

	/*..................EVENT CALL BACK METHODS..............*/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_settings, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with registration in onResume, so broadcasts are handled only while the page is
		// resumed.
		unregisterSettingsReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The back button belongs to the activity's shared toolbar, so it is hidden while this
		// page is stopped and shown again in onResume.
		if (backButton != null) backButton.setVisibility(View.GONE);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Back from a page on top, the shared toolbar shows this page's title again.
		((TextView_VL) activity.getToolBar().findViewById(R.id.txt_toolbar_title)).setText(R.string.tool_bar_setings_title);
		if (backButton != null) backButton.setVisibility(View.VISIBLE);
		// Guards against registering the same receiver twice when onResume repeats without an
		// unregister in between.
		if (!receiverRegistered) {
			receiverRegistered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("intent_action_show_tech_difficulties");
			filter.addAction("refresh_settings");
			filter.addAction("refresh_wifi");
			LocalBroadcastManager.getInstance(context).registerReceiver(settingsReceiver, filter);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		landingActivity.setBackPressListener(this);
		AnalyticsTracker.trackEvent(context, "Settings", "WiFi", new HashMap<String, Object>());

		turnOnLayout = getView().findViewById(R.id.wifi_turnonLay);
		wifiBenefitLayout = getView().findViewById(R.id.wifi_benefitLay);
		// Stays hidden until populateNetworks shows it for an entitled, managed-together account.
		wifiBenefitLayout.setVisibility(View.GONE);

		TextView_VL turnOnButton = wifiBenefitLayout.findViewById(R.id.txt_benefits_of_wifi);
		turnOnButton.setOnClickListener(this);

		Button_VL turnOnStatus = getView().findViewById(R.id.btn_wifi_turnon_beneft);
		turnOnStatus.setOnClickListener(this);

		TextView_VL benefitLearnMore = getView().findViewById(R.id.txt_wifi_beneft_learnmore);
		benefitLearnMore.setOnClickListener(this);

		twoGhzNameLabel = getView().findViewById(R.id.txt_wifinetwork_name_2glbl);
		fiveGhzLayout = getView().findViewById(R.id.settings_5ghzLay);
		fiveGhzName = getView().findViewById(R.id.txt_5gwifinetwork_name);
		fiveGhzPassword = getView().findViewById(R.id.txt_5gwifinetwork_password);

		techDifficultiesLayout = getView().findViewById(R.id.wifi_tech_diff_lay);		refreshLayout = getView().findViewById(R.id.srl_setpg);
		homeWifiCard = getView().findViewById(R.id.settings_wifi_cardview);
		guestWifiCard = getView().findViewById(R.id.settings_guestwifi_cardview);
		moreCard = getView().findViewById(R.id.settings_domore_cardview);
		homeWifiName = getView().findViewById(R.id.txt_settings_homewifi_name);
		homeWifiPassword = getView().findViewById(R.id.txt_settings_homewifi_password);
		guestWifiName = getView().findViewById(R.id.txt_settings_guestwifi_name);
		guestWifiPassword = getView().findViewById(R.id.txt_settings_guestwifi_password);
		guestWifiStatus = getView().findViewById(R.id.txt_settings_guestwifistatus);
		guestNameLayout = getView().findViewById(R.id.guestwifinamelay);

		TextView advSettingsText = getView().findViewById(R.id.txt_settings_advsettings);
		TextView homeWifiEditText = getView().findViewById(R.id.txt_settings_wifi_edit);
		guestStatusImage = getView().findViewById(R.id.img_guestwifinetworkstatus);
		TextView guestWifiEditText = getView().findViewById(R.id.txt_settings_guest_wifi_edit);

		advSettingsText.setOnClickListener(this);
		homeWifiEditText.setOnClickListener(this);
		guestWifiEditText.setOnClickListener(this);

	   /*..................TOOLBAR DISPLAY.............*/
		String title = getString(R.string.tool_bar_setings_title);
		Toolbar toolbar = activity.findViewById(R.id.tool_bar);
		TextView_VL text = toolbar.findViewById(R.id.txt_toolbar_title);
		text.setText(title);
		text.setVisibility(View.VISIBLE);
		ImageView_VL logo = toolbar.findViewById(R.id.img_toolbar_title);

		logo.setVisibility(View.GONE);
		// Disabling the indicator and locking the drawer closed is the back-arrow mode;
		// BackButtonClickListener treats a disabled indicator as the signal to leave the page.
		activity.getDrawerToggle().setDrawerIndicatorEnabled(false);
		activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_backarrow);
		activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
		activity.getDrawerToggle().syncState();
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		backButton = activity.getToolBar().findViewById(R.id.img_btn_back);
		backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_backarrow));
		backButton.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
		// Converts 14 dp to pixels with the screen density, e.g. 14 × 2.0 = 28 px; the int cast
		// drops fractions.
		layoutParams.leftMargin = (int) (14 * getResources().getDisplayMetrics().density);
		backButton.setOnClickListener(new BackButtonClickListener(this));

	   /*..................END TOOLBAR DISPLAY.............*/

		ArrayList<WlanNetwork> wlanNetworks = getArguments() != null ? getArguments().getParcelableArrayList("wifi_settings_object") : null;
		// Cards are filled only when both the network list and the map arrived in the arguments,
		// and only then is the smart WiFi flag read; otherwise the layout defaults stay until a
		// broadcast brings data.
		if (getArguments() != null) networkMap = getArguments().getParcelable("networkmap_object");

		if(getArguments()!=null && wlanNetworks != null && networkMap != null) {
			isFromEnableSmartWifi = getArguments().getBoolean("is_from_enable_smartwifi");
			populateNetworks(wlanNetworks);
		}

		// Pull to refresh does not reload here. It flags a connected-devices refresh, zeroes the
		// stored sync time and schedules a sync. The spinner stops at once while showProgress
		// covers the wait, and the refresh_wifi branch later calls hideProgress.
		refreshLayout.setOnRefreshListener(() -> {
			AppFlags.connectedDevicesRefreshRequested = true;
			activity.showProgress();
			AppPrefs.setWifiSyncTime(getContext(), 0L);
			activity.scheduleWifiSync();
			refreshLayout.setRefreshing(false);
		});
	}

	/**
	 * resetActivityState runs first on both paths. The smart WiFi path then mirrors
	 * BackButtonClickListener's first branch; the other hides the shared back button, unlocks the
	 * drawer and unregisters the receiver.
	 */
	@Override
	public void refresh() {
		resetActivityState();

		if(isFromEnableSmartWifi){
			unregisterSettingsReceiver();
			View view = new View(context);
			view.setId(R.id.rl_appt_menu);
			activity.getIntent().putExtra("IsManagedTogether", true);
			activity.getMenuController().onToolbarItemSelected(view);
		} else{
			if(backButton!=null) backButton.setVisibility(View.GONE);
			unlockDrawer();
			unregisterSettingsReceiver();
		}
	}

	@Override
	public void onClick(View v) {

		// Used only by the two edit cases, and at most one of them runs per click.
		Bundle bundle = new Bundle();
		HashMap<String, Object> map = new HashMap<String, Object>();

		switch (v.getId()) {

			case R.id.txt_settings_advsettings:
				map.put("CustLinks", getString(R.string.settings_advsettings)+"|Settings");
				AnalyticsTracker.trackEvent(context, "Settings", "WiFi", map);
				Fragment fragment = new AdvancedSettingsFragment();
				Bundle arg = new Bundle();
				arg.putParcelable("networkmap_object", networkMap);
				fragment.setArguments(arg);
				activity.pushContent(fragment);
				break;
			case R.id.txt_settings_wifi_edit: {
				map.put("CustLinks", "Edit|Home WiFi");
				AnalyticsTracker.trackEvent(context, "Settings", "WiFi", map);

				Fragment fragmentEdit = new EditWifiFragment();
				// Passes the home networks collected by the most recent populateNetworks call.
				bundle.putParcelableArrayList("wifi_settings_object", homeNetworks);
				fragmentEdit.setArguments(bundle);
				activity.pushContent(fragmentEdit);
				break;
			}case R.id.txt_settings_guest_wifi_edit: {

				map.put("CustLinks", "Edit|Guest WiFi");
				AnalyticsTracker.trackEvent(context, "Settings", "WiFi", map);

				Fragment frag = new EditWifiFragment();
				bundle.putParcelableArrayList("wifi_settings_object", guestNetworks);
				frag.setArguments(bundle);
				activity.pushContent(frag);
				break;
			}case R.id.btn_wifi_turnon_beneft:	{
				map.put("CustLinks", getString(R.string.turn_on_smart_wifi)+"|Settings");
				AnalyticsTracker.trackEvent(getContext(),  "Settings", "WiFi", map);
				Fragment fragmentWifiScreen = new SmartWiFiResultScreen();
				Bundle bundleWifi = new Bundle();
				bundleWifi.putBoolean("is_from_intercepter_page", false);
				bundleWifi.putBoolean("is_from_settings_page", true);
				fragmentWifiScreen.setArguments(bundleWifi);
				activity.pushContent(fragmentWifiScreen);
				break;
			}
			case R.id.txt_wifi_beneft_learnmore:{
				map.put("CustLinks", getString(R.string.learn_more)+"|Settings");
				AnalyticsTracker.trackEvent(getContext(),  "Settings", "WiFi", map);
				Fragment fragmentWifiScreen = new SmartWifiInterceptFragment();
				Bundle bundleWifi = new Bundle();
				bundleWifi.putBoolean("is_from_intercepter_page", false);
				bundleWifi.putBoolean("is_from_settings_page", true);
				fragmentWifiScreen.setArguments(bundleWifi);
				// Unlike the other links, this one uses showContentWithBack and then hides both
				// the top and bottom toolbars.
				activity.showContentWithBack(fragmentWifiScreen);
				activity.getToolBar().setVisibility(View.GONE);
				activity.getBottomToolBar().setVisibility(View.GONE);
				break;
			}
			case R.id.txt_benefits_of_wifi:{
				// Opens the page in WebActivity with a title resolved from the URL and an empty
				// type. The flags allow a start from a new task and reuse an existing WebActivity
				// at the top instead of stacking another.
				String url = "https://www.provider.example/smartwifi";
				Intent intent = new Intent(getContext(), WebActivity.class);
				intent.putExtra("url", url);
				String name = ConnectionPolicy.Companion.resolveTitle(url);
				intent.putExtra("title", name);
				intent.putExtra("type", "");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Redraws the cards from a network list. Smart WiFi layouts change only for entitled accounts;
	 * otherwise they keep their current visibility. A card is shown when any network of its type
	 * exists but is never hidden here. Every non-home network counts as guest.
	 */
	public final void populateNetworks(ArrayList<WlanNetwork> networks) {
		Log.d("SettingsFragment", "smartWifi::" + AccountEntitlements.isSmartWifi(context) + "::managedTogether::" + ConnectionPolicy.Companion.isManagedTogether(context) +
				"::running::" + ConnectionPolicy.Companion.isRunning(context));

		// When turn-on is required, only the turn-on card shows; otherwise the benefit layout
		// appears only when managed together.
		if(AccountEntitlements.isSmartWifi(context)){
			if(ConnectionPolicy.Companion.isTurnOnRequired(context)){
				turnOnLayout.setVisibility(View.VISIBLE);
				wifiBenefitLayout.setVisibility(View.GONE);
			}else {
				turnOnLayout.setVisibility(View.GONE);
				if(ConnectionPolicy.Companion.isManagedTogether(context)){
					wifiBenefitLayout.setVisibility(View.VISIBLE);
				}else{
					wifiBenefitLayout.setVisibility(View.GONE);
				}
			}
		}

		/**************************** DISPLAY 2.4Ghz AND 5Ghz networks on UI**************************/
		homeNetworks = new ArrayList<>();
		guestNetworks = new ArrayList<>();
		for(WlanNetwork network : networks){
			// Types are compared case-insensitively with localized strings, so each string
			// resource must match the type value in the data.
			if(network.getNetworkType().equalsIgnoreCase(getString(R.string.home_network))){
				homeWifiCard.setVisibility(View.VISIBLE);
			} else if(network.getNetworkType().equalsIgnoreCase(getString(R.string.guest_network))){
				guestWifiCard.setVisibility(View.VISIBLE);
			}
		}
		String home24Name = "", home5Name = "", home24Pass = "", home5Pass = "";
		for(WlanNetwork network : networks){
			if(network.getNetworkType().equalsIgnoreCase(getString(R.string.home_network))){
				homeNetworks.add(network);
				// Exactly 2400000000 Hz selects the 2.4 GHz slot. Home networks at any other
				// frequency fill the 5 GHz views when 5 GHz is enabled; guest networks at other
				// frequencies are added to guestNetworks but not displayed. When several networks
				// share a slot, the last one wins.
				if(network.getFrequency()==2400000000L){
					home24Name = network.getNetworkName();
					homeWifiName.setText(home24Name);
					home24Pass = network.getPassphrase();
					homeWifiPassword.setText(home24Pass);
				}else {
					if(ConnectionPolicy.Companion.is5GhzEnabled(context)){
						home5Name = network.getNetworkName();
						fiveGhzName.setText(home5Name);
						home5Pass = network.getPassphrase();
						fiveGhzPassword.setText(home5Pass);
					}
				}
			} else{
				guestNetworks.add(network);
				if(network.getFrequency()==2400000000L){
					guestWifiName.setText(network.getNetworkName());
					guestWifiPassword.setText(network.getPassphrase());
					// The guest on/off state comes only from the 2.4 GHz guest entry and toggles
					// the name row, the status text and the icon.
					if(network.enabled){
						guestNameLayout.setVisibility(View.VISIBLE);
						guestWifiStatus.setText(getString(R.string.on));
						guestStatusImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_ellipse));
					}else{
						guestNameLayout.setVisibility(View.GONE);
						guestWifiStatus.setText(getString(R.string.off));
						guestStatusImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_wifi_off));
					}
				}
			}
		}

		// Both 5 GHz views start hidden. They appear only when 5 GHz is enabled and the 5 GHz name
		// or password differs from the 2.4 GHz one; an identical name and password leave just one
		// combined entry.
		twoGhzNameLabel.setVisibility(View.GONE);
		fiveGhzLayout.setVisibility(View.GONE);
		if(ConnectionPolicy.Companion.is5GhzEnabled(context)){
			// below check is to block same 5G networks
			if(home24Name.equals(home5Name) && home24Pass.equals(home5Pass)){
			}else{
				twoGhzNameLabel.setVisibility(View.VISIBLE);
				fiveGhzLayout.setVisibility(View.VISIBLE);
			}
		}
		/***********************END 5Ghz networks on UI*********************************/
	}

	/**
	 * A null map is ignored. Otherwise the map replaces the current one, the cards are shown over
	 * any tech-difficulties view, and the devices last stored by setNetworkData are redrawn, so
	 * setNetworkData must run first, as refresh_wifi does.
	 */
	public final void setNetworkMap(NetworkStatus networkMap) {
	    if(networkMap!=null){
            this.networkMap = new NetworkStatus();
            this.networkMap = networkMap;
            showWifiCards();

            if (pendingNetworks != null && this.networkMap != null){
                populateNetworks(pendingNetworks);
            }
        }
	}

	public final void setNetworkData(DeviceList deviceList) {
		if (deviceList != null && deviceList.devices != null) {
			// Fills the same list object; a null device list or devices field shows the
			// tech-difficulties view and keeps the previous devices.
			pendingNetworks.clear();
			pendingNetworks.addAll(deviceList.devices);
		}else showTechDifficultiesView();
	}

	/**
	 * Hides every card, including turn-on, but leaves the benefit layout as it is; showWifiCards
	 * reverses this except for the turn-on card.
	 */
	public final void showTechDifficultiesView() {
		homeWifiCard.setVisibility(View.GONE);
		guestWifiCard.setVisibility(View.GONE);
		moreCard.setVisibility(View.GONE);
		turnOnLayout.setVisibility(View.GONE);
		techDifficultiesLayout.setVisibility(View.VISIBLE);
	}

	public final void showWifiCards() {
		homeWifiCard.setVisibility(View.VISIBLE);
		guestWifiCard.setVisibility(View.VISIBLE);
		moreCard.setVisibility(View.VISIBLE);
		techDifficultiesLayout.setVisibility(View.GONE);
	}

	/**
	 * Handles the three actions registered in onResume, compared case-insensitively.
	 * refresh_settings redraws from the original arguments. refresh_wifi reparses cached data from
	 * AppPrefs and always ends by hiding the activity's progress.
	 */
	public BroadcastReceiver settingsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();

			if(action != null){
				if(action.equalsIgnoreCase("refresh_settings")){
					showWifiCards();

					if(getArguments() != null){
						ArrayList<WlanNetwork> networks = getArguments().getParcelableArrayList("wifi_settings_object");
						networkMap = getArguments().getParcelable("networkmap_object");
						if(networks != null && networkMap != null){
							populateNetworks(networks);
						}
					}
				} else if(action.equalsIgnoreCase("intent_action_show_tech_difficulties")){
					showTechDifficultiesView();
				} else if(action.equalsIgnoreCase("refresh_wifi")){
					// Missing cached LAN data, a result without devices, or a missing cached map
					// each end in the tech-difficulties view.
					if(AppPrefs.getWifiWirelessLan(context)!=null){
						WirelessLanApi wirelessLanParser = new WirelessLanApi();
						DeviceList deviceList = wirelessLanParser.parseWirelessLan(context, AppPrefs.getWifiWirelessLan(context));
						setNetworkData(deviceList);
						if(deviceList != null && deviceList.devices != null && AppPrefs.getWifiNetworkMap(context)!=null) {
							NetworkMapParser parser = new NetworkMapParser();
                            NetworkStatus networkMap = parser.parseNetworkMap(AppPrefs.getWifiNetworkMap(context));
							setNetworkMap(networkMap);
						}else
							showTechDifficultiesView();
					}else
						showTechDifficultiesView();
					activity.hideProgress();
				}
			}
		}
	};

	/**
	 * The flag is cleared before unregistering, so calls after the first do nothing; onPause,
	 * refresh and BackButtonClickListener all call it.
	 */
	public final void unregisterSettingsReceiver() {
		if(receiverRegistered){
			receiverRegistered = false;
			LocalBroadcastManager.getInstance(context).unregisterReceiver(settingsReceiver);
		}
	}
}

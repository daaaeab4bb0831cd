package app.devices.ui2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.CustomTypeFaceSpan;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.text.concat.ConcatBuilder;
import app.common.util.prefs.CardNameValidator;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import app.core.analytics.AnalyticsTracker;
import app.account.cache.AccountEntitlements;
import app.callbacks.TestListener;
import app.core.AppFlags;
import app.core.ConnectionPolicy;
import app.devices.model.PoorConnectionInfo;
import app.logging.DiagnosticLog;
import app.network.api.MeshNodeApi;
import app.network.api.NetworkMapParser;
import app.network.api.OutageParser;
import app.network.api.WirelessLanApi;
import app.network.model.ConnectionInfo;
import app.network.model.DeviceList;
import app.network.model.NetworkDevice;
import app.network.model.NetworkPoint;
import app.network.model.NetworkStatus;
import app.network.model.WlanNetwork;
import app.payment.listener.Refreshable;
import app.prefs.store.AppPrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * This is a WiFi fragment class for getting wireless settings, status or some action calls.
 */
public class WifiStatusFragment extends Fragment implements View.OnClickListener, TestListener {

    //log
    public static final String TAG = WifiStatusFragment.class.getSimpleName();

    //View declarations
    public View rootView = null;
    public CardView turnOnCard, mainCard;
    public RelativeLayout techDiffLayout, cardRelLayout, networkTapLayout;
    public ImageView_VL alertArrow;
    public SwipeRefreshLayout refreshLayout;
    public ConstraintLayout statusLayout, summaryLayout, serviceAlertLayout;
    public TextView_VL statusText, serviceAlertMessage;
    public TextView_VL networkPointsLabel, networkPointsCount, connectedDevicesLabel, connectedDevicesCount;
    public Typeface boldTypeface, regularTypeface;
    public LottieAnimationView loadingAnim, statusAnim;
    public Animation fadeAnimation;
    public int retryCount;
    public int loopCount;
    public int poorConnectionCount, notConnectedCount;
    public int statusFrame;
    public Context context;
    public boolean firstView, refreshPending, readyToSwitch, autoShowInterceptor;
    //This bool is set when a wifi refresh is called explicitly by the user
    public boolean refreshRequested;

    //Network status
    public ArrayList<NetworkPoint> networkPoints = new ArrayList<>();
    public ArrayList<NetworkDevice> connectedDevices = new ArrayList<>();
    public ArrayList<WlanNetwork> wifiSettingsList = new ArrayList<>();
    public NetworkStatus networkMap = new NetworkStatus();

    //Current state
    // 1 - Technical Difficulties
    // 2 - Network is down
    // 4 - Service alert
    // 5 - One or more Network points have a connection issue
    // 6 - Network is up and all Network points are running smoothly
    public static int currentState;

    //Names used in the status notice
    public String gatewayName, gatewayNames = "";

    public LandingActivity landingActivity;
    //Broadcast manager and receiver declaration
    public boolean receiverRegistered;
    /**
     * Both actions reload from the cached prefs, matched ignoring case. "refresh_wifi" passes
     * showRefresh true, which allows the 2000 ms connected-devices delay and, after an earlier
     * pass, marks a refresh as pending. The receiver is registered only between G() and B().
     */
    public final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action != null) {

                // The auto-show flag is re-read from the policy before every broadcast-driven
                // load, replacing the value taken from the arguments.
                autoShowInterceptor = ConnectionPolicy.Companion.isAutoShow(context);

                if (action.equalsIgnoreCase("refresh_wifi")) {
                    loadWifiData(true);

                } else if (action.equalsIgnoreCase("action_refresh_wifi_page")) {
                    loadWifiData(false);
                }
            }
        }
    };


    /**
     * The host must be a LandingActivity, or the cast throws. The application context kept here is
     * the one used for prefs, resources and broadcasts throughout this class.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.landingActivity = (LandingActivity) activity;
        this.context = activity.getApplicationContext();
        // This registration is cleared again in B().
        landingActivity.setResumeListener(this);
    }

    @Override
    public void onDetachActivity(Activity activity) {

    }

    /**
     * This sets up the views and the service alert text on every view creation. Loading from prefs
     * or starting a sync happens only on the first view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag defaults to false when it is missing from the arguments.
        if (this.getArguments() != null) {
            autoShowInterceptor = this.getArguments().getBoolean("is_auto_display_intercepter_page", false);
        }
        final String TITLE = context.getResources().getString(R.string.tool_bar_wifi_title);
        Toolbar toolbar = landingActivity.findViewById(R.id.tool_bar);
        TextView_VL titleTv = toolbar.findViewById(R.id.txt_toolbar_title);
        ImageView_VL titleImg = (ImageView_VL) ConcatBuilder.setTextAndFindView(titleTv, TITLE, 0, toolbar, R.id.img_toolbar_title);
        titleImg.setVisibility(View.GONE);
        turnOnCard = getView().findViewById(R.id.wifiturnOnLay);
        View button = turnOnCard.findViewById(R.id.btn_wifi_learnmore);
        button.setOnClickListener(this);
        loadingAnim = getView().findViewById(R.id.wifi_loadinganim);
        statusAnim = getView().findViewById(R.id.wifi_statusanim);
        serviceAlertLayout = getView().findViewById(R.id.wifi_service_alert);
        ConstraintLayout serviceAlertHeaderLay = getView().findViewById(R.id.service_alert_headerLay);
        serviceAlertHeaderLay.setOnClickListener(this);
        serviceAlertMessage = getView().findViewById(R.id.service_alertmessage);
        alertArrow = getView().findViewById(R.id.service_alert_arrow);

        //Get text from res file
        String serviceAlertMessageText = String.format(getString(R.string.wifi_service_alert_text), "examplenet");

        //Generate spannable to add links to the service alert message
        SpannableString serviceAlertSpannable = new SpannableString(serviceAlertMessageText);
        serviceAlertSpannable.setSpan(new TermsLinkSpan(this), 210, serviceAlertSpannable.toString().lastIndexOf('\t'), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Show bold text after service alert
        serviceAlertSpannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 210, serviceAlertSpannable.length(), 0);
        // Change the color to a color stating a link.
        serviceAlertSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#0084D6")), 210, serviceAlertSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceAlertMessage.setText(serviceAlertSpannable);
        // LinkMovementMethod is needed for clickable spans in the text to receive taps.
        serviceAlertMessage.setMovementMethod(LinkMovementMethod.getInstance());

        mainCard = getView().findViewById(R.id.wifi_cardview);
        cardRelLayout = getView().findViewById(R.id.wifi_cardRelLay);
        techDiffLayout = getView().findViewById(R.id.wifi_tech_diff_lay);
        statusLayout = getView().findViewById(R.id.wifi_status_lay);
        statusText = getView().findViewById(R.id.txt_wifi_status);
        // Both font files must exist in assets, or createFromAsset throws. They are reused by the
        // status text spans.
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        statusText.setTypeface(regularTypeface);
        refreshLayout = getView().findViewById(R.id.srl_wifi);
        networkPointsLabel = getView().findViewById(R.id.txt_wifi_network_points);
        networkPointsCount = getView().findViewById(R.id.txt_wifi_network_points_cnt);
        connectedDevicesCount = getView().findViewById(R.id.txt_wifi_connected_devices_cnt);
        connectedDevicesLabel = getView().findViewById(R.id.txt_wifi_connected_devices);
        TextView settingsLabel = getView().findViewById(R.id.txt_wifi_settings);
        networkPointsLabel.setOnClickListener(this);
        connectedDevicesLabel.setOnClickListener(this);
        settingsLabel.setOnClickListener(this);
        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.scale);
        summaryLayout = getView().findViewById(R.id.wifi_summaryLay);
        networkTapLayout = getView().findViewById(R.id.wifi_network_tapLay);
        networkTapLayout.setOnClickListener(this);

        //Load animations
        if ((landingActivity.getMenuController().selectedMenuId == R.id.rl_appt_menu) && firstView) {
            // The loading loop starts only on the first view while the cached menu selection is
            // R.id.rl_appt_menu.
            startLoadingAnimation();
        }

        //If its the first launch, Request all wifi data from network manager
        if (firstView) {

            //Check login
            boolean isLoggedIn = AppPrefs.isLoggedIn(getContext());

            if (isLoggedIn) {

                // Data is loaded only if at least one wifi payload is cached. With nothing cached,
                // the page waits for a broadcast.
                if ((AppPrefs.getWifiWirelessLan(context) != null) || (AppPrefs.getWifiNetworkMap(context) != null) || (AppPrefs.getWifiNetworkPoint(context) != null) || (AppPrefs.getWifiStation(context) != null) || (AppPrefs.getWifiEthLink(context) != null) || (AppPrefs.getWifiTechDiff(context) != null) || (AppPrefs.getWifiOutage(context) != null)) {
                    loadWifiData(false);
                }

            } else {
                //Reset the retry count and request the wifi data again
                retryCount = 0;
                // Logged-out users get the progress panel and a scheduled sync. Nothing is loaded
                // from prefs here.
                landingActivity.showProgress();
                // Reset sync time then hit status requests and mesh data requests
                CardNameValidator.putLong(getContext(), " com.velrato.pref.wifi.synctime", 0L);
                landingActivity.scheduleWifiSync();
            }
        }

        //Refresh page
        refreshLayout.setOnRefreshListener(() -> {

            //Set the page refresh bool to true
            refreshRequested = true;

            //Flag the refresh so the connected devices update is posted without delay
            AppFlags.connectedDevicesRefreshRequested = true;

            //Reset the retry count in order to reset the error pages time stamp, then:
            retryCount = 0;
            //Show refresh
            landingActivity.showProgress();
            //Set the wifi sync time to 0 in order to request all data from the DM again
            AppPrefs.setWifiSyncTime(getContext(), 0L);
            //Call landing activity request
            landingActivity.scheduleWifiSync();
            //Stop refreshing pull wheel
            refreshLayout.setRefreshing(false);
            //Set the refresh pending bool to start the loading circle while request is in progress
            refreshPending = true;
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.toolbar_action_menu, menu);
    }

    /**
     * The inflated view is kept and returned again when the fragment comes back. firstView lets
     * the setup run the initial load once per instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_wifi, container, false);
            firstView = true;
        } else {
            firstView = false;
        }
        return rootView;

    }

    @Override
    public void onClick(View v) {

        HashMap<String, Object> omnitureMap = new HashMap<>();

        switch (v.getId()) {

            case R.id.service_alert_headerLay:

                // When the message opens, an arrow at rotation 0 turns to -180 and any other
                // rotation goes back to 0. Closing always resets the arrow to 0.
                if (serviceAlertMessage.getVisibility() == View.GONE) {
                    serviceAlertMessage.setVisibility(View.VISIBLE);
                    if (alertArrow.getRotation() == 0.0f) {
                        alertArrow.setRotation(alertArrow.getRotation() - 180);
                    } else {
                        alertArrow.setRotation(0);
                    }
                } else {
                    serviceAlertMessage.setVisibility(View.GONE);
                    alertArrow.setRotation(0);
                }

                break;

            // Shows the smart wifi interceptor page
            case R.id.btn_wifi_learnmore:
                // OMNITURE ANALYTICS implementation / Learn more / WiFi
                String linkName = getString(R.string.learn_more) + "|WiFi";
                omnitureMap.put("CustLinks", linkName);
                AnalyticsTracker.trackScreenWithUserInfo(getContext(), "WiFi", "WiFi", omnitureMap);

                showInterceptorPage();
                break;

            // Connected devices with data
            case R.id.txt_wifi_connected_devices:

                //Take the user to the connected devices page
                Fragment connectedDevicesFragment = new ConnectedDevicesFragment();
                Bundle connectedDevicesObj = new Bundle();
                // The bundle gets the live list, even when it is empty.
                connectedDevicesObj.putParcelableArrayList("conn_dev_object", connectedDevices);
                connectedDevicesFragment.setArguments(connectedDevicesObj);
                landingActivity.pushContent(connectedDevicesFragment);
                break;


            case R.id.txt_wifi_network_points:

                //Check to make sure we have wifi data
                if (networkPoints.size() > 0) {
                    //Take the user to the network points page
                    Bundle netPoints = new Bundle();
                    // This is only reached with at least one point. With an empty list the tap
                    // does nothing, unlike the connected devices label, which opens even when
                    // empty.
                    netPoints.putParcelableArrayList("network_point_object", networkPoints);
                    //Start the fragment
                    Fragment networkPointsFragment = new NetworkPointsFragment();
                    networkPointsFragment.setArguments(netPoints);
                    landingActivity.pushContent(networkPointsFragment);
                }

                break;

            case R.id.txt_wifi_settings:

                //Take the user to the wifi settings page
                Fragment settings = new SettingsWifiFragment();
                Bundle networkSettings = new Bundle();
                // networkMap is never null, because it starts as an empty NetworkStatus and is
                // replaced only by a non-null parse.
                networkSettings.putParcelable("networkmap_object", networkMap);
                networkSettings.putParcelableArrayList("wifi_settings_object", wifiSettingsList);
                networkSettings.putBoolean("is_from_enable_smartwifi", false);
                settings.setArguments(networkSettings);
                //Start the fragment
                landingActivity.pushContent(settings);
                break;

            // This action takes the user according to current state of network
            case R.id.wifi_network_tapLay:

                // Network Down Case
                if (currentState == 2) {

                    // OMNITURE ANALYTICS implementation / Network Down / WiFi / customlinks
                    String networkDownLink = "Let\u2019s fix this internet out|WiFi";
                    omnitureMap.put("CustLinks", networkDownLink);
                    omnitureMap.put("connectionstatus", "Network down");
                    AnalyticsTracker.trackWiFiHome(context, omnitureMap);

                    String networkDownMssg;
                    String nwDownGatewayName = "";

                    // The loop does not stop at the first match, so the last gateway point in the
                    // list gives the name.
                    if (networkPoints != null && !networkPoints.isEmpty()) {

                        for (NetworkPoint nwObj : networkPoints) {
                            if (nwObj.gateway) {
                                nwDownGatewayName = nwObj.name;
                            }
                        }
                    }

                    //Fall back to a default name for mesh accounts
                    if ((nwDownGatewayName.trim().length() == 0) || (nwDownGatewayName.trim().equalsIgnoreCase("null"))) {
                        // Only mesh accounts get the fallback name. For other accounts an empty or
                        // "null" name stays in the message as it is.
                        if (AccountEntitlements.isMeshAccount(context)) {
                            nwDownGatewayName = "the gateway";
                        }
                    }

                    // A switch on a String throws on null, so the cached account must have gateway
                    // info with a model set.
                    String channelCombination = AccountEntitlements.getDeviceModel(context);
                    // Each listed gateway model gets its own restart step. Any other model gets
                    // the generic text, which does not use the gateway name.
                    switch (channelCombination) {

                        case "UBC1322BA00":
                            networkDownMssg = "Okay, here are some things you can try if your network is down\n" +
                                    "\n" +
                                    "1. Go to " + nwDownGatewayName + " " + "network point.\n" +
                                    "\n" +
                                    "2. Unplug the device for 30 seconds then plug it back in.\n" +
                                    "\n" +
                                    "3. Wait for up to five minutes while the network reconnects.\n" +
                                    "\n" +
                                    "4. Check if you can see the network and connected devices to your WiFi.";
                            break;
                        case "EMTA62-3":
                            networkDownMssg = "Okay, here are some things you can try if your network is down\n" +
                                    "\n" +
                                    "1. Go to " + nwDownGatewayName + " " + "network point.\n" +
                                    "\n" +
                                    "2. Press and hold the diamond button for 10 seconds to restart your gateway.\n" +
                                    "\n" +
                                    "3. Wait for up to five minutes while the network reconnects.\n" +
                                    "\n" +
                                    "4. Check if you can see the network and connected devices to your WiFi.";
                            break;
                        case "GR240BG":
                            networkDownMssg = "Okay, here are some things you can try if your network is down\n" +
                                    "\n" +
                                    "1. Go to " + nwDownGatewayName + " " + "network point.\n" +
                                    "\n" +
                                    "2. Restart the network point by pressing the power button on the back of the " +
                                    "device.\n" +
                                    "\n" +
                                    "3. Wait for up to five minutes while the network reconnects.\n" +
                                    "\n" +
                                    "4. Check if you can see the network and connected devices to your WiFi.";
                            break;
                        default:
                            networkDownMssg = "Okay, here are some things you can try if your network is down\n" +
                                    "\n" +
                                    "1. Go to the Smart Router.\n" +
                                    "\n" +
                                    "2. Restart the Smart Router by pressing the power button on the back of the device.\n" +
                                    "\n" +
                                    "3. Wait for up to five minutes while the network reconnects.\n" +
                                    "\n" +
                                    "4. Check if you can see the network and connected devices to your WiFi.";
                            break;
                    }

                    Fragment fragment = new PoorConnectionFragment();
                    Bundle bundle = new Bundle();
                    PoorConnectionInfo poorConnectionInfo = new PoorConnectionInfo();
                    poorConnectionInfo.gatewayName = nwDownGatewayName;
                    poorConnectionInfo.title = "It looks like your network is down";
                    poorConnectionInfo.message = networkDownMssg;

                    bundle.putParcelable("poor_conn_obj", poorConnectionInfo);

                    //Adding the bundle to the fragment
                    fragment.setArguments(bundle);

                    //Start the fragment
                    landingActivity.pushContent(fragment);

                }

                // One or more Network points have a connection issue
                else if (currentState == 5) {
                    Fragment fragment = new PoorConnectionFragment();
                    //Fall back to a default name when none is set
                    String networkDownMssg = null;
                    // This rewrites the field itself, so the fallback stays until loadWifiData
                    // builds a new non-empty name list. Null, blank and the literal text "null"
                    // are all treated as missing.
                    if (gatewayNames == null) {
                        gatewayNames = "the gateway";
                    } else if (gatewayNames.trim().length() == 0) {
                        gatewayNames = "the gateway";
                    } else if (gatewayNames.trim().equalsIgnoreCase("null")) {
                        gatewayNames = "the gateway";
                    }

                    // Singular or plural wording depends only on whether the joined names contain
                    // a comma. For example, "Den, Office" reads "network points".
                    networkDownMssg = "Okay, here are some things you can try.\n" +
                            "\n" +
                            "1. Go to " + gatewayNames + ((gatewayNames.contains(",")) ? " network points." : " network point.") + "\n" +
                            "\n" +
                            "2. Make sure it\u2019s not in the corner of a room, inside a closet or cabinet, near a microwave or behind a television.\n" +
                            "\n" +
                            "3. Restart the" + ((gatewayNames.contains(",")) ? " network points" : " network point") + " by pressing the power button " +
                            "on the back of the device.\n" +
                            "\n" +
                            "4. Wait 3 minutes then check back and see if performance has been improved.";

                    String TITLE;

                    // If both counts together exceed 1, the title carries their sum; for example,
                    // 1 poor plus 1 not connected gives 2. Exactly one not-connected point, or
                    // else exactly one poor point, gets its own title. A total of 0 falls back to
                    // the not-connected title.
                    if ((poorConnectionCount + notConnectedCount) > 1) {
                        TITLE = String.format(context.getResources().getString(R.string.wifi_networkpts_connectionissue), (notConnectedCount + poorConnectionCount));
                        // OMNITURE ANALYTICS implementation / Multiple Network points issues / WiFi / customlinks, connectionstatus
                        String multipleNPLinkName = "Let\u2019s fix this internet out|WiFi";
                        String connectionStatus = "Connection Issue";
                        omnitureMap.put("CustLinks", multipleNPLinkName);
                        omnitureMap.put("connectionstatus", connectionStatus);
                    } else if (notConnectedCount == 1) {
                        TITLE = context.getResources().getString(R.string.wifi_one_notconnected);
                        // OMNITURE ANALYTICS implementation / Network Pt out / WiFi / customlinks, connectionstatus
                        String nwDownLink = "Let\u2019s fix this internet out|WiFi";
                        String connectionStatus = "No Connection";
                        omnitureMap.put("CustLinks", nwDownLink);
                        omnitureMap.put("connectionstatus", connectionStatus);
                    } else if (poorConnectionCount == 1) {
                        TITLE = context.getResources().getString(R.string.wifi_one_poorconnection);
                        // OMNITURE ANALYTICS implementation / Network Pt slowing / WiFi / customlinks, connectionstatus
                        String nwSlowLink = "Let\u2019s fix this internet slow|WiFi";
                        String connectionStatus = "Poor Connection";
                        omnitureMap.put("CustLinks", nwSlowLink);
                        omnitureMap.put("connectionstatus", connectionStatus);
                    } else {
                        TITLE = context.getResources().getString(R.string.wifi_one_notconnected);
                        // OMNITURE ANALYTICS implementation / Network system different / WiFi / customlinks, connectionstatus
                        String nwDifferentLink = "Let\u2019s fix this internet out|WiFi";
                        String connectionStatus = "No Connection";
                        omnitureMap.put("CustLinks", nwDifferentLink);
                        omnitureMap.put("connectionstatus", connectionStatus);
                    }
                    // OMNITURE ANALYTICS call
                    AnalyticsTracker.trackWiFiHome(context, omnitureMap);

                    Bundle bundle = new Bundle();
                    PoorConnectionInfo poorConnectionInfo = new PoorConnectionInfo();
                    poorConnectionInfo.gatewayName = gatewayNames;
                    poorConnectionInfo.title = TITLE;
                    poorConnectionInfo.message = networkDownMssg;

                    bundle.putParcelable("poor_conn_obj", poorConnectionInfo);

                    //Adding the bundle to the fragment
                    fragment.setArguments(bundle);

                    //Start the fragment
                    landingActivity.pushContent(fragment);
                }
                break;
        }
    }

    /**
     * Unregisters wifi broadcast receiver
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        landingActivity.setResumeListener(null);
        if (receiverRegistered) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(wifiReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Registers wifi broadcast receiver
     */
    @Override
    public void onResume() {
        super.onResume();
        // Back from a page on top, the shared toolbar shows this page's title again.
        ((TextView_VL) landingActivity.getToolBar().findViewById(R.id.txt_toolbar_title)).setText(R.string.tool_bar_wifi_title);

        //Show the loading panel for a user requested refresh
        if (refreshRequested) {
            // A pull-to-refresh that has not finished gets the progress panel back, unless one of
            // the excluded pages is on top.
            refreshDataIfNeeded();
        }
        //After returning from another page check for the wifi state and put back the right animation frame
        if (!firstView) {

            // States other than 6, 5 and 2 keep the last statusFrame, which the status update
            // listener sets to the animation's max frame.
            if (currentState == 6) {
                statusFrame = 29;
            } else if (currentState == 5) {
                statusFrame = 33;
            } else if (currentState == 2) {
                statusFrame = 25;
            }

            //Update the frame number
            statusAnim.setMinAndMaxFrame(statusFrame, statusFrame);
            statusAnim.playAnimation();
        }

        //Setup broadcast manager
        if (!receiverRegistered) {
            // The flag is set before registering, so repeated calls register only once.
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("refresh_wifi");
            filter.addAction("action_refresh_wifi_page");
            LocalBroadcastManager.getInstance(context).registerReceiver(wifiReceiver, filter);
        }
    }

    public final void unlockDrawer() {
        landingActivity.getDrawerToggle().setDrawerIndicatorEnabled(true);
        landingActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        landingActivity.getDrawerToggle().getDrawerArrowDrawable().setColor(ContextCompat.getColor(landingActivity.getApplicationContext(), R.color.white));
    }

    /**
     * Returns the name of the currently displayed page
     *
     * @return currentPageName
     */
    public final String currentPageName() {
        String currentPageName = "";
        if (landingActivity != null) {
            if ((landingActivity.getSupportFragmentManager() != null) && (landingActivity.getSupportFragmentManager().findFragmentById(R.id.fl_content_view) != null)) {
                currentPageName = landingActivity.getSupportFragmentManager().findFragmentById(R.id.fl_content_view).getClass().getSimpleName();
            }
        }
        return currentPageName;
    }

    public final void finishRefresh() {
        refreshRequested = false;
        landingActivity.hideProgress();
    }

    /**
     * While this is false, loadWifiData broadcasts the new data so the pages on top can update
     * themselves.
     */
    public final boolean isUiVisible() {
        return (isAdded() && isVisible() && getUserVisibleHint());
    }

    /**
     * Pages are matched by class name. The three direct sub-pages are handled together. Detail
     * pages reset and unregister themselves before their parent list is refreshed, and the drawer
     * is reset 500 ms later. Any page not listed is left as it is.
     */
    public final void refreshBackStack() {

        String currentPage = currentPageName();

        boolean wifiHome = currentPage.equalsIgnoreCase(ConnectedDevicesFragment.class.getSimpleName());
        wifiHome |= currentPage.equalsIgnoreCase(SettingsWifiFragment.class.getSimpleName());
        wifiHome |= currentPage.equalsIgnoreCase(NetworkPointsFragment.class.getSimpleName());
        if (wifiHome) {

            Refreshable homePage = null;
            landingActivity.setBackPressListener(homePage);
            landingActivity.getSupportFragmentManager().popBackStack();
            unlockDrawer();
        } else if (currentPage.equalsIgnoreCase(DisconnectedDevicesFragment.class.getSimpleName())) {

            ConnectedDevicesFragment connectedDevices = null;
            DisconnectedDevicesFragment disconnectedDevices = null;
            // If either page is not found in the scan, its step is skipped.
            for (Fragment fragment : landingActivity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ConnectedDevicesFragment) {
                    connectedDevices = (ConnectedDevicesFragment) fragment;
                } else if (fragment instanceof DisconnectedDevicesFragment) {
                    disconnectedDevices = (DisconnectedDevicesFragment) fragment;
                }
            }
            if (disconnectedDevices != null) {
                disconnectedDevices.resetActivityState();
                disconnectedDevices.unregisterDisconnectedDevicesReceiver();
            }
            if (connectedDevices != null) {
                connectedDevices.refresh();
            }
            scheduleDrawerReset();
        } else if (currentPage.equalsIgnoreCase(NetworkPointDetailsFragment2.class.getSimpleName())) {

            ConnectedDevicesFragment connectedDevices = null;
            NetworkPointDetailsFragment2 networkPointDetailsFragment = null;
            for (Fragment fragment : landingActivity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ConnectedDevicesFragment) {
                    connectedDevices = (ConnectedDevicesFragment) fragment;
                } else if (fragment instanceof NetworkPointDetailsFragment2) {
                    networkPointDetailsFragment = (NetworkPointDetailsFragment2) fragment;
                }
            }
            if (networkPointDetailsFragment != null) {
                networkPointDetailsFragment.resetActivityState();
                networkPointDetailsFragment.unregisterConnReceiver();
            }
            if (connectedDevices != null) {
                connectedDevices.refresh();
            }
            scheduleDrawerReset();
        } else if (currentPage.equalsIgnoreCase(NetworkPointDetailsFragment.class.getSimpleName())) {

            NetworkPointsFragment networkPoints = null;
            NetworkPointDetailsFragment networkPointDetails = null;
            for (Fragment fragment : landingActivity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof NetworkPointsFragment) {
                    networkPoints = (NetworkPointsFragment) fragment;
                } else if (fragment instanceof NetworkPointDetailsFragment) {
                    networkPointDetails = (NetworkPointDetailsFragment) fragment;
                }
            }
            if (networkPointDetails != null) {
                networkPointDetails.refresh();
            }
            if (networkPoints != null) {
                networkPoints.refresh();
            }
            scheduleDrawerReset();
        }
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must be called on the main thread.
     * The reset runs 500 ms after the call returns.
     */
    public final void scheduleDrawerReset() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            unlockDrawer();
            Refreshable homePage = null;
            landingActivity.setBackPressListener(homePage);
            landingActivity.getDrawerToggle().syncState();
        }, 500);
    }

    /**
     * This method updates the connected devices label and count
     */
    public final void updateConnectedDevices() {

        //Initialize variables
        int connectedDeviceCount = 0;

        //Count the devices without the online flag
        for (NetworkDevice dev : connectedDevices) {
            if (!dev.online) {
                connectedDeviceCount++;
            } else {
                DiagnosticLog.logEvent();
            }
        }
        // Doing the graphics stuff
        if (connectedDeviceCount == 1) {
            ConcatBuilder.setStringResource(context, R.string.wifi_connected_device, connectedDevicesLabel);
        } else {
            ConcatBuilder.setStringResource(context, R.string.wifi_connected_devices, connectedDevicesLabel);
        }
        connectedDevicesCount.setText(String.valueOf(connectedDeviceCount));
    }

    /**
     * Both toolbars are hidden before the page is pushed, and this class never shows them again.
     */
    public final void showInterceptorPage() {

        landingActivity.getToolBar().setVisibility(View.GONE);
        landingActivity.getBottomToolBar().setVisibility(View.GONE);

        Fragment smartWifiFragment = new SmartWifiInterceptFragment();
        Bundle smartWifiBundle = new Bundle();
        smartWifiBundle.putBoolean("is_from_intercepter_page", true);
        smartWifiBundle.putBoolean("is_from_settings_page", false);
        smartWifiFragment.setArguments(smartWifiBundle);

        landingActivity.pushContent(smartWifiFragment);
    }

    /**
     * Shows the loading panel unless one of the listed pages is currently displayed
     */
    public final void refreshDataIfNeeded() {

        String currentPage = currentPageName();

        //Pages that don't get the loading panel
        boolean switchPages = currentPage.equalsIgnoreCase(SettingsErrorFragment.class.getSimpleName());
        switchPages |= currentPage.equalsIgnoreCase(EditWifiFragment.class.getSimpleName());
        switchPages |= currentPage.equalsIgnoreCase(HelpMeFragment.class.getSimpleName());
        switchPages |= currentPage.equalsIgnoreCase(AdvancedSettingsFragment.class.getSimpleName());
        switchPages |= currentPage.equalsIgnoreCase(UpdatingConfigFragment.class.getSimpleName());
        switchPages |= currentPage.equalsIgnoreCase(PoorConnectionFragment.class.getSimpleName());

        if (!switchPages) {
            landingActivity.showProgress();
        }
    }

    /**
     * Set page state
     *
     * @param state state
     */
    public final void setState(int state) {
        // currentState is static, so every instance of this fragment shares it. Other code that
        // reads it sees the last state set by any instance.
        currentState = state;
        switch (currentState) {
            case 1:
                turnOnCard.setVisibility(View.GONE);
                mainCard.setVisibility(View.GONE);
                serviceAlertLayout.setVisibility(View.GONE);
                techDiffLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                turnOnCard.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.GONE);
                mainCard.setVisibility(View.VISIBLE);
                serviceAlertLayout.setVisibility(View.GONE);
                techDiffLayout.setVisibility(View.GONE);
                break;
            case 4:
                turnOnCard.setVisibility(View.GONE);
                mainCard.setVisibility(View.GONE);
                techDiffLayout.setVisibility(View.GONE);
                serviceAlertLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                turnOnCard.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.VISIBLE);
                techDiffLayout.setVisibility(View.GONE);
                serviceAlertLayout.setVisibility(View.GONE);
                mainCard.setVisibility(View.VISIBLE);
                cardRelLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                //Show the turn on card for mesh accounts unless it is suppressed
                if ((AccountEntitlements.isMeshAccount(context)) && !ConnectionPolicy.Companion.isSuppressed(context)) {
                    turnOnCard.setVisibility(View.VISIBLE);
                }
                // In state 6 networkTapLayout stays hidden. Only the delayed posts for states 2
                // and 5 show it.
                networkTapLayout.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.VISIBLE);
                serviceAlertLayout.setVisibility(View.GONE);
                techDiffLayout.setVisibility(View.GONE);
                mainCard.setVisibility(View.VISIBLE);
                cardRelLayout.setVisibility(View.VISIBLE);
                statusLayout.setVisibility(View.VISIBLE);
                break;
            default:
                turnOnCard.setVisibility(View.GONE);
                summaryLayout.setVisibility(View.VISIBLE);
                techDiffLayout.setVisibility(View.GONE);
                serviceAlertLayout.setVisibility(View.GONE);
                mainCard.setVisibility(View.VISIBLE);
                cardRelLayout.setVisibility(View.VISIBLE);
                break;

        }
    }


    /**
     * This counts as a completed pass, clears the refresh, and shows state 1 with blank counts. It
     * then detaches both animations and broadcasts the technical difficulties action. Clearing
     * readyToSwitch stops any further handover at frame 60.
     */
    public final void showTechDifficulties() {
        retryCount++;
        finishRefresh();

        //Update the page to show technical difficulties
        setState(1);

        connectedDevicesCount.setText("");
        ConcatBuilder.setStringResource(context, R.string.wifi_connected_device, connectedDevicesLabel);
        networkPointsCount.setText("");
        ConcatBuilder.setStringResource(context, R.string.wifi_network_points, networkPointsLabel);
        // INVISIBLE keeps the text's layout space, so the card does not shift.
        statusText.setVisibility(View.INVISIBLE);

        //Detach ui elements
        if (loadingAnim != null) {
            loadingAnim.cancelAnimation();
        }
        if (statusAnim != null) {
            statusAnim.cancelAnimation();
        }

        //Notify that the technical difficulties page should be shown
        Intent intent = new Intent("intent_action_show_tech_difficulties");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        readyToSwitch = false;
    }

    public final void resetToLoading() {
        // If the loading loop is still running, the frame-60 listener later sees state 1 with
        // readyToSwitch set and calls showTechDifficulties there. The technical difficulties page
        // is shown either way, only later.
        currentState = 1;
        readyToSwitch = true;
        // Only show Technical Difficulties if loading animation is not running
        if (!loadingAnim.isAnimating()) {
            showTechDifficulties();
        }
    }

    /**
     * Update page status
     *
     * @param resetState reset
     */
    public final void updateStatus(boolean resetState) {

        refreshRequested = false;
        //Network Active
        if (currentState == 6) {
            setState(6);

            //The message to display
            String TextContent;

            // The spans below index by this name's length, so gatewayName must be non-null when
            // state 6 is rendered. They also assume the text opens with the name plus one
            // separator character. For example, "Home" bolds characters 0 to 3, and the regular
            // span starts at 5.
            final String gatewayNamewifi = gatewayName;

            if (!resetState) {
                summaryLayout.setVisibility(View.VISIBLE);
            }

            statusAnim.setAnimation("WiFi_runningsmoothly.json");

            //Restart the loading animation if a refresh is pending
            if (refreshPending) {
                startLoadingAnimation();
                //Update the status after the first loop
                Handler statusUpdate = new Handler();
                statusUpdate.postDelayed(() -> readyToSwitch = true, 100);
            } else {
                readyToSwitch = true;
            }

            //Display the status
            statusText.setVisibility(View.VISIBLE);
            animateTextChange(statusText);

            // Format the message
            SpannableStringBuilder strBuild;
            String FormatString = context.getResources().getString(R.string.network_running_smoothly);
            TextContent = String.format(FormatString, gatewayNamewifi);
            strBuild = new SpannableStringBuilder(TextContent);
            // Bold the NetworkName
            strBuild.setSpan(new CustomTypeFaceSpan(boldTypeface), 0, gatewayNamewifi.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Text only
            strBuild.setSpan(new CustomTypeFaceSpan(regularTypeface), (gatewayNamewifi.length() + 1), (strBuild.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            //Now set the completed text
            statusText.setText(strBuild);
        }
        // Network offline or not responding
        else if (currentState == 2) {

            networkTapLayout.setVisibility(View.GONE);
            //Update status text
            statusText.setText(getString(R.string.wifi_status_issue));
            //Animate status
            statusText.setTypeface(regularTypeface);

            //Delay the message on a retried refresh or when another page is displayed in order to let the animation
            //come back to 0 before swtiching to the new one
            long delay = 0;
            // The text switch waits 2000 ms on a retried refresh (resetState with retryCount above
            // 0) or when another page is on top. Otherwise it runs on the next message loop pass.
            if ((resetState && (retryCount > 0)) || (!currentPageName().equalsIgnoreCase(WifiStatusFragment.class.getSimpleName()))) {
                delay = 2000;
            }

            //Switch to the new animation
            statusAnim.setAnimation("WiFi_networkdown.json");
            //Restart the loading animation if a refresh is pending
            if (refreshPending) {
                startLoadingAnimation();
                //Update the status after the first loop
                Handler statusUpdate = new Handler();
                statusUpdate.postDelayed(() -> readyToSwitch = true, 100);
            } else {
                readyToSwitch = true;
            }

            Handler delayedTextUpdate = new Handler();
            delayedTextUpdate.postDelayed(() -> {

                // retryCount is bumped inside the delayed runnable, so a second call that arrives
                // within the delay still sees the old count.
                retryCount++;
                finishRefresh();

                // Sub-pages are closed only while the activity is resumed.
                if (landingActivity.isResumed()) {
                    refreshBackStack();
                }
                setState(2);
                statusText.setVisibility(View.VISIBLE);
                animateTextChange(statusText);
                final Handler delayedFurtherLayout = new Handler();
                // The tap layout appears 4100 ms after the status text.
                delayedFurtherLayout.postDelayed(() -> networkTapLayout.setVisibility(View.VISIBLE), 4100);

            }, delay);
        }

        //One or more Network points have a connection issue
        else if (currentState == 5) {

            networkTapLayout.setVisibility(View.GONE);
            // This default text stays when neither count branch below applies.
            statusText.setText(getString(R.string.wifi_status_one_networkdownissue));
            statusAnim.setAnimation("WiFi_networkptissue.json");
            if (refreshPending) {
                startLoadingAnimation();
                Handler statusUpdate = new Handler();
                statusUpdate.postDelayed(() -> readyToSwitch = true, 100);
            } else {
                readyToSwitch = true;
            }
            setState(5);
            //Update the status to multiple Network points issue
            if ((notConnectedCount + poorConnectionCount) > 1) {
                statusText.setText(String.format(context.getResources().getString(R.string.wifi_networkpts_connectionissue), (notConnectedCount + poorConnectionCount)));
            }
            //One Network point is not running
            else if (notConnectedCount == 1) {
                ConcatBuilder.setStringResource(context, R.string.wifi_status_one_networkdownissue,
                        statusText);
            }
            //One Network point is not perfoming well
            else if (poorConnectionCount == 1) {
                ConcatBuilder.setStringResource(context,
                        R.string.wifi_status_one_networkpoorconnissue,
                        statusText);
            }
            statusText.setVisibility(View.VISIBLE);
            animateTextChange(statusText);
            // Display the update screen
            Handler delayedFurtherLayout = new Handler();
            delayedFurtherLayout.postDelayed(() -> networkTapLayout.setVisibility(View.VISIBLE), 4100);
        }

        //Service alert
        else if (currentState == 4) {

            // The progress is hidden only if it is showing.
            if (landingActivity.getProgressFrame().getVisibility() == View.VISIBLE) {
                finishRefresh();
            }

            if (landingActivity.isResumed()) {
                if (currentPageName().equalsIgnoreCase(NetworkPointDetailsFragment.class.getSimpleName())
                        || currentPageName().equalsIgnoreCase(NetworkPointDetailsFragment2.class.getSimpleName())
                        || currentPageName().equalsIgnoreCase(DisconnectedDevicesFragment.class.getSimpleName())) {
                    // When one of the three detail pages is on top, refreshBackStack runs twice.
                    // Each call reads the page on top again.
                    for (int position = 0; position < 2; position++) {
                        refreshBackStack();
                    }
                } else {
                    refreshBackStack();
                }
            }

            setState(4);

            //Detach ui elements
            if (loadingAnim != null) {
                loadingAnim.cancelAnimation();
            }
            if (statusAnim != null) {
                statusAnim.cancelAnimation();
            }
            readyToSwitch = false;

        }
    }

    /**
     * Show the loading animation and reset the loop counter
     */
    public final void startLoadingAnimation() {
        //Clear the animation from the ui
        loadingAnim.clearAnimation();
        loadingAnim.setProgress(0);
        statusAnim.clearAnimation();
        statusAnim.setProgress(0);
        //Show the loading animation
        loadingAnim.setVisibility(View.VISIBLE);
        loadingAnim.setAnimation("WiFi_loop.json");
        // Both views run at 0.6 speed, so the status animation keeps the loading loop's pace after
        // the handover.
        loadingAnim.setSpeed(0.6f);
        // The loop repeats until the frame-60 listener stops it.
        loadingAnim.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnim.playAnimation();

        //Increase the speed of the status animation so when it's switched it directly switch to the new frame
        statusAnim.setSpeed(0.6f);

        //Drop listeners from an earlier start so each one is attached only once
        loadingAnim.removeAllAnimatorListeners();
        loadingAnim.removeAllUpdateListeners();
        statusAnim.removeAllAnimatorListeners();
        statusAnim.removeAllUpdateListeners();

        loadingAnim.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                DiagnosticLog.logEvent();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DiagnosticLog.logEvent();
                //Reset the loop counter
                loopCount = 0;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                DiagnosticLog.logEvent();
                //Reset the loop counter
                loopCount = 0;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                DiagnosticLog.logEvent();
                //Increment the loop counter
                loopCount++;

                if (getActivity() != null && getContext() != null) {
                    //Show the looking for your network message after the first loop if we havn't already loaded the status
                    if ((loopCount == 1) && !readyToSwitch) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.looking_for_network));
                    }
                    //If at the third loop, check if we have gotten a status back from the request
                    else if ((loopCount == 3) && !readyToSwitch) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(getString(R.string.still_looking_for_network));
                    }
                }
            }
        });

        //Monitor animation looping
        loadingAnim.addAnimatorUpdateListener(animation -> {
            //Check if we're at the end frame
            if ((loadingAnim.getFrame() == 60) && readyToSwitch) {

                //Check if the current state is a not a technical difficulties
                if ((currentState != 1) && (currentState != 4)) {
                    DiagnosticLog.logEvent();
                    loadingAnim.setVisibility(View.INVISIBLE);
                    loadingAnim.pauseAnimation();
                    //Align the animated status over the loading animation,
                    statusAnim.setLeft(loadingAnim.getLeft() + 2);
                    statusAnim.playAnimation();
                    //Clear loading anim
                    loadingAnim.clearAnimation();
                    //Prevent this from happening more than once
                    readyToSwitch = false;
                } else {
                    if (currentState == 4) {
                        updateStatus(false);
                    } else {
                        showTechDifficulties();
                    }
                }
            }
        });

        //Get the frame when the status animation ends, showing that it's in the completed state
        statusAnim.addAnimatorUpdateListener(animation -> {

            // On every update the max frame is saved, so G() can restore the finished frame for
            // states without a fixed value.
            statusFrame = (int) statusAnim.getMaxFrame();

            String endFrame = statusAnim.getMaxFrame() + " " + statusAnim.getFrame();
            DiagnosticLog.logEvent();

            // The summary appears once the status animation reaches its last frame in state 6.
            if ((statusAnim.getFrame() == (int) statusAnim.getMaxFrame()) && (currentState == 6)) {
                summaryLayout.setVisibility(View.VISIBLE);
            }
        });

        //Reset the loop counter when the status animation ends
        statusAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                DiagnosticLog.logEvent();
                //Reset the loop counter
                loopCount = 0;
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }


    /**
     * Gets all wifi data from the saved prefs
     *
     * @param showRefresh refresh
     */
    public final void loadWifiData(boolean showRefresh) {

        //Check if wifi sharing outage
        if (AppPrefs.getWifiOutage(context) != null) {
            // An outage with the guest or secure flag overrides everything else: the state becomes
            // 4 and nothing else is parsed. Outages with neither flag fall through to the normal
            // load. The parsed outage must carry a connection object.
            OutageParser parser = new OutageParser();
            ConnectionInfo conInfo = parser.parseOutage(AppPrefs.getWifiOutage(context)).network;
            if (conInfo.guestFlag || conInfo.secureFlag) {
                currentState = 4;
                // While the loading loop runs, the service alert is shown by the frame-60 listener
                // instead, once readyToSwitch is set.
                if (!loadingAnim.isAnimating()) {
                    updateStatus(showRefresh);
                } else {
                    // If Loading Animation is Running
                    readyToSwitch = true;
                }
                // Nothing else to load while the service alert is shown
                return;
            }
        }

        // Auto-showing the interceptor requires all of these: a mesh account, this page on top, no
        // suppression, the policy allowing it, the policy's auto-show, and the auto-show flag.
        // Loading then stops after the shown time is stored.
        if (AccountEntitlements.isMeshAccount(context) && currentPageName().equalsIgnoreCase(WifiStatusFragment.class.getSimpleName()) && !ConnectionPolicy.Companion.isSuppressed(context)) {
            boolean interceptor = ConnectionPolicy.Companion.isAllowed(context);
            boolean isAutoShow = ConnectionPolicy.Companion.isAutoShow(context);

            if (interceptor && isAutoShow && autoShowInterceptor) {
                CardNameValidator.putLong(context, " com.velrato.pref.wifi.interceptershowntime", Calendar.getInstance().getTimeInMillis());
                finishRefresh();
                showInterceptorPage();
                return;
            }
        }

        //Check if we're currently on the appointments page
        if (landingActivity.getMenuController().selectedMenuId == R.id.rl_appt_menu) {

            // Everything in this block runs only while the cached menu selection is
            // R.id.rl_appt_menu. Any other selection skips loading entirely.
            if (showRefresh && (retryCount > 0)) {
                refreshPending = true;
                // The link span runs from offset 210 to the last tab character in the formatted
                // text, and the bold and colour spans run from 210 to the end. The resource text
                // must therefore be longer than 210 characters and contain a tab after that
                // offset. setSpan throws when the end comes before the start or lies past the
                // text.
                refreshDataIfNeeded();
            }

            //Check for los datos
            if (AppPrefs.getWifiWirelessLan(context) != null) {
                //Parse wireless Settings
                WirelessLanApi parser = new WirelessLanApi();
                DeviceList deviceList = parser.parseWirelessLan(context, AppPrefs.getWifiWirelessLan(context));
                //Make sure the list is not empty or null
                if ((deviceList != null) && (deviceList.devices != null)) {
                    wifiSettingsList.clear();
                    // The list is replaced, not merged, and it is what the settings page receives.
                    wifiSettingsList.addAll(deviceList.devices);
                    //Check if the Wireless is on or off
                    boolean isWifiOn = false;

                    //Parse the network name and state from the WiFi Settings list
                    for (WlanNetwork net : wifiSettingsList) {
                        //Get the 2.4 gig home network
                        if (net.networkType.equalsIgnoreCase(context.getResources().getString(R.string.home_network))) {
                            //Check for the 2.4 ghz wifi
                            if (net.frequency == 2400000000L) {
                                //Set the gateway name
                                gatewayName = net.networkName;
                                //Check if it's active
                                if (net.enabled) {
                                    // Only the home network at exactly 2,400,000,000 Hz counts.
                                    // The last such entry sets gatewayName, and any enabled one
                                    // sets isWifiOn. With no 2.4 GHz home entry the state becomes
                                    // 2 and gatewayName keeps its old value.
                                    isWifiOn = true;
                                }
                            }
                        }
                    }

                    //If the home network is enabled, assume the wifi is up
                    if (isWifiOn) {
                        // This is only the starting state. The network map and the network point
                        // checks below can still move it to 2 or 5.
                        currentState = 6;
                    }
                    //If the wifi is off, assume it's down
                    else {
                        currentState = 2;
                    }
                }
                //No wifi settings could be parsed
                else {
                    // resetToLoading only sets state 1. The map and point checks below still run
                    // and can overwrite it. For example, a point list with nothing down turns any
                    // state other than 2 into 6.
                    resetToLoading();
                }
                //Check for network maps
                if (AppPrefs.getWifiNetworkMap(context) != null) {
                    //Parse networkMap
                    NetworkMapParser mapParser = new NetworkMapParser();
                    NetworkStatus map = mapParser.parseNetworkMap(AppPrefs.getWifiNetworkMap(context));
                    //Keep the parsed network map
                    if (map != null) {
                        // networkMap is replaced only by a non-null parse. It starts as an empty
                        // NetworkStatus, so it is never null.
                        networkMap = new NetworkStatus();
                        networkMap = map;
                        //Check if the network map has no info or the network is down
                        if ((networkMap.info == null) || (!networkMap.online)) {
                            // A map without info, or one marked offline, forces state 2 whatever
                            // the wifi settings said.
                            currentState = 2;
                        }
                        //Check the state of the page in order to determine if we should update the network settings page
                        boolean wifiPageVisible = isUiVisible();
                        // The settings page is updated by broadcast only while this page is not
                        // visible.
                        if (!wifiPageVisible) {
                            //Send a message to the wifi settings to update it self in order to change it's information
                            Intent netSet = new Intent("refresh_settings");
                            //Adding the result to the Intent
                            netSet.putExtra("networkmap_object", networkMap);
                            netSet.putParcelableArrayListExtra("wifi_settings_object", wifiSettingsList);
                            //Sending the message
                            LocalBroadcastManager.getInstance(context).sendBroadcast(netSet);
                        }
                    }
                    if (AppPrefs.getWifiNetworkPoint(context) != null) {
                        //Boolean to check if at least one pt is down
                        boolean ptDown = false;
                        if (AccountEntitlements.isMeshAccount(context)) {

                            //Parse the list of Network points
                            MeshNodeApi nodeApi = new MeshNodeApi();
                            ArrayList<NetworkPoint> points = null;
                            points = nodeApi.parseMeshNodes(context, AppPrefs.getWifiNetworkPoint(context));
                            //Make sure we have a return value
                            if ((points != null) && (points.size() > 0)) {
                                //Loop through the list and update the connection flags
                                for (NetworkPoint point : points) {
                                    //Check if the network point has no connection flag set
                                    if ((!point.matched) && (!point.unresolved) && (!point.conflict)) {
                                        //All network points default to not connected, we need to manage for the exceptions here
                                        if (point.gateway) {
                                            //Check if the gateway is equal to the network map mac
                                            if ((networkMap.info != null) && point.mac.equalsIgnoreCase(networkMap.info.mac)) {
                                                // A gateway point with no flag counts as connected
                                                // only when its MAC matches the network map MAC,
                                                // ignoring case. Unflagged non-gateway points become
                                                // not connected. Points that already carry any flag
                                                // keep it.
                                                point.matched = true;
                                                point.unresolved = false;
                                                point.conflict = false;
                                            } else {
                                                point.matched = false;
                                                point.unresolved = true;
                                                point.conflict = false;
                                            }
                                        } else {
                                            point.unresolved = true;
                                        }
                                    }
                                    //Copy the name from the network map information
                                    if ((networkMap != null) && (networkMap.info != null) && (networkMap.info.name != null)) {
                                        point.mapName = networkMap.info.name;
                                    }
                                }
                                // Names come only from non-gateway points that are down or poor,
                                // sorted and joined with ", ". For example, ["Office", "Den"]
                                // becomes "Den, Office". With no such point, gatewayNames keeps
                                // its previous value.
                                List<String> names = new ArrayList<>();
                                for (NetworkPoint pt : points) {
                                    if ((!pt.gateway) && (pt.unresolved || pt.conflict)) {
                                        names.add(pt.name);
                                    }
                                }
                                if (!names.isEmpty()) {
                                    Collections.sort(names);
                                    gatewayNames = TextUtils.join(", ", names);
                                }

                                //Check if at least one point is not connected or poorly connected
                                for (NetworkPoint tmp : points) {
                                    if (tmp.unresolved) {
                                        ptDown = true;
                                        break;
                                    } else if (tmp.conflict) {
                                        ptDown = true;
                                    }
                                }

                                // A point flagged both poor and not connected counts as poor only.
                                // Gateway points are counted too, so the totals can be higher than
                                // the number of names in gatewayNames.
                                notConnectedCount = 0;
                                poorConnectionCount = 0;
                                for (NetworkPoint tempObj : points) {
                                    if (tempObj.conflict) {
                                        poorConnectionCount++;
                                    } else if (tempObj.unresolved) {
                                        notConnectedCount++;
                                    }
                                }

                                //Check if at least one pt is down and network up (currentState 6)
                                if (ptDown) {
                                    //If we have a Network point down and the netwrok is up then update the state
                                    if (currentState == 6) {
                                        // Only state 6 becomes 5, and state 2 stays 2. With no
                                        // point down, every state except 2 becomes 6, including
                                        // the 1 set by resetToLoading.
                                        currentState = 5;
                                    }
                                } else if (currentState != 2) {
                                    currentState = 6;
                                }
                                // A new list replaces the field, so bundles built earlier keep the
                                // old points.
                                networkPoints = new ArrayList<>();
                                networkPoints.addAll(points);

                                if (points.size() == 1) {
                                    ConcatBuilder.setStringResource(context,
                                            R.string.wifi_network_point,
                                            networkPointsLabel);
                                } else {
                                    ConcatBuilder.setStringResource(context,
                                            R.string.wifi_network_points,
                                            networkPointsLabel);
                                }

                                networkPointsCount.setText(String.valueOf(points.size()));

                                //Check the state of the page in order to determine if we should update the network points page
                                boolean wifiPageVisible = isUiVisible();
                                if (!wifiPageVisible) {
                                    //Send a message to the network points page to update it self in order to change it's information
                                    Intent netPts = new Intent("refresh_network_points");
                                    //Adding the result to the Intent
                                    netPts.putParcelableArrayListExtra("network_point_object", networkPoints);
                                    //Sending the message
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(netPts);
                                }
                            } else {
                                networkPointsCount.setText("0");
                                ConcatBuilder.setStringResource(context, R.string.wifi_network_points, networkPointsLabel);
                            }

                            //Check if the current page is in an error state before rewriting the page event
                            if ((currentState != 5) && (currentState != 6)) {
                                // States 5 and 6 are not rendered here. They wait for the delayed
                                // connected-devices step below, which calls updateStatus.
                                updateStatus(showRefresh);
                            }
                        } else {
                            //Parse the single network point
                            Object parsedPoint = new Gson().fromJson(AppPrefs.getWifiNetworkPoint(context), NetworkPoint.class);
                            // A null parse ends in the else branch below, showing a count of 0.
                            Class wrapperClass = Primitives.wrap(NetworkPoint.class);
                            NetworkPoint point = (NetworkPoint) (wrapperClass == null ? NetworkPoint.class : wrapperClass).cast(parsedPoint);
                            //Check if the pt is null
                            if (point != null) {
                                networkPoints = new ArrayList<>();
                                networkPoints.add(point);

                                ConcatBuilder.setStringResource(context, R.string.wifi_network_point, networkPointsLabel);
                                networkPointsCount.setText("1");

                                //Check the state of the page in order to determine if we should update the network points page
                                boolean wifiPageVisible = isUiVisible();
                                if (!wifiPageVisible) {
                                    //Send a message to the network points page to update it self in order to change it's information
                                    Intent netPts = new Intent("refresh_network_points");
                                    //Adding the result to the Intent
                                    netPts.putParcelableArrayListExtra("network_point_object", networkPoints);
                                    //Sending the message
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(netPts);
                                }
                            }
                            //No network points parsed
                            else {
                                networkPointsCount.setText("0");
                                ConcatBuilder.setStringResource(context, R.string.wifi_network_points, networkPointsLabel);
                            }

                            //Check if the current page is in an error state before rewriting the page event
                            if ((currentState != 5) && (currentState != 6)) {
                                updateStatus(showRefresh);
                            }

                        }

                        //Check if wifi is active before parsing connected devices
                        if (currentState != 2) {

                            //Make sure we're dealing with a mesh account
                            if (AccountEntitlements.isMeshAccount(context)) {
                                //Connected mesh devices
                                if (AppPrefs.getWifiRouterDevices(context) != null) {
                                    //Parse devices
                                    Type type = new TypeToken<ArrayList<NetworkDevice>>() {
                                    }.getType();
                                    ArrayList<NetworkDevice> devices = (ArrayList<NetworkDevice>) new Gson().fromJson(AppPrefs.getWifiRouterDevices(context), type);
                                    if (devices != null) {
                                        connectedDevices.clear();
                                        connectedDevices.addAll(devices);

                                        // The delay is 0 unless showRefresh is true and no
                                        // pull-to-refresh is pending. A "refresh_wifi" broadcast
                                        // without a pull therefore waits 2000 ms. The flag is
                                        // cleared here, so a pull only speeds up the next pass.
                                        boolean blockUserAction = (!showRefresh) || AppFlags.connectedDevicesRefreshRequested;
                                        long delay = (blockUserAction) ? 0 : 2000;
                                        AppFlags.connectedDevicesRefreshRequested = false;
                                        //Process the message on a delay
                                        Handler delayMsg = new Handler();
                                        // Counting the pass, hiding the progress, the device count
                                        // and the status render all run after the delay, in this
                                        // order.
                                        delayMsg.postDelayed(() -> {
                                            // A page left meanwhile (replaced) has nothing to update.
                                            if (!isAdded()) return;

                                            retryCount++;
                                            finishRefresh();

                                            //Update connected devices then status
                                            updateConnectedDevices();
                                            updateStatus(showRefresh);
                                        }, delay);

                                        //Launch a local broadcast in order to keep the connected devices page up to date
                                        if (!isUiVisible()) {
                                            //Send a message to the connected devices fragment in order to update the views
                                            Intent cannDev = new Intent("refresh_connected_devices");
                                            //Adding the result to the Intent
                                            cannDev.putParcelableArrayListExtra("conn_dev_object", connectedDevices);
                                            //Sending the message
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(cannDev);
                                        }
                                    }
                                }
                                //Technical difficulties
                                else if (AppPrefs.getWifiTechDiff(context) != null) {
                                    // Technical difficulties are shown only when no router device
                                    // payload is cached but a tech-diff payload is.
                                    resetToLoading();
                                }

                            }
                            //Handle station
                            else if (AppPrefs.getWifiStation(context) != null) {
                                //Parse the connected devices object
                                connectedDevices = new ArrayList<>();
                                //Parse the string into an array of devices
                                Type type = new ClientListTypeToken(this).getType();
                                // The station payload must parse to a non-null list, because
                                // addAll throws on null. The list object is replaced here rather
                                // than cleared.
                                ArrayList<NetworkDevice> stations = (ArrayList<NetworkDevice>) new Gson().fromJson(AppPrefs.getWifiStation(context), type);
                                //Write the list of connected devices
                                connectedDevices.addAll(stations);

                                boolean blockUserAction = (!showRefresh) || AppFlags.connectedDevicesRefreshRequested;
                                long delay = (blockUserAction) ? 0 : 2000;
                                AppFlags.connectedDevicesRefreshRequested = false;
                                //Process the message on a delay
                                Handler delayMsg = new Handler();
                                delayMsg.postDelayed(() -> {
                                    if (!isAdded()) return;

                                    retryCount++;
                                    finishRefresh();

                                    //Update connected devices then status
                                    updateConnectedDevices();
                                    updateStatus(showRefresh);
                                }, delay);
                                //Launch a local broadcast in order to keep the connected devices page up to date
                                if (!isUiVisible()) {
                                    //Send a message to the connected devices fragment in order to update the views
                                    Intent cannDev = new Intent("refresh_connected_devices");
                                    //Adding the result to the Intent
                                    cannDev.putParcelableArrayListExtra("conn_dev_object", connectedDevices);
                                    //Sending the message
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(cannDev);
                                }
                            }
                            //Technical difficulties
                            else if (AppPrefs.getWifiTechDiff(context) != null) {
                                resetToLoading();
                            }

                        }
                    }
                    //Technical difficulties
                    else if (AppPrefs.getWifiTechDiff(context) != null) {
                        resetToLoading();
                    }
                }
                //Technical difficulties
                else if (AppPrefs.getWifiTechDiff(context) != null) {
                    resetToLoading();
                }
            }
            //Technical difficulties
            else if (AppPrefs.getWifiTechDiff(context) != null) {
                // At every level, a missing payload falls back to technical difficulties only when
                // a tech-diff payload is cached. Otherwise the page is left as it was.
                resetToLoading();
            }

        }
    }

    /**
     * Animates the status text label
     *
     * @param animView animate
     */
    public final void animateTextChange(TextView_VL animView) {
        // Resetting first makes the fade start over, even if the previous one is still running.
        fadeAnimation.reset();
        animView.clearAnimation();
        animView.startAnimation(fadeAnimation);
    }
}

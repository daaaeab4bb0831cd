/*
 * Shows the network's devices in two 2-column grids (master-flagged devices in the second), a
 * count of recently disconnected devices, and a technical-difficulties panel when no list is
 * available. A device list arrives either in the fragment arguments under "conn_dev_object" at
 * onActivityCreated or later through a local broadcast. Both paths sort it by name and call
 * updateDevices, which splits it into connectedDevices, guestDevices and
 * recentlyDisconnectedDevices, fills the two adapters and posts updateLayout. updateLayout sizes
 * both grids from those lists and from the view-more label, which onClick toggles. The receiver is
 * registered in onResume and removed in refresh or onDestroy, and the view fields are bound in
 * onActivityCreated, so updateDevices and updateLayout must not run before that.
 */
package app.devices.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.core.analytics.AnalyticsTracker;
import app.callbacks.RestartListener;
import app.core.AppFlags;
import app.devices.ui.DevicesAdapter;
import app.logging.DiagnosticLog;
import app.network.model.NetworkDevice;
import app.prefs.store.AppPrefs;
import app.util.text.concat.ConcatBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ConnectedDevicesFragment extends BaseToolbarFragment implements RestartListener, View.OnClickListener {

    /**
     * landingActivity9, hostActivity and the inherited landingActivity all refer to the same host
     * activity once onAttach has run; this class only reads landingActivity9.
     */
    public LandingActivity landingActivity9;
    public LandingActivity hostActivity;

    /**
     * Application context taken in onAttach; it backs string lookups, analytics and
     * LocalBroadcastManager throughout the class.
     */
    public Context context;
    public RelativeLayout techDifficultiesLayout, guestDevicesLayout, viewMoreLayout;
    public CardView cardView;
    public RecyclerView connectedRecycler, guestRecycler;
    public TextView_VL headerText, moreInfoText, guestHeaderText, recentlyConnectedText, viewMoreText;
    public ImageView_VL viewMoreArrow;
    public DevicesAdapter connectedAdapter, guestAdapter;
    /**
     * Size of recentlyDisconnectedDevices as of the last updateDevices call; updateLayout uses it
     * to decide whether the recently-disconnected link shows and whether its text is singular or
     * plural.
     */
    public int recentlyDisconnectedCount;
    /**
     * Rebuilt by every updateDevices call: connectedDevices ends with the non-master entries whose
     * online flag is false, guestDevices the master ones moved out of it,
     * recentlyDisconnectedDevices the online-flagged entries whose firmware matches none of those,
     * and allDevices is scratch space for that computation.
     */
    public List<NetworkDevice> guestDevices = new ArrayList<>(), connectedDevices = new ArrayList<>(), allDevices = new ArrayList<>(), recentlyDisconnectedDevices = new ArrayList<>();
    public ImageButton backButton;
    public SwipeRefreshLayout swipeRefresh;
    public View helpMeLayout;
    /**
     * updateDevices looks this device up by serial in each new list and broadcasts
     * "refresh_conn_dev_details" with either the fresh copy or null, clearing this field in every
     * null case.
     */
    public NetworkDevice selectedDevice;
    /**
     * Keeps onResume from registering connectionReceiver twice, and keeps refresh and onDestroy
     * from unregistering it when it is not registered.
     */
    public boolean receiverRegistered;
    /**
     * Height of one grid row, multiplied by a row count wherever updateLayout fixes a recycler's
     * height.
     */
    public int itemHeight;

    // refreshes the device list or shows the technical difficulties view
    public BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            // Broadcasts that arrive once the fragment is detached are dropped, since the steps
            // below need a host.
            if (getActivity() == null) {

                return;

            }

            // received broadcast for refreshing connected devices

            String action = intent.getAction();

            // Actions are matched ignoring case; an intent with no action does nothing.
            if (action != null) {

                if (action.equalsIgnoreCase("refresh_connected_devices")) {

                    // check bundle is not null
                    if (getArguments() != null) {

                        // if bundle attribute value is null or empty, refresh bundle attribute
                        if (getArguments().getParcelableArrayList("conn_dev_object") == null
                                || (getArguments().getParcelableArrayList("conn_dev_object") != null
                                && getArguments().getParcelableArrayList("conn_dev_object").isEmpty())) {

                            // A non-empty stored list is left as it is, so the broadcast's list is
                            // ignored in that case; the tech-difficulties branch below nulls the
                            // stored list, so the next refresh adopts the broadcast's list.
                            getArguments().putParcelableArrayList("conn_dev_object", intent.getParcelableArrayListExtra("conn_dev_object"));
                        }
                    }

                    // update UI
                    techDifficultiesLayout.setVisibility(View.GONE);
                    // The card and help panel are shown even when the arguments bundle is missing
                    // and no list gets loaded.
                    cardView.setVisibility(View.VISIBLE);
                    helpMeLayout.setVisibility(View.VISIBLE);

                    // check bundle is not null
                    if (getArguments() != null) {

                        // bundle attribute value not null
                        if (getArguments().getParcelableArrayList("conn_dev_object") != null) {

                            ArrayList<NetworkDevice> networkDevices = getArguments().getParcelableArrayList("conn_dev_object");

                            // An empty list skips sorting but still goes to updateDevices, which
                            // then empties every grid and broadcasts a null selected device.
                            if (networkDevices != null && !networkDevices.isEmpty()) {

                                // sort by device name
                                Collections.sort(networkDevices, NetworkDevice.DevNameComparator);
                            }

                            // get new network device list
                            // update details
                            updateDevices(networkDevices);
                        }
                    }

                }

                // show the technical difficulties view
                else if (action.equalsIgnoreCase("intent_action_show_tech_difficulties")) {

                    // check bundle is not null
                    if (getArguments() != null) {

                        // bundle attr value is not null
                        if (getArguments().getParcelableArrayList("conn_dev_object") != null) {

                            // set null
                            getArguments().putParcelableArrayList("conn_dev_object", null);
                        }
                    }

                    // update UI
                    cardView.setVisibility(View.GONE);
                    // Only the difficulties panel stays visible; the lists and adapters keep their
                    // old contents until the next updateDevices.
                    helpMeLayout.setVisibility(View.GONE);
                    techDifficultiesLayout.setVisibility(View.VISIBLE);

                }
            }

        }

    };

    /**
     * Sets visibility and fixed pixel heights of both grids from the sizes left by updateDevices
     * and from the view-more label, which serves as the collapsed or expanded state. It is called
     * from the delayed post in updateDevices and from onClick after the label changes, so the
     * label must already hold the new state.
     */
    public final void updateLayout() {

        if (recentlyDisconnectedCount == 0) {

            recentlyConnectedText.setVisibility(View.GONE);
        } else {

            cardView.setVisibility(View.VISIBLE);
            recentlyConnectedText.setVisibility(View.VISIBLE);

            // A count of exactly 1 takes the singular string, anything else the plural; both
            // formats take the count as their argument.
            if (recentlyDisconnectedCount == 1) {

                recentlyConnectedText.setText(String.format(context.getResources().getString(R.string.recently_disconnected_device), recentlyDisconnectedCount));
            } else {

                recentlyConnectedText.setText(String.format(context.getResources().getString(R.string.recently_disconnected_devices), recentlyDisconnectedCount));
            }

            // Each time the link is shown, the current list is broadcast under
            // "recently_disconnected_dev_object"; the cast holds because the field is created as
            // an ArrayList and this class only clears and refills it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_recently_disconnected_devices").putParcelableArrayListExtra("recently_disconnected_dev_object", (ArrayList<? extends NetworkDevice>) recentlyDisconnectedDevices));
        }

        // Six or fewer devices fit without limiting, so no "view more" link is shown and each
        // recycler wraps all of its rows again.
        if (connectedDevices.size() + guestDevices.size() <= 6) {

            connectedRecycler.setVisibility(View.VISIBLE);
            viewMoreLayout.setVisibility(View.GONE);

            connectedRecycler.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            guestRecycler.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            connectedRecycler.requestLayout();
            guestRecycler.requestLayout();

            if (guestDevices.size() > 0) {

                guestHeaderText.setVisibility(View.VISIBLE);
                guestDevicesLayout.setVisibility(View.VISIBLE);
            } else {

                guestHeaderText.setVisibility(View.GONE);
                guestDevicesLayout.setVisibility(View.GONE);
            }
        } else {

            // The collapsed branch runs only when the label equals "VIEW MORE" exactly, case
            // included; any other label text takes the expanded branch, while onClick compares
            // against the conn_dev_viewmore resource ignoring case.
            if (viewMoreText.getText().toString().equals("VIEW MORE")) {

                // collapsed state: limit the list heights
                // hide recently connected devices count
                // show 'view more' text

                connectedRecycler.setVisibility(View.VISIBLE);

                // Collapsed view gives three rows in total: with 3 connected and 5 master devices
                // (8 > 6), the connected grid gets itemHeight * 2 and the second grid itemHeight,
                // while with 1 connected device the second grid gets two rows.
                if (connectedDevices.size() <= 4 && connectedDevices.size() > 0) {

                    if (connectedDevices.size() <= 2) {

                        // up to 2 connected devices, one row
                        connectedRecycler.getLayoutParams().height = itemHeight;
                    } else {

                        // up to 4 connected devices, two rows
                        connectedRecycler.getLayoutParams().height = itemHeight * 2;
                    }

                    connectedAdapter.notifyDataSetChanged();

                    if (guestDevices.size() > 0) {

                        guestHeaderText.setVisibility(View.VISIBLE);
                        guestDevicesLayout.setVisibility(View.VISIBLE);
                        guestRecycler.setVisibility(View.VISIBLE);

                        if (connectedDevices.size() <= 2) {

                            guestRecycler.getLayoutParams().height = itemHeight * 2;
                        } else {

                            guestRecycler.getLayoutParams().height = itemHeight;
                        }

                        guestRecycler.getAdapter().notifyDataSetChanged();
                    }
                } else if (connectedDevices.size() > 0) {

                    // more than 4 connected devices, three rows

                    connectedRecycler.getLayoutParams().height = itemHeight * 3;

                    // With more than four connected devices those three rows go to them alone, so
                    // the second grid and its header are hidden in the collapsed view.
                    recentlyConnectedText.setVisibility(View.GONE);
                    viewMoreLayout.setVisibility(View.VISIBLE);
                    guestHeaderText.setVisibility(View.GONE);
                    guestDevicesLayout.setVisibility(View.GONE);
                } else {

                    // No connected devices: the second grid alone gets the three collapsed rows,
                    // or is hidden when it is empty too.
                    if (guestDevices.size() == 0) {

                        guestHeaderText.setVisibility(View.GONE);
                        guestDevicesLayout.setVisibility(View.GONE);
                    } else {

                        guestHeaderText.setVisibility(View.VISIBLE);
                        guestDevicesLayout.setVisibility(View.VISIBLE);
                        guestRecycler.getLayoutParams().height = itemHeight * 3;
                        guestRecycler.getAdapter().notifyDataSetChanged();
                    }
                }

                // Every collapsed path ends with the recently-disconnected link hidden and the
                // view-more link shown, overriding what the top of the method set.
                recentlyConnectedText.setVisibility(View.GONE);
                viewMoreLayout.setVisibility(View.VISIBLE);

            } else {

                // expanded state: show all rows

                if (recentlyDisconnectedCount > 0) {

                    recentlyConnectedText.setVisibility(View.VISIBLE);
                } else {

                    recentlyConnectedText.setVisibility(View.GONE);
                }

                // Expanded height is ceil(size / 2) rows of a 2-column grid: 7 connected devices
                // give 7 / 2 + 1 = 4 rows, 6 give 3, and 0 gives a height of 0.
                if (connectedDevices.size() % 2 == 0) {

                    connectedRecycler.getLayoutParams().height = (connectedDevices.size() / 2) * itemHeight;
                } else {

                    connectedRecycler.getLayoutParams().height = ((connectedDevices.size() / 2) + 1) * itemHeight;
                }

                if (guestDevices.size() > 0) {

                    guestHeaderText.setVisibility(View.VISIBLE);
                    guestDevicesLayout.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams layoutParams = guestRecycler.getLayoutParams();

                    // Same row rule as the connected grid: 5 master devices give 5 / 2 + 1 = 3
                    // rows.
                    if (guestDevices.size() % 2 == 0) {

                        layoutParams.height = (guestDevices.size() / 2) * itemHeight;
                    } else {

                        layoutParams.height = ((guestDevices.size() / 2) + 1) * itemHeight;
                    }

                    guestRecycler.getAdapter().notifyDataSetChanged();
                } else {

                    guestHeaderText.setVisibility(View.GONE);
                    guestDevicesLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Resets the base class's activity state, removes connectionReceiver if onResume registered
     * it, and calls unlockDrawer, pairing with the LOCK_MODE_LOCKED_CLOSED set in
     * onActivityCreated.
     */
    @Override
    public void refresh() {

        // reset activity state
        resetActivityState();

        if (receiverRegistered) {

            // The flag is cleared here so onDestroy does not unregister the receiver a second
            // time.
            receiverRegistered = false;

            LocalBroadcastManager.getInstance(context).unregisterReceiver(connectionReceiver);
        }

        unlockDrawer();
    }

    /**
     * Handles the help button, the view-more link and the recently-disconnected link; each one
     * also reports the click to AnalyticsTracker with a "CustLinks" entry.
     */
    @Override
    public void onClick(View v) {

        HashMap<String, Object> userInfo = new HashMap<>();

        switch (v.getId()) {

            case R.id.btn_disconnect_dev_help:

                userInfo.put("CustLinks", context.getResources().getString(R.string.disconnect_dev_help) + "|Connected Devices");
                AnalyticsTracker.trackScreenWithUserInfo(context, "Connected Devices", "WiFi", userInfo);

                landingActivity9.pushContent(new HelpMeFragment());

                break;

            case R.id.conn_dev_viewmorelay:

                // A label other than conn_dev_viewmore means the grids are expanded; the label is
                // set back to view-more before updateLayout so that call lays out the collapsed
                // heights.
                if (!viewMoreText.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.conn_dev_viewmore))) {

                    viewMoreText.setText(context.getResources().getString(R.string.conn_dev_viewmore));

                    updateLayout();
                    viewMoreArrow.setRotation(0);

                    // Analytics records the label that was tapped (view-less here), not the new
                    // one.
                    userInfo.put("CustLinks", context.getResources().getString(R.string.conn_dev_viewless) + "|Connected Devices");
                    AnalyticsTracker.trackScreenWithUserInfo(context, context.getResources().getString(R.string.conn_dev_viewless) + "|Connected Devices", "WiFi", userInfo);
                } else {

                    // The label changes to view-less before updateLayout so it takes the expanded
                    // branch.
                    viewMoreText.setText(context.getResources().getString(R.string.conn_dev_viewless));

                    updateLayout();
                    // Set after updateLayout, overriding the GONE it sets when there are no master
                    // devices, so this order matters.
                    guestDevicesLayout.setVisibility(View.VISIBLE);

                    // rotate image
                    if (viewMoreArrow.getRotation() == 0) {

                        // Repeated expands flip the arrow between 0 and -180 degrees.
                        viewMoreArrow.setRotation(viewMoreArrow.getRotation() - 180);
                    } else {

                        viewMoreArrow.setRotation(0);
                    }

                    userInfo.put("CustLinks", context.getResources().getString(R.string.conn_dev_viewmore) + "|Connected Devices");
                    AnalyticsTracker.trackScreenWithUserInfo(context, context.getResources().getString(R.string.conn_dev_viewmore) + "|Connected Devices", "WiFi", userInfo);
                }

                break;

            case R.id.txt_conn_dev_recently_connected:

                userInfo.put("CustLinks", "Disconnected Devices" + "|Connected Devices");
                AnalyticsTracker.trackScreenWithUserInfo(context, "Connected Devices", "WiFi", userInfo);

                DisconnectedDevicesFragment disconnectedDevicesFragment = new DisconnectedDevicesFragment();

                Bundle bundle = new Bundle();
                // The list goes under the same key updateLayout broadcasts with; the cast holds
                // for the same reason given there.
                bundle.putParcelableArrayList("recently_disconnected_dev_object", (ArrayList<? extends NetworkDevice>) recentlyDisconnectedDevices);

                disconnectedDevicesFragment.setArguments(bundle);

                landingActivity9.pushContent(disconnectedDevicesFragment);

                break;

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates the layout; the views are found and wired later in onActivityCreated.
        return inflater.inflate(R.layout.fragment_connected_devices, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a page on top, the shared toolbar shows this page's title again.
        ((TextView_VL) landingActivity9.getToolBar().findViewById(R.id.txt_toolbar_title)).setText(R.string.tool_bar_conn_dev_title);

        // The receiver stays registered while the page is paused; only refresh or onDestroy remove
        // it, so broadcasts keep updating these views in between.
        if (!receiverRegistered) {

            // register broadcast
            receiverRegistered = true;

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("refresh_connected_devices");
            intentFilter.addAction("intent_action_show_tech_difficulties");

            LocalBroadcastManager.getInstance(context).registerReceiver(connectionReceiver, intentFilter);

        }

        // The back button sits in the activity's shared toolbar, so it is shown only while this
        // page is resumed and hidden again in onPause.
        if (backButton != null) backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (backButton != null) backButton.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DiagnosticLog.logEvent();

        // deregister broadcast receiver
        if (receiverRegistered) {

            receiverRegistered = false;

            LocalBroadcastManager.getInstance(context).unregisterReceiver(connectionReceiver);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The chained assignment gives landingActivity9, hostActivity and the inherited
        // landingActivity the same cast activity; a host that is not a LandingActivity throws
        // ClassCastException here.
        hostActivity = landingActivity9 = landingActivity = (LandingActivity) activity;
        context = activity.getApplicationContext();
    }

    /**
     * Sets up the shared toolbar and drawer, binds every view field and both grids, then loads the
     * initial list from the arguments; getView() is dereferenced throughout, so the view must
     * already exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        HashMap<String, Object> userInfo = new HashMap<>();
        AnalyticsTracker.trackScreenWithUserInfo(context, "Connected Devices", "WiFi", userInfo);

        // toolbar title

        String toolbarTitle = context.getResources().getString(R.string.tool_bar_conn_dev_title);

        Toolbar toolbar = (Toolbar) landingActivity9.findViewById(R.id.tool_bar);
        TextView_VL textView = (TextView_VL) toolbar.findViewById(R.id.txt_toolbar_title);

        // ConcatBuilder.setTextAndFindView sets the title text and returns the toolbar's title
        // image, which this page hides.
        ImageView_VL imageView = (ImageView_VL) ConcatBuilder.setTextAndFindView(textView, toolbarTitle, 0, toolbar, R.id.img_toolbar_title);
        imageView.setVisibility(View.GONE);
        // The drawer indicator and home-as-up are turned off and the drawer is locked closed;
        // refresh calls unlockDrawer afterwards.
        landingActivity9.getDrawerToggle().setDrawerIndicatorEnabled(false);
        landingActivity9.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_backarrow);
        landingActivity9.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        landingActivity9.getSupportActionBar().setDisplayShowHomeEnabled(false);
        landingActivity9.getDrawerToggle().syncState();
        landingActivity9.getSupportActionBar().setDisplayShowTitleEnabled(false);
        landingActivity9.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        backButton = (ImageButton) landingActivity9.getToolBar().findViewById(R.id.img_btn_back);
        backButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_action_backarrow));
        backButton.setVisibility(View.VISIBLE);

        // 14 dp converted to pixels: at density 2.0 the left margin is 28 px, and the int cast
        // drops fractions, so 14 * 1.33 = 18.62 becomes 18.
        int margin = (int) (14 * getResources().getDisplayMetrics().density);
        ((ViewGroup.MarginLayoutParams) backButton.getLayoutParams()).leftMargin = margin;

        backButton.setOnClickListener(new DrawerToggleClickListener(this));

        swipeRefresh = (SwipeRefreshLayout) getView().findViewById(R.id.srl_conndev);

        techDifficultiesLayout = (RelativeLayout) getView().findViewById(R.id.wifi_tech_diff_lay);
        helpMeLayout = getView().findViewById(R.id.conn_dev_helpmeLay);
        cardView = (CardView) getView().findViewById(R.id.conndev_cardview);
        headerText = (TextView_VL) getView().findViewById(R.id.txt_conn_dev_header);
        moreInfoText = (TextView_VL) getView().findViewById(R.id.txt_conn_dev_moreinfo);
        guestHeaderText = (TextView_VL) getView().findViewById(R.id.txt_guest_devices);
        guestDevicesLayout = (RelativeLayout) getView().findViewById(R.id.conn_dev_guestdevlay);

        recentlyConnectedText = (TextView_VL) getView().findViewById(R.id.txt_conn_dev_recently_connected);
        recentlyConnectedText.setOnClickListener(this);

        viewMoreLayout = (RelativeLayout) getView().findViewById(R.id.conn_dev_viewmorelay);
        viewMoreLayout.setOnClickListener(this);
        viewMoreText = (TextView_VL) getView().findViewById(R.id.txt_conn_dev_viewmore);
        viewMoreArrow = (ImageView_VL) getView().findViewById(R.id.img_conn_dev_viewmore);

        connectedRecycler = (RecyclerView) getView().findViewById(R.id.conn_dev_recyclerview);
        guestRecycler = (RecyclerView) getView().findViewById(R.id.guest_dev_recyclerview);

        Button_VL button = (Button_VL) getView().findViewById(R.id.btn_disconnect_dev_help);
        button.setOnClickListener(this);

        // Both grids have two columns; the second grid's NonScrollingGridLayoutManager refuses
        // vertical scrolling, so it shows only the rows that updateLayout's fixed height allows.
        NonScrollingGridLayoutManager2 connectedGridLayoutManager = new NonScrollingGridLayoutManager2(this, getContext(), 2);
        connectedRecycler.setLayoutManager(connectedGridLayoutManager);

        // updateDevices later replaces each adapter's devices list with a fresh copy of the
        // matching list.
        connectedAdapter = new DevicesAdapter(this);
        connectedRecycler.setAdapter(connectedAdapter);

        NonScrollingGridLayoutManager guestGridLayoutManager = new NonScrollingGridLayoutManager(this, getContext(), 2);
        guestRecycler.setLayoutManager(guestGridLayoutManager);

        guestAdapter = new DevicesAdapter(this);
        guestRecycler.setAdapter(guestAdapter);

        // check bundle and bundle attribute value are not null
        if (getArguments() != null && getArguments().getParcelableArrayList("conn_dev_object") != null) {

            ArrayList<NetworkDevice> networkDevices = getArguments().getParcelableArrayList("conn_dev_object");

            if (networkDevices != null && !networkDevices.isEmpty()) {

                // Sorting by name before the split keeps each grid in name order; updateDevices
                // re-sorts the recently-disconnected candidates with RecDevComparator.
                Collections.sort(networkDevices, NetworkDevice.DevNameComparator);
            }

            updateDevices(networkDevices);

        } else {

            // no device list
            helpMeLayout.setVisibility(View.GONE);
            cardView.setVisibility(View.GONE);
            techDifficultiesLayout.setVisibility(View.VISIBLE);
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Sets the global flag and resets the stored WiFi sync time to 0 before scheduling
                // a sync; the swipe spinner stops at once and the activity's progress indicator is
                // shown instead.
                AppFlags.connectedDevicesRefreshRequested = true;
                landingActivity9.showProgress();

                // reset variable
                AppPrefs.setWifiSyncTime(getContext(), 0);
                landingActivity9.scheduleWifiSync();
                swipeRefresh.setRefreshing(false);
            }

        });
    }

    /**
     * Splits networkDevices into the three lists, fills both adapters, sets the header count and
     * card visibility, posts updateLayout and reports the selected device's fresh state.
     * networkDevices must be non-null because the loop dereferences it; both callers check this.
     */
    public final void updateDevices(ArrayList<NetworkDevice> networkDevices) {

        connectedDevices.clear();
        recentlyDisconnectedDevices.clear();
        guestDevices.clear();
        allDevices.clear();

        for (NetworkDevice networkDevice : networkDevices) {

            moreInfoText.setVisibility(View.VISIBLE);

            // Entries whose online flag is false go to connectedDevices; the rest wait in
            // allDevices to be checked for recent disconnection.
            if (!networkDevice.online) {

                connectedDevices.add(networkDevice);

            } else {
                allDevices.add(networkDevice);
            }

        }

        // An online-flagged entry counts as recently disconnected only when no connectedDevices
        // entry has the same firmware value, compared ignoring case.
        for (NetworkDevice recentlyDevice : allDevices) {

            boolean contains = false;

            for (NetworkDevice connectedDevice : connectedDevices) {

                if (recentlyDevice.firmware.equalsIgnoreCase(connectedDevice.firmware)) {

                    contains = true;
                    break;
                }

            }

            if (!contains) {

                recentlyDisconnectedDevices.add(recentlyDevice);
            }

        }

        // allDevices now holds the candidates; after sorting with RecDevComparator, the second
        // pass keeps only the first entry per firmware value ignoring case, so candidates with
        // "AB" and "ab" yield one.
        allDevices.clear();
        allDevices.addAll(recentlyDisconnectedDevices);
        recentlyDisconnectedDevices.clear();

        Collections.sort(allDevices, NetworkDevice.RecDevComparator);

        for (NetworkDevice recentlyDevice : allDevices) {

            boolean contains = false;

            for (NetworkDevice recentlyNetworkDevice : recentlyDisconnectedDevices) {

                if (recentlyDevice.firmware.equalsIgnoreCase(recentlyNetworkDevice.firmware)) {

                    contains = true;
                    break;
                }

            }

            if (!contains) {

                recentlyDisconnectedDevices.add(recentlyDevice);
            }

        }

        if (connectedDevices.size() > 0) {

            moreInfoText.setVisibility(View.VISIBLE);
            connectedRecycler.setVisibility(View.VISIBLE);
        } else {

            moreInfoText.setVisibility(View.GONE);
        }

        // Counted before master devices move into guestDevices, which is still empty here; the
        // move keeps the sum the same, so the header includes master devices.
        int totalDevices = connectedDevices.size() + guestDevices.size();

        if (totalDevices == 1) {

            // 1 device connected

            headerText.setText(String.format(context.getResources().getString(R.string.connected_device), totalDevices));
        } else {

            // other device counts

            headerText.setText(String.format(context.getResources().getString(R.string.connected_devices), totalDevices));
        }

        // Master-flagged entries move from connectedDevices into guestDevices through the
        // iterator's remove, which avoids a ConcurrentModificationException during the loop.
        Iterator<NetworkDevice> removeMaster = connectedDevices.iterator();

        while (removeMaster.hasNext()) {

            NetworkDevice networkDevice = removeMaster.next();

            if (networkDevice.master) {

                guestDevices.add(networkDevice);
                removeMaster.remove();
            }

        }

        if (connectedAdapter != null) {

            // Each adapter gets a new list copied from the field, so later clears of
            // connectedDevices or guestDevices don't empty the adapter's data.
            connectedAdapter.devices = new ArrayList<>();
            connectedAdapter.devices.addAll(connectedDevices);
            connectedAdapter.notifyDataSetChanged();
        }

        if (guestAdapter != null) {

            guestAdapter.devices = new ArrayList<>();
            guestAdapter.devices.addAll(guestDevices);
            guestAdapter.notifyDataSetChanged();
        }

        recentlyDisconnectedCount = recentlyDisconnectedDevices.size();

        // The card hides only when there are no connected or master devices but some recently
        // disconnected ones; the delayed updateLayout makes it visible again whenever that count
        // is non-zero.
        if (connectedDevices.size() > 0 || guestDevices.size() > 0 || recentlyDisconnectedCount == 0) {

            cardView.setVisibility(View.VISIBLE);
        } else {

            cardView.setVisibility(View.GONE);
        }

        // updateLayout runs about 10 ms later through a Handler on the current thread's looper,
        // not directly, after the adapter notifications above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                updateLayout();
            }

        }, 10);

        // refresh the details of the selected device
        Intent recentlyDisconnectedDeviceDetail;

        if (!networkDevices.isEmpty()) {

            // list not empty

            boolean open_dialog = false;

            // A null selectedDevice ends the loop at once with open_dialog still false, so the
            // null broadcast below still goes out.
            for (NetworkDevice connectedNetworkDevice : networkDevices) {

                if (selectedDevice == null) {

                    break;
                } else {

                    // Serials are compared ignoring case, and the break below means only the first
                    // match counts; a match whose online flag is false is sent as the updated
                    // object, any other match clears selectedDevice and sends null.
                    if (connectedNetworkDevice.serial.equalsIgnoreCase(selectedDevice.serial)) {

                        open_dialog = true;

                        if (!connectedNetworkDevice.online) {
                            // device is connected
                            // send broadcast with the updated object

                            recentlyDisconnectedDeviceDetail = new Intent("refresh_conn_dev_details");
                            recentlyDisconnectedDeviceDetail.putExtra("conn_dev_object", connectedNetworkDevice);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(recentlyDisconnectedDeviceDetail);
                        } else {

                            // device not connected
                            // send broadcast with null object

                            selectedDevice = null;

                            recentlyDisconnectedDeviceDetail = new Intent("refresh_conn_dev_details");
                            recentlyDisconnectedDeviceDetail.putExtra("conn_dev_object", selectedDevice);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(recentlyDisconnectedDeviceDetail);
                        }

                        break;
                    }

                }
            }

            if (!open_dialog) {

                // selected device is not in the list
                // send broadcast with null object

                selectedDevice = null;

                recentlyDisconnectedDeviceDetail = new Intent("refresh_conn_dev_details");
                recentlyDisconnectedDeviceDetail.putExtra("conn_dev_object", selectedDevice);
                LocalBroadcastManager.getInstance(context).sendBroadcast(recentlyDisconnectedDeviceDetail);
            }
        } else {

            // list is empty
            // send broadcast with null object

            selectedDevice = null;

            recentlyDisconnectedDeviceDetail = new Intent("refresh_conn_dev_details");
            recentlyDisconnectedDeviceDetail.putExtra("conn_dev_object", selectedDevice);
            LocalBroadcastManager.getInstance(context).sendBroadcast(recentlyDisconnectedDeviceDetail);
        }
    }

}

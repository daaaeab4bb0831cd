/*
 * Shows the recently disconnected devices passed in the fragment arguments as a sorted list with a
 * count header. When the view is created, it sets up the shared toolbar, list dividers, the help
 * button and swipe-to-refresh, then fills the list. A local broadcast receiver is registered on
 * resume. "refresh_recently_disconnected_devices" shows the list again from the arguments, and
 * "intent_action_show_tech_difficulties" swaps the list for a no-devices layout. The receiver is
 * removed in refresh() or onDestroy, and mBroadcastReceiverRegistered guards against registering
 * or unregistering it twice.
 */
package app.devices.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.core.analytics.AnalyticsTracker;
import app.core.AppFlags;
import app.devices.ui.DisconnectedDevicesAdapter;
import app.logging.DiagnosticLog;
import app.network.model.NetworkDevice;
import app.prefs.store.AppPrefs;
import app.util.text.concat.ConcatBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DisconnectedDevicesFragment extends BaseToolbarFragment implements
        View.OnClickListener {

    public RecyclerView recyclerView;
    public RelativeLayout noDevicesLayout;
    public TextView_VL headerText;
    public View helpLayout;
    public ImageButton mBackButton;
    public LandingActivity mLandingActivity;
    public CardView cardView;
    public Context mContext;
    /**
     * Set when the receiver is registered in onResume and cleared when it is unregistered, so
     * repeated resumes register it once.
     */
    public boolean mBroadcastReceiverRegistered;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Both action names are compared ignoring case; any other action, or a null one, changes
     * nothing. The refresh action does not read the intent's extras: it shows the card and help
     * views, hides the no-devices layout and rebuilds the list from mActivityArgs.
     */
    public BroadcastReceiver disconnectedDevicesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DiagnosticLog.logEvent();
            String action = intent.getAction();
            if (action != null) {
                if (action.equalsIgnoreCase("refresh_recently_disconnected_devices")) {
                    cardView.setVisibility(View.VISIBLE);
                    helpLayout.setVisibility(View.VISIBLE);
                    noDevicesLayout.setVisibility(View.GONE);
                    showDisconnectedDevices();
                } else if (action.equalsIgnoreCase("intent_action_show_tech_difficulties")) {
                    cardView.setVisibility(View.GONE);
                    helpLayout.setVisibility(View.GONE);
                    noDevicesLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    };


    /**
     * The list is shown only if the arguments hold "recently_disconnected_dev_object". It is
     * sorted with RecDevComparator before display. A size of exactly 1 uses the singular header
     * string; any other size, including 0, uses the plural one, e.g. 3 devices format the plural
     * string with 3. Each call builds a new adapter holding the sorted devices and sets it on the
     * list.
     */
    public final void showDisconnectedDevices() {
        if (null != mActivityArgs && null != mActivityArgs.getParcelableArrayList("recently_disconnected_dev_object")) {
            final ArrayList<NetworkDevice> arrayList = mActivityArgs.getParcelableArrayList("recently_disconnected_dev_object");
            if (arrayList != null) {
                Collections.sort(arrayList, NetworkDevice.RecDevComparator);
                if (arrayList.size() == 1) {
                    headerText.setText(String.format(mContext.getResources().getString(R.string.disconnected_device), arrayList.size()));
                } else {
                    headerText.setText(String.format(mContext.getResources().getString(R.string.disconnected_devices), arrayList.size()));
                }

                final DisconnectedDevicesAdapter disconnectedDevicesAdapter = new DisconnectedDevicesAdapter();
                disconnectedDevicesAdapter.getDevices().clear();
                disconnectedDevicesAdapter.getDevices().addAll(arrayList);
                disconnectedDevicesAdapter.notifyDataSetChanged();
                recyclerView.setAdapter(disconnectedDevicesAdapter);
                recyclerView.addItemDecoration(new LastItemSpacingDecoration(this, mContext, LinearLayoutManager.VERTICAL));
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a LandingActivity host. mContext is the application context, which
        // resources, analytics and LocalBroadcastManager use.
        this.mLandingActivity =  (LandingActivity)activity;
        mContext = activity.getApplicationContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_recent_disconnected_devices, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view was stored in rootView by onCreateView, so the lookups below use rootView
        // rather than the view parameter.
        mLandingActivity.setBackPressListener(this);
        AnalyticsTracker.trackScreenWithUserInfo(mContext, "Disconnected Devices|Connected Devices", "WiFi", new HashMap<String, Object>());

        String strTitle = mContext.getResources().getString(R.string.tool_bar_disconnected_dev_title);
        Toolbar toolBar =  mLandingActivity.findViewById(R.id.tool_bar);
        ImageView_VL imgToolBarTitle = (ImageView_VL) ConcatBuilder.setTextAndFindView(
                toolBar.findViewById(R.id.txt_toolbar_title),
                strTitle, 0, toolBar, R.id.img_toolbar_title);
        imgToolBarTitle.setVisibility(View.GONE);
        noDevicesLayout = rootView.findViewById(R.id.wifi_tech_diff_lay);
        cardView = rootView.findViewById(R.id.disconnect_dev_cardview);
        helpLayout = rootView.findViewById(R.id.discdev_helpmeLay);
        mSwipeRefreshLayout= rootView.findViewById(R.id.srl_recdiscdev);
        headerText = rootView.findViewById(R.id.disconnected_dev_header);
        recyclerView = rootView.findViewById(R.id.disconnect_dev_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        // The divider drawable comes from a color resource. A null result throws
        // IllegalArgumentException, so view creation fails instead of adding a divider with no
        // drawable.
        Drawable drawable = ContextCompat.getDrawable(mContext, R.color.adv_settings_wifi_divider);
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        Button_VL help = rootView.findViewById(R.id.btn_disconnect_dev_help);
        help.setOnClickListener(this);
        mBackButton =mLandingActivity.getToolBar().findViewById(R.id.img_btn_back);
        mBackButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_backarrow));
        mBackButton.setVisibility(View.VISIBLE);
        // 14dp left margin for the back button
        ((ViewGroup.MarginLayoutParams) mBackButton.getLayoutParams()).leftMargin = (int) (14 * getResources().getDisplayMetrics().density);
        // Back clicks go to a RetryClickListener that holds this fragment.
        mBackButton.setOnClickListener(new RetryClickListener(this));
        // Runs after recyclerView, headerText and mContext are set, because
        // showDisconnectedDevices uses all three.
        showDisconnectedDevices();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag and the zeroed sync time are set before scheduleWifiSync so that the
                // scheduled sync sees both. The spinner stops at once; the activity's progress
                // display stands in for it during the sync.
                AppFlags.connectedDevicesRefreshRequested = true;
                mLandingActivity.showProgress();
                // Reset the last sync time stamp so that the next WiFi sync happens immediately.
                AppPrefs.setWifiSyncTime(getContext(), 0);
                mLandingActivity.scheduleWifiSync();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a page on top, the shared toolbar shows this page's title again.
        ((TextView_VL) mLandingActivity.getToolBar().findViewById(R.id.txt_toolbar_title)).setText(R.string.tool_bar_disconnected_dev_title);
        // Registration happens on resume, but onPause does not unregister, so the receiver keeps
        // getting broadcasts while paused until refresh() or onDestroy removes it.
        if (!mBroadcastReceiverRegistered) {
            mBroadcastReceiverRegistered = true;
            IntentFilter intFilter = new IntentFilter();
            intFilter.addAction("intent_action_show_tech_difficulties");
            intFilter.addAction("refresh_recently_disconnected_devices");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(disconnectedDevicesReceiver, intFilter);
        }
        if (mBackButton != null) {
            mBackButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBackButton != null) {
            mBackButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        resetActivityState();
        // Clearing the flag before unregistering lets onDestroy, through
        // unregisterDisconnectedDevicesReceiver, skip a second unregister after refresh().
        if (mBroadcastReceiverRegistered) {
            mBroadcastReceiverRegistered = false;
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(disconnectedDevicesReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_disconnect_dev_help) {
            HashMap<String, Object> dismissErrorLink = new HashMap<>();
            // The analytics attribute records which link was used and from which screen.
            dismissErrorLink.put("custLinks", "Let us Help|Disconnected Devices");
            AnalyticsTracker.trackScreenWithUserInfo(mContext, "Disconnected Devices", "WiFi", dismissErrorLink);
            mLandingActivity.pushContent(new HelpMeFragment());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDisconnectedDevicesReceiver();
    }

    /**
     * Unregisters only when the flag shows a registration, so it can be called any number of
     * times.
     */
    public final void unregisterDisconnectedDevicesReceiver() {
        if (mBroadcastReceiverRegistered) {
            mBroadcastReceiverRegistered = false;
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(disconnectedDevicesReceiver);
        }
    }

}

/*
 * Shows the network points as a three-column grid with a count header. Points come from the
 * fragment arguments when the view is created and from "refresh_network_points" broadcasts
 * afterwards. Each time the grid is filled, the fragment looks up the selected point by serial and
 * broadcasts "refresh_network_pt_details" with the matching point, or with null after clearing the
 * selection. While shown, the fragment disables the drawer indicator and locks the drawer closed,
 * so NetworkPointsBackClickListener treats the toolbar button as back. A
 * "intent_action_show_tech_difficulties" broadcast empties the stored points and shows the
 * no-points layout. refresh() unregisters the receiver and unlocks the drawer.
 */
package app.devices.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.core.analytics.AnalyticsTracker;
import app.callbacks.HelpListener;
import app.core.AppFlags;
import app.devices.ui.NetworkPointsAdapter;
import app.logging.DiagnosticLog;
import app.network.model.NetworkPoint;
import app.prefs.store.AppPrefs;
import app.util.text.concat.ConcatBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class NetworkPointsFragment extends BaseToolbarFragment implements HelpListener {

    public static final String TAG = NetworkPointsFragment.class.getSimpleName();
    public LandingActivity mLandingActivity;
    public ImageButton mBackButton;
    public Context mContext;
    /**
     * The point whose details are shown elsewhere. showNetworkPoints sets it to null when the new
     * list has no point with the same serial.
     */
    public NetworkPoint mSelectedNetworkPoint;
    public RecyclerView mRecyclerView;
    public RelativeLayout mNoPointsLayout;
    public CardView mCardView;
    public TextView_VL headerText;
    /**
     * Set when mNetworkPtReceiver is registered in onResume and cleared in refresh(), so it is
     * registered only once however often the fragment resumes.
     */
    public boolean mBroadcastReceiverRegistered;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public BroadcastReceiver mNetworkPtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            DiagnosticLog.logEvent();
            if (action != null) {
                if (action.equalsIgnoreCase("refresh_network_points")) {
                    mNoPointsLayout.setVisibility(View.GONE);
                    mCardView.setVisibility(View.VISIBLE);
                    ArrayList<NetworkPoint> networkPoints = intent.getParcelableArrayListExtra("network_point_object");
                    if (networkPoints != null) {

                        // The intent's points are stored in the arguments only when the stored
                        // list is missing or empty, so onActivityCreated can show them if the view
                        // is rebuilt. A non-empty stored list is kept as is, but the grid still
                        // shows the points from the intent.
                        if (mActivityArgs != null && (mActivityArgs.getParcelableArrayList("network_point_object") == null ||
                                (mActivityArgs.getParcelableArrayList("network_point_object") != null && mActivityArgs.getParcelableArrayList("network_point_object").isEmpty()))) {
                            mActivityArgs.putParcelableArrayList("network_point_object", networkPoints);
                        }
                        networkPoints = intent.getParcelableArrayListExtra("network_point_object");
                        // An empty list from the intent leaves the previous grid in place, with
                        // the card shown.
                        if (networkPoints != null && !networkPoints.isEmpty()) {
                            Collections.sort(networkPoints, NetworkPoint.NetPtNameComparator);
                            showNetworkPoints(networkPoints);
                        }
                    }

                } else if (action.equalsIgnoreCase("intent_action_show_tech_difficulties")) {
                    if (mActivityArgs != null) {
                        // Clearing the stored points means a later onActivityCreated finds an
                        // empty list and shows the no-points layout.
                        ArrayList<NetworkPoint> points = mActivityArgs.getParcelableArrayList("network_point_object");
                        if (points != null) {
                            points.clear();
                        }
                    }
                    mCardView.setVisibility(View.GONE);
                    mNoPointsLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    /**
     * Shows the given network points and refreshes the details of the selected network point.
     */
    public final void showNetworkPoints(final ArrayList<NetworkPoint> networkPoints) {
        // Each call sets a new three-column grid layout and a new adapter, so earlier rows are
        // replaced, never appended. A size of exactly 1 picks the singular header string; any
        // other count uses the plural one.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        final NetworkPointsAdapter adapter = new NetworkPointsAdapter(this);
        if (mRecyclerView != null) {
            mCardView.setVisibility(View.VISIBLE);
            if (networkPoints.size() == 1) {
                headerText.setText(String.format(mContext.getResources().getString(R.string.network_point_header_one), networkPoints.size()));
            } else {
                headerText.setText(String.format(mContext.getResources().getString(R.string.network_point_header), networkPoints.size()));
            }
            adapter.items = new ArrayList<>();
            adapter.items.addAll(networkPoints);
            adapter.notifyDataSetChanged();
            mRecyclerView.setAdapter(adapter);
        }

        boolean networkPtFound = false;
        if (networkPoints != null && !networkPoints.isEmpty()) {
            for (NetworkPoint networkPoint : networkPoints) {
                // Points match by serial, ignoring case. Points with a null serial never match, and
                // only the first match is broadcast.
                if (mSelectedNetworkPoint != null && networkPoint.serial != null && networkPoint.serial.equalsIgnoreCase(mSelectedNetworkPoint.serial)) {
                    LocalBroadcastManager.getInstance(mContext)
                            .sendBroadcast(new Intent("refresh_network_pt_details").putExtra("network_point_object", networkPoint));
                    // Network Point found same as selected network point
                    networkPtFound = true;
                    break;
                }
            }

            // When no point matches, or the list is null or empty, the selection is cleared and a
            // null point is broadcast so the details view drops the point.
            if (!networkPtFound) {
                mSelectedNetworkPoint = null;
                LocalBroadcastManager.getInstance(mContext)
                        .sendBroadcast(new Intent("refresh_network_pt_details").putExtra("network_point_object", mSelectedNetworkPoint));
            }

        } else {
            mSelectedNetworkPoint = null;
            LocalBroadcastManager.getInstance(mContext)
                    .sendBroadcast(new Intent("refresh_network_pt_details")
                            .putExtra("network_point_object", mSelectedNetworkPoint));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a LandingActivity host. mContext is the application context, which
        // resources and LocalBroadcastManager use.
        this.mLandingActivity =  (LandingActivity)activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_networkpoints, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticsTracker.trackScreenWithUserInfo(mContext, "Network Points",
                "WiFi", new HashMap<String, Object>());
        String strTitle = mContext.getResources().getString(R.string.tool_bar_network_points_title);
        Toolbar toolBar =  mLandingActivity.findViewById(R.id.tool_bar);
        ImageView_VL imgToolBarTitle = (ImageView_VL) ConcatBuilder.setTextAndFindView(
                toolBar.findViewById(R.id.txt_toolbar_title),
                strTitle, 0, toolBar, R.id.img_toolbar_title);
        imgToolBarTitle.setVisibility(View.GONE);
        // Disabling the drawer indicator and locking the drawer closed make
        // NetworkPointsBackClickListener take its back branch. refresh() calls unlockDrawer when
        // the screen is left.
        mLandingActivity.getDrawerToggle().setDrawerIndicatorEnabled(false);
        mLandingActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_backarrow);
        mLandingActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mLandingActivity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        mLandingActivity.getDrawerToggle().syncState();
        mLandingActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        mLandingActivity.getDrawerLayout(). setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mBackButton = mLandingActivity.getToolBar().findViewById(R.id.img_btn_back);
        mBackButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_backarrow));
        mBackButton.setVisibility(View.VISIBLE);
        // 14dp left margin for the back button
        ((ViewGroup.MarginLayoutParams) mBackButton.getLayoutParams()).leftMargin = (int) (14 * getResources().getDisplayMetrics().density);
        mBackButton.setOnClickListener(new NetworkPointsBackClickListener(this));

        mNoPointsLayout = rootView.findViewById(R.id.wifi_tech_diff_lay_np);
        mCardView = rootView.findViewById(R.id.network_pt_cardview);
        headerText = rootView.findViewById(R.id.txt_network_points_header);
        mRecyclerView = rootView.findViewById(R.id.txt_network_points_recyclerview);
        mSwipeRefreshLayout = rootView.findViewById(R.id.srl_np);
        // The grid is filled only from a non-empty stored list, sorted by name. Otherwise the
        // no-points layout replaces the card until a refresh broadcast arrives.
        if (mActivityArgs != null && mActivityArgs.getParcelableArrayList("network_point_object") != null &&
                !mActivityArgs.getParcelableArrayList("network_point_object").isEmpty()) {
            final ArrayList<NetworkPoint> networkPoints = mActivityArgs.getParcelableArrayList("network_point_object");
            Collections.sort(networkPoints, NetworkPoint.NetPtNameComparator);
            showNetworkPoints(networkPoints);
        } else {
            mNoPointsLayout.setVisibility(View.VISIBLE);
            mCardView.setVisibility(View.GONE);
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag and the zeroed sync time are set before scheduleWifiSync so that sync
                // sees both. The spinner stops at once; the activity's progress display stands in
                // for it.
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
        ((TextView_VL) mLandingActivity.getToolBar().findViewById(R.id.txt_toolbar_title)).setText(R.string.tool_bar_network_points_title);

        // The receiver is registered on resume and stays registered through pauses; only refresh()
        // removes it.
        if (!mBroadcastReceiverRegistered) {
            mBroadcastReceiverRegistered = true;
            IntentFilter intFilter = new IntentFilter();
            intFilter.addAction("intent_action_show_tech_difficulties");
            intFilter.addAction("refresh_network_points");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mNetworkPtReceiver, intFilter);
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
        // Clearing the flag lets a later onResume register the receiver again if the fragment
        // returns.
        resetActivityState();
        if (mBroadcastReceiverRegistered) {
            mBroadcastReceiverRegistered = false;
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mNetworkPtReceiver);
        }
        unlockDrawer();
    }
}

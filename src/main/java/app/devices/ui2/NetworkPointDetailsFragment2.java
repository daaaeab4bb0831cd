/*
 * Shows one network device's status and details, then keeps them current through local broadcasts.
 * onAttach keeps the LandingActivity and application context, and onActivityCreated looks up every
 * view, sets up the shared toolbar and back button, and renders the device from the arguments.
 * onResume registers connReceiver once, guarded by receiverRegistered; onDestroy, refresh,
 * unregisterConnReceiver and BackClickListener undo it. A swipe asks the activity for a wifi sync,
 * and the view changes again only when a broadcast reaches connReceiver.
 */
package app.devices.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.core.AppFlags;
import app.devices.model.PoorConnectionInfo;
import app.network.model.NetworkDevice;
import app.prefs.store.AppPrefs;

/**
 * Fragment for Network Point Details screen.
 */
public class NetworkPointDetailsFragment2 extends BaseToolbarFragment implements View.OnClickListener {
    public ImageView_VL statusIcon, deviceIcon, statusInnerIcon;
    public TextView_VL deviceNameView, statusView, manufacturerLabelView, manufacturerView, connTypeView,
            macAddressView, ipAddressView;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout techDifficultiesLayout;
    public CardView detailsCard;
    public LandingActivity activity;
    public Context appContext;
    /**
     * True while connReceiver is registered with LocalBroadcastManager; every register and
     * unregister path checks and flips it, so the receiver is never added or removed twice.
     */
    public boolean receiverRegistered;
    /**
     * The device last shown, taken first from the arguments and replaced by each refresh broadcast
     * that carries one.
     */
    public NetworkDevice connDevice;
    public RelativeLayout poorConnectionLayout;
    /**
     * Back button of the activity's shared toolbar, not of this layout, so its visibility has to
     * follow this fragment's pause and resume.
     */
    public ImageButton backButton;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here only if no earlier path (back click, refresh) has already done it.
        if (receiverRegistered) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(connReceiver);
        }
    }
    @Override
    public void onPause() {
        super.onPause();

        // Hides the shared back button when another screen covers this one; it is null if
        // onActivityCreated never ran.
        if(backButton != null){
            backButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Back from a page on top, the shared toolbar shows this page's title again.
        ((TextView_VL) activity.getToolBar().findViewById(R.id.txt_toolbar_title)).setText(R.string.tool_bar_conn_dev_det_title);

        // The receiver stays registered through onPause, so broadcasts still update the views
        // while another screen sits on top.
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("refresh_conn_dev_details");
            filter.addAction("intent_action_show_tech_difficulties");
            LocalBroadcastManager.getInstance(activity).registerReceiver(connReceiver, filter);
        }

        if(backButton != null){
            backButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same guarded unregister as onDestroy, used by BackClickListener before the screen goes away.
     */
    public final void unregisterConnReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(connReceiver);
        }
    }
    /**
     * Reloads the device details on refresh, or shows the technical difficulties layout.
     */
    public BroadcastReceiver connReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action != null) {
                // Action names are compared ignoring case, so a broadcast sent in different case
                // still matches.
                if(action.equalsIgnoreCase("refresh_conn_dev_details")) {
                    detailsCard.setVisibility(View.VISIBLE);
                    techDifficultiesLayout.setVisibility(View.GONE);
                    // The device is read from the broadcast, the freshly synced one.
                    Bundle arguments = getArguments();
                    // Without fragment arguments the card is still made visible, but the broadcast
                    // device is ignored.
                    if (arguments != null) {
                        // A broadcast with no device extra sets connDevice to null and leaves the
                        // views showing the previous device.
                        connDevice = intent.getParcelableExtra("conn_dev_object");
                        if (connDevice != null) {
                            showConnDevice(connDevice);
                        }
                    }
                } else if (action.equalsIgnoreCase("intent_action_show_tech_difficulties")) {
                    detailsCard.setVisibility(View.GONE);
                    techDifficultiesLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Needs the views from onActivityCreated; name, mac and ip must be non-null or the calls below
     * throw.
     */
    public final void showConnDevice(NetworkDevice connDevice) {
        // Status 2 selects the poor-connection layout and icons; any other value, such as 0 or 1,
        // selects the excellent-connection icon and hides the poor-connection parts.
        if (connDevice.status == 2) {
            poorConnectionLayout.setVisibility(View.VISIBLE);
            statusInnerIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.ic_poor_conn));
            statusInnerIcon.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.ic_exclamatory));
            // Overwrites the mac field of the passed device, the same object held in connDevice,
            // with the status text that statusView shows below.
            connDevice.mac = appContext.getResources().getString(R.string.poor_conn);

        } else {
            poorConnectionLayout.setVisibility(View.GONE);
            statusInnerIcon.setVisibility(View.GONE);
            statusIcon.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.ic_excellent_conn));
            connDevice.mac = appContext.getResources().getString(R.string.excellent_conn);
        }

        // The signal field is used directly as a drawable resource id.
        deviceIcon.setImageDrawable(ContextCompat.getDrawable(appContext, connDevice.signal));
        // Removes every newline, e.g. "Living\nRoom" becomes "LivingRoom".
        deviceNameView.setText(connDevice.name.replace("\n", ""));
        statusView.setText(connDevice.mac);
        // Hides the label and value when ip is empty or blank, or is "none" or "Not Found" in any
        // case, e.g. " NONE "; the value text is still set below.
        if (connDevice.ip.trim().length() == 0 || connDevice.ip.trim().equalsIgnoreCase("none")
                || connDevice.ip.trim().equalsIgnoreCase("Not Found")) {
            manufacturerLabelView.setVisibility(View.GONE);
            manufacturerView.setVisibility(View.GONE);
        } else {
            manufacturerLabelView.setVisibility(View.VISIBLE);
            manufacturerView.setVisibility(View.VISIBLE);
        }
        manufacturerView.setText(connDevice.ip);
        connTypeView.setText(connDevice.model);
        macAddressView.setText(connDevice.firmware);
        ipAddressView.setText(connDevice.serial);
    }

    /**
     * Pops the screen like the base refresh, and also unregisters connReceiver so it is not left
     * registered after the pop.
     */
    @Override
    public void refresh() {
        resetActivityState();
        if (receiverRegistered) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(connReceiver);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Forwards the device from the original arguments, not the one most recently received
            // by broadcast.
            case R.id.txt_network_pt_det_edit:
                Fragment editDeviceFragment = new EditDeviceFragment();
                Bundle bundle = new Bundle();
                Bundle arguments = getArguments();
                if (arguments != null) {
                    bundle.putParcelable("conn_dev_object",
                            arguments.getParcelable("conn_dev_object"));
                }
                editDeviceFragment.setArguments(bundle);
                activity.pushContent(editDeviceFragment);
                break;
            // Packs a title and tip text from string resources into the parcelable that
            // PoorConnectionFragment reads as poor_conn_obj.
            case R.id.txt_poor_conn_tips:
                bundle = new Bundle();
                Fragment poorConnectionFrag = new PoorConnectionFragment();
                PoorConnectionInfo poorConnectionInfo = new PoorConnectionInfo();
                poorConnectionInfo.title = appContext.getResources().getString(R.string.conn_dev_det_poorconnection);
                poorConnectionInfo.message = appContext.getResources().getString(R.string.conn_dev_poor_conn_tips);
                bundle.putParcelable("poor_conn_obj", poorConnectionInfo);
                poorConnectionFrag.setArguments(bundle);
                activity.pushContent(poorConnectionFrag);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_point_details, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (LandingActivity) activity;
        this.appContext = this.activity.getApplicationContext();
    }

    /**
     * All view lookups happen here, so showConnDevice and connReceiver rely on this having run;
     * onResume, where the receiver is registered, follows it in the lifecycle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passed through Html.fromHtml so markup in the title resource is rendered.
        String title = appContext.getString(R.string.tool_bar_conn_dev_det_title);
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        TextView_VL toolbarTitle = toolbar.findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText(Html.fromHtml(title));

        ImageView_VL rightIconView = toolbar.findViewById(R.id.img_toolbar_title);
        rightIconView.setVisibility(View.GONE);

        View mView = getView();
        refreshLayout = mView.findViewById(R.id.srl_npdet);

        techDifficultiesLayout = mView.findViewById(R.id.wifi_tech_diff_lay);
        detailsCard = mView.findViewById(R.id.netpdet_cardView);
        poorConnectionLayout = mView.findViewById(R.id.poorConnectionLay);
        TextView_VL tipsText = mView.findViewById(R.id.txt_poor_conn_tips);
        tipsText.setOnClickListener(this);
        statusIcon = mView.findViewById(R.id.img_network_pt_det_status);
        statusInnerIcon = mView.findViewById(R.id.img_network_pt_status_inner);
        deviceIcon = mView.findViewById(R.id.img_network_pt_det);
        deviceNameView = mView.findViewById(R.id.txt_network_pt_det_name);
        statusView = mView.findViewById(R.id.txt_network_pt_det_status);
        manufacturerLabelView = mView.findViewById(R.id.txt_network_pt_det_lbl_manuf);
        manufacturerView = mView.findViewById(R.id.txt_network_pt_det_manuf_name);
        connTypeView = mView.findViewById(R.id.txt_network_pt_det_conntype);
        macAddressView = mView.findViewById(R.id.txt_network_pt_det_macaddress);
        ipAddressView = mView.findViewById(R.id.txt_network_pt_det_ipaddress);
        TextView_VL editTextView = mView.findViewById(R.id.txt_network_pt_det_edit);
        // The edit link and its divider are hidden, so the edit branch of onClick is not reached
        // through this layout as set up here.
        editTextView.setVisibility(View.GONE);
        editTextView.setOnClickListener(this);

        View divider = mView.findViewById(R.id.divider_network_pt_det);
        divider.setVisibility(View.GONE);

        backButton = activity.getToolBar().findViewById(R.id.img_btn_back);
        backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_backarrow));
        backButton.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
        // Converts 14 dp to pixels, e.g. density 2.0 gives 28 px; the params object is changed in
        // place.
        int marginInPx = (int) (14 * getResources().getDisplayMetrics().density);
        params.leftMargin = marginInPx;

        backButton.setOnClickListener(new BackClickListener(this));


        // The first render uses the argument device; later renders come from connReceiver.
        Bundle arguments = getArguments();
        if (arguments != null) {
            connDevice = arguments.getParcelable("conn_dev_object");
            if (connDevice != null) {
                showConnDevice(connDevice);
            }
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sets the global refresh flag and zeroes the stored wifi sync time before
                // scheduling a sync. The swipe spinner is stopped at once, so the activity's own
                // progress indicator is what shows while the sync runs.
                AppFlags.connectedDevicesRefreshRequested = true;
                activity.showProgress();
                AppPrefs.setWifiSyncTime(getContext(), 0L);
                activity.scheduleWifiSync();
                refreshLayout.setRefreshing(false);
            }
        });
    }

}

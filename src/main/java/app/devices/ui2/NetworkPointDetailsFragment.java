/*
 * Shows the details of one network point and keeps them current while the page is visible.
 * onViewCreated binds the views, reads the point from the "network_point_object" argument and
 * fills the screen through showNetworkPoint; a pull-to-refresh only asks the host activity to
 * schedule a sync. The local statusReceiver, registered in onResume, either swaps the details card
 * for a technical difficulties layout or rebinds the card from a point carried in a refresh
 * broadcast. The fix button, the poor connection tips link and the edit link each push a new
 * fragment onto the host activity with a parcelable argument. The toolbar back button goes through
 * BackButtonListener2 to refresh(), which calls resetActivityState and unregisters the receiver.
 */
package app.devices.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.velrato.wifi.ui.fragments.EditNetworkPointFragment;
import com.optimum.lbsaopt.R;

import app.core.AppFlags;
import app.core.ConnectionPolicy;
import app.devices.model.PoorConnectionInfo;
import app.network.model.NetworkPoint;
import app.prefs.store.AppPrefs;
import app.account.cache.ConfigHelper;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;

/**
 * Must be hosted by a LandingActivity, because onAttach casts the activity and any other host
 * throws ClassCastException. Its own onClick serves the fix button, the tips link and the edit
 * link; the toolbar back button has a separate listener.
 */
public class NetworkPointDetailsFragment extends BaseToolbarFragment implements View.OnClickListener {

    /** Application context **/
    public Context context;

    /** Whether the status receiver is registered **/
    public boolean receiverRegistered;

    /** Toolbar back button **/
    public ImageButton backButton;

    /**
     * Hosting activity
     */
    public LandingActivity landingActivity5;

    /**
     * Network point shown on this screen
     */
    public NetworkPoint networkPoint;

    /**
     * Details card
      */
    public CardView detailsCardView;

    /**
     * Technical difficulty layout
     */
    public RelativeLayout techDifficultiesLayout;

    /**
     * Status Image, inner Status Image, Network Point Name, Status, Manufacturer Name, Connection Type,
     * Mac Address, Ip Address and Ip Address label, connection layouts etc.
     */
    public ImageView_VL statusImage,deviceImage,statusInnerImage;
    /**
     * Label views bound in onViewCreated and rewritten by showNetworkPoint; for a gateway point,
     * macAddressText ends up with the MAC from the stored network map rather than the point's own
     * MAC.
     */
    public TextView_VL nameText,statusText,manufacturerText,connTypeText,macAddressText,ipAddressText,ipAddressLabelText,wanIpAddressText;

    /**
     * Layouts that showNetworkPoint shows or hides by status and gateway role;
     * poorConnectionLayout is toggled only by the conflict and matched branches, so the other
     * branches keep its previous visibility.
     */
    public RelativeLayout connLayout, poorConnectionLayout, wanIpLayout, fixButtonLayout, connectionInfoLayout;
    /**
     * Pull-to-refresh wrapper; its listener is attached at the end of onViewCreated.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Public no-argument constructor, needed because the framework re-creates fragments by
     * reflection; the point to show comes in through the arguments bundle instead.
     */
    public NetworkPointDetailsFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_network_point_details, container, false);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields refer to the same host: landingActivity comes from the base class, and
        // landingActivity5 is the one the rest of this class uses.
        landingActivity = landingActivity5= (LandingActivity)activity;
        // The application context is kept for resources and preference lookups, so holding it does
        // not keep the activity alive.
        context = activity.getApplicationContext();

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        landingActivity.setBackPressListener(this);
        // Set Toolbar title
        String title = context.getString(R.string.tool_bar_network_point_det_title);
        // The title and logo live in the activity's shared toolbar, not in this fragment's layout,
        // so they are looked up through landingActivity5.
        Toolbar toolbar = (Toolbar) landingActivity5.findViewById(R.id.tool_bar);
        TextView_VL toolbarTitle = (TextView_VL) toolbar.findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText(title);
        toolbarTitle.setVisibility(View.VISIBLE);
        ((ImageView_VL) toolbar.findViewById(R.id.img_toolbar_title)).setVisibility(View.GONE);


        detailsCardView = (CardView)view.findViewById(R.id.netpdet_cardView);
        techDifficultiesLayout = (RelativeLayout) view.findViewById(R.id.wifi_tech_diff_lay);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_npdet);

        statusImage = (ImageView_VL) view.findViewById(R.id.img_network_pt_det_status);
        deviceImage = (ImageView_VL) view.findViewById(R.id.img_network_pt_det);
        statusInnerImage = (ImageView_VL) view.findViewById(R.id.img_network_pt_status_inner);

        nameText = (TextView_VL) view.findViewById(R.id.txt_network_pt_det_name);
        statusText = (TextView_VL) view.findViewById(R.id.txt_network_pt_det_status);
        manufacturerText = (TextView_VL) view.findViewById(R.id.txt_network_pt_det_manuf_name);
        connTypeText = (TextView_VL) view.findViewById(R.id.txt_network_pt_det_conntype);
        macAddressText = (TextView_VL) view.findViewById(R.id.txt_network_pt_det_macaddress);
        ipAddressText = (TextView_VL) view.findViewById(R.id.txt_network_pt_det_ipaddress);
        final TextView_VL editButton = (TextView_VL) view.findViewById(R.id.txt_network_pt_det_edit);

        wanIpAddressText = (TextView_VL) view.findViewById(R.id.txt_network_pt_det_wanipaddress);
        editButton.setOnClickListener(this);

        ipAddressLabelText = (TextView_VL) view.findViewById(R.id.txt_network_pt_det_lbl_ipaddress);

        connLayout = (RelativeLayout) view.findViewById(R.id.network_pt_det_ConnLay);
        poorConnectionLayout = (RelativeLayout) view.findViewById(R.id.poorConnectionLay);
        ((TextView_VL)view.findViewById(R.id.txt_poor_conn_tips)).setOnClickListener(this);

        connectionInfoLayout = (RelativeLayout) view.findViewById(R.id.netpt_det_connLay);
        wanIpLayout = (RelativeLayout) view.findViewById(R.id.netpt_det_wanipLay);
        fixButtonLayout =  (RelativeLayout) view.findViewById(R.id.fixbtnLay);

        Button_VL fixButton = (Button_VL) view.findViewById(R.id.btn_network_pt_det_fix);
        fixButton.setOnClickListener(this);

        // The back button also belongs to the shared toolbar; since other screens use the same
        // toolbar, onPause hides it and onResume shows it again.
        backButton = (ImageButton) landingActivity5.getToolBar().findViewById(R.id.img_btn_back);

        backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_backarrow));
        backButton.setVisibility(View.VISIBLE);

        // A 14 dp left margin is converted to pixels with the screen density: at density 2.0 it
        // becomes 28 px and at 3.0 it becomes 42 px, and the int cast drops any fraction.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
        final float scale = getResources().getDisplayMetrics().density;
        layoutParams.leftMargin = (int) (14*scale);

        // A tap on back runs refresh() through BackButtonListener2.
        backButton.setOnClickListener(new BackButtonListener2(this));

        //divider for edit
        View divider = (View) view.findViewById(R.id.divider_network_pt_det);
        // The divider and edit link appear only when ConfigHelper reports the alternate brand;
        // otherwise GONE removes them from the layout.
        if(ConfigHelper.isAlternateBrand(context)){
            divider.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        }else {
            divider.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }

        // Without arguments, networkPoint stays null and the views keep their layout defaults. The
        // click handlers read networkPoint.name, so they expect this bundle to have been supplied.
        Bundle data = this.getArguments();

        if (data != null) {
            networkPoint = data.getParcelable("network_point_object");
            showNetworkPoint(networkPoint);
        }

        // The gesture sets the shared connectedDevicesRefreshRequested flag, shows the activity's
        // progress indicator, stores 0 as the wifi sync time and schedules a sync. The spinner
        // stops at once, so the activity's indicator is the only progress shown.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppFlags.connectedDevicesRefreshRequested = true;
                landingActivity5.showProgress();
                AppPrefs.setWifiSyncTime(getContext(), 0L);
                landingActivity5.scheduleWifiSync();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }
    @Override
    public void onResume(){
        super.onResume();
        // Back from a page on top, the shared toolbar shows this page's title again.
        ((TextView_VL) landingActivity5.getToolBar().findViewById(R.id.txt_toolbar_title)).setText(R.string.tool_bar_network_point_det_title);

        // receiverRegistered keeps a single registration across repeated resumes. onPause does not
        // unregister, so the receiver stays active while this page is covered, until refresh()
        // removes it.
        if(!receiverRegistered){
            receiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("intent_action_show_tech_difficulties");
            intentFilter.addAction("refresh_network_pt_details");
            // Registered with LocalBroadcastManager, so only broadcasts sent through that same
            // in-app manager reach it.
            LocalBroadcastManager.getInstance(landingActivity5).registerReceiver(statusReceiver, intentFilter);
        }
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hide back button
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts to the two actions registered in onResume; a broadcast with a null action is ignored.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentValue = intent.getAction();
            if(intentValue != null){
                // The technical difficulties action, matched ignoring case, hides the details card
                // in favour of the error layout.
                if(intentValue.equalsIgnoreCase("intent_action_show_tech_difficulties")){
                    techDifficultiesLayout.setVisibility(View.VISIBLE);
                    detailsCardView.setVisibility(View.GONE);
                }else{
                    detailsCardView.setVisibility(View.VISIBLE);
                    techDifficultiesLayout.setVisibility(View.GONE);
                    // The details are rebound from the freshly synced point in the broadcast. If the
                    // point is gone (null), it falls back to refresh(), which also unregisters this
                    // receiver.
                    if(getArguments() != null){

                        // The field is overwritten before showNetworkPoint is called, because that
                        // method reads role, model and gateway from the field rather than from its
                        // parameter.
                        networkPoint = intent.getParcelableExtra("network_point_object");
                        if(networkPoint != null)
                        {
                            showNetworkPoint(networkPoint);
                        }else{
                            refresh();
                        }
                    }
                }
            }

        }
    };

    @Override
    public void refresh(){
        // Runs both on back taps and when a refresh broadcast carries no point. The flag makes a
        // second call skip the unregister step.
        resetActivityState();
        if(receiverRegistered){
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(landingActivity5).unregisterReceiver(statusReceiver);
        }
    }

    @Override
    public void onClick(View v) {

        // This bundle is used only by the fix case; the other cases build their own.
        Bundle bundle = new Bundle();
        switch(v.getId())
        {
            case  R.id.btn_network_pt_det_fix:
                // A blank name falls back to the literal text. For example, a name of three spaces
                // trims to empty, so tip 1 reads "Go to the gateway network point."
                String extenderName = networkPoint.name;
                if(extenderName == null || ((extenderName.trim()).length() == 0))
                {
                    extenderName = "the gateway";
                }

                // This case uses hard-coded English for its title and tips, while the tips-link
                // case reads both from string resources.
                Fragment poorConnectionFragment = new PoorConnectionFragment();

                PoorConnectionInfo connectionInfo = new PoorConnectionInfo();
                connectionInfo.title = "It looks like one of your Network Points is not connected";
                String tips = "Okay, here are some things you can try.\n\n1. Go to " + extenderName + " network point."
                        +"\n\n2. Make sure it\u2019s not in the corner of a room, inside a closet or cabinet, near a microwave or behind a television."
                        +"\n\n3. Restart the network point by pressing the power button on the back of the device."
                        +"\n\n4. Wait 3 minutes then check back and see if performance has been improved.";
                connectionInfo.message = tips;
                connectionInfo.gatewayName = extenderName;
                // Both poor connection cases store their info under the same "poor_conn_obj" key.
                bundle.putParcelable("poor_conn_obj", connectionInfo);
                poorConnectionFragment.setArguments(bundle);


                landingActivity5.pushContent(poorConnectionFragment);

                break;
            case R.id.txt_poor_conn_tips:
                PoorConnectionInfo poorConnectionInfo = new PoorConnectionInfo();

                String gatewayName = networkPoint.name;
                if(gatewayName == null || ((gatewayName.trim()).length() == 0))
                {
                    gatewayName = "the gateway";
                }
                // The resource string is a format pattern with gatewayName as its argument, so a
                // blank name produces text that mentions "the gateway".
                String tip = String.format(context.getResources().getString(R.string.network_pt_det_poor_conn_tips), gatewayName);
                poorConnectionInfo.message = tip;
                poorConnectionInfo.gatewayName = gatewayName;
                poorConnectionInfo.title = context.getResources().getString(R.string.network_pt_poorconnection);
                Fragment  poorConnectionFragments = new PoorConnectionFragment();
                Bundle bundles = new Bundle();
                bundles.putParcelable("poor_conn_obj", poorConnectionInfo);
                poorConnectionFragments.setArguments(bundles);
                landingActivity5.pushContent(poorConnectionFragments);
                break;

            // Passes the current point under the same "network_point_object" key that this
            // fragment reads its own argument from.
            case   R.id.txt_network_pt_det_edit:
                Fragment  updateName = new EditNetworkPointFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("network_point_object", networkPoint);
                updateName.setArguments(bundle1);
                landingActivity5.pushContent(updateName);
            default:

                break;
        }

    }


    /**
     * Fills every section from a point. The shown callers assign the same point to the field
     * first, because role, model and gateway come from this.networkPoint, while status, MAC, name
     * and IPs come from the parameter.
     */
    public final void showNetworkPoint(NetworkPoint networkPoint) {
        // Returns without touching views once the fragment is detached, since getString and the
        // resource lookups need an attached fragment.
        if (getActivity() == null || !isAdded())
        {
            return;
        }
        // The role is compared case-insensitively with resource strings: the gateway role reads
        // wired and the relay role reads wireless. Any other role leaves the previous text.
        if(this.networkPoint.role.equalsIgnoreCase(context.getResources().getString(R.string.network_pt_det_Role_GW))) {
            connTypeText.setText(context.getResources().getString(R.string.network_pt_det_wired));
        }else if(this.networkPoint.role.equalsIgnoreCase(context.getResources().getString(R.string.network_pt_det_Role_RELAY))) {
            connTypeText.setText(context.getResources().getString(R.string.network_pt_det_wireless));
        }
        // Uppercasing lets both the prefix checks and the switch below compare against uppercase
        // model names; a null model throws NullPointerException here.
        String deviceModel  = this.networkPoint.model.toUpperCase();
        // For the alternate brand, models starting with one of three prefixes get the gateway
        // label, models accepted by ConnectionPolicy get the extender label, and others keep the
        // earlier text. Every other build shows the router label.
        if(ConfigHelper.isAlternateBrand(context))
        {
            if(deviceModel.startsWith("ONEBOX") || deviceModel.startsWith("GEN7US")|| deviceModel.startsWith("UBC1322")) {
                manufacturerText.setText(getString(R.string.altice_gateway));
            }
            else if(ConnectionPolicy.isAlticeDevice(context, deviceModel)){
                manufacturerText.setText(getString(R.string.altice_smart_extender));
            }
        }
        else
        {
            manufacturerText.setText(getString(R.string.optimum_smart_router));
        }

        ipAddressLabelText.setText(context.getResources().getString(R.string.network_pt_det_lanipaddress));
        // The status branches are checked in order, so a point flagged both conflict and matched
        // shows poor connection. The conflict branch is the only one that leaves
        // statusInnerImage's visibility unchanged.
        if(networkPoint.conflict) {
            connLayout.setVisibility(View.VISIBLE);
            fixButtonLayout.setVisibility(View.GONE);
            poorConnectionLayout.setVisibility(View.VISIBLE);
            statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_poor_conn));
            statusText.setText(context.getResources().getString(R.string.poor_conn));
        }else if (networkPoint.unresolved) {
            fixButtonLayout.setVisibility(View.VISIBLE);
            connLayout.setVisibility(View.GONE);
            statusInnerImage.setVisibility(View.GONE);
            statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_disconnection));
            statusInnerImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cross));
            statusText.setText(context.getResources().getString(R.string.no_conn));
        }else if (networkPoint.matched) {
            connLayout.setVisibility(View.VISIBLE);
            fixButtonLayout.setVisibility(View.GONE);
            poorConnectionLayout.setVisibility(View.GONE);
            statusInnerImage.setVisibility(View.GONE);
            statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_excellent_conn));
            statusText.setText(context.getResources().getString(R.string.excellent_conn));
        }else{
            statusInnerImage.setVisibility(View.GONE);
            fixButtonLayout.setVisibility(View.VISIBLE);
            connLayout.setVisibility(View.GONE);
            statusImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_disconnection));
            statusInnerImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cross));
            statusText.setText(context.getResources().getString(R.string.no_conn));
        }

        // The point's own MAC is shown first; for a gateway it is replaced below.
        macAddressText.setText(networkPoint.mac);

        // A gateway point shows the WAN IP row instead of the connection info row and takes its
        // MAC from the stored network map.
        if (this.networkPoint.gateway) {


            connectionInfoLayout.setVisibility(View.GONE);
            wanIpLayout.setVisibility(View.VISIBLE);

            String macAddress = "";

            try {
                // Walks networkmapResponse, routerData, routerDevice and macAddress in turn.
                // getJsonObject returns null for a missing or non-object step, and every later
                // call then returns null as well, so a missing level leaves macAddress empty
                // without an exception.
                JSONObject responseObj = new JSONObject(AppPrefs.getWifiNetworkMap(requireContext()));
                JSONObject networkMapObj = getJsonObject(responseObj, "networkmapResponse");
                JSONObject routerDataObj = getJsonObject(networkMapObj, "routerData");
                JSONObject routerDeviceObj = getJsonObject(routerDataObj, "routerDevice");
                JSONObject macAddObj = getJsonObject(routerDeviceObj, "macAddress");
                // A mac entry that is absent or JSON null leaves macAddress empty.
                if (!TextUtils.isEmpty("mac") && macAddObj != null && !macAddObj.isNull("mac") && macAddObj.has("mac")) {
                    macAddress = macAddObj.getString("mac");
                }
            } catch (JSONException e) {
                // Unreadable network map: show an empty MAC address
                macAddress = "";
            }
            // An empty string here also clears the point's own MAC that was shown earlier.
            macAddressText.setText(macAddress);
            // A null WAN IP leaves whatever text the view already had.
            if (networkPoint.wanIpAddress != null) {
                wanIpAddressText.setText(networkPoint.wanIpAddress);
            }
            // The image is chosen by exact model match, while the manufacturer label used
            // prefixes. A model that only starts with a gateway prefix therefore gets the gateway
            // label but the default extender image.
            switch (deviceModel) {
                case "ONEBOX":
                    deviceImage.setImageResource(R.drawable.ic_alticeonegw);
                    break;
                case "UBC1322":
                case "UBC1319AA00":
                case "UBC1326AA00":
                    deviceImage.setImageResource(R.drawable.ic_ubee);
                    break;
                case "DIR868L":
                    deviceImage.setImageResource(R.drawable.ic_d_link);
                    break;
                case "FAST3965":
                case "FAST5260":
                case "WNDR3400":
                case "CABLEVISION 1.0":
                    deviceImage.setImageResource(R.drawable.ic_sagemcom);
                    break;
                case "GR140DG":
                case "GEN7US":
                    deviceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ftth_gateway));
                    break;
                default:
                    deviceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_altice_extender));
            }
        }else {
            // A non-gateway point always gets the extender image, whatever its model.
            connectionInfoLayout.setVisibility(View.VISIBLE);
            wanIpLayout.setVisibility(View.GONE);
            deviceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_altice_extender));
        }

        nameText.setText(networkPoint.name);
        ipAddressText.setText(networkPoint.lanIp);
    }

    /**
     * Returns the child object stored under key, or null when key is empty, parentObject is null,
     * the key is absent or its value is not an object. Because of this, calls can be chained
     * without null checks in between.
     */
    public final JSONObject getJsonObject(JSONObject parentObject, String key) {
        if (!TextUtils.isEmpty(key) && parentObject != null && parentObject.has(key)) {
            return parentObject.optJSONObject(key);
        }
        return null;
    }

}

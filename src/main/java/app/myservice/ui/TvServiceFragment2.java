/*
 * Shows the TV service details on a screen hosted by LandingActivity. onAttach keeps the host
 * activity and its application context. onActivityCreated then relies on those fields: it titles
 * the shared toolbar, binds the menu listener to this fragment's inflated layout, and fills three
 * text views from the TV entry of the cached service list. The order matters because the toolbar
 * lookup and the service list read both use fields that onAttach sets.
 */
package app.myservice.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.devices.ui2.BaseToolbarFragment;
import app.service.model.ServiceInfo;

import java.util.ArrayList;

public class TvServiceFragment2 extends BaseToolbarFragment {

    public Context context;

    public ServiceMenuListener adapter = null;

    public TextView_VL serviceTypeView;
    public TextView_VL serviceDescView;
    public TextView_VL cableCountView;
    public AppCompatActivity activity;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ms_labox_tv, viewGroup, false);
    }

    @Override
    public void refresh() {
        resetActivityState();
        unlockDrawer();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException unless the host is a LandingActivity that is also an
        // AppCompatActivity. The application context is kept for the entitlement and config reads
        // made in onActivityCreated.
        landingActivity = (LandingActivity) activity;

        this.activity = (AppCompatActivity)activity;
        context = activity.getApplicationContext();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is only created for a LandingActivity host. The bindViews call below needs
        // it, so this check passes only when onAttach's cast has already succeeded.
        if (getActivity() instanceof LandingActivity) {
            adapter = new ServiceMenuListener(getContext(), (LandingActivity) getActivity());
        }

        // Set Toolbar Title
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        TextView_VL txtToolbarTitle = (TextView_VL) toolbar.findViewById(R.id.txt_toolbar_title);
        txtToolbarTitle.setText(getString(R.string.ms_tv));
        txtToolbarTitle.setVisibility(View.VISIBLE);
        ImageView_VL imgToolbarTitle = (ImageView_VL) toolbar.findViewById(R.id.img_toolbar_title);
        imgToolbarTitle.setVisibility(View.GONE);

        // setupToolbar runs after the title text and icon are set on the activity's shared
        // toolbar. bindViews then wires the adapter to this fragment's own root view.
        setupToolbar();
        adapter.bindViews(getView());
        // Service info (TV) shown on this screen
        ArrayList<ServiceInfo> serviceInfoArrayList = AccountEntitlements.getServiceInfoList(context);

        // Each lookup is guarded, so a layout without one of these ids leaves that field null. Any
        // existing value is not overwritten.
        if (getView().findViewById(R.id.ms_labaox_tv_servicetype) != null) {
            serviceTypeView = (TextView_VL) getView().findViewById(R.id.ms_labaox_tv_servicetype);
        }


        if (getView().findViewById(R.id.ms_labox_tv_service_desc) != null) {
            serviceDescView = (TextView_VL) getView().findViewById(R.id.ms_labox_tv_service_desc);

        }
        if (getView().findViewById(R.id.ms_labox_tv_eqmt_cable_count) != null) {
            cableCountView = (TextView_VL) getView().findViewById(R.id.ms_labox_tv_eqmt_cable_count);

        }
        if (serviceInfoArrayList != null) {
            for (ServiceInfo serviceInfo : serviceInfoArrayList) {
                // Only entries whose service name is exactly "TV" are shown. If several match,
                // each overwrites the views in turn, and the last one wins.
                if (serviceInfo.getServiceName().equals("TV")) {
                    serviceTypeView.setText(serviceInfo.getPackageName());
                    // The description comes from the config messages and falls back to "" when no
                    // message is stored for that key.
                    serviceDescView.setText(ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.MessageKey.MSG_MS_TV_TOP_SERVICE_DESC_ALTICEONE,""));
                    String cableCountText = getString(R.string.ms_tv_cable_boxcount);
                    // A count of "1" picks the singular template with "totalcable" replaced by
                    // "1". A count of "3" keeps the plural template, giving "3". A null count
                    // becomes "". When non-empty, the count must be numeric text, or parseInt
                    // throws NumberFormatException.
                    if (!TextUtils.isEmpty(serviceInfo.getDeviceCount()) && (Integer.parseInt(serviceInfo.getDeviceCount()) == 1)) {
                        cableCountText = getString(R.string.ms_tv_cable_boxcountone);
                        cableCountText = cableCountText.replace("totalcable", serviceInfo.getDeviceCount());
                        cableCountView.setText(cableCountText);
                    } else
                        cableCountView.setText(cableCountText.replace("totalcable", serviceInfo.getDeviceCount() == null ? "" : serviceInfo.getDeviceCount()));
                }
            }
        }
    }

}

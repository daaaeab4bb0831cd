/*
 * Shows the TV service detail screen, set up like the phone screen. onAttach stores the host
 * references and application context. onActivityCreated titles the toolbar, runs setupToolbar,
 * binds a ServiceMenuListener to the view, and fills the service type, description and cable box
 * count from the account's TV service entry. Only an entry named TV is read; other entries are
 * skipped.
 */
package app.myservice.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.devices.ui2.BaseToolbarFragment;
import app.service.model.ServiceInfo;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;

import java.util.ArrayList;

public class TvServiceFragment extends BaseToolbarFragment {

    /**
     * Created only when the host is a LandingActivity; bindViews is then called on it with this
     * fragment's view.
     */
    public ServiceMenuListener viewHelper;
    public AppCompatActivity activity;
    public Context appContext;
    public TextView_VL serviceTypeView;
    public TextView_VL cableCountView;
    public TextView_VL serviceDescView;
    /**
     * Static, so the last template text loaded is shared by every instance of this fragment.
     */
    public static String cableCountText;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ms_tv, container, false);
    }

    @Override
    public void refresh() {
        resetActivityState();
        unlockDrawer();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting to LandingActivity and AppCompatActivity means any other host throws here.
        this.landingActivity = (LandingActivity) activity;
        this.activity = (AppCompatActivity) activity;
        this.appContext = activity.getApplicationContext();
    }

    @Override
    public void onActivityCreated(Bundle icicle) {
        super.onActivityCreated(icicle);
        if (getActivity() instanceof LandingActivity) {
            viewHelper = new ServiceMenuListener(getContext(), (LandingActivity) getActivity());
        }
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        TextView_VL textView_vl = toolbar.findViewById(R.id.txt_toolbar_title);
        textView_vl.setText(getString(R.string.ms_tv));
        textView_vl.setVisibility(View.VISIBLE);
        ImageView_VL imageView_vl = toolbar.findViewById(R.id.img_toolbar_title);
        imageView_vl.setVisibility(View.GONE);

        setupToolbar();
        viewHelper.bindViews(getView());
        // The three views are looked up before the loop so the TV entry can fill them all in one
        // pass.
        ArrayList<ServiceInfo> services = AccountEntitlements.getServices(appContext);
        if (getView().findViewById(R.id.ms_tv_servicetype) != null) {
            serviceTypeView = getView().findViewById(R.id.ms_tv_servicetype);
        }
        if (getView().findViewById(R.id.ms_tv_service_desc) != null) {
            serviceDescView = getView().findViewById(R.id.ms_tv_service_desc);
        }
        if (getView().findViewById(R.id.ms_tv_eqmt_cable_count) != null) {
            cableCountView = getView().findViewById(R.id.ms_tv_eqmt_cable_count);
        }
        if (services != null) {
            for (ServiceInfo singleService : services) {
                switch (singleService.getServiceName()) {
                    case "TV":
                        // The package name is shown as is, without the empty fallback the phone
                        // screens use.
                        serviceTypeView.setText(singleService.getPackageName());
                        serviceDescView.setText(ConfigHelper.getErrorMessageOrDefault(appContext, ConfigHelper.MessageKey.MSG_MS_TV_TOP_SERVICE_DESC, ""));
                        cableCountText = getString(R.string.ms_tv_cable_boxcount);
                        // A device count of exactly 1 uses the singular template; an empty, null
                        // or any other count uses the general one. The token totalcable is
                        // replaced by the count, or by an empty string when it is null, so 3 gives
                        // the general text with 3 and 1 gives the singular text with 1.
                        if (TextUtils.isEmpty(singleService.getDeviceCount()) || Integer.parseInt(singleService.getDeviceCount()) != 1) {
                            cableCountView.setText(cableCountText.replace("totalcable", singleService.getDeviceCount() == null ? "" : singleService.getDeviceCount()));
                        } else {
                            cableCountText = getString(R.string.ms_tv_cable_boxcountone);
                            cableCountView.setText(cableCountText.replace("totalcable", singleService.getDeviceCount()));
                        }
                        break;
                }
            }
        }
    }
}

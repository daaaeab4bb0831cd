/*
 * Shows the phone service detail screen. onAttach stores the host as both the inherited
 * landingActivity and an AppCompatActivity, plus the application context. onActivityCreated then
 * titles the toolbar, runs the base setupToolbar, binds a ServiceMenuListener to the view, and
 * fills the service type and description from the account's Phone service entry. The host must be
 * a LandingActivity, since onAttach casts to it.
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

public class PhoneServiceFragment extends BaseToolbarFragment {

    /**
     * Created in onActivityCreated only when the host is a LandingActivity; bindViews is then
     * called on it with this fragment's view.
     */
    public ServiceMenuListener viewHelper;
    public AppCompatActivity activity;
    public Context appContext;
    public TextView_VL serviceTypeView;
    public TextView_VL serviceDescView;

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
        return inflater.inflate(R.layout.ms_phone, container, false);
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
        textView_vl.setText(getString(R.string.ms_telePhone));
        textView_vl.setVisibility(View.VISIBLE);
        ImageView_VL imageView_vl = toolbar.findViewById(R.id.img_toolbar_title);
        imageView_vl.setVisibility(View.GONE);
        setupToolbar();
        viewHelper.bindViews(getView());
        // The views are looked up before the loop; only an entry named Phone fills them, with an
        // empty package name replaced by a fixed string and the description defaulting to empty.
        ArrayList<ServiceInfo> services = AccountEntitlements.getServices(appContext);
        if (getView().findViewById(R.id.ms_phone_servicetype) != null) {
            serviceTypeView = getView().findViewById(R.id.ms_phone_servicetype);
        }
        if (getView().findViewById(R.id.ms_phone_service_desc) != null) {
            serviceDescView = getView().findViewById(R.id.ms_phone_service_desc);
        }
        if (services != null) {
            for (ServiceInfo singleService : services) {
                switch (singleService.getServiceName()) {
                    case "Phone":
                        if (!TextUtils.isEmpty(singleService.getPackageName())) {
                            serviceTypeView.setText(singleService.getPackageName());
                        } else {
                            serviceTypeView.setText(getString(R.string.ms_OptimumVoice));
                        }
                        serviceDescView.setText(ConfigHelper.getErrorMessageOrDefault(appContext, ConfigHelper.MessageKey.MSG_MS_PHN_TOP_SERVICE_DESC, ""));
                        break;
                }
            }
        }

    }
}

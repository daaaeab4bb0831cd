/*
 * Shows the Internet page of the service screens. Android calls onAttach first, which stores the
 * host activity and the application context that onActivityCreated relies on. onActivityCreated
 * then sets the activity's shared toolbar to show a text title and no image, runs the base toolbar
 * setup, and passes the inflated view to a ServiceMenuListener, which wires the link rows. It then
 * fills the service type, description and device count from the cached service entry named
 * "Internet". refresh only calls the base-class routines that reset activity state and unlock the
 * drawer.
 */
package app.myservice.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class InternetFragment extends BaseToolbarFragment {
    /**
     * Set in onAttach; mContext is the application context and is used for the cache and config
     * lookups in onActivityCreated.
     */
    public AppCompatActivity mActivity;
    public Context mContext;
    public ServiceMenuListener mMenuListener;
    /**
     * Holds the device-count template string before its "DeviceCount" placeholder is replaced; the
     * substituted text lives only in the view.
     */
    public String mDeviceCount;
    public TextView_VL mServiceType, mServiceDesc, deviceCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ms_internet, container, false);
    }

    /**
     * Runs the header step, then the content step; each only delegates to a base-class routine.
     */
    @Override
    public void refresh() {
        updateHeader();
        updateContent();
    }

    public void updateHeader() {
        resetActivityState();
    }

    public void updateContent() {
        unlockDrawer();
    }

    public void setUpScreen() {
        setupToolbar();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // landingActivity is inherited; this cast throws ClassCastException if the host is not a
        // LandingActivity.
        landingActivity = (LandingActivity) activity;
        mActivity = (AppCompatActivity) activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menu listener is created only for a LandingActivity host; bindViews below uses it.
        if (getActivity() instanceof LandingActivity) {
            mMenuListener = new ServiceMenuListener(getContext(), (LandingActivity) getActivity());
        }
        //Set tool bar title.
        Toolbar lToolbar = (Toolbar) mActivity.findViewById(R.id.tool_bar);
        // The toolbar belongs to the activity and is shared across screens, so this screen sets
        // its own text title and hides the title image.
        TextView_VL title = (TextView_VL) lToolbar.findViewById(R.id.txt_toolbar_title);
        title.setText(getString(R.string.ms_internet));

        title.setVisibility(View.VISIBLE);
        ImageView_VL imageView_vl = lToolbar.findViewById(R.id.img_toolbar_title);
        imageView_vl.setVisibility(View.GONE);
        // Toolbar setup runs before the rows are bound to the click listener.
        setUpScreen();
        mMenuListener.bindViews(getView());
        // Device count for Internet
        ArrayList<ServiceInfo> serviceInfoArrayList = AccountEntitlements.getServiceInfoList(mContext);

        // Each field is assigned only if its id exists in this layout; otherwise the field stays
        // null.
        if (getView().findViewById(R.id.ms_internet_servicetype) != null) {
            mServiceType = getView().findViewById(R.id.ms_internet_servicetype);
        }
        if (getView().findViewById(R.id.ms_int_service_desc) != null) {
            mServiceDesc = getView().findViewById(R.id.ms_int_service_desc);
        }
        if (getView().findViewById(R.id.ms_int_learnmore_devcie_count) != null) {
            deviceCount = getView().findViewById(R.id.ms_int_learnmore_devcie_count);
        }

        // Every entry whose name is exactly "Internet" (case-sensitive) overwrites the three
        // texts, so the last match wins, and with no match the layout's own texts stay. Example:
        // if the template read "DeviceCount devices" and the count were "3", the view would show
        // "3 devices"; an empty count replaces the placeholder with "".
        if (serviceInfoArrayList != null) {
            for (ServiceInfo ServiceInfo : serviceInfoArrayList) {
                if (ServiceInfo.getServiceName().equals("Internet")) {
                    mServiceType.setText(ServiceInfo.getPackageName());
                    // The description comes from a config message key and falls back to "" when no
                    // message is set.
                    mServiceDesc.setText(ConfigHelper.getErrorMessageOrDefault(mContext, ConfigHelper.MessageKey.MSG_MS_INT_TOP_SERVICE_DESC, ""));
                    mDeviceCount = getString(R.string.ms_int_eqmt_title);
                    deviceCount.setText(mDeviceCount.replace("DeviceCount", ServiceInfo.getDeviceCount()));
                }
            }
        }
    }
}

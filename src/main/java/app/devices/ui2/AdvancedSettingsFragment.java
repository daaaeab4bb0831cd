/*
 * Shows the advanced settings screen: it sets the shared activity toolbar's title and back button,
 * shows the LAN IP from the NetworkStatus in the arguments, and loads key/value entries through a
 * loader into a RecyclerView. onLoadFinished turns each UrlEntry into an AdvSettingItem row.
 * onResult receives a picked item, logs analytics and passes the item's value and key to the
 * activity. The restart button pushes RestartNetworkFragment. The back button is shown on resume
 * and hidden on pause because the toolbar belongs to the activity and other screens reuse it.
 */
package app.devices.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.core.analytics.AnalyticsTracker;
import app.callbacks.ResultCallback;
import app.billing.items.UrlEntry;
import app.devices.model.AdvSettingItem;
import app.devices.ui.PointsLoader;
import app.devices.ui.SettingsAdapter;
import app.logging.DiagnosticLog;
import app.network.model.NetworkStatus;
import app.util.text.concat.ConcatBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class AdvancedSettingsFragment extends BaseToolbarFragment implements
        View.OnClickListener, ResultCallback,
        LoaderManager.LoaderCallbacks<ArrayList<UrlEntry>> {
    public ImageButton mBackButton;
    public Context mContext;
    public LandingActivity mLandingActivity;
    public static final String TAG = AdvancedSettingsFragment.class.getSimpleName();
    public RecyclerView recyclerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a LandingActivity host; any other activity throws ClassCastException.
        // mContext is the application context, which the analytics calls and PointsLoader receive.
        this.mLandingActivity =  (LandingActivity)activity;
        mContext = activity.getApplicationContext();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in rootView so onActivityCreated can find its children.
        // Passing false for attachToRoot leaves attaching the view to the fragment manager.
        return rootView = inflater.inflate(R.layout.fragment_advancedsettings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AnalyticsTracker.trackScreenWithUserInfo(mContext, getString(R.string.tool_bar_adv_setings_title) + "|" + getString(R.string.wifi_settings), "WiFi", new HashMap<String, Object>());
        mLandingActivity.setBackPressListener(this);
        String strTitle = getString(R.string.tool_bar_adv_setings_title);
        Toolbar toolBar =  mLandingActivity.findViewById(R.id.tool_bar);
        // Writes the title into the toolbar's title text and returns the toolbar's title image,
        // which is hidden so that only the text shows.
        ImageView_VL imgToolBarTitle = (ImageView_VL) ConcatBuilder.setTextAndFindView(
                 toolBar.findViewById(R.id.txt_toolbar_title),
                strTitle, 0, toolBar, R.id.img_toolbar_title);
        imgToolBarTitle.setVisibility(View.GONE);
        TextView_VL txtIpAddressValue = rootView.findViewById(R.id.txt_adv_settings_ip);
        Button_VL btnRestartNetwork = rootView.findViewById(R.id.btn_adv_settings_restart);
        btnRestartNetwork.setOnClickListener(this);
        recyclerView =  rootView.findViewById(R.id.adv_settings_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The IP is filled only when the arguments hold a NetworkStatus under "networkmap_object";
        // otherwise the text keeps its layout value.
        if (mActivityArgs != null && mActivityArgs.getParcelable("networkmap_object") != null) {
            NetworkStatus netStatus = mActivityArgs.getParcelable("networkmap_object");
            txtIpAddressValue.setText(netStatus.info.lanIp);
        }

        mBackButton = mLandingActivity.getToolBar().findViewById(R.id.img_btn_back);
        mBackButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_backarrow));
        mBackButton.setVisibility(View.VISIBLE);
        // 14dp left margin for the back button
        ((ViewGroup.MarginLayoutParams) mBackButton.getLayoutParams()).leftMargin = (int) (14 * getResources().getDisplayMetrics().density);
        mBackButton.setOnClickListener(view -> resetActivityState());

        DiagnosticLog.logEvent();
        // Loader id 0 is this fragment's only loader. If one already exists, restartLoader
        // replaces it with a new PointsLoader so the list reloads; otherwise initLoader creates
        // it. In both cases onLoadFinished fills the list.
        final Loader<ArrayList<UrlEntry>> loader = LoaderManager.getInstance(this).getLoader(0);
        if (null != loader) {
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        } else {
            LoaderManager.getInstance(this).initLoader(0, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a page on top, the shared toolbar shows this page's title again.
        ((TextView_VL) mLandingActivity.getToolBar().findViewById(R.id.txt_toolbar_title)).setText(R.string.tool_bar_adv_setings_title);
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_adv_settings_restart) {
            final Fragment restartNetworkFragment = new RestartNetworkFragment();
            mLandingActivity.pushContent(restartNetworkFragment);
        }
    }

    @Override
    public void onResult(Object result) {
        // The result is cast to AdvSettingItem, the row type built in onLoadFinished; any other
        // type throws ClassCastException.
        AdvSettingItem item = (AdvSettingItem)result;
        HashMap<String, Object> dismissLinks = new HashMap<>();
        // Both link attributes carry the same "key|title" string, e.g. key "DNS" gives "DNS|"
        // followed by the screen title.
        dismissLinks.put("CustLinks", item.key + "|" + getString(R.string.tool_bar_adv_setings_title));
        dismissLinks.put("ExitLinks", item.key + "|" + getString(R.string.tool_bar_adv_setings_title));
        AnalyticsTracker.trackScreenWithUserInfo(mContext, "Advanced Settings|Settings", "WiFi",dismissLinks);
        mLandingActivity.updateBottomMenuLabel(item.value, item.key);
    }

    @Override
    public Loader<ArrayList<UrlEntry>> onCreateLoader(int id, Bundle args) {
        return new PointsLoader(mContext);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<UrlEntry>> loader, ArrayList<UrlEntry> data) {
        // A new adapter is built on each load and replaces the old one, so reloading never
        // duplicates rows.
        final ArrayList<AdvSettingItem> items = new ArrayList<>();
        for (UrlEntry entry : data) {
            items.add(new AdvSettingItem(entry.getKey(), entry.getValue()));
        }
        SettingsAdapter adapter = new SettingsAdapter(this);
        adapter.getItems().clear();
        adapter.getItems().addAll(items);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<UrlEntry>> loader) {

    }
}

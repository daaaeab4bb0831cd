/*
 * Shows a help menu of connection problems inside LandingActivity and opens a detail screen for
 * the item the user picks. onAttach stores the host activity. onViewCreated then uses it to
 * retitle the shared toolbar, lock the navigation drawer and put in a custom back button wired to
 * BackButtonListener. The menu has one generic WiFi item followed by three items whose tip text
 * depends on the account's device model, and it is handed to a HelpMeAdapter that holds this
 * fragment as its ResultCallback. onResult wraps the chosen item in a PoorConnectionInfo and
 * pushes a PoorConnectionFragment that carries it.
 */
package app.devices.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.cache.AccountEntitlements;
import app.callbacks.ResultCallback;
import app.devices.ui.HelpMeAdapter;
import app.help.HelpMeItem;
import app.devices.model.PoorConnectionInfo;
import app.payment.listener.Refreshable;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Selections come back from the adapter through onResult as HelpMeItem objects.
 */
public class HelpMeFragment extends BaseToolbarFragment implements ResultCallback {

    /**
     * The back button in the tool bar of the main activity.
     */
    public ImageButton backButton;

    /**
     * The recycler view instance that displays the help menu items.
     */
    public RecyclerView recyclerView;

    /**
     * A reference to the activity for this fragment.
     */
    public LandingActivity activity;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        // The back button is only looked up in onViewCreated, so it is null if a pause comes
        // before the view exists. Hiding it here keeps the shared toolbar from showing this
        // screen's back arrow elsewhere.
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // Brings the button back when this screen returns; it stays null until onViewCreated has
        // run at least once.
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help_me, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // landingActivity is set in onAttach, so registering this fragment as the back-press
        // listener depends on attaching first.
        landingActivity.setBackPressListener((Refreshable) this);

        // setup title on tool bar.
        String title = getString(R.string.tool_bar_conn_dev_helpme_title);
        // The toolbar belongs to the activity, not to this fragment's layout, so it is looked up
        // through activity; the text title then replaces the logo image.
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        TextView_VL toolbarTitle = toolbar.findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText(title);
        toolbarTitle.setVisibility(View.VISIBLE);
        ImageView_VL logo = toolbar.findViewById(R.id.img_toolbar_title);
        logo.setVisibility(View.GONE);

        // setup custom back button.
        activity.getDrawerToggle().setDrawerIndicatorEnabled(false);
        // Turning off the drawer indicator and home-as-up, then syncing the toggle, removes the
        // drawer icon so the custom back button is the only navigation control. The drawer is
        // locked closed so it cannot be swiped open either.
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_backarrow);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.getDrawerToggle().syncState();
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // This is the toolbar's own back button, shared with the activity, which is why onPause
        // and onResume switch its visibility.
        backButton = activity.getToolBar().findViewById(R.id.img_btn_back);
        backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_backarrow));
        // Its left margin is then set to 14 dp in pixels, for example 28 px at density 2.0; the
        // int cast drops fractions, so 14 × 2.625 = 36.75 becomes 36.
        backButton.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) backButton.getLayoutParams()).leftMargin = (int) (14 * getResources().getDisplayMetrics().density);
        // Clicks go to BackButtonListener, which calls resetActivityState on this fragment.
        backButton.setOnClickListener(new BackButtonListener(this));

        // getView() returns the layout inflated in onCreateView, the same object as the view
        // parameter.
        recyclerView = getView().findViewById(R.id.helpme_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is given this fragment so a picked item can reach onResult.
        final HelpMeAdapter adapter = new HelpMeAdapter(this);
        final List<HelpMeItem> helpMeItems = new ArrayList<>();

        // build the menu items for help me.
        helpMeItems.add(new HelpMeItem("I can\u2019t connect to WiFi from my device",
                getString(R.string.network_pt_poor_conn_tips)));

        // Only the two exact model strings get their own Internet and Ethernet tips; any other
        // value falls to default. All three branches share the same slow-Internet tip, so the list
        // always ends with four items. For example, "EMTA62-3" gives the aone variants and an
        // unknown model gives the generic ones.
        switch (AccountEntitlements.getDeviceModel(activity)) {
            case "EMTA62-3":
                helpMeItems.add(new HelpMeItem("I'm connected to WiFi, but I can't access the Internet",
                        getString(R.string.network_pt_poor_conn_tips_internet_aone)));
                helpMeItems.add(new HelpMeItem("I'm connected to WiFi, but the Internet is slow",
                        getString(R.string.network_pt_poor_conn_tips_internet_slow)));
                helpMeItems.add(new HelpMeItem("I'm connected via Ethernet, but can't access the Internet",
                        getString(R.string.network_pt_poor_conn_tips_ethernet_aone)));
                break;
            case "UBC1322BA00":
                helpMeItems.add(new HelpMeItem("I'm connected to WiFi, but I can't access the Internet",
                        getString(R.string.network_pt_poor_conn_tips_internet_ubee1322)));
                helpMeItems.add(new HelpMeItem("I'm connected to WiFi, but the Internet is slow",
                        getString(R.string.network_pt_poor_conn_tips_internet_slow)));
                helpMeItems.add(new HelpMeItem("I'm connected via Ethernet, but can't access the Internet",
                        getString(R.string.network_pt_poor_conn_tips_ethernet_ubee1322)));
                break;
            default:
                helpMeItems.add(new HelpMeItem("I'm connected to WiFi, but I can't access the Internet",
                        getString(R.string.network_pt_poor_conn_tips_internet)));
                helpMeItems.add(new HelpMeItem("I'm connected to WiFi, but the Internet is slow",
                        getString(R.string.network_pt_poor_conn_tips_internet_slow)));
                helpMeItems.add(new HelpMeItem("I'm connected via Ethernet, but can't access the Internet",
                        getString(R.string.network_pt_poor_conn_tips_ethernet)));
        }

        // update the recycler view adapter and set the adapter.
        adapter.items.clear();
        // Clearing first means the adapter holds exactly these four items, and
        // notifyDataSetChanged reports the new contents before the adapter is attached.
        adapter.items.addAll(helpMeItems);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // this.activity and the inherited landingActivity both point at the same host. The cast
        // requires a LandingActivity host, otherwise it throws ClassCastException, and
        // onViewCreated relies on both fields being set here.
        this.activity = landingActivity = (LandingActivity) activity;
    }

    /**
     * Callback for receiving a selected help me item. The selected help me item is converted to a poor connection
     * information object and shown in a new fragment.
     *
     * @param result The help me menu item object.
     */
    @Override
    public void onResult(Object result) {
        // The cast expects the adapter to pass a HelpMeItem; its title and tip are copied into the
        // parcelable info object.
        HelpMeItem selectedItem = (HelpMeItem) result;
        PoorConnectionInfo pcicObject = new PoorConnectionInfo();
        pcicObject.title = selectedItem.title;
        pcicObject.message = selectedItem.tip;

        Bundle data = new Bundle();
        // The info goes into the new fragment's arguments under "poor_conn_obj", so any reader
        // must use that same key.
        data.putParcelable("poor_conn_obj", pcicObject);

        PoorConnectionFragment instance = new PoorConnectionFragment();
        instance.setArguments(data);
        // The activity's pushContent shows the detail fragment.
        activity.pushContent(instance);
    }
}

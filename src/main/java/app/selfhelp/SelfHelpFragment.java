/*
 * Builds the self-help screen as a tab host with one tab per account service, after making sure
 * FAQ and tutorial data are cached. onActivityCreated either starts the FAQ service or goes
 * straight to loadServices. loadServices then either starts the tutorial service or calls
 * setupTabs. Service results come back as local broadcasts to statusReceiver, which resumes the
 * chain at loadServices, at setupTabs or with an error dialog. setupTabs adds the tabs, shows the
 * first tab's category fragment in a child transaction, and installs a listener that swaps the
 * category fragment and restyles the tabs on each change.
 */
package app.selfhelp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.application.LaBoxApplication;
import com.velrato.common.activities.LandingActivity;
import com.velrato.common.utils.DialogHandler;
import com.velrato.selfhelp.request.service.GetFAQsService;
import com.velrato.selfhelp.request.service.GetTutorialsService;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.core.analytics.AnalyticsTracker;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.bill.overview.WebpageDisplayer;
import app.customtabs.CustomTabsLauncher;
import app.service.model.ServiceInfo;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SelfHelpFragment extends Fragment {
    public static final String TAG = SelfHelpFragment.class.getSimpleName();
    public LandingActivity landingActivity;
    public Context context;
    public FragmentTabHost tabHost;
    /**
     * Titles are read from string resources in setupTabs and compared with tab tags, because each
     * tab's tag is its localized title; billingTabTag is the plain key passed to the category
     * fragment instead of a title.
     */
    public String tvTabTitle, internetTabTitle, phoneTabTitle, billingTabTitle, billingTabTag;

    /**
     * Maps a service key ("TV", "Phone", "Internet") to the content view id of its tab, stored as
     * a decimal string and parsed back with Integer.valueOf when the tab changes.
     */
    public HashMap<String, String> tabIndexes = new HashMap<>();
    /**
     * Handed to WebpageDisplayer in onActivityCreated.
     */
    public CustomTabsLauncher sessionStore;

    /**
     * Index of the current tab: reset to 0 in setupTabs and updated after each tab change.
     */
    public int selectedTab;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to be a LandingActivity. The application context
        // kept here is used for services, broadcasts and data lookups.
        landingActivity = (LandingActivity) activity;
        context = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selfhelp_container, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new WebpageDisplayer(getActivity(), sessionStore);
        // Switches the shared toolbar to a text title and hides its image title.
        Toolbar toolbar = (Toolbar) landingActivity.findViewById(R.id.tool_bar);
        ((TextView_VL) toolbar.findViewById(R.id.txt_toolbar_title)).setText(getString(R.string.bottom_navigation_selfhelp));
        ((TextView_VL) toolbar.findViewById(R.id.txt_toolbar_title)).setVisibility(View.VISIBLE);
        ((ImageView_VL) toolbar.findViewById(R.id.img_toolbar_title)).setVisibility(View.GONE);
        // With no cached FAQs, the FAQ service is started and loading resumes when its broadcast
        // arrives; otherwise it moves straight on to the tutorial check. Both paths show progress,
        // which is hidden later by setupTabs or showServiceError.
        if (((AppDataStore) ServiceLocator.getInstance(context)).getFaqs(context) == null) {
            landingActivity.showProgress();
            context.startService(new Intent(context, GetFAQsService.class));
        } else {
            landingActivity.showProgress();
            loadServices();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same receiver listens for both FAQ and tutorial actions; it is unregistered again in
        // onPause.
        LocalBroadcastManager.getInstance(context).registerReceiver(statusReceiver, GetFAQsService.buildIntentFilter());
        LocalBroadcastManager.getInstance(context).registerReceiver(statusReceiver, GetTutorialsService.createFilter());
    }

    /**
     * Dispatches service results. Any FAQ outcome, success or not, continues to loadServices, and
     * tutorial success builds the tabs. The three tutorial failure actions go to showServiceError
     * with the broadcast's status_message extra. Actions are compared ignoring case, and a null
     * action is ignored.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String message = intent.getStringExtra("status_message");
            if (action != null) {
                if (action.equalsIgnoreCase(GetFAQsService.successAction) || action.equalsIgnoreCase(GetFAQsService.failureAction) ||
                        action.equalsIgnoreCase(GetFAQsService.apiUnavailableAction) ||
                        action.equalsIgnoreCase(GetFAQsService.blUnavailableAction)) {
                    handleFaqStatus(SelfHelpFragment.this);
                } else if (action.equalsIgnoreCase(GetTutorialsService.apiSuccessAction)) {
                    handleTutorialStatus(SelfHelpFragment.this);
                } else if (action.equalsIgnoreCase(GetTutorialsService.apiFailureAction)) {
                    showServiceError(SelfHelpFragment.this, message);
                } else if (action.equalsIgnoreCase(GetTutorialsService.apiUnavailableAction)) {
                    showServiceError(SelfHelpFragment.this, message);
                } else if (action.equalsIgnoreCase(GetTutorialsService.blUnavailableAction)) {
                    showServiceError(SelfHelpFragment.this, message);
                }
            }
        }
    };

    /**
     * Decides whether tutorials must be fetched before the tabs are built. If tutorials are
     * cached, or the service list is null, tabs are built at once. Otherwise the tutorial service
     * is started for "InternetSupportApp", unless the account is entitled and has exactly one
     * service that is not TV or Phone.
     */
    public final void loadServices() {
        if (((AppDataStore) ServiceLocator.getInstance(context)).getTutorials(context) == null) {
            ArrayList<ServiceInfo> services = AccountEntitlements.getServices(getContext());
            if (services != null) {
                // showAlways becomes true only when an entitled account has a TV or Phone service,
                // matched ignoring case.
                boolean showAlways = false;
                if (AccountEntitlements.hasEntitlement(context)) {
                    for (ServiceInfo serviceInfo : services) {
                        if (serviceInfo.getServiceName().equalsIgnoreCase("TV") || serviceInfo.getServiceName().equalsIgnoreCase("Phone")) {
                            showAlways = true;
                            break;
                        }
                    }
                }
                if (AccountEntitlements.hasEntitlement(context)) {
                    // Example: an entitled account with only an Internet service skips the fetch
                    // and builds tabs. One with only TV, or with two services, starts the tutorial
                    // service.
                    if (services.size() == 1 && !showAlways) {
                        setupTabs();
                        return;
                    }
                }
                // The return leaves setupTabs to the tutorial broadcast handled by statusReceiver.
                context.startService(new Intent(context, GetTutorialsService.class).putExtra("service_type", "InternetSupportApp"));
                return;
            } else {
                setupTabs();
            }
        } else {
            setupTabs();
        }
    }

    /**
     * Builds the tab host from the account's services and shows the first tab's content. It is
     * reached from loadServices, from the tutorial success broadcast and from showServiceError,
     * and in each case it hides the progress indicator first.
     */
    public final void setupTabs() {
        landingActivity.hideProgress();
        // Stays "Tv" only if there is no service to iterate; otherwise it becomes the current
        // tab's tag after the first service.
        String selectedTabName = "Tv";
        tvTabTitle = getString(R.string.Selfhelp_tv);
        internetTabTitle = getString(R.string.Selfhelp_InternetWIFI);
        phoneTabTitle = getString(R.string.Selfhelp_Phone);
        billingTabTitle = getString(R.string.Selfhelp_Billing_account);
        billingTabTag = "Billing";
        ArrayList<ServiceInfo> services = AccountEntitlements.getServices(getContext());
        // setup must run before any addTab; android.R.id.tabcontent is the container the host uses
        // for tab content.
        tabHost = (FragmentTabHost) getView().findViewById(R.id.tabHost);
        tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        // With no service list, the host is set up but left empty, and no change listener is
        // attached.
        if (services == null) {
            DiagnosticLog.logEvent();
            return;
        }
        // When the TV service (matched against the ms_tv string) comes first and Internet second,
        // the two are swapped so Internet is the first tab; for example [TV, Internet, Phone]
        // becomes [Internet, TV, Phone].
        if(services.size()>1){
            if(services.get(0).getServiceName().equalsIgnoreCase(getString(R.string.ms_tv)) && services.get(1).getServiceName().equalsIgnoreCase("Internet"))
            {
              Collections.swap(services,0,1);
            }
        }
        DiagnosticLog.logEvent();
        // Positions 0, 1 and 2 map to content ids htab1, htab2 and htab3; any later position falls
        // back to htab1.
        for (int i = 0; i < services.size(); i++) {
            int selectedTabId = R.id.htab1;
            if (i == 1) {
                selectedTabId = R.id.htab2;
            } else if (i == 2) {
                selectedTabId = R.id.htab3;
            }
            // The switch matches exact, case-sensitive names. Any other service gets no tab but
            // still uses up its position's content id.
            switch (services.get(i).getServiceName()) {
                case "TV":
                    tabHost.addTab(createTabSpec(R.string.Selfhelp_tv, selectedTabId));
                    tabIndexes.put("TV", String.valueOf(selectedTabId));
                    break;
                case "Phone":
                    tabHost.addTab(createTabSpec(R.string.Selfhelp_Phone, selectedTabId));
                    tabIndexes.put("Phone", String.valueOf(selectedTabId));
                    break;
                case "Internet":
                    tabHost.addTab(createTabSpec(R.string.Selfhelp_InternetWIFI, selectedTabId));
                    tabIndexes.put("Internet", String.valueOf(selectedTabId));
                    break;
                default:
                    break;
            }
            // After the first iteration the current tab is the first tab added, so its tag, a
            // localized title, becomes the initial selection.
            if (i == 0) {
                selectedTabName = tabHost.getCurrentTabTag();
            }
        }
        selectedTab = 0;
        tabHost.setCurrentTab(selectedTab);
        updateTabStyles(tabHost);
        tabHost.setVisibility(View.VISIBLE);
        // Maps the key "Internet" to its display title so it can be compared with internetTabTitle
        // below.
        if (selectedTabName.equalsIgnoreCase("Internet")) {
            selectedTabName = getString(R.string.Selfhelp_InternetWIFI);
        }
        // The initial fragment always goes into htab1, the first position's content id. A tag that
        // matches no known title falls back to the Billing category.
        if (!(tabHost == null) && !TextUtils.isEmpty(tabHost.getCurrentTabTag())) {
            if (tvTabTitle.equals(selectedTabName)) {
                showTabFragment(R.id.htab1, createTabFragment(tvTabTitle), "TV");
            } else if (internetTabTitle.equals(selectedTabName)) {
                showTabFragment(R.id.htab1, createTabFragment(internetTabTitle), "Internet");
            } else if (phoneTabTitle.equals(selectedTabName)) {
                showTabFragment(R.id.htab1, createTabFragment(phoneTabTitle), "Phone");
            } else {
                showTabFragment(R.id.htab1, createTabFragment(billingTabTag), "Billing");
            }
        }
        // The listener is attached after the initial fragment is shown, so the setCurrentTab call
        // above does not reach it. On each change it looks up the tab's content id in tabIndexes,
        // attaches a fresh category fragment and restyles the tabs.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (tvTabTitle.equalsIgnoreCase(tabId)) {
                    showTabFragment(Integer.valueOf(tabIndexes.get(tabId)), createTabFragment(tvTabTitle), "TV");
                } else if (internetTabTitle.equalsIgnoreCase(tabId)) {
                    showTabFragment(Integer.valueOf(tabIndexes.get(getString(R.string.Selfhelp_Internet))), createTabFragment(internetTabTitle), "Internet");
                } else if (phoneTabTitle.equalsIgnoreCase(tabId)) {
                    showTabFragment(Integer.valueOf(tabIndexes.get(tabId)), createTabFragment(phoneTabTitle), "Phone");
                } else if (billingTabTitle.equalsIgnoreCase(tabId)) {
                    showTabFragment(Integer.valueOf(tabIndexes.get(tabId)), createTabFragment(billingTabTag), "Billing");
                }
                updateTabStyles(tabHost);
                selectedTab = tabHost.getCurrentTab();
            }
        });
    }

    /**
     * Static entry points used by the receiver: a tutorial result builds the tabs, and an FAQ
     * result re-runs the service check.
     */
    public static void handleTutorialStatus(SelfHelpFragment fragment) {
        fragment.setupTabs();
    }

    public static void handleFaqStatus(SelfHelpFragment fragment) {
        fragment.loadServices();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onStart; broadcasts sent while the receiver is
        // unregistered do not reach this fragment.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(statusReceiver);
    }

    /**
     * Shows a tutorial error only while no FAQs are cached; if FAQs exist, the tabs are built
     * anyway. A null or empty message hides the progress indicator and shows nothing.
     */
    public static void showServiceError(SelfHelpFragment fragment, final String message) {
        if (((AppDataStore) ServiceLocator.getInstance(fragment.context)).getFaqs(fragment.context) == null) {
            fragment.landingActivity.hideProgress();
            if (message != null && !TextUtils.isEmpty(message)) {
                String messageToShow = message;
                // One connection message is reworded before display; any other message is shown as
                // received.
                if(message.equalsIgnoreCase("Connection could not be established. Please try again later."))
                    messageToShow="Network could not be detected. Please try again later.";
                fragment.landingActivity.hideProgress();
                DialogHandler.showButtonDialog(fragment.getFragmentManager(), TAG, null,
                        messageToShow, new int[]{R.string.dlg_btn_txt_ok});
            }
        } else {
            fragment.setupTabs();
        }
    }

    /**
     * Each call returns a new SelfHelpCategoryFragment whose EXTRA_TITLE argument is the tab
     * title, or "Billing" for the billing tab.
     */
    public final Fragment createTabFragment(String tabTitle) {
        Fragment selfHelpCategoryFragment = new SelfHelpCategoryFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_TITLE", tabTitle);
        selfHelpCategoryFragment.setArguments(args);
        return selfHelpCategoryFragment;
    }

    /**
     * Replaces the content of view id with the fragment in a child transaction and records a
     * screen view named tabTitle under "SelfHelp". Nothing happens when the fragment has no
     * activity or the app is not in the foreground. Any exception from the transaction is printed
     * and swallowed.
     */
    public final void showTabFragment(int id, Fragment fragment, String tabTitle) {
        DiagnosticLog.logEvent();
        try {
            if (getActivity() != null) {
                if (LaBoxApplication.isAppInForeground(context)) {
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.replace(id, fragment);
                    fragmentTransaction.commit();
                    AnalyticsTracker.trackScreen(context,tabTitle,"SelfHelp");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The localized title serves as both the tab's tag and its indicator text, which is why tab
     * changes and the initial selection compare tags with title strings.
     */
    public final TabHost.TabSpec createTabSpec(int tabTitle, int tabContentId) {
        String tabTitleStr = getActivity().getResources().getString(tabTitle);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitleStr);
        View v = getActivity().getLayoutInflater().inflate(R.layout.search_tab_indicator, tabHost.getTabWidget(), false);
        ((TextView)v.findViewById(android.R.id.title)).setText(tabTitleStr);
        return tabSpec.setIndicator(v).setContent(tabContentId);
    }

    /**
     * Resets every tab to the unselected look, then gives the current tab a background chosen by
     * tab count and position. A lone tab is rounded on both sides, end tabs get left or right
     * corners, and middle tabs get the divider drawable. With more than four tabs the current tab
     * keeps the unselected background, though its text style still changes.
     */
    public final void updateTabStyles(TabHost tabs) {
        for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {
            tabs.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_background_unselected);
            ((TextView) tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).setTextColor(getResources().getColor(R.color.view_bill_title_txt_color));
            ((TextView) tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_title_txt_14sp));
        }
        switch (tabs.getTabWidget().getChildCount()) {
            case 1:
                tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundResource(R.drawable.tab_both_corner_bg_selected);
                break;
            case 2:
                switch (tabs.getCurrentTab()) {
                    case 0:
                        tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundResource(R.drawable.tab_left_corner_bg_selected);
                        break;
                    case 1:
                        tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundResource(R.drawable.tab_right_corner_bg_selected);
                        break;
                }
                break;
            case 3:
                switch (tabs.getCurrentTab()) {
                    case 0:
                        tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundResource(R.drawable.tab_left_corner_bg_selected);
                        break;
                    case 1:
                        tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundResource(R.drawable.tab_divider_green);
                        break;
                    case 2:
                        tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundResource(R.drawable.tab_right_corner_bg_selected);
                        break;
                }
                break;
            case 4:
                switch (tabs.getCurrentTab()) {
                    case 0:
                        tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundResource(R.drawable.tab_left_corner_bg_selected);
                        break;
                    case 1:
                        tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundResource(R.drawable.tab_divider_green);
                        break;
                    case 2:
                        tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundResource(R.drawable.tab_divider_green);
                        break;
                    case 3:
                        tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).setBackgroundResource(R.drawable.tab_right_corner_bg_selected);
                        break;
                }
                break;
        }
        // Guards getChildAt(getCurrentTab()) against an empty tab widget.
        if (tabs.getTabWidget().getChildCount() > 0) {
            ((TextView) tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).findViewById(android.R.id.title)).setTextColor(getResources().getColor(R.color.colorPrimaryText));
            ((TextView) tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).findViewById(android.R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_title_txt_14sp));
        }
    }
}

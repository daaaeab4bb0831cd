/*
 * Shows the results of one search in a five-tab TabHost, where each tab's content is a child
 * SearchResultsFragment built from the search key, query, tab title and tab index.
 * onActivityCreated reads the fragment arguments, writes the "Results for" header, builds and
 * styles the tabs, shows the first tab's content, then starts the search through
 * SearchResultService and passes the key to the host SearchActivity. Results come back as local
 * broadcasts to searchBR, which is registered in onResume and unregistered in onPause. On success
 * it restyles the tabs and reloads the current tab's content. showSelectedTabContent both commits
 * a child fragment and installs the tab-change listener that swaps in a new child whenever the
 * user picks another tab.
 */
package app.search.results;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.search.SearchActivity;
import com.velrato.search.service.SearchResultService;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import app.account.cache.AccountEntitlements;
import app.logging.DiagnosticLog;

public class SearchResultsFragment2 extends Fragment {

    public static final String TAG = SearchResultsFragment2.class.getSimpleName();

    /**
     * Read from the "SearchQuery" argument and copied into every child fragment's bundle.
     */
    public String searchQuery;

    /**
     * Loaded from string resources in onActivityCreated; the tab listener matches these against
     * tab tags, which createTabSpec sets from the same resources.
     */
    public String allTabTitle;
    /**
     * Holds the bundle from the latest createTabFragment call and is replaced on each call.
     */
    public Bundle bundle;
    /**
     * Read from the "SearchKey" argument; stays null when there are no arguments.
     */
    public String searchKey;

    public String tvTabTitle;

    public String phoneTabTitle;

    public String internetTabTitle;

    public String accountBillingTabTitle;

    /**
     * Set in onAttach and cast to SearchActivity for progress and search-text calls, so the host
     * activity must be a SearchActivity or a ClassCastException follows.
     */
    public AppCompatActivity mCompactActitity;

    public TextView_VL resultForSearchText;

    public TabHost tabHost;

    /**
     * Set to 0 when the tabs are built, and updated after each tab change.
     */
    public int currentTabIndex;

    /**
     * Keeps onResume and onPause from registering or unregistering searchBR twice.
     */
    public boolean receiverRegistered;

    /**
     * The application context, kept so the search call is not bound to the activity's lifetime.
     */
    public Context mContext;

    /**
     * Hides the activity's progress on both the success and the failure action; any other action
     * that passes the filter is ignored.
     */
    public BroadcastReceiver searchBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String stringExtra = intent.getStringExtra("status_message");
            String str = TAG;
            StringBuilder sb = new StringBuilder();
            sb.append("Search Result Receiver -- ");
            sb.append(action);

            if (action.equalsIgnoreCase(SearchResultService.successAction)) {
                ((SearchActivity) mCompactActitity).hideProgress();
                // reselect the current tab, then restyle the tabs and reload its content
                int currentTab = tabHost.getCurrentTab();
                tabHost.setCurrentTab(currentTab);
                styleTabs(tabHost);

                // Commits a fresh child fragment and reinstalls the tab listener, so the tab that
                // was showing gets content built after the search finished.
                showSelectedTabContent();

            } else if (action.equalsIgnoreCase(SearchResultService.failureAction)) {
                ((SearchActivity) mCompactActitity).hideProgress();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept for the SearchActivity casts, and its application context is kept
        // for starting the search.
        mCompactActitity = (AppCompatActivity) activity;
        mContext = activity.getApplicationContext();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onCreateView, so getView() below returns the inflated
        // search_results_fragment layout.
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {

            searchKey = getArguments().getString("SearchKey");
            searchQuery = getArguments().getString("SearchQuery");
            String argumentsMessage = "searchText " + searchKey;

        }


        resultForSearchText = (TextView_VL) getView().findViewById(R.id.result_for_search);


        String searchedMessage = "searchedstring " + searchKey;
        DiagnosticLog.logEvent();
        allTabTitle = getString(R.string.all_tab);
        tvTabTitle = getString(R.string.tv_tab);
        phoneTabTitle = getString(R.string.phone_tab);
        internetTabTitle = getString(R.string.internet_tab);
        accountBillingTabTitle = getString(R.string.account_billing_tab);

        // htmlEncode escapes markup in the user's key before it goes inside the bold tag; for
        // example "a<b" is shown as literal text, not parsed. String.valueOf turns a null key into
        // the text "null".
        resultForSearchText.setText(Html.fromHtml("Results for" + " " + "<b>" + TextUtils.htmlEncode(String.valueOf(searchKey)) + "</b>"));
        resultForSearchText.setMaxLines(2);
        resultForSearchText.setEllipsize(TextUtils.TruncateAt.END);

        this.tabHost = (TabHost) getView().findViewById(R.id.search_tabHost);
        // A TabHost found by id needs setup() before addTab can be called.
        this.tabHost.setup();

        // The tabs are added in a fixed order, so their indices 0 to 4 match the cases in
        // styleTabs.
        this.tabHost.addTab(createTabSpec(R.string.all_tab, R.id.search_result_tab1));
        this.tabHost.addTab(createTabSpec(R.string.tv_tab, R.id.search_result_tab2));
        this.tabHost.addTab(createTabSpec(R.string.phone_tab, R.id.search_result_tab3));
        this.tabHost.addTab(createTabSpec(R.string.internet_tab, R.id.search_result_tab4));
        this.tabHost.addTab(createTabSpec(R.string.account_billing_tab, R.id.search_result_tab5));
        this.currentTabIndex = 0;
        // Tab 0 is selected before styleTabs runs, so the first tab gets the selected look.
        this.tabHost.setCurrentTab(this.currentTabIndex);
        styleTabs(this.tabHost);
        showSelectedTabContent();

        Context context = mContext;
        // The results arrive later as a broadcast that searchBR handles; this call starts the
        // search and does not return them.
        SearchResultService.startSearch(context, searchKey, AccountEntitlements.getApiKey(context));
        ((SearchActivity) mCompactActitity).setSearchText(searchKey);
    }

    /**
     * Uses the resource string id both as the tab's tag and as its indicator text, and uses id2 as
     * the content view. The tag is what onTabChanged later receives and compares.
     */
    public final TabHost.TabSpec createTabSpec(int id, int id2) {
        String string = getActivity().getResources().getString(id);
        TabHost.TabSpec newTabSpec = this.tabHost.newTabSpec(string);
        TabHost tabHost = this.tabHost;
        // attachToRoot is false because the TabHost adds the indicator view itself when the tab is
        // added.
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.sh_tab_indicator, tabHost.getTabWidget(), false);
        ((TextView) inflate.findViewById(16908310)).setText(string);
        return newTabSpec.setIndicator(inflate).setContent(id2);
    }



    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is not attached here; the fragment manager adds it to viewGroup.
        return layoutInflater.inflate(R.layout.search_results_fragment, viewGroup, false);
    }

    /**
     * Builds a new child with the arguments "SearchKey", "SearchTab", "SearchTabIndex" and
     * "SearchQuery". num must be non-null because it is unboxed.
     */
    public final Fragment createTabFragment(String str, Integer num) {
        SearchResultsFragment searchResultsFragment = new SearchResultsFragment();
        this.bundle = new Bundle();
        this.bundle.putString("SearchKey", this.searchKey);
        this.bundle.putString("SearchTab", str);
        this.bundle.putInt("SearchTabIndex", num.intValue());
        this.bundle.putString("SearchQuery", this.searchQuery);
        searchResultsFragment.setArguments(this.bundle);
        return searchResultsFragment;
    }

    /**
     * First resets every indicator to the unselected background, text color, typeface and size.
     * Then it picks the selected background by position: the left-corner drawable for 0, the green
     * divider for 1 to 3, and the right-corner drawable for 4. Any other index keeps the
     * unselected background.
     */
    public final void styleTabs(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_background_unselected);
            TextView textView = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(16908310);
            textView.setTextColor(getResources().getColor(R.color.view_bill_title_txt_color));
            textView.setTypeface(Typeface.DEFAULT);
            // getDimension already returns pixels, so the size is set in px to avoid scaling it
            // twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_title_txt_14sp));
        }
        switch (tabHost.getCurrentTab()) {
            case 0:
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_left_corner_bg_selected);
                break;
            case 1:
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_divider_green);
                break;
            case 2:
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_divider_green);
                break;
            case 3:
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_divider_green);
                break;
            case 4:
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_right_corner_bg_selected);
                break;


        }

        // The selected tab keeps the same typeface and size and differs only in text color.
        TextView textView2 = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(16908310);
        textView2.setTextColor(getResources().getColor(R.color.colorPrimaryText));
        textView2.setTypeface(Typeface.DEFAULT);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_title_txt_14sp));
    }

    @Override
    public void onPause() {
        super.onPause();
        DiagnosticLog.logEvent();

        if (this.receiverRegistered) {
            // Uses the same application-context LocalBroadcastManager instance as onResume, so the
            // same receiver object is removed.
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(this.searchBR);
            this.receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DiagnosticLog.logEvent();

        if (!this.receiverRegistered) {
            // The filter comes from SearchResultService, so only its actions reach searchBR.
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(this.searchBR, SearchResultService.buildIntentFilter());
            this.receiverRegistered = true;
        }
    }

    /**
     * Puts a child into the search_result_tab1 container, using the "all" title and the current
     * tab index. The listener set afterward replaces any listener set by an earlier call.
     */
    public final void showSelectedTabContent() {
        Fragment tabFragment = createTabFragment(this.allTabTitle, Integer.valueOf(this.tabHost.getCurrentTab()));
        FragmentTransaction beginTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.search_result_tab1, tabFragment);
        beginTransaction.commit();
        this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String str) {
                Fragment tabFragment;
                String tabMessage = "Tab Id - " + str;
                if (allTabTitle.equalsIgnoreCase(str)) {
                    String str2 = TAG;


                    String str3 = "TAB_1_TITLE " + str;
                    tabFragment = createTabFragment(allTabTitle, Integer.valueOf(tabHost.getCurrentTab()));
                    FragmentTransaction beginTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    beginTransaction.replace(R.id.search_result_tab1, tabFragment);
                    beginTransaction.commit();
                } else if (tvTabTitle.equalsIgnoreCase(str)) {
                    String str4 = TAG;
                    String str5 = "TAB_2_TITLE " + str;
                    tabFragment = createTabFragment(tvTabTitle, Integer.valueOf(tabHost.getCurrentTab()));
                    FragmentTransaction beginTransaction2 = getActivity().getSupportFragmentManager().beginTransaction();
                    beginTransaction2.replace(R.id.search_result_tab2, tabFragment);
                    beginTransaction2.commit();
                } else if (phoneTabTitle.equalsIgnoreCase(str)) {
                    String str6 = TAG;
                    String str7 = "TAB_3_TITLE " + str;
                    tabFragment = createTabFragment(phoneTabTitle, Integer.valueOf(tabHost.getCurrentTab()));
                    FragmentTransaction beginTransaction3 = getActivity().getSupportFragmentManager().beginTransaction();
                    beginTransaction3.replace(R.id.search_result_tab3, tabFragment);
                    beginTransaction3.commit();
                } else if (internetTabTitle.equalsIgnoreCase(str)) {
                    String str8 = TAG;
                    String str9 = "TAB_4_TITLE " + str;
                    tabFragment = createTabFragment(internetTabTitle, Integer.valueOf(tabHost.getCurrentTab()));
                    FragmentTransaction beginTransaction4 = getActivity().getSupportFragmentManager().beginTransaction();
                    beginTransaction4.replace(R.id.search_result_tab4, tabFragment);
                    beginTransaction4.commit();
                } else if (accountBillingTabTitle.equalsIgnoreCase(str)) {
                    String str10 = TAG;
                    String str11 = "TAB_5_TITLE " + str;
                    // This tab passes the account_billing_search_tab string as the child's
                    // "SearchTab" value instead of its display title.
                    tabFragment = createTabFragment(getString(R.string.account_billing_search_tab), Integer.valueOf(tabHost.getCurrentTab()));
                    FragmentTransaction beginTransaction5 = getActivity().getSupportFragmentManager().beginTransaction();
                    beginTransaction5.replace(R.id.search_result_tab5, tabFragment);
                    beginTransaction5.commit();
                }
                styleTabs(tabHost);
                // Read after the change, so the index belongs to the tab that was just selected.
                currentTabIndex = tabHost.getCurrentTab();
            }
        });
    }
}

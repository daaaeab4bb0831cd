/*
 * Shows one search tab's results. On attach it keeps the host activity, the context and the stored
 * username. Once the activity exists, it reads its arguments (search key, tab label, tab index),
 * finds its views, hides the help, do-it-now and tips cards, and starts loader 0. The loaded list
 * reaches onLoadFinished, which calls showTabResults to pick the tab's titles, bind the adapter or
 * show the no-results text, and then reveal the cards. Clicks on the more-results button and the
 * card options open configured URLs through the host SearchActivity, or go back to the landing
 * screen.
 */
package app.search.results;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.account.cache.ConfigHelper;
import app.bill.overview.WebpageDisplayer;
import app.customtabs.CustomTabsLauncher;
import app.logging.DiagnosticLog;
import app.payment.listener.PaymentHandler;
import app.prefs.store.AppPrefs;
import app.search.SearchResultAdapter;
import app.search.loader.SearchResultsLoader;
import app.search.model.SearchResult;

import com.velrato.common.activities.LandingActivity;
import com.velrato.search.SearchActivity;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.ExpandableHeightListView;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

public class SearchResultsFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<SearchResult>>, SearchResultAdapter.Listener, View.OnClickListener {

    public static final String TAG = SearchResultsFragment.class.getSimpleName();

    /**
     * Latest list from the loader. onClick uses its size to choose between the more-results and
     * top-results URLs. onActivityCreated sets it to an empty list, and onLoadFinished swaps null
     * for an empty list.
     */
    public ArrayList<SearchResult> results;

    public CustomTabsLauncher statusListener;
    /**
     * searchSource holds the stored username from onAttach and is passed to the loader. searchTab
     * is the tab label from the arguments and picks the branch in showTabResults.
     */
    public String searchKey, searchTab, searchSource;
    public ExpandableHeightListView resultsList;
    public TextView_VL noResultsText;
    public TextView_VL listTitleText;
    public CardView helpCard, doItNowCard, tipsCard;
    public LinearLayout helpCardViewButton;
    public Button_VL moreResultsButton;
    public SearchResultAdapter resultsAdapter;
    /**
     * Localized tab labels loaded in onActivityCreated. showTabResults compares searchTab against
     * them without regard to case.
     */
    public String allTabLabel, tvTabLabel, phoneTabLabel, internetTabLabel, accountTabLabel;
    public TextView_VL billPaymentOption, hotspotOption, parentalControlOption;
    /**
     * Tab index from the arguments. onClick maps 0 to 4 to the all, TV, phone, internet and
     * account URL keys; any other value opens nothing.
     */
    public int tabIndex;
    /**
     * Host activity, cast in onAttach and passed to each new SearchResultAdapter.
     */
    public AppCompatActivity activity;
    public Context context;


    public SearchResultsFragment() {

    }

    /**
     * Returns null while the fragment is detached, just as getActivity does.
     */
    public androidx.fragment.app.FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        DiagnosticLog.logEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        DiagnosticLog.logEvent();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        return v;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes an AppCompatActivity host; any other host throws ClassCastException
        // here.
        activity = (AppCompatActivity) context;
        this.context = context;
        // The stored username becomes searchSource, which onCreateLoader passes as the loader's
        // second argument.
        searchSource = AppPrefs.getUsername(this.context);

        DiagnosticLog.logEvent();

        if (context instanceof PaymentHandler) {
            PaymentHandler paymentHandler = (PaymentHandler) context;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are optional. Without them searchKey and searchTab stay null and tabIndex
        // stays 0. showTabResults then matches no tab, so the cards stay hidden and nothing is
        // bound.
        Bundle b = this.getArguments();
        if (b != null) {
            searchKey = b.getString("SearchKey");

            try {
                URLEncoder.encode(searchKey, "UTF-8");

            } catch (Exception e) {
                e.getMessage();
                DiagnosticLog.logError();
            }

            searchTab = b.getString("SearchTab");
            String searchQuery = b.getString("SearchQuery");
            // Bundle.getInt returns 0 when the key is absent, and onClick treats 0 as the
            // all-results tab.
            tabIndex = b.getInt("SearchTabIndex");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("searchText & searchTab ").append(searchKey)
                    .append(" & ").append(searchTab);

        }

        new WebpageDisplayer(getActivity(), statusListener);

        // getView is non-null here because onCreateView has already returned. Each id must exist
        // in fragment_search, or the later setOnClickListener and setVisibility calls throw
        // NullPointerException.
        helpCard = getView().findViewById(R.id.search_help_card);
        doItNowCard = getView().findViewById(R.id.search_do_it_now_card);
        billPaymentOption = getView().findViewById(R.id.bill_payment_option);
        hotspotOption = getView().findViewById(R.id.optimum_hotspot);
        parentalControlOption = getView().findViewById(R.id.parental_control);
        billPaymentOption.setOnClickListener(this);
        hotspotOption.setOnClickListener(this);
        parentalControlOption.setOnClickListener(this);
        tipsCard = getView().findViewById(R.id.search_tips_card);
        helpCardViewButton = getView().findViewById(R.id.help_card_view_btn);
        resultsList = getView().findViewById(R.id.all_items_list);
        noResultsText = getView().findViewById(R.id.search_no_result_txt);
        listTitleText = getView().findViewById(R.id.search_tv_list_title);
        moreResultsButton = getView().findViewById(R.id.btn_more_results);
        moreResultsButton.setOnClickListener(this);
        // Labels are read once per view creation and must be ready before showTabResults runs from
        // onLoadFinished.
        allTabLabel = getString(R.string.all_tab);
        tvTabLabel = getString(R.string.tv_tab);
        phoneTabLabel = getString(R.string.phone_tab);
        internetTabLabel = getString(R.string.internet_tab);
        accountTabLabel = getString(R.string.account_billing_tab);
        // Cards start hidden and appear only after showTabResults matches a tab.
        hideCards();
        // An empty list before the first load means a click on the more-results button takes the
        // top-results branch.
        results = new ArrayList<>();
        DiagnosticLog.logEvent();
        // Restart the loader if one already exists, otherwise create it
        if (LoaderManager.getInstance(this).getLoader(0) != null) {
            // restartLoader drops the old loader and its cached list, then calls onCreateLoader
            // again, so the current searchTab is queried afresh. initLoader would instead hand
            // back an existing loader's data.
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        } else {
            LoaderManager.getInstance(this).initLoader(0, null, this);
        }

    }

    /**
     * Hides all three cards. Used both on setup and before each tab redraw.
     */
    public final void hideCards() {
        helpCard.setVisibility(View.GONE);
        doItNowCard.setVisibility(View.GONE);
        tipsCard.setVisibility(View.GONE);
    }

    public final void showCards() {
        helpCard.setVisibility(View.VISIBLE);
        doItNowCard.setVisibility(View.VISIBLE);
        tipsCard.setVisibility(View.VISIBLE);
    }

    @Override
    public Loader<ArrayList<SearchResult>> onCreateLoader(int i, Bundle bundle) {
        DiagnosticLog.logEvent();
        // The loader id and bundle are ignored. The loader gets the context and searchSource from
        // onAttach and the searchTab from the arguments.
        return new SearchResultsLoader(context, searchSource, searchTab);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<SearchResult>> loader, ArrayList<SearchResult> _results) {
        this.results = _results;
        DiagnosticLog.logEvent();
        // Both branches call showTabResults; a null list is first replaced by an empty one, so the
        // no-results state shows and onClick takes the top-results branch.
        if (this.results != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("onLoadFinished -- ").append(this.results.size()).toString();
            showTabResults(searchTab, this.results);
        } else {
            this.results = new ArrayList<>();
            showTabResults(searchTab, this.results);
        }

    }

    @Override
    public void onLoaderReset(Loader<ArrayList<SearchResult>> loader) {

    }


    /**
     * Picks the header title, the more-results text and the empty-case button text by matching
     * searchTab against the localized labels without regard to case. For example, if tv_tab
     * resolves to "TV", a searchTab of "tv" takes the second branch. Each branch hides the cards,
     * sets the headers, shows the list, then shows the cards again. A label that matches no branch
     * leaves the views untouched and the cards hidden.
     */
    public final void showTabResults(String searchTab, ArrayList<SearchResult> results) {
        if (allTabLabel.equalsIgnoreCase(searchTab)) {
            String TAB_1_TITLE = "TAB_1_TITLE " + searchTab;
            DiagnosticLog.logEvent();
            hideCards();
            // setHeaderTexts puts the more-results text on the button, and showResultList
            // overwrites it with the top-results text when the list is empty.
            setHeaderTexts(getString(R.string.search_all_list_title), getString(R.string.more_results));
            showResultList(results, getResources().getString(R.string.more_results),
                    getResources().getString(R.string.view_all_top_results));
            showCards();

        } else if (tvTabLabel.equalsIgnoreCase(searchTab)) {
            String TAB_2_TITLE = "TAB_2_TITLE " + searchTab;
            DiagnosticLog.logEvent();
            hideCards();
            setHeaderTexts(getString(R.string.search_tv_list_title), getString(R.string.more_tv_results));
            showResultList(results, getResources().getString(R.string.more_tv_results),
                    getResources().getString(R.string.view_top_tv_results));
            showCards();

        } else if (phoneTabLabel.equalsIgnoreCase(searchTab)) {
            String TAB_3_TITLE = "TAB_3_TITLE " + searchTab;
            DiagnosticLog.logEvent();
            hideCards();
            setHeaderTexts(getResources().getString(R.string.search_phone_list_title), getString(R.string.more_phone_results));
            showResultList(results, getResources().getString(R.string.more_phone_results),
                    getResources().getString(R.string.view_top_phone_results));
            showCards();
        } else if (internetTabLabel.equalsIgnoreCase(searchTab)) {
            String TAB_4_TITLE = "TAB_4_TITLE " + searchTab;
            DiagnosticLog.logEvent();
            hideCards();
            setHeaderTexts(getString(R.string.search_internet_list_title), getString(R.string.more_internet_results));
            showResultList(results, getResources().getString(R.string.more_internet_results),
                    getResources().getString(R.string.view_top_internet_results));
            showCards();
        } else if (accountTabLabel.equalsIgnoreCase(searchTab) ||
                getString(R.string.account_billing_search_tab).equalsIgnoreCase(searchTab)) {
            String TAB_5_TITLE = "TAB_5_TITLE " + searchTab;
            DiagnosticLog.logEvent();
            hideCards();
            setHeaderTexts(getString(R.string.search_account_list_title), getString(R.string.more_account_results));
            showResultList(results, getResources().getString(R.string.more_account_results),
                    getResources().getString(R.string.view_top_account_results));
            showCards();
        }
    }

    /**
     * Sets the list title and the more-results button text together. showResultList may then
     * replace the button text.
     */
    public final void setHeaderTexts(String searchTitle, String moreResultsText) {
        listTitleText.setText(searchTitle);
        moreResultsButton.setText(moreResultsText);
    }


    /**
     * Updates the more results button title as well as handling the 'no results' task
     *
     * @param searchResultList This is the list/collection of results we are checking
     */
    public final void showResultList(ArrayList<SearchResult> searchResultList, String moreResultsButton, String noResultsButton) {
        // Null and empty lists get the same handling: the no-results text replaces the list and
        // the button shows the top-results text. In every case the help card button is made
        // visible.
        if (searchResultList != null) {
            if (searchResultList.size() > 0) {

                helpCardViewButton.setVisibility(View.VISIBLE);

                // A fresh adapter is built on every call, with this fragment as its listener and
                // the current searchKey, so results from an earlier load are not reused.
                resultsAdapter = new SearchResultAdapter(getActivity().getApplicationContext(), activity, searchResultList, this, searchKey);
                resultsAdapter.notifyDataSetChanged();
                resultsList.setAdapter(resultsAdapter);
                resultsList.setExpanded(true);
                this.moreResultsButton.setText(moreResultsButton);
                noResultsText.setVisibility(View.GONE);
                resultsList.setVisibility(View.VISIBLE);
            } else {
                noResultsText.setVisibility(View.VISIBLE);
                resultsList.setVisibility(View.GONE);
                helpCardViewButton.setVisibility(View.VISIBLE);
                this.moreResultsButton.setText(noResultsButton);
            }
        } else {
            noResultsText.setVisibility(View.VISIBLE);
            resultsList.setVisibility(View.GONE);
            helpCardViewButton.setVisibility(View.VISIBLE);
            this.moreResultsButton.setText(noResultsButton);
        }

    }


    /**
     * Dispatches on the clicked view's id. The casts to SearchActivity assume the host is a
     * SearchActivity, and getActivity must be non-null, meaning the fragment must still be
     * attached.
     */
    @Override
    public void onClick(View v) {
        String urlTitle;
        switch (v.getId()) {
            case R.id.btn_more_results:
                // With at least one result, the more-results URL for the tab is opened; otherwise
                // the top-results URL is. For example, tabIndex 2 with 3 results opens
                // URL_MORE_RESULTS_FOR_PHONE, and with 0 results URL_TOP_RESULTS_FOR_PHONE. An
                // index outside 0 to 4 matches no case and does nothing.
                if (results != null && results.size() > 0) {
                    switch (tabIndex) {
                        case 0:
                            StringBuilder sb = new StringBuilder();
                            sb.append("tabIndex 0 = ").append(tabIndex).toString();
                            DiagnosticLog.logEvent();
                            ((SearchActivity) getActivity()).openUrlIfOnline(ConfigHelper
                                            .getUrl(getActivity().getApplicationContext(), ConfigHelper.UrlKey.URL_MORE_RESULTS_FOR_ALL)
                                    , "  View More Results");
                            break;
                        case 1:
                            sb = new StringBuilder();
                            sb.append("tabIndex 1 = ").append(tabIndex).toString();
                            DiagnosticLog.logEvent();
                            ((SearchActivity) getActivity()).openUrlIfOnline(ConfigHelper
                                            .getUrl(getActivity().getApplicationContext(), ConfigHelper.UrlKey.URL_MORE_RESULTS_FOR_TV)
                                    , "  View More Results For TV");
                            break;
                        case 2:
                            sb = new StringBuilder();
                            sb.append("tabIndex 2 = ").append(tabIndex).toString();
                            DiagnosticLog.logEvent();
                            ((SearchActivity) getActivity()).openUrlIfOnline(ConfigHelper
                                            .getUrl(getActivity().getApplicationContext(), ConfigHelper.UrlKey.URL_MORE_RESULTS_FOR_PHONE)
                                    , "  View More Results For Phone");
                            break;
                        case 3:
                            sb = new StringBuilder();
                            sb.append("tabIndex 3 = ").append(tabIndex).toString();
                            DiagnosticLog.logEvent();
                            ((SearchActivity) getActivity()).openUrlIfOnline(ConfigHelper
                                            .getUrl(getActivity().getApplicationContext(), ConfigHelper.UrlKey.URL_MORE_RESULTS_FOR_INTERNET)
                                    , "  View More Results For Internet");
                            break;
                        case 4:
                            sb = new StringBuilder();
                            sb.append("tabIndex 4 = ").append(tabIndex).toString();
                            DiagnosticLog.logEvent();
                            ((SearchActivity) getActivity()).openUrlIfOnline(ConfigHelper
                                            .getUrl(getActivity().getApplicationContext(), ConfigHelper.UrlKey.URL_MORE_RESULTS_FOR_ACCOUNT)
                                    , "  View More Results For Account and Billing");
                            break;
                    }
                } else {
                    switch (tabIndex) {
                        case 0:
                            StringBuilder sb = new StringBuilder();
                            sb.append("else tabIndex 0 = ").append(tabIndex).toString();
                            DiagnosticLog.logEvent();
                            ((SearchActivity) getActivity()).openUrlIfOnline(ConfigHelper
                                            .getUrl(getActivity().getApplicationContext(), ConfigHelper.UrlKey.URL_TOP_RESULTS_FOR_ALL)
                                    , "  View All Top Results");
                            break;
                        case 1:
                            sb = new StringBuilder();
                            sb.append("else tabIndex 1 = ").append(tabIndex).toString();
                            DiagnosticLog.logEvent();
                            ((SearchActivity) getActivity()).openUrlIfOnline(ConfigHelper
                                            .getUrl(getActivity().getApplicationContext(), ConfigHelper.UrlKey.URL_TOP_RESULTS_FOR_TV)
                                    , "  View Top Results For TV");
                            break;
                        case 2:
                            sb = new StringBuilder();
                            sb.append("else tabIndex 2 = ").append(tabIndex).toString();
                            DiagnosticLog.logEvent();
                            ((SearchActivity) getActivity()).openUrlIfOnline(ConfigHelper
                                            .getUrl(getActivity().getApplicationContext(), ConfigHelper.UrlKey.URL_TOP_RESULTS_FOR_PHONE)
                                    , "  View Top Results For Phone");
                            break;
                        case 3:
                            sb = new StringBuilder();
                            sb.append("else tabIndex 3 = ").append(tabIndex).toString();
                            DiagnosticLog.logEvent();
                            ((SearchActivity) getActivity()).openUrlIfOnline(ConfigHelper
                                            .getUrl(getActivity().getApplicationContext(), ConfigHelper.UrlKey.URL_TOP_RESULTS_FOR_INTERNET)
                                    , "  View Top Results For Internet");
                            break;
                        case 4:
                            sb = new StringBuilder();
                            sb.append("else tabIndex 4 = ").append(tabIndex).toString();
                            DiagnosticLog.logEvent();
                            ((SearchActivity) getActivity()).openUrlIfOnline(ConfigHelper
                                            .getUrl(getActivity().getApplicationContext(), ConfigHelper.UrlKey.URL_TOP_RESULTS_FOR_ACCOUNT)
                                    , "  View Top Results For Account and Billing");
                            break;
                    }
                }
                break;
            // Stores 0 as the home redirect state before launching the landing screen. It then
            // finishes the host activity, so Back does not return to this search.
            case R.id.bill_payment_option:
                DiagnosticLog.logEvent();

                AppPrefs.setHomeRedirectState(getActivity().getApplicationContext()
                        , 0);
                LandingActivity.launch(getActivity().getApplicationContext());
                getActivity().finish();
                break;
            case R.id.optimum_hotspot:
                StringBuilder sb = new StringBuilder();
                // The title is two spaces followed by the localized option name, the same form as
                // the fixed titles used above.
                sb.append("  ").append(getString(R.string.do_it_now_optimum_hotspots));
                urlTitle = sb.toString();
                ((SearchActivity) getActivity()).openUrlIfOnline(ConfigHelper
                                .getUrl(getActivity().getApplicationContext(), ConfigHelper.UrlKey.URL_DO_IT_NOW_OPTIMUM_HOTSPOT)
                        , urlTitle);
                break;
            case R.id.parental_control:
                sb = new StringBuilder();
                sb.append("  ").append(getString(R.string.do_it_now_using_parental_controls));
                urlTitle = sb.toString();
                ((SearchActivity) getActivity()).openUrlIfOnline(ConfigHelper
                                .getUrl(getActivity().getApplicationContext(), ConfigHelper.UrlKey.URL_DO_IT_NOW_PARENTAL_CONTROL)
                        , urlTitle);
                break;
        }
    }

}

/*
 * Drives SearchActivity under Robolectric. Setup signs in through Jobs, opens the landing screen
 * with landing(3) and taps the toolbar's search button to reach the search screen. Tests type into
 * txt_search or tap suggestion rows, call run with the service the screen should have started, and
 * then waitFor a condition on the views, since the lists change only after the service answers.
 * SupportApi.reset gives each test the server's default help entries.
 */
package com.velrato.search;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.optimum.lbsaopt.R;
import com.velrato.common.activities.LandingActivity;
import com.velrato.login.request.service.Jobs;
import com.velrato.search.service.GetSuggestionService;
import com.velrato.search.service.SearchResultService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.search.model.SearchResult;
import app.search.model.SearchResultSummary;
import app.search.results.SearchResultsFragment2;
import backend.StubServer;
import backend.SupportApi;

import static app.start.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search from the landing screen's search button, against the stand-in's help entries. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    StubServer server;
    SearchActivity search;

    @Before
    public void openSearch() throws Exception {
        server = Jobs.config();
        SupportApi.reset(server);
        Jobs.signIn(Jobs.USER, Jobs.PASSWORD);
        LandingActivity landing = landing(3);
        View button = landing.getToolBar().findViewById(R.id.img_action_search);
        // The button must be visible to a signed-in user on this screen before it is clicked.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        search = next(landing, SearchActivity.class);
    }

    @Test
    public void popularThenRecentSearches() {
        // No recent searches yet: the popular ones, under their header.
        assertEquals("Popular searches", search.mSuggestionsHeaderTextView.getText().toString());
        // The adapter holds two rows beyond the suggestions, so 3 popular searches give a count of
        // 5.
        assertEquals(3, search.mSuggestionsList.getAdapter().getCount() - 2);
        // Row 1 is the first suggestion after the leading extra row, and tapping it starts a
        // result search.
        tapRow(1);
        run(SearchResultService.class);
        // The progress layout is hidden once results are shown, which marks the search as
        // finished.
        waitFor(() -> search.mProgressLayout.getVisibility() == View.GONE);
        // Back on the search screen later: the recent search leads.
        search.finish();
        // A new SearchActivity shows the list as a later visit would, with the tapped search at
        // item 1 under the recent header.
        search = org.robolectric.Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("Recent searches", search.mSuggestionsHeaderTextView.getText().toString());
        assertEquals("Program your remote", search.mSuggestionsList.getAdapter().getItem(1).toString());
    }

    @Test
    public void typeAheadSuggestionsShowTheirOwnText() {
        type("wifi");
        run(GetSuggestionService.class);
        // Suggestions replace the popular list later, so the wait ends only when the list's
        // wrapped adapter is a SuggestAdapter.
        waitFor(() -> search.mSuggestionsList.getAdapter() instanceof android.widget.HeaderViewListAdapter
                && ((android.widget.HeaderViewListAdapter) search.mSuggestionsList.getAdapter()).getWrappedAdapter() instanceof app.search.SuggestAdapter);
        ListAdapter rows = ((android.widget.HeaderViewListAdapter) search.mSuggestionsList.getAdapter()).getWrappedAdapter();
        assertTrue(rows.getCount() >= 2);
        // A row handed back for reuse shows the text of its new position.
        View first = rows.getView(0, null, search.mSuggestionsList);
        // Passing the first row's view as the convertView for position 1 checks that a reused view
        // gets the new position's text rather than keeping the text of position 0.
        View reused = rows.getView(1, first, search.mSuggestionsList);
        assertEquals(((SearchResultSummary) rows.getItem(1)).category, ((TextView) reused.findViewById(R.id.search_list_item)).getText().toString());
        // Position 0 is rendered again from scratch to check that it still shows its own text.
        assertEquals(((SearchResultSummary) rows.getItem(0)).category, ((TextView) rows.getView(0, null, search.mSuggestionsList).findViewById(R.id.search_list_item)).getText().toString());
    }

    @Test
    public void resultsInTabsAndOpeningOne() {
        type("bill");
        pressSearch();
        run(SearchResultService.class);
        // The results fragment and its list appear only after the service answers, so the wait
        // checks both the list and its adapter.
        waitFor(() -> resultRows() != null && resultRows().getAdapter() != null);
        Fragment results = search.getSupportFragmentManager().findFragmentById(R.id.fl_search_content_view);
        assertTrue(results instanceof SearchResultsFragment2);
        ListView rows = resultRows();
        // The query bill matches four entries.
        assertEquals(4, rows.getAdapter().getCount());
        // Each row shows its title as written; the query's words are only made bold.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            assertEquals(((SearchResult) rows.getAdapter().getItem(i)).linkText.toString(),
                    ((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.searchlist_item)).getText().toString());
        }
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.searchlist_item).performClick();
        // Clicking the row should start WebActivity with the entry's URL under the server's
        // billing help path.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.velrato.login.tos.WebActivity", page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith(server.baseUrl() + "/help/billing/"));
        // The Account tab lists the billing entries; the TV tab has none of them.
        ((SearchResultsFragment2) results).tabHost.setCurrentTab(4);
        // Tab index 4 holds search_result_tab5, and its list may exist only once the tab is shown,
        // so the wait checks that it is there first.
        waitFor(() -> tabRows(R.id.search_result_tab5) != null && tabRows(R.id.search_result_tab5).getAdapter() != null);
        assertEquals(4, tabRows(R.id.search_result_tab5).getAdapter().getCount());
        ((SearchResultsFragment2) results).tabHost.setCurrentTab(1);
        // Tab index 1 is the TV tab, and the wait ends only when its no-result text is visible,
        // which is the only check made for that tab.
        waitFor(() -> tabRows(R.id.search_result_tab2) != null && ((View) tabRows(R.id.search_result_tab2).getParent()).findViewById(R.id.search_no_result_txt).getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyQueryStartsNoSearch() {
        type("");
        // Started services are cleared first so the null check below sees only what pressing
        // search on an empty field starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        pressSearch();
        // No results fragment is added either.
        assertNull(search.getSupportFragmentManager().findFragmentById(R.id.fl_search_content_view));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    void type(String text) {
        EditText field = search.findViewById(R.id.txt_search);
        field.setText(text);
        // Each helper ends with idle so a test can read the screen right after calling it.
        idle();
    }

    void pressSearch() {
        ((EditText) search.findViewById(R.id.txt_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    void tapRow(int position) {
        ListView list = search.mSuggestionsList;
        // The row view is built and passed in so the click listener gets a real view, position and
        // id; the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The result rows of the first tab (All). */
    ListView resultRows() {
        return tabRows(R.id.search_result_tab1);
    }

    ListView tabRows(int container) {
        Fragment tab = search.getSupportFragmentManager().findFragmentById(container);
        // Returns null while the tab's fragment or its view does not exist yet, so waitFor
        // conditions can poll it without failing.
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.all_items_list);
    }
}

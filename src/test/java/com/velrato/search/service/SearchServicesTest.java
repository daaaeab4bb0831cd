/*
 * Calls the two search services directly and checks what they broadcast and store. search() starts
 * SearchResultService with the user's API key and waits through Jobs.run. tab() then reads the
 * stored results through SearchResultsLoader under a tab label, so storing and reading are tested
 * together. Setup signs in through Jobs.signedIn and keeps the StubServer so a test can override
 * one of its routes.
 */
package com.velrato.search.service;

import android.content.Intent;

import com.velrato.login.request.service.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.account.cache.AccountEntitlements;
import app.search.loader.SearchResultsLoader;
import app.search.model.SearchResult;
import app.search.model.SearchResultSummary;
import backend.StubServer;

import static com.velrato.login.request.service.Jobs.USER;
import static com.velrato.login.request.service.Jobs.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The search jobs through GetSuggestionService and SearchResultService, as the search screen starts them, against
 * the backend stand-in's search entries; the results as each tab's loader reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchServicesTest {

    private StubServer server;

    @Before
    public void signedIn() throws Exception {
        server = Jobs.signedIn();
    }

    static Intent search(String query) {
        SearchResultService.startSearch(context(), query, AccountEntitlements.getApiKey(context()));
        return Jobs.run(SearchResultService.class, SearchResultService.successAction, SearchResultService.failureAction);
    }

    static ArrayList<SearchResult> tab(String label) {
        // The first argument is empty and only the tab label selects the results; a tab with no
        // results gives null, as the TV check shows.
        return new SearchResultsLoader(context(), "", label).loadInBackground();
    }

    @Test
    public void suggestionsMatchTheTypedText() {
        GetSuggestionService.startSearch(context(), "wi-fi");
        Intent result = Jobs.run(GetSuggestionService.class, GetSuggestionService.apiSuccessAction,
                GetSuggestionService.apiFailureAction);

        assertEquals(GetSuggestionService.apiSuccessAction, result.getAction());
        // The service hands the query text back in status_message.
        assertEquals("wi-fi", result.getStringExtra("status_message"));
        ArrayList<SearchResultSummary> list = result.getParcelableArrayListExtra(GetSuggestionService.apiResponseDataExtra);
        assertEquals(2, list.size());
        assertEquals("Change your Wi-Fi password", list.get(0).category);
    }

    @Test
    public void resultsAreStoredForEachTab() {
        assertEquals(SearchResultService.successAction, search("bill").getAction());

        assertEquals(4, tab("All").size());
        assertEquals(4, tab("Billing").size());
        // No TV entry matches, and the loader is expected to return null rather than an empty
        // list.
        assertNull(tab("TV"));
        SearchResult first = tab("All").get(0);
        // Categories are stored wrapped in pipe characters.
        assertEquals("|Billing|", first.category);
        assertEquals(server.baseUrl() + "/help/billing/pay-bill", first.linkUrl);
        assertEquals(USER, first.userId);

        // A new search replaces the results.
        search("wifi phone");
        // Only one result remains for the new query, so the earlier four are gone from the store,
        // and that one entry is found under both Internet and Phone.
        assertEquals(1, tab("All").size());
        assertEquals(1, tab("Internet").size());
        assertEquals("Wi-Fi calling on your home phone", tab("Phone").get(0).linkText);
    }

    @Test
    public void serverErrorFailsTheSearch() {
        // Overriding the FAQ search route to answer 500 makes the service send its failure action.
        server.route("/search/faq", ex -> ex.json(500, "{}"));

        assertEquals(SearchResultService.failureAction, search("bill").getAction());
    }
}

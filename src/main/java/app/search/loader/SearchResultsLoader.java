/*
 * Loads one tab's search results off the main thread by asking the app data store, fetched through
 * the service locator, to search for that tab. The last list is cached: starting again redelivers
 * it at once, and a new load runs only when nothing is cached or content changed. Reset drops the
 * cache.
 */
package app.search.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.logging.DiagnosticLog;
import app.search.model.SearchResult;

import java.util.ArrayList;

public class SearchResultsLoader extends AsyncTaskLoader<ArrayList<SearchResult>> {

    public ArrayList<SearchResult> results;
    public Context context;
    public String searchTab;

    public SearchResultsLoader(Context _context, String query, String tab) {
        super(_context);
        context = _context;
        searchTab = tab;
    }

    @Override
    public void onReset() {
        results = null;
    }

    @Override
    public void onStartLoading() {
        if (results != null) {
            deliverResult(results);
        }
        // A cached list is delivered first, then reloaded only if takeContentChanged reports a
        // change since the last load.
        if (takeContentChanged() || results == null) {
            forceLoad();
        }
    }

    @Override
    public ArrayList<SearchResult> loadInBackground() {
        DiagnosticLog.logEvent();
        results = new ArrayList<>();
        results = ((AppDataStore) ServiceLocator.getInstance(context)).searchData(context, searchTab);
        return results;
    }

}

package app.bill.data;

import android.content.Context;

import java.util.ArrayList;

import androidx.loader.content.AsyncTaskLoader;

import app.billing.items.SelfHelpItem;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;

/**
 * Loader to load the list of links for the specified account in a separate
 * task.
 */
public class LinksLoader extends AsyncTaskLoader<ArrayList<SelfHelpItem>> {


    /**
     * Loads the self-help links of one account for the given region, and caches them in links
     * until onReset.
     */
    public Context context;


    /**
     * Account number for which to load Links.
     */
    public String accountNumber;

    /**
     * Holds links for all account .
     */
    public ArrayList<SelfHelpItem> links;

    public String region;

    public LinksLoader(Context context, String accountNumber, String region) {
        super(context);
        this.context = context;
        this.accountNumber = accountNumber;
        this.region = region;
    }

    @Override
    protected void onReset() {

        super.onReset();

        // A reset drops the cache, so the next start reads the store again.
        links = null;
    }

    @Override
    protected void onStartLoading() {

        // Deliver the cached result, if available.
        if (links != null) {
            deliverResult(links);
        }
        // The cached links are shown first. A background load follows only when a change was
        // flagged or nothing is cached.
        if (takeContentChanged() || links == null) {
            forceLoad();
        }
    }

    @Override
    public ArrayList<SelfHelpItem> loadInBackground() {

        String logMessage = "Loading Links for :" + accountNumber;
        links = ((AppDataStore) ServiceLocator.getInstance(getContext())).getSelfHelpItems(context, accountNumber, region);

        return links;
    }

}

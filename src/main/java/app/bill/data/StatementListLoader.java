package app.bill.data;

import android.content.Context;

import java.util.ArrayList;

import androidx.loader.content.AsyncTaskLoader;

import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.billing.summary.BillSummary;

/**
 * Loader to load the list of statements for the specified account in a separate
 * task.
 * 
 */
public class StatementListLoader extends AsyncTaskLoader<ArrayList<BillSummary>> {

	/**
	 * Loads the statements of one account for the given region, and caches them in statements
	 * until onReset.
	 */
	public Context context;


	/**
	 * Account number for which to load statements.
	 */
	public String accountNumber;

	/**
	 * Holds statements for all account .
	 */
	public ArrayList<BillSummary> statements;

	public String region;

	public StatementListLoader(Context context, String accountNumber, String region) {
		super(context);
		this.context = context;
		this.accountNumber = accountNumber;
		this.region = region;
	}

	@Override
	protected void onReset() {

		super.onReset();

		// Clearing the cache makes the next onStartLoading call forceLoad.
		statements = null;
	}

	@Override
	protected void onStartLoading() {

		// Deliver the cached result, if available.
		if (statements != null) {
			deliverResult(statements);
		}

		// There is no content observer, so the store is read again only when nothing is cached or
		// a change was flagged.
		if (takeContentChanged() || statements == null) {
			forceLoad();
		}
	}

	@Override
	public ArrayList<BillSummary> loadInBackground() {

		String logMessage = "Loading user billing info :" + accountNumber;
		statements = ((AppDataStore) ServiceLocator.getInstance(getContext())).getBills(context,accountNumber,region);

		return statements;
	}

}

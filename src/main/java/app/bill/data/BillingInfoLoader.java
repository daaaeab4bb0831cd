/*
 * Loads one Account from AppDataStore on a background thread and caches it in result. On start the
 * cached account is delivered at once, and a new load runs only when content has changed or
 * nothing is cached; reset clears the cache and unregisters the content observer.
 */
package app.bill.data;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.AsyncTaskLoader;

import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.billing.summary.Account;
import app.logging.DiagnosticLog;

/**
 * Loader to load the bill for a specified account in a separate task.
 */
public class BillingInfoLoader extends AsyncTaskLoader<Account> {

	public Uri uri = null;

	public Context context;

	public String accountNumber;

	public String customerId;

	/**
	 * Passed through to AppDataStore.getAccount together with the account number and customer id.
	 */
	public int tabIndex;

	/**
	 * Holds the bill for the specified account.
	 */
	public Account result;

	public ForceLoadContentObserver observer;

	public BillingInfoLoader(Context context, String accountNumber, String customerId, int tabIndex) {
		super(context);
		this.context = context;
		this.accountNumber = accountNumber;
		this.customerId = customerId;
		this.tabIndex=tabIndex;
	}

	@Override
	protected void onReset() {

		super.onReset();

		result = null;
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
		}
	}

	@Override
	protected void onStartLoading() {

		// Deliver the cached result, if available.
		if (result != null) {
			deliverResult(result);
		}

		// Register the content observer for the content change.
		if (observer == null) {
			// The observer is created once, but registered only when a result is already cached.
			observer = new ForceLoadContentObserver();

			if (result !=null) {
				context.getContentResolver().registerContentObserver(uri, false, observer);
			}
		}

		// A first start has no result, so it always loads.
		if (takeContentChanged() || result == null) {
			forceLoad();
		}
	}


	@Override
	public Account loadInBackground() {

		String logMessage = "Loading user billing info :" + accountNumber + "--" + tabIndex;
		DiagnosticLog.logEvent();
		// Written on the background thread and reused by onStartLoading after later starts.
		result = ((AppDataStore) ServiceLocator.getInstance(getContext())).getAccount(getContext(), accountNumber, customerId, tabIndex);

		return result;
	}

}

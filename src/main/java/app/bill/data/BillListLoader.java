package app.bill.data;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import androidx.loader.content.AsyncTaskLoader;

import app.appointment.model.Appointment;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.logging.DiagnosticLog;

/**
 * Loader to load the list of appointments for the specified account in a separate
 * task.
 * 
 */
public class BillListLoader extends AsyncTaskLoader<ArrayList<Appointment>> {

	/**
	 * Loads the appointments of one account and caches them in bills until onReset.
	 */
	public Uri uri = null;

	public Context context;


	/**
	 * Account number for which to load appointments.
	 */
	public String accountNumber;

	/**
	 * Holds appointment list for selected account .
	 */
	public ArrayList<Appointment> bills;

	public ForceLoadContentObserver observer;


	public BillListLoader(Context context, String accountNumber) {
		super(context);
		this.context = context;
		this.accountNumber = accountNumber;
	}

	@Override
	protected void onReset() {

		super.onReset();

		// Clearing the cache makes the next start load again.
		bills = null;
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
		}
	}

	@Override
	protected void onStartLoading() {

		// Deliver the cached result, if available.
		if (bills != null) {
			// The cached list is delivered at once. It is reloaded only after a content change or
			// when nothing is cached.
			deliverResult(bills);
		}

		// Register the content observer for the content change.
		if (observer == null) {
			observer = new ForceLoadContentObserver();

			// Registration happens only if a list is already cached when the observer is first
			// created.
			if (bills != null) {
				context.getContentResolver().registerContentObserver(uri, false, observer);
			}
		}

		if (takeContentChanged() || bills == null) {
			forceLoad();
		}
	}

	@Override
	public ArrayList<Appointment> loadInBackground() {
		DiagnosticLog.logEvent();
		bills = new ArrayList<Appointment>();
		bills = ((AppDataStore) ServiceLocator.getInstance(context)).getAppointments(context, accountNumber);

		return bills;
	}

}

/*
 * Loads the router self-help entries from the app data store on a background thread. The result is
 * cached, so a restarted load hands back the cached list at once.
 */
package app.devices.ui;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;

import app.billing.items.UrlEntry;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.data.store.StorageContract;

public class PointsLoader extends AsyncTaskLoader {

	public Context context;

	public PointsLoader(Context context) {
		super(context);
		this.context = context;
	}

	public ArrayList<UrlEntry> points;

	@Override
	public void onReset() {
		points = null;
	}

	@Override
	public void onStartLoading() {
		if (points != null) {
			deliverResult(points);
		}

		// A new load runs when content was flagged as changed or nothing is cached. onReset clears
		// the cache, so the next start always reloads.
		if (takeContentChanged() || points == null) {
			forceLoad();
		}
	}

	@Override
	public Object loadInBackground() {
		StorageContract store = ServiceLocator.getInstance(getContext());
		points = ((AppDataStore) store).getRouterSelfHelp(context);
		return points;

	}

}

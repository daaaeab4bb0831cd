package app.customtabs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsService;

import java.util.Iterator;
import java.util.List;

/**
 * Find the package name of a CustomTabs-enabled browser installed on the device
 */
public class CustomTabsPackageFinder {

	/** An example intent to check with PackageManager for browsers which support Custom Tabs */
	public static final Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));

	/** Memorize the package name for faster access which already found */
	public String packageName;

	public static CustomTabsPackageFinder instance;

	/**
	 * A lazily created singleton. The lock makes concurrent first calls share one instance, and
	 * with it one cached package name.
	 */
	public static synchronized CustomTabsPackageFinder getInstance() {
		if (instance == null) {
			instance = new CustomTabsPackageFinder();
		}
		return instance;
	}

	/** Find the package name (if any) of a CustomTabs-enabled browser installed on the device */
	public String findBrowserPackage(Context context) {
		// Only a successful search is cached. When no browser qualifies, the search runs again on
		// every call.
		if (packageName != null) return packageName;
		PackageManager pm = context.getPackageManager();

		// GET_RESOLVED_FILTER fills info.filter, which the checks below read.
		List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(browseIntent, PackageManager.GET_RESOLVED_FILTER);

		boolean foundGoodResolver = false;
		// A resolver qualifies only if its filter has VIEW and BROWSABLE, sets no authority
		// restriction, and lists both http and https among its schemes.
		for (ResolveInfo info : resolvedActivityList) {
			// The flag is reset for each resolver so one browser's result can't carry over to the
			// next.
			foundGoodResolver = false;

			// Look for a browser which declares it supports VIEW action for both http and https.
			if (info.filter.hasAction(Intent.ACTION_VIEW)
						&& info.filter.hasCategory(Intent.CATEGORY_BROWSABLE)
						&& info.filter.schemesIterator() != null && info.filter.authoritiesIterator() == null) {
				Iterator<String> iter = info.filter.schemesIterator();
				boolean foundHTTP = false;
				boolean foundHTTPS = false;
				while (iter.hasNext()) {
					String scheme = iter.next();
					foundHTTP |= "http".equals(scheme);
					foundHTTPS |= "https".equals(scheme);
					if (foundHTTP && foundHTTPS) {
						foundGoodResolver = true;
						break;
					}
				}
			}
			if (!foundGoodResolver) continue;

			String packageName = info.activityInfo.packageName;

			// Check if the browser offers a CustomTabs service.
			Intent serviceIntent = new Intent();
			serviceIntent.setAction(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
			serviceIntent.setPackage(packageName);
			// Only browsers exposing the Custom Tabs connection service are considered.
			boolean bCusTab = (pm.resolveService(serviceIntent, 0) != null);

			// The Samsung browser package is never chosen.
			if (bCusTab && !info.activityInfo.packageName.equalsIgnoreCase("com.sec.android.app.sbrowser")) {
				// The first qualifying package in the PackageManager's result order is remembered.
				this.packageName = info.activityInfo.packageName;
				return packageName;
			}
		}
		// This is the field, and it is null here when no browser qualifies.
		return packageName;
	}
}

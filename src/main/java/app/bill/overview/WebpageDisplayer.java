/*
 * Opens a URL in the app's WebActivity on behalf of a LandingActivity. It first checks network
 * availability and, when offline, shows an OK-only error dialog instead. showWebPage and
 * showNamedWebPage both go through displayWebpage, which settles the title and calls openWebView,
 * where an empty title becomes the default web view title.
 */
package app.bill.overview;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.TextUtils;

import com.velrato.common.activities.LandingActivity;
import com.velrato.login.tos.WebActivity;
import com.optimum.lbsaopt.R;

import app.account.cache.ConfigHelper;
import app.customtabs.CustomTabsLauncher;
import app.customtabs.CustomTabsPackageFinder;
import app.dialog.ButtonedDialogBuilder;
import app.logging.AppVersion;
import app.logging.DiagnosticLog;

public class WebpageDisplayer {

    public Activity activity;
    public CustomTabsLauncher webUrlResolver;

    public WebpageDisplayer(Activity activity, CustomTabsLauncher webUrlResolver) {
        this.activity = activity;
        this.webUrlResolver = webUrlResolver;
    }

    /**
     * activity must be a LandingActivity, or the cast below throws ClassCastException. Progress is
     * shown before the connectivity check; without a connection it is hidden again before the dialog.
     */
    public void displayWebpage(String url, String title) {
        String message = "displayWebpage for :" + url;
        ((LandingActivity)this.activity).showProgress();

        if (!AppVersion.isNetworkAvailable(activity.getApplicationContext())) {
            ((LandingActivity)this.activity).hideProgress();
            FragmentManager fm = activity.getFragmentManager();

            ButtonedDialogBuilder showAppCompatDialogFragment = new ButtonedDialogBuilder (fm);
            showAppCompatDialogFragment.labels = new int[]{R.string.btn_text_ok};
            // The dialog text comes from the configured no-connection message, falling back to the
            // bundled string. Returning here means the page is not opened offline.
            showAppCompatDialogFragment.title = ConfigHelper.getErrorMessageOrDefault(activity.getApplicationContext(),
                            ConfigHelper.ErrorKey.ERROR_NO_CONNECTION.key,
                            activity.getString(R.string.gen_error_no_connection));
            activity.getApplicationContext();
            showAppCompatDialogFragment.show("e.f.g.c.i");
            return;
        }



        // Both branches pass an empty title, so finding a Custom Tabs browser package does not
        // change the result. openWebView then supplies the default title.
        if (TextUtils.isEmpty(title)) {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (CustomTabsPackageFinder.getInstance().findBrowserPackage(activity.getApplicationContext()) != null) {
                openWebView(url, "");
            } else {
                openWebView(url, "");
            }
        } else {
            openWebView(url, title);
        }
    }

    /** A page load that LandingActivity cancels when it leaves the foreground; none is kept yet. */
    public CancellationSignal pendingRequest;

    public void showWebPage(String url, String title) {
        displayWebpage(url, title);
    }

    public void showNamedWebPage(String url, String title) {
        displayWebpage(url, title);
    }

    public void openWebView(String url, String title) {
        String message = "WEB URL -- "+ url;
        DiagnosticLog.d();
        String webPageTitle = TextUtils.isEmpty(title) ? activity.getString(R.string.title_web_view) : title;
        // Started from the application context rather than the activity, with the resolved title
        // and an empty last argument.
        WebActivity.Companion.start(activity.getApplicationContext(), url, webPageTitle, "");
    }
}

package app.customtabs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.optimum.lbsaopt.R;

import androidx.browser.customtabs.CustomTabsIntent;

import app.logging.DiagnosticLog;

/**
 * Opens a URI in a Custom Tab. Each launch binds a new service connection, which replaces and
 * unbinds the previous one and is kept in mServiceBinder until the next launch or dispose.
 */
public class CustomTabsLauncher {

    public boolean mDisposed = false;
    public CustomTabsServiceBinder mServiceBinder;

    /**
     * Unbinds from the Custom Tabs service; the launcher can't be used afterwards
     */
    public void dispose() {
        // A second dispose does nothing.
        if (mDisposed) return;
        // The connection is null when binding failed, so there is nothing to unbind.
        if (mServiceBinder != null && mServiceBinder.connection != null) {
            mServiceBinder.context.unbindService(mServiceBinder.connection);
            mServiceBinder.session.set(null);
            DiagnosticLog.logEvent();
        }
        mDisposed = true;
    }

    /**
     * Initiates a CustomTab
     *
     * @param context             Application or Activity context
     *
     * @param authorizationRequestUri The complete request uri that should be loaded inside the custom tab.
     */
    public void launch(Context context,
                       Uri authorizationRequestUri) {

        // Once disposed, every later launch throws.
        if (mDisposed) {
            throw new IllegalStateException("Service has been disposed and rendered inoperable");
        }

        if (mServiceBinder != null && mServiceBinder.connection != null) {
            mServiceBinder.context.unbindService(mServiceBinder.connection);
            mServiceBinder.session.set(null);
        }
        mServiceBinder = new CustomTabsServiceBinder(context);
        // Blocks the calling thread for up to one second while waiting for the service connection.
        CustomTabsIntent.Builder tabBuilder = mServiceBinder.newTabBuilder();
        tabBuilder.setToolbarColor(0xFF444444);
        Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_back);
        tabBuilder.setCloseButtonIcon(bitmap);
        CustomTabsIntent customTabsIntent = tabBuilder.build();
        Intent intent = customTabsIntent.intent;
        intent.setData(authorizationRequestUri);
        // The intent is pinned to the browser found by CustomTabsPackageFinder. If none was found,
        // the package passed in is null, which leaves the intent unrestricted.
        if (TextUtils.isEmpty(intent.getPackage())) {
            intent.setPackage(mServiceBinder.packageName);
        }
        intent.putExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, CustomTabsIntent.SHOW_PAGE_TITLE);

        String m = "Initiating authorization request to " + authorizationRequestUri.toString();
        DiagnosticLog.logEvent();
        context.startActivity(intent);
    }
}

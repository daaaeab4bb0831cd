package app.customtabs;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import app.logging.DiagnosticLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Binding starts in the constructor, so each instance holds its own service connection.
 */
public class CustomTabsServiceBinder {
    public final Context context;
    // The client handed over once the CustomTabsService is connected
    public final AtomicReference<CustomTabsClient> session;
    // Facilitates waiting for the service connection
    public final CountDownLatch connectedLatch;
    // Bound service connection for the CustomTabsService, null if binding failed
    public final CustomTabsServiceConnection connection;
    // The browser package name
    public final String packageName;

    public CustomTabsServiceBinder(Context context) {
        this.context = context;
        this.packageName = CustomTabsPackageFinder.getInstance()
                .findBrowserPackage(context);
        this.session = new AtomicReference<>();
        // The latch has a count of one. It is released by a connect, a disconnect, a failed bind
        // or an interrupt, whichever comes first. Any further countDown calls have no effect.
        this.connectedLatch = new CountDownLatch(1);
        CustomTabsServiceConnection serviceConnection = new TabsServiceConnection(this);
        // When binding fails, the latch is released at once so newTabBuilder doesn't wait the full
        // second. A null connection tells dispose there is nothing to unbind.
        if (packageName == null || !CustomTabsClient.bindCustomTabsService(this.context, packageName, serviceConnection)) {
            DiagnosticLog
                    .logEvent();
            connectedLatch.countDown();
            serviceConnection = null;
        }
        this.connection = serviceConnection;
    }

    // Create a new CustomTabsIntent Builder
    public CustomTabsIntent.Builder newTabBuilder() {
        try {
            // Wait up to 1 second for the service connection.
            connectedLatch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            DiagnosticLog
                    .logTrace();
            // Releases any other thread waiting on the same latch.
            connectedLatch.countDown();
        }
        // After a timeout, the builder proceeds with whatever the client reference holds, which
        // may still be null.
        CustomTabsSession session = null;
        CustomTabsClient client = this.session.get();
        if (client != null) {
            session = client.newSession(null);
        }
        // A null session yields a builder that works without the service connection.
        return new CustomTabsIntent.Builder(session);
    }
}

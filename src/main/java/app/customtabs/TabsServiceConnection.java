/*
 * Relays Custom Tabs connection events to the owning CustomTabsServiceBinder. On connect it stores
 * the client in the owner's session reference; on disconnect it clears it. Either way it counts
 * down the owner's latch, so a blocked newTabBuilder call can proceed.
 */
package app.customtabs;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import app.logging.DiagnosticLog;

public class TabsServiceConnection extends CustomTabsServiceConnection {

    public final CustomTabsServiceBinder mOwner;

    public TabsServiceConnection(CustomTabsServiceBinder owner) {
        mOwner = owner;
    }

    @Override
    public final void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        mOwner.session.set(client);
        mOwner.connectedLatch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DiagnosticLog.logEvent();
        mOwner.session.set(null);
        mOwner.connectedLatch.countDown();
    }

}

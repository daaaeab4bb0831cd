/*
 * Starts GetConfigService as the app does, runs it under Robolectric, captures its result
 * broadcast and then reads back what AppPrefs and ConfigHelper answer from the stored config.
 * ConfigApi's static status, content type and body shape the server reply; tearDown resets them,
 * and setUp clears AppDataStore.instance. fetch registers a receiver, starts and runs the service,
 * and idles the main looper until a broadcast other than apiCalledAction arrives or ten seconds
 * pass. ConfigRefreshService is checked on its own: one start queues a GetConfigService start, and
 * the service stops itself with that start id.
 */
package com.velrato.http.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.optimum.lbsaopt.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.account.cache.ConfigHelper;
import app.data.store.AppDataStore;
import app.logging.AppVersion;
import app.prefs.store.AppPrefs;
import backend.ConfigApi;
import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The config job as the app starts it: GetConfigService.startFetch, run against the backend stand-in; then what
 * ConfigHelper answers from the stored config, and the code's results for a server error and a body that is not the
 * config.
 */
@RunWith(RobolectricTestRunner.class)
public class GetConfigServiceTest {

    private Application app;
    /**
     * This holds the base url of the running server, on which the expected request and redirect
     * urls of the stored config are built.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StubServer.start().baseUrl();
        app = RuntimeEnvironment.getApplication();
        // The store is a process-wide singleton; each test has its own database.
        AppDataStore.instance = null;
    }

    @After
    public void tearDown() {
        ConfigApi.reset();
    }

    @Test
    public void fetchStoresConfig() {
        Intent result = fetch();

        assertEquals(GetConfigService.apiSuccessAction, result.getAction());
        // On success the config version comes back in "status_message" and is also kept in
        // AppPrefs.
        assertEquals("2024.1", result.getStringExtra("status_message"));
        assertEquals("2024.1", AppPrefs.getConfigApiVersion(app));
        assertEquals(60L, AppPrefs.getConfigTimer(app));
        // Stored urls resolve against the server's base, for example base plus "/account/login".
        assertEquals(base + "/account/login",
                ConfigHelper.getRequestUrl(app, ConfigHelper.RequestUrlKey.URL_LOGIN_REQUEST, ""));
        assertEquals(base + "/web/Terms-of-use",
                ConfigHelper.getRedirectUrl(app, ConfigHelper.UrlKey.URL_TERMS_OF_USE));
        assertEquals("Update required",
                ConfigHelper.getUserMessageOrDefault(app, ConfigHelper.MessageKey.MSG_FORCE_UPGRADE_TITLE, ""));
        assertEquals("false", ConfigHelper.getConfigValueOrDefault(app, ConfigHelper.ConfigKey.CC_OPT_BACKEND_OUTAGE, ""));
        // The stored value is read back as an int, with 0 as the fallback if the key were missing.
        assertEquals(30, ConfigHelper.getConfigInt(app, ConfigHelper.ConfigKey.CC_FORCE_MINIMUM_APP_VERSION_SUPPORT, 0));
    }

    @Test
    public void serverErrorGivesMaintenanceMessage() {
        // A 500 status with an empty JSON object as the body.
        ConfigApi.status = 500;
        ConfigApi.body = "{}";

        Intent result = fetch();

        assertEquals(GetConfigService.apiFailureAction, result.getAction());
        // The failure text comes from the app's gen_error_internal_server string, not from the
        // reply body.
        assertEquals(app.getString(R.string.gen_error_internal_server), result.getStringExtra("status_message"));
        assertEquals("", AppPrefs.getConfigApiVersion(app));
    }

    @Test
    public void bodyThatIsNotTheConfigFails() {
        // An HTML page served as text/html stands in for a body that is not the config JSON.
        ConfigApi.contentType = "text/html";
        ConfigApi.body = "<html><body>Down for maintenance</body></html>";

        Intent result = fetch();

        assertEquals(GetConfigService.apiFailureAction, result.getAction());
        assertEquals("", AppPrefs.getConfigApiVersion(app));
    }

    @Test
    public void errorStatusUsesTheConfiguredText() {
        // A successful first fetch stores the config whose error texts the second fetch then uses
        // when it gets a 404.
        fetch();
        ConfigApi.status = 404;

        Intent result = fetch();

        assertEquals(GetConfigService.apiFailureAction, result.getAction());
        assertEquals("The requested service was not found.", result.getStringExtra("status_message"));
    }

    @Test
    public void refreshStartsOneFetchAndStops() {
        // create and startCommand with start id 1 run the refresh service once.
        ConfigRefreshService refresh = Robolectric.buildService(ConfigRefreshService.class).create().startCommand(0, 1).get();

        assertEquals(GetConfigService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // stopSelf was called with start id 1, the id passed to startCommand.
        assertEquals(1, shadowOf(refresh).getStopSelfId());
    }

    /** Starts the fetch as the splash screen does, runs the service and waits for its result broadcast. */
    private Intent fetch() {
        // This single-element array lets the anonymous receiver hand its result back to this
        // method.
        final Intent[] received = new Intent[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // apiCalledAction is skipped; any other action in the filter replaces the held
                // intent, and the loop below ends once an intent is held.
                if (!GetConfigService.apiCalledAction.equals(intent.getAction())) {
                    received[0] = intent;
                }
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, GetConfigService.buildIntentFilter());
        try {
            GetConfigService.startFetch(app, app.getString(R.string.app_name), AppVersion.getVersionName(app), "1.0");
            // This takes the start intent off the queue; null here means startFetch started no
            // service.
            Intent started = shadowOf(app).getNextStartedService();
            assertNotNull(started);
            Robolectric.buildService(GetConfigService.class, started).create().startCommand(0, 1);
            // The limit is ten seconds of wall time; each round idles 50 ms of looper time, then
            // sleeps 20 ms so work on other threads can post its broadcast.
            long end = System.currentTimeMillis() + 10_000;
            while (received[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } finally {
            // The receiver is unregistered in finally, so a failure here cannot leave it attached
            // for the next fetch or test.
            LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        }
        assertNotNull("no result broadcast", received[0]);
        return received[0];
    }
}

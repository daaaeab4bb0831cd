/*
 * Runs the app's Wi-Fi services under Robolectric and checks the broadcasts they send and the
 * router data they leave in AppPrefs. Before each test, the local broadcast singleton is reset,
 * the server is configured, and the test signs in. sync() replays what the landing screen starts
 * and waits for "refresh_wifi". run() starts one service and waits for the first of its outcome
 * broadcasts. The nodes(), devices() and networks() helpers read the stored prefs back through the
 * app's own parsers. Edit tests save a change and then sync again, so each check reads the change
 * from what the next sync stored.
 */
package com.velrato.wifi.request.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.optimum.lbsaopt.R;
import com.velrato.login.request.service.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.account.cache.AccountEntitlements;
import app.network.api.MeshNodeApi;
import app.network.api.WirelessLanApi;
import app.network.model.ConnectionWrapper;
import app.network.model.NamePair;
import app.network.model.NetworkDevice;
import app.network.model.NetworkPoint;
import app.network.model.Toggle;
import app.network.model.WifiSetting;
import app.network.model.WlanNetwork;
import app.prefs.store.AppPrefs;
import backend.StubServer;
import backend.WifiApi;

import static com.velrato.login.request.service.Jobs.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi jobs through their services, as the app starts them, against the backend stand-in: the Wi-Fi sync,
 * saving Wi-Fi settings, renaming a network point or a device, outage and service alerts.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiServicesTest {

    /**
     * Set by Jobs.config() before every test; syncCompletesWhenTheSessionHasExpired removes a
     * token from its sessions map to end the signed-in session on the server side.
     */
    StubServer server;

    @Before
    public void signedIn() throws Exception {
        // The reset comes first so that sign-in, and every receiver registered after it, use a
        // manager bound to this test's application.
        freshBroadcasts();
        server = Jobs.config();
        WifiApi.reset();
        // Every test starts signed in; a failed sign-in stops the test here rather than in a later
        // request.
        assertEquals("SessionServiceLOGIN_SUCCESS", Jobs.signIn(Jobs.USER, Jobs.PASSWORD).getAction());
    }

    /**
     * LocalBroadcastManager is a process-wide singleton holding the first test's application, which it hands its
     * receivers as their context; each test gets one for its own application.
     */
    public static void freshBroadcasts() throws Exception {
        // The field is static, so the null target in set() clears the singleton, and the next
        // getInstance builds a new manager for the current application.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The sync that the landing screen starts: NewWiFiService, the two services it starts, its "refresh_wifi". */
    public static void sync() {
        // Flags 0 and start id 1. onCreate and onStartCommand run synchronously here, and anything
        // they start is only recorded by the shadow application, not run.
        Robolectric.buildService(NewWiFiService.class).create().startCommand(0, 1);
        Map<String, Intent> started = new HashMap<>();
        long end = System.currentTimeMillis() + 10000;
        // Polls the recorded start intents for up to 10 s. An empty queue idles the main looper so
        // the service's posted work can start more. Intents outside this package are dropped, and
        // keying by class name means a repeated start of one service counts once.
        while (started.size() < 2 && System.currentTimeMillis() < end) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next == null) {
                idle();
            } else if (next.getComponent().getClassName().startsWith(NewWiFiService.class.getPackage().getName())) {
                started.put(next.getComponent().getClassName(), next);
            }
        }
        // Exactly two distinct services of this package must have been started.
        assertEquals(2, started.size());
        // A one-element array lets the anonymous receiver set the flag, since captured locals must
        // be effectively final.
        final boolean[] refreshed = new boolean[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                refreshed[0] = true;
            }
        };
        // Registered before the two services run, so a "refresh_wifi" sent while they start is not
        // missed.
        LocalBroadcastManager.getInstance(context()).registerReceiver(receiver, new IntentFilter("refresh_wifi"));
        // The recorded intents are replayed, so each service gets the extras that NewWiFiService
        // put into them.
        startService(GetOutageNotificationService.class, started.get(GetOutageNotificationService.class.getName()));
        startService(GetAllRouterAPIService.class, started.get(GetAllRouterAPIService.class.getName()));
        end = System.currentTimeMillis() + 20000;
        while (!refreshed[0] && System.currentTimeMillis() < end) {
            idle();
        }
        // Unregistered before the assertion, so a timeout does not leave the receiver in the
        // shared manager.
        LocalBroadcastManager.getInstance(context()).unregisterReceiver(receiver);
        assertTrue("refresh_wifi was not sent", refreshed[0]);
    }

    static void startService(Class<? extends Service> service, Intent intent) {
        // Same order as the platform: onCreate, then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }

    static void idle() {
        // Runs what is queued on the main looper, then sleeps 20 ms so that background threads can
        // post more before the next pass. An interrupt is ignored, and the caller simply polls
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException ignored) {
        }
    }

    static ArrayList<NetworkPoint> nodes() {
        // Parses the stored network-point string with the app's parser. Tests rely on its order:
        // index 0 is the gateway, index 2 the unnamed extender.
        return new MeshNodeApi().parseMeshNodes(context(), AppPrefs.getWifiNetworkPoint(context()));
    }

    static ArrayList<NetworkDevice> devices() {
        // The TypeToken subclass keeps the generic element type, so Gson builds NetworkDevice
        // objects rather than maps.
        return new Gson().fromJson(AppPrefs.getWifiRouterDevices(context()),
                new TypeToken<ArrayList<NetworkDevice>>() {}.getType());
    }

    static ArrayList<WlanNetwork> networks() {
        return new WirelessLanApi().parseWirelessLan(context(), AppPrefs.getWifiWirelessLan(context())).devices;
    }

    /**
     * Both type and frequency must match. For example, "Home" with 2400000000L picks the 2.4 GHz
     * home network. No match fails the test instead of returning null.
     */
    static WlanNetwork network(String type, long frequency) {
        for (WlanNetwork network : networks()) {
            if (network.networkType.equals(type) && network.frequency == frequency) return network;
        }
        throw new AssertionError("no " + type + " network on " + frequency);
    }

    static NetworkDevice device(String name) {
        for (NetworkDevice device : devices()) {
            if (device.name.equals(name)) return device;
        }
        // Null rather than an error, so tests can assert that a filtered device is absent.
        return null;
    }

    /** Starts the service as a screen does and waits for one of its broadcasts. */
    static Intent run(Class<? extends Service> service, Intent start, String... actions) {
        // Only the first matching broadcast is kept; later ones are ignored.
        final Intent[] got = new Intent[1];
        IntentFilter filter = new IntentFilter();
        // Listening for success and every failure kind ends the wait on any outcome, so a failure
        // shows up as a wrong action in the caller's assertEquals rather than as a timeout.
        for (String action : actions) filter.addAction(action);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (got[0] == null) got[0] = intent;
            }
        };
        LocalBroadcastManager.getInstance(context()).registerReceiver(receiver, filter);
        startService(service, start);
        long end = System.currentTimeMillis() + 20000;
        while (got[0] == null && System.currentTimeMillis() < end) idle();
        LocalBroadcastManager.getInstance(context()).unregisterReceiver(receiver);
        assertNotNull(service.getSimpleName() + " sent none of its broadcasts", got[0]);
        return got[0];
    }

    static Intent setWirelessLan(ArrayList<WlanNetwork> networks) {
        Intent start = new Intent(context(), SetWireLessLanService.class).putExtra("wifi_settings_object", networks);
        // Success, failure, unavailable and the second unavailable action are all awaited, for the
        // reason given in run().
        return run(SetWireLessLanService.class, start, SetWireLessLanService.successAction, SetWireLessLanService.failureAction,
                SetWireLessLanService.unavailableAction, SetWireLessLanService.blUnavailableAction);
    }

    static Intent rename(String serial, String name) {
        // Only serial and name are set. The same call renames a device by passing its firmware
        // value as the serial (see renamedNetworkPointAndDeviceShowInTheNextSync).
        NetworkPoint point = new NetworkPoint();
        point.serial = serial;
        point.name = name;
        Intent start = new Intent(context(), EditNetworkPointService.class).putExtra("network_point_object", point);
        return run(EditNetworkPointService.class, start, EditNetworkPointService.actionSuccess, EditNetworkPointService.actionFailure,
                EditNetworkPointService.actionUnavailable, EditNetworkPointService.actionBlUnavailable);
    }

    @Test
    public void syncStoresRouterDataForTheScreens() {
        sync();
        ArrayList<NetworkPoint> nodes = nodes();
        // The sync must have stored three network points.
        assertEquals(3, nodes.size());
        assertTrue(nodes.get(0).gateway);
        // The extender without a name gets the extender label; a node with a weak mesh link is a conflict.
        assertEquals(context().getString(R.string.altice_xtend), nodes.get(2).name);
        assertTrue(nodes.get(2).conflict);
        assertEquals(4, networks().size());
        // Guests are restricted (master); the mesh extender is left out by its host name, and a device gone
        // for a day is no longer listed.
        assertTrue(device("Visitor Laptop").master);
        assertNotNull(device("Game Console"));
        assertNull(device("AIR4920-Extender"));
        assertNull(device("Old Printer"));
    }

    @Test
    public void syncCompletesWhenTheSessionHasExpired() {
        sync();
        // Drops this test's token on the server, so the second sync's requests carry an unknown
        // token. sync() still has to see "refresh_wifi", so the services must finish on that path
        // too.
        server.sessions.remove(AccountEntitlements.getSessionId(context()));
        sync();
        // After the expired-session sync, the wireless-LAN and outage prefs are empty and the
        // tech-difficulty pref holds a message.
        assertNull(AppPrefs.getWifiWirelessLan(context()));
        assertNull(AppPrefs.getWifiOutage(context()));
        assertTrue(AppPrefs.getWifiTechDiff(context()).contains("msg"));
    }

    @Test
    public void savedWifiNameAndPasswordAndGuestShowInTheNextSync() {
        sync();
        WlanNetwork home = network("Home", 2400000000L);
        // Saved with a trailing space; the next sync reads back "Harbor House", so the space is
        // dropped on the way.
        home.networkName = "Harbor House ";
        home.passphrase = "sea-breeze-42";
        WlanNetwork guest = network("Guest", 2400000000L);
        guest.enabled = true;
        // Only the 2.4 GHz home and guest networks are sent, and the 5 GHz home name is checked
        // afterwards to stay "Harbor Home 5G".
        ArrayList<WlanNetwork> edited = new ArrayList<>();
        edited.add(home);
        edited.add(guest);
        Intent result = setWirelessLan(edited);
        assertEquals(SetWireLessLanService.successAction, result.getAction());
        // The success broadcast carries a Toggle whose enabled flag is set.
        assertTrue(((Toggle) result.getParcelableExtra("setwirelesslanresponse")).enabled);
        sync();
        assertEquals("Harbor House", network("Home", 2400000000L).networkName);
        assertEquals("sea-breeze-42", network("Home", 2400000000L).passphrase);
        assertEquals("Harbor Home 5G", network("Home", 5000000000L).networkName);
        assertTrue(network("Guest", 2400000000L).enabled);
    }

    @Test
    public void smartWifiPutsBothBandsUnderOneName() {
        sync();
        WlanNetwork home24 = network("Home", 2400000000L);
        ArrayList<WlanNetwork> home = new ArrayList<>();
        // Gives every Home band the 2.4 GHz name and passphrase before saving. The 5 GHz check at
        // the end expects "Harbor Home", which is that shared name.
        for (WlanNetwork network : networks()) {
            if (!network.networkType.equals("Home")) continue;
            network.networkName = home24.networkName;
            network.passphrase = home24.passphrase;
            home.add(network);
        }
        // Set before the save; after the next sync, the parsed wireless-LAN data must report
        // managedTogether.
        new WirelessLanApi().setManagedTogether(context(), true);
        assertEquals(SetWireLessLanService.successAction, setWirelessLan(home).getAction());
        sync();
        assertTrue(new WirelessLanApi().parseWirelessLan(context(), AppPrefs.getWifiWirelessLan(context())).managedTogether);
        assertEquals("Harbor Home", network("Home", 5000000000L).networkName);
    }

    @Test
    public void renamedNetworkPointAndDeviceShowInTheNextSync() {
        sync();
        // Looked up before the renames, so its firmware value can find the same device under its
        // new name later.
        NetworkDevice phone = device("Anna's Phone");
        Intent result = rename(nodes().get(1).serial, "Den");
        assertEquals(EditNetworkPointService.actionSuccess, result.getAction());
        // The success broadcast carries a WifiSetting with value 0.
        assertEquals(0, ((WifiSetting) result.getParcelableExtra("edit_network_pt_res")).value);
        assertEquals(EditNetworkPointService.actionSuccess, rename(phone.firmware, "Anna's Pixel").getAction());
        sync();
        assertEquals("Den", nodes().get(1).name);
        assertEquals(phone.firmware, device("Anna's Pixel").firmware);
    }

    @Test
    public void outageAnswerAfterSignOutIsTakenAsNoOutage() {
        // NewWiFiService is started, but the two services it starts are not run in this test.
        Robolectric.buildService(NewWiFiService.class).create().startCommand(0, 1);
        com.velrato.login.request.service.SessionService.logout(context(), false);
        // A success broadcast with no outage extra arrives after logout. The test has no assertion
        // and passes as long as delivering it throws nothing.
        LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent(GetOutageNotificationService.actionSuccess));
        idle();
    }

    @Test
    public void outageAndServiceAlertsAreReported() {
        // Runs without a sync first.
        Intent outage = run(GetOutageNotificationService.class, new Intent(context(), GetOutageNotificationService.class),
                GetOutageNotificationService.actionSuccess, GetOutageNotificationService.actionFailure,
                GetOutageNotificationService.actionUnavailable, GetOutageNotificationService.actionBlUnavailable);
        assertEquals(GetOutageNotificationService.actionSuccess, outage.getAction());
        ConnectionWrapper wrapper = outage.getParcelableExtra("outage_notification_object");
        // The parsed outage answer has key NO_OUTAGE, with only the hidden flag set on its
        // network.
        assertEquals("NO_OUTAGE", wrapper.key);
        assertTrue(wrapper.network.hiddenFlag);
        assertFalse(wrapper.network.secureFlag || wrapper.network.guestFlag);
        // The outage service also stores its answer in prefs.
        assertNotNull(AppPrefs.getWifiOutage(context()));

        Intent alert = run(ServiceAlertService.class, new Intent(context(), ServiceAlertService.class),
                ServiceAlertService.successAction, ServiceAlertService.failureAction,
                ServiceAlertService.unavailableAction, ServiceAlertService.blUnavailableAction);
        assertEquals(ServiceAlertService.successAction, alert.getAction());
        NamePair pair = alert.getParcelableExtra("service_alert_response");
        // The alert answer pairs the outage key with its display text.
        assertEquals("NO_OUTAGE", pair.first);
        assertEquals("No service alerts in your area.", pair.second);
    }
}

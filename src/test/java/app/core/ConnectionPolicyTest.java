/*
 * Checks ConnectionPolicy's answers after a sign-in and a Wi-Fi sync, and again after edits to the
 * JSON that the sync cached in AppPrefs. health and the 2.4 GHz test rewrite a cached document and
 * store it back, so ConnectionPolicy reads the changed data without another sync. The offer test
 * instead changes data through WirelessLanApi. The @Before steps run in order: broadcasts, config,
 * a WifiApi reset, sign-in and sync.
 */
package app.core;

import android.content.Context;

import com.velrato.login.request.service.Jobs;
import com.velrato.wifi.request.service.WifiServicesTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.api.WirelessLanApi;
import app.network.model.NetworkDevice;
import app.prefs.store.AppPrefs;
import backend.WifiApi;

import static com.velrato.login.request.service.Jobs.context;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Wi-Fi rules that the screens branch on, over the data of a sync with the backend stand-in: ready, needs
 * action, not ready, the Smart Wi-Fi offer, and which devices are left out by host name or vendor.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionPolicyTest {

    Context context;

    /**
     * WifiApi is reset before the sign-in and sync that read from it. The context is taken last,
     * after the sync has filled the cache.
     */
    @Before
    public void synced() throws Exception {
        WifiServicesTest.freshBroadcasts();
        Jobs.config();
        WifiApi.reset();
        Jobs.signIn(Jobs.USER, Jobs.PASSWORD);
        WifiServicesTest.sync();
        context = context();
    }

    /** Sets one mesh-health flag of a cached node. */
    void health(int node, String flag, boolean value) throws Exception {
        // node is a zero-based index into nodesResponse, so health(2, ...) edits the third node. A
        // missing node or key throws JSONException.
        JSONObject nodes = new JSONObject(AppPrefs.getWifiNetworkPoint(context));
        JSONArray list = nodes.getJSONArray("nodesResponse");
        list.getJSONObject(node).getJSONObject("stats").getJSONObject("meshHealth").put(flag, value);
        AppPrefs.setWifiNetworkPoint(context, nodes.toString());
    }

    @Test
    public void weakNodeNeedsActionAndHealthyMeshIsReady() throws Exception {
        // The stand-in's third node has a weak mesh link: the network runs but needs action.
        assertFalse(ConnectionPolicy.isConnected(context));
        assertTrue(ConnectionPolicy.isAllowed(context));
        // Clearing weak and setting good on the third node is enough to make isConnected true.
        health(2, "weak", false);
        health(2, "good", true);
        assertTrue(ConnectionPolicy.isConnected(context));
        // Marking one more node bad, the second one, makes the network not ready again.
        health(1, "good", false);
        health(1, "bad", true);
        assertFalse(ConnectionPolicy.isConnected(context));
        assertTrue(ConnectionPolicy.isDualBand(context) && ConnectionPolicy.is5GhzEnabled(context));
    }

    @Test
    public void homeNetworkOffOn24GhzIsNotReady() throws Exception {
        health(2, "weak", false);
        health(2, "good", true);
        JSONObject lan = new JSONObject(AppPrefs.getWifiWirelessLan(context));
        // Turns off the radio of the first wireless device, which the test name takes to be the
        // 2.4 GHz band. With a healthy mesh, isConnected and isAllowed then both return false.
        lan.getJSONObject("wirelesslanResponse").getJSONObject("wirelessLan").getJSONArray("wirelessDevices")
                .getJSONObject(0).getJSONObject("radioSettings").put("enabled", false);
        AppPrefs.setWifiWirelessLan(context, lan.toString());
        assertFalse(ConnectionPolicy.isConnected(context));
        assertFalse(ConnectionPolicy.isAllowed(context));
    }

    @Test
    public void smartWifiOfferEndsOnceBandsAreManagedTogether() {
        assertTrue(ConnectionPolicy.isTurnOnRequired(context));
        assertFalse(ConnectionPolicy.isSuppressed(context));
        // setManagedTogether is the only change made, and it flips all three answers that were
        // checked before it.
        new WirelessLanApi().setManagedTogether(context, true);
        assertFalse(ConnectionPolicy.isAllowed(context));
        assertFalse(ConnectionPolicy.isTurnOnRequired(context));
        assertTrue(ConnectionPolicy.isSuppressed(context));
    }

    @Test
    public void devicesAreLeftOutByConfiguredHostNameOrVendor() {
        // This device is blocked by its host name alone, with an ordinary second value.
        assertTrue(ConnectionPolicy.isBlocked(context, device("air4920-hall", "Generic")));
        assertTrue(ConnectionPolicy.isBlocked(context, device("Den", "AirTies")));
        assertFalse(ConnectionPolicy.isBlocked(context, device("Kitchen Tablet", "Lenovo")));
        assertTrue(ConnectionPolicy.isAlticeDevice(context, "AIR4960"));
    }

    /**
     * Builds a bare device from the two values: the first goes to name and the second to ip.
     */
    static NetworkDevice device(String name, String vendor) {
        NetworkDevice device = new NetworkDevice();
        device.name = name;
        device.ip = vendor;
        return device;
    }
}

package backend;

import com.google.gson.JsonObject;

import java.lang.reflect.Method;

/** Test-side changes to the Wi-Fi stand-in's data and routes. */
public final class WifiRoutes {

    private WifiRoutes() {
    }

    /** The stand-in as at the start: its data file and its own routes. */
    public static void reset(StubServer server) {
        WifiApi.reset();
        WifiApi.register(server);
    }

    /** Saving the wireless LAN fails with a server error. */
    public static void failSetWirelessLan(StubServer server) {
        server.route("/wifi/setWirelessLan", ex -> ex.json(500, "{}"));
    }

    public static void plannedMaintenance(StubServer server, boolean on) {
        data(server).getAsJsonObject("outage").getAsJsonObject("accountSummary").addProperty("plannedMaintenance", on);
    }

    /** Sets a mesh node's health to good (or weak). */
    public static void nodeHealth(StubServer server, String serial, boolean good) {
        for (com.google.gson.JsonElement node : data(server).getAsJsonObject("routerData").getAsJsonArray("nodes")) {
            JsonObject n = node.getAsJsonObject();
            if (n.get("serial").getAsString().equals(serial)) {
                JsonObject health = n.getAsJsonObject("stats").getAsJsonObject("meshHealth");
                health.addProperty("good", good);
                health.addProperty("weak", !good);
            }
        }
    }

    /** Adds home Wi-Fi devices named Device 1, Device 2, ... */
    public static void addHomeDevices(StubServer server, int count) {
        com.google.gson.JsonArray devices = data(server).getAsJsonObject("routerData").getAsJsonArray("homeWifiDevices");
        for (int i = 1; i <= count; i++) {
            JsonObject device = devices.get(0).deepCopy().getAsJsonObject();
            JsonObject host = device.getAsJsonObject("host");
            host.addProperty("name", "Device " + i);
            host.getAsJsonObject("macAddress").addProperty("mac", "02:00:00:00:00:0" + i);
            host.getAsJsonObject("ipAddress").addProperty("ipAddress", "192.168.1.10" + i);
            devices.add(device);
        }
    }

    private static JsonObject data(StubServer server) {
        try {
            Method data = WifiApi.class.getDeclaredMethod("data", StubServer.class);
            data.setAccessible(true);
            return (JsonObject) data.invoke(null, server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

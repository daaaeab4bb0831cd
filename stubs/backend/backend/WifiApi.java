/*
 * Loads the router data lazily into one static JSON tree, shared by all requests and guarded by
 * the class lock, and serves every read route from deep copies of its parts, so a response cannot
 * change the stored data. The two write routes change that tree in place under the same lock, and
 * reset drops it, so the next request reads the data file again.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Stand-in for the provider's router service (Wi-Fi part of the backend): one customer's router with mesh nodes,
 * connected and recently disconnected devices, home and guest networks on 2.4 and 5 GHz, an outage status and a
 * service alert, read from stubs/data/wifi/router.json. Setting the wireless LAN and renaming a node or a device change
 * the data in memory, so the next read shows them. A request whose X-OOL-Session token is not one that sign-in handed
 * out gets 401, which the app reads as an expired session.
 */
public class WifiApi {

    private static JsonObject data;

    private static synchronized JsonObject data(StubServer s) throws IOException {
        if (data == null) data = JsonParser.parseString(s.readData("wifi/router.json")).getAsJsonObject();
        return data;
    }

    /** Back to the data file, as at the start (for tests). */
    public static synchronized void reset() {
        data = null;
    }

    static void register(StubServer s) {
        s.route("/wifi/allRouterServices", ex -> answer(ex, "getAllRouterServicesResponse", allRouterServices(ex.server)));
        s.route("/wifi/outage", ex -> answer(ex, "outageResponse", data(ex.server).get("outage")));
        s.route("/wifi/wirelessLan/", ex -> answer(ex, "wirelesslanResponse", wirelessLan(ex.server)));
        s.route("/wifi/networkMap/", ex -> answer(ex, "networkmapResponse", networkMap(ex.server)));
        s.route("/wifi/nodes", ex -> answer(ex, "nodesResponse", routerData(ex.server).get("nodes")));
        s.route("/wifi/stations", ex -> answer(ex, "stationResponse", stations(ex.server)));
        s.route("/wifi/ethLink", ex -> answer(ex, "ethLinkResponse", ethLinks(ex.server)));
        s.route("/broker-ws/serviceAlert/", ex -> answer(ex, "outageResponse", data(ex.server).get("serviceAlert")));
        s.route("/wifi/setWirelessLan", WifiApi::setWirelessLan);
        s.route("/wifi/parameterChange", WifiApi::parameterChange);
    }

    private static boolean signedIn(StubServer.Exchange ex) throws IOException {
        return AccountApi.sessionUser(ex) != null;
    }

    private static void answer(StubServer.Exchange ex, String wrapper, JsonElement payload) throws IOException {
        if (!signedIn(ex)) return;
        JsonObject out = new JsonObject();
        synchronized (WifiApi.class) {
            out.add(wrapper, payload.deepCopy());
        }
        ex.json(200, out.toString());
    }

    private static JsonObject routerData(StubServer s) throws IOException {
        return data(s).getAsJsonObject("routerData");
    }

    private static JsonObject wirelessLan(StubServer s) throws IOException {
        JsonObject out = new JsonObject();
        out.add("wirelessLan", data(s).get("wirelessLan"));
        return out;
    }

    private static JsonObject networkMap(StubServer s) throws IOException {
        JsonObject out = new JsonObject();
        out.add("routerData", routerData(s));
        return out;
    }

    private static JsonObject allRouterServices(StubServer s) throws IOException {
        JsonObject out = new JsonObject();
        out.add("enhancedNetworkmapResponse", networkMap(s));
        out.add("wirelesslanResponse", wirelessLan(s));
        out.add("stationResponse", stations(s));
        out.add("ethLinkResponse", ethLinks(s));
        return out;
    }

    /** The Wi-Fi clients (home and guest) as station items. */
    private static JsonObject stations(StubServer s) throws IOException {
        JsonArray items = new JsonArray();
        for (String list : new String[]{"homeWifiDevices", "guestWifiDevices"}) {
            for (JsonElement e : routerData(s).getAsJsonArray(list)) {
                JsonObject d = e.getAsJsonObject();
                JsonObject host = d.getAsJsonObject("host");
                JsonObject item = new JsonObject();
                String signal = d.get("signalStrength").getAsString();
                item.add("stats", obj("rssi", obj("last", new com.google.gson.JsonPrimitive(
                        signal.equals("EXCELLENT") || signal.equals("GOOD") ? "-550" : signal.equals("FAIR") ? "-680" : "-750"))));
                JsonObject link = new JsonObject();
                link.addProperty("connected", d.get("active").getAsBoolean());
                link.add("lastSeen", obj("seconds", new com.google.gson.JsonPrimitive("0")));
                link.add("band", d.get("frequencyBandHz"));
                item.add("link", link);
                item.add("lanIp", host.getAsJsonObject("ipAddress").get("ipAddress"));
                item.add("name", host.get("name"));
                item.add("vendor", host.get("vendor"));
                item.add("mac", host.getAsJsonObject("macAddress").get("mac"));
                item.add("deviceType", host.get("deviceType"));
                items.add(item);
            }
        }
        return obj("items", items);
    }

    /** The wired clients as ethernet-link items. */
    private static JsonObject ethLinks(StubServer s) throws IOException {
        JsonArray items = new JsonArray();
        for (JsonElement e : routerData(s).getAsJsonArray("wiredDevices")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject host = d.getAsJsonObject("host");
            JsonObject to = new JsonObject();
            to.add("lanIp", host.getAsJsonObject("ipAddress").get("ipAddress"));
            to.add("name", host.get("name"));
            to.add("vendor", host.get("vendor"));
            to.add("mac", host.getAsJsonObject("macAddress").get("mac"));
            to.add("deviceType", host.get("deviceType"));
            JsonObject lastSeen = new JsonObject();
            lastSeen.addProperty("connected", d.get("active").getAsBoolean());
            lastSeen.addProperty("seconds", "0");
            JsonObject item = new JsonObject();
            item.add("to", to);
            item.add("lastSeen", lastSeen);
            items.add(item);
        }
        return obj("items", items);
    }

    /**
     * Applies each posted network to the stored network of the same type and band: name, security, radio settings,
     * and the managed-together flag of the whole wireless LAN.
     */
    private static void setWirelessLan(StubServer.Exchange ex) throws IOException {
        if (!signedIn(ex)) return;
        JsonObject posted = JsonParser.parseString(ex.body()).getAsJsonObject()
                .getAsJsonObject("wirelessLanRequest").getAsJsonObject("wirelessLan");
        synchronized (WifiApi.class) {
            JsonObject lan = data(ex.server).getAsJsonObject("wirelessLan");
            for (JsonElement e : posted.getAsJsonArray("wirelessDevices")) {
                if (e == null || e.isJsonNull()) continue;
                JsonObject in = e.getAsJsonObject();
                JsonObject inNet = in.getAsJsonObject("wirelessNetwork");
                JsonObject inRadio = in.getAsJsonObject("radioSettings");
                for (JsonElement s : lan.getAsJsonArray("wirelessDevices")) {
                    JsonObject net = s.getAsJsonObject().getAsJsonObject("wirelessNetwork");
                    JsonObject radio = s.getAsJsonObject().getAsJsonObject("radioSettings");
                    if (!net.get("networkType").getAsString().equalsIgnoreCase(inNet.get("networkType").getAsString())
                            || radio.get("frequencyBandHz").getAsLong() != inRadio.get("frequencyBandHz").getAsLong()) continue;
                    net.add("name", inNet.get("name"));
                    net.add("security", inNet.get("security"));
                    radio.add("enabled", inRadio.get("enabled"));
                }
            }
            if (posted.has("managedTogether")) lan.add("managedTogether", posted.get("managedTogether"));
        }
        JsonObject routerData = new JsonObject();
        routerData.addProperty("connected", true);
        routerData.addProperty("dataStatus", "OK");
        ex.json(200, obj("setWirelessLanResponse", obj("routerData", routerData)).toString());
    }

    /**
     * The custom-name parameter renames the node whose serial number is given, or else the client device whose MAC
     * address is given; code 0 when something was renamed, 1 when nothing matched.
     */
    private static void parameterChange(StubServer.Exchange ex) throws IOException {
        if (!signedIn(ex)) return;
        JsonObject req = JsonParser.parseString(ex.body()).getAsJsonObject().getAsJsonObject("parameterChangeRequest");
        String target = req.has("serialnumber") ? req.get("serialnumber").getAsString() : "";
        int code = 1;
        for (JsonElement p : req.getAsJsonArray("params")) {
            JsonObject param = p.getAsJsonObject();
            if (!"Device.DeviceInfo.X_AIRTIES_CustomName".equals(param.get("name").getAsString()) || !param.has("value")) {
                continue;
            }
            if (rename(ex.server, target, param.get("value").getAsString())) code = 0;
        }
        JsonObject item = new JsonObject();
        item.addProperty("code", code);
        ex.json(200, obj("parameterChangeResponse", obj("item", item)).toString());
    }

    private static synchronized boolean rename(StubServer s, String target, String name) throws IOException {
        if (target.isEmpty()) return false;
        JsonObject routerData = routerData(s);
        for (JsonElement n : routerData.getAsJsonArray("nodes")) {
            if (n.getAsJsonObject().get("serial").getAsString().equalsIgnoreCase(target)) {
                n.getAsJsonObject().addProperty("friendlyName", name);
                return true;
            }
        }
        String mac = target.replace(":", "");
        for (String list : new String[]{"wiredDevices", "homeWifiDevices", "guestWifiDevices", "disconnectedDevices"}) {
            for (JsonElement d : routerData.getAsJsonArray(list)) {
                JsonObject host = d.getAsJsonObject().getAsJsonObject("host");
                if (host.getAsJsonObject("macAddress").get("mac").getAsString().replace(":", "").equalsIgnoreCase(mac)) {
                    host.addProperty("name", name);
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }
}

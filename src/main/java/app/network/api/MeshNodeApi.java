/*
 * Turns a mesh-node JSON response into a list of NetworkPoint entries for display. Each element of
 * the nodesResponse array becomes one node: its MAC is reformatted, a display name is filled in
 * from string resources when the reported one is blank or unknown, and mesh-health flags are
 * copied over. Non-gateway nodes whose lastSeen seconds value is too high are forced into the
 * bad-health state. A JSON error anywhere discards the partial list and yields null, so callers
 * can tell a parse failure from an empty response.
 */
package app.network.api;

import android.content.Context;
import android.util.Log;

import com.optimum.lbsaopt.R;

import app.core.ConnectionPolicy;
import app.json.JsonHelper;
import app.network.model.NetworkPoint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeshNodeApi extends JsonHelper {

    public MeshNodeApi() {
        super("h");
    }

    /**
     * Returns an empty list when nodesResponse is absent, a list with one NetworkPoint per array
     * element otherwise, and null if the JSON cannot be parsed. The Context is needed only to
     * resolve fallback name strings.
     */
    public ArrayList<NetworkPoint> parseMeshNodes(Context context, String data) {

        ArrayList<NetworkPoint> result = new ArrayList<>();
        try {
            JSONObject jsonResponse = new JSONObject(data);
            optJsonObject(jsonResponse, "nodesResponse");
            JSONArray dataNodes = optJsonArray(jsonResponse, "nodesResponse");
            if (dataNodes != null) {
                for (int i = 0; i < dataNodes.length(); i++) {
                    NetworkPoint node = new NetworkPoint();
                    // Each array element is rendered to text and parsed again, so every element is
                    // handled as a standalone JSONObject.
                    JSONObject future = new JSONObject(String.valueOf(dataNodes.get(i)));
                    JSONObject nodeMac = optJsonObject(future, "mac");
                    String macString = optString(nodeMac, "eth", "");

                    // format the raw MAC as colon-separated byte pairs
                    StringBuilder sb = new StringBuilder();
                    // An empty MAC is left as the empty string; otherwise pairs are joined, for
                    // example "a1b2c3" becomes "a1:b2:c3:" and then "A1:B2:C3".
                    if (macString.length() > 0) {
                        for (int j = 0; j < macString.length(); j += 2) {
                            sb.append(macString.substring(j, j + 2)).append(":");
                        }
                        // Drops the trailing colon appended after the last pair.
                        sb.replace(sb.length() - 1, sb.length(), "");
                        macString = sb.toString().toUpperCase();
                    }

                    node.mac = macString;
                    node.lanIp = optString(future, "lanIp", "");
                    node.name = optString(future, "friendlyName", "");
                    node.gateway = optBoolean(future, "isMaster", false);
                    String model = optString(future, "model", "").toUpperCase();
                    // Fallback naming applies only to a blank or "unknown" name: gateways get one
                    // of two names chosen by three model prefixes, and non-gateways get the
                    // extender name only when ConnectionPolicy.isAlticeDevice accepts the model.
                    if (node.name.trim().length() == 0 || node.name.trim().equalsIgnoreCase("unknown")) {
                        if (node.gateway) {
                            if (model.startsWith("ONEBOX") || model.startsWith(("GEN7US")) || model.startsWith("UBC1322")) {
                                node.name = context.getResources().getString(R.string.altice_gateway);
                            } else {
                                node.name = context.getString(R.string.optimum_smart_router);
                            }
                        } else if (ConnectionPolicy.isAlticeDevice(context, model)) {
                            node.name = context.getString(R.string.altice_xtend);
                        }
                    }

                    // Runs after the fallback so a name the policy check recognises is always
                    // replaced by the extender string, even when the node reported its own name.
                    if (ConnectionPolicy.isAlticeDevice(context, node.name)) {
                        node.name = context.getString(R.string.altice_xtend);
                    }
                    node.role = optString(future, "role", "");
                    JSONObject stats = optJsonObject(future, "stats");
                    JSONObject health = optJsonObject(stats, "meshHealth");
                    // The three health flags come straight from the good, weak and bad booleans
                    // and default to false when meshHealth is missing.
                    node.matched = optBoolean(health, "good", false);
                    node.conflict = optBoolean(health, "weak", false);
                    node.unresolved = optBoolean(health, "bad", false);
                    node.serial = optString(future, "serial", "");
                    node.model = optString(future, "model", "");
                    JSONObject lastSeenObj = optJsonObject(future, "lastSeen");
                    long seconds = optLong(lastSeenObj, "seconds", 0L);
                    // Gateways are never downgraded; for other nodes a lastSeen seconds value of
                    // 1801 or more overrides the reported health, leaving only unresolved set,
                    // while exactly 1800 keeps it.
                    if (!node.gateway && seconds > 1800) {
                        node.matched = false;
                        node.conflict = false;
                        node.unresolved = true;
                    }
                    result.add(node);
                }
            }

        } catch (JSONException e) {
            // Logs the failure before returning null; the partially built list is dropped.
            Log.e("e.f.t.b.a.h", e.getMessage(), e);
            return null;
        }

        return result;
    }

}

/*
 * Copies the outage response's account summary into a ConnectionInfo, and its outageStatus into
 * the wrapper's key. It returns null when the JSON cannot be parsed. Missing fields fall back to
 * "", 0 or false.
 */
package app.network.api;

import app.logging.DiagnosticLog;
import app.json.JsonHelper;
import app.network.model.ConnectionInfo;
import app.network.model.ConnectionWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public final class OutageParser extends JsonHelper {

    public OutageParser() {
        super("f");
    }

    /**
     * jsonOutage must be a JSON object string; otherwise the JSONException is logged and null is
     * returned, so callers need a null check.
     */
    public final ConnectionWrapper parseOutage(String jsonOutage) {
        ConnectionWrapper out = new ConnectionWrapper();

        try {
            JSONObject json = new JSONObject(jsonOutage);
            JSONObject outageResponse = optJsonObject(json, "outageResponse");

            JSONObject accountSummaryToJSON = optJsonObject(outageResponse, "accountSummary");

            String paymentStatus = optString(accountSummaryToJSON, "accountPaymentStatus", "");
            long ddpAccount = Long.valueOf(optLong(accountSummaryToJSON, "ddpAccount", 0l));
            boolean devicesOffline = optBoolean(accountSummaryToJSON, "devicesOffline", false);
            boolean nodeInDistress = optBoolean(accountSummaryToJSON, "nodeInDistress", false);
            boolean plannedMaintenance = optBoolean(accountSummaryToJSON, "plannedMaintenance", false);
            boolean invalidInput = optBoolean(accountSummaryToJSON, "invalidInput", false);
            boolean serviceOutageReported = optBoolean(accountSummaryToJSON, "serviceOutageReported", false);
            String summaryMessage = optString(accountSummaryToJSON, "summaryMessage", "");


            // outageStatus is read from outageResponse itself, one level above the account summary
            // fields.
            String outageStatus = optString(outageResponse, "outageStatus", "");

            out.key = outageStatus;

            ConnectionInfo outageModel = new ConnectionInfo();

            // Each ConnectionInfo field takes one summary value read above. The field names differ
            // from the JSON keys, so only these lines fix which key each field holds.
            outageModel.connected = paymentStatus;
            outageModel.timestamp = Long.valueOf(ddpAccount);
            outageModel.enabledFlag = devicesOffline;
            outageModel.hiddenFlag = nodeInDistress;
            outageModel.secureFlag = plannedMaintenance;
            outageModel.managedFlag = invalidInput;
            outageModel.guestFlag = serviceOutageReported;
            outageModel.label = summaryMessage;

            out.network = outageModel;

        } catch (JSONException err) {
            err.getMessage();
            DiagnosticLog.error();
            return null;
        }
        return out;
    }

}

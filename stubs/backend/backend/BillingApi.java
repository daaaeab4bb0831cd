package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in billing endpoints: bill overview, statements, bill and plan PDFs, pay now, autopay opt-in / update /
 * opt-out and paperless setup / cancel. Every request needs a session token from {@link AccountApi}; answers come
 * from the customer's accounts, which payments and autopay and paperless changes update in memory.
 */
public class BillingApi {

    static void register(StubServer s) {
        s.route("/billing/myBill", BillingApi::myBill);
        s.route("/billing/viewBill", BillingApi::viewBill);
        s.route("/billing/viewDetailedBill", ex -> document(ex, "viewDetailedBillRequest"));
        s.route("/billing/billInserts", ex -> document(ex, "retrieveBillInsertsRequest"));
        s.route("/billing/payNow", BillingApi::payNow);
        s.route("/billing/paperless/setup", ex -> paperless(ex, true));
        s.route("/billing/paperless/cancel", ex -> paperless(ex, false));
        s.route("/billing/autopay/optin", ex -> autopay(ex, "optInAutoPayment"));
        s.route("/billing/autopay/update", ex -> autopay(ex, "updateAutoPayment"));
        s.route("/billing/autopay/optout", ex -> autopay(ex, "optOutAutoPayment"));
    }

    static JsonObject request(StubServer.Exchange ex, String root) throws IOException {
        return JsonParser.parseString(ex.body()).getAsJsonObject().getAsJsonObject(root);
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    static String today() {
        return new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    }

    static void myBill(StubServer.Exchange ex) throws IOException {
        if (AccountApi.sessionUser(ex) == null) return;
        JsonArray wanted = request(ex, "billPayRequest").getAsJsonArray("accountNumber");
        JsonArray leases = new JsonArray();
        synchronized (AccountApi.class) {
            for (JsonElement n : wanted) {
                JsonObject account = AccountApi.account(n.getAsString());
                if (account != null) leases.add(account.deepCopy());
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("displayType", "STANDARD");
        response.add("accounts", leases);
        JsonObject body = new JsonObject();
        body.add("billPayResponse", response);
        ex.json(200, body.toString());
    }

    static void viewBill(StubServer.Exchange ex) throws IOException {
        if (AccountApi.sessionUser(ex) == null) return;
        JsonObject req = request(ex, "viewBillRequest");
        JsonArray statements = new JsonArray();
        for (JsonElement n : req.getAsJsonArray("accountNumbers")) {
            JsonObject all = AccountApi.customer.getAsJsonObject("statements");
            if (all.has(n.getAsString())) {
                JsonObject entry = new JsonObject();
                entry.add("billStatements", all.get(n.getAsString()));
                statements.add(entry);
            }
        }
        JsonObject response = new JsonObject();
        response.add("accountStatments", statements);
        JsonObject body = new JsonObject();
        body.add("viewBillResponse", response);
        ex.json(200, body.toString());
    }

    /** The bill or plan PDF for a document key that the statements or accounts name; 404 for any other key. */
    static void document(StubServer.Exchange ex, String root) throws IOException {
        if (AccountApi.sessionUser(ex) == null) return;
        String key = str(request(ex, root), "billID");
        if (key.isEmpty() || !documentKeys().contains(key)) {
            ex.json(404, "{}");
            return;
        }
        ex.send(200, "application/pdf", ex.server.readDataBytes("bill.pdf"));
    }

    /** The document keys that the accounts and their statements name. */
    static java.util.Set<String> documentKeys() {
        java.util.Set<String> keys = new java.util.HashSet<>();
        for (JsonElement a : AccountApi.accounts()) {
            keys.add(str(a.getAsJsonObject(), "lastBillDocumentKey"));
        }
        for (java.util.Map.Entry<String, JsonElement> e : AccountApi.customer.getAsJsonObject("statements").entrySet()) {
            for (JsonElement st : e.getValue().getAsJsonArray()) {
                JsonObject statement = st.getAsJsonObject();
                keys.add(str(statement, "billDocumentKey"));
                if (statement.has("planInfo")) keys.add(str(statement.getAsJsonObject("planInfo"), "planDocumentKey"));
            }
        }
        return keys;
    }

    static JsonObject result(String confirmNumber, String statusCode, String mainMsg, String additionalInfo) {
        JsonObject message = new JsonObject();
        message.addProperty("mainmsg", mainMsg);
        message.addProperty("additionalInfo", additionalInfo);
        message.addProperty("intro", "");
        message.addProperty("linkText", "");
        message.addProperty("linkURL", "");
        message.addProperty("outro", "");
        JsonObject info = new JsonObject();
        info.addProperty("statusCode", statusCode);
        info.addProperty("statusType", "00000".equals(statusCode) ? "SUCCESS" : "ERROR");
        info.addProperty("statusDesc", "00000".equals(statusCode) ? "Success" : "Rejected");
        info.add("message", message);
        JsonObject response = new JsonObject();
        response.addProperty("confirmNumber", confirmNumber);
        response.add("responseInfo", info);
        return response;
    }

    /** The saved payment method that the request names by mopCode and mopSequence, or null. */
    static JsonObject savedMethod(JsonObject account, JsonObject req) {
        for (JsonElement e : account.getAsJsonArray("paymentMethods")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "mopCode").equals(str(req, "mopCode")) && str(m, "mopSequence").equals(str(req, "mopSequence"))) {
                return m;
            }
        }
        return null;
    }

    /** A new method from the card or bank fields of a request, stored when the request asks for it. */
    static JsonObject newMethod(JsonObject account, JsonObject req) {
        JsonObject m = new JsonObject();
        String number = str(req, "paymentAccountNumber");
        String last4 = number.length() > 4 ? number.substring(number.length() - 4) : number;
        m.addProperty("accountType", str(req, "payType"));
        m.addProperty("cardType", str(req, "cardType"));
        m.addProperty("expDate", str(req, "expDate"));
        m.addProperty("methodType", str(req, "methodType"));
        m.addProperty("nameOnAccount", str(req, "nameOnAccount"));
        m.addProperty("payMethodName", str(req, "payNickname").isEmpty() ? "Method " + last4 : str(req, "payNickname"));
        m.addProperty("paymentAccountNumber", "****" + last4);
        m.addProperty("isAutoPayment", false);
        m.addProperty("isDefault", false);
        m.addProperty("mopCode", "CC".equals(str(req, "payType")) ? "CN" : "EN");
        m.addProperty("mopSequence", String.valueOf(account.getAsJsonArray("paymentMethods").size() + 1));
        m.addProperty("callCenterGroupingCode", "NEW");
        if (req.has("isCreatePayMethod") && req.get("isCreatePayMethod").getAsBoolean()) {
            account.getAsJsonArray("paymentMethods").add(m);
        }
        return m;
    }

    /**
     * The method a payment or autopay request names: a saved one by its identifiers, else the new one it carries,
     * else the account's default method.
     */
    static JsonObject method(JsonObject account, JsonObject req) {
        if (req.has("mopCode")) {
            return savedMethod(account, req);
        }
        if (req.has("paymentAccountNumber")) {
            return newMethod(account, req);
        }
        for (JsonElement e : account.getAsJsonArray("paymentMethods")) {
            if (e.getAsJsonObject().get("isDefault").getAsBoolean()) return e.getAsJsonObject();
        }
        return null;
    }

    static void payNow(StubServer.Exchange ex) throws IOException {
        if (AccountApi.sessionUser(ex) == null) return;
        JsonObject req = request(ex, "payNowRequest");
        JsonObject response;
        synchronized (AccountApi.class) {
            JsonObject account = AccountApi.account(str(req, "accountNumber"));
            double amount = num(req, "payAmount");
            double balance = account == null ? 0 : num(account, "accountBalance");
            JsonObject method = account == null ? null : method(account, req);
            if (account == null) {
                response = result("", "20001", "We could not find this account.", "");
            } else if (method == null) {
                response = result("", "20003", "We could not process your payment.", " The payment method was not found.");
            } else if (amount <= 0 || amount > balance) {
                response = result("", "20002", "We could not process your payment.",
                        String.format(" The amount must be more than $0.00 and at most $%.2f.", balance));
            } else {
                account.addProperty("accountBalance", round(balance - amount));
                account.addProperty("amountDue", round(Math.max(0, num(account, "amountDue") - amount)));
                account.addProperty("pastDue", round(Math.max(0, num(account, "pastDue") - amount)));
                if (num(account, "pastDue") == 0) account.addProperty("pastDueDays", 0);
                account.addProperty("paymentReceivedAmount", amount);
                account.addProperty("paymentReceivedDate", today());
                String confirm = "PN" + System.currentTimeMillis() % 1000000;
                response = result(confirm, "00000", String.format("Thank you, your payment of $%.2f was received", amount),
                        "Confirmation number " + confirm + ".");
            }
        }
        JsonObject body = new JsonObject();
        body.add("payNowResponse", response);
        ex.json(200, body.toString());
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static void autopay(StubServer.Exchange ex, String flow) throws IOException {
        if (AccountApi.sessionUser(ex) == null) return;
        JsonObject req = request(ex, flow + "Request");
        JsonObject response;
        synchronized (AccountApi.class) {
            JsonObject account = AccountApi.account(str(req, "accountNumber"));
            boolean enrolled = account != null && account.get("enrollAutoPayFlag").getAsBoolean();
            if (account == null) {
                response = result("", "20001", "We could not find this account.", "");
            } else if (flow.equals("optOutAutoPayment")) {
                if (!enrolled) {
                    response = result("", "20005", "This account is not enrolled in AutoPay.", "");
                } else {
                    account.addProperty("enrollAutoPayFlag", false);
                    account.addProperty("autoPayNextScheduleDate", "");
                    account.addProperty("autoBillNextScheduledAmount", 0.0);
                    account.addProperty("payDayOfMonth", 0);
                    account.addProperty("payDaysInAdvance", 0);
                    for (JsonElement m : account.getAsJsonArray("paymentMethods")) {
                        m.getAsJsonObject().addProperty("isAutoPayment", false);
                    }
                    response = result("AO" + System.currentTimeMillis() % 1000000, "00000", "AutoPay is off",
                            "Your future payments will not be made automatically.");
                }
            } else if (flow.equals("optInAutoPayment") && enrolled) {
                response = result("", "10048", "This account is already enrolled in AutoPay.<br>Use Edit to change it.", "");
            } else if (flow.equals("updateAutoPayment") && !enrolled) {
                response = result("", "20005", "This account is not enrolled in AutoPay.", "");
            } else {
                JsonObject method = method(account, req);
                if (method == null) {
                    response = result("", "900001", "We could not set up AutoPay.<br>The payment method was not found.", "");
                } else {
                    for (JsonElement m : account.getAsJsonArray("paymentMethods")) {
                        m.getAsJsonObject().addProperty("isAutoPayment", false);
                    }
                    method.addProperty("isAutoPayment", true);
                    account.addProperty("enrollAutoPayFlag", true);
                    account.addProperty("autoTcAccepted", true);
                    account.addProperty("capAmount", num(req, "capAmount"));
                    account.addProperty("fixAmount", num(req, "fixAmount"));
                    account.addProperty("payDaysInAdvance", (int) num(req, "payDaysInAdvance"));
                    account.addProperty("payDayOfMonth", (int) num(req, "payDayOfMonth"));
                    double due = num(account, "amountDue");
                    double next = num(req, "fixAmount") > 0 ? num(req, "fixAmount")
                            : num(req, "capAmount") > 0 ? Math.min(due, num(req, "capAmount")) : due;
                    account.addProperty("autoBillNextScheduledAmount", next);
                    account.addProperty("autoPayNextScheduleDate", str(account, "nextBillDate"));
                    if (!str(req, "email").isEmpty() && req.has("isUpdatePrefComm") && req.get("isUpdatePrefComm").getAsBoolean()) {
                        account.addProperty("email", str(req, "email"));
                    }
                    response = result("AP" + System.currentTimeMillis() % 1000000, "00000",
                            flow.equals("optInAutoPayment") ? "You are enrolled in AutoPay" : "Your AutoPay is updated",
                            "Payments will be made with " + str(method, "payMethodName") + ".");
                }
            }
        }
        JsonObject info = response.getAsJsonObject("responseInfo");
        info.addProperty("ancillaryStatusCode", "");
        info.addProperty("ancillaryMessage", "");
        JsonObject body = new JsonObject();
        body.add(flow + "Response", response);
        ex.json(200, body.toString());
    }

    static void paperless(StubServer.Exchange ex, boolean setup) throws IOException {
        if (AccountApi.sessionUser(ex) == null) return;
        String root = setup ? "setupPaperlessBilling" : "cancelPaperlessBilling";
        JsonObject req = request(ex, root + "Request");
        JsonObject info = new JsonObject();
        synchronized (AccountApi.class) {
            JsonObject account = AccountApi.account(str(req, "accountNumber"));
            String email = str(req, "email");
            if (account == null || (setup && !email.contains("@"))) {
                info.addProperty("success", false);
                info.addProperty("status", account == null ? "ACCOUNT_NOT_FOUND" : "INVALID_EMAIL");
            } else {
                account.addProperty("enrollPaperlessFlag", setup);
                account.addProperty("paperBill", !setup);
                if (setup) account.addProperty("email", email);
                info.addProperty("success", true);
                info.addProperty("status", setup ? "PAPERLESS_ACTIVATED" : "PAPERLESS_CANCELLED");
            }
        }
        JsonObject response = new JsonObject();
        response.add("responseInfo", info);
        JsonObject body = new JsonObject();
        body.add(root + "Response", response);
        ex.json(200, body.toString());
    }
}

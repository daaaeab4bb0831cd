package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in sign-in (config key Login_Request): checks the user name and password of the one customer in
 * stubs/data/customer.json and answers the loginResponse that LoginTask parses, with a new session token in the
 * "SessionToken" response header. Also holds that customer's data for {@link BillingApi}, changed in memory.
 */
public class AccountApi {

    /** Request header in which the app sends the session token that sign-in handed out. */
    public static final String SESSION_HEADER = "X-OOL-Session";

    /** The customer file, read once per server; BillingApi changes its accounts in memory. */
    static JsonObject customer;

    static void register(StubServer s) throws IOException {
        customer = JsonParser.parseString(s.readData("customer.json")).getAsJsonObject();
        s.route("/account/login", AccountApi::login);
        BillingApi.register(s);
    }

    static void login(StubServer.Exchange ex) throws IOException {
        JsonObject req = JsonParser.parseString(ex.body()).getAsJsonObject().getAsJsonObject("loginRequest");
        String user = req.get("username").getAsString();
        String password = req.get("password").getAsString();
        JsonObject response = new JsonObject();
        if (!user.equalsIgnoreCase(customer.get("username").getAsString())) {
            response.addProperty("loginStatus", "LOGIN_FAILED");
            response.addProperty("errorCode", "signin_user_not_found");
            response.addProperty("errorMessage", "We could not find that user name.");
        } else if (!password.equals(customer.get("password").getAsString())) {
            response.addProperty("loginStatus", "LOGIN_FAILED");
            response.addProperty("errorCode", "signin_pwd_attempt_wrong");
            response.addProperty("errorMessage", "The password is not correct.");
        } else {
            response = customer.getAsJsonObject("profile").deepCopy();
            response.addProperty("loginStatus", "LOGIN_SUCCESS");
            String token = UUID.randomUUID().toString();
            synchronized (ex.server.sessions) {
                ex.server.sessions.put(token, customer.get("username").getAsString());
            }
            ex.http.getResponseHeaders().set("SessionToken", token);
        }
        JsonObject body = new JsonObject();
        body.add("loginResponse", response);
        ex.json(200, body.toString());
    }

    /**
     * The user that the request's session token belongs to; for an unknown or missing token it answers 401, which
     * the app's requests turn into their session-expired result, and returns null.
     */
    static String sessionUser(StubServer.Exchange ex) throws IOException {
        String token = ex.header(SESSION_HEADER);
        String user;
        synchronized (ex.server.sessions) {
            user = token == null ? null : ex.server.sessions.get(token);
        }
        if (user == null) {
            ex.json(401, "{\"errorCode\":\"session_expired\",\"errorMessage\":\"Your session has expired.\"}");
        }
        return user;
    }

    /** The customer's account with this number, or null. */
    static JsonObject account(String accountNumber) {
        for (JsonElement e : customer.getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("accountNumber").getAsString().equals(accountNumber)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray accounts() {
        return customer.getAsJsonArray("accounts");
    }
}

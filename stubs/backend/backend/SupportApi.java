package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in help and contact endpoints: the contact centre queue of stubs/data/contact_centre.json (expected wait
 * time and callback times, config key Ewt_Request; callback requests, Add_Interaction_Request, which book a
 * callback appointment and take the chosen time; e-mail-back requests, EmailBack_Request), the help articles of
 * faqs.json (Get_Faq_Request_V1, Get_FaqDetails_Request), the tutorial videos of tutorials.json
 * (Get_Tutorials_Request and each video's feed) and the search entries of search.json (suggestions and results,
 * filtered by the query). Also registers {@link AppointmentApi}. Help articles and videos are served without a
 * session, as the app offers help before sign-in; the endpoints that act for an account ask for one.
 */
public class SupportApi {

    /** The contact centre queue, changed in memory by callback requests. */
    static JsonObject queue;
    static JsonArray faqs;
    static JsonArray tutorials;
    static JsonArray searchEntries;
    /** The e-mail-back requests received, in order. */
    public static final List<JsonObject> emailRequests = new ArrayList<>();
    static int confirmations = 5000;
    static String baseUrl;

    static void register(StubServer s) throws IOException {
        baseUrl = s.baseUrl();
        queue = JsonParser.parseString(s.readData("contact_centre.json")).getAsJsonObject();
        faqs = JsonParser.parseString(s.readData("faqs.json")).getAsJsonObject().getAsJsonArray("faqs");
        tutorials = JsonParser.parseString(s.readData("tutorials.json")).getAsJsonObject().getAsJsonArray("sections");
        searchEntries = JsonParser.parseString(s.readData("search.json")).getAsJsonObject().getAsJsonArray("entries");
        s.route("/contact/ewt", SupportApi::ewt);
        s.route("/contact/interaction", SupportApi::addInteraction);
        s.route("/contact/emailback", SupportApi::emailBack);
        s.route("/selfhelp/faq-list", SupportApi::faqList);
        s.route("/selfhelp/faq-details", SupportApi::faqDetails);
        s.route("/selfhelp/tutorials", SupportApi::tutorials);
        s.route("/selfhelp/video/", SupportApi::video);
        s.route("/search/suggest", SupportApi::suggest);
        s.route("/search/faq", SupportApi::search);
        AppointmentApi.register(s);
    }

    /** Reloads the data files and the routes of this area (and of AppointmentApi), undoing changes and overrides. */
    public static void reset(StubServer s) throws IOException {
        synchronized (emailRequests) {
            emailRequests.clear();
        }
        register(s);
    }

    static void ewt(StubServer.Exchange ex) throws IOException {
        if (AccountApi.sessionUser(ex) == null) return;
        JsonObject response = new JsonObject();
        synchronized (SupportApi.class) {
            boolean open = queue.get("open").getAsBoolean();
            response.addProperty("ewt", String.valueOf(queue.get("callersWaiting").getAsInt() * queue.get("secondsPerCaller").getAsInt()));
            response.addProperty("ewtSuccess", String.valueOf(open));
            response.addProperty("errorMessage", open ? "" : str(queue, "closedMessage"));
            response.add("callbackAvailableTimeSlots", resolve(queue.getAsJsonArray("callbackSlots")));
        }
        JsonObject body = new JsonObject();
        body.add("ewtResponse", response);
        ex.json(200, body.toString());
    }

    /**
     * Books a callback: right away (isImmediate, joining the queue) or at the callback time named by timeToken.
     * The booked callback shows in the account's appointments.
     */
    static void addInteraction(StubServer.Exchange ex) throws IOException {
        if (AccountApi.sessionUser(ex) == null) return;
        JsonObject req = request(ex, "addInteractionRequest");
        String phone = str(req, "phoneNumber").replaceAll("\\D", "");
        boolean immediate = req.has("isImmediate") && req.get("isImmediate").getAsBoolean();
        JsonObject response = new JsonObject();
        synchronized (SupportApi.class) {
            JsonObject slot = null;
            if (phone.length() != 10) {
                response.addProperty("status", "false");
                response.addProperty("message", "Please enter a valid 10-digit phone number.");
            } else if (immediate && !queue.get("open").getAsBoolean()) {
                response.addProperty("status", "false");
                response.addProperty("message", str(queue, "closedMessage"));
            } else if (!immediate && (slot = takeCallbackSlot(str(req, "timeToken"))) == null) {
                response.addProperty("status", "false");
                response.addProperty("message", "That callback time is no longer available. Please choose another time.");
            } else {
                String n = String.valueOf(++confirmations);
                String date = slot != null ? str(slot, "displayDate") : new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
                String time = slot != null ? str(slot, "startTime") : new SimpleDateFormat("h:mm a", Locale.US).format(new Date());
                if (immediate) {
                    queue.addProperty("callersWaiting", queue.get("callersWaiting").getAsInt() + 1);
                }
                JsonObject a = new JsonObject();
                a.addProperty("accountNumber", str(req, "accountNumber"));
                a.addProperty("appointmentTitle", "Talk to an Expert");
                a.addProperty("appointmentToken", "");
                a.addProperty("appointmentType", "CallBack");
                a.addProperty("canCancel", true);
                a.addProperty("canReschedule", true);
                a.addProperty("estimatedDuration", "15");
                a.addProperty("appointmentDate", date);
                a.addProperty("appointmentWindowStart", time);
                a.addProperty("appointmentWindowEnd", callbackEnd(time));
                a.addProperty("appoinmentTime", time);
                a.addProperty("appointmentStatus", immediate ? "Active" : "Scheduled");
                a.addProperty("callbackStatus", immediate ? "Active" : "Scheduled");
                a.addProperty("callbackInteractionId", "INT-" + n);
                a.addProperty("callbackTransactionId", "TRX-" + n);
                a.addProperty("callbackNumber", phone);
                synchronized (SupportApi.class) {
                    AppointmentApi.appointments.add(a);
                }
                response.addProperty("status", "true");
                response.addProperty("message", immediate ? "An expert will call you shortly." : "An expert will call you on " + date + " at " + time + ".");
                response.addProperty("confirmationNumber", "CB" + n);
            }
        }
        JsonObject body = new JsonObject();
        body.add("addInteractionResponse", response);
        ex.json(200, body.toString());
    }

    static void emailBack(StubServer.Exchange ex) throws IOException {
        if (AccountApi.sessionUser(ex) == null) return;
        JsonObject req = request(ex, "getEmailBackRequest");
        JsonObject response = new JsonObject();
        if (!str(req, "emailID").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            response.addProperty("status", "FAILURE");
            response.addProperty("errorCode", "400");
            response.addProperty("errorMessage", "Please enter a valid e-mail address.");
        } else {
            synchronized (emailRequests) {
                emailRequests.add(req);
            }
            response.addProperty("status", "SUCCESS!");
            response.addProperty("errorCode", "0");
            response.addProperty("errorMessage", "");
        }
        JsonObject body = new JsonObject();
        body.add("getEmailBackResponse", response);
        ex.json(200, body.toString());
    }

    /** The articles for the user type in the query, by service section. */
    static void faqList(StubServer.Exchange ex) throws IOException {
        String user = ex.params().getOrDefault("user", "legacy");
        JsonObject response = new JsonObject();
        for (String section : new String[]{"billing", "internet", "phone", "tv"}) {
            response.add(section, new JsonArray());
        }
        for (JsonElement e : faqs) {
            JsonObject f = e.getAsJsonObject();
            if (f.has("users") && !f.getAsJsonArray("users").contains(new JsonPrimitive(user))) continue;
            JsonObject out = new JsonObject();
            for (String key : new String[]{"aid", "intro", "flagnew", "flagupdated", "inactive", "title", "directLink"}) {
                out.add(key, resolve(f.get(key)));
            }
            response.getAsJsonArray(str(f, "category")).add(out);
        }
        JsonObject body = new JsonObject();
        body.add("faqResponse", response);
        ex.json(200, body.toString());
    }

    static void faqDetails(StubServer.Exchange ex) throws IOException {
        String aid = ex.params().getOrDefault("aid", "");
        for (JsonElement e : faqs) {
            JsonObject f = e.getAsJsonObject();
            if (!aid.isEmpty() && aid.equals(str(f, "aid"))) {
                JsonObject out = f.deepCopy();
                out.remove("category");
                out.remove("users");
                out.remove("directLink");
                JsonObject body = new JsonObject();
                body.add("faqDetailsResponse", out);
                ex.json(200, body.toString());
                return;
            }
        }
        ex.json(404, "{\"errorCode\":\"404\",\"errorMessage\":\"Article not found.\"}");
    }

    /** The sections of the services in the query, each video pointing at its feed and thumbnail. */
    static void tutorials(StubServer.Exchange ex) throws IOException {
        List<String> services = List.of(ex.params().getOrDefault("service", "").split(","));
        JsonArray data = new JsonArray();
        for (JsonElement e : tutorials) {
            JsonObject section = e.getAsJsonObject();
            if (!services.contains(str(section, "title"))) continue;
            JsonArray videos = new JsonArray();
            for (JsonElement v : section.getAsJsonArray("tutorialVideos")) {
                JsonObject t = v.getAsJsonObject();
                JsonObject out = new JsonObject();
                for (String key : new String[]{"title", "description", "runningTime", "guid", "id"}) {
                    out.add(key, t.get(key));
                }
                out.addProperty("videoURL", baseUrl + "/selfhelp/video/" + str(t, "guid"));
                out.addProperty("thumbnailURL", baseUrl + "/media/" + str(t, "thumbnail"));
                out.add("articles", new JsonArray());
                videos.add(out);
            }
            JsonObject s = new JsonObject();
            s.addProperty("title", str(section, "title"));
            s.add("tutorialVideos", videos);
            data.add(s);
        }
        JsonObject response = new JsonObject();
        response.add("data", data);
        JsonObject body = new JsonObject();
        body.addProperty("code", 200);
        body.addProperty("message", "OK");
        body.addProperty("success", true);
        body.add("tutorialVideosResponse", response);
        ex.json(200, body.toString());
    }

    /** The feed of one video (path /selfhelp/video/GUID): its renditions with their media URLs. */
    static void video(StubServer.Exchange ex) throws IOException {
        String guid = ex.path().substring("/selfhelp/video/".length());
        for (JsonElement e : tutorials) {
            for (JsonElement v : e.getAsJsonObject().getAsJsonArray("tutorialVideos")) {
                JsonObject t = v.getAsJsonObject();
                if (!guid.equals(str(t, "guid"))) continue;
                JsonArray content = new JsonArray();
                for (JsonElement r : t.getAsJsonArray("renditions")) {
                    JsonObject c = r.getAsJsonObject().deepCopy();
                    c.addProperty("url", baseUrl + "/media/" + str(c, "file"));
                    c.remove("file");
                    content.add(c);
                }
                JsonObject entry = new JsonObject();
                for (String key : new String[]{"id", "guid", "title", "description"}) {
                    entry.add(key, t.get(key));
                }
                entry.add("content", content);
                JsonArray entries = new JsonArray();
                entries.add(entry);
                JsonObject body = new JsonObject();
                body.add("title", t.get("title"));
                body.add("entries", entries);
                body.add("VideoURLResponse", new JsonObject());
                ex.json(200, body.toString());
                return;
            }
        }
        ex.json(404, "{}");
    }

    /** Suggestions: the titles of the entries that match the query q. */
    static void suggest(StubServer.Exchange ex) throws IOException {
        JsonArray results = new JsonArray();
        for (JsonObject entry : matches(ex.params().getOrDefault("q", ""))) {
            JsonObject s = new JsonObject();
            s.add("text", entry.get("title"));
            s.add("searchQuery", entry.get("title"));
            results.add(s);
        }
        JsonObject body = new JsonObject();
        body.add("results", results);
        ex.json(200, body.toString());
    }

    /** Results: the entries that match the query, from start (1-based), at most maxResults of them. */
    static void search(StubServer.Exchange ex) throws IOException {
        JsonObject req = request(ex, "searchFAQRequest");
        List<JsonObject> found = matches(str(req, "query"));
        int start = Math.max(1, Integer.parseInt(str(req, "start").isEmpty() ? "1" : str(req, "start")));
        int max = Integer.parseInt(str(req, "maxResults").isEmpty() ? "10" : str(req, "maxResults"));
        JsonArray results = new JsonArray();
        for (int i = start - 1; i < found.size() && results.size() < max; i++) {
            JsonObject r = new JsonObject();
            r.add("title", found.get(i).get("title"));
            r.add("url", resolve(found.get(i).get("url")));
            r.add("categories", found.get(i).get("categories"));
            results.add(r);
        }
        JsonObject response = new JsonObject();
        response.add("results", results);
        JsonObject body = new JsonObject();
        body.add("searchFAQResponse", response);
        ex.json(200, body.toString());
    }

    /** Entries whose title or keywords hold every word of the query (ignoring case). */
    static List<JsonObject> matches(String query) {
        List<JsonObject> found = new ArrayList<>();
        String[] words = query.toLowerCase(Locale.US).trim().split("\\s+");
        if (query.trim().isEmpty()) return found;
        for (JsonElement e : searchEntries) {
            JsonObject entry = e.getAsJsonObject();
            String text = (str(entry, "title") + " " + entry.get("keywords").toString()).toLowerCase(Locale.US);
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            if (all) found.add(entry);
        }
        return found;
    }

    /** The end of a callback that starts at the time (h:mm a): 15 minutes later, its estimatedDuration. */
    static String callbackEnd(String start) {
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
        try {
            return format.format(new Date(format.parse(start).getTime() + 15 * 60_000L));
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    /** Takes the contact centre's callback time with this token out of the offer; null if it is not offered. */
    static synchronized JsonObject takeCallbackSlot(String token) {
        for (Iterator<JsonElement> it = queue.getAsJsonArray("callbackSlots").iterator(); it.hasNext(); ) {
            JsonObject slot = it.next().getAsJsonObject();
            if (!token.isEmpty() && token.equals(str(slot, "timeToken"))) {
                it.remove();
                return resolve(slot).getAsJsonObject();
            }
        }
        return null;
    }

    /** The object under the given wrapper in the request's JSON body (empty if absent). */
    static JsonObject request(StubServer.Exchange ex, String wrapper) throws IOException {
        JsonObject body = JsonParser.parseString(ex.body()).getAsJsonObject();
        return body.has(wrapper) ? body.getAsJsonObject(wrapper) : new JsonObject();
    }

    /** A string member, "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static final Pattern DAY = Pattern.compile("\\{DAY\\+(\\d+)\\}");

    /** A copy with {DAY+n} replaced by the date n days from today (MM/dd/yyyy) and {BASE} by the base URL. */
    static JsonElement resolve(JsonElement e) {
        if (e == null) return null;
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) out.add(m.getKey(), resolve(m.getValue()));
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement m : e.getAsJsonArray()) out.add(resolve(m));
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = DAY.matcher(e.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
                m.appendReplacement(sb, new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime()));
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString().replace("{BASE}", baseUrl));
        }
        return e;
    }
}

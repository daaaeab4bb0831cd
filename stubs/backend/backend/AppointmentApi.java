package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * Stand-in appointment endpoints (config keys Get_Appointments_Request, Cancel_Appointments_Request,
 * Reschedule_Appointments_Request): the technician visits and callbacks of stubs/data/appointments.json, listed per
 * account in the getAppointmentsResponse shape that GetAppointmentsRequest parses, and cancelled or moved in memory
 * by the cancel and reschedule requests, so the next list shows the change. Callbacks offer the contact centre's
 * free callback times (see {@link SupportApi}).
 */
public class AppointmentApi {

    /** The appointments of every account, with {DAY+n} dates, changed in memory. */
    static JsonArray appointments;

    static void register(StubServer s) throws IOException {
        appointments = JsonParser.parseString(s.readData("appointments.json")).getAsJsonObject().getAsJsonArray("appointments");
        s.route("/appointments/list", AppointmentApi::list);
        s.route("/appointments/cancel", AppointmentApi::cancel);
        s.route("/appointments/reschedule", AppointmentApi::reschedule);
    }

    static void list(StubServer.Exchange ex) throws IOException {
        if (AccountApi.sessionUser(ex) == null) return;
        JsonObject details = SupportApi.request(ex, "getAppointmentsRequest").getAsJsonObject("appointmentDetails");
        String account = SupportApi.str(details, "accountNumber");
        String callbackNum = SupportApi.str(details, "callbackNum");
        JsonArray list = new JsonArray();
        boolean noPendingCallBack = true;
        synchronized (SupportApi.class) {
            for (JsonElement e : appointments) {
                JsonObject a = e.getAsJsonObject();
                boolean callback = "CallBack".equals(SupportApi.str(a, "appointmentType"));
                if (!account.equals(SupportApi.str(a, "accountNumber"))
                        && !(callback && !callbackNum.isEmpty() && callbackNum.equals(SupportApi.str(a, "callbackNumber")))) {
                    continue;
                }
                JsonObject out = SupportApi.resolve(a).getAsJsonObject();
                out.remove("accountNumber");
                out.addProperty("systemDateTime", new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).format(new Date()));
                if (callback) {
                    noPendingCallBack = false;
                    out.add("callbackAvailableSlots", SupportApi.resolve(SupportApi.queue.getAsJsonArray("callbackSlots")));
                }
                list.add(out);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("noPendingCallBack", noPendingCallBack);
        response.add("scheduledAppointmentList", list);
        JsonObject body = new JsonObject();
        body.add("getAppointmentsResponse", response);
        ex.json(200, body.toString());
    }

    /** Cancels a visit by its token, or a callback (isCallback) by its interaction id. */
    static void cancel(StubServer.Exchange ex) throws IOException {
        if (AccountApi.sessionUser(ex) == null) return;
        JsonObject d = SupportApi.request(ex, "cancelAppointmentsRequest").getAsJsonObject("appointmentDetails");
        JsonObject found;
        synchronized (SupportApi.class) {
            found = find(d);
            if (found != null) {
                for (Iterator<JsonElement> it = appointments.iterator(); it.hasNext(); ) {
                    if (it.next() == found) it.remove();
                }
            }
        }
        answer(ex, "cancelAppointmentsResponse", found, found == null ? "NotFound" : "Cancelled");
    }

    /**
     * Moves a visit to the reschedule slot named by desiredAppointmentToken, or a callback (isCallback) to the
     * contact centre's callback time named by callBackDesiredTime; the chosen time is no longer offered.
     */
    static void reschedule(StubServer.Exchange ex) throws IOException {
        if (AccountApi.sessionUser(ex) == null) return;
        JsonObject d = SupportApi.request(ex, "rescheduleAppointmentsRequest").getAsJsonObject("appointmentDetails");
        JsonObject found;
        synchronized (SupportApi.class) {
            found = find(d);
            if (found != null && d.has("isCallback") && d.get("isCallback").getAsBoolean()) {
                JsonObject slot = SupportApi.takeCallbackSlot(SupportApi.str(d, "callBackDesiredTime"));
                if (slot == null) {
                    found = null;
                } else {
                    found.addProperty("appointmentDate", SupportApi.str(slot, "displayDate"));
                    found.addProperty("appoinmentTime", SupportApi.str(slot, "startTime"));
                    found.addProperty("appointmentWindowStart", SupportApi.str(slot, "startTime"));
                    found.addProperty("appointmentWindowEnd", SupportApi.callbackEnd(SupportApi.str(slot, "startTime")));
                    found.addProperty("appointmentStatus", "ReScheduled");
                    found.addProperty("callbackStatus", "ReScheduled");
                }
            } else if (found != null) {
                JsonObject slot = null;
                JsonArray slots = found.getAsJsonArray("rescheduleAppointmentTimes");
                for (Iterator<JsonElement> it = slots == null ? new JsonArray().iterator() : slots.iterator(); it.hasNext(); ) {
                    JsonObject t = it.next().getAsJsonObject();
                    if (SupportApi.str(t, "timeToken").equals(SupportApi.str(d, "desiredAppointmentToken"))) {
                        slot = t;
                        it.remove();
                    }
                }
                if (slot == null) {
                    found = null;
                } else {
                    found.addProperty("appointmentDate", SupportApi.str(slot, "displayDate"));
                    found.addProperty("appointmentWindowStart", SupportApi.str(slot, "startTime"));
                    found.addProperty("appointmentWindowEnd", SupportApi.str(slot, "endTime"));
                    found.addProperty("appoinmentTime", SupportApi.str(slot, "startTime"));
                }
            }
        }
        answer(ex, "rescheduleAppointmentsResponse", found, found == null ? "NotAvailable" : "Rescheduled");
    }

    /** The account's appointment that the request names: a callback by interaction id, a visit by token. */
    static JsonObject find(JsonObject d) {
        boolean callback = d.has("isCallback") && d.get("isCallback").getAsBoolean();
        for (JsonElement e : appointments) {
            JsonObject a = e.getAsJsonObject();
            if (!SupportApi.str(a, "accountNumber").equals(SupportApi.str(d, "accountNumber"))) continue;
            if (callback ? "CallBack".equals(SupportApi.str(a, "appointmentType"))
                    && SupportApi.str(a, "callbackInteractionId").equals(SupportApi.str(d, "interactionID"))
                    : !SupportApi.str(a, "appointmentToken").isEmpty()
                    && SupportApi.str(a, "appointmentToken").equals(SupportApi.str(d, "appointmentToken"))) {
                return a;
            }
        }
        return null;
    }

    static void answer(StubServer.Exchange ex, String wrapper, JsonObject appointment, String status) throws IOException {
        JsonObject response = new JsonObject();
        response.addProperty("success", appointment != null);
        response.addProperty("status", status);
        response.addProperty("errorCode", appointment != null ? "" : "404");
        response.addProperty("transactionId", "TX-" + System.nanoTime());
        if (appointment != null) {
            response.addProperty("callBackTransactionId", SupportApi.str(appointment, "callbackTransactionId"));
            response.addProperty("callBackInteractionId", SupportApi.str(appointment, "callbackInteractionId"));
        }
        JsonObject body = new JsonObject();
        body.add(wrapper, response);
        ex.json(200, body.toString());
    }
}

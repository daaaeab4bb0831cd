package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Test-side changes to the stand-in's appointments (undone by SupportApi.reset) and customer (undone by resetCustomer). */
public final class ScreenRoutes {

    private ScreenRoutes() {
    }

    /** A technician visit for the first account starting at the given time (its date and "h:mm a"), without slots. */
    public static void addVisit(String token, Date start, int minutes) {
        SimpleDateFormat time = new SimpleDateFormat("h:mm a", Locale.US);
        JsonObject a = new JsonObject();
        a.addProperty("accountNumber", "078100012345");
        a.addProperty("appointmentTitle", "Technician Visit");
        a.addProperty("appointmentToken", token);
        a.addProperty("appointmentType", "Repair");
        a.addProperty("canCancel", true);
        a.addProperty("canReschedule", true);
        a.addProperty("estimatedDuration", "60");
        a.addProperty("appointmentDate", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(start));
        a.addProperty("appointmentWindowStart", time.format(start));
        a.addProperty("appointmentWindowEnd", time.format(new Date(start.getTime() + minutes * 60000L)));
        a.addProperty("appoinmentTime", time.format(start));
        a.addProperty("appointmentStatus", "OnTime");
        synchronized (SupportApi.class) {
            AppointmentApi.appointments.add(a);
        }
    }

    public static void clear() {
        synchronized (SupportApi.class) {
            while (AppointmentApi.appointments.size() > 0) {
                AppointmentApi.appointments.remove(0);
            }
        }
    }

    /** The customer's sign-in profile, to change before signing in. */
    public static JsonObject profile() {
        return AccountApi.customer.getAsJsonObject("profile");
    }

    public static void resetCustomer(StubServer s) throws java.io.IOException {
        AccountApi.customer = com.google.gson.JsonParser.parseString(s.readData("customer.json")).getAsJsonObject();
    }

    /** Serves documents under /docs/ (any name) with the stand-in's PDF. */
    public static void servePdfs(StubServer s) {
        s.route("/docs/", ex -> ex.send(200, "application/pdf", ex.server.readDataBytes("bill.pdf")));
    }
}

package com.velrato.appts.request.service;

import android.content.Intent;

import com.velrato.login.request.service.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.account.cache.AccountEntitlements;
import app.appointment.model.Appointment;
import app.appointment.model.CallTime;
import app.appointment.model.TimeSlot;
import app.data.store.AppDataStore;
import app.prefs.store.AppPrefs;
import backend.StubServer;

import static com.velrato.login.request.service.Jobs.USER;
import static com.velrato.login.request.service.Jobs.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The appointment jobs through AppointmentService and UpdateAppointmentService, as the appointments screens start
 * them, against the backend stand-in: fetch, cancel a visit or a callback, reschedule a visit or a callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentServicesTest {

    /**
     * Kept so a test can replace a route on the same server the app talks to, as the two error
     * tests do.
     */
    private StubServer server;

    @Before
    public void signedIn() throws Exception {
        server = Jobs.signedIn();
    }

    /** The fetch as the appointments screen starts it; returns the broadcast. */
    static Intent fetch() {
        // The user id and account list come from what sign-in cached in AccountEntitlements.
        AppointmentService.startAppointmentRequest(context(), AccountEntitlements.getUserId(context()),
                AccountEntitlements.getAccountList(context()));
        // Six actions are awaited: success, failure, two kinds of unavailable, and the two
        // session-renewal outcomes, so a failing fetch still ends the wait.
        return Jobs.run(AppointmentService.class, "AppointmentService_api_succcess", "AppointmentService_api_failure",
                "AppointmentService_api_unavailable", "AppointmentService_bl_unavailable",
                "api_action_session_renewal_logout", "api_action_session_renewal_failure");
    }

    static List<Appointment> stored() {
        List<Appointment> list = AppDataStore.getInstance(context()).getAppointments(context(), USER);
        // A store with no appointments gives null; the empty list lets size() and the loops below
        // work.
        return list == null ? new ArrayList<Appointment>() : list;
    }

    static Appointment stored(String type) {
        for (Appointment a : stored()) {
            // Returns the first match; a null result is how the cancel tests prove the entry is
            // gone.
            if (a.getAppointmentType().equals(type)) return a;
        }
        return null;
    }

    /** Sends the change as the screen does for the given sequence; returns the broadcast. */
    static Intent update(Appointment appointment, int sequence, String date, String start, String end) {
        // The sequence is set on the model itself, as the screen does, before the service reads
        // it.
        appointment.sequence = sequence;
        UpdateAppointmentService.startUpdate(context(), appointment, date, start, end);
        return Jobs.run(UpdateAppointmentService.class, "api_update_appt_succcess", "api_update_appt_failure");
    }

    @Test
    public void fetchStoresVisitsCallbacksAndTheirTimes() {
        assertEquals("AppointmentService_api_succcess", fetch().getAction());

        assertEquals(2, stored().size());
        Appointment visit = stored("Repair");
        assertEquals("9:00 AM", visit.appointmentStartTime);
        // Three reschedule slots on two days; the one 45 days out is beyond the 30 shown.
        assertEquals(2, AppDataStore.getInstance(context()).getTimeSlots(context(), "APT-1001").size());
        // The callback keeps the interaction id that cancelling or rescheduling it relies on.
        assertEquals("INT-2001", stored("CallBack").getCallBackInterId());
        assertFalse(AppDataStore.getInstance(context()).getCallbackDisplayDates(context()).isEmpty());
        // With a callback already booked, no pending callback is flagged; 525 shows the flag once
        // it is cancelled.
        assertFalse(AppPrefs.hasPendingCallback(context()));
    }

    @Test
    public void cancelAppointment() {
        fetch();
        Appointment visit = stored("Repair");

        // Sequence 0 with an empty end time is the cancel the screen sends for a visit.
        Intent result = update(visit, 0, visit.appointmentDate, visit.appointmentStartTime, "");

        assertEquals("api_update_appt_succcess", result.getAction());
        assertTrue(result.getBooleanExtra("api_flag", false));
        fetch();
        assertNull(stored("Repair"));
    }

    @Test
    public void cancelCallback() {
        fetch();
        Appointment callback = stored("CallBack");

        // Callbacks carry their time in appointmentTime rather than appointmentStartTime.
        Intent result = update(callback, 2, callback.appointmentDate, callback.appointmentTime, "");

        assertEquals("api_update_appt_succcess", result.getAction());
        assertTrue(result.getStringExtra("api_flag_msg").endsWith("has been canceled."));
        fetch();
        assertNull(stored("CallBack"));
        assertTrue(AppPrefs.hasPendingCallback(context()));
    }

    @Test
    public void rescheduleAppointment() {
        fetch();
        Appointment visit = stored("Repair");
        // Takes the first offered day for APT-1001, then the second slot on that day, so the new
        // time differs from the first slot.
        String day = AppDataStore.getInstance(context()).getTimeSlots(context(), "APT-1001").get(0).date;
        TimeSlot slot = AppDataStore.getInstance(context()).getTimeSlotsForDate(context(), day, "APT-1001").get(1);

        assertEquals("api_update_appt_succcess", update(visit, 1, day, slot.startTime, slot.endTime).getAction());

        fetch();
        visit = stored("Repair");
        assertEquals(day, visit.appointmentDate);
        assertEquals(slot.startTime, visit.appointmentStartTime);
        assertEquals(slot.endTime, visit.appointmentEndTime);
    }

    @Test
    public void rescheduleToATimeNotOfferedFails() {
        fetch();
        Appointment visit = stored("Repair");

        assertEquals("api_update_appt_failure", update(visit, 1, "01/01/2001", "8:00 AM", "9:00 AM").getAction());
    }

    @Test
    public void rescheduleCallback() {
        fetch();
        Appointment callback = stored("CallBack");
        // The second display date and its first time give a callback time other than the one
        // booked.
        CallTime time = AppDataStore.getInstance(context()).getCallbackDisplayDates(context()).get(1);
        String start = AppDataStore.getInstance(context()).getCallbackTimes(context(), time.displayDate).get(0).startTime;

        Intent result = update(callback, 3, time.displayDate, start, "");

        assertEquals("api_update_appt_succcess", result.getAction());
        assertTrue(result.getStringExtra("api_flag_msg").startsWith("Your callback has been changed to "));
        fetch();
        assertEquals(time.displayDate, stored("CallBack").appointmentDate);
        assertEquals(start, stored("CallBack").appointmentTime);
    }

    @Test
    public void serverErrorIsReportedUnavailable() {
        // An HTTP 500 from the list route maps to the bl_unavailable action.
        server.route("/appointments/list", ex -> ex.json(500, "{}"));

        assertEquals("AppointmentService_bl_unavailable", fetch().getAction());
    }

    @Test
    public void unreadableAnswerMeansNoAppointments() {
        // A 200 answer whose body is not JSON maps to api_unavailable instead.
        server.route("/appointments/list", ex -> ex.json(200, "Service unavailable"));

        assertEquals("AppointmentService_api_unavailable", fetch().getAction());
    }
}

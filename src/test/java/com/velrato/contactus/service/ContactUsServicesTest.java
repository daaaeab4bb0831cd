/*
 * Signs in through Jobs.signedIn before each test. Each test starts a contact job with its static
 * start method, then calls Jobs.run to run that service and return its first matching broadcast.
 * Wait times arrive in the "api_msg" extra, while callback dates and times are stored in
 * AppDataStore and read back from there. Callback bookings persist on the server within a test, so
 * a later wait-time query reflects an earlier callback. SupportApi records each e-mail request
 * body so its JSON fields can be checked.
 */
package com.velrato.contactus.service;

import android.content.Intent;

import com.velrato.appts.request.service.AppointmentService;
import com.velrato.login.request.service.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.cache.AccountEntitlements;
import app.appointment.model.Appointment;
import app.appointment.model.CallTime;
import app.data.store.AppDataStore;
import app.prefs.store.AppPrefs;
import backend.StubServer;
import backend.SupportApi;
import e.f.h.callback.CallbackResponse;
import e.f.h.callback.ServiceIssue;

import static com.velrato.login.request.service.Jobs.USER;
import static com.velrato.login.request.service.Jobs.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The contact-us jobs through EWTService, ContactUsService and EmailService, as the contact dialogs start them,
 * against the backend stand-in's contact centre: wait time and callback times, a callback now or at a chosen time,
 * an e-mail back.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsServicesTest {

    /**
     * This account number goes into every request built here and is checked again in the e-mail
     * request body.
     */
    static final String ACCOUNT = "078100012345";

    private StubServer server;

    @Before
    public void signedIn() throws Exception {
        // The server is kept so a test can replace a route, as serverErrorFailsTheWaitTime does
        // for /contact/ewt.
        server = Jobs.signedIn();
    }

    static Intent waitTime() {
        EWTService.startEwt(context());
        // The logout action is listed alongside success and failure, so an expired session also
        // ends the wait instead of running into the 20-second limit of Jobs.run.
        return Jobs.run(EWTService.class, "ewt_api_succcess", "ewt_api_failure", "api_action_session_renewal_logout");
    }

    /** The request that the phone dialog builds. */
    static CallbackResponse callMe(boolean immediate) {
        CallbackResponse request = new CallbackResponse();
        request.accountNumber = ACCOUNT;
        request.description = "No picture on the TV";
        request.emailCallBack = false;
        // When true the callback is requested now; when false it needs a date and start time
        // picked from the offered slots.
        request.immediate = immediate;
        request.phoneNumber = "5165550199";
        return request;
    }

    static Intent callback(CallbackResponse request, String date, String time) {
        ContactUsService.startContactUs(context(), request, date, time);
        // Returns whichever of the success or failure broadcasts arrives first.
        return Jobs.run(ContactUsService.class, "api_succcess", "api_failure");
    }

    @Test
    public void waitTimeAndCallbackTimes() {
        Intent result = waitTime();

        assertEquals("ewt_api_succcess", result.getAction());
        assertEquals("true", result.getStringExtra("api_status"));
        assertEquals("360", result.getStringExtra("api_msg"));
        assertEquals(2, AppDataStore.getInstance(context()).getCallbackDisplayDates(context()).size());
    }

    @Test
    public void callbackNow() {
        // An immediate callback passes empty date and time.
        Intent result = callback(callMe(true), "", "");

        assertEquals("api_succcess", result.getAction());
        assertTrue(result.getStringExtra("api_msg").matches("An expert will call you shortly\\. Your confirmation number is CB\\d+"));
        assertEquals("5165550199", AppPrefs.getCallbackNumber(context()));
        assertTrue(AppPrefs.isCallbackImmediate(context()));
        // One more caller in the queue.
        assertEquals("480", waitTime().getStringExtra("api_msg"));
    }

    @Test
    public void callbackAtAChosenTime() {
        waitTime();
        // waitTime runs first so the store holds callback dates; the first date and its first
        // start time form the slot to book.
        CallTime day = AppDataStore.getInstance(context()).getCallbackDisplayDates(context()).get(0);
        String start = AppDataStore.getInstance(context()).getCallbackTimes(context(), day.displayDate).get(0).startTime;

        assertEquals("api_succcess", callback(callMe(false), day.displayDate, start).getAction());

        // The appointments are fetched next to confirm the booking landed on the server with the
        // chosen slot.
        AppointmentService.startAppointmentRequest(context(), USER, AccountEntitlements.getAccountList(context()));
        Jobs.run(AppointmentService.class, "AppointmentService_api_succcess");
        Appointment booked = null;
        for (Appointment a : AppDataStore.getInstance(context()).getAppointments(context(), USER)) {
            // The match is made on the phone number from callMe; if nothing matches, booked stays
            // null and the next assertion throws NullPointerException.
            if ("5165550199".equals(a.getCallBackNumber())) booked = a;
        }
        assertEquals(day.displayDate, booked.appointmentDate);
        assertEquals(start, booked.appointmentTime);
        // A fresh wait-time fetch reloads the stored times, so the token lookup reflects the
        // server's state after the booking.
        waitTime();
        assertEquals("", AppDataStore.getInstance(context()).getCallbackTimeToken(day.displayDate, start));
    }

    @Test
    public void callbackAtATimeNoLongerOfferedFails() {
        // No waitTime call comes first, and this date and time were never offered, so the server
        // rejects the request.
        Intent result = callback(callMe(false), "01/01/2001", "9:00 AM");

        assertEquals("api_failure", result.getAction());
        assertTrue(result.getStringExtra("api_msg").startsWith("That callback time is no longer available."));
    }

    @Test
    public void emailBackSendsAccountAndTextInTheirOwnFields() {
        ServiceIssue issue = new ServiceIssue();
        issue.accountNumber = ACCOUNT;
        issue.description = "Please e-mail me about my bill";
        issue.emailId = "jane.doe@example.com";
        EmailService.startEmail(context(), issue);

        assertEquals("api_email_succcess", Jobs.run(EmailService.class, "api_email_succcess", "api_email_failure").getAction());
        // emailRequests holds the JSON bodies the server received, in order; index 0 is the only
        // request sent in this test.
        assertEquals(ACCOUNT, SupportApi.emailRequests.get(0).get("accountNumber").getAsString());
        assertEquals("Please e-mail me about my bill", SupportApi.emailRequests.get(0).get("description").getAsString());
        assertEquals(USER, SupportApi.emailRequests.get(0).get("userID").getAsString());
    }

    @Test
    public void serverErrorFailsTheWaitTime() {
        // This replaces the /contact/ewt handler with a 503 reply carrying an empty JSON object.
        server.route("/contact/ewt", ex -> ex.json(503, "{}"));

        Intent result = waitTime();

        assertEquals("ewt_api_failure", result.getAction());
        assertEquals("false", result.getStringExtra("api_status"));
    }
}

package app.ui.schedule;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.optimum.lbsaopt.R;
import com.velrato.appts.request.service.AppointmentService;
import com.velrato.appts.request.service.UpdateAppointmentService;
import com.velrato.appts.ui.RescheduleActivity;
import com.velrato.common.activities.LandingActivity;
import com.velrato.common.activities.ScheduleExpertCall;
import com.velrato.login.request.service.Jobs;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import backend.ScreenRoutes;
import backend.StubServer;
import backend.SupportApi;

import static app.start.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The appointments screen, reached from My Services ("View options") of the signed-in customer, against the
 * stand-in's visit and callback: the list, cancel, reschedule, and the checks the screens make.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentScreensTest {

    StubServer server;
    /**
     * Set by openAppointments or landing; every helper below reads the top fragment of this
     * activity.
     */
    LandingActivity activity;

    @Before
    public void standIn() throws Exception {
        server = Jobs.config();
        SupportApi.reset(server);
    }

    @After
    public void customerAgain() throws Exception {
        // Runs after each test, failed ones included, so changes a test made to the customer, such
        // as the profile edits below, are undone by ScreenRoutes.resetCustomer.
        ScreenRoutes.resetCustomer(server);
    }

    /** Signs in, opens My Services and its "View options". */
    void openAppointments() {
        activity = myServices();
        // Waiting for the banner text first means the tap happens only after My Services has shown
        // the appointment.
        waitFor(() -> text(R.id.txt_myservice_appt_text).startsWith("You have an appointment"));
        tap(R.id.txt_myservice_appt_viewoptions);
        // The tap may or may not start a load; if it started none, nothing runs and the wait below
        // uses data already loaded.
        runIfStarted(AppointmentService.class);
        // Both conditions are needed: list() and card() read the adapter, which is null until the
        // fragment has bound its data.
        waitFor(() -> top(activity) instanceof AppointmentFragment && list().getAdapter() != null);
    }

    @Test
    public void listShowsTheVisitAndTheCallbackAndRefreshes() {
        openAppointments();
        // Two cards: the visit and the callback.
        assertEquals(2, list().getAdapter().getItemCount());
        assertNotNull(card(R.id.btn_reschedule_service_change));
        assertTrue(cardTexts(R.id.btn_cancel_talk_to_expert).contains("Talk to an Expert"));
        // Pull to refresh asks the stand-in again.
        ScreenRoutes.clear();
        // The listener's onRefresh is called directly in place of a swipe; with the routes
        // cleared, the reload run next should show the empty container.
        new RefreshListener((AppointmentFragment) top(activity)).onRefresh();
        run(AppointmentService.class);
        waitFor(() -> top(activity).getView().findViewById(R.id.no_appt_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cancelTheVisit() {
        openAppointments();
        card(R.id.btn_cancel_service_change).performClick();
        idle();
        assertTrue(dialogText().contains("Repair"));
        // The first OK confirms the cancel and starts UpdateAppointmentService; the second, after
        // it runs, closes the success dialog and starts the reload.
        tapOk();
        run(UpdateAppointmentService.class);
        waitFor(() -> dialogText().contains(activity.getString(R.string.appt_dlg_cancel_success_msg)));
        tapOk();
        run(AppointmentService.class);
        // The count goes from 2 to 1 once the reloaded list lacks the cancelled visit.
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertNull(card(R.id.btn_cancel_service_change));
    }

    @Test
    public void cancelTheCallback() {
        openAppointments();
        card(R.id.btn_cancel_talk_to_expert).performClick();
        idle();
        tapOk();
        run(UpdateAppointmentService.class);
        waitFor(() -> dialogText().contains("has been canceled"));
        tapOk();
        run(AppointmentService.class);
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertNull(card(R.id.btn_cancel_talk_to_expert));
    }

    @Test
    public void rescheduleTheVisit() {
        openAppointments();
        card(R.id.btn_reschedule_service_change).performClick();
        idle();
        RescheduleActivity reschedule = next(activity, RescheduleActivity.class);
        // Pick the day that has two slots, then its second slot.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 4);
        pickDay(reschedule.findViewById(R.id.calendar_view), day.getTime());
        reschedule.findViewById(R.id.rs_btn_1_next).performClick();
        RadioGroup slots = reschedule.findViewById(R.id.rd_grp_added);
        // Two slots with a separator between them.
        assertEquals(3, slots.getChildCount());
        // Child 0 is the first slot, 1 the separator, so 2 is the second slot.
        slots.getChildAt(2).performClick();
        reschedule.findViewById(R.id.rs_btn_2_next).performClick();
        reschedule.findViewById(R.id.rs_btn_confirm_call).performClick();
        run(UpdateAppointmentService.class);
        waitFor(() -> dialogText().contains(reschedule.getString(R.string.appt_dlg_reschedule_success_content)));
        tapOk();
        assertTrue(reschedule.isFinishing());
        // The list shows the visit on its new day and time.
        new RefreshListener((AppointmentFragment) top(activity)).onRefresh();
        run(AppointmentService.class);
        // Searches the whole window of the card's view, as the new time may be in any visible
        // text.
        waitFor(() -> texts(card(R.id.btn_reschedule_service_change).getRootView()).contains("1:00"));
    }

    @Test
    public void rescheduleTheCallbackFromItsCard() {
        openAppointments();
        View change = card(R.id.btn_change_talk_to_expert);
        assertEquals(View.VISIBLE, change.getVisibility());
        change.performClick();
        idle();
        ScheduleExpertCall schedule = next(activity, ScheduleExpertCall.class);
        // The number is the callback's; pick a day, then its second time.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        pickDay(schedule.findViewById(R.id.calendar_view), day.getTime());
        schedule.findViewById(R.id.sc_btn_2_next).performClick();
        // A value set in code does not call the picker's listener, so onValueChange is called by
        // hand with old 0 and new 1, the second time.
        schedule.timePicker.setValue(1);
        schedule.onValueChange(schedule.timePicker, 0, 1);
        schedule.findViewById(R.id.sc_btn_3_next).performClick();
        schedule.findViewById(R.id.sc_btn_confirm_call).performClick();
        run(UpdateAppointmentService.class);
        waitFor(() -> dialogText().contains("Your callback has been changed"));
        tapOk();
        assertTrue(schedule.isFinishing());
        // The card shows the callback on its new day and time.
        new RefreshListener((AppointmentFragment) top(activity)).onRefresh();
        run(AppointmentService.class);
        // Each part of the time sits in its own TextView, and texts joins them with newlines,
        // hence the line breaks in the expected string.
        waitFor(() -> cardTexts(R.id.btn_change_talk_to_expert).contains("4:00\n - \n4:15\nPM"));
        // Month and day show in separate views too, so the format also splits them with a newline.
        assertTrue(cardTexts(R.id.btn_change_talk_to_expert).contains(new SimpleDateFormat("MMM\ndd", Locale.US).format(day.getTime())));
    }

    @Test
    public void noSlotsAndTooCloseAreRefused() {
        // A visit in half an hour (the time limit is one hour), and none of its times can be moved.
        Date soon = new Date(System.currentTimeMillis() + 30 * 60000L);
        // Skips the test when half an hour from now falls on the next day, since the case needs a
        // visit today.
        Assume.assumeTrue(new SimpleDateFormat("yyyyMMdd", Locale.US).format(soon)
                .equals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())));
        ScreenRoutes.clear();
        // The cleared routes are replaced by two visits: one in 30 minutes and one in 3 days (3 ×
        // 86400000 ms).
        ScreenRoutes.addVisit("APT-SOON", soon, 60);
        ScreenRoutes.addVisit("APT-LATER", new Date(System.currentTimeMillis() + 3 * 86400000L), 60);
        openAppointments();
        // Today's card hides its buttons; a tap that gets through is refused.
        assertEquals(View.GONE, card(R.id.btn_cancel_today_app).getVisibility());
        card(R.id.btn_cancel_today_app).performClick();
        idle();
        assertTrue(dialogText().contains(activity.getString(R.string.appt_dlg_cancel_failure_content)));
        tapOk();
        card(R.id.btn_reschedule_today_app).performClick();
        idle();
        assertTrue(dialogText().contains(activity.getString(R.string.appt_dlg_res_failure)));
        tapOk();
        // The later visit has no times to move to.
        card(R.id.btn_reschedule_service_change).performClick();
        idle();
        assertTrue(dialogText().contains(activity.getString(R.string.appt_dlg_no_time_slot_text)));
        tapOk();
        // The reschedule screen itself finds no day to offer either.
        AppointmentFragment screen = (AppointmentFragment) top(activity);
        // No button leads here for this case, so the intent is built by hand with the fragment's
        // last appointment as its detail.
        android.content.Intent intent = new android.content.Intent(activity, RescheduleActivity.class)
                .putExtra(AppointmentFragment.APPOINTMENT_DETAIL_KEY, screen.appointments.get(screen.appointments.size() - 1));
        RescheduleActivity reschedule = org.robolectric.Robolectric.buildActivity(RescheduleActivity.class, intent).setup().get();
        reschedule.findViewById(R.id.rs_btn_1_next).performClick();
        // Pressing the first Next with no dates gives a toast, not a dialog.
        assertEquals("No Available dates.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondaryUserWithoutAppointmentsIsAskedToSignInAsPrimary() {
        // Makes the customer a non-primary user and disables the profile's second entitlement
        // before signing in.
        ScreenRoutes.profile().addProperty("isPrimary", false);
        ScreenRoutes.profile().getAsJsonArray("userEntitlements").get(1).getAsJsonObject().addProperty("enabled", false);
        ScreenRoutes.clear();
        Jobs.signIn(Jobs.USER, Jobs.PASSWORD);
        // Page 2 opens the appointments, per the landing redirect.
        activity = landing(2);
        runIfStarted(AppointmentService.class);
        waitFor(() -> dialog() != null && dialogText().contains(activity.getString(R.string.dlg_alert_message_secondary_user)));
        // The dialog replaces the list: the appointments fragment must not be shown.
        assertTrue(!(top(activity) instanceof AppointmentFragment));
    }

    RecyclerView list() {
        return top(activity).getView().findViewById(R.id.rv_appointments);
    }

    /** The view of the given id in the first card that has it, with every card bound. */
    View card(int id) {
        RecyclerView list = list();
        // A fixed 1080 × 20000 layout makes the RecyclerView bind every card; without it, cards
        // off the default screen have no holder and are missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Returns null when no bound card has the id, which callers use to check a card is
            // gone.
            if (holder != null && holder.itemView.findViewById(id) != null) {
                return holder.itemView.findViewById(id);
            }
        }
        return null;
    }

    /** The visible texts of the first card that has the view of the given id. */
    String cardTexts(int id) {
        View view = card(id);
        // Climbs from the found view to the card itself, the direct child of the RecyclerView;
        // card must not have returned null.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return texts(view);
    }

    String text(int id) {
        return ((TextView) top(activity).getView().findViewById(id)).getText().toString();
    }

    void tap(int id) {
        top(activity).getView().findViewById(id).performClick();
        idle();
    }
}

package com.velrato.common.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.optimum.lbsaopt.R;
import com.velrato.appts.request.service.AppointmentService;
import com.velrato.contactus.service.ContactUsService;
import com.velrato.contactus.service.EWTService;
import com.velrato.login.request.service.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import backend.ScreenRoutes;
import backend.StubServer;
import backend.SupportApi;

import static app.start.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Contact us from the landing screen (the flow that LandingActivity's contact-us handler starts under request code
 * 21): the expected wait time, a callback now or at a chosen time (ScheduleExpertCall), and the phone-number checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactUsScreensTest {

    StubServer server;
    LandingActivity activity;

    @Before
    public void phoneDialog() throws Exception {
        server = Jobs.config();
        SupportApi.reset(server);
        ScreenRoutes.clear();
        Jobs.signIn(Jobs.USER, Jobs.PASSWORD);
        activity = landing(3);
        run(AppointmentService.class);
        // With no callback booked, the customer may ask for one.
        waitFor(() -> app.prefs.store.AppPrefs.hasPendingCallback(activity));
        // The first dialog: an optional description, then the wait time and the phone dialog.
        activity.pagerController.showPage(21, "");
        idle();
        ((EditText) dialog().findViewById(R.id.dlg_optional_edit_text)).setText("My TV box reboots");
        tapOk();
        run(EWTService.class);
        waitFor(() -> dialog().findViewById(R.id.contact_us_phonedlg_phone_field) != null);
    }

    @Test
    public void callbackNowAfterTheWaitTime() {
        assertTrue(dialogText().contains("6 minute"));
        submitPhone(R.id.radio_asa_posible_option, "(516) 555-0123");
        run(ContactUsService.class);
        waitFor(() -> dialogText().contains("An expert will call you shortly."));
        assertTrue(dialogText().contains("CB5"));
    }

    @Test
    public void aShortPhoneNumberIsAskedForAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        android.app.Dialog phone = dialog();
        submitPhone(R.id.radio_asa_posible_option, "555-01");
        // The phone dialog opens again (its error form), with the digits typed.
        assertTrue(dialog() != phone && dialog().isShowing());
        assertEquals("55501", ((EditText) dialog().findViewById(R.id.contact_us_phonedlg_phone_field)).getText().toString().replaceAll("\\D", ""));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    @Test
    public void callbackAtAChosenTimeInThreeSteps() {
        submitPhone(R.id.radio_specific_time, "5165550123");
        ScheduleExpertCall schedule = next(activity, ScheduleExpertCall.class);
        // Step 1, the phone number, is done (it came from the dialog); going back to it, a short number is refused.
        schedule.findViewById(R.id.sc_btn_2_back).performClick();
        schedule.phoneEditText.setText("516555");
        schedule.findViewById(R.id.sc_btn_1_next).performClick();
        assertEquals(View.VISIBLE, schedule.phoneErrorRow.getVisibility());
        schedule.phoneEditText.setText("5165550123");
        schedule.findViewById(R.id.sc_btn_1_next).performClick();
        assertEquals(View.GONE, schedule.phoneErrorRow.getVisibility());
        // Step 2, the day; step 3, the time.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        pickDay(schedule.findViewById(R.id.calendar_view), day.getTime());
        schedule.findViewById(R.id.sc_btn_2_next).performClick();
        schedule.timePicker.setValue(1);
        schedule.onValueChange(schedule.timePicker, 0, 1);
        schedule.findViewById(R.id.sc_btn_3_next).performClick();
        assertEquals("CB-2-1600", schedule.callDetail.timeToken);
        schedule.findViewById(R.id.sc_btn_confirm_call).performClick();
        run(ContactUsService.class);
        waitFor(() -> dialogText().contains("4:00 PM"));
        tapOk();
        assertTrue(schedule.isFinishing());
    }

    void submitPhone(int choice, String number) {
        ((RadioButton) dialog().findViewById(choice)).setChecked(true);
        ((EditText) dialog().findViewById(R.id.contact_us_phonedlg_phone_field)).setText(number);
        tapDialog(DialogInterface.BUTTON_POSITIVE);
    }
}

/*
 * Runs a three-step screen for booking or rebooking an expert callback: a phone number, then a
 * date picked on a calendar, then a time picked on a wheel, followed by a confirm panel. onCreate
 * reads either a call detail or an existing appointment from the intent. It builds the bookable
 * dates from cached slots, picks a default date through loadEventDate and, when the prefilled
 * number already has ten digits, moves straight on to the date step. onClick moves between steps
 * by toggling headers, bubbles and inner panels. The confirm button sends the chosen date string
 * and time to ContactUsService for a new request or to UpdateAppointmentService for a reschedule,
 * with callDetail taking precedence wherever both are checked. Results come back as local
 * broadcasts to apiReceiver, which is registered only between onResume and onPause and opens
 * dialogs whose button handlers may finish the activity.
 */
package com.velrato.common.activities;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrato.appts.request.service.UpdateAppointmentService;
import com.velrato.common.utils.DialogHandler;
import com.velrato.common.utils.StringUtils;
import com.velrato.common.utils.TenDigitPhoneNumberFormattingTextWatcher;
import com.velrato.contactus.service.ContactUsService;
import com.velrato.viewgroup.CalendarView;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.EditText_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.common.util.prefs.CardNameValidator;
import app.core.analytics.AnalyticsTracker;
import app.appointment.model.Appointment;
import app.appointment.model.CallTime;
import app.ui.schedule.AppointmentFragment;
import e.f.h.callback.CallbackResponse;
import app.payment.listener.SessionProvider;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.dialog.ButtonedDialogCompat;
import app.prefs.store.AppPrefs;
import app.logging.DateUtils;
import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Activity that provides an option to schedule a callback with an Expert
 */
public class ScheduleExpertCall extends BaseActivity implements NumberPicker.OnValueChangeListener,
        View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener, ButtonedDialogCompat.CompatButtonListener,SessionProvider {

    /**
     * Used as the fragment tag for every dialog this screen opens through DialogHandler.
     */
    public static final String TAG = ScheduleExpertCall.class.getSimpleName();

    public ImageView_VL step1Bubble, step2Bubble, step3Bubble, backIcon;
    public LinearLayout firstHeader, secondHeader, thirdHeader, firstLayout, confirmLayout;
    public TextView_VL title1Text, title2Text, title3Text, title2TextChanged, selectTimeText;

    public TextView_VL firstHeaderContent, secondHeaderContent, selectedDateText, thirdHeaderContent,
            phoneNumberText,dateToCallText, timeToCallText, cancelCallText;
    public View lineDivider1, lineDivider2;

    public LinearLayout firstContent, secondContent, thirdContent, phoneNumberRow,
            dateToCallRow, timeToCallRow;
    public EditText_VL phoneEditText;
    public Button_VL firstNextButton, secondBackButton, secondNextButton, thirdBackButton, thirdNextButton, confirmButton;

    public NumberPicker timePicker;

    public LinearLayout phoneErrorRow;
    public TextView phoneErrorText;

    /**
     * timeSlots holds every cached slot and is read only in onCreate to derive availableDates;
     * timeSlotsForDate is replaced by loadTimeSlotsForDate each time a date is chosen and feeds
     * the time picker.
     */
    public List<CallTime> timeSlots, timeSlotsForDate;
    /**
     * Holds exactly one date once loadEventDate has run; the calendar reads it as the highlighted
     * selection and onDayPress overwrites element 0.
     */
    public List<Date> selectedDates;
    public Date selectedDate;
    public ArrayList<Date> availableDates;
    /**
     * selectedTime is the label shown on the wheel and selectedDateText2 is the chosen date as
     * MM/dd/yyyy; together they are sent to the services and used to look up the time token.
     */
    public String selectedTime, selectedDateText2;

    /**
     * Set from the intent for a new callback request; when it is null, the screen works on
     * appointment instead, as a reschedule.
     */
    public CallbackResponse callDetail;
    public Appointment appointment;

    public String callReference; // Unique String identifying Time Slot


    /**
     * Overlay shown while a service request runs; hidden again when any result broadcast arrives
     * and in onStop.
     */
    public FrameLayout progressFrame;
    /**
     * Receiver to handles result for {@link ContactUsService} API actions
     */
    public BroadcastReceiver apiReceiver = new BroadcastReceiver() {
        @SuppressWarnings("fallthrough")
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action picks the branch; api_msg carries the server text for a new request,
            // while api_flag_msg carries the text for a reschedule result.
            String action = intent.getAction();
            String message = intent.getStringExtra("api_msg");
            String confirmMessage = intent.getStringExtra("api_flag_msg");

            // Any result ends the pending request, so the overlay is hidden before branching.
            progressFrame.setVisibility(View.GONE);


            DiagnosticLog.logEvent();
            switch (action) {
                case "api_succcess":
                    /** Clear pending callback flag on success*/
                    AppPrefs.setPendingCallback(context, false);
                    // cache original entered phone number
                    CardNameValidator.storeValue(getApplicationContext(), "com.labox.support.app.callbacknumber",
                            phoneEditText.getText().toString().replaceAll("\\D", ""), true);
                    // The immediate flag is read from callDetail; the confirm dialog that follows
                    // uses request code 11, whose positive button stores the home redirect state
                    // and finishes the screen.
                    AppPrefs.setCallbackImmediate(getApplicationContext(), callDetail.immediate);
                    showConfirmDialog(getString(R.string.confirm_dlg_title), message);
                    break;
                case "api_failure":
                    // An empty server message falls back to the configured general error text, or
                    // to the bundled string when config has none.
                    String error = ConfigHelper.getErrorMessageOrDefault(getApplicationContext(), ConfigHelper.ErrorKey.ERROR_GENERAL.key, getString(R.string.gen_error_app_critical));
                    message = TextUtils.isEmpty(message) ? error : message;
                    // The duplicate-booking case is recognised by comparing the trimmed message to
                    // one fixed sentence, ignoring case; any other wording, even slightly
                    // different, goes to the plain error dialog instead.
                    if(message.trim().equalsIgnoreCase("You already have a call with an Brightway Expert scheduled. This call can be viewed in the appointment section of your app.")){
                        // Dialog code 17 has two buttons; its positive button stores the home
                        // redirect state and closes this screen.
                        showDuplicateCallDialog(null, message);
                    }else {
                        showErrorDialog(null, message);
                    }
                    break;
                // A reschedule success shows the text sent with the broadcast under api_flag_msg,
                // not api_msg.
                case "api_update_appt_succcess":
                    showConfirmDialog(null, confirmMessage);
                    break;
                case "api_update_appt_failure":
                    // Code 13 has no positive-button branch, so the screen stays open for another
                    // try; control then runs into the default case, which only breaks.
                    showErrorDialog(null, getString(R.string.appt_dlg_callback_failure_content));
                default:
                    break;
            }

        }
    };

    /**
     * Compares the length of the displayed text, formatting characters included, against 14
     * instead of counting digits as the other checks do. Text shorter than 14 characters shows the
     * error row and error background; 14 or more hides them. Moving the cursor to the end matters
     * after onCreate fills the field with setText.
     */
    public final void validatePhoneInput() {
        phoneEditText.setSelection(phoneEditText.getText().length());
        if (phoneEditText.getText().length() < 14) {
            phoneErrorRow.setVisibility(View.VISIBLE);
            phoneEditText.setBackgroundResource(R.drawable.edittext_bg_error_selector);
            phoneErrorText.setText("Make sure you enter the 10 digit Phone Number");
        } else {
            phoneErrorRow.setVisibility(View.GONE);
            phoneEditText.setBackgroundResource(R.drawable.edittext_bg_selector);
        }
    }

    /**
     * Fills the wheel with each slot's startTime in list order and selects the first, so wheel
     * index i maps to element i of the list. The list must hold at least one slot, because element
     * 0 is read for the initial selection.
     */
    public final void setupTimePicker(List<CallTime> timeListArray) {

        List<String> timeArray = new ArrayList<>();
        DiagnosticLog.logEvent();
        for (int i = 0; i < timeListArray.size(); i++) {
            timeArray.add(timeListArray.get(i).startTime);
        }

        timePicker = (NumberPicker) findViewById(R.id.picker_time);

        // Call Time
        int timeSlotsToDisplay = timeListArray.size() - 1;

        // Clearing the previous date's labels before changing the range keeps the picker from
        // indexing that old array with a new range that may be larger.
        timePicker.setDisplayedValues(null);
        timePicker.setMinValue(0);
        timePicker.setMaxValue(timeSlotsToDisplay);
        timePicker.setWrapSelectorWheel(true);
        timePicker.setDisplayedValues(timeArray.toArray(new String[timeArray.size()]));
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // raising the keyboard, so values change only by scrolling.
        timePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        timePicker.setValue(0);
        // The initial pick goes through setSelectedTime so the header and confirm texts match the
        // wheel even if the user never scrolls it.
        setSelectedTime("" + timeListArray.get(0).startTime);
        timePicker.setOnValueChangedListener(this);
    }

    /**
     * Makes a date the current selection: reloads its slots, updates the three date labels,
     * rebuilds the picker and rewires the calendar. selectedDates is recreated holding this one
     * date, and the calendar's press handler later overwrites that same element.
     */
    public final void loadEventDate(Date dateFromCalendar){

        selectedDates = new ArrayList<>();

        DiagnosticLog.logEvent();
        selectedDate = dateFromCalendar;

        // load time slots
        loadTimeSlotsForDate(selectedDate);

        //Update the date text fields
        selectedDateText.setText(StringUtils.getDateFormat(selectedDate));
        secondHeaderContent.setText(StringUtils.getCallDate(selectedDate));
        dateToCallText.setText(StringUtils.getRescheduleConfirmDate(selectedDate));

        // Setup selected date and available dates in Calendar
        selectedDates.add(selectedDate);

        if(timeSlotsForDate != null){
            setupTimePicker(timeSlotsForDate);
        }

        CalendarView cv = ((CalendarView) findViewById(R.id.calendar_view));

        // The calendar is redrawn only when the list exists; onCreate creates it before any call
        // reaches here.
        if(availableDates != null){
            cv.updateCalendar(selectedDates, availableDates);
        }
        // assign event handler
        cv.setEventHandler(new CalendarView.EventHandler() {

            @Override
            public void onDayPress(Date date) {
                // Element 0 exists because loadEventDate added the first selection before this
                // handler was installed.
                selectedDates.set(0, date);
                selectedDate = date;
                /**
                 * Load Time Slots for date
                 */
                DiagnosticLog.logEvent();
                loadTimeSlotsForDate(selectedDate);
                if(timeSlotsForDate != null){
                    setupTimePicker(timeSlotsForDate);
                }

                // The summary line under the header stays hidden while the date step is open; Next
                // on that step shows it again.
                secondHeaderContent.setVisibility(View.GONE);

                /** Setup text content and data for date*/
                selectedDateText.setText(StringUtils.getDateFormat(date));

                secondHeaderContent.setText(StringUtils.getCallDate(date));
                dateToCallText.setText(StringUtils.getRescheduleConfirmDate(date));

            }

            @Override
            public ArrayList<Date> loadDateList() {
                // The calendar pulls its enabled dates and selection through these callbacks, so
                // it sees the fields' current lists rather than a copy taken at setup.
                return availableDates;
            }

            @Override
            public List<Date> loadSelectedDate() {
                return selectedDates;
            }
        });


    }


    /**
     * Shows an error dialog with an OK button
     */
    public void showErrorDialog(String title, String message) {
        // Request code 13 has no branch in the androidx positive handler, so OK only dismisses the
        // dialog.
        DialogHandler.showDialogFragment(getSupportFragmentManager(), this, TAG,
                title, message, new int[]{R.string.dlg_btn_txt_ok}, 13, false);
    }


    /*
      DialogListener Click handlers: Ok clicked return resultOk
     */

    @Override
    public void onDialogNegative(DialogFragment fragment, int requestCode) {
        // Negative on the upgrade code closes the screen; on the landing code it opens
        // LandingActivity first and then closes.
        fragment.dismiss();
        if (requestCode == REQUEST_UPGRADE) {
            finish();
        } else if (requestCode == REQUEST_LANDING) {
            LandingActivity.start(getApplicationContext());
            finish();
        }
    }

    /**
     * Request codes matched by the platform-fragment handlers; they differ from the 11, 13, 15 and
     * 17 passed to DialogHandler in this class.
     */
    public int REQUEST_FINISH = 111;
    public int REQUEST_UPGRADE = 112;
    public int REQUEST_LANDING = 113;

    @Override
    public void onDialogPositive(DialogFragment fragment, int requestCode) {
        if (requestCode == REQUEST_FINISH) {
            this.finish();
        } else if (requestCode == REQUEST_UPGRADE || requestCode == REQUEST_LANDING) {
            try {
                // Both the upgrade and landing codes open the store link, taken from config or
                // built from this package name; if starting that view throws, the error is logged
                // and the screen closes instead.
                String appUpgradeUrl = ConfigHelper.getUrlOrDefault(this, ConfigHelper.UrlKey.URL_APP_UPGRADE_PLAYSTORE_URL,
                        "market://details?id=" + getPackageName());
                // Create intent to start new activity
                Intent upgradeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUpgradeUrl));
                startActivity(upgradeIntent);
            } catch (Exception e) {
                DiagnosticLog.logError();
                this.finish();
            }
        }
        // dismiss the calling dialog
        fragment.dismiss();
    }

    @Override
    public void onDialogCancel(DialogFragment fragment) {
        // No ACTION
    }

    @Override
    public void onDialogNeutral(DialogFragment fragment, int requestCode) {
        // No Action
    }

    /**
     * Shows the dialog for an already scheduled call
     */
    public void showDuplicateCallDialog(String title, String message) {
        // Code 17 shows a show-me and an exit button; the androidx positive handler stores the
        // home redirect state and finishes for this code, and negative only dismisses.
        DialogHandler.showDialogFragment(getSupportFragmentManager(), this, TAG,
                title, message, new int[]{R.string.dlg_btn_txt_showme,R.string.dlg_btn_txt_exit},  17, false);
    }

    /**
     * Set the Time selected seen in the UI
     */
    public final void setSelectedTime(String timeSelected) {
        // One value updates the picker header, the confirm row, the collapsed step-3 header and
        // the field later sent to the services, keeping all four in step.
        String timeText = "Select a time " + timeSelected;
        selectTimeText.setText(timeText);
        timeToCallText.setText(timeSelected);
        thirdHeaderContent.setText(timeSelected);
        selectedTime = timeSelected;
    }

    public void showConfirmDialog(String title, String message) {
        // Code 11: the androidx positive handler stores home redirect state 2 and finishes.
        DialogHandler.showDialogFragment(getSupportFragmentManager(), this, TAG,
                title, message, new int[]{R.string.dlg_btn_txt_ok}, 11, false);
    }

    /**
     * Hide/close any open steps and content
     */
    public final void hideInnerContents() {
        // Only the inner panels close; headers stay visible so a finished step can still show its
        // summary.
        firstContent.setVisibility(View.GONE);
        secondContent.setVisibility(View.GONE);
        thirdContent.setVisibility(View.GONE);
    }

    public final void showScheduleStep(){
        // Leaves the confirm panel and returns to the stepped layout; used by the confirm rows
        // that jump back to a step.
        firstLayout.setVisibility(View.VISIBLE);
        confirmLayout.setVisibility(View.GONE);
    }

    public void highlightStepBubble(ImageView_VL bubbleToHighlight) {
        // Make all step bubbles semi-transparent
        step1Bubble.setAlpha(0.5f);
        step2Bubble.setAlpha(0.5f);
        step3Bubble.setAlpha(0.5f);
        // Make bubble in focus fully opaque
        bubbleToHighlight.setAlpha(1.0f);
    }

    /**
     * TextView Style definition for active step Headers
     * @param header
     */
    public final void styleActiveTitle(TextView_VL header) {
        header.setTextColor(getResources().getColor(R.color.sc_title_black_color));
        header.setTextSize(18.0f);
        header.makeBold(ScheduleExpertCall.this);
    }

    /**
     * Style Titles of inactive steps
     *
     * @param title
     */
    public final void styleInactiveTitle(TextView_VL title) {
        title.setTextColor(getResources().getColor(R.color.sc_title_black_50opacity));
        title.setTextSize(14.0f);
        title.makeSemiBold(ScheduleExpertCall.this);
    }

    /**
     * Reopens one step: its title is styled active, its header is disabled so tapping it does
     * nothing while open, its panel is shown and the title passed as nextTitle is dimmed.
     */
    public final void switchStep(TextView_VL titleStepToActivate, LinearLayout headerToOpen, LinearLayout contentToOpen,
                            TextView_VL nextTitle) {
        styleActiveTitle(titleStepToActivate);
        headerToOpen.setEnabled(false);
        contentToOpen.setVisibility(View.VISIBLE);
        styleInactiveTitle(nextTitle);

    }

    /**
     *
     * Complete phone step
     */
    public final void completePhoneStep(View view){
        // Close Phone step, make selected date/time active. Update Date text with text/formatted date
        lineDivider2.setVisibility(View.VISIBLE);
        // title2Text and title2TextChanged are two versions of the step-2 title; the date step
        // shows the changed one, and later steps switch back to the plain one.
        title2Text.setVisibility(View.GONE);
        title2TextChanged.setVisibility(View.VISIBLE);
        secondHeader.setAlpha(1.0f);
        hideInnerContents();
        // Set Step 1 to final/disabled state
        styleInactiveTitle(title1Text);
        firstHeaderContent.setVisibility(View.VISIBLE);
        styleInactiveTitle(firstHeaderContent);
        firstHeader.setEnabled(false);
        secondContent.setVisibility(View.VISIBLE);
        styleActiveTitle(title2Text);
        secondHeaderContent.setVisibility(View.GONE);

        // Step 1 header state changes
        step1Bubble.setImageResource(R.drawable.step_grey_check);
        // Update step to show the next step in progress
        highlightStepBubble(step2Bubble);

        // Hide the soft keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // view only supplies a window token; onCreate passes the first Next button so this works
        // before any key press.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // The date step opens even when there are no dates, but its Next button stays disabled and
        // a toast explains why.
        if(noDatesAvailable){
            Toast.makeText(ScheduleExpertCall.this, "No Available dates.", Toast.LENGTH_LONG).show();
            secondNextButton.setEnabled(false);
        }else{
            secondNextButton.setEnabled(true);
        }
        styleActiveTitle(title2TextChanged);
        // The summary shows the number reformatted for the US, while the model gets digits only;
        // for example an entry shown as (555) 123-4567 is stored as 5551234567.
        firstHeaderContent.setText(PhoneNumberUtils.formatNumber(phoneEditText.getText().toString(), Locale.US.getCountry()));
        // callDetail wins when both are present; the appointment gets the number only when there
        // is no call detail.
        if(callDetail != null){
            callDetail.phoneNumber = phoneEditText.getText().toString().replaceAll("\\D", "");
        }else{
            if(appointment != null){
                appointment.callBackNumber = phoneEditText.getText().toString().replaceAll("\\D", "");
            }
        }
    }

    /**
     * Set in onCreate from the clock: true from 1:00 AM through 7:59 PM, false from 8:00 PM
     * through 12:59 AM.
     */
    public boolean isMorning;
    /**
     * True when a cached slot's date string matches today's; together with isMorning it decides
     * whether today may be the default date.
     */
    public boolean hasTodayAvailable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.schedule_call_activity);

        Intent activityIntent = getIntent();
        if (activityIntent != null) {
            // Either extra may be absent; the rest of the screen checks callDetail first and falls
            // back to appointment.
            callDetail = activityIntent.getParcelableExtra("EXTRA_CALL_DETAIL");
            appointment = activityIntent.getParcelableExtra(AppointmentFragment.APPOINTMENT_DETAIL_KEY);
        }

        // REF: Progress bar
        progressFrame = (FrameLayout) findViewById(R.id.fl_progress_frame);
        ProgressBar progressBar = ((ProgressBar) findViewById(R.id.pg_loader));

        // views initialization
        backIcon = (ImageView_VL) findViewById(R.id.sc_img_back);
        firstLayout = (LinearLayout) findViewById(R.id.sc_first_layout);
        firstHeader = (LinearLayout) findViewById(R.id.sc_first_header);
        step1Bubble = (ImageView_VL) findViewById(R.id.step_1_bubble);
        title1Text = (TextView_VL) findViewById(R.id.title_1_text);
        firstHeaderContent = (TextView_VL) findViewById(R.id.sc_txt_first_header_content);

        firstContent = (LinearLayout) findViewById(R.id.sc_first_inner_content);
        phoneEditText = (EditText_VL) findViewById(R.id.phone_number_edt_txt);
        phoneErrorRow = (LinearLayout) findViewById(R.id.phone_number_error_txt);
        phoneErrorText = (TextView) findViewById(R.id.text_phone_number_error);
        lineDivider1 = findViewById(R.id.view_1);
        firstNextButton = (Button_VL) findViewById(R.id.sc_btn_1_next);
        phoneEditText.setOnKeyListener(this);

        // A prefilled number is formatted and validated so the field starts in the matching error
        // state.
        if(callDetail != null){
            phoneEditText.setText(PhoneNumberUtils.formatNumber(callDetail.getPhoneNumber(), Locale.US.getCountry()));
            validatePhoneInput();
        }else{
            if(appointment != null){
                phoneEditText.setText(PhoneNumberUtils.formatNumber(appointment.getCallBackNumber(), Locale.US.getCountry()));
                validatePhoneInput();
            }
        }

        secondHeader = (LinearLayout) findViewById(R.id.sc_second_header);
        step2Bubble = (ImageView_VL) findViewById(R.id.step_2_bubble);
        // Steps 2 and 3 start dimmed with their Next buttons disabled until the earlier steps are
        // completed.
        step2Bubble.setAlpha(0.5f);
        title2Text = (TextView_VL) findViewById(R.id.title_2_text);
        title2TextChanged = (TextView_VL) findViewById(R.id.title_2_text_chg);
        selectedDateText = (TextView_VL) findViewById(R.id.sc_txt_second_header_selected);
        secondHeaderContent = (TextView_VL) findViewById(R.id.sc_txt_second_header_content);
        secondContent = (LinearLayout) findViewById(R.id.sc_second_inner_content);
        secondBackButton = (Button_VL) findViewById(R.id.sc_btn_2_back);
        secondNextButton = (Button_VL) findViewById(R.id.sc_btn_2_next);
        secondNextButton.setEnabled(false);
        lineDivider2 = findViewById(R.id.view_2);
        thirdHeader = (LinearLayout) findViewById(R.id.sc_third_header);
        step3Bubble = (ImageView_VL) findViewById(R.id.step_3_bubble);
        step3Bubble.setAlpha(0.5f);

        title3Text = (TextView_VL) findViewById(R.id.title_3_text);
        thirdHeaderContent = (TextView_VL) findViewById(R.id.sc_txt_third_header_content);
        selectTimeText = (TextView_VL) findViewById(R.id.sc_txt_third_header_select_time);
        thirdContent = (LinearLayout) findViewById(R.id.sc_third_inner_content);

        thirdBackButton = (Button_VL) findViewById(R.id.sc_btn_3_back);
        thirdNextButton = (Button_VL) findViewById(R.id.sc_btn_3_next);
        thirdNextButton.setEnabled(false);

        phoneNumberRow = (LinearLayout) findViewById(R.id.phone_number_ll);
        dateToCallRow = (LinearLayout) findViewById(R.id.date_to_call_ll);
        timeToCallRow = (LinearLayout) findViewById(R.id.time_to_call_ll);

        phoneNumberText = (TextView_VL) findViewById(R.id.txt_phone_number);
        dateToCallText = (TextView_VL) findViewById(R.id.txt_date_to_call);
        timeToCallText = (TextView_VL) findViewById(R.id.txt_time_to_call);

        confirmLayout = (LinearLayout) findViewById(R.id.confirm_layout);
        confirmButton = (Button_VL) findViewById(R.id.sc_btn_confirm_call);
        cancelCallText = (TextView_VL) findViewById(R.id.txt_cancel_call);

        // set OnClick Listeners
        firstHeader.setOnClickListener(this);
        secondHeader.setOnClickListener(this);
        thirdHeader.setOnClickListener(this);

        backIcon.setOnClickListener(this);
        firstNextButton.setOnClickListener(this);
        secondBackButton.setOnClickListener(this);
        secondNextButton.setOnClickListener(this);
        thirdBackButton.setOnClickListener(this);
        thirdNextButton.setOnClickListener(this);
        phoneEditText.setOnFocusChangeListener(this);

        // This formatting applies to later typing; the prefill above was already formatted by
        // PhoneNumberUtils.
        phoneEditText.addTextChangedListener(new TenDigitPhoneNumberFormattingTextWatcher("US"));

        confirmButton.setOnClickListener(this);
        cancelCallText.setOnClickListener(this);

        phoneNumberRow.setOnClickListener(this);
        dateToCallRow.setOnClickListener(this);
        timeToCallRow.setOnClickListener(this);

        Calendar cal = Calendar.getInstance(); //Calendar class is used to represent a specific instant of time, with millisecond precision.
        int hour = cal.get(Calendar.HOUR); // 12 HOUR TIME
        int ampm = cal.get(Calendar.AM_PM); // 0 = AM,  1 = PM
        // Example: at 9:30 PM HOUR is 9 and AM_PM is 1, so neither clause holds and isMorning is
        // false; at 10:15 AM HOUR 10 and AM_PM 0 give true.
        if((hour < 8 && ampm == 1) ||(hour > 0 && ampm == 0)){
            isMorning = true;
        }else{
            isMorning = false;
        }

        // Format: MM/dd/yyyy
        timeSlots = new ArrayList<>();
        // Replaces the empty list created above; each slot's displayDate is parsed below as
        // MM/dd/yyyy.
        timeSlots = ((AppDataStore) ServiceLocator.getInstance(getApplicationContext())).getCallbackDisplayDates(getApplicationContext());
        availableDates = new ArrayList<>();

        for (int i = 0; i<timeSlots.size(); i++){
            String dateString = timeSlots.get(i).displayDate;
            Date addedDate = null;
            SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
            try {
                addedDate = myFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String fbString;
            SimpleDateFormat fbFormat = new SimpleDateFormat("MM/dd/yyyy");
            // Formatting the parsed date back into a string lets today be matched by string
            // equality, ignoring the time of day.
            fbString = fbFormat.format(addedDate);

            String todaysDate;
            SimpleDateFormat todaysFormat = new SimpleDateFormat("MM/dd/yyyy");
            todaysDate = todaysFormat.format(new Date());


            // Parsed dates fall at midnight, so after(now) is true only for later days; today's
            // midnight has already passed, so today is caught by the string match instead, and
            // earlier days match neither and are dropped.
            if(addedDate.after(new Date())){
                availableDates.add(addedDate);
            }else if(fbString.equals(todaysDate)){
                availableDates.add(addedDate);
                hasTodayAvailable = true;
            }
        }
        DiagnosticLog.logEvent();
        /*
         * Set default Date
         */
        if(availableDates.size() > 1){
            // Sorting puts today first when present, since earlier days were dropped. Example:
            // with today and tomorrow available at 9 PM, isMorning is false, so index 1, tomorrow,
            // becomes the default; before 8 PM today is kept.
            Collections.sort(availableDates);
            if(hasTodayAvailable) {
                if (isMorning) {
                    loadEventDate(availableDates.get(0));
                } else {
                    loadEventDate(availableDates.get(1));
                }
            }else{
                loadEventDate(availableDates.get(0));
            }
        }else if(availableDates.size() == 1){
            // A single date that is today, outside the isMorning hours, leaves nothing to book, so
            // loadEventDate is skipped and the flag keeps the date step's Next disabled.
            if(hasTodayAvailable){
                if (isMorning) {
                    loadEventDate(availableDates.get(0));
                } else {
                    noDatesAvailable = true;
                }
            }else {
                loadEventDate(availableDates.get(0));
            }

        }else{
            noDatesAvailable = true;
        }

        if(noDatesAvailable){
            secondNextButton.setEnabled(false);
        }

        if(appointment != null){
            AnalyticsTracker.trackScreen(getApplicationContext(), "RescheduleCallback", "Appointments");
        }

        // A prefilled ten-digit number skips step 1 at start; this runs after the date setup so
        // completePhoneStep sees the final noDatesAvailable.
        if(phoneEditText.getText().toString().replaceAll("\\D", "").length() == 10){
            phoneErrorRow.setVisibility(View.GONE);
            phoneEditText.setBackgroundResource(R.drawable.edittext_bg_selector);
            if(firstNextButton != null){
                completePhoneStep(firstNextButton);
            }
        }else{
            phoneErrorRow.setVisibility(View.VISIBLE);
            phoneEditText.setBackgroundResource(R.drawable.edittext_bg_error_selector);
            phoneErrorText.setText("Make sure you enter the 10 digit Phone Number");
        }
    }

    /**
     * Its initialiser runs when the object is built, so it is false before onCreate's date logic
     * sets it.
     */
    public boolean noDatesAvailable = false;


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus re-validates, requiring exactly 10 digits; losing focus leaves the
        // current state as it is.
        if(hasFocus){
            if(phoneEditText.getText().toString().replaceAll("\\D", "").length() == 10){
                phoneErrorRow.setVisibility(View.GONE);
                phoneEditText.setBackgroundResource(R.drawable.edittext_bg_selector);
            }else{
                phoneErrorRow.setVisibility(View.VISIBLE);
                phoneEditText.setBackgroundResource(R.drawable.edittext_bg_error_selector);
                phoneErrorText.setText("Make sure you enter the 10 digit Phone Number");
            }
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Enter on key release advances when at least 10 digits are present and shows the error
        // otherwise. Returning false lets the field handle the key as well.
        if((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)){
            if(phoneEditText.getText().toString().replaceAll("\\D", "").length() < 10){
                phoneErrorRow.setVisibility(View.VISIBLE);
                phoneEditText.setBackgroundResource(R.drawable.edittext_bg_error_selector);
                phoneErrorText.setText("Make sure you enter the 10 digit Phone Number");
            }else{
                phoneErrorRow.setVisibility(View.GONE);
                phoneEditText.setBackgroundResource(R.drawable.edittext_bg_selector);
                completePhoneStep(view);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) { // button click
        switch (v.getId()) {
            case R.id.sc_img_back:
                finish();
                break;
            case R.id.txt_cancel_call:
                finish();
                break;
            case R.id.sc_btn_1_next:
                // Unlike Enter, which accepts 10 or more digits, this button requires exactly 10.
                if(phoneEditText.getText().toString().replaceAll("\\D", "").length() != 10){
                    phoneErrorRow.setVisibility(View.VISIBLE);
                    phoneEditText.setBackgroundResource(R.drawable.edittext_bg_error_selector);
                    phoneErrorText.setText("Make sure you enter the 10 digit Phone Number");
                }else{
                    phoneErrorRow.setVisibility(View.GONE);
                    phoneEditText.setBackgroundResource(R.drawable.edittext_bg_selector);
                    completePhoneStep(v);
                }
                break;
            case R.id.sc_btn_confirm_call:
                // A new request goes to ContactUsService with the date string and time; the
                // overlay stays up until a result broadcast arrives or onStop runs.
                if(callDetail != null){
                    // make contact us request
                    DiagnosticLog.logEvent();
                    ContactUsService.startContactUs(getApplicationContext(), callDetail, selectedDateText2, selectedTime);
                    progressFrame.setVisibility(View.VISIBLE);
                }else{

                    if(appointment != null){
                        long timeUntilAppt = DateUtils.timeUntilAppointment(appointment);
                        // The default timeout is 3,600,000 ms, one hour. Example: an appointment
                        // 45 minutes away gives 2,700,000, within the limit, so dialog 15 refuses
                        // the change and its OK closes the screen; an appointment two hours away
                        // goes on to UpdateAppointmentService.
                        long timeoutNage = ConfigHelper.getLongOrDefault(getApplicationContext(), ConfigHelper.ConfigKey.CC_APPT_RESCHEDULE_TIMEOUT, 3600000L);
                        if(timeUntilAppt <= timeoutNage) {
                            DialogHandler.showDialogFragment(getSupportFragmentManager(), this, TAG, null,
                                    getString(R.string.appt_dlg_callback_failure), new int[]{R.string.dlg_btn_txt_ok}, 15, false);
                        }else{
                            // update an appoinmtent
                            UpdateAppointmentService.startUpdate(getApplicationContext(), appointment, selectedDateText2, selectedTime, "");
                            progressFrame.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case R.id.sc_btn_2_next:
                /* GUI specific */
                hideInnerContents();
                lineDivider1.setBackgroundColor(getResources().getColor(R.color.sc_view));
                thirdHeader.setAlpha(1.0f);
                // Set Step 2 to final/disabled state
                styleInactiveTitle(title2Text);
                secondHeaderContent.setVisibility(View.VISIBLE); // This is laid below thirdHeader
                styleInactiveTitle(secondHeaderContent);
                secondHeader.setEnabled(false);
                thirdContent.setVisibility(View.VISIBLE);
                styleActiveTitle(title3Text);
                // Step 2 header state changes
                step2Bubble.setImageResource(R.drawable.step_grey_check);
                // Update step to show the next step in progress
                highlightStepBubble(step3Bubble);
                // Step 2 goes back to its plain title once the date is chosen.
                title2Text.setVisibility(View.VISIBLE);
                title2TextChanged.setVisibility(View.GONE);
                styleInactiveTitle(title2Text);
                thirdNextButton.setEnabled(true);
                break;
            case R.id.sc_btn_2_back:
                // Returns to the phone step, restoring step 1's numbered bubble and re-enabling
                // its Next button.
                title2Text.setVisibility(View.VISIBLE);
                title2TextChanged.setVisibility(View.GONE);
                lineDivider2.setVisibility(View.GONE);
                lineDivider1.setBackgroundColor(getResources().getColor(R.color.sc_line_divider_grey_color));
                // Close the inner contents for all steps
                hideInnerContents();
                // section is made active again
                switchStep(title1Text, firstHeader, firstContent, title2Text);
                step1Bubble.setImageResource(R.drawable.step_1_bubble);
                highlightStepBubble(step1Bubble);
                String enteredNumber = phoneEditText.getText().toString().trim();

                firstNextButton.setEnabled(true);

                break;
            case R.id.sc_btn_3_next:
                // Completed calendar dates
                // Give Confirmation string
                // selected date
                // time selected
                title2Text.setVisibility(View.VISIBLE);
                title2TextChanged.setVisibility(View.GONE);
                hideInnerContents();
                // The stepped layout is swapped for the confirm panel; all three bubbles show as
                // done and are disabled.
                firstLayout.setVisibility(View.GONE);
                confirmLayout.setVisibility(View.VISIBLE);
                step1Bubble.setImageResource(R.drawable.step_grey_check);
                step1Bubble.setEnabled(false);
                step2Bubble.setImageResource(R.drawable.step_grey_check);
                step2Bubble.setEnabled(false);
                step3Bubble.setImageResource(R.drawable.step_grey_check);
                step3Bubble.setEnabled(false);

                phoneNumberText.setText(PhoneNumberUtils.formatNumber(phoneEditText.getText().toString(), Locale.US.getCountry()));

                // The token is looked up with the same date string and time shown to the user; an
                // empty result leaves any earlier token in callDetail unchanged, and an
                // appointment never receives one.
                callReference = ((AppDataStore) ServiceLocator.getInstance(getApplicationContext())).getCallbackTimeToken(selectedDateText2, selectedTime);
                if (!TextUtils.isEmpty(callReference)) {
                    // add a time token
                    if (callDetail != null) {
                        callDetail.timeToken = callReference;
                    }

                }
                break;
            case R.id.sc_btn_3_back:
                // Reopens the date step from the time step, restoring step 2's numbered bubble and
                // its Next button.
                title2Text.setVisibility(View.GONE);
                title2TextChanged.setVisibility(View.VISIBLE);
                hideInnerContents();
                lineDivider1.setBackgroundColor(getResources().getColor(R.color.sc_line_divider_grey_color));
                // Reopen step 2
                switchStep(title2Text, secondHeader, secondContent, title3Text);
                secondHeaderContent.setVisibility(View.GONE);
                // Step 2 header state changes
                step2Bubble.setImageResource(R.drawable.step_2_bubble);
                // Update step to show the next step in progress
                highlightStepBubble(step2Bubble);

                secondNextButton.setEnabled(true);
                break;
            /** Click To change Phone number */
            case R.id.phone_number_ll:
                // Jumps back from the confirm panel to the phone step; the inner panels were
                // already hidden when the confirm panel opened.
                showScheduleStep();
                title2Text.setVisibility(View.VISIBLE);
                title2TextChanged.setVisibility(View.GONE);
                lineDivider2.setVisibility(View.GONE);
                lineDivider1.setBackgroundColor(getResources().getColor(R.color.sc_line_divider_grey_color));
                switchStep(title1Text, firstHeader, firstContent, title2Text);
                step1Bubble.setImageResource(R.drawable.step_1_bubble);
                highlightStepBubble(step1Bubble);
                styleInactiveTitle(title3Text);
                break;
            /** Click to change Date */
            case R.id.date_to_call_ll:
                // Reopens the date step from the confirm panel, showing the changed step-2 title
                // as completePhoneStep does.
                showScheduleStep();
                lineDivider2.setVisibility(View.VISIBLE);
                title2Text.setVisibility(View.GONE);
                title2TextChanged.setVisibility(View.VISIBLE);
                secondHeader.setAlpha(1.0f);
                switchStep(title2Text, secondHeader, secondContent, title3Text);
                secondHeaderContent.setVisibility(View.GONE);
                // Step 2 header state changes
                step2Bubble.setImageResource(R.drawable.step_2_bubble);
                // Update step to show the next step in progress
                highlightStepBubble(step2Bubble);
                styleInactiveTitle(title1Text);
                secondNextButton.setEnabled(true);
                break;
            /** Click to change time */
            case R.id.time_to_call_ll:
                // Reopens the time step from the confirm panel; step 2 keeps its plain title.
                title2Text.setVisibility(View.VISIBLE);
                title2TextChanged.setVisibility(View.GONE);
                showScheduleStep();
                switchStep(title3Text, thirdHeader, thirdContent, title2Text);
                step3Bubble.setImageResource(R.drawable.step_3_bubble);
                highlightStepBubble(step3Bubble);
                styleInactiveTitle(title1Text);
                break;
        }

    }


    /**
     * As a side effect, stores the MM/dd/yyyy form of the date in selectedDateText2, then replaces
     * timeSlotsForDate with the cached slots for that string; the picker and the later service
     * calls rely on this pair matching.
     */
    public final List<CallTime> loadTimeSlotsForDate(Date slotsForDate) {

        timeSlotsForDate = new ArrayList<>();

        // Format: MM/dd/yyyy
        SimpleDateFormat monthDayYear = new SimpleDateFormat("MM/dd/yyyy");
        selectedDateText2 = monthDayYear.format(slotsForDate);

        timeSlotsForDate = ((AppDataStore) ServiceLocator.getInstance(getApplicationContext())).getCallbackTimes(getApplicationContext(), selectedDateText2);
        return timeSlotsForDate;
    }

    @Override
    public void onResume() {
        super.onResume();
        DiagnosticLog.logEvent();

        // The two reschedule actions are added to the service's own result actions, so one
        // receiver handles both the new-request and reschedule paths.
        IntentFilter filter = ContactUsService.createResultFilter();
        filter.addAction("api_update_appt_succcess");
        filter.addAction("api_update_appt_failure");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(apiReceiver, filter);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here balances the registration in onResume, so results are only shown
        // while the screen is in front.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(apiReceiver);
        DiagnosticLog.logEvent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused field, focus is cleared and the keyboard hidden; the
        // event still goes on to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Make sure that the keyboard is dismissed on click outside the View
            View currentFocus = getCurrentFocus();
            if (currentFocus instanceof EditText_VL) {
                Rect outRect = new Rect();
                currentFocus.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    currentFocus.clearFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStop() {
        super.onStop();
        DiagnosticLog.logEvent();
        // Hiding the overlay here keeps a spinner from an earlier request off the screen when the
        // user comes back.
        progressFrame.setVisibility(View.GONE);
    }


    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        // The picker's minimum is 0, so newVal indexes the displayed labels directly.
        String[] values = picker.getDisplayedValues();
        setSelectedTime("" + values[newVal]);

    }

    @Override
    public void onDialogNeutral(androidx.fragment.app.DialogFragment fragment, int dialogId) {

    }

    @Override
    public void onDialogPositive(androidx.fragment.app.DialogFragment dialogFragment, int dialogId) {
        dialogFragment.dismiss();
        // Codes 11 and 17 both store home redirect state 2 before closing; 15 only closes; 13 and
        // any other code only dismiss.
        switch (dialogId) {
            case 15:
                finish();
                break;
            case 11:
                AppPrefs.setHomeRedirectState(getApplicationContext(), 2);
                finish();
                break;
            case 17:
                AppPrefs.setHomeRedirectState(getApplicationContext(), 2);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogNegative(androidx.fragment.app.DialogFragment dialogFragment, int dialogId) {
        // Negative only dismisses for every code, leaving the screen open.
        dialogFragment.dismiss();

    }

    @Override
    public void onDialogCancel(androidx.fragment.app.DialogFragment dialog) {

    }

    @Override
    public void onDialogDismissed(androidx.fragment.app.DialogFragment dialog, int btnId) {

    }


    @Override
    public ButtonedDialogCompat.CompatButtonListener getSession() {
        // Hands out this activity as the button listener, so dialogs that ask the session for one
        // report to the androidx handlers above.
        return this;
    }



}

/*
 * Runs a two-step flow that moves an existing appointment to another date and arrival window, then
 * shows a confirm screen. onCreate reads the appointment from the intent and loads its stored
 * slots. It reduces them to distinct dates from today on and picks a starting date through
 * selectDate. selectDate loads that date's windows and rebuilds the radio list in
 * populateTimeSlots. The chosen date text and the start and end times live in fields that the
 * radio listeners and the calendar callback overwrite, and the confirm button sends them to
 * UpdateAppointmentService. The result comes back as a local broadcast that shows a dialog, and
 * dismissing dialog codes 41, 43 or 45 finishes the activity.
 */
package com.velrato.appts.ui;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.appts.request.service.UpdateAppointmentService;
import com.velrato.common.activities.BaseActivity;
import com.velrato.common.activities.LandingActivity;
import com.velrato.common.utils.DialogHandler;
import com.velrato.common.utils.StringUtils;
import com.velrato.viewgroup.CalendarView;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.core.analytics.AnalyticsTracker;
import app.appointment.model.Appointment;
import app.appointment.model.TimeSlot;
import app.payment.listener.SessionProvider;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.data.store.StorageContract;
import app.dialog.ButtonedDialogCompat;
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

public class RescheduleActivity extends BaseActivity
		implements View.OnClickListener, ButtonedDialogCompat.CompatButtonListener, SessionProvider {

	/**
	 * Tag under which each result dialog shown here is added to the fragment manager.
	 */
	public static String TAG = RescheduleActivity.class.getSimpleName();

	/**
	 * Intent extra key; its value must be a Parcelable Appointment, read once in onCreate.
	 */
	public static String APPOINTMENT_DETAIL_KEY = "appointment_detail";

	public Button_VL nextButtonStep1, backButtonStep2, nextButtonStep2, confirmCallButton;

	public TextView_VL step1Selected, step1Title, rescheduleTitle, step2Title, step1Content, step1Summary, step2Summary;


	/**
	 * True from 1:00 AM to 7:59 PM local time; when today has slots, it decides whether today or
	 * the next date is preselected (see onCreate).
	 */
	public boolean preferEarliestSlot;
	/**
	 * Indexed by radio id: populateTimeSlots gives button i the id i, and TimeSlotCheckListener
	 * uses the checked id as the index into this array.
	 */
	public RadioButton[] timeRadioButtons;
	public RadioGroup timeRadioGroup;
	public LinearLayout firstLayout, confirmLayout, secondHeader, thirdHeader, newDateLayout, arrivalTimeLayout,
			firstInnerContent, secondInnerContent;
	public View timeSeparator, chooseDateView;
	public ImageView_VL step1Bubble, step2Bubble, backImage;


	/**
	 * Holds exactly one date after selectDate; onDayPress replaces element 0, and the calendar
	 * reads the list through the event handler.
	 */
	public List<Date> selectedDates;
	/**
	 * Distinct slot dates from today onward, sorted ascending when there is more than one, and
	 * passed to the calendar as its date list.
	 */
	public ArrayList<Date> availableDates;
	/**
	 * hasTodayAvailable marks that some slot falls on today; noAvailableDates makes the step-1
	 * Next button show a toast instead of opening step 2.
	 */
	public boolean hasTodayAvailable, noAvailableDates = false;
	/**
	 * selectedDateText is the MM/dd/yyyy text of the chosen date for the update request; the times
	 * start empty, so the step-2 Next button does nothing until a slot list fills them.
	 */
	public String selectedDateText, selectedStartTime = "", selectedEndTime = "";
	/**
	 * dateSlots holds every slot for the appointment, while timeSlots holds only those of the
	 * selected date and is replaced on each loadTimeSlots call.
	 */
	public List<TimeSlot> dateSlots;
	public List<TimeSlot> timeSlots;

	public Date selectedDate;

	public Typeface typeface;

	public Appointment appointment;
	public FrameLayout progressFrame;
	/**
	 * Keeps updateReceiver from being registered twice and tells onDestroy whether to unregister
	 * it.
	 */
	public boolean isReceiverRegistered;

	/**
	 * Ends a pending update: either result hides the progress overlay and shows a one-button
	 * dialog, with code 41 for success and 43 for failure, which onDialogDismissed turns into
	 * finish(). Other actions are ignored.
	 */
	public BroadcastReceiver updateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String actionTriggered = intent.getAction();
			DiagnosticLog.debug();
			String message;
			if (actionTriggered.equalsIgnoreCase("api_update_appt_succcess")) {
				message = getString(R.string.appt_dlg_reschedule_success_content);

				hideProgress();
				DialogHandler.showDialogFragment(getSupportFragmentManager(), RescheduleActivity.this, RescheduleActivity.TAG,
						getString(R.string.appt_dlg_reschedule_success_content_title), message,
						new int[] {R.string.dlg_btn_txt_ok}, 41, false);
			} else if (actionTriggered.equalsIgnoreCase("api_update_appt_failure")) {

				hideProgress();
				message = getString(R.string.appt_dlg_reschedule_failure_content);
				DialogHandler.showDialogFragment(getSupportFragmentManager(), RescheduleActivity.this, RescheduleActivity.TAG, null, message,
						new int[] {R.string.dlg_btn_txt_ok}, 43, false);
			}
		}

	};

	/**
	 * Codes 41, 43 and 45 are the success, failure and too-late dialogs, and all three close the
	 * activity; any other code only dismisses.
	 */
	@Override
	public void onDialogDismissed(androidx.fragment.app.DialogFragment dialogFragment, int which) {
		dialogFragment.dismiss();
		switch (which) {
			default:
				break;
			case 43:
				finish();
				break;
			case 41:
				finish();
				break;
			case 45:
				finish();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The steps are switched by toggling firstLayout against confirmLayout and by expanding
		// one inner content area at a time.
		switch (v.getId()) {
			case R.id.re_img_back:
				finish();
				break;
			case R.id.rs_btn_1_next:
				// Set in onCreate when no date could be selected, so the time step never opens
				// without a date.
				if (noAvailableDates) {
					Toast.makeText(RescheduleActivity.this, "No Available dates.", Toast.LENGTH_LONG).show();
				} else {
					showSecondStep();
				}
				break;
			case R.id.rs_btn_2_back:
				showFirstStep();
				break;

			case R.id.rs_btn_2_next:


				// populateTimeSlots sets both times together, so both being empty means no slot
				// list has filled them yet.
				if (TextUtils.isEmpty(selectedStartTime) && TextUtils.isEmpty(selectedEndTime)) {
					// Nothing selected yet
				} else {
					resetStepIcons();
					firstLayout.setVisibility(View.GONE);
					confirmLayout.setVisibility(View.VISIBLE);
					step2Summary.setText(selectedStartTime + " - "
							+ selectedEndTime);
				}


				break;
			// The confirm screen's summary rows lead back to the matching step, and the earlier
			// choices are kept.
			case R.id.rs_new_date_ll:
				firstLayout.setVisibility(View.VISIBLE);
				confirmLayout.setVisibility(View.GONE);
				showFirstStep();
				break;
			case R.id.rs_arrival_time_ll:
				firstLayout.setVisibility(View.VISIBLE);
				confirmLayout.setVisibility(View.GONE);
				showSecondStep();
				break;
			case R.id.rs_btn_confirm_call:
				if(appointment != null) {
					// Example: with the default one-hour timeout of 3,600,000 ms, an appointment
					// 50 minutes away gives a diff of 3,000,000, which is under the limit, so the
					// change is refused with dialog 45.
					long diff = DateUtils.timeUntilAppointment(appointment);

					long rescheduleTimeout = ConfigHelper.getConfigValue(getApplicationContext(), ConfigHelper.ConfigKey.CC_APPT_RESCHEDULE_TIMEOUT, 60L * 60L * 1000L);

					if (diff <= rescheduleTimeout) {
						/* Modal dialog to inform */
						DialogHandler.showDialogFragment(getSupportFragmentManager(), this, RescheduleActivity.TAG,
								null,
								getString(R.string.appt_dlg_res_failure),
								new int[]{R.string.dlg_btn_txt_ok},
								45, false);
					}
					else {
						// Sends the date text stored by loadTimeSlots and the times of the chosen
						// slot; the outcome returns through updateReceiver.
						UpdateAppointmentService.startUpdate(getApplicationContext(), appointment, selectedDateText, selectedStartTime, selectedEndTime);
						progressFrame.setVisibility(View.VISIBLE);
						// The flag prevents a second registration if confirm is tapped again
						// while the receiver is registered.
						if(!isReceiverRegistered) {
							LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(updateReceiver,
									UpdateAppointmentService.getBroadcastFilter());
							isReceiverRegistered = true;
						}
					}
				}
				break;
			default:
				break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reschedule_service_call);

		// When the extra is missing, appointment stays null, dateSlots stays empty and no date is
		// ever selected.
		if(getIntent() != null) {
			appointment = getIntent().getParcelableExtra(APPOINTMENT_DETAIL_KEY);
		}

		backImage = (ImageView_VL) findViewById(R.id.re_img_back);
		progressFrame = (FrameLayout) findViewById(R.id.fl_progress_frame);
		firstLayout = (LinearLayout) findViewById(R.id.rs_first_layout);
		firstInnerContent = (LinearLayout) findViewById(R.id.rs_first_inner_content);
		LinearLayout firstHeader = (LinearLayout) findViewById(R.id.rs_first_header);
		step1Bubble = (ImageView_VL) findViewById(R.id.rs_step_1_bubble);
		rescheduleTitle = (TextView_VL) findViewById(R.id.txt_reschedule_title);
		step1Title = (TextView_VL) findViewById(R.id.rs_title_1_text);
		step1Content = (TextView_VL) findViewById(R.id.rs_txt_first_header_content);
		step1Selected = (TextView_VL) findViewById(R.id.rs_txt_first_header_selected);
		chooseDateView = findViewById(R.id.view_choose_date);
		nextButtonStep1 = (Button_VL) findViewById(R.id.rs_btn_1_next);

		View view = findViewById(R.id.rs_view_1);
		secondHeader = (LinearLayout) findViewById(R.id.rs_second_header);
		// Steps 2 and 3 start dimmed; showSecondStep brings step 2 back to full opacity.
		secondHeader.setAlpha(0.5f);
		step2Bubble = (ImageView_VL) findViewById(R.id.rs_step_2_bubble);
		step2Title = (TextView_VL) findViewById(R.id.rs_title_2_text_chg);
		step2Summary = (TextView_VL) findViewById(R.id.rs_txt_second_header_content);
		secondInnerContent = (LinearLayout) findViewById(R.id.rs_second_inner_content);
		backButtonStep2 = (Button_VL) findViewById(R.id.rs_btn_2_back);
		nextButtonStep2 = (Button_VL) findViewById(R.id.rs_btn_2_next);

		thirdHeader = (LinearLayout) findViewById(R.id.rs_third_header);
		thirdHeader.setAlpha(0.5f);

		confirmLayout = (LinearLayout) findViewById(R.id.rs_confirm_layout);

		newDateLayout = (LinearLayout) findViewById(R.id.rs_new_date_ll);
		step1Summary = (TextView_VL) findViewById(R.id.step_1_content_next);

		arrivalTimeLayout = (LinearLayout) findViewById(R.id.rs_arrival_time_ll);
		// Replaces the earlier lookup, so from here on step2Summary refers to the confirm screen's
		// time row.
		step2Summary = (TextView_VL) findViewById(R.id.step_2_content_next);
		confirmCallButton = (Button_VL) findViewById(R.id.rs_btn_confirm_call);

		if (appointment != null) {
			rescheduleTitle.setText(getString(R.string.rs_title_reschedule) + " " + appointment.getAppointmentType());
		}

		backImage.setOnClickListener(this);
		nextButtonStep1.setOnClickListener(this);
		backButtonStep2.setOnClickListener(this);
		nextButtonStep2.setOnClickListener(this);
		nextButtonStep2.setEnabled(true);
		newDateLayout.setOnClickListener(this);
		arrivalTimeLayout.setOnClickListener(this);
		step1Summary.setOnClickListener(this);
		step2Summary.setOnClickListener(this);
		confirmCallButton.setOnClickListener(this);

		// get the current date
		Calendar cal = Calendar.getInstance();
		// Calendar.HOUR runs from 0 to 11, so both noon and midnight read as 0.
		int hour = cal.get(Calendar.HOUR);
		int ampm = cal.get(Calendar.AM_PM);

		// Example: 9:30 PM gives hour 9 with PM, so the flag is false; 10:00 AM gives hour 10 with
		// AM, so it is true; 12:30 AM gives hour 0 with AM, so it is false.
		if ((hour < 8 && ampm == Calendar.PM) || (hour > 0 && ampm == Calendar.AM)) {
			preferEarliestSlot = true;
		} else {
			preferEarliestSlot = false;
		}

		dateSlots = new ArrayList<TimeSlot>();

		StorageContract contract = ServiceLocator.getInstance(getApplicationContext());

		if (appointment != null) {
			// Slots are looked up in the local data store by the appointment token.
			dateSlots = ((AppDataStore) contract).getTimeSlots(getApplicationContext(), appointment.getAppointmentToken());
		}
		
			
		DiagnosticLog.debug();
		availableDates = new ArrayList<Date>();
		// A slot date parses to local midnight, so today is never after now. Today can only come
		// through the string comparison, which also sets hasTodayAvailable. Each date is added
		// once, however many slots it has.
		for (int i = 0; i < dateSlots.size(); i++) {
			Date date1 = parseDate(dateSlots.get(i).getDate());
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
			String str1 = sdf1.format(date1);
			String str2 = sdf1.format(new Date());
			if (date1.after(new Date())) {
				if (!availableDates.contains(date1)) {
					availableDates.add(date1);
				}
			}
			// If Today's date adding..
			else if (str1.equals(str2)) {
				if (!availableDates.contains(date1)) {
					availableDates.add(date1);
				}
				hasTodayAvailable = true;
			}
		}

		for (int i = 0; i < availableDates.size(); i++) {
			StringUtils.getDateFormat(availableDates.get(i));
		}

		// The radio buttons built while selecting a date use this font
		typeface = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

		// Example: with today, tomorrow and the day after, preferred hours pick index 0 (today),
		// other hours pick index 1 (tomorrow), and without today index 0 is the earliest date;
		// selectDate can still switch to the appointment's own date.
		if (availableDates.size() > 1) {
			Collections.sort(availableDates);
			if (hasTodayAvailable) {
				if (preferEarliestSlot) {
					StringUtils.getDateFormat(availableDates.get(0));
					selectDate(availableDates.get(0));
				} else {
					StringUtils.getDateFormat(availableDates.get(1));
					selectDate(availableDates.get(1));
				}
			} else {
				StringUtils.getDateFormat(availableDates.get(1));
				selectDate(availableDates.get(0));

			}
		} else if (availableDates.size() == 1) {
			// A lone date that is today is offered only during the preferEarliestSlot hours;
			// otherwise there is nothing to select.
			if (hasTodayAvailable) {
				if (preferEarliestSlot) {
					selectDate(availableDates.get(0));
				} else {
					// Set flag as true to show the toast as no available dates
					noAvailableDates = true;
				}
			} else {
				selectDate(availableDates.get(0));
			}
		} else if (availableDates.size() == 0) {
			noAvailableDates = true;
		}

		AnalyticsTracker.trackScreen(getApplicationContext(), "Reschedule", "Appointments");
		
	}


	/**
	 * Turns MM/dd/yyyy text into local midnight of that day; text that does not parse prints a
	 * stack trace and returns null.
	 */
	public final Date parseDate(String date) {
		SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
		Date parsed = null;
		try {
			parsed = inputFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DiagnosticLog.debug();
		return parsed;
	}

	/**
	 * Formats the date back to MM/dd/yyyy, keeps that text in selectedDateText for the update
	 * request, and fetches that day's slots under the appointment's token. This needs a non-null
	 * appointment.
	 */
	public final List<TimeSlot> loadTimeSlots(Date date) {

		timeSlots = new ArrayList<TimeSlot>();
		// Format according to API needs
		String stripped = new SimpleDateFormat("MM/dd/yyyy").format(date);

		// Store the text for server update.
		selectedDateText = stripped;

		StorageContract contract = ServiceLocator.getInstance(getApplicationContext());
		timeSlots = ((AppDataStore) contract).getTimeSlotsForDate(getApplicationContext(), stripped, appointment.getAppointmentToken());

		return timeSlots;
	}

	/**
	 * Makes a date current and redraws everything that depends on it. If the appointment's
	 * existing date is among availableDates, it overrides the argument, so the flow opens on the
	 * current booking. appointment is non-null here, because dates only exist when slots were
	 * fetched for an appointment.
	 */
	public final void selectDate(Date selectedDate) {
		if ((appointment.appointmentDate != null)
						&& availableDates.contains(parseDate(appointment.appointmentDate))) {

			selectedDate = parseDate(appointment.appointmentDate);
		}

		// A fresh one-element list on each call, shared by the calendar and onDayPress.
		selectedDates = new ArrayList<Date>();
		StringUtils.getDateFormat(selectedDate);

		DiagnosticLog.debug();
		this.selectedDate = selectedDate;

		loadTimeSlots(this.selectedDate);

		step1Selected.setText(StringUtils.getDateFormat(selectedDate));
		step1Content.setVisibility(View.GONE);
		step1Content.setText(StringUtils.getDateFormat(selectedDate));

		step1Summary.setText(StringUtils.getDateFormat(selectedDate));
		// Set before populateTimeSlots runs, so this shows the times held before this date's slots
		// were loaded.
		step2Summary.setText(selectedStartTime + " - "
						+ selectedEndTime);

		selectedDates.add(selectedDate);

		// populateTimeSlots also resets the selected times to the appointment's slot, else the first slot of this date.
		if (timeSlots != null) {
			populateTimeSlots(timeSlots);
		}

		// The handler is attached again on every selectDate call; day presses change the date and
		// its slots but not availableDates.
		CalendarView calendarView = (CalendarView) findViewById(R.id.calendar_view);

		if (availableDates != null) {
			calendarView.updateCalendar(selectedDates, availableDates);
		}

		// assign event handler
		calendarView.setEventHandler(new CalendarView.EventHandler() {
			@Override
			public void onDayPress(Date date) {

				selectedDates.set(0, date);
				RescheduleActivity.this.selectedDate = date;

				DiagnosticLog.debug();

				loadTimeSlots(RescheduleActivity.this.selectedDate);

				if (timeSlots != null) {
					populateTimeSlots(timeSlots);
				}
				step1Content.setVisibility(View.GONE);
				step1Selected.setText(StringUtils.getDateFormat(date));
				step1Content.setText(StringUtils.getDateFormat(date));

				step1Summary.setText(StringUtils.getRescheduleConfirmDate(date));
				step2Summary.setText(selectedStartTime + " - "
								+ selectedEndTime);

			}

			@Override
			public List<Date> loadSelectedDate() {
				return selectedDates;
			}

			@Override
			public ArrayList<Date> loadDateList() {
				return availableDates;
			}

		});

	}

	/**
	 * Expands the date step: both inner areas are hidden and the icons reset first, then step 1 is
	 * styled as active (bold, size 18) and step 2 as pending (semi-bold, size 14, half-opacity
	 * colour).
	 */
	public final void showFirstStep() {

		firstInnerContent.setVisibility(View.GONE);
		secondInnerContent.setVisibility(View.GONE);
		resetStepIcons();
		step1Bubble.setImageResource(R.drawable.step_1_bubble);
		step2Bubble.setImageResource(R.drawable.step_2_bubble);
		step1Bubble.setEnabled(true);
		step1Bubble.setAlpha(1.0f);
		step2Bubble.setAlpha(0.5f);
		step1Title.setText(R.string.step_1_title);

		step1Content.setVisibility(View.GONE);
		step2Title.setText(R.string.step_2_title_on_next);
		step2Title.setTextColor(getResources().getColor(R.color.sc_title_black_50opacity));
		step2Title.setTextSize(14);
		step2Title.makeSemiBold(this);

		firstInnerContent.setVisibility(View.VISIBLE);

		chooseDateView.setVisibility(View.VISIBLE);

		step1Title.setTextColor(getResources().getColor(R.color.sc_title_black_color));
		step1Title.setTextSize(18);
		step1Title.makeBold(this);

	}

	/**
	 * Mirrors showFirstStep for the time step: the chosen date shows under the step-1 header, and
	 * step 1 gets the grey check at half opacity.
	 */
	public final void showSecondStep() {

		// Collapse step 1 parts
		firstInnerContent.setVisibility(View.GONE);
		secondInnerContent.setVisibility(View.GONE);
		resetStepIcons();

		secondHeader.setAlpha(1.0f);
		step1Title.setText(R.string.step_1_title_on_next);
		step1Content.setVisibility(View.VISIBLE);
		chooseDateView.setVisibility(View.GONE);
		step2Title.setText(R.string.step_2_title);

		step1Title.setTextColor(getResources().getColor(R.color.sc_title_black_50opacity));
		step1Title.setTextSize(14);
		step1Title.makeSemiBold(this);

		// Expand step 2 parts
		secondInnerContent.setVisibility(View.VISIBLE);

		step2Title.setTextColor(getResources().getColor(R.color.sc_title_black_color));
		step2Title.setTextSize(18);
		step2Title.makeBold(this);

		step1Bubble.setImageResource(R.drawable.step_grey_check);
		step2Bubble.setImageResource(R.drawable.step_2_bubble);
		step2Bubble.setEnabled(true);
		step1Bubble.setAlpha(0.5f);
		step2Bubble.setAlpha(1.0f);

	}

	/**
	 * Puts both bubbles into the grey-check, disabled state; the step methods then restyle the
	 * active bubble, while the confirm screen keeps both checked.
	 */
	public final void resetStepIcons() {
		step1Bubble.setImageResource(R.drawable.step_grey_check);
		step1Bubble.setEnabled(false);
		step2Bubble.setImageResource(R.drawable.step_grey_check);
		step2Bubble.setEnabled(false);
	}



	@Override
	public void onDestroy() {
		super.onDestroy();

		// The receiver stays registered while paused, so a result broadcast is still delivered.
		if (isReceiverRegistered) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(updateReceiver);
			isReceiverRegistered = false;
		}
	}

	/**
	 * Removes the overlay shown when the update request starts.
	 */
	public final void hideProgress() {
		progressFrame.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the radio list from scratch for one date: one button per slot labelled start-end,
	 * with a thin separator between neighbours and none after the last.
	 */
	public final void populateTimeSlots(List<TimeSlot> timeListArray) {

		List<String> timeArray = new ArrayList<String>();

		DiagnosticLog.debug();

		for (int j = 0; j < timeListArray.size(); j++) {
			String time = timeListArray.get(j).getStartTime();
			timeArray.add(time);
		}

		timeRadioGroup = (RadioGroup) findViewById(R.id.rd_grp_added);

		timeRadioGroup.removeAllViews();

		// Button i gets id i, so ids double as indexes into this array and into timeListArray.
		timeRadioButtons = new RadioButton[timeListArray.size()];
		int checkedIndex = 0;

		for (int i = 0; i < timeListArray.size(); i++) {
			timeSeparator = new View(this);

			timeRadioButtons[i] = new RadioButton(this);

			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

			timeRadioButtons[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			timeRadioButtons[i].setLayoutParams(params);
			timeRadioGroup.addView(timeRadioButtons[i]);
			timeRadioButtons[i].setText(timeListArray.get(i).getStartTime() + "-" + timeListArray.get(i).endTime);

			timeRadioButtons[i].setTextColor(getResources().getColorStateList(R.color.credit_debit_expiration_black_color));
			timeRadioButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.radio_txt_size));
			timeRadioButtons[i].setTypeface(typeface);
			timeRadioButtons[i].setPadding(15, 0, 0, 3);
			timeRadioButtons[i].setCompoundDrawablePadding((int) getResources().getDimension(
							R.dimen.pay_now_margin_5dp));
			timeRadioButtons[i].setButtonDrawable(R.drawable.radiobtn_btn_radio_holo_light);
			timeRadioButtons[i].setId(i);
			// Matching both times without regard to case finds the appointment's current slot; if
			// nothing matches, checkedIndex stays 0 and the first slot is taken.
			if (timeListArray.get(i).getStartTime().equalsIgnoreCase(appointment.appointmentStartTime)
							&& timeListArray.get(i).endTime.equalsIgnoreCase(appointment.appointmentEndTime)) {
				timeRadioButtons[i].setChecked(true);
				checkedIndex = i;
			}

			RadioGroup.LayoutParams params1 = new RadioGroup.LayoutParams(14, 2);
			params1.setMargins(0, 15, 0, 15);
			timeSeparator.setLayoutParams(params1);
			timeSeparator.setBackgroundResource(R.color.colorPrimaryText);
			if (i != timeListArray.size() - 1) {
				timeRadioGroup.addView(timeSeparator);
			}

		}

		// The appointment's current slot, else the first slot, ends up checked and its times
		// selected. An empty list keeps the previously selected times.
		if (timeRadioButtons != null) {

			if (timeRadioButtons.length > 0) {
				timeRadioButtons[checkedIndex].setChecked(true);
				selectedStartTime = timeListArray.get(checkedIndex).getStartTime();
				selectedEndTime = timeListArray.get(checkedIndex).endTime;
			}
		}

		// Replaces any earlier group listener, so later checks resolve against this date's list.
		timeRadioGroup.setOnCheckedChangeListener(new TimeSlotCheckListener(this, timeListArray));
	}

	@Override
	public void onDialogCancel(androidx.fragment.app.DialogFragment dialogFragment) {

	}

	/**
	 * Any positive button on the support-library dialogs closes the activity.
	 */
	@Override
	public void onDialogPositive(androidx.fragment.app.DialogFragment dialogFragment, int which) {
		finish();

	}

	@Override
	public void onDialogNegative(androidx.fragment.app.DialogFragment dialogFragment, int which) {
		dialogFragment.dismiss();

	}

	@Override
	public void onDialogNeutral(androidx.fragment.app.DialogFragment dialogFragment, int which) {

	}

	@Override
	public ButtonedDialogCompat.CompatButtonListener getSession() {
		return this;
	}

	/**
	 * Handles the framework DialogFragment variant: code 111 closes the activity, while 112 and
	 * 113 open the store page from config, falling back to this package's market URI. A failed
	 * launch is logged and closes the activity.
	 */
	@Override
	public void onDialogPositive(DialogFragment dialog, int which) {
		if (which == DIALOG_CODE_CLOSE) {
			finish();
		} else if (which == DIALOG_CODE_UPGRADE || which == DIALOG_CODE_LANDING) {
			try {
				String url;
				url = ConfigHelper.getUrl(this, ConfigHelper.UrlKey.URL_APP_UPGRADE_PLAYSTORE_URL, "market://details?id=" + getPackageName());

				Intent playStore = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(playStore);
			} catch (Exception e) {
				DiagnosticLog.error();
				finish();
			}
		}

		dialog.dismiss();
	}

	@Override
	public void onDialogCancel(DialogFragment dialog) {

	}

	@Override
	public void onDialogNeutral(DialogFragment dialog, int which) {

	}

	/**
	 * Code 112 closes the activity; 113 opens the landing screen first and then closes.
	 */
	@Override
	public void onDialogNegative(DialogFragment dialog, int which) {
		dialog.dismiss();
		if (which == DIALOG_CODE_UPGRADE) {
			finish();
		} else if (which == DIALOG_CODE_LANDING) {
			LandingActivity.startLanding(getApplicationContext());
			finish();
		}
	}

	/**
	 * Request codes checked by the framework-dialog callbacks above.
	 */
	public int DIALOG_CODE_CLOSE = 111;
	public int DIALOG_CODE_UPGRADE = 112;
	public int DIALOG_CODE_LANDING = 113;

}

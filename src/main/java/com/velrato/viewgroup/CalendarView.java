/*
 * Month calendar widget with a header of previous and next buttons and a title, above a grid of 42
 * days starting on the Sunday on or before the first of the month. Each month change or day press
 * rebuilds the grid through updateCalendar, which creates a new CalendarAdapter with the dates to
 * fill as selected and the dates to frame. When an EventHandler is set, navigation reloads both
 * lists from it and day presses are reported to it; otherwise navigation redraws without
 * highlights.
 */
package com.velrato.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.optimum.lbsaopt.R;

import app.support.Styleable;
import app.logging.DiagnosticLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Customized Calendar Widget.
 */
public class CalendarView extends LinearLayout {
	public static final String TAG = CalendarView.class.getSimpleName();
	// for logging
	public static final String LOGTAG = "Calendar View";

	// how many days to show, defaults to six weeks, 42 days
	public static final int DAYS_COUNT = 42;

	// default date format
	public static final String DATE_FORMAT = "MMMM yyyy";

	// date format
	public String dateFormat;

	// current displayed month
	public Calendar currentDate = Calendar.getInstance();

	public EventHandler eventHandler = null;

	public LinearLayout header;
	public Button btnPrev;
	public Button btnNext;
	public TextView txtDate;
	public ExpandableHeightGridView grid;
	/**
	 * Last pressed day, set by the grid click listener.
	 */
	public Date dayDate;
	public boolean flag;
	/**
	 * Number of months moved forward from the starting month; the next and previous clicks adjust
	 * it and set the buttons' visibility from it.
	 */
	public int btnCount=0;
	/**
	 * Dates last passed to updateCalendar as the framed list; a day press redraws with these so
	 * the frames survive it.
	 */
	public List<Date> dateArray;

	/**
	 * Unlike the other two constructors, this one doesn't call initControl, so no layout is
	 * inflated and the view fields stay null.
	 */
	public CalendarView(Context context) {
		super(context);
	}

	/**
	 * Initializes the class
	 * @param context
	 * @param attrs
	 */
	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		
		// initialize control
		initControl(context, attrs);
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initControl(context, attrs);
	}

	/**
	 * Initializes the control
	 * @param context
	 * @param attrs
	 */
	private void initControl(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService
	      (Context.LAYOUT_INFLATER_SERVICE);
		// Inflated into this view, which must happen before assignUiElements looks up the child
		// views.
		inflater.inflate(R.layout.control_calendar, this);
		
		// load the date format
		loadDateFormat(attrs);
		
		// assign the ui elements
		assignUiElements();
		
		// assign click handlers
		assignClickHandlers();
		
		// populate the calendar
		updateCalendar();
	}

	/**
	 * Load the date format attribute, or sets the default format
	 * @param attrs
	 */
	private void loadDateFormat(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				Styleable.CalendarView);

		try {
			// try to load provided date format, and fallback to default otherwise
			dateFormat = ta.getString(0);
			if (dateFormat == null)
				dateFormat = DATE_FORMAT;
		} finally {
			// The TypedArray is recycled even if reading fails.
			ta.recycle();
		}
	}

	/**
	 * Assign UI elements to resources
	 */
	private void assignUiElements() {
		// layout is inflated
		header = (LinearLayout)findViewById(R.id.calendar_header);
		btnPrev = (Button)findViewById(R.id.calendar_prev_button);
		btnNext = (Button)findViewById(R.id.calendar_next_button);
		txtDate = (TextView)findViewById(R.id.calendar_date_display);
		grid = (ExpandableHeightGridView) findViewById(R.id.calendar_grid);
		// Expanded so the grid measures all six rows instead of scrolling inside its parent.
		grid.setExpanded(true);
		grid.setFocusable(false);
	}

	/**
	 * Assign click handlers
	 */
 	private void assignClickHandlers() {

		// add one month and refresh UI
 		btnNext.setOnClickListener(new OnClickListener() {

 			@Override
 			public void onClick(View v) {
				// Starting at 0, the first next click gives 1 and shows the previous button. The
				// second gives 2 and hides next, so the view moves at most two months ahead.
				btnCount = btnCount + 1;
				if (btnCount < 2) {
					btnPrev.setVisibility(View.VISIBLE);
				} else {
					btnNext.setVisibility(View.INVISIBLE);
					btnPrev.setVisibility(View.VISIBLE);
				}
				// currentDate is shared state; updateCalendar reads it to choose which month to
				// draw.
				currentDate.add(Calendar.MONTH, 1);
 				if(eventHandler != null){
 					updateCalendar(eventHandler.loadSelectedDate(), eventHandler.loadDateList());
 				}else {
 					updateCalendar();
 				}
 			}
 		});

		// subtract one month and refresh UI
 		btnPrev.setOnClickListener(new OnClickListener() {
 			@Override
 			public void onClick(View v) {
				// Back at 0 the previous button hides, so the view can't move before the starting
				// month.
				btnCount = btnCount - 1;
				if (btnCount > 0) {
					btnNext.setVisibility(View.VISIBLE);
				} else {
					btnPrev.setVisibility(View.INVISIBLE);
					btnNext.setVisibility(View.VISIBLE);
				}
 				currentDate.add(Calendar.MONTH, -1);
				if(eventHandler != null){
					updateCalendar(eventHandler.loadSelectedDate(), eventHandler.loadDateList());
				}else {
					updateCalendar();
				}
 			}
 		});
		
		// pressing a day
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
 				// select the pressed day and redraw the grid
				view.setBackgroundResource(R.color.sc_trans_color);
				// The item is the Date stored in the cell. It becomes the only selected day, while
				// the framed dates from the last redraw are kept.
				dayDate = (Date) parent.getItemAtPosition(position);
				List<Date> dayDateList= new ArrayList<>();
				dayDateList.add(dayDate);
				updateCalendar(dayDateList,dateArray);
				if(eventHandler != null)
 				eventHandler.onDayPress(dayDate);
 			}
 		});
 	}
 	
 	/**
 	 *  Display dates correctly in grid
 	 */
 	public void updateCalendar()
 	{
 		updateCalendar(null, null);
 	}
	/**
	 * selectedDays get the green fill and datesList gets the grey frame; either may be null, which
	 * skips that highlighting.
	 */
	public void updateCalendar(List<Date> selectedDays, List<Date> datesList)
 	{
 		ArrayList<Date> cells = new ArrayList<>();
 		Calendar calendar = (Calendar)currentDate.clone();

		calendar.set(Calendar.DAY_OF_MONTH, 1);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so stepping back by that value
		// minus one lands on the week's Sunday. If the 1st is a Wednesday (4), the grid starts
		// three days earlier.
		calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));
 		
 		// fill cells
 		while (cells.size() < DAYS_COUNT)
 		{
 			cells.add(calendar.getTime());
 			calendar.add(Calendar.DAY_OF_MONTH, 1);
 		}
		this.dateArray= datesList;
 		// update grid
 		grid.setAdapter(new CalendarAdapter(getContext(), cells, selectedDays,datesList));
 		
 		// update title
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
 		// The title formats currentDate, not the first grid cell, which may fall in the previous
 		// month.
 		txtDate.setText(sdf.format(currentDate.getTime()));
 	}
	
	/**
	 * Assign event handler to be passed needed events
	 */
	public void setEventHandler(EventHandler eventHandler)
	{
		this.eventHandler = eventHandler;
	}
	
	/**
	 * This interface defines what events to be handled 
	 */
	public interface EventHandler
	{
		/**
		 * Called when a day is pressed
		 * @param date
		 */
		void onDayPress(Date date);

		/**
		 * Supplies the dates shown with the grey frame
		 */
		ArrayList<Date> loadDateList();
		/**
		 * Dates drawn with the green fill when the month changes.
		 */
		List<Date> loadSelectedDate();
	}


	/**
	 * Renders one grid cell per Date; the two lists it holds decide the grey frame and the green
	 * fill.
	 */
	public class CalendarAdapter extends ArrayAdapter<Date>
	{
		// days with events
		public List<Date> eventDays;

		public List<Date> dateArray;

		// for view inflation
		public LayoutInflater inflater;
		public TextView txtDay;
		public TextView txtToday;

		public CalendarAdapter(Context context, ArrayList<Date> days, List<Date> eventDays,List<Date> dateArray)
		{
			super(context, R.layout.control_calendar_day, days);
			this.eventDays = eventDays;
			this.dateArray = dateArray;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			
			// day in question
			Date date = getItem(position);
		    // Deprecated Date getters: getMonth is zero-based and getYear counts from 1900. They
		    // are only compared with values read the same way.
		    int day = date.getDate();
		    int month = date.getMonth();
		    int year = date.getYear();
		    Date mUserDate = new Date();
			Calendar cal = Calendar.getInstance();
			// Calendar.HOUR runs from 0 to 11, and AM_PM is 0 for AM and 1 for PM.
			int mHours = cal.get(Calendar.HOUR);
			int mAM_PM = cal.get(Calendar.AM_PM);
			
			// inflate item if it does not exist yet
			if (view == null)
				view = inflater.inflate(R.layout.control_calendar_day, parent, false);

			txtDay = (TextView) view.findViewById(R.id.txt_day);
			txtToday = (TextView) view.findViewById(R.id.txt_today);
			// Reset first because the view may be a recycled cell still styled for another date.
			txtDay.setBackgroundResource(0);
			txtDay.setTextColor(getResources().getColor(R.color.sc_title_black_color));
			txtToday.setTextColor(getResources().getColor(R.color.sc_trans_color));
			view.setClickable(true);
			// The muted colour goes to days whose month or year differs from today's, judged
			// against the current date rather than the displayed month.
			if(month != mUserDate.getMonth() || year != mUserDate.getYear())
			{
				// days outside the current month
				txtDay.setTextColor(getResources().getColor(R.color.sc_cal_text));
				txtToday.setTextColor(getResources().getColor(R.color.sc_trans_color));
				view.setClickable(true);

			}
			// compare date
			if(dateArray != null) {
				for (int i = 0; i < dateArray.size(); i++) {
					Date minDate = dateArray.get(i);
					// Dates are compared as MM/dd/yyyy strings, so times of day are ignored.
					SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
					String dateStr = format.format(minDate);
					String gridDate = format.format(date);
					String currentDate = format.format(new Date());
					// A framed date that is today, or one after now, gets the frame and becomes
					// unclickable; framed past dates keep the default styling.
					if (gridDate.equals(dateStr)) {
						if (gridDate.equals(currentDate)) {
							txtDay.setTextColor(getResources().getColor(R.color.sc_title_black_color));
							txtDay.setBackgroundResource(R.drawable.grey_rectangle_no_fill);
							txtToday.setTextColor(getResources().getColor(R.color.sc_grey_today));
							view.setClickable(false);

							// True from 1:00 AM to 7:59 PM, when the frame stays. From 8:00 PM to
							// 12:59 AM it fails, the frame is removed and the day is clickable
							// again. At 9 PM, HOUR is 9 and AM_PM is 1, so the frame is removed.
							if ((mHours < 8 && mAM_PM == 1) || (mHours > 0 && mAM_PM == 0)) {
								break;
							}

							DiagnosticLog.logEvent();
							txtDay.setBackgroundResource(0);
							view.setClickable(true);
							break;

						} else if (date.after(mUserDate)) {
							txtDay.setTextColor(getResources().getColor(R.color.sc_title_black_color));
							txtDay.setBackgroundResource(R.drawable.grey_rectangle_no_fill);
							view.setClickable(false);
							break;
						}
					}
				}
			}


			// Today, matched on day and month, gets the today label colour, and the same 8 PM to
			// 12:59 AM window clears any frame and makes it clickable.
			if (day == mUserDate.getDate() && month == mUserDate.getMonth()) {
				txtDay.setTextColor(getResources().getColor(R.color.sc_title_black_color));
				txtToday.setTextColor(getResources().getColor(R.color.sc_grey_today));

				if (!((mHours < 8 && mAM_PM == 1) || (mHours > 0 && mAM_PM == 0))) {
					DiagnosticLog.logEvent();
					txtDay.setBackgroundResource(0);
					view.setClickable(true);
				}
			}

			// Selected days are painted last, so the green fill overrides the grey frame and the
			// today styling.
			if(eventDays!=null) {
				for (Date eventDate : eventDays) {
					if((day == eventDate.getDate()) && (month == eventDate.getMonth()) && (year == eventDate.getYear())) {
						txtDay.setBackgroundResource(R.drawable.green_rectangle);
						txtDay.setTextColor(getResources().getColor(R.color.cal_white));
						break;
					}
				}
			}
			// set text
			txtDay.setText(String.valueOf(date.getDate()));

			return view;
		}
	}
}

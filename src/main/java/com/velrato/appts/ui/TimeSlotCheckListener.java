/*
 * Reacts to a check in the time-slot group by binding a click listener that copies that slot's
 * times into RescheduleActivity. checkedId is used directly as an array index, which relies on
 * populateTimeSlots giving button i the id i.
 */
package com.velrato.appts.ui;

import android.widget.RadioGroup;

import java.util.List;

public class TimeSlotCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	public final RescheduleActivity activity;
	public final List timeSlots;

	public TimeSlotCheckListener(RescheduleActivity activity, List timeSlots) {
		this.activity = activity;
		this.timeSlots = timeSlots;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		activity.timeRadioButtons[checkedId].setChecked(true);
		
		// Capture timings
		activity.timeRadioButtons[checkedId].setOnClickListener(new TimeSlotClickListener(this, checkedId));
	}
	


}

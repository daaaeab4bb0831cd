/*
 * Copies the start and end time of the slot at a fixed index into RescheduleActivity, reaching the
 * activity and the slot list through its TimeSlotCheckListener; these fields feed the confirm
 * summary and the update request.
 */
package com.velrato.appts.ui;

import android.view.View;

import app.appointment.model.TimeSlot;

public class TimeSlotClickListener implements View.OnClickListener {

	public final TimeSlotCheckListener checkListener;
	public final int position;

	public TimeSlotClickListener(TimeSlotCheckListener checkListener, int position) {
		this.checkListener = checkListener;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		checkListener.activity.selectedStartTime = ((TimeSlot) checkListener.timeSlots.get(position)).getStartTime();
		checkListener.activity.selectedEndTime = ((TimeSlot) checkListener.timeSlots.get(position)).endTime;
	}
}

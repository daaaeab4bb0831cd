/*
 * Wraps the holder's static refresh animation as a Runnable, so it can be posted to a handler and
 * run later.
 */
package app.ui.schedule;

import app.ui.schedule.AppointmentFragment.TodayAppointmentViewHolder;

/**
 * Plays the holder's refresh animation
 */
public class ReloadRunnable implements Runnable {

    public final TodayAppointmentViewHolder screen;

    public ReloadRunnable(TodayAppointmentViewHolder screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        TodayAppointmentViewHolder.playRefreshAnimation(screen);
    }
}

/*
 * Runs the holder's time-window animation, then uses the holder's handler to post the given
 * callback half a second later, so the next step waits 500 ms.
 */
package app.ui.schedule;

import app.ui.schedule.AppointmentFragment.TodayAppointmentViewHolder;

/**
 * Plays the time window animation and posts the callback after 500 ms
 */

public class RefreshRunnable implements Runnable {

    public final TodayAppointmentViewHolder screen;
    public final Runnable callback;

    public RefreshRunnable(TodayAppointmentViewHolder screen, Runnable callback) {
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public void run() {
        TodayAppointmentViewHolder.playTimeWindowAnimation(screen);
        screen.handler.postDelayed(callback, 500);
    }
}

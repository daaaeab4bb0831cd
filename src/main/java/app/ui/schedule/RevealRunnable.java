/*
 * Performs one reveal step on a today-appointment holder: it hides the small clock, grows the
 * analog clock, fades in the time text and shows the count text. It then posts the callback 700 ms
 * later, the same length as both animations, so the next step follows them.
 */
package app.ui.schedule;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import app.ui.schedule.AppointmentFragment.TodayAppointmentViewHolder;

/**
 * Hides the small clock, reveals the analog clock and texts, then posts the callback
 */
public class RevealRunnable implements Runnable {

    public final TodayAppointmentViewHolder screen;
    public final Runnable callback;

    public RevealRunnable(TodayAppointmentViewHolder screen, Runnable callback) {
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Hide small clock image
        screen.smallClockImage.setVisibility(View.INVISIBLE);
        // Make analog clock appear quickly
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.05f, 1.0f, 0.05f, 1.0f);
        scaleAnimation.setDuration(700);
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(700);
        screen.analogClock.startAnimation(scaleAnimation);
        screen.timeText.startAnimation(alphaAnimation);
        screen.timeText.setVisibility(View.VISIBLE);
        screen.analogClock.setVisibility(View.VISIBLE);
        screen.countText.setVisibility(View.VISIBLE);
        // Same 700 ms as both animations, so the callback runs as they finish.
        screen.handler.postDelayed(callback, 700);
    }
}

package app.start;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.optimum.lbsaopt.R;
import com.velrato.appts.request.service.AppointmentService;
import com.velrato.common.activities.LandingActivity;
import com.velrato.login.request.service.Jobs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.myservice.ui.MyServiceFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Drives the screens in tests: the signed-in landing screen, taps, the services they start, dialogs. */
public final class Screens {

    private Screens() {
    }

    /**
     * The landing screen of the signed-in customer, opened on a page as a sign-in from a card does it (login
     * redirect: 1 help, 2 appointments, 3 services).
     */
    public static LandingActivity landing(int page) {
        starts.clear();
        app.prefs.store.AppPrefs.setLoginRedirectState(RuntimeEnvironment.getApplication(), page);
        org.robolectric.android.controller.ActivityController<LandingActivity> controller =
                Robolectric.buildActivity(LandingActivity.class).setup();
        idle();
        return controller.get();
    }

    /** The signed-in customer's My Services page, once the appointments it shows have loaded. */
    public static LandingActivity myServices() {
        Jobs.signIn(Jobs.USER, Jobs.PASSWORD);
        LandingActivity activity = landing(3);
        runIfStarted(AppointmentService.class);
        waitFor(() -> top(activity) instanceof MyServiceFragment);
        return activity;
    }

    public static Fragment top(LandingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content_view);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        idle();
        while (!condition.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /**
     * Runs the latest start of the service that a screen started (waiting for the start), then lets the screens take
     * its answer.
     */
    public static void run(Class<? extends Service> service) {
        Intent[] start = new Intent[1];
        waitFor(() -> (start[0] = startOf(service)) != null);
        Robolectric.buildService(service, start[0]).create().startCommand(0, 1);
        idle();
    }

    /** Service starts seen but not yet run, in order. */
    private static final java.util.List<Intent> starts = new java.util.ArrayList<>();

    /** The latest start of the service not yet run (starts of other services are kept for later). */
    private static Intent startOf(Class<? extends Service> service) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            starts.add(intent);
        }
        Intent found = null;
        for (java.util.Iterator<Intent> it = starts.iterator(); it.hasNext(); ) {
            Intent start = it.next();
            if (start.getComponent().getClassName().equals(service.getName())) {
                found = start;
                it.remove();
            }
        }
        return found;
    }

    /** Runs the service now if a screen has started it. */
    public static void runIfStarted(Class<? extends Service> service) {
        Intent start = startOf(service);
        if (start != null) {
            Robolectric.buildService(service, start).create().startCommand(0, 1);
            idle();
        }
    }


    /** The activity that the given one started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()))) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** All texts that the latest dialog shows. */
    public static String dialogText() {
        StringBuilder out = new StringBuilder();
        if (dialog() != null) {
            texts(dialog().getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, ...) of the latest dialog. */
    public static void tapDialog(int which) {
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(which).performClick();
        idle();
    }

    public static void tapOk() {
        tapDialog(DialogInterface.BUTTON_POSITIVE);
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the day in the calendar. */
    public static void pickDay(com.velrato.viewgroup.CalendarView calendar, java.util.Date day) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
        for (int i = 0; i < calendar.grid.getCount(); i++) {
            if (f.format((java.util.Date) calendar.grid.getItemAtPosition(i)).equals(f.format(day))) {
                View cell = calendar.grid.getAdapter().getView(i, null, calendar.grid);
                calendar.grid.performItemClick(cell, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("day not in the calendar");
    }
}

/*
 * Each test starts the app with AppRun, steps it and checks the screen or dialog it reaches. A
 * configConstant set after fresh() and before new AppRun().start() shapes the first config fetch.
 * A constant set later takes effect only when fireConfigAlarm sends the refresh alarm's
 * PendingIntent. ConfigApi is reset after each test.
 */
package com.velrato.login.splash;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.optimum.lbsaopt.R;
import com.velrato.common.activities.LandingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.start.AppRun;
import backend.ConfigApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App start from the launcher against the stand-in's config: the landing screen, the maintenance screen for an
 * outage (left again once the periodic refresh reports none), the force and soft upgrade dialogs, and the outage
 * check of the periodic config refresh on the landing screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @After
    public void tearDown() {
        ConfigApi.reset();
    }

    @Test
    public void startShowsLanding() throws Exception {
        LandingActivity landing = AppRun.fresh().start().until(LandingActivity.class);

        // Without sign-in the bottom bar shows but the rl_appt_menu tab is gone.
        assertEquals(View.VISIBLE, landing.findViewById(R.id.bottom_toolBar).getVisibility());
        assertEquals(View.GONE, landing.findViewById(R.id.rl_appt_menu).getVisibility());
        assertNotNull(landing.getSupportFragmentManager().findFragmentById(R.id.fl_content_view));
    }

    @Test
    public void outageShowsMaintenanceUntilRefreshReportsNone() throws Exception {
        AppRun.fresh();
        // Set between fresh() and start, so the very first config fetch reports the outage.
        AppRun.configConstant("Backend_Outage_opt", "true");
        AppRun run = new AppRun().start();
        run.until(AppMaintenanceActivity.class);

        // The reset clears the outage, so the refresh fired next reports none.
        ConfigApi.reset();
        fireConfigAlarm();
        run.until(LandingActivity.class);
    }

    @Test
    public void forceUpgradeDialogOpensStore() throws Exception {
        AppRun.fresh();
        AppRun.configConstant("forceUpgradeAndroidAppVersions", "1,30,101503");
        // Six steps let the config fetch and version check run before the dialog text is read.
        AppRun run = new AppRun().start().steps(6);

        assertTrue(run.screen(), run.screen().contains("Update required"));
        // The dialog has no "Not now" choice, so it cannot be declined.
        assertFalse(run.screen(), run.screen().contains("Not now"));
        // Back does not dismiss it.
        AppRun.dialog().onBackPressed();
        run.steps(1);
        assertTrue(run.screen(), run.screen().contains("Update required"));
        // The positive button sends an ACTION_VIEW intent, while the app itself stays on
        // SplashActivity.
        run.press(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(run.current instanceof SplashActivity);
    }

    @Test
    public void softUpgradeDeclinedGoesOn() throws Exception {
        AppRun.fresh();
        AppRun.configConstant("latestAndroidAppVersion", "101504");
        AppRun run = new AppRun().start().steps(6);

        assertTrue(run.screen(), run.screen().contains("Update available"));
        // Declining the update lets start-up continue to the landing screen.
        run.press(DialogInterface.BUTTON_NEGATIVE);
        run.until(LandingActivity.class);
    }

    @Test
    public void refreshReportingOutageOpensMaintenance() throws Exception {
        AppRun run = AppRun.fresh().start();
        run.until(LandingActivity.class);

        // The outage is set only after landing, so only the refresh fetch sees it.
        AppRun.configConstant("Backend_Outage_opt", "true");
        fireConfigAlarm();
        run.until(AppMaintenanceActivity.class);
    }

    /** The repeating alarm of the config refresh goes off. */
    private static void fireConfigAlarm() throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Sending the next scheduled alarm's PendingIntent does what the alarm firing would do.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
    }
}

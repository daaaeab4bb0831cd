/*
 * Runs the sign-in screen end to end under Robolectric. login() starts the app and opens
 * LoginActivity from the drawer, type() fills the two fields, and btn_signin submits them to
 * StubServer with the Jobs credentials. Tests then step the run forward and read AppPrefs,
 * AccountEntitlements and AppDataStore to check what sign-in stored, or they read the error text
 * view for validation and lock-out messages. The end of a session is triggered by sending the
 * app's local broadcasts directly. ConfigApi.reset after each test keeps one test's configuration
 * out of the next.
 */
package com.velrato.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import com.optimum.lbsaopt.R;
import com.velrato.common.activities.LandingActivity;
import com.velrato.login.request.service.Jobs;
import com.velrato.login.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.cache.AccountEntitlements;
import app.main.pager.MainPagerFragment;
import app.prefs.store.AppPrefs;
import app.start.AppRun;
import backend.ConfigApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in from the drawer or a home card with typed user name and password against the stand-in's sign-in; the checks on the way
 * (empty fields, the failed-attempt count that warns and then locks); cancelling the sign-in; signing out; the end of
 * the session (sign-in asked again, directly or through the failed-renewal dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @After
    public void tearDown() {
        ConfigApi.reset();
    }

    @Test
    public void signInFromDrawer() throws Exception {
        // signIn returns right after the click, so the test waits here for the landing screen
        // itself.
        AppRun run = signIn(Jobs.USER, Jobs.PASSWORD);
        LandingActivity landing = run.until(LandingActivity.class);

        assertTrue(AppPrefs.isLoggedIn(landing));
        TextView name = landing.findViewById(R.id.txt_sign_name);
        assertFalse(name.getText().toString().isEmpty());
        // The profile, its accounts and the session token that the stand-in handed out are kept.
        assertEquals(Jobs.USER, backend.StubServer.start().sessions.get(AppPrefs.getSessionId(landing)));
        // Account names are compared as an ordered list, so the order in which they are stored
        // matters.
        assertEquals(java.util.Arrays.asList("078100012345", "078100067890"), AccountEntitlements.getAccountNames(landing));
        // A profile built from the user name alone gets its account number from AppDataStore, so
        // this checks the SSO details saved at sign-in.
        assertEquals("7702", app.data.store.AppDataStore.getInstance(landing).attachSsoDetails(new app.billing.items.UserProfile(Jobs.USER)).accountNumber);
    }

    @Test
    public void signInFromCardWithBillDueShowsHome() throws Exception {
        AppRun run = AppRun.fresh().start();
        LandingActivity landing = run.until(LandingActivity.class);
        ViewPager cards = find(landing.findViewById(R.id.fl_content_view), ViewPager.class);
        // Index 2 selects the third card. The pager can hold several cards as children, so the
        // loop below finds the card whose title matches the third unauthenticated title rather
        // than relying on child order.
        cards.setCurrentItem(2);
        String services = landing.getResources().getStringArray(R.array.un_auth_title_txt)[2];
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (services.equals(((TextView) card.findViewById(R.id.pager_title_txt)).getText().toString())) {
                card.findViewById(R.id.pager_start_btn).performClick();
            }
        }
        run.until(LoginActivity.class);
        type(run, Jobs.USER, Jobs.PASSWORD);
        run.click(R.id.btn_signin).until(LandingActivity.class);
        // Two more steps let the landing screen act on the sign-in before its fragment and
        // redirect state are checked.
        run.steps(2);

        // The stand-in's customer has a bill due, and then the landing screen shows home instead of the card's page.
        assertTrue(AccountEntitlements.hasNewBill(run.current));
        assertTrue(((LandingActivity) run.current).getSupportFragmentManager()
                .findFragmentById(R.id.fl_content_view) instanceof MainPagerFragment);
        // The redirect state is expected to be -1 once home is shown instead of the card's page.
        assertEquals(-1, AppPrefs.getLoginRedirectState(run.current));
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        AppRun run = login();
        type(run, Jobs.USER, "");
        run.click(R.id.btn_signin);

        assertEquals(run.current.getString(R.string.txt_signin_error_empty_username), error(run));
        // No service is queued, so the empty field is refused before any sign-in request starts.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    @Test
    public void failedAttemptsWarnThenLock() throws Exception {
        AppRun run = login();
        // Seven wrong passwords in a row: attempts 1 to 4 expect the plain error, attempts 5 and 6
        // the fifth-attempt warning, and attempt 7 the lock message.
        for (int attempt = 1; attempt <= 7; attempt++) {
            type(run, Jobs.USER, "wrong" + attempt);
            // Four steps give the sign-in job time to answer before the error text is read.
            run.click(R.id.btn_signin).steps(4);
            String expected = attempt <= 4 ? run.current.getString(R.string.txt_signin_error_empty)
                    : attempt <= 6 ? run.current.getString(R.string.txt_signin_error_attempt_5)
                    : run.current.getString(R.string.txt_signin_error_attempt_7);
            assertEquals("attempt " + attempt, expected, error(run));
        }
        assertFalse(run.current.findViewById(R.id.btn_signin).isEnabled());
        // A lock timestamp above zero means the lock was recorded, and the disabled button blocks
        // any further attempt.
        assertTrue(AppPrefs.getAppLockTimestamp(run.current) > 0);
        assertFalse(AppPrefs.isLoggedIn(run.current));
    }

    @Test
    public void cancelReturnsThroughSplash() throws Exception {
        AppRun run = login();
        // One step after Cancel the splash screen is expected, which then leads back to landing
        // with the user still signed out.
        run.click(R.id.btn_cancel).steps(1);

        assertTrue(run.current.toString(), run.current instanceof SplashActivity);
        run.until(LandingActivity.class);
        assertFalse(AppPrefs.isLoggedIn(run.current));
    }

    @Test
    public void signOutFromDrawer() throws Exception {
        AppRun run = signIn(Jobs.USER, Jobs.PASSWORD);
        run.until(LandingActivity.class);
        // Eight steps let the work that follows sign-in settle before the drawer's sign-out item
        // is clicked.
        run.steps(8).click(R.id.txt_signout).steps(1);

        assertTrue(run.current instanceof SplashActivity);
        assertFalse(AppPrefs.isLoggedIn(run.current));
        run.until(LandingActivity.class);
        // Signed out, the Wi-Fi tab is hidden as on a fresh start.
        assertEquals(View.GONE, run.current.findViewById(R.id.rl_appt_menu).getVisibility());
    }

    @Test
    public void sessionEndAsksToSignInAgain() throws Exception {
        AppRun run = signIn(Jobs.USER, Jobs.PASSWORD);
        run.until(LandingActivity.class);
        run.steps(8);
        // The broadcast is sent directly rather than waiting for a session to expire;
        // EXTRA_SHOW_LOGIN set to true asks for the login screen.
        LocalBroadcastManager.getInstance(run.current).sendBroadcast(
                new Intent("api_action_session_renewal_logout").putExtra("EXTRA_SHOW_LOGIN", true));
        run.until(LoginActivity.class);

        assertFalse(AppPrefs.isLoggedIn(run.current));
    }

    @Test
    public void failedRenewalDialogLeadsToSignIn() throws Exception {
        AppRun run = signIn(Jobs.USER, Jobs.PASSWORD);
        run.until(LandingActivity.class);
        run.steps(8);
        // Without the show-login extra, the failure action leads through a dialog; one step lets
        // the dialog appear before the screen text is checked.
        LocalBroadcastManager.getInstance(run.current).sendBroadcast(new Intent("api_action_session_renewal_failure"));
        run.steps(1);

        assertTrue(run.screen(), run.screen().contains(run.current.getString(R.string.txt_reauth_dialoq_text)));
        // The dialog's positive button is expected to open the login screen.
        run.press(DialogInterface.BUTTON_POSITIVE);
        run.until(LoginActivity.class);
    }

    /** The app started, and the drawer's sign-in item tapped. */
    private static AppRun login() throws Exception {
        AppRun run = AppRun.fresh().start();
        LandingActivity landing = run.until(LandingActivity.class);
        // The drawer is opened first, as a user would open it, before its sign-in item is clicked.
        landing.getDrawerLayout().openDrawer(androidx.core.view.GravityCompat.START);
        run.click(R.id.ll_sigin_view);
        run.until(LoginActivity.class);
        return run;
    }

    /**
     * Returns without waiting after the click, so each caller chooses the screen it waits for
     * next.
     */
    private static AppRun signIn(String user, String password) throws Exception {
        AppRun run = login();
        type(run, user, password);
        run.click(R.id.btn_signin);
        return run;
    }

    /**
     * Sets the fields on whatever screen is current, so it must only be called while LoginActivity
     * is showing.
     */
    private static void type(AppRun run, String user, String password) {
        ((EditText) run.current.findViewById(R.id.edt_username)).setText(user);
        ((EditText) run.current.findViewById(R.id.edt_password)).setText(password);
    }

    /**
     * Searches the view tree depth first, starting with the given view itself, and returns the
     * first view of the type, or null if there is none; used here to reach the card ViewPager
     * inside the content frame.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Tests compare this text with string resources, so the expected messages follow the
     * resources.
     */
    private static String error(AppRun run) {
        return ((TextView) run.current.findViewById(R.id.txt_signin_error)).getText().toString();
    }
}

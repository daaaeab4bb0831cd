package app.myservice.ui;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.optimum.lbsaopt.R;
import com.velrato.common.activities.LandingActivity;
import com.velrato.login.request.service.Jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.cache.ConfigHelper;
import backend.ScreenRoutes;
import backend.StubServer;
import backend.SupportApi;

import static app.start.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Services of the signed-in customer: the service cards, each service's screen and its learn-more pages. */
@RunWith(RobolectricTestRunner.class)
public class MyServicesScreensTest {

    StubServer server;
    /**
     * Set by openMyServices; text and tap dereference it, so each test must call openMyServices
     * first.
     */
    LandingActivity activity;

    @Before
    public void standIn() throws Exception {
        server = Jobs.config();
        SupportApi.reset(server);
    }

    @After
    public void customerAgain() throws Exception {
        // Runs after every test, including the legacy-customer test, which edits
        // ScreenRoutes.profile() before opening the screen.
        ScreenRoutes.resetCustomer(server);
    }

    void openMyServices() {
        activity = myServices();
    }

    @Test
    public void tvBoxAndInternetScreensOpenTheirPages() {
        openMyServices();
        assertEquals("TV Select", text(R.id.txt_myservice_tv_type));
        assertEquals("Internet 300", text(R.id.txt_myservice_internet_type));
        tap(R.id.txt_myservice_tv_moreinfo);
        assertTrue(top(activity) instanceof TvServiceFragment2);
        tap(R.id.ms_labox_tv_domore_dvr);
        assertEquals(url(ConfigHelper.UrlKey.URL_MS_LABOX_TV_DVR), openedPage());
        // Going back and idling makes My Services the top fragment again, so the next tap finds
        // its view.
        activity.onBackPressed();
        idle();
        tap(R.id.txt_myservice_internet_moreinfo);
        assertTrue(top(activity) instanceof InternetFragment);
        // Only checks that the device count contains "2", not the exact text.
        assertTrue(text(R.id.ms_int_learnmore_devcie_count).contains("2"));
        tap(R.id.ms_int_eqmt_find_hotspot);
        assertEquals(url(ConfigHelper.UrlKey.URL_MS_INT_EQMT_FIND_HOTSPOT), openedPage());
    }

    @Test
    public void tvAndPhoneScreensOfALegacyCustomer() {
        // The profile is edited before openMyServices, so the screen is built from a customer
        // without the box flag and with an extra Phone service.
        ScreenRoutes.profile().addProperty("laBoxUser", false);
        JsonObject phone = new JsonObject();
        phone.addProperty("numberOfDevices", "1");
        phone.addProperty("packageName", "Phone Unlimited");
        phone.addProperty("serviceName", "Phone");
        ScreenRoutes.profile().getAsJsonArray("services").add(phone);
        openMyServices();
        assertEquals("Phone Unlimited", text(R.id.txt_myservice_tel_type));
        tap(R.id.txt_myservice_tv_moreinfo);
        assertTrue(top(activity) instanceof TvServiceFragment);
        tap(R.id.ms_tv_view_lineup);
        assertEquals(url(ConfigHelper.UrlKey.URL_MS_TV_VIEW_LINEUP), openedPage());
        activity.onBackPressed();
        idle();
        tap(R.id.txt_myservice_tel_moreinfo);
        assertTrue(top(activity) instanceof PhoneServiceFragment);
        tap(R.id.ms_phone_vm);
        assertEquals(url(ConfigHelper.UrlKey.URL_MS_PHONE_VM), openedPage());
    }

    static String url(ConfigHelper.UrlKey key) {
        // Reads the configured redirect address for the key in the Robolectric application's
        // context.
        String url = ConfigHelper.getRedirectUrl(RuntimeEnvironment.getApplication(), key);
        // The address is the failure message, so a key without an http address fails here and
        // shows what was read.
        assertTrue(url, url.startsWith("http"));
        return url;
    }

    /** The address of the web page that the screen opened last. */
    static String openedPage() {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // activity that was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.velrato.login.tos.WebActivity", intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    String text(int id) {
        // The id must name a TextView inside the top fragment's view, or the cast fails.
        return ((TextView) top(activity).getView().findViewById(id)).getText().toString();
    }

    void tap(int id) {
        top(activity).getView().findViewById(id).performClick();
        // Idling the main looper runs the posted work of the click, such as a fragment transaction
        // or an activity start, before the test makes its next check.
        idle();
    }
}

/*
 * Taps the sign-in screen's forgot-password link and checks which screen starts. A Custom Tab
 * intent aimed at a browser package is expected when the package manager knows a browser offering
 * both a browsable http/https view and the Custom Tabs service. Without one, the app's WebActivity
 * is expected. The outcome turns on what the package manager holds when the link is tapped.
 * CustomTabsPackageFinder.instance is cleared before and after each test, so no finder built under
 * another test's packages answers.
 */
package app.customtabs;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;

import com.optimum.lbsaopt.R;
import com.velrato.login.request.service.Jobs;
import com.velrato.login.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.cache.ConfigHelper;

import static app.start.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screen's help links open in a Custom Tab of a browser that offers them, else in the app's web page. */
@RunWith(RobolectricTestRunner.class)
public class CustomTabsScreenTest {

    static final String BROWSER = "org.example.browser";

    @Before
    public void config() throws Exception {
        Jobs.config();
        CustomTabsPackageFinder.instance = null;
    }

    @After
    public void forgetBrowser() {
        CustomTabsPackageFinder.instance = null;
    }

    @Test
    public void helpLinkOpensInACustomTab() {
        installBrowser();
        Intent tab = tapForgotPassword();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(BROWSER, tab.getPackage());
        // A Custom Tabs intent carries the session extra, and the URL must be the forgot-password
        // URL from ConfigHelper.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals(ConfigHelper.getUrl(RuntimeEnvironment.getApplication(), ConfigHelper.UrlKey.URL_FORGOT_PASSWORD, ""),
                tab.getDataString());
    }

    @Test
    public void withoutSuchABrowserTheLinkOpensInTheApp() {
        Intent page = tapForgotPassword();
        // With no browser registered, the link starts the app's own web page instead of a tab.
        assertEquals("com.velrato.login.tos.WebActivity", page.getComponent().getClassName());
        // Launched directly, the tab falls back to a plain view of the page for any browser.
        new CustomTabsLauncher().launch(Robolectric.buildActivity(LoginActivity.class).setup().get(), android.net.Uri.parse("https://www.example.com/"));
        Intent plain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, plain.getAction());
        // No package is set on the plain view, so the platform is left to choose the handler.
        assertEquals(null, plain.getPackage());
    }

    /** Taps the "forgot password" link of the sign-in screen; returns the screen it started. */
    static Intent tapForgotPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView links = login.findViewById(R.id.opt_pwd_txt_link);
        // The link text holds ClickableSpans, and the last one is taken as the forgot-password
        // link. A change in the order of links would change what is tapped.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        spans[spans.length - 1].onClick(links);
        // Idling lets the click's start reach the application shadow before it is read.
        // getNextStartedActivity returns null when nothing started.
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Both entries use the BROWSER package, so together they describe one browser with a view
     * activity and a tabs service.
     */
    static void installBrowser() {
        ResolveInfo activity = new ResolveInfo();
        activity.activityInfo = new android.content.pm.ActivityInfo();
        activity.activityInfo.packageName = BROWSER;
        activity.activityInfo.name = BROWSER + ".Main";
        activity.filter = new IntentFilter(Intent.ACTION_VIEW);
        activity.filter.addCategory(Intent.CATEGORY_BROWSABLE);
        activity.filter.addDataScheme("http");
        activity.filter.addDataScheme("https");
        // Keyed on CustomTabsPackageFinder.browseIntent itself, so Robolectric returns this entry
        // when the finder queries that intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(CustomTabsPackageFinder.browseIntent, activity);
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = BROWSER;
        service.serviceInfo.name = BROWSER + ".Tabs";
        // The service is registered for the Custom Tabs connection action with
        // setPackage(BROWSER), matching a lookup aimed at that one package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(BROWSER), service);
    }
}

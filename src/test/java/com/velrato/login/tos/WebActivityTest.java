/*
 * Drives WebActivity under Robolectric through three ways in: the drawer's first group for a
 * signed-in user, the second clickable span of the login screen's help text, and a terms-mode
 * intent built directly. AppRun carries the first two flows from screen to screen. StubServer
 * supplies the base URL from which every expected address is built. ConfigApi.reset runs after
 * each test so configuration changed in one test does not reach the next.
 */
package com.velrato.login.tos;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.optimum.lbsaopt.R;
import com.velrato.common.activities.LandingActivity;
import com.velrato.login.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.start.AppRun;
import backend.ConfigApi;
import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web page: opened from the drawer for a signed-in user (the page and the portal's session cookies), from
 * a sign-in help link, and in terms mode (Agree answers result 3).
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        ConfigApi.reset();
    }

    @Test
    public void drawerPageLoadsWithSessionCookies() throws Exception {
        AppRun run = AppRun.fresh().start().signIn();
        LandingActivity landing = (LandingActivity) run.current;
        landing.getDrawerLayout().openDrawer(GravityCompat.START);
        // The drawer's first group is chosen by clicking the view the adapter builds for group 0,
        // and the test expects it to lead to the profile page.
        landing.expandableListView.getExpandableListAdapter()
                .getGroupView(0, true, null, landing.expandableListView).performClick();
        WebActivity web = run.until(WebActivity.class);

        String url = StubServer.start().baseUrl() + "/web/Profile";
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(web.getString(R.string.title_web_view), web.txtToolBarTitle.getText().toString());
        // The cookie is read for the portal's domain, not the page's host, so this checks that the
        // session was also handed to the portal as a JSON-valued cookie that holds the optimumId.
        String cookies = CookieManager.getInstance().getCookie(".support-portal.example");
        assertTrue(cookies, cookies.contains("oolp_={\"optimumId\""));
    }

    @Test
    public void helpLinkOpensPage() throws Exception {
        AppRun run = AppRun.fresh().start();
        run.until(LandingActivity.class);
        run.click(R.id.ll_sigin_view).until(LoginActivity.class);
        TextView links = run.current.findViewById(R.id.opt_pwd_txt_link);
        Spanned text = (Spanned) links.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Checking that the first span is the User ID link pins the span order, so spans[1] is the
        // next link, the one expected to open forgot-password.
        assertEquals("User ID", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[1].onClick(links);
        WebActivity web = run.until(WebActivity.class);

        assertEquals(StubServer.start().baseUrl() + "/web/forgot-password", web.getUrl());
    }

    @Test
    public void termsAgreeAnswersResult() throws Exception {
        AppRun.fresh();
        Intent terms = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", StubServer.start().baseUrl() + "/web/Terms-of-use").putExtra("type", "terms");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, terms).setup().get();

        // In terms mode the toolbar is hidden.
        assertEquals(View.GONE, web.findViewById(R.id.tool_bar).getVisibility());
        web.findViewById(R.id.btn_agree).performClick();
        // shadowOf reads the result the activity set before finishing; 3 is the result Agree is
        // expected to answer.
        assertEquals(3, shadowOf(web).getResultCode());
        assertTrue(web.isFinishing());
    }
}

/*
 * Drives the landing screen through AppRun and checks two things: which fragment fills
 * fl_content_view after each bottom tab tap, and which url each drawer row sends to WebActivity.
 * Tab checks go through assertTab, which taps the tab and steps once before reading the content
 * fragment. Drawer checks go through assertPage, which opens the drawer, builds the row view from
 * the list adapter, clicks it and reads the next started activity intent. ConfigApi holds static
 * state that is shared across tests, so tearDown resets it after each one.
 */
package com.velrato.common.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.optimum.lbsaopt.R;
import com.velrato.login.tos.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.devices.ui2.WifiStatusFragment;
import app.main.pager.MainPagerFragment;
import app.myservice.ui.MyServiceFragment;
import app.selfhelp.SelfHelpFragment;
import app.start.AppRun;
import backend.ConfigApi;
import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main navigation of the landing screen: each bottom tab shows its screen, each drawer item opens its web page.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {

    /**
     * Without this, a config change made by one test would carry into the next, because ConfigApi
     * keeps its reply in static state.
     */
    @After
    public void tearDown() {
        ConfigApi.reset();
    }

    @Test
    public void bottomTabsShowTheirScreens() throws Exception {
        // The later visibility check of rl_appt_menu relies on this sign-in; without it
        // StartJobsTest finds that tab gone.
        AppRun run = AppRun.fresh().start().signIn();

        assertTab(run, R.id.rl_help_menu, SelfHelpFragment.class);
        assertTab(run, R.id.rl_serv_menu, MyServiceFragment.class);
        assertEquals(View.VISIBLE, run.current.findViewById(R.id.rl_appt_menu).getVisibility());
        // The Wi-Fi tab's status screen shows the smart Wi-Fi intercept page over itself on the first visit.
        run.click(R.id.rl_appt_menu).steps(1);
        // Every fragment in the manager is checked, so the test passes whichever fragment ends up
        // in fl_content_view; the |= keeps the flag true once any fragment matches.
        boolean wifi = false;
        for (Fragment f : ((LandingActivity) run.current).getSupportFragmentManager().getFragments()) {
            wifi |= f instanceof WifiStatusFragment;
        }
        assertTrue(wifi);
        // Home comes last, so the pager fragment must replace whatever the Wi-Fi tab left in the
        // content frame.
        assertTab(run, R.id.rl_home_menu, MainPagerFragment.class);
    }

    @Test
    public void helpWhenSignedOutShowsItsFaqsAndStays() throws Exception {
        AppRun run = AppRun.fresh().start();
        // The returned instance is kept so the later assertSame can show that the help tap started
        // no other activity.
        LandingActivity landing = run.until(LandingActivity.class);
        // This uses eight steps, not the single step of assertTab, so that any follow-up work from
        // the tap has run before the checks.
        run.click(R.id.rl_help_menu).steps(8);

        assertSame(landing, run.current);
        assertTrue(landing.getSupportFragmentManager().findFragmentById(R.id.fl_content_view) instanceof SelfHelpFragment);
        // Signed out there are no services, so no tabs; the FAQs are fetched and kept.
        assertTrue(app.data.store.AppDataStore.getInstance(landing).getFaqs(landing).size() > 0);
    }

    @Test
    public void drawerItemsOpenTheirPages() throws Exception {
        AppRun run = AppRun.fresh().start();
        run.until(LandingActivity.class);
        // Every expected page is the running server's base url plus "/web/" and a page name.
        String base = StubServer.start().baseUrl() + "/web/";

        // A child of -1 makes assertPage click the group row itself; groups 1 and 2 are clicked
        // through their children.
        assertPage(run, 0, -1, base + "Profile");
        assertPage(run, 1, 0, base + "Search-FAQ");
        assertPage(run, 1, 1, base + "Watch-Tutorials");
        assertPage(run, 2, 0, base + "Live_Person_Offsite_1");
        assertPage(run, 2, 1, base + "Find-a-Store");
    }

    @Test
    public void drawerPageWithoutConnectionShowsTheDialogAndNoSpinner() throws Exception {
        AppRun run = AppRun.fresh().start();
        LandingActivity landing = run.until(LandingActivity.class);
        // With the active network info set to null, the app's connectivity check sees no
        // connection before the row is tapped.
        shadowOf((ConnectivityManager) landing.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        landing.getDrawerLayout().openDrawer(GravityCompat.START);
        run.steps(1);
        ExpandableListView list = landing.expandableListView;
        // The row is built fresh (no convertView), so its click runs the adapter's own handler;
        // group 0 is the row that opens the Profile page when a network is present.
        list.getExpandableListAdapter().getGroupView(0, true, null, list).performClick();
        run.steps(1);

        // No started activity means the web page was never opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The dialog is looked up by tag in the framework fragment manager, not the support one.
        assertNotNull(landing.getFragmentManager().findFragmentByTag("e.f.g.c.i"));
        assertEquals(View.GONE, landing.findViewById(R.id.fl_progress_frame).getVisibility());
    }

    /**
     * Taps the tab, steps once, and checks that fl_content_view holds an instance of the given
     * screen; on failure the message reads, for example, "SelfHelpFragment expected, shown: null"
     * when the frame is empty.
     */
    private static void assertTab(AppRun run, int tab, Class<? extends Fragment> screen) throws Exception {
        run.click(tab).steps(1);
        Fragment content = ((LandingActivity) run.current).getSupportFragmentManager().findFragmentById(R.id.fl_content_view);
        assertTrue(screen.getSimpleName() + " expected, shown: " + content, screen.isInstance(content));
    }

    /** Taps the drawer row (group, or child of a group when child >= 0); the web page with the url opens. */
    private static void assertPage(AppRun run, int group, int child, String url) throws Exception {
        LandingActivity landing = (LandingActivity) run.current;
        // Opening the drawer and stepping once lets the list lay out before its adapter is asked
        // for rows.
        landing.getDrawerLayout().openDrawer(GravityCompat.START);
        run.steps(1);
        ExpandableListView list = landing.expandableListView;
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        View row = child < 0 ? rows.getGroupView(group, true, null, list) : rows.getChildView(group, child, false, null, list);
        row.performClick();
        // getNextStartedActivity removes the intent from the queue, so each call sees only the
        // start caused by this tap.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
    }
}

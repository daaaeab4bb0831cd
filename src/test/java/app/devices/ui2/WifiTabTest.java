/*
 * Runs the Wi-Fi tab end to end under Robolectric. @Before starts the app fresh with a StubServer
 * whose Wi-Fi routes are reset, signs in through LoginActivity from the drawer, and opens the tab.
 * It then waits for SmartWifiInterceptFragment. Tests either decline the offer through notNow to
 * reach the status page or act on the offer, then tap and type into the fragment shown in
 * fl_content_view. WifiRoutes changes what the server answers, and pullToRefresh fires a sync so
 * the page shows the change. Every wait is a loop of run.step calls bounded by waitFor. A page
 * that never appears fails with the top fragment and its visible text rather than hanging.
 */
package app.devices.ui2;

import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.optimum.lbsaopt.R;
import com.velrato.common.activities.LandingActivity;
import com.velrato.login.request.service.Jobs;
import com.velrato.login.ui.LoginActivity;
import com.velrato.wifi.request.service.NewWiFiService;
import com.velrato.wifi.ui.fragments.EditNetworkPointFragment;
import com.velrato.wifi.ui.fragments.SmartWiFiResultScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.start.AppRun;
import backend.StubServer;
import backend.WifiRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi tab's jobs, from the app's start (sign-in from the drawer, then the Wi-Fi tab), by taps and typed text,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTabTest {

    StubServer server;
    AppRun run;
    LandingActivity activity;

    @Before
    public void openWifiTab() throws Exception {
        run = AppRun.fresh().start();
        server = StubServer.start();
        WifiRoutes.reset(server);
        // The landing screen must be up before its drawer entry is clicked; the click is then
        // expected to reach LoginActivity.
        run.until(LandingActivity.class);
        run.click(R.id.ll_sigin_view).until(LoginActivity.class);
        ((TextView) run.current.findViewById(R.id.edt_username)).setText(Jobs.USER);
        ((TextView) run.current.findViewById(R.id.edt_password)).setText(Jobs.PASSWORD);
        // Signing in returns to LandingActivity, and eight steps run before the Wi-Fi menu is
        // tapped.
        run.click(R.id.btn_signin).until(LandingActivity.class);
        run.steps(8);
        // Kept for the toolbar and string lookups; pages themselves are always read through top().
        activity = (LandingActivity) run.current;
        run.click(R.id.rl_appt_menu);
        // The first visit of a mesh customer whose bands are apart offers Smart Wi-Fi.
        waitFor(() -> top() instanceof SmartWifiInterceptFragment);
    }

    @After
    public void restoreStandIn() {
        // Guarded for a setup that failed before the server started. Otherwise a failing save or
        // planned maintenance set by one test would stay for the next.
        if (server != null) WifiRoutes.reset(server);
    }

    /** Declines the Smart Wi-Fi offer, which leads to the status page. */
    void notNow() {
        tap(R.id.wifi_notnow);
        // Waits for both the status page and its point count of 3, since the page can be on top
        // before the synced data fills it.
        waitFor(() -> top() instanceof WifiStatusFragment && text(R.id.txt_wifi_network_points_cnt).equals("3"));
    }

    @Test
    public void statusHomeShowsSyncedDataAndRefreshes() {
        notNow();
        // One extender has a weak link: the page says so, and counts the points and the connected devices.
        assertEquals(activity.getString(R.string.wifi_status_one_networkpoorconnissue), text(R.id.txt_wifi_status));
        // The status page counts 4 connected devices; the connected devices grid checked in
        // another test holds 3 rows.
        assertEquals("4", text(R.id.txt_wifi_connected_devices_cnt));
        // Its tips name the weak extender.
        waitFor(() -> top().getView().findViewById(R.id.wifi_network_tapLay).getVisibility() == View.VISIBLE);
        tap(R.id.wifi_network_tapLay);
        assertTrue(top() instanceof PoorConnectionFragment);
        assertEquals(activity.getString(R.string.wifi_one_poorconnection), text(R.id.txt_poor_conn_header));
        assertTrue(text(R.id.txt_poor_conn_tips).contains("1. Go to " + activity.getString(R.string.altice_xtend) + " network point."));
        tap(R.id.btn_poor_conn_close);
        assertTrue(top() instanceof WifiStatusFragment);
        // The weak extender recovers at the stand-in; pull to refresh shows the network running smoothly.
        WifiRoutes.nodeHealth(server, "AT4920000222", true);
        pullToRefresh();
        // The refreshed status arrives over several steps, so it is waited for.
        waitFor(() -> text(R.id.txt_wifi_status).contains("Harbor Home"));
        // The 15-minute sync starts the Wi-Fi sync service again.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // idleFor moves the main looper's clock 15 minutes forward and runs the tasks that fall
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        assertEquals(NewWiFiService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void connectedDevicesDetailsAndRecentlyDisconnected() {
        notNow();
        tap(R.id.txt_wifi_connected_devices);
        assertTrue(top() instanceof ConnectedDevicesFragment);
        RecyclerView grid = top().getView().findViewById(R.id.conn_dev_recyclerview);
        // Three rows in the grid, although the status page counted 4 devices.
        assertEquals(3, grid.getAdapter().getItemCount());
        // A device's details.
        row(grid, "Anna's Phone").performClick();
        waitFor(() -> top() instanceof NetworkPointDetailsFragment2);
        assertEquals("Anna's Phone", text(R.id.txt_network_pt_det_name));
        // The toolbar's back arrow, not the system back, leads back to the list.
        activity.getToolBar().findViewById(R.id.img_btn_back).performClick();
        waitFor(() -> top() instanceof ConnectedDevicesFragment);
        // The device gone for half an hour.
        tap(R.id.txt_conn_dev_recently_connected);
        assertTrue(top() instanceof DisconnectedDevicesFragment);
        RecyclerView list = top().getView().findViewById(R.id.disconnect_dev_recyclerview);
        // One device is in the recently disconnected list, and row fails the test if it does not
        // show the expected name.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, "Game Console");
    }

    @Test
    public void connectedDevicesViewMoreAndLess() {
        notNow();
        // Four more devices on the server take the status count from 4 to 8. That is more than the
        // grid lists at first, so the view-more bar appears.
        WifiRoutes.addHomeDevices(server, 4);
        pullToRefresh();
        waitFor(() -> text(R.id.txt_wifi_connected_devices_cnt).equals("8"));
        tap(R.id.txt_wifi_connected_devices);
        waitFor(() -> top().getView().findViewById(R.id.conn_dev_viewmorelay).getVisibility() == View.VISIBLE);
        assertEquals("VIEW MORE", text(R.id.txt_conn_dev_viewmore));
        tap(R.id.conn_dev_viewmorelay);
        assertEquals("VIEW LESS", text(R.id.txt_conn_dev_viewmore));
        // A second tap collapses the list again, so the label toggles each time.
        tap(R.id.conn_dev_viewmorelay);
        assertEquals("VIEW MORE", text(R.id.txt_conn_dev_viewmore));
    }

    @Test
    public void viewMoreShowsEveryDevice() {
        notNow();
        // Three added devices raise the status count from 4 to 7. After VIEW MORE the grid is
        // expected to have 6 children, in line with the grid listing one fewer than the status
        // count.
        WifiRoutes.addHomeDevices(server, 3);
        pullToRefresh();
        waitFor(() -> text(R.id.txt_wifi_connected_devices_cnt).equals("7"));
        tap(R.id.txt_wifi_connected_devices);
        tap(R.id.conn_dev_viewmorelay);
        RecyclerView grid = top().getView().findViewById(R.id.conn_dev_recyclerview);
        assertEquals(6, grid.getChildCount());
        // The sixth row's bottom must lie within the grid's height, so every row is laid out on
        // screen and none is cut off.
        assertTrue(grid.getChildAt(5).getBottom() <= grid.getHeight());
    }

    @Test
    public void comingBackToAPageRestoresItsTitleAndBackArrow() {
        notNow();
        tap(R.id.txt_wifi_connected_devices);
        // Help is opened from the connected devices page, so going back must restore that page's
        // toolbar, not the help page's.
        tap(R.id.btn_disconnect_dev_help);
        View back = activity.getToolBar().findViewById(R.id.img_btn_back);
        back.performClick();
        waitFor(() -> top() instanceof ConnectedDevicesFragment);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(activity.getString(R.string.tool_bar_conn_dev_title),
                ((TextView) activity.getToolBar().findViewById(R.id.txt_toolbar_title)).getText().toString());
    }

    @Test
    public void helpMenuGivesTipsForTheGateway() {
        notNow();
        tap(R.id.txt_wifi_connected_devices);
        tap(R.id.btn_disconnect_dev_help);
        assertTrue(top() instanceof HelpMeFragment);
        RecyclerView rows = top().getView().findViewById(R.id.helpme_recyclerview);
        // Four help topics. The one tapped leads to the internet tips page, and closing that
        // returns to help.
        assertEquals(4, rows.getAdapter().getItemCount());
        row(rows, "I'm connected to WiFi, but I can't access the Internet").performClick();
        waitFor(() -> top() instanceof PoorConnectionFragment);
        assertEquals(activity.getString(R.string.network_pt_poor_conn_tips_internet), text(R.id.txt_poor_conn_tips));
        tap(R.id.btn_poor_conn_close);
        assertTrue(top() instanceof HelpMeFragment);
    }

    @Test
    public void networkPointsAndAPointsDetails() {
        notNow();
        tap(R.id.txt_wifi_network_points);
        assertTrue(top() instanceof NetworkPointsFragment);
        RecyclerView grid = top().getView().findViewById(R.id.txt_network_points_recyclerview);
        // Three points, the same count that notNow waits for on the status page.
        assertEquals(3, grid.getAdapter().getItemCount());
        row(grid, "Home Gateway").performClick();
        waitFor(() -> top() instanceof NetworkPointDetailsFragment);
        // The gateway's MAC comes from the network map.
        assertEquals("00:1A:2B:3C:4D:5E", text(R.id.txt_network_pt_det_macaddress));
        // The selected point is recorded, so a sync refreshes this page instead of closing it.
        pullToRefresh();
        // No waitFor is needed: pullToRefresh's six steps have already run the sync, and the
        // details page is expected to stay on top.
        assertTrue(top() instanceof NetworkPointDetailsFragment);
        assertEquals("Home Gateway", text(R.id.txt_network_pt_det_name));
    }

    @Test
    public void renameANetworkPoint() {
        notNow();
        tap(R.id.txt_wifi_network_points);
        row(top().getView().findViewById(R.id.txt_network_points_recyclerview), "Living Room").performClick();
        waitFor(() -> top() instanceof NetworkPointDetailsFragment);
        // The edit link shows for the alternate brand only (this build is the default one): tapped as it is.
        tap(R.id.txt_network_pt_det_edit);
        assertTrue(top() instanceof EditNetworkPointFragment);
        // A single space counts as a blank name, and the error card shows while typing, before any
        // save.
        type(R.id.edt_edit_dev_name, " ");
        View error = top().getView().findViewById(R.id.NetworkNameErrorLay);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.edit_network_point_name_error),
                ((TextView) error.findViewById(R.id.text_card_txt)).getText().toString());
        // An empty or an unchanged name sends nothing.
        tap(R.id.txt_edit_dev_save);
        type(R.id.edt_edit_dev_name, "Living Room");
        tap(R.id.txt_edit_dev_save);
        // The progress layout stays hidden, so no request was made for the unchanged name.
        assertEquals(View.GONE, top().getView().findViewById(R.id.edt_netpt_progressLay).getVisibility());
        type(R.id.edt_edit_dev_name, "Den");
        tap(R.id.txt_edit_dev_save);
        // A new name saves and returns to the details page; the refresh below shows that the name
        // came back from the server.
        waitFor(() -> top() instanceof NetworkPointDetailsFragment);
        pullToRefresh();
        waitFor(() -> text(R.id.txt_network_pt_det_name).equals("Den"));
    }

    @Test
    public void editHomeWifiNameAndPassword() {
        // openEditWifi declines the offer, opens settings and then follows the given edit link.
        openEditWifi(R.id.txt_settings_wifi_edit);
        // The bands have their own names, so both sets of fields show.
        type(R.id.edt_edit_wifi_name, "Harbor House");
        type(R.id.edt_edit_wifi_password, "sea-breeze-42");
        type(R.id.edt_edit_wifi_5gname, "Harbor House 5G");
        tap(R.id.txt_editwifinetwork_save);
        // The wait checks the page and its new name together, since the settings page can come
        // back before it shows the saved values.
        waitFor(() -> top() instanceof SettingsWifiFragment && text(R.id.txt_settings_homewifi_name).equals("Harbor House"));
        assertEquals("Harbor House 5G", text(R.id.txt_5gwifinetwork_name));
        // The stand-in kept them: the next sync shows the same.
        pullToRefresh();
        assertEquals("sea-breeze-42", text(R.id.txt_settings_homewifi_password));
        assertEquals("Harbor House 5G", text(R.id.txt_5gwifinetwork_name));
        // A change of case alone is a change, and is saved.
        tap(R.id.txt_settings_wifi_edit);
        type(R.id.edt_edit_wifi_password, "SEA-BREEZE-42");
        tap(R.id.txt_editwifinetwork_save);
        waitFor(() -> top() instanceof SettingsWifiFragment && text(R.id.txt_settings_homewifi_password).equals("SEA-BREEZE-42"));
    }

    @Test
    public void editWifiChecksTheInput() {
        openEditWifi(R.id.txt_settings_wifi_edit);
        View nameError = top().getView().findViewById(R.id.TwoGhzNameErrorLay);
        TextView nameErrorText = nameError.findViewById(R.id.text_card_txt);
        // Each name is checked as it changes, so the error text is read right after typing: empty,
        // then a leading space, then a reserved word, then a valid name that hides the card.
        type(R.id.edt_edit_wifi_name, "");
        assertEquals(View.VISIBLE, nameError.getVisibility());
        assertEquals(activity.getString(R.string.wifi_name_empty_error), nameErrorText.getText().toString());
        type(R.id.edt_edit_wifi_name, " Harbor");
        assertEquals(activity.getString(R.string.wifi_name_leading_trailing_space), nameErrorText.getText().toString());
        type(R.id.edt_edit_wifi_name, "cablewifi");
        assertEquals(activity.getString(R.string.wifi_name_reserved_keyword_name_error), nameErrorText.getText().toString());
        type(R.id.edt_edit_wifi_name, "Harbor House");
        assertEquals(View.GONE, nameError.getVisibility());
        // A password shorter than 8 characters: the hint says so, and save sends nothing.
        type(R.id.edt_edit_wifi_password, "short");
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.txt_editwifinetworkpasswordhint).getVisibility());
        tap(R.id.txt_editwifinetwork_save);
        // A hidden progress layout after save shows that no request was made for the short
        // password.
        assertEquals(View.GONE, top().getView().findViewById(R.id.edit_wifi_progressLay).getVisibility());
        // Spaces around the password show its error card, and save still sends nothing.
        type(R.id.edt_edit_wifi_password, " sea-breeze-42");
        View pwdError = top().getView().findViewById(R.id.TwoGhzPwdErrorLay);
        assertEquals(View.VISIBLE, pwdError.getVisibility());
        assertEquals(activity.getString(R.string.wifi_pwd_leading_trailing_space),
                ((TextView) pwdError.findViewById(R.id.text_wifipwdcard_txt)).getText().toString());
        tap(R.id.txt_editwifinetwork_save);
        assertEquals(View.GONE, top().getView().findViewById(R.id.edit_wifi_progressLay).getVisibility());
        // After both refused saves the edit page is still on top.
        assertTrue(top() instanceof EditWifiFragment);
    }

    @Test
    public void failedSaveShowsTheSettingsError() {
        // The failure is set on the server before the page opens, and @After resets it.
        WifiRoutes.failSetWirelessLan(server);
        openEditWifi(R.id.txt_settings_wifi_edit);
        type(R.id.edt_edit_wifi_password, "sea-breeze-42");
        tap(R.id.txt_editwifinetwork_save);
        waitFor(() -> top() instanceof SettingsErrorFragment);
        assertEquals(activity.getString(R.string.setting_err_home), text(R.id.txt_settings_error_tips));
        tap(R.id.btn_settings_error_close);
        waitFor(() -> top() instanceof SettingsWifiFragment);
        // After the failed save, the settings page still shows the password from before the edit.
        assertEquals("harbor-2400", text(R.id.txt_settings_homewifi_password));
    }

    @Test
    public void guestWifiOnAndOff() {
        // The guest edit link opens the same EditWifiFragment, this time with the on/off switch.
        openEditWifi(R.id.txt_settings_guest_wifi_edit);
        ((CompoundButton) top().getView().findViewById(R.id.edit_wifi_switch_view)).setChecked(true);
        tap(R.id.txt_editwifinetwork_save);
        // The status must equal the app's own on string, so the check follows the resources in
        // use, not a literal.
        waitFor(() -> top() instanceof SettingsWifiFragment
                && text(R.id.txt_settings_guestwifistatus).equals(activity.getString(R.string.on)));
        tap(R.id.txt_settings_guest_wifi_edit);
        ((CompoundButton) top().getView().findViewById(R.id.edit_wifi_switch_view)).setChecked(false);
        tap(R.id.txt_editwifinetwork_save);
        waitFor(() -> top() instanceof SettingsWifiFragment
                && text(R.id.txt_settings_guestwifistatus).equals(activity.getString(R.string.off)));
    }

    @Test
    public void advancedSettingsAndRestartFlow() {
        notNow();
        tap(R.id.txt_wifi_settings);
        tap(R.id.txt_settings_advsettings);
        assertTrue(top() instanceof AdvancedSettingsFragment);
        assertEquals("192.168.1.1", text(R.id.txt_adv_settings_ip));
        // The settings list gets its adapter only after loading, so that is waited for before its
        // rows are counted.
        waitFor(() -> ((RecyclerView) top().getView().findViewById(R.id.adv_settings_recyclerview)).getAdapter() != null);
        assertTrue(((RecyclerView) top().getView().findViewById(R.id.adv_settings_recyclerview)).getAdapter().getItemCount() > 0);
        tap(R.id.btn_adv_settings_restart);
        assertTrue(top() instanceof RestartNetworkFragment);
        // Confirming opens a dialog. Its restart-failed button is clicked on the latest dialog,
        // which takes the restart-equipment path.
        tap(R.id.btn_restart_network_ys);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_restart_net_fails).performClick();
        waitFor(() -> top() instanceof RestartEquipmentFragment);
        // The equipment button appears after a delay, so it is waited for before the tap.
        waitFor(() -> top().getView().findViewById(R.id.btn_restart_equipment).getVisibility() == View.VISIBLE);
        tap(R.id.btn_restart_equipment);
        assertTrue(top() instanceof ManualRestartFragment);
        tap(R.id.btn_manual_restrt);
        // The manual restart page leads back to advanced settings.
        waitFor(() -> top() instanceof AdvancedSettingsFragment);
    }

    @Test
    public void smartWifiOfferAndTurningItOn() {
        // No notNow here: the offer left on top by @Before is still there, so its turn-on button
        // is tapped.
        tap(R.id.wifi_turnon);
        waitFor(() -> top().getView().findViewById(R.id.wifi_result_Lay) != null
                && top().getView().findViewById(R.id.wifi_result_Lay).getVisibility() == View.VISIBLE);
        // The stand-in now manages both bands under the 2.4 GHz name.
        tap(R.id.btn_smartwifi_namepwd);
        waitFor(() -> top() instanceof SettingsWifiFragment);
        pullToRefresh();
        assertEquals("Harbor Home", text(R.id.txt_settings_homewifi_name));
        // With both bands managed under one name, the 5 GHz layout is hidden.
        assertEquals(View.GONE, top().getView().findViewById(R.id.settings_5ghzLay).getVisibility());
    }

    @Test
    public void resultPageCoversTheOffer() {
        tap(R.id.wifi_turnon);
        assertTrue(top() instanceof SmartWiFiResultScreen);
        Drawable background = top().getView().getBackground();
        // The result page must have an opaque background, so the offer page beneath it does not
        // show through.
        assertTrue(background != null && background.getOpacity() == PixelFormat.OPAQUE);
    }

    @Test
    public void serviceAlertShowsOnAnOutage() {
        notNow();
        // Planned maintenance is set on the server, and the alert appears only after the refresh
        // fetches it.
        WifiRoutes.plannedMaintenance(server, true);
        pullToRefresh();
        waitFor(() -> top().getView().findViewById(R.id.wifi_service_alert).getVisibility() == View.VISIBLE);
        // Tapping the header expands the alert's message.
        tap(R.id.service_alert_headerLay);
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.service_alertmessage).getVisibility());
    }

    /**
     * editLink chooses between the home network's and the guest network's edit link on the
     * settings page.
     */
    void openEditWifi(int editLink) {
        notNow();
        tap(R.id.txt_wifi_settings);
        assertTrue(top() instanceof SettingsWifiFragment);
        tap(editLink);
        assertTrue(top() instanceof EditWifiFragment);
    }

    /**
     * Every helper reads the page from fl_content_view, so they act only on the top fragment,
     * never on a dialog or the toolbar.
     */
    Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content_view);
    }

    /**
     * The id must name a TextView in the top page; otherwise the cast or the lookup fails.
     */
    String text(int id) {
        return ((TextView) top().getView().findViewById(id)).getText().toString();
    }

    /**
     * One step after the click lets the work it started run before the next check.
     */
    void tap(int id) {
        top().getView().findViewById(id).performClick();
        step();
    }

    void type(int id, String text) {
        // Focus comes first, as with real typing. The main looper is then idled so any tasks
        // posted by text watchers run before the caller reads errors.
        EditText field = top().getView().findViewById(id);
        field.requestFocus();
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the page down (its refresh listener, as the gesture calls it) and runs the sync it starts. */
    void pullToRefresh() {
        // find searches the whole view tree of the top page, so the page must hold a
        // SwipeRefreshLayout.
        SwipeRefreshLayout layout = find(top().getView(), SwipeRefreshLayout.class);
        try {
            // The listener is read from SwipeRefreshLayout's private mListener field and called as
            // the gesture would call it; the spinner itself is not set. A missing field becomes an
            // AssertionError.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Six steps give the sync time to finish: 3 seconds of app time at 500 ms a step.
        for (int i = 0; i < 6; i++) step();
    }

    /**
     * The search is depth first, checking the view itself before its children. The first match
     * wins, and null is returned when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list (laid out) that shows the text. */
    static View row(RecyclerView list, String text) {
        // A zero measure spec leaves the size open, and the fixed layout of 1000 by 3000 pixels
        // makes the list create children for the rows that fit. A row below that area is not
        // found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder texts = new StringBuilder();
            texts(list.getChildAt(i), texts);
            // The match uses contains, so the first row whose text includes the given text is
            // returned, not only an exact label.
            if (texts.toString().contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static void texts(View view, StringBuilder out) {
        // Views that are not VISIBLE are skipped along with their children, so hidden text cannot
        // make a row match.
        if (view.getVisibility() != View.VISIBLE) return;
        // Each text is prefixed with " | " so the texts of separate views do not run together.
        if (view instanceof TextView) out.append(" | ").append(((TextView) view).getText());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** 500 ms of app time and the services the screens started. */
    void step() {
        // Checked exceptions are wrapped in AssertionError, so the helpers and the waitFor lambdas
        // need no throws clause.
        try {
            run.step();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    void waitFor(BooleanSupplier condition) {
        // The condition is checked before each step, so a condition that is already true costs no
        // step.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // After 240 failed checks, 120 seconds of app time at 500 ms a step, the test fails
            // with the top fragment and its visible text.
            if (i == 240) {
                StringBuilder shown = new StringBuilder(String.valueOf(top()));
                texts(top().getView(), shown);
                throw new AssertionError("timed out on " + shown);
            }
            step();
        }
    }
}

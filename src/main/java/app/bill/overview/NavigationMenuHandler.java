/*
 * Routes taps from the landing screen's drawer, its expandable menu list and its five bottom tabs,
 * reading and writing the shared LandingActivity's fields directly. Drawer and list entries either
 * open a configured URL through the WebpageDisplayer or sign the user in or out, and they log a
 * menu event. Bottom tab taps go through onToolbarItemSelected, which swaps the content fragment,
 * greys every tab with resetBottomBarColors before highlighting the chosen one, and disables the
 * chosen tab after re-enabling the rest. updateFragment does the same job by numeric index for
 * navigation started in code. selectedMenuId, the last tab id taken by onToolbarItemSelected, lets
 * setMenuEnabled restore the disabled tab.
 */
package app.bill.overview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.velrato.common.activities.LandingActivity;
import com.optimum.lbsaopt.R;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.core.analytics.AnalyticsTracker;
import app.core.ConnectionPolicy;
import app.data.store.AppDataStore;
import app.devices.ui2.WifiStatusFragment;
import app.dialog.LegacyAlertDialogs;
import app.logging.DiagnosticLog;
import app.main.pager.MainPagerFragment;
import app.myservice.ui.MyServiceFragment;
import app.prefs.store.AppPrefs;
import app.selfhelp.SelfHelpFragment;
import app.ui.schedule.AppointmentFragment;
import bill.fragment.BillFragment;

import java.util.HashMap;
import androidx.fragment.app.Fragment;

public class NavigationMenuHandler implements View.OnClickListener, AdapterView.OnItemClickListener, DialogResultListener {

    public static final String TAG = NavigationMenuHandler.class.getSimpleName();

    /**
     * Receives every URL this handler opens; the second argument is a window name, which is empty
     * in every call here except the chat entry.
     */
    public WebpageDisplayer router;
    public LandingActivity activity;
    /**
     * View id of the last tab handled by onToolbarItemSelected. updateFragment leaves it
     * unchanged, and it stays 0 until the first tab tap, so until then setMenuEnabled(true)
     * enables all five tabs.
     */
    public int selectedMenuId;
    public Context context;

    public NavigationMenuHandler(Context context, LandingActivity activity, WebpageDisplayer router) {
        this.router = router;
        this.context = context;
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        String logMessage = "On Click invoked " + v.getId();

        DiagnosticLog.logEvent();

        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.ll_sigin_view: {
                activity.openLogin(false, "", true);
                activity.trackMenuPageEvent("Menu", context.getString(R.string.expandable_signin));

            }
            break;
            case R.id.txt_signout: {
                activity.signOutUser(false);
                activity.trackMenuPageEvent("Menu", context.getString(R.string.expandable_signout));

            }
            break;
            // The five bottom tab rows take the same path as onMenuClick, so drawer taps and
            // code-driven taps behave alike.
            case R.id.rl_home_menu:
            case R.id.rl_bill_menu:
            case R.id.rl_help_menu:
            case R.id.rl_appt_menu:
            case R.id.rl_serv_menu: {
                onToolbarItemSelected(v);
            }
            break;
            case R.id.rl_id_get_one_now: {
                // A missing URL falls back to an empty string, which is still passed to the
                // router.
                router.displayWebpage(ConfigHelper.getUrlOrDefault(context, ConfigHelper.UrlKey.URL_GET_NEW_ID, ""), "");
                ConfigHelper.getUrl(context, ConfigHelper.UrlKey.URL_GET_NEW_ID);
                activity.trackMenuEvent("Menu", context.getString(R.string.expandable_get_one_now));

            }
            break;


        }

    }

    /**
     * Only group 0, the profile entry, acts here; every group returns false.
     */
    public boolean onGroupClick(ExpandableListView expandableListView, int groupPosition) {

        String logMessage = "Group position - " + groupPosition;
        DiagnosticLog.logEvent();
        int index = expandableListView.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(groupPosition));
        if (groupPosition == 0) {
            router.displayWebpage(ConfigHelper.getUrlOrDefault(context, ConfigHelper.UrlKey.URL_PROFILE, ""), "");
            ConfigHelper.getUrl(context, ConfigHelper.UrlKey.URL_PROFILE);
            activity.trackMenuEvent("Menu", context.getString(R.string.expandable_list_grp_item_profile_txt));
        }

        return false;
    }

    public boolean onChildClick(ExpandableListView expandableListView, int groupPosition, int childPosition) {

        String logMessage = "Child view clicked - " + groupPosition + ", " + childPosition;
        DiagnosticLog.logEvent();

        int index = expandableListView.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));

        // Children of group 0 do nothing. In group 1, child 0 opens the FAQ search and any other
        // child opens tutorials. In group 2, child 0 opens chat and any other child opens the
        // store finder. Other groups take no action.
        switch (groupPosition) {
            case 0: {

            }
            break;
            case 1: {
                String url;
                if (childPosition == 0) {
                    url = ConfigHelper.getUrlOrDefault(context, ConfigHelper.UrlKey.URL_SEARCH_FAQ, "");
                    ConfigHelper.getUrl(context, ConfigHelper.UrlKey.URL_SEARCH_FAQ);
                    activity.trackMenuEvent("Menu", context.getString(R.string.expandable_list_child_item_search_faq_txt));

                } else {
                    url = ConfigHelper.getUrlOrDefault(context, ConfigHelper.UrlKey.URL_WATCH_TUTORIALS, "");
                    ConfigHelper.getUrl(context, ConfigHelper.UrlKey.URL_WATCH_TUTORIALS);
                    activity.trackMenuEvent("Menu", context.getString(R.string.expandable_list_child_item_watch_tutorials_txt));

                }
                // One call opens whichever URL the branch above picked.
                router.displayWebpage(url, "");
            }
            break;
            case 2: {
                String url;
                // Stays empty unless the chat child is chosen, which sets the window name to the
                // back text.
                String windowName = "";
                if (childPosition == 0) {
                    url = ConfigHelper.getUrlOrDefault(context, ConfigHelper.UrlKey.URL_LIVEPERSON_1, "");
                    windowName = context.getString(R.string.back_txt);
                    ConfigHelper.getUrl(context, ConfigHelper.UrlKey.URL_CHAT);
                    activity.trackMenuEvent("Menu", context.getString(R.string.expandable_list_child_item_chat_txt));

                } else {
                    url = ConfigHelper.getUrlOrDefault(context, ConfigHelper.UrlKey.URL_FIND_A_STORE, "");
                    ConfigHelper.getUrl(context, ConfigHelper.UrlKey.URL_FIND_A_STORE);
                    activity.trackMenuEvent("Menu", context.getString(R.string.expandable_list_grp_item_store_txt));

                }
                router.displayWebpage(url, windowName);
            }
            break;
        }

        return false;
    }

    /**
     * Handles a bottom tab by view id in two passes: the first swaps content and colours, the
     * second records the id and sets which tab is enabled. Always returns false.
     */
    public boolean onToolbarItemSelected(View view) {
        String logMessage = "onToolBarItemSelected :" + view.getId();

        DiagnosticLog.logEvent();



        switch (view.getId()) {

            case R.id.rl_home_menu: {
                // Each tab branch starts by showing the action bar and setting up the drawer for a
                // signed-in user; every branch except bill then greys all tabs before highlighting
                // its own, and bill greys only after its access check passes.
                closeDrawerIfOpen();
                activity.setupDrawerForSignedIn();
                resetBottomBarColors();

                // Home resets the stored login redirect state to -1 and selects pager tab 0 before
                // swapping in the pager.
                AppPrefs.setLoginRedirectState(context, -1);

                activity.setSelectedTab(0);

                activity.replaceContent(new MainPagerFragment());
                AnalyticsTracker.trackMyBillHome(context);
                activity.homeMenuIcon.setImageResource(R.drawable.bottom_toolbar_home_selector);
                activity.homeLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_selector));



            }
            break;
            case R.id.rl_bill_menu: {
                closeDrawerIfOpen();
                activity.setupDrawerForSignedIn();


                // A secondary user without bill access gets an alert instead. The early return
                // skips recording selectedMenuId and the enable pass below, so the bar keeps its
                // previous highlight and enabled state.
                if (!AccountEntitlements.isPrimaryUser(context) && !AccountEntitlements.hasBillAccess(context)) {

                    LegacyAlertDialogs.showLegacyDialog(activity.getSupportFragmentManager(), "signin_as_primary_user",
                            activity.getString(R.string.dlg_alert_title_secondary_user),
                            activity.getString(R.string.dlg_alert_message_secondary_user),
                            new int[]{R.string.dlg_btn_secondary_user,  R.string.ap_dialog_cancel});
                    return false;

                } else {


                    resetBottomBarColors();
                    activity.replaceContent(new BillFragment());
                    activity.billMenuIcon.setImageResource(R.drawable.bottom_toolbar_bill_selector);
                    activity.billLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_selector));
                }
            }
            break;
            case R.id.rl_help_menu: {
                closeDrawerIfOpen();
                activity.setupDrawerForSignedIn();
                resetBottomBarColors();
                activity.replaceContent(new SelfHelpFragment());
                activity.helpMenuIcon.setImageResource(R.drawable.bottom_toolbar_help_selector);
                activity.helpLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_selector));
            }
            break;
            case R.id.rl_appt_menu: {
                closeDrawerIfOpen();
                activity.setupDrawerForSignedIn();
                resetBottomBarColors();
                AnalyticsTracker.trackWiFiHome(context, new HashMap<String, Object>());
                // The wifi fragment gets arguments only when the account holds either wifi
                // entitlement; otherwise it is added with no arguments bundle.
                Fragment mFragment=new WifiStatusFragment();

                if (AccountEntitlements.hasWifiEntitlement(context) || AccountEntitlements.hasWifiCardEntitlement(context)) {
                    Bundle args = new Bundle();
                    // Under an entitlement the flag is always written, as true or false, so the
                    // fragment sees an explicit value rather than a missing key.
                    if (ConnectionPolicy.shouldAutoDisplayInterceptorPage(context)) {
                        args.putBoolean("is_auto_display_intercepter_page", true);
                    } else {
                        args.putBoolean("is_auto_display_intercepter_page", false);
                    }
                    mFragment.setArguments(args);
                }

                // Replaced whether or not arguments were set.
                activity.replaceContent(mFragment);
                activity.apptMenuIcon.setImageResource(R.drawable.bottom_toolbar_wifi_selector);
                activity.apptLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_selector));


            }

            break;
            case R.id.rl_serv_menu: {
                closeDrawerIfOpen();
                activity.setupDrawerForSignedIn();
                resetBottomBarColors();
                activity.replaceContent(new MyServiceFragment());
                activity.servMenuIcon.setImageResource(R.drawable.bottom_toolbar_serv_selector);
                activity.servLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_selector));

            }
            break;
            default:
                break;


        }

        // Recorded before the enable pass so setMenuEnabled can later keep this tab disabled; an
        // id outside the five tabs is stored too.
        selectedMenuId = view.getId();

        // Every tab is re-enabled first and the tapped one is disabled below, so exactly one of
        // the five ends up disabled; for any other id all five stay enabled.
        activity.homeMenuLayout.setEnabled(true);
        activity.billMenuLayout.setEnabled(true);
        activity.apptMenuLayout.setEnabled(true);
        activity.helpMenuLayout.setEnabled(true);
        activity.servMenuLayout.setEnabled(true);

        switch (view.getId()) {

            case R.id.rl_home_menu: {
                view.setEnabled(false);
            }
            break;
            case R.id.rl_bill_menu: {
                view.setEnabled(false);
            }
            break;
            case R.id.rl_help_menu: {
                view.setEnabled(false);
            }
            break;
            case R.id.rl_appt_menu: {
                view.setEnabled(false);
            }

            break;
            case R.id.rl_serv_menu: {
                view.setEnabled(false);
            }
            break;
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        String logMessage = "onItemClick :" + position;

        DiagnosticLog.logEvent();

        this.activity.expandableListView.setItemChecked(position, true);
        this.activity.drawerLayout.closeDrawer(this.activity.drawerListHolder);

    }

    /**
     * Only makes a hidden support action bar visible again and never touches the drawer; the null
     * check covers a handler built without an activity.
     */
    public final void closeDrawerIfOpen() {
        if (this.activity != null && !this.activity.getSupportActionBar().isShowing()) {
            this.activity.getSupportActionBar().show();
        }
    }

    /**
     * Shows the content for the given tab index and highlights it in the bottom bar.
     */
    public void updateFragment(int index, boolean isPastDue) {

        // Index mapping: 0 is bill, 1 self help, 2 appointments, 3 and 4 service, 5 a simulated
        // wifi tab tap, and anything else home. isPastDue is used only for index 0.
        String logMessage = "updateFragment :" + index;

        DiagnosticLog.logEvent();

        // All tabs are re-enabled, then one is disabled: bill for 0, help for 1, and service for 2
        // and 3. Any other index, including 4 and 5, leaves every tab enabled.
        activity.homeMenuLayout.setEnabled(true);
        activity.billMenuLayout.setEnabled(true);
        activity.apptMenuLayout.setEnabled(true);
        activity.helpMenuLayout.setEnabled(true);
        activity.servMenuLayout.setEnabled(true);


        switch (index) {
            case 0: {
                activity.billMenuLayout.setEnabled(false);
            }
            break;
            case 1: {
                activity.helpMenuLayout.setEnabled(false);
            }

            break;
            case 2: {
                activity.servMenuLayout.setEnabled(false);
            }
            break;
            case 3: {
                activity.servMenuLayout.setEnabled(false);
            }
            break;


        }

        // Greys every tab before the switch below highlights one; the non-primary path of index 2
        // leaves the bar all grey.
        resetBottomBarColors();

        switch (index) {

            case 1: {
                activity.replaceContent(new SelfHelpFragment());
                activity.helpMenuIcon.setImageResource(R.drawable.bottom_toolbar_help_selector);
                activity.helpLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_selector));
            }
            break;
            case 2: {
                // Primary users clear the pending appointment flag, hide the service badge and see
                // appointments with the service tab highlighted.
                if (AccountEntitlements.isPrimaryUser(this.context)) {
                    AppPrefs.setAppointmentPending(this.context, false);
                    activity.servBadge.setVisibility(View.GONE);
                    Fragment mFragment = new AppointmentFragment();
                    activity.replaceContent(mFragment);
                    activity.servMenuIcon.setImageResource(R.drawable.bottom_toolbar_serv_selector);
                    activity.servLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_selector));

                } else if (!AccountEntitlements.isPrimaryUser(this.context)) {

                    String userId = AccountEntitlements.getUserId(this.context);
                    String msg = "hasCallbackAppt for user: " + userId;
                    Context contextApp = this.context;
                    // Creates the shared AppDataStore on first use so the appointment lookup below
                    // has an instance to call.
                    if (AppDataStore.instance == null) {
                        AppDataStore.instance = new AppDataStore(contextApp);
                    }

                    AppDataStore appDataStore = AppDataStore.instance;
                    // The alert appears only when appointments exist for this user and appointment
                    // access is missing; otherwise nothing is shown and the current content stays.
                    if (appDataStore.getAppointments(this.context, AccountEntitlements.getUserId(this.context)) != null && !AccountEntitlements.hasAppointmentAccess(this.context)) {
                        LegacyAlertDialogs.showLegacyDialog(activity.getSupportFragmentManager(), "signin_as_primary_user",
                                activity.getResources().getString(R.string.dlg_alert_title_secondary_user),
                                activity.getResources().getString(R.string.dlg_alert_message_secondary_user),
                                new int[]{R.string.dlg_btn_secondary_user, R.string.ap_dialog_cancel});

                    }


                }

            }
            break;
            case 3:
            case 4: {

                activity.replaceContent(new MyServiceFragment());

                activity.servMenuIcon.setImageResource(R.drawable.bottom_toolbar_serv_selector);
                activity.servLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_selector));
            }
            break;
            case 0: {
                // Bill content needs a primary user or bill access; the past-due flag reaches
                // BillFragment in its arguments under bill_past_due.
                if (AccountEntitlements.isPrimaryUser(this.context) || AccountEntitlements.hasBillAccess(this.context)) {
                    Fragment fragment = new BillFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("bill_past_due", isPastDue);
                    fragment.setArguments(args);

                    this.activity.replaceContent(fragment);
                    activity.billMenuIcon.setImageResource(R.drawable.bottom_toolbar_bill_selector);
                    activity.homeLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_color_unselected));
                    activity.billLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_selector));

                } else {

                    LegacyAlertDialogs.showLegacyDialog(activity.getSupportFragmentManager(), "signin_as_primary_user", activity.getString(R.string.dlg_alert_title_secondary_user),
                            activity.getString(R.string.dlg_alert_message_secondary_user), new int[]{R.string.dlg_btn_secondary_user, R.string.ap_dialog_cancel});
                    // Falls back to home: -1 reaches the default branch, which re-enables every
                    // tab and shows the pager with home highlighted. For example,
                    // updateFragment(0, true) for a secondary user without bill access shows the
                    // alert, and this inner call then undoes the outer pass's bill tab disable.
                    updateFragment(-1, false);

                }
            }
            break;
            case 5: {
                View bottomToolBar = activity.getBottomToolBar();
                // performClick runs the wifi tab's own click listener, so index 5 navigates as a
                // user tap on that tab would.
                bottomToolBar.findViewById(R.id.rl_appt_menu).performClick();
            }
            break;
            default: {
                activity.replaceContent(new MainPagerFragment());
                activity.homeMenuIcon.setImageResource(R.drawable.bottom_toolbar_home_selector);
                activity.homeLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_selector));

            }
            break;
        }


    }

    /**
     * Puts all five tabs in their unselected icon and text colour; callers highlight one tab
     * afterwards.
     */
    public void resetBottomBarColors(){

        activity.homeMenuIcon.setImageResource(R.drawable.ic_home_unselected_grey);
        activity.homeLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_color_unselected));

        activity.billMenuIcon.setImageResource(R.drawable.ic_bill_unselected_grey);
        activity.billLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_color_unselected));

        activity.helpMenuIcon.setImageResource(R.drawable.ic_selfhelp_unselected_grey);
        activity.helpLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_color_unselected));

        activity.apptMenuIcon.setImageResource(R.drawable.ic_wifi_unselected);
        activity.apptLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_color_unselected));

        activity.servMenuIcon.setImageResource(R.drawable.ic_serv);
        activity.servLabel.setTextColor(activity.getResources().getColorStateList(R.color.bottom_toolbar_txt_color_unselected));

    }

    /**
     * Enables or disables the bottom tabs. Enabling keeps the selected tab disabled, as a tap on
     * it does nothing (see onToolbarItemSelected).
     */
    public void setMenuEnabled(boolean enabled) {
        // Example: with selectedMenuId set to the bill tab id, setMenuEnabled(true) enables home,
        // help, appt and service and leaves bill disabled, while setMenuEnabled(false) disables
        // all five.
        View[] tabs = {activity.homeMenuLayout, activity.billMenuLayout, activity.helpMenuLayout,
                activity.apptMenuLayout, activity.servMenuLayout};
        for (View tab : tabs) {
            tab.setEnabled(enabled && tab.getId() != selectedMenuId);
        }
    }

    /** Acts as a tap on the bottom tab with the view's id. */
    public boolean onMenuClick(View view) {
        // Returns the result of onToolbarItemSelected, which is always false.
        return onToolbarItemSelected(view);
    }

    /** Rebuilds the toolbar's options menu. */
    public void refresh() {
        activity.supportInvalidateOptionsMenu();
    }

    /** Brings the bottom tabs back to their state for the selected tab. */
    public void restoreMenu() {
        // Same as setMenuEnabled(true): every tab is enabled except the one matching
        // selectedMenuId.
        setMenuEnabled(true);
    }
}

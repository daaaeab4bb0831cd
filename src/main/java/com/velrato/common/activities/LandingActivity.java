/*
 * Hosts the signed-in main screen: a toolbar, a side drawer, a bottom tab menu and a content frame
 * (fl_content_view) whose fragments are swapped by the helper methods below. Navigation goes
 * through NavigationMenuHandler, web pages through WebpageDisplayer and numbered pages and dialogs
 * through ContactUsDialogHandler, and onCreate builds them in that dependency order before any
 * view is bound. A local broadcast receiver is registered in onResume and unregistered in onPause;
 * it turns service results into hidden progress, dialogs and refreshed badges. While logged in, a
 * Handler re-posts a Wi-Fi sync runnable every 900000 ms (15 minutes), and onStop cancels it.
 * Payment and session callbacks from the interfaces are forwarded to the current content fragment
 * when it is a BillFragment.
 */
package com.velrato.common.activities;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.application.LaBoxApplication;
import com.velrato.appts.request.service.AppointmentService;
import com.velrato.common.utils.DialogHandler;
import com.velrato.login.request.service.SessionService;
import com.velrato.login.splash.SplashActivity;
import com.velrato.login.ui.LoginActivity;
import com.velrato.mybill.request.service.BillOverviewService;
import com.velrato.search.SearchActivity;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.velrato.wifi.request.service.NewWiFiService;
import com.optimum.lbsaopt.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.common.util.prefs.CardNameValidator;
import app.core.analytics.AnalyticsTracker;
import app.autopay.ui.AutoPayFragment;
import bill.fragment.BillFragment;
import app.jaltania.JaltaNiaFragment;
import app.customtabs.CustomTabsLauncher;
import app.dialog.LegacyAlertDialogs;
import app.dialog.ButtonedDialogCompat.CompatButtonListener;
import app.bill.data.BillExpandableAdapter;
import app.bill.overview.ContactUsDialogHandler;
import app.bill.overview.LandingDrawerToggle;
import app.bill.overview.NavigationMenuHandler;
import app.bill.overview.WebpageDisplayer;
import app.payment.listener.MessageView;
import app.payment.listener.PaymentHandler;
import app.payment.listener.Refreshable;
import app.payment.listener.SessionProvider;
import app.billing.items.BillingAccount;
import app.prefs.store.AppPrefs;
import app.logging.AppVersion;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.core.wifi.status.WifiSyncState;
import app.callbacks.TestListener;
import app.core.ConnectionPolicy;
import app.devices.ui2.WifiStatusFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Nearly all state is held in public fields that stay null until onCreate runs the setup and bind
 * methods, so any method that touches views must not be called before onCreate has finished.
 */
public class LandingActivity extends BaseActivity
        implements PaymentHandler, MessageView, SessionProvider {
    public static final String TAG = LandingActivity.class.getSimpleName();
    /**
     * Rebuilt by every scheduleWifiSync call. The runnable re-posts itself, so removing it from
     * wifiSyncHandler needs this exact reference.
     */
    public Runnable syncRunnable;
    /**
     * Tab index handed to LoginActivity by openLogin; -1 is used when the view is reset to home,
     * as in signOutUser on timeout.
     */
    public int selectedTab;
    /**
     * Taken from the support action bar title in onCreate, which only works once setupToolbar has
     * installed the toolbar.
     */
    public String accountId;
    /**
     * Assigned in onCreate as a LandingDrawerToggle and registered as the drawer listener; null
     * before that.
     */
    public androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    /**
     * This class never assigns it; it is only read when onCreate passes it to the WebpageDisplayer
     * constructor.
     */
    public CustomTabsLauncher homeModel;
    public WebpageDisplayer bottomNavController;
    public NavigationMenuHandler menuController;
    /**
     * Used by showInfo, showWarning, showError and handleBillUnavailable to show numbered pages,
     * and also returned as the session button listener by getSession.
     */
    public ContactUsDialogHandler pagerController;
    public DrawerLayout drawerLayout;
    public ExpandableListView expandableListView;
    /**
     * Toggled by showProgress and hideProgress. Most broadcast cases hide it before showing a
     * dialog, and onStop hides it so it is never left visible when the screen comes back.
     */
    public FrameLayout progressFrame;
    public Toolbar toolBar;
    public Toolbar bottomToolBar;
    public RelativeLayout homeMenuLayout;
    public RelativeLayout billMenuLayout;
    public RelativeLayout helpMenuLayout;
    public RelativeLayout apptMenuLayout;
    public RelativeLayout servMenuLayout;
    public ImageView_VL homeMenuIcon;
    public ImageView_VL billMenuIcon;
    public ImageView_VL helpMenuIcon;
    public ImageView_VL apptMenuIcon;
    public ImageView_VL servMenuIcon;
    public TextView_VL homeLabel;
    public TextView_VL billLabel;
    public TextView_VL helpLabel;
    public TextView_VL apptLabel;
    public TextView_VL servLabel;
    public TextView_VL billBadge;
    public TextView_VL apptBadge;
    /**
     * Shows the appointment count; refreshDrawerAndBadges makes it visible only while the count is
     * nonzero and the pending flag is set.
     */
    public TextView_VL servBadge;
    public LinearLayout drawerListHolder;
    public LinearLayout drawerSignOutFooter;
    /**
     * refreshDrawerAndBadges always hides this footer and shows the sign-out one, because it only
     * runs for a signed-in user.
     */
    public LinearLayout drawerSignInFooter;
    /**
     * Filled in by setupDrawerList; refreshDrawerAndBadges writes to it, so setupDrawerList must
     * run first.
     */
    public TextView_VL signInNameView;
    public TextView_VL signInUsernameView;
    /**
     * Only overwritten when an ewt broadcast carries a non-empty message. If the message is empty,
     * the previous text is stored and shown again, or null if none was ever set.
     */
    public String ewtMessage;

    /**
     * onPause and onResume cast this to WifiStatusFragment, so only that type may be set here. Any
     * other listener would throw ClassCastException on the next pause or resume.
     */
    public TestListener resumeListener;
    /**
     * Guards against registering actionReceiver twice in onResume and against unregistering it
     * when it is not registered.
     */
    public boolean receiverRegistered;
    /**
     * When non-null, back calls refresh() on it instead of the default back handling.
     * setupDrawerForSignedIn clears it.
     */
    public Refreshable backPressListener;
    public BroadcastReceiver actionReceiver =
            new BroadcastReceiver() {
                // when this activity receives broadcasts, help in updating ui etc.
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    String ewt_api_call;
                    String body;

                    intent.getStringExtra("status_message");
                    // The ewt cases read the message as ewt_api_call and the contact cases read it
                    // as body; both come from the same api_msg extra.
                    ewt_api_call = intent.getStringExtra("api_msg");
                    String ewtFlag = intent.getStringExtra("api_status");
                    body = intent.getStringExtra("api_msg");

                    final String logMessage = "Landing Receiver -- " + action;
                    DiagnosticLog.logEvent();
                    switch (action) {
                        // Both success actions end the same way. A nonzero cached appointment
                        // count sets the pending flag, which refreshDrawerAndBadges needs before
                        // it shows servBadge with the count.
                        case "AppointmentService_api_succcess":
                        case "billoverviewservice_api_success":
                            int status = AccountEntitlements.getAppointmentCount(getApplicationContext());
                            if (status != 0) {
                                AppPrefs.setAppointmentPending(getApplicationContext(), true);
                            }
                            refreshDrawerAndBadges();
                            break;

                        case "billoverviewservice_api_unavailable": {
                            // Passing false also clears the login redirect state, so the next
                            // onResume does not redirect back to the bill page.
                            handleBillUnavailable(false);
                            break;
                        }

                        case "api_action_session_renewal_failure":
                            // Progress is hidden before the reauth dialog so the overlay does not
                            // stay over the dialog.
                            hideProgress();
                            DialogHandler.showReauthDialogFragment(
                                    getSupportFragmentManager(),
                                    LandingActivity.this,
                                    TAG,
                                    getString(R.string.txt_reauth_dialoq_title),
                                    getString(R.string.txt_reauth_dialoq_text),
                                    new int[]{R.string.dlg_btn_txt_ok},
                                    60,
                                    false);
                            break;

                        case "api_action_session_renewal_logout":
                            hideProgress();
                            // With EXTRA_SHOW_LOGIN true, signOutUser opens LoginActivity with tab
                            // -1; without it, the app goes back through SplashActivity. The
                            // receiver is then unregistered, so later broadcasts are not handled
                            // here.
                            signOutUser(intent.getBooleanExtra("EXTRA_SHOW_LOGIN", false));
                            LandingActivity.releaseReceiver(LandingActivity.this);
                            break;

                        case "ewt_api_succcess":
                            hideProgress();
                            // When api_status is "true", api_msg holds seconds and is shown as
                            // whole minutes; otherwise the text is shown as it is. For example,
                            // "150" becomes 150 / 60 = 2 minutes, because integer division drops
                            // the rest.
                            if (!TextUtils.isEmpty(ewt_api_call)) {
                                if (ewtFlag.equalsIgnoreCase("true")) {
                                    int minutes = Integer.parseInt(ewt_api_call) / 60;

                                    String EWT_MinutesTime = "EWTTime -- " + String.valueOf(minutes);
                                    ewtMessage =
                                            getString(R.string.contact_phone_Approximate_wait_time_txt)
                                                    + " "
                                                    + minutes
                                                    + " minute";
                                } else {
                                    ewtMessage = ewt_api_call;
                                }
                            }

                            // The stored wait-time text is the same message passed into the
                            // contact-phone dialog below.
                            AppPrefs.setWaitingTime(getApplicationContext(), ewtMessage);

                            DialogHandler.showDialogContactPhoneFragment(
                                    getSupportFragmentManager(),
                                    getApplicationContext(),
                                    TAG,
                                    getApplicationContext()
                                            .getResources()
                                            .getString(R.string.contact_phone_dlg_title),
                                    null,
                                    new int[]{
                                            R.string.Contact_dialog_submit_btn_txt, R.string.Contact_dialog_cancel_btn_txt
                                    },
                                    23,
                                    R.layout.dlg_contact_us_phone,
                                    ewtMessage,
                                    true,
                                    R.id.Approximate_wait_time_minutes,
                                    true,
                                    "0",
                                    R.id.contact_us_phonedlg_phone_field);
                            break;
                        case "ewt_api_failure":
                            hideProgress();
                            String errorDialogMsg = getString(R.string.gen_error_dlg_msg);
                            // Falls back to the generic error text when the broadcast carries no
                            // message.
                            String errorDialogContent =
                                    TextUtils.isEmpty(ewt_api_call) ? errorDialogMsg : ewt_api_call;
                            DialogHandler.showDialogFragment(
                                    getSupportFragmentManager(),
                                    LandingActivity.this,
                                    TAG,
                                    getString(R.string.gen_error_dlg_title),
                                    errorDialogContent,
                                    new int[]{R.string.dlg_btn_txt_ok},
                                    25,
                                    false);
                            break;
                        case "AppointmentService_bl_unavailable":
                            // This dialog goes through the framework FragmentManager, not the
                            // support one used by the other cases, and the screen then returns to
                            // the home tab.
                            LegacyAlertDialogs.showLegacyDialog(
                                    getFragmentManager(),
                                    TAG,
                                    getString(R.string.dlg_alert_appt_system_unavailable),
                                    getString(R.string.dlg_alert_appt_text_system_unavailable),
                                    new int[]{R.string.dlg_btn_txt_ok});
                            selectHomeTab();
                            break;
                        case "AppointmentService_api_failure":
                            // Appointment failures are ignored here on purpose, with no dialog and
                            // no badge change.
                            break;
                        case "api_succcess":
                            LandingActivity.this.hideProgress();
                            // A successful callback request clears the pending-callback flag
                            // before the service message is shown.
                            AppPrefs.setPendingCallback(context, false);
                            DialogHandler.showDialogFragment(LandingActivity.this.getSupportFragmentManager(), LandingActivity.this, LandingActivity.TAG, LandingActivity.this.getResources().getString(R.string.contact_phone_succ_dlg_title), body, new int[]{R.string.dlg_btn_txt_ok}, 63, false);
                            break;

                        case "api_failure":
                            LandingActivity.this.hideProgress();
                            String failure_msg = LandingActivity.this.getString(R.string.gen_error_dlg_msg);
                            if (!TextUtils.isEmpty(body)) {
                                failure_msg = body;
                            }
                            DialogHandler.showDialogFragment(LandingActivity.this.getSupportFragmentManager(), LandingActivity.this, LandingActivity.TAG, LandingActivity.this.getResources().getString(R.string.gen_error_dlg_title), failure_msg, new int[]{R.string.dlg_btn_txt_ok}, 27, false);
                            break;
                        case "api_email_succcess":
                            hideProgress();
                            DialogHandler.showButtonDialog(
                                    getSupportFragmentManager(),
                                    TAG,
                                    getString(R.string.contact_email_succ_dlg_title),
                                    getString(R.string.contact_email_succ_dlg_content),
                                    new int[]{R.string.dlg_btn_txt_ok});
                            break;
                        case "api_email_failure":
                            hideProgress();
                            // The configured general error text is used, with the critical-error
                            // string as the fallback.
                            String errorMsg =
                                    ConfigHelper.getErrorMessageOrDefault(
                                            getApplicationContext(),
                                            ConfigHelper.ErrorKey.ERROR_GENERAL.key,
                                            getString(R.string.gen_error_app_critical));
                            DialogHandler.showDialogFragment(
                                    getSupportFragmentManager(), LandingActivity.this, TAG, null, errorMsg, new int[]{R.string.dlg_btn_txt_ok}, 21, false);
                            break;

                        case "action_bill_pay_refresh":
                            // The bill overview is requested again only when a session exists;
                            // when logged out, the broadcast changes nothing.
                            if (AppPrefs.isLoggedIn(getApplicationContext())) {
                                // make api call again
                                BillOverviewService.requestBillOverview(
                                        getApplicationContext(),
                                        AccountEntitlements.getAccountNumber(getApplicationContext()),
                                        AccountEntitlements.getAccountList(getApplicationContext()),
                                        true);
                            }
                            break;

                        case "refresh_wifi":
                            // The appointment badge shows only for Wi-Fi-entitled accounts whose
                            // policy is available but not connected and not restricted. Without
                            // the entitlement, its visibility is left as it was.
                            if (AccountEntitlements.isWifiEnabled(context)) {
                                if (!ConnectionPolicy.isConnected(context)
                                        && ConnectionPolicy.isAvailable(context)
                                        && !ConnectionPolicy.isRestricted(context)) {
                                    apptBadge.setVisibility(View.VISIBLE);
                                } else {
                                    apptBadge.setVisibility(View.GONE);
                                }
                            }

                            break;
                    }
                }
            };
    /**
     * Created anew by each scheduleWifiSync call on the calling thread's Looper, which is the main
     * thread for every call site here.
     */
    public Handler wifiSyncHandler;

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing instance forward instead of stacking a
     * new one. NEW_TASK is needed because callers pass non-activity contexts, such as the
     * application context in onDialogNegative.
     */
    public static void openLanding(Context context) {
        Intent intent = new Intent(context, LandingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * A static entry point to the private unregister, used by the receiver's logout case.
     */
    public static void releaseReceiver(LandingActivity activity) {
        activity.unregisterActionReceiver();
    }

    @Override
    public void showInfo(String data) {
        pagerController.showPage(13, data);
    }

    /**
     * The result reaches the bill screen only when BillFragment is the current content; it is
     * reported as handled either way.
     */
    @Override
    public boolean handleResult(int response_code, BillingAccount response) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_content_view);
        if (currentFragment instanceof BillFragment) {
            BillFragment masterView = (BillFragment) currentFragment;
            masterView.handleResult(response_code, response);
        }
        return true;
    }

    @Override
    public boolean handleRequest(BillingAccount response) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_content_view);
        if (currentFragment instanceof BillFragment) {
            BillFragment masterView = (BillFragment) currentFragment;
            masterView.handleRequest(response);
        }
        return true;
    }

    @Override
    public void showWarning(String data) {
        // The text passed in is not used; page 14 is always shown with an empty string.
        pagerController.showPage(14, "");
    }

    public void updateBottomMenuLabel(String label, String eventName) {
        bottomNavController.showNamedWebPage(label, eventName);
    }

    @Override
    public void showError(String data) {
        // A configuration flag chooses between page 11 and page 12, and the form-view event is
        // tracked in both cases.
        if (!ConfigHelper.usesAlternateErrorPage(getApplicationContext()))
            pagerController.showPage(11, data);
        else pagerController.showPage(12, data);
        AnalyticsTracker.trackFormView(getApplicationContext(), "GoPaperlessForm", "MyBill");
    }

    @Override
    public void showTrackedPage(String message, String analyticsPage, String label, String eventName) {
        // No link is passed on, so the analytics event records an empty link.
        showDialogWithLink(message, analyticsPage, label, "", eventName);
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public FrameLayout getProgressFrame() {
        return progressFrame;
    }

    public Toolbar getToolBar() {
        return toolBar;
    }

    public Toolbar getBottomToolBar() {
        return bottomToolBar;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public androidx.appcompat.app.ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public NavigationMenuHandler getMenuController() {
        return menuController;
    }

    /**
     * Shows the appointment tab and widens the row weight only when the sum still equals exactly
     * the value set when hiding: 3.9299998 + 1.07 is about 5.0, so repeated calls do not keep
     * adding. Hiding resets the sum to 3.9299998.
     */
    public void updateBottomMenuVisibility() {
        if (ConnectionPolicy.isSupported(this) && AccountEntitlements.isBillingAvailable(this)) {
            LinearLayout bottomMenu = findViewById(R.id.bottom_menu);
            apptMenuLayout.setVisibility(View.VISIBLE);

            if (bottomMenu.getWeightSum() == 3.9299998f) {
                bottomMenu.setWeightSum(bottomMenu.getWeightSum() + 1.07f);
            }
            if (AppPrefs.isLoggedIn(getApplicationContext())) {
                // Runs on every onResume through this method, and scheduleWifiSync first cancels
                // any earlier schedule, so only one sync loop runs at a time.
                scheduleWifiSync();
            }
        } else {
            // hide the appointment menu item
            LinearLayout bottomMenu = findViewById(R.id.bottom_menu);
            apptMenuLayout.setVisibility(View.GONE);
            bottomMenu.setWeightSum(3.9299998f);
        }
    }

    /**
     * Unlike the home helpers below, this also records the position in selectedTab.
     */
    public void selectTab(int position, boolean isTabSwipe) {
        menuController.updateFragment(position, isTabSwipe);
        setSelectedTab(position);
    }

    /**
     * Clears the login redirect state so onResume does not jump away again, then shows the home
     * fragment (-1), passing whether a new bill exists. selectedTab is left unchanged.
     */
    public void selectHomeTab() {
        AppPrefs.setLoginRedirectState(getApplicationContext(), -1);
        menuController.updateFragment(-1, AccountEntitlements.hasNewBill(getApplicationContext()));
    }

    public void reselectHomeTab() {
        AppPrefs.setLoginRedirectState(getApplicationContext(), -1);
        menuController.updateFragment(-1, AccountEntitlements.hasNewBill(getApplicationContext()));
    }

    /**
     * Swaps the content without a back-stack entry, so back does not return to the previous
     * fragment. Nothing happens if the content frame is not in the layout. A plain commit throws
     * if it runs after the state has been saved.
     */
    public void replaceContent(Fragment fragment) {
        View contentView = findViewById(R.id.fl_content_view);
        if (contentView != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_content_view, fragment);
            transaction.commit();
        }
    }

    /**
     * Because of the back-stack entry, back removes the new fragment and puts the replaced one
     * back.
     */
    public void showContentWithReplace(Fragment fragment) {
        View contentView = findViewById(R.id.fl_content_view);
        if (contentView != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_content_view, fragment);
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
    }

    /**
     * Adds on top of the current fragment without hiding it, so the previous one stays in the
     * frame and keeps its lifecycle state.
     */
    public void showContentWithBack(Fragment fragment) {
        View contentView = findViewById(R.id.fl_content_view);
        if (contentView != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_content_view, fragment);
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
    }

    /**
     * The message is shown through showWebPage with an empty name, and link is only used for
     * analytics. Nothing is tracked when eventName is empty.
     */
    public void showDialogWithLink(
            String message, String analyticsPage, String label, String link, String eventName) {
        bottomNavController.showWebPage(message, "");
        if (!TextUtils.isEmpty(eventName)) {
            AnalyticsTracker.trackEvent(getApplicationContext(), analyticsPage, label, link, eventName);
        }
    }

    public void showLinkDialog(
            String message,
            String analyticsPage,
            String label,
            String link,
            String dname,
            String eventName) {
        // Same as showDialogWithLink, except that the page is shown under the given dname.
        bottomNavController.showNamedWebPage(message, dname);
        if (!TextUtils.isEmpty(eventName)) {
            AnalyticsTracker.trackEvent(getApplicationContext(), analyticsPage, label, link, eventName);
        }
    }

    /**
     * Shows a named web page through bottomNavController; no analytics call is made.
     */
    public void logEvent(String analyticsPage, String eventName) {
        bottomNavController.showNamedWebPage(analyticsPage, eventName);
    }

    /**
     * Menu events always use "Menu" as both the page and the link, and are skipped when eventName
     * is empty.
     */
    public void trackMenuEvent(String action, String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            AnalyticsTracker.trackEvent(getApplicationContext(), "Menu", action, "Menu", eventName);
        }
    }

    public void trackMenuPageEvent(String label, String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            AnalyticsTracker.trackAction(getApplicationContext(), label, eventName);
        }
    }

    public void showProgress() {
        progressFrame.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressFrame.setVisibility(View.GONE);
    }

    /**
     * Needs menuController to exist, because all five tabs share it as their click listener.
     * onCreate therefore calls this after the controllers are built.
     */
    public void bindBottomMenu() {
        // locate bottom toolbar items
        bottomToolBar = findViewById(R.id.bottom_toolBar);

        homeMenuLayout = bottomToolBar.findViewById(R.id.rl_home_menu);
        homeMenuIcon = bottomToolBar.findViewById(R.id.img_home_menu);
        homeLabel = bottomToolBar.findViewById(R.id.txt_home);
        homeMenuLayout.setOnClickListener(menuController);

        billMenuLayout = bottomToolBar.findViewById(R.id.rl_bill_menu);
        billMenuIcon = bottomToolBar.findViewById(R.id.img_bill_menu);
        billBadge = bottomToolBar.findViewById(R.id.txt_bill_badge);
        billLabel = bottomToolBar.findViewById(R.id.txt_bill);
        billMenuLayout.setOnClickListener(menuController);

        helpMenuLayout = bottomToolBar.findViewById(R.id.rl_help_menu);
        helpMenuIcon = bottomToolBar.findViewById(R.id.img_help_menu);
        helpLabel = bottomToolBar.findViewById(R.id.txt_help);
        helpMenuLayout.setOnClickListener(menuController);

        apptMenuLayout = bottomToolBar.findViewById(R.id.rl_appt_menu);
        apptMenuIcon = bottomToolBar.findViewById(R.id.img_appt_menu);
        apptBadge = bottomToolBar.findViewById(R.id.txt_appt_badge);
        apptLabel = bottomToolBar.findViewById(R.id.txt_appt);
        apptMenuLayout.setOnClickListener(menuController);

        servMenuLayout = bottomToolBar.findViewById(R.id.rl_serv_menu);
        servMenuIcon = bottomToolBar.findViewById(R.id.img_serv_menu);
        servBadge = bottomToolBar.findViewById(R.id.txt_serv_badge);
        servLabel = bottomToolBar.findViewById(R.id.txt_serv);
        servMenuLayout.setOnClickListener(menuController);

        // by default home menu is selected
        homeMenuIcon.setImageResource(R.drawable.bottom_toolbar_home_selector);
        homeLabel.setTextColor(getResources().getColorStateList(R.color.bottom_toolbar_txt_selector));
    }

    /**
     * Must run before setupDrawerList and before the drawer toggle is built, since both use
     * expandableListView and drawerLayout.
     */
    public void bindDrawerViews() {
        // init the views
        drawerLayout = findViewById(R.id.drawer_layout);
        expandableListView = findViewById(R.id.expandable_listview);
        progressFrame = findViewById(R.id.fl_progress_frame);
        drawerListHolder = findViewById(R.id.ll_drawer_list_holder);
        drawerSignOutFooter = findViewById(R.id.ll_drawer_signout_footer_view);
        drawerSignInFooter = findViewById(R.id.ll_drawer_signin_footer_view);
    }

    /**
     * Requires both bindBottomMenu and setupDrawerList to have run. bottomToolBar, the badges and
     * the sign-in name views are all written without null checks.
     */
    public void refreshDrawerAndBadges() {
        // bottom menu
        if (isNotExcludedScreen()) {
            bottomToolBar.setVisibility(View.VISIBLE);
            // apptBadge is only updated for accounts with appointment or service access; for other
            // accounts it keeps its current visibility.
            if (AccountEntitlements.hasAppointmentAccess(this)
                    || AccountEntitlements.hasServiceAccess(this)) {
                if (ConnectionPolicy.isAvailable(this)
                        && !ConnectionPolicy.isConnected(this)
                        && !ConnectionPolicy.isRestricted(this)) {
                    apptBadge.setVisibility(View.VISIBLE);
                } else {
                    apptBadge.setVisibility(View.GONE);
                }
            }
        }

        // drawer menu
        drawerSignInFooter.setVisibility(View.GONE);
        drawerSignOutFooter.setVisibility(View.VISIBLE);
        signInNameView.setText(AccountEntitlements.getUserDisplayName(getApplicationContext()));
        signInUsernameView.setText("(" + AccountEntitlements.getAccountNumber(getApplicationContext()) + ")");

        if (AccountEntitlements.hasNewBill(getApplicationContext())) {
            billBadge.setVisibility(View.VISIBLE);
        } else {
            billBadge.setVisibility(View.GONE);
        }

        // without any services, do not show the service badge
        if (AccountEntitlements.getServiceList(getApplicationContext()) == null
                || AccountEntitlements.getServiceList(getApplicationContext()).size() == 0) {
            servBadge.setVisibility(View.GONE);
            return;
        }

        // show the appointment count while appointments are pending
        if (AccountEntitlements.getAppointmentCount(getApplicationContext()) != 0
                && AppPrefs.isAppointmentPending(getApplicationContext())) {
            servBadge.setVisibility(View.VISIBLE);
            servBadge.setText(String.valueOf(AccountEntitlements.getAppointmentCount(getApplicationContext())));
        } else {
            servBadge.setVisibility(View.GONE);
        }
    }

    /**
     * The stored Wi-Fi sync time is the next due time, written as now + 900000 ms each time the
     * runnable runs. Any earlier runnable and message on the old handler are removed first, so
     * calling this twice does not double the 15-minute loop.
     */
    public void scheduleWifiSync() {

        DiagnosticLog.logEvent();
        if (wifiSyncHandler != null) {
            wifiSyncHandler.removeCallbacks(syncRunnable);
            wifiSyncHandler.removeCallbacksAndMessages(null);
        }
        wifiSyncHandler = new Handler();

        syncRunnable =
                () -> {
                    // From Android O on, starting a background service from the background is
                    // refused, so the service only starts while the app is in the foreground. The
                    // runnable re-posts itself either way, so the next try is 15 minutes later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // only start the sync service while the app is in the foreground
                        if (LaBoxApplication.isAppInForeground(LandingActivity.this)) {
                            AppPrefs.setWifiSyncTime(getApplicationContext(), System.currentTimeMillis() + 900000L);
                            startService(new Intent(getApplicationContext(), NewWiFiService.class));
                            DiagnosticLog.logEvent();
                        } else {
                            DiagnosticLog.logEvent();
                        }
                    } else {
                        AppPrefs.setWifiSyncTime(getApplicationContext(), System.currentTimeMillis() + 900000L);
                        startService(new Intent(getApplicationContext(), NewWiFiService.class));
                    }
                    wifiSyncHandler.postDelayed(syncRunnable, 900000L);
                };

        // A stored time of 0 means no sync has been recorded, so the sync runs at once.
        if (AppPrefs.getWifiSyncTime(getApplicationContext()) == 0L) {
            wifiSyncHandler.post(syncRunnable);
        } else if (System.currentTimeMillis() - AppPrefs.getWifiSyncTime(getApplicationContext())
                >= 900000L) {
            wifiSyncHandler.post(syncRunnable);
        } else {
            long elapsed = System.currentTimeMillis() - AppPrefs.getWifiSyncTime(getApplicationContext());
            // A negative value means the due time is still ahead. For example, if it is due in
            // 600000 ms, the elapsed value is -600000 and the runnable is posted 600000 ms (10
            // minutes) later.
            if (elapsed < 0L) {
                wifiSyncHandler.postDelayed(syncRunnable, 0L - elapsed);
            } else {
                // The remaining case is due but less than 15 minutes late: the preference is reset
                // to 0 and the sync runs now.
                CardNameValidator.putLong(getApplicationContext(), " com.velrato.pref.wifi.synctime", 0L);
                wifiSyncHandler.post(syncRunnable);
            }
        }
    }

    public void bindDrawerClicks() {
        // init the clicks
        expandableListView.setOnItemClickListener(menuController);
    }

    /**
     * Does nothing once the activity is finishing or destroyed, since the drawer and fragment
     * calls below would act on a dead screen.
     */
    public void setupDrawerForSignedIn() {
        if (!isActivityActive()) return;

        setBackPressListener(null);
        // init menu close/open toggle for signed in home activity
        getDrawerToggle().setDrawerIndicatorEnabled(true);
        getDrawerToggle().getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        // unlock the drawer
        getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // clear back pressed stack
        getSupportFragmentManager().popBackStack(null, 1);
        // set nav listener to trigger side menu
        getToolBar()
                .setNavigationOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This listener only opens the drawer; closing is left to the
                                // drawer itself.
                                if (!getDrawerLayout().isDrawerVisible(GravityCompat.START)) {
                                    getDrawerLayout().openDrawer(GravityCompat.START);
                                }
                            }
                        });
        // Brings the indicator icon in line with the drawer's current open or closed state after
        // the changes above.
        getDrawerToggle().syncState();
    }

    /**
     * Builds the drawer groups in a LinkedHashMap so the headers keep insertion order: profile,
     * help, then contact us. The profile group has no children, and help and contact us have two
     * each.
     */
    public void setupDrawerList() {
        String drawerItem0 = getResources().getString(R.string.expandable_list_child_item_search_faq_txt);
        String drawerItem1 =
                getResources().getString(R.string.expandable_list_child_item_watch_tutorials_txt);
        String drawerItem2 = getResources().getString(R.string.expandable_list_child_item_chat_txt);
        String drawerItem3 = getResources().getString(R.string.expandable_list_grp_item_profile_txt);
        String drawerItem4 = getResources().getString(R.string.expandable_list_grp_item_help_txt);
        String drawerItem5 =
                getResources().getString(R.string.expandable_list_grp_item_search_contactus_txt);
        String drawerItem6 = getResources().getString(R.string.expandable_list_grp_item_store_txt);
        String drawerItem7 = getString(R.string.expandable_list_get_txt_app_version) + " " + AppVersion.getVersionName(getApplicationContext());
        ArrayList<String> headerList;

        LinkedHashMap<String, List<String>> childList =
                new LinkedHashMap<String, List<String>>();

        List<String> list1 = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();

        list2.add(drawerItem0);
        list2.add(drawerItem1);

        List<String> list3 = new ArrayList<String>();
        list3.add(drawerItem2);
        list3.add(drawerItem6);

        List<String> list4 = new ArrayList<String>();

        List<String> list5 = new ArrayList<String>();

        // Adding child data
        childList.put(drawerItem3, list1);
        childList.put(drawerItem4, list2);
        childList.put(drawerItem5, list3);

        // The header is inflated with the list as parent only for its layout params (attachToRoot
        // is false). It is added before setAdapter, which older ListView versions require.
        ViewGroup mVgFooter = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.list_group_header, expandableListView, false);
        headerList = new ArrayList<>(childList.keySet());

        final BillExpandableAdapter expandableListAdapter =
                new BillExpandableAdapter(this, expandableListView, headerList, childList, menuController);
        expandableListView.addHeaderView(mVgFooter);
        expandableListView.setAdapter(expandableListAdapter);

        RelativeLayout signUpContainer = findViewById(R.id.rl_id_get_one_now);
        LinearLayout authSigninContainer = findViewById(R.id.ll_sigin_view);
        TextView_VL signOut = findViewById(R.id.txt_signout);
        LinearLayout authSignout = findViewById(R.id.auth_signin_container);

        // drawer footer clicks
        signUpContainer.setOnClickListener(menuController);
        authSigninContainer.setOnClickListener(menuController);
        authSignout.setOnClickListener(menuController);
        signOut.setOnClickListener(menuController);

        LinearLayout signInView = findViewById(R.id.ll_sigin_view);
        // Kept in fields because refreshDrawerAndBadges rewrites the name and account number
        // later.
        signInNameView = findViewById(R.id.txt_sign_name);
        signInUsernameView = findViewById(R.id.txt_signin_username);
        signUpContainer.setOnClickListener(menuController);
        signInView.setOnClickListener(menuController);
        signOut.setOnClickListener(menuController);
        signInNameView.setText(AccountEntitlements.getUserDisplayName(getApplicationContext()));
        // The account number is shown in parentheses, for example "(12345)".
        signInUsernameView.setText("(" + AccountEntitlements.getAccountNumber(getApplicationContext()) + ")");
    }

    /**
     * resetView only changes the local copy, so selectedTab itself is not changed. With resetView
     * true, LoginActivity receives -1.
     */
    public void openLogin(boolean isTimedOut, String message, boolean resetView) {
        showProgress();
        closeDrawer();
        int selectedTab = this.selectedTab;
        if (resetView) {
            selectedTab = -1;
        }
        LoginActivity.launch(getApplicationContext(), selectedTab, isTimedOut, message);
    }

    /**
     * Clears the resume listener so onResume stops driving the Wi-Fi fragment, and ends the
     * session before the app session is reset.
     */
    public void logoutUser() {
        setResumeListener(null);
        closeDrawer();
        showProgress();
        SessionService.endSession(getApplicationContext(), true);
        LaBoxApplication.resetSession(getApplicationContext());
        int selectedMenuId = menuController.selectedMenuId;
        // If a tab other than home is selected (menu id not home and not 0), login later returns
        // to tab 0. For example, logging out from the bill tab passes 0 to LoginActivity.
        if (selectedMenuId != R.id.rl_home_menu && selectedMenuId != 0) {
            selectedTab = 0;
        } else {
            selectedTab = getSelectedTab();
        }
        openLogin(false, "", false);
    }

    public void setupToolbar() {

        // The status bar colour can only be set from Lollipop on. The translucent flag has to be
        // cleared, and the system-bar background flag added, for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Draw the system bar background and clear the translucent status flag
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Set the status bar color
            window.setStatusBarColor(Color.parseColor("#1F1F1F"));
        }

        toolBar = findViewById(R.id.tool_bar);
        // The search button opens the search screen.
        ImageButton search = toolBar.findViewById(R.id.img_action_search);
        // The search button opens SearchActivity as a normal child activity, with no flags.
        search.setOnClickListener(
                view -> {
                    DiagnosticLog.logDebug();
                    Intent searchActivity = new Intent(LandingActivity.this, SearchActivity.class);
                    startActivity(searchActivity);
                });

        // setup toolbar
        setSupportActionBar(toolBar);

        // setup drawer icon
        Drawable drawerIcon = getResources().getDrawable(R.drawable.ic_drawer);
        toolBar.setNavigationIcon(drawerIcon);

        toolBar.setNavigationOnClickListener(
                view -> {
                    // A tap toggles the drawer. The soft keyboard is hidden before opening so it
                    // does not cover the drawer, and the scrim colour is set each time the drawer
                    // opens.
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        // hide soft keyboard
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                        drawerLayout.openDrawer(GravityCompat.START);
                        drawerLayout.setScrimColor(
                                getResources().getColor(R.color.overlay_navigation_bg));
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the connection policy on every creation; onDestroy resets it again.
        ConnectionPolicy.resetPolicy(getApplicationContext());
        // Phones are locked to portrait using the sensor; other devices keep their default
        // orientation.
        if (getResources().getBoolean(R.bool.isSmartPhone)) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // The order is fixed: the menu handler needs the page displayer, and the contact-us
        // handler needs the menu handler.
        bottomNavController = new WebpageDisplayer(this, homeModel);
        menuController = new NavigationMenuHandler(getApplicationContext(), this, bottomNavController);
        pagerController = new ContactUsDialogHandler(getApplicationContext(), this, menuController);

        setContentView(R.layout.activity_landing);
        // locate the main toolbar
        setupToolbar();
        // getSupportActionBar is only non-null after setupToolbar has called setSupportActionBar,
        // so these two steps must stay in this order.
        accountId = getSupportActionBar().getTitle().toString();
        // locate the views and setup drawer list
        bindDrawerViews();
        // setup data-source for drawer-list
        setupDrawerList();
        // bind clicks and init handlers
        bindDrawerClicks();
        // setup menu visibility toggle
        drawerToggle =
                new LandingDrawerToggle(
                        this,
                        this,
                        drawerLayout,
                        toolBar,
                        R.string.drawer_open,
                        R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // This replaces the navigation listener from setupToolbar with one that behaves the same
        // way.
        toolBar.setNavigationOnClickListener(
                view -> {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        // hide soft keyboard
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        drawerLayout.openDrawer(GravityCompat.START);
                        drawerLayout.setScrimColor(
                                getResources().getColor(R.color.overlay_navigation_bg));
                    }
                });
        // The indicator stays off until setupDrawerForSignedIn turns it on.
        drawerToggle.setDrawerIndicatorEnabled(false);
        bindBottomMenu();

        // Shows the initial home content (-1) once every view and listener above is bound.
        menuController.updateFragment(-1, false);

        AnalyticsTracker.trackLaunch(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        // A registered listener takes over back completely; the default handling only runs when
        // there is none.
        if (backPressListener != null) {
            backPressListener.refresh();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first look at each item; every item is reported as handled,
        // whatever the toggle returns.
        if (drawerToggle.onOptionsItemSelected(item)) {
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * syncState runs after the activity's own restore, so the indicator matches a drawer that was
     * restored open.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // sync the toggle state
        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        DiagnosticLog.logEvent();
        // Request 42042 is answered here with a toast on grant, and a denial shows nothing. Other
        // request codes are passed only to JaltaNiaFragment instances among the attached
        // fragments.
        if (requestCode == 42042) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "Permission granted", Toast.LENGTH_LONG).show();
            }
        }
        else {
            // to send back permission response to fragment
            ArrayList<Fragment> fragments = (ArrayList<Fragment>) getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof JaltaNiaFragment) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
        }
    }

    /**
     * Cancels the web request still pending on the page displayer and clears it, hides progress,
     * and stops the Wi-Fi loop. onResume starts the loop again through updateBottomMenuVisibility.
     */
    @Override
    public void onStop() {
        super.onStop();
        DiagnosticLog.logEvent();
        WebpageDisplayer pageDisplayer = bottomNavController;
        if (pageDisplayer.pendingRequest != null) {
            DiagnosticLog.logEvent();
            pageDisplayer.pendingRequest.cancel();
            pageDisplayer.pendingRequest = null;
        }
        progressFrame.setVisibility(View.GONE);
        if (wifiSyncHandler != null) {
            wifiSyncHandler.removeCallbacks(syncRunnable);
            wifiSyncHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resets both redirect states so a later instance does not act on stale redirects, resets the
     * connection policy and stops the Wi-Fi service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DiagnosticLog.logEvent();
        // reset the pending redirect states
        AppPrefs.setLoginRedirectState(getApplicationContext(), -1);
        AppPrefs.setHomeRedirectState(getApplicationContext(), -1);
        ConnectionPolicy.resetPolicy(getApplicationContext());
        stopService(new Intent(getApplicationContext(), NewWiFiService.class));
    }

    /**
     * Unregisters the receiver so broadcasts sent while paused are not handled, then detaches the
     * Wi-Fi status fragment if one is set.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterActionReceiver();
        DiagnosticLog.logEvent();
        if (resumeListener != null) {
            ((WifiStatusFragment) resumeListener).onDetachActivity(this);
        }

    }

    /**
     * When a Wi-Fi status fragment is set and logged in, its first view shows full progress while
     * later views show its own animation. The next sync is then rescheduled unless its due time is
     * still ahead.
     */
    @Override
    public void onResume() {
        super.onResume();
        DiagnosticLog.logEvent();
        if (resumeListener != null) {
            WifiStatusFragment wifiFragment = (WifiStatusFragment) resumeListener;
            if (AppPrefs.isLoggedIn(wifiFragment.getContext())) {
                if (wifiFragment.firstView) {
                    wifiFragment.landingActivity.showProgress();
                } else {
                    wifiFragment.startLoadingAnimation();
                }
                // Due 15 or more minutes ago, or due less than that ago, both mark a sync pending,
                // reset the fragment's retries and reschedule. Only a future due time clears the
                // pending flag without rescheduling here.
                if (System.currentTimeMillis() - AppPrefs.getWifiSyncTime(wifiFragment.context) >= 900000L) {
                    WifiSyncState.pendingSync = true;
                    wifiFragment.retryCount = 0;
                    wifiFragment.landingActivity.scheduleWifiSync();
                } else if (System.currentTimeMillis() - AppPrefs.getWifiSyncTime(wifiFragment.context) < 0L) {
                    WifiSyncState.pendingSync = false;
                } else {
                    WifiSyncState.pendingSync = true;
                    wifiFragment.retryCount = 0;
                    wifiFragment.landingActivity.scheduleWifiSync();
                }
            } else {
                // When logged out, the retries are reset, progress is shown and the sync-time
                // preference is set to 0 before the sync is scheduled.
                wifiFragment.retryCount = 0;
                wifiFragment.landingActivity.showProgress();
                CardNameValidator.putLong(wifiFragment.getContext(), " com.velrato.pref.wifi.synctime", 0L);
                wifiFragment.landingActivity.scheduleWifiSync();
            }
        }

        // Runs on every resume, so the appointment tab and the Wi-Fi loop follow the current
        // entitlements.
        updateBottomMenuVisibility();

        // Registered once per resume cycle and unregistered in onPause. LocalBroadcastManager only
        // delivers broadcasts sent inside this app's process. billoverviewservice_api_failure is
        // in the filter but has no case in the receiver, so it is ignored.
        if (!receiverRegistered) {
            IntentFilter filter = SessionService.buildIntentFilter();

            filter.addAction("api_action_session_renewal_failure");
            filter.addAction("api_action_session_renewal_logout");
            filter.addAction("ewt_api_succcess");
            filter.addAction("ewt_api_failure");
            filter.addAction("api_succcess");
            filter.addAction("api_failure");
            filter.addAction("billoverviewservice_api_success");
            filter.addAction("billoverviewservice_api_failure");
            filter.addAction("billoverviewservice_api_unavailable");
            filter.addAction("AppointmentService_api_succcess");
            filter.addAction("AppointmentService_api_failure");
            filter.addAction("AppointmentService_bl_unavailable");
            filter.addAction("api_email_succcess");
            filter.addAction("api_email_failure");
            filter.addAction("action_bill_pay_refresh");
            filter.addAction("refresh_wifi");

            LocalBroadcastManager.getInstance(getApplicationContext())
                    .registerReceiver(actionReceiver, filter);
            receiverRegistered = true;
        }

        // Priority order: a pending login redirect, then a home redirect, then the
        // bill-unavailable state on tab 0, and otherwise bill-error and appointment checks.
        if (AppPrefs.isLoggedIn(getApplicationContext())) {
            refreshDrawerAndBadges();

            // capture and reset the selected tab page if any
            int selectedPagerPosition = AppPrefs.getLoginRedirectState(getApplicationContext());
            int selectedHomePagerPosition =
                    CardNameValidator.getInt(
                            getApplicationContext(), " com.velrato.pref.home.redirect.state", -1);

            if (selectedPagerPosition >= 0) {
                final String logMessage = "selectedPagerPosition " + selectedPagerPosition;
                // A redirect to any tab other than 0 while a new bill exists goes home instead.
                // For example, redirect 2 with a new bill sets tab 0, shows the home fragment and
                // clears the redirect.
                if (selectedPagerPosition != 0 && AccountEntitlements.hasNewBill(getApplicationContext())) {
                    setSelectedTab(0);
                    menuController.updateFragment(-1, false);
                    AppPrefs.setLoginRedirectState(getApplicationContext(), -1);
                } else if (selectedPagerPosition == 0
                        && CardNameValidator.getBoolean(
                        getApplicationContext(), "com.velrato.pref.bill.api.unavailable", false)) {
                    // Passing true keeps the login redirect state in place.
                    handleBillUnavailable(true);
                } else {
                    // Any other redirect position opens that tab and then clears the state, so it
                    // is followed only once.
                    menuController.updateFragment(selectedPagerPosition, false);
                    AppPrefs.setLoginRedirectState(getApplicationContext(), -1);
                }
            } else if (selectedHomePagerPosition >= 0) {
                final String logMessage = "selectedHomePagerPosition " + selectedHomePagerPosition;
                // The home redirect is followed once and then cleared.
                menuController.updateFragment(selectedHomePagerPosition, false);
                AppPrefs.setHomeRedirectState(getApplicationContext(), -1);
            } else if (this.getSelectedTab() == 0
                    && CardNameValidator.getBoolean(
                    getApplicationContext(), "com.velrato.pref.bill.api.unavailable", false)) {
                handleBillUnavailable(true);
            } else {
                // A bill error page is shown only for active billing with a bill or account issue.
                if (AppPrefs.isBillingActive(getApplicationContext())) {
                    if (AccountEntitlements.hasBillIssue(getApplicationContext())
                            || AccountEntitlements.hasAccountIssue(getApplicationContext())) {
                        showError(AccountEntitlements.getBillErrorMessage(getApplicationContext()));
                    }
                }
                // request appointments when pending and the app is in the foreground
                if (AccountEntitlements.hasPendingAppointment(getApplicationContext()))
                    if (LaBoxApplication.isAppInForeground(LandingActivity.this)) {
                        AppointmentService.startAppointmentRequest(
                                getApplicationContext(),
                                AccountEntitlements.getAccountNumber(getApplicationContext()),
                                AccountEntitlements.getAccountList(getApplicationContext()));

                    }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDialogPositive(DialogFragment dialog, int requestCode) {
        if (requestCode == 111) {
            finish();
        } else if (requestCode == 112
                || requestCode == 113) {
            try {
                String playStoreUrl =
                        ConfigHelper.getUrlOrDefault(
                                this,
                                ConfigHelper.UrlKey.URL_APP_UPGRADE_PLAYSTORE_URL,
                                "market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
                startActivity(intent);
            } catch (Exception ex) {
                String errorMessage = "Error when Opening upgrade URL: " + ex.getMessage();
                DiagnosticLog.logError();
                finish();
            }
        }
        dialog.dismiss();
    }

    @Override
    public void onDialogNegative(DialogFragment dialog, int requestCode) {
        // The dialog is dismissed first. Code 112 finishes; code 113 opens a fresh landing screen
        // through openLanding, then finishes this one.
        dialog.dismiss();
        if (requestCode == 112) {
            finish();
        } else if (requestCode == 113) {
            openLanding(getApplicationContext());
            finish();
        }
    }

    @Override
    public void onDialogNeutral(DialogFragment dialog, int requestCode) {
    }

    @Override
    public void onDialogCancel(DialogFragment dialog) {
    }

    @Override
    public boolean refreshContent() {
        // Like the other forwarders below, this only acts when BillFragment is the current
        // content, and it reports success regardless.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_content_view);
        if (currentFragment instanceof BillFragment) {
            BillFragment masterView = (BillFragment) currentFragment;
            masterView.refreshContent();
        }
        return true;
    }

    @Override
    public boolean resetContent() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_content_view);
        if (currentFragment instanceof BillFragment) {
            BillFragment masterView = (BillFragment) currentFragment;
            masterView.resetContent();
        }
        return true;
    }

    @Override
    public CompatButtonListener getSession() {
        return pagerController;
    }

    @Override
    public boolean isEnabled() {
        // The bill fragment's own answer is returned when it is showing; otherwise the answer is
        // true.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_content_view);
        if (currentFragment instanceof BillFragment) {
            BillFragment masterView = (BillFragment) currentFragment;
            return masterView.isEnabled();
        }
        return true;
    }

    /**
     * Only acts when the bill screen is showing. It selects tab index 3 and shows AutoPayFragment,
     * titled "AutoPay" or "EzPay" depending on configuration.
     */
    public void openBillPaymentTab() {
        Fragment billFragment = getSupportFragmentManager().findFragmentById(R.id.fl_content_view);
        if (billFragment instanceof BillFragment) {
            BillFragment fragment = (BillFragment) billFragment;
            // switch to the AutoPay tab.
            fragment.tabHost.setCurrentTab(3);
            String title = ConfigHelper.usesAutoPayName(fragment.appContext) ? "AutoPay" : "EzPay";
            fragment.showTab(R.id.mybilltab4, new AutoPayFragment(), title, true);
        }
    }

    public void signOutUser(boolean isTimeout) {
        final String logMessage = "signOutUser" + isTimeout;
        DiagnosticLog.logEvent();
        closeDrawer();
        showProgress();
        SessionService.endSession(getApplicationContext(), isTimeout);
        LaBoxApplication.resetSession(getApplicationContext());
        // A timeout sends the user to login with tab -1; an explicit sign-out relaunches the app
        // from SplashActivity instead.
        if (isTimeout) {
            selectedTab = -1;
            openLogin(false, "", false);
        } else {
            SplashActivity.relaunch(getApplicationContext());
        }
    }

    /**
     * Only closes when the start drawer is open; otherwise nothing happens.
     */
    public void closeDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Guarded by receiverRegistered, so a second call does nothing and onPause and the logout
     * broadcast can both call it.
     */
    private void unregisterActionReceiver() {
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }
    }

    public void setResumeListener(TestListener listener) {
        resumeListener = listener;
    }

    public void setBackPressListener(Refreshable listener) {
        backPressListener = listener;
    }

    /**
     * Page 64 is shown only when the bill tab is selected. Without a dialog, the login redirect is
     * cleared, and the bill-unavailable flag is always cleared.
     */
    public final void handleBillUnavailable(boolean showDialog) {
        DiagnosticLog.logEvent();
        if (getMenuController().selectedMenuId == R.id.rl_bill_menu) {
            pagerController.showPage(64, "");
        }
        if (!showDialog) {
            AppPrefs.setLoginRedirectState(getApplicationContext(), -1);
        }
        AppPrefs.setBillApiUnavailable(getApplicationContext(), false);
    }

    /**
     * All four static starters are aliases of openLanding and use the same intent flags.
     */
    public static void launch(Context context) {
        openLanding(context);
    }

    public static void start(Context context) {
        openLanding(context);
    }

    public static void openHome(Context context) {
        openLanding(context);
    }

    public static void startLanding(Context context) {
        openLanding(context);
    }

    /** The bill-pay idle refresh is held while a payment is in progress. */
    public void startPaymentFlow() {
        pauseIdleTimer();
    }

    /**
     * Pairs with startPaymentFlow: the idle timer paused when the payment began is resumed.
     */
    public void endPaymentFlow() {
        resumeIdleTimer();
    }

    /** The bill overview is showing: the idle refresh waits out what is left of the idle timeout. */
    public void onBillOverviewResumed() {
        startIdleTimer(false);
    }

    /** The paperless request started from a dialog has answered: the idle refresh goes on. */
    public void onPaperlessResponse() {
        resumeIdleTimer();
    }

    /**
     * Hides progress and, with a session, redraws the drawer footer and badges.
     */
    public void updatePaperlessStatus() {
        hideProgress();
        if (AppPrefs.isLoggedIn(getApplicationContext())) {
            refreshDrawerAndBadges();
        }
    }

    /** Without a linked bill account there is nothing to load: the progress goes. */
    public void setAccountLinked(boolean linked) {
        if (!linked) {
            hideProgress();
        }
    }

    /**
     * Shows the fragment over the current content, which is hidden (not removed) and paused until
     * back brings it forward again and resumes it, with a back stack entry. The Wi-Fi pages rely
     * on this: the pages below stay in getFragments, and the status page sends its updates to the
     * pages on top only while it is not visible.
     */
    public void pushContent(Fragment fragment) {
        // When the frame is empty there is nothing to hide, so the fragment is only added. Capping
        // the current fragment at STARTED pauses it, and popping the back-stack entry reverses
        // both the hide and the cap.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_content_view);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
            transaction.setMaxLifecycle(current, Lifecycle.State.STARTED);
        }
        transaction.add(R.id.fl_content_view, fragment);
        transaction.addToBackStack(null);
        // A plain commit throws if this runs after the activity's state has been saved.
        transaction.commit();
    }

    /**
     * Same as setBackPressListener: the given listener takes over the back key.
     */
    public void setRefreshable(Refreshable listener) {
        setBackPressListener(listener);
    }

    /**
     * True only while the activity is neither finishing nor destroyed; setupDrawerForSignedIn uses
     * it to skip work on a closing screen.
     */
    public boolean isActivityActive() {
        return !isFinishing() && !isDestroyed();
    }

    /** The bottom menu: its tabs are enabled, disabled and restored through the menu controller. */
    public NavigationMenuHandler getMenu() {
        return menuController;
    }

    public ViewGroup getBottomLayout() {
        // Looked up on each call, unlike bottomToolBar, which is cached in bindBottomMenu.
        return findViewById(R.id.bottom_menu);
    }

    public ViewGroup getBottomTabShadowLayout() {
        return bottomToolBar;
    }

    /**
     * Opens the login screen through openLogin, with the same arguments.
     */
    public void refreshLanding(boolean isTimedOut, String message, boolean resetView) {
        openLogin(isTimedOut, message, resetView);
    }
}

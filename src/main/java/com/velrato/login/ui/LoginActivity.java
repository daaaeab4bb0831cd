/*
 * Runs the sign-in screen: it reads redirect, keep-user and message extras from its launch intent,
 * validates the username and password fields, and hands credentials to SessionService.
 * SessionService and BillOverviewService report back through local broadcasts that sessionReceiver
 * handles; it either shows an error, locks the inputs, or closes the screen. The receiver is
 * registered in onResume and unregistered in onPause or closeActivity, with receiverRegistered as
 * the guard. A failed-attempt count from AppPrefs drives escalating messages and, at seven, a
 * timed lockout that onResume checks against a configurable duration. Help links in three text
 * views are built from marker-delimited strings and open in a custom tab or WebActivity.
 */
package com.velrato.login.ui;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.common.activities.BaseActivity;
import com.velrato.common.activities.LandingActivity;
import com.velrato.common.utils.DialogHandler;
import com.velrato.login.request.service.SessionService;
import com.velrato.login.splash.SplashActivity;
import com.velrato.login.tos.WebActivity;
import com.velrato.mybill.request.service.BillOverviewService;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.EditText_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.core.analytics.AnalyticsTracker;
import app.customtabs.CustomTabsLauncher;
import app.customtabs.CustomTabsPackageFinder;
import app.prefs.store.AppPrefs;
import app.dialog.ButtonedDialogBuilder;
import app.logging.AppVersion;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.common.util.prefs.CardNameValidator;

import java.util.concurrent.TimeUnit;

/**
 * Activity required to render the login screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {

    /**
     * Used as the fragment tag for the dialogs this screen shows.
     */
    public static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Tracks whether sessionReceiver is currently registered, so that register and unregister
     * calls can be repeated without error.
     */
    public boolean receiverRegistered;
    public FrameLayout progressFrame;
    public Button_VL signInButton;
    public Button_VL cancelButton;
    public TextView_VL forgotPasswordView;
    public TextView_VL termsOfUseView;
    public TextView_VL createIdView;
    public TextView_VL reloginView;
    public TextView_VL errorView;
    public EditText_VL usernameField;
    public EditText_VL passwordField;
    /**
     * Created on the thread that builds the activity; it is used only to hide the progress overlay
     * after a delay in openLinkPage.
     */
    public Handler handler = new Handler();

    /**
     * Filled from the launch intent in onCreate; attemptLogin may overwrite redirectTo with -1 and
     * clear showUserId before they are passed to SessionService.
     */
    public int redirectTo;
    public boolean showUserId;
    public String userMessage;

    /**
     * Holds the custom tab launcher between loadUrl and onStop, or the loadUrl error path, which
     * disposes it and sets it back to null.
     */
    public CustomTabsLauncher urlLoader;

    /**
     * Receives both the session actions from SessionService's filter and the three bill overview
     * actions added in registerSessionReceiver. Actions are matched without regard to case, and a
     * null action is ignored.
     */
    public BroadcastReceiver sessionReceiver = new BroadcastReceiver() {

        /**
         * Handler for login related broadcast messages.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String serverMessage = intent.getStringExtra("server_message");

            String receiverMessage = "Session Receiver -- "
                    + action;
            DiagnosticLog.logEvent();

            if (action != null) {
                if (action.equalsIgnoreCase("SessionServiceLOGIN_SUCCESS")) {
                    // After a successful login with no kept user ID and either entitlement, the
                    // screen stays open with the overlay showing, and one of the
                    // billoverviewservice actions below closes it. Otherwise it closes at once.
                    if (!showUserId
                            && (AccountEntitlements.hasOnlineBilling(getApplicationContext())
                            || AccountEntitlements
                            .hasWifiService(getApplicationContext()))) {
                        // wait for the bill overview result before closing
                    } else {
                        closeActivity();
                    }
                } else if (action.equalsIgnoreCase("SessionServiceLOGIN_BAD_CREDENTIAL")) {
                    // Passes the stored failure count to handleFailureAttempt, which picks a
                    // message and may lock the inputs.
                    handleFailureAttempt(AppPrefs.getAppLockCount(getApplicationContext()));
                    progressFrame.setVisibility(View.GONE);
                } else if (action
                        .equalsIgnoreCase("SessionServiceLOGIN_COMMERCIAL_CUSTOMER")) {
                    // Shows the server's text in an OK dialog under a non-residential customer
                    // title, rather than in the inline error view.
                    DialogHandler.showButtonDialog(getFragmentManager(), TAG, getResources()
                            .getString(R.string.gen_error_title_non_res_customer), serverMessage,
                            new int[]{R.string.dlg_btn_txt_ok});
                    progressFrame.setVisibility(View.GONE);
                } else if (action.equalsIgnoreCase("SessionServiceGENERAL_FAILED")
                        || action.equalsIgnoreCase("SessionServiceLOGIN_FAILED")) {
                    // A general or login failure logs the session out and clears the password
                    // field.
                    showLoginFailure(serverMessage);
                    progressFrame.setVisibility(View.GONE);
                } else if (action.equalsIgnoreCase("billoverviewservice_api_success")) {
                    progressFrame.setVisibility(View.GONE);
                    closeActivity();
                } else if (action.equalsIgnoreCase("billoverviewservice_api_failure")) {
                    progressFrame.setVisibility(View.GONE);
                    closeActivity();
                } else if (action.equalsIgnoreCase("billoverviewservice_api_unavailable")) {
                    progressFrame.setVisibility(View.GONE);
                    // An unavailable bill service is recorded in AppPrefs before the screen
                    // finishes.
                    exitOnServiceUnavailable();
                }
            }
        }
    };
    /**
     * Request IDs that the dialog callbacks at the end of the class compare against to choose
     * between finishing and opening the app store.
     */
    public int REQUEST_EXIT = 111;
    public int REQUEST_UPGRADE = 112;
    public int REQUEST_LANDING = 113;

    /**
     * Registers session receiver to handle relevant broadcasts.
     */
    private void registerSessionReceiver() {
        // onResume can call this twice in one pass, so the flag turns the second call into a no-op
        // instead of a duplicate registration.
        if (!receiverRegistered) {
            IntentFilter intentFilter = SessionService.buildIntentFilter();
            intentFilter.addAction("billoverviewservice_api_success");
            intentFilter.addAction("billoverviewservice_api_failure");
            intentFilter.addAction("billoverviewservice_api_unavailable");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                    sessionReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Unregisters session receiver.
     */
    private void unregisterSessionReceiver() {
        // Broadcasts sent while the receiver is unregistered, for example while paused, do not
        // reach this screen.
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                    sessionReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * this is to reset the error state. Set the fields back to origin state.
     */
    public static void resetErrorState(final LoginActivity loginActivity) {
        // Called from both text watchers on every edit, so typing hides any shown error.
        loginActivity.clearErrors();
    }

    /**
     * Binds the views and wires the listeners. It reads showUserId and userMessage, so onCreate
     * must set them from the intent before calling it, and initLinkSpans depends on the link views
     * bound here.
     */
    public void initViews() {
        progressFrame = (FrameLayout) findViewById(R.id.progress_frame);
        signInButton = (Button_VL) findViewById(R.id.btn_signin);
        cancelButton = (Button_VL) findViewById(R.id.btn_cancel);
        termsOfUseView = (TextView_VL) findViewById(R.id.txt_terms_of_use);
        forgotPasswordView = (TextView_VL) findViewById(R.id.opt_pwd_txt_link);
        createIdView = (TextView_VL) findViewById(R.id.opt_create_id_txt_link);
        reloginView = (TextView_VL) findViewById(R.id.txt_relogin);
        usernameField = (EditText_VL) findViewById(R.id.edt_username);
        passwordField = (EditText_VL) findViewById(R.id.edt_password);
        errorView = (TextView_VL) findViewById(R.id.txt_signin_error);

        signInButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // for sign on, if the userId exists then be sure to set the viewfield
        // with it so that session handling
        // logic doesn't actually reset
        if (showUserId && !TextUtils.isEmpty(AppPrefs.getUsername(getApplicationContext()))) {
            // Prefills the field only when the caller asked to keep the user ID and a stored
            // username exists.
            usernameField.setText(AppPrefs.getUsername(getApplicationContext()));
        }
        // check message value
        if (!TextUtils.isEmpty(userMessage)) {
            // The launch message is shown above the form only when it is non-empty.
            reloginView.setText(userMessage);
            reloginView.setVisibility(View.VISIBLE);
        }
        usernameField.setOnKeyListener(this);
        passwordField.setOnKeyListener(this);
        // Only onTextChanged does anything; the other two callbacks are empty because the
        // interface requires them.
        usernameField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                resetErrorState(LoginActivity.this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                resetErrorState(LoginActivity.this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Exits activity on service failure.
     */
    public void exitOnServiceUnavailable() {
        // The flag is stored before finish, so code running after this screen closes can read it.
        AppPrefs.setBillApiUnavailable(getApplicationContext(), true);
        finish();
    }

    /**
     * Closes activity.
     */
    public void closeActivity() {
        DiagnosticLog.logEvent();
        // Unregistering first means no later login or bill broadcast reaches this finishing
        // activity.
        unregisterSessionReceiver();
        finish();
    }

    /**
     * Opens the given link, in a custom tab when a browser supports it.
     */
    public final void openLinkPage(final String linkUrl, final String linkTitleEngAn) {
        // A null or empty URL does nothing at all, not even analytics tracking.
        if (!TextUtils.isEmpty(linkUrl)) {
            progressFrame.setVisibility(View.VISIBLE);
            // The overlay is hidden after 4000 ms whether or not the link opened, so it cannot
            // stay on screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressFrame.setVisibility(View.GONE);
                }
            }, 4000L);
            // if no internet connection
            if (!AppVersion.hasConnection(getApplicationContext())) {
                // With no connection, only an OK dialog with the no-connection title is shown, and
                // nothing is opened.
                FragmentManager fragmentManager = getFragmentManager();
                ButtonedDialogBuilder dialogBuilder = new ButtonedDialogBuilder<>(fragmentManager);
                dialogBuilder.labels = new int[]{R.string.btn_text_ok};
                dialogBuilder.title = getString(R.string.gen_error_no_connection);
                getApplicationContext();
                dialogBuilder.build(TAG);
            } else {
                AppVersion.refresh();
                // When a custom-tab-capable browser package is found, the link goes to loadUrl;
                // otherwise it goes straight to WebActivity.
                if (CustomTabsPackageFinder.getInstance()
                        .findBrowserPackage(getApplicationContext()) != null) {
                    DiagnosticLog.logEvent();
                    loadUrl(linkUrl);
                } else {
                    DiagnosticLog.logEvent();
                    openWebActivity(linkUrl);
                }
            }

            // Reached on both the offline and online paths, so every non-empty link tap is
            // tracked.
            AnalyticsTracker.trackExitLink(getApplicationContext(),
                    "Login",
                    "Login",
                    "Login",
                    linkTitleEngAn);
        }
    }

    /**
     * Shows the overlay, which stays until a broadcast handler or onStop hides it.
     */
    public final void attemptLogin(final String username, final String password) {
        progressFrame.setVisibility(View.VISIBLE);
        // validate if user log out from app and login again with a
        // diff user
        if (showUserId
                && !AppPrefs.getUsername(getApplicationContext()).equalsIgnoreCase(username)) {
            // Typing a different username than the stored one (compared without case) drops
            // keep-user mode for this attempt. For example, with "Alice" stored and "bob" typed,
            // showUserId becomes false and redirectTo is kept.
            DiagnosticLog.logEvent();
            showUserId = false;
        }
        // keeping the stored user id clears the redirect target
        if (showUserId) {
            // When the stored user is still in use, the redirect target from the intent is
            // replaced with -1.
            redirectTo = -1;
        }
        // The empty string is passed in the fourth position; the result arrives later through
        // sessionReceiver.
        SessionService.startLogin(getApplicationContext(), username, password, "", redirectTo,
                showUserId);
    }

    public void openWebActivity(final String linkUrl) {
        WebActivity.Companion.launch(getApplicationContext(), linkUrl,
                getString(R.string.title_web_view), "");
    }

    public void showLoginFailure(final String serverMessage) {
        // Logs the session out before the message is shown, so a failed attempt leaves no session
        // behind.
        SessionService.logout(getApplicationContext(), true);

        String message = serverMessage;
        if (TextUtils.isEmpty(serverMessage)) {
            message = getResources().getString(R.string.gen_login_failure);

        }
        // Only the password is cleared; the username stays for the next try.
        passwordField.setText("");
        showErrorMessage(message);
    }

    /**
     * Loads the URL in a custom tab, falling back to the web activity.
     */
    public void loadUrl(final String url) {
        try {
            String loadMessage = "URL to load :"
                    + url
                    + ", "
                    + getApplicationContext().getPackageName();
            DiagnosticLog.logEvent();
            // A new launcher is made for each load. Any exception from creating or launching it
            // takes the catch path, which disposes it and falls back to WebActivity with the same
            // URL.
            urlLoader = new CustomTabsLauncher();
            urlLoader.launch(this, Uri.parse(url));
        } catch (final Exception ex) {
            ex.getMessage();
            DiagnosticLog.logWarning();
            if (urlLoader != null) {
                DiagnosticLog.logEvent();
                urlLoader.dispose();
                urlLoader = null;
            }
            openWebActivity(url);
        }
    }

    public final void showErrorMessage(String errorMesssage) {
        errorView.setText(errorMesssage);
        errorView.setVisibility(View.VISIBLE);
        // Puts error icons at the end of both fields; clearErrors and the button handlers remove
        // them by passing zeros.
        usernameField.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.signin_error_user_bg, 0);
        passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.signin_error_pass_bg, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Session data is cleared after the default back handling has started finishing the
        // activity.
        SessionService.clearSessionData(getApplicationContext());
    }

    /**
     * Handles the sign in and cancel buttons.
     */
    @Override
    public void onClick(View vChild) {
        String clickMessage = "On Click " + vChild.getId();
        DiagnosticLog.logEvent();
        // Buttons are told apart by comparing view IDs with the bound buttons' IDs.
        if (vChild.getId() == signInButton.getId()) {
            usernameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            final String username = usernameField.getText().toString();
            final String password = passwordField.getText().toString();
            // verify that the username and password fields are not empty
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                // Both fields must be non-empty; otherwise a single empty-field message is shown
                // and no request is made.
                attemptLogin(username, password);
            } else {
                showErrorMessage(getResources().getString(
                        R.string.txt_signin_error_empty_username));
            }
        } else if (vChild.getId() == cancelButton.getId()) {
            usernameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // With a kept user ID, only the login state is cleared; otherwise a full logout is
            // done.
            if (showUserId) {
                SessionService.clearLoginState(getApplicationContext());
            } else {
                SessionService.logout(getApplicationContext(), true);
            }
            // The redirect target is saved before restarting from the splash screen, so the
            // restarted flow can read it.
            AppPrefs.setLoginRedirectState(getApplicationContext(), redirectTo);
            finish();
            // Runs after finish, using the application context, so the splash screen starts even
            // though this activity is closing.
            SplashActivity.relaunch(getApplicationContext());
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to sensor portrait before the layout is set; other devices keep their
        // default orientation.
        if (getResources().getBoolean(
                R.bool.isSmartPhone)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(R.layout.activity_login);
        // get data
        Intent intent = getIntent();
        // Missing extras default to redirect 0, keep-user false and a null message.
        redirectTo = intent.getIntExtra("ExtraRedirectTo", 0);
        showUserId = intent.getBooleanExtra("ExtraShowUserID", false);
        userMessage = intent.getStringExtra("ExtraUserMessage");

        String redirectMessage = "login and redirect to " + redirectTo;
        DiagnosticLog.logEvent();
        // initViews must run before initLinkSpans, which sets text on views that initViews binds.
        initViews();
        initLinkSpans();
        AnalyticsTracker.trackScreen(getApplicationContext(),
                "Login", "Login");
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the release of Enter is handled, so one key press produces one action.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            final String username = usernameField.getText().toString();
            final String password = passwordField.getText().toString();
            // verify that the username and password fields are not empty
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                // Enter in the username field only moves focus to the password field; login starts
                // from the password field.
                if (usernameField.hasFocus()) {
                    // focus on password field
                    passwordField.requestFocus();
                } else {
                    usernameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    final InputMethodManager imm = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    attemptLogin(username, password);
                }
            } else {
                // the error is not shown for keys from the username field
                if (view.getId() != R.id.edt_username) {
                    // An empty-field Enter from the username field is ignored silently; from any
                    // other field it shows the empty-field error.
                    showErrorMessage(getResources().getString(
                            R.string.txt_signin_error_empty_username));
                }
            }
        }
        // Returns false in every case, so the key event still reaches the field's default
        // handling.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        DiagnosticLog.logEvent();
        // Pairs with the registration in onResume, so broadcasts are handled only while the screen
        // is in the foreground.
        unregisterSessionReceiver();

    }

    @Override
    public void onResume() {
        super.onResume();
        long timeInterval;
        DiagnosticLog.logEvent();
        boolean lockoutReset = false;
        // Registered before the lockout and session checks, so a bill overview started below can
        // report back.
        registerSessionReceiver();
        // check for timeout from previous lock attempt
        if (AppPrefs.getAppLockTimestamp(getApplicationContext()) != 0) {
            // A stored lock timestamp of 0 means no lockout. The lockout length comes from config,
            // defaulting to 900000 ms (15 minutes). Once that much time has passed since the lock,
            // the screen unlocks.
            if ((System.currentTimeMillis() - AppPrefs
                    .getAppLockTimestamp(getApplicationContext())) >= Long
                    .valueOf(ConfigHelper.getConfigLong(getApplicationContext(),
                            ConfigHelper.ConfigKey.CC_LOGIN_APP_LOCKOUT,
                            900000))) {
                // The lock timestamp and count keys are passed to CardNameValidator.clearValue
                // with zero values, and the inputs and errors are reset.
                CardNameValidator.clearValue(getApplicationContext(),
                        " com.velrato.pref.login.applock.timestamp", 0L);
                CardNameValidator.clearValue(getApplicationContext(),
                        " com.velrato.pref.login.applock.count", 0);
                // Marks that this resume ended a lockout, which stops the signed-in bill overview
                // fetch below from running in the same pass.
                lockoutReset = true;
                setInputsEnabled(true);
                clearErrors();
            } else {
                // Still locked: the inputs stay disabled, and the message is rebuilt because
                // recreating the activity loses the earlier one.
                setInputsEnabled(false);
                // set error message since it was overridden by Activity Lifecycle
                timeInterval = Long.valueOf(
                        ConfigHelper.getConfigLong(getApplicationContext(),
                                ConfigHelper.ConfigKey.CC_LOGIN_APP_LOCKOUT,
                                900000))
                        - (System.currentTimeMillis() - AppPrefs
                        .getAppLockTimestamp(getApplicationContext()));
                // toMinutes truncates the remaining time. For example, with a 900000 ms lockout
                // and 200000 ms elapsed, 700000 ms remain, giving 11 minutes.
                timeInterval = Math.round((TimeUnit.MILLISECONDS.toMinutes(timeInterval)));
                String retryText;
                // Under one minute left truncates to 0, so the seventh-attempt lock text is shown
                // instead of a minute count.
                if (timeInterval == 0) {
                    retryText = getResources().getString(
                            R.string.txt_signin_error_attempt_7);
                } else {
                    retryText = getResources()
                            .getString(R.string.txt_signin_failed_attempt)
                            + " "
                            + timeInterval
                            + getResources().getString(R.string.txt_mins);
                }
                showErrorMessage(retryText);
            }
        }
        // if already signed in, fetch the bill overview before closing
        if (!lockoutReset && AppPrefs.isLoggedIn(getApplicationContext())
                && !showUserId && AccountEntitlements.isBillOverviewEnabled(getApplicationContext())) {
            // Already signed in with bill overview enabled and no kept user ID: the overview is
            // fetched, and its success, failure or unavailable broadcast closes this screen.
            progressFrame.setVisibility(View.VISIBLE);
            BillOverviewService.startBillOverview(getApplicationContext(), AccountEntitlements
                    .getBillAccountId(getApplicationContext()), AccountEntitlements
                    .getAccountNumbers(getApplicationContext()), false);
            // The receiver is already registered at the top of onResume, so this call does
            // nothing.
            registerSessionReceiver();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        DiagnosticLog.logEvent();
        // The overlay is hidden when leaving the screen, so a pending login or link does not leave
        // it showing on return.
        progressFrame.setVisibility(View.GONE);
        // release the custom tab loader
        if (urlLoader != null) {
            DiagnosticLog.logEvent();
            urlLoader.dispose();
            urlLoader = null;
        }
    }

    /**
     * Clears all input errors and resets fields
     */
    public final void clearErrors() {
        // Does nothing unless an error is showing, so the text watchers cost little while the user
        // types normally.
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
            usernameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Besides removing the icons, both fields get the standard sign-in background color
            // again.
            usernameField.setBackgroundColor(getResources()
                    .getColor(R.color.edtxt_signin_bg_color));
            passwordField.setBackgroundColor(getResources()
                    .getColor(R.color.edtxt_signin_bg_color));
        }
    }

    /**
     * Turns the marker-delimited text in three string resources into tappable links. Each link
     * reads its URL from ConfigHelper, with an empty default, when tapped and passes it to
     * openLink.
     */
    public void initLinkSpans() {

        // setSpan and delete can throw IndexOutOfBoundsException on bad indexes. In that case the
        // error is logged and none of the three views get their text.
        try {
            SpannableStringBuilder sBuilder = SpannableStringBuilder
                    .valueOf(getString(R.string.signin_my_PWD_link));
            SpannableStringBuilder sCreateIdBuilder = SpannableStringBuilder
                    .valueOf(getString(R.string.signin_create_id_link));
            SpannableStringBuilder sTosUrlBuilder = SpannableStringBuilder
                    .valueOf(getString(R.string.txt_terms_use));

            ClickableSpan onClickListenerPW = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    openLink(LoginActivity.this,
                            ConfigHelper.getUrl(getApplicationContext(),
                                    ConfigHelper.UrlKey.URL_FORGOT_PASSWORD, ""),
                            getString(R.string.expandable_password));
                }
            };

            ClickableSpan onClickListenerUserId = new ClickableSpan() {

                @Override
                public void onClick(View v) {
                    openLink(LoginActivity.this,
                            ConfigHelper.getUrl(getApplicationContext(),
                                    ConfigHelper.UrlKey.URL_FORGOT_USER_ID, ""),
                            getString(R.string.expandable_ID));
                }
            };

            ClickableSpan onClickCreateUserId = new ClickableSpan() {

                @Override
                public void onClick(View v) {
                    openLink(LoginActivity.this,
                            ConfigHelper.getUrl(getApplicationContext(),
                                    ConfigHelper.UrlKey.URL_GET_NEW_ID, ""),
                            getString(R.string.expandable_signin));
                }
            };

            ClickableSpan OnClickTos = new ClickableSpan() {

                @Override
                public void onClick(View v) {
                    openLink(LoginActivity.this, ConfigHelper.getUrl(getApplicationContext(),
                            ConfigHelper.UrlKey.URL_TERMS_OF_USE, ""),
                            getString(R.string.expandable_termsofuse));
                }
            };
            ClickableSpan onClickMottoPrivacy = new ClickableSpan() {

                @Override
                public void onClick(View v) {
                    openLink(LoginActivity.this, ConfigHelper.getUrl(getApplicationContext(),
                            ConfigHelper.UrlKey.URL_PRIVACY_NOTICE, ""),
                            getString(R.string.expandable_privacy));
                }
            };

            // INSERT_LINK is a prefix of INSERT_LINK_PW, and indexOf matches whichever occurs
            // first. The user ID link therefore takes the first pair of INSERT_LINK-starting
            // markers in the string, so the order of these two calls matters.
            applyClickableSpan(sBuilder, onClickListenerUserId,
                    "INSERT_LINK");
            // The second call runs on text the first call has already changed; the first call's
            // span moves with its text when markers are deleted.
            applyClickableSpan(sBuilder, onClickListenerPW,
                    "INSERT_LINK_PW");
            applyClickableSpan(sCreateIdBuilder, onClickCreateUserId,
                    "INSERT_LINK");
            // The terms text carries two separate marker pairs, one for terms of use and one for
            // the privacy notice.
            applyClickableSpan(sTosUrlBuilder, OnClickTos,
                    "INSERT_LINK_TS");
            applyClickableSpan(sTosUrlBuilder, onClickMottoPrivacy,
                    "INSERT_LINK_MP");

            // Text is set only after every marker has been replaced, so no raw marker is shown.
            forgotPasswordView.setText(sBuilder);
            createIdView.setText(sCreateIdBuilder);
            termsOfUseView.setText(sTosUrlBuilder);
            // Without LinkMovementMethod, taps would not reach the ClickableSpans.
            forgotPasswordView.setMovementMethod(LinkMovementMethod.getInstance());
            createIdView.setMovementMethod(LinkMovementMethod.getInstance());
            termsOfUseView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight stops the tapped link from being tinted.
            forgotPasswordView.setHighlightColor(Color.TRANSPARENT);
            createIdView.setHighlightColor(Color.TRANSPARENT);
            termsOfUseView.setHighlightColor(Color.TRANSPARENT);

        } catch (IndexOutOfBoundsException ex) {
            ex.getMessage();
            DiagnosticLog.logError();
        }

    }

    /**
     * Method to load a URL
     *
     * @param linkTypeEngAn link type for analytics tracking
     */
    public static void openLink(LoginActivity activity, final String linkUrl,
                                final String linkTypeEngAn) {
        // Static wrapper that the span callbacks use to reach openLinkPage on the given activity.
        activity.openLinkPage(linkUrl, linkTypeEngAn);
    }

    /**
     * keepDetail becomes ExtraShowUserID and message becomes ExtraUserMessage, which onCreate
     * reads back.
     */
    public static void launch(Context context, final int redirection, final boolean keepDetail,
                              final String message) {
        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context such as the application context start
        // this screen. CLEAR_TOP and SINGLE_TOP reuse an instance already at the top instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("ExtraRedirectTo", redirection);
        intent.putExtra("ExtraShowUserID", keepDetail);
        intent.putExtra("ExtraUserMessage", message);
        context.startActivity(intent);
    }

    /**
     * Maps the stored failure count to a message: 1 to 4 show the generic error, 5 and 6 a
     * warning, and 7 locks the screen. Counts of 0, 8 or more, or negative values change nothing.
     */
    public final void handleFailureAttempt(final int failureCount) {
        String attemptMessage = "loginFailureAttempt - " + failureCount;
        DiagnosticLog.logEvent();
        switch (failureCount) {
            case 1:
            case 2:
            case 3:
            case 4:
                showErrorMessage(getResources().getString(R.string.txt_signin_error_empty));
                break;
            case 5:
            case 6:
                showErrorMessage(getResources().getString(R.string.txt_signin_error_attempt_5));
                break;
            case 7:
                setInputsEnabled(false);
                showErrorMessage(getResources().getString(R.string.txt_signin_error_attempt_7));
                // The lock time is stored so that onResume can measure the lockout, even after the
                // activity is recreated.
                AppPrefs.setAppLockTimestamp(getApplicationContext(), System.currentTimeMillis());
                break;
            default:
                break;
        }
    }

    public void applyClickableSpan(final SpannableStringBuilder builder,
                                   final ClickableSpan span, final String key) {

        // Looks for the key twice: the text between the end of the first marker and the start of
        // the second becomes the link.
        final String str = builder.toString();
        final int startIndex = str.indexOf(key);
        final int endIndex = startIndex + key.length();
        // The search for the second marker starts after the first one ends, so the two markers do
        // not overlap.
        final int startIndexToSpan = str.indexOf(key, endIndex);
        final int endIndexToSpan = startIndexToSpan + key.length();
        // If either marker is missing, indexOf returns -1, the check fails, and the builder is
        // left unchanged.
        if (endIndex > 0 && startIndexToSpan > 0 && endIndex < startIndexToSpan) {
            // For "Forgot INSERT_LINKUser IDINSERT_LINK", where the key is 11 characters, the span
            // covers 18 to 25, which is "User ID".
            builder.setSpan(span, endIndex, startIndexToSpan, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The later marker is deleted first, so the earlier marker's indexes stay valid. The
            // span then shifts left with the text: in the example it becomes 7 to 14 in "Forgot
            // User ID".
            builder.delete(startIndexToSpan, endIndexToSpan);
            builder.delete(startIndex, endIndex);
        }
    }

    /**
     * Disable EditText/button when max attempts reached, and enable when lock time has expired.
     */
    public final void setInputsEnabled(Boolean state) {
        // Only the two fields and the sign-in button are toggled; cancel and the links stay usable
        // while locked.
        usernameField.setEnabled(state);
        passwordField.setEnabled(state);
        signInButton.setEnabled(state);
    }

    @Override
    public void onDialogCancel(DialogFragment dialog) {
    }

    @Override
    public void onDialogPositive(DialogFragment dialog, int requestId) {
        // REQUEST_EXIT only finishes; the other IDs open the upgrade URL.
        if (requestId == REQUEST_EXIT) {
            finish();
        } else if (requestId == REQUEST_UPGRADE || requestId == REQUEST_LANDING) {
            String playStoreUrl;
            try {
                playStoreUrl = ConfigHelper.getUrl(LoginActivity.this,
                        ConfigHelper.UrlKey.URL_APP_UPGRADE_PLAYSTORE_URL,
                        "market://details?id=" + getPackageName());
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));

                startActivity(i);
            } catch (final Exception ex) {
                String errorMessage = "Error when Opening upgrade URL: "
                        + ex.getMessage();
                DiagnosticLog.logError();
                // If the store cannot be opened, the screen finishes instead of staying on a
                // dialog that did nothing.
                finish();
            }
        }
        // The dialog is dismissed for every request ID, including ones not matched above.
        dialog.dismiss();
    }

    @Override
    public void onDialogNeutral(DialogFragment dialog, int requestId) {
    }

    @Override
    public void onDialogNegative(DialogFragment dialog, int requestId) {
        dialog.dismiss();
        // Declining an upgrade closes the screen, while declining a landing prompt opens the home
        // screen first and then closes.
        if (requestId == REQUEST_UPGRADE) {
            finish();
        } else if (requestId == REQUEST_LANDING) {
            LandingActivity.openHome(getApplicationContext());
            finish();
        }
    }
}

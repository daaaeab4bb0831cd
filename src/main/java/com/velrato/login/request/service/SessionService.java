/*
 * Signs a user in and keeps the stored session state in step with the result. startLogin puts the
 * credentials, app identifier, redirect target and re-auth flag into intent extras, and
 * onStartCommand queues that intent on the handler thread, where runLogin copies it into the
 * fields and calls login. login runs LoginTask with retries and switches on the result ordinal. On
 * success it stores SSO details and entitlements, marks the user logged in, resets session data
 * and, on a first login, starts bill and appointment requests. On failure it broadcasts the kind
 * of failure and counts wrong passwords. logout and clearSessionData undo the stored state and
 * announce ACTION_USER_LOGOUT.
 */
package com.velrato.login.request.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.util.prefs.CardNameValidator;
import app.billing.items.UserProfile;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.login.LoginTask;
import e.f.net.ApiResult;
import app.prefs.store.AppPrefs;
import app.core.analytics.AnalyticsTracker;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import com.velrato.application.LaBoxApplication;
import com.velrato.appts.request.service.AppointmentService;
import com.velrato.http.BaseService;
import com.velrato.mybill.request.service.BillOverviewService;
import com.optimum.lbsaopt.R;

/**
 * Runs login requests on its own HandlerThread. Each start command's intent travels in its message,
 * and the handler fills the public fields from it just before that login runs.
 */
public class SessionService extends BaseService {
    /**
     * Written by runLogin and read by login, both on the handler thread, so each login sees the
     * values from its own message.
     */
    public String username;
    public String password;
    /**
     * Stored by postLoginStatusUpdates as the login redirect state; 0 when the intent has no
     * "mRedirectTo".
     */
    public int redirectTo;
    /**
     * True skips the first-launch steps of initPostLogin and is passed to saveEntitlement.
     */
    public boolean reAuth;
    public String appIdentifier;

    /**
     * Created in onCreate, which the platform runs before any onStartCommand, so handler is set
     * when onStartCommand posts to it.
     */
    public SessionHandler handler;
    public Looper handlerLooper;

    public SessionService() {
        super("SessionService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A dedicated looper keeps the synchronous executeWithRetry call in login off the main
        // thread.
        HandlerThread thread = new HandlerThread("SessionService");
        thread.start();
        handlerLooper = thread.getLooper();
        handler = new SessionHandler(handlerLooper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Looper.quit drops any messages still queued, so a login not yet started when the service
        // is destroyed never runs.
        handlerLooper.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	String logMessage = "on Start Command - startId - " + startId;
    	DiagnosticLog.logEvent();
        // A null intent stops this start id, yet a message is still posted and its login runs
        // with empty defaults.
        if(intent == null) {
            stopSelf(startId);
        }
        // The message carries startId in what and the intent in obj, so a second start before
        // the handler runs keeps its own request.
        handler.sendMessage(handler.obtainMessage(startId, intent));
        return super.onStartCommand(intent, flags, startId);
    }

    public final class SessionHandler extends Handler {

        public SessionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // obj is the intent from onStartCommand and may be null, in which case runLogin uses
            // empty defaults.
            Intent intent = (Intent) msg.obj;
            runLogin(SessionService.this, intent);
            // Stops only when no later start is queued; onDestroy then quits the looper.
            stopSelf(msg.what);
        }
    }

    public static void runLogin(SessionService session, Intent intent) {
        if (null != intent) {
            // Each missing extra falls back to "" or 0. An intent built by startLogin carries them
            // all, so a login queued that way gets every value it was started with.
            session.username = intent.hasExtra("username") ? intent.getStringExtra("username") : "";
            session.password = intent.hasExtra("password") ? intent.getStringExtra("password") : "";
            session.appIdentifier = intent.hasExtra("App_Indentifier") ? intent.getStringExtra("App_Indentifier") : "";
            session.redirectTo = intent.hasExtra("mRedirectTo") ? intent.getIntExtra("mRedirectTo", 0) : 0;
            boolean isInvokedFromLogin = intent.getBooleanExtra("extra_is_invoked_from_login", false);
            session.reAuth = intent.getBooleanExtra("mIsReAuth", false);
        } else {
            session.username = "";
            session.password = "";
            session.appIdentifier = "";
            session.redirectTo = 0;
            session.reAuth = false;
        }
        // login reads the fields that were just set; a null intent logs in with an empty username
        // and password.
        session.login();
    }

    public final void login(){
    	DiagnosticLog.logEvent();
        // Builds the task from the current field values; the call below blocks this handler thread
        // until the retries finish.
        final LoginTask task = new LoginTask(username, password, appIdentifier);
        ApiResult result = task.executeWithRetry(getApplicationContext());
        // Result codes are matched by their ordinal.
        switch (result.getResultCode().ordinal()) {
            // SSO details and entitlements are stored before the logged-in flags and session ID
            // are written. Either save failure calls logout and ends the login as failed.
            case 0: {
                UserProfile profile = (UserProfile) result.data;
                Context context = getApplicationContext();
                // The || short-circuits, so when the SSO save fails the entitlement save is never
                // tried. Either helper has already logged out, and the failure is broadcast with a
                // null message.
                if (!saveSsoAuthDetailsForLoggedInUser(this, profile)
                        || !saveEntitlementForLoggedInUser(this, profile, reAuth)) {
                    sendStatusBroadcast("SessionServiceGENERAL_FAILED", null);
                    break;
                }
                postLoginStatusUpdates(context, profile, redirectTo);
                // A re-authentication counts as not the first launch, so it skips the appointment
                // flag and the bill and appointment requests.
                boolean isFirstLaunch = !reAuth;
                initPostLogin(context, isFirstLaunch);
                // Sent only after the logged-in state is stored, so receivers already see the new
                // session in prefs.
                sendStatusBroadcast("SessionServiceLOGIN_SUCCESS", result.getMessage());
                // An analytics failure is swallowed so it cannot turn a completed login into an
                // error.
                try {
					AnalyticsTracker.trackLogin(getApplicationContext(), "Signin|Login|Login", true,"");
				} catch (Exception e) {
					e.getMessage();
				}
                break;
            }
            case 4:
            case 7:
            case 8: {
                // Ordinals 4, 7 and 8 all broadcast a general failure with the result's message.
                sendStatusBroadcast("SessionServiceGENERAL_FAILED", result.getMessage());
                break;
            }
            case 5:
            case 6: {
                UserProfile profile = (UserProfile) result.data;
                // The failed attempts so far; a wrong password adds one.
                int lockCount = AppPrefs.getAppLockCount(getApplicationContext());
                // The checks run in order on profile.errorCode. A wrong password stores the count
                // plus one (2 becomes 3) and sends BAD_CREDENTIAL, and a commercial customer sends
                // its own action. Any other code with an errorMessage sends that message.
                // Everything else, including a null profile, sends the result's message.
                if(profile != null &&
                        !TextUtils.isEmpty(profile.errorCode) &&
                        "signin_pwd_attempt_wrong".equals(profile.errorCode)) {
                    // This is the same key that postLoginStatusUpdates resets to 0 on a successful
                    // login.
                    CardNameValidator.putInt(getApplicationContext(), " com.velrato.pref.login.applock.count", lockCount + 1);
                    sendStatusBroadcast("SessionServiceLOGIN_BAD_CREDENTIAL", result.getMessage());
                } else if(profile != null &&
                        !TextUtils.isEmpty(profile.errorCode) &&
                        "signin_commercial_customer".equals(profile.errorCode)){
                    sendStatusBroadcast("SessionServiceLOGIN_COMMERCIAL_CUSTOMER", result.getMessage());
                }else if(profile != null &&
                        !TextUtils.isEmpty(profile.errorCode) &&
                        !TextUtils.isEmpty(profile.errorMessage)){
                    sendStatusBroadcast("SessionServiceLOGIN_FAILED", profile.errorMessage);
                }else {
                    sendStatusBroadcast("SessionServiceLOGIN_FAILED", result.getMessage());
                }
                try {
					AnalyticsTracker.trackLogin(getApplicationContext(), "Signin|Login|Login", false,getString(R.string.txt_signin_error_empty_username));
				} catch (Exception e) {
					e.getMessage();
				}
                break;
            }
            // Other ordinals send no broadcast, so listeners get no status for that attempt.
            default:
                break;
        }
    }
    

    /**
     * To register the status broadcast for an intent.
     *
     * @return An IntentFilter for intent action.
     */
    public static IntentFilter buildIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("SessionServiceLOGIN_SUCCESS");
        filter.addAction("SessionServiceLOGIN_FAILED");
        filter.addAction("SessionServiceLOGIN_BAD_CREDENTIAL");
        filter.addAction("SessionServiceLOGIN_COMMERCIAL_CUSTOMER");
        filter.addAction("SessionServiceGENERAL_FAILED");
        // ACTION_SESSION_RENEWAL is not broadcast by this class; ACTION_USER_LOGOUT comes from
        // logout.
        filter.addAction("ACTION_SESSION_RENEWAL");
        filter.addAction("ACTION_USER_LOGOUT");

        return filter;
    }

    /**
     * Helper Method to Send intent-broadcast with status messages;
     */
    public final void sendStatusBroadcast(String action, String text) {
    	Intent intentBroadCast =null;
        intentBroadCast = new Intent(action);
        // text may be null, as when a save helper fails on the success path.
        intentBroadCast.putExtra("server_message", text);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intentBroadCast);
        intentBroadCast=null;
    }

    /**
     * Resets the billing-active flag in AppPrefs.
     */
    public static void clearLoginState(Context context) {
        AppPrefs.setBillingActive(context, false);
    }
	public static void endSession(Context context, boolean showLogin) {
		// The boolean is autoboxed into the Boolean that logout passes on as EXTRA_SHOW_LOGIN.
		logout(context, showLogin);
	}

	public static void logout(final Context context, Boolean showLogin) {
        // Prefs are reset before the try, so they are cleared even if the broadcast or the store
        // clearing fails. The username key removed here is the one postLoginStatusUpdates writes.
        AppPrefs.clearSessionId(context);
        CardNameValidator.remove(context, "com.labox.support.app.username");
        AppPrefs.setLoggedIn(context, false);
        AppPrefs.setBillApiUnavailable(context, false);
        AppPrefs.setBillPayment(context, false);
        AppPrefs.setJaltaNiaTimestamp(context, 0L);
        clearSessionData(context);
        Intent logoutIntent = null;
        try {
            // LocalBroadcastManager.sendBroadcast queues delivery on the main thread, so receivers
            // may run after clearAll below.
            logoutIntent = new Intent("ACTION_USER_LOGOUT");
            logoutIntent.putExtra("EXTRA_SHOW_LOGIN", showLogin);
            LocalBroadcastManager.getInstance(context).sendBroadcast(logoutIntent);
            logoutIntent = null;
            AppDataStore store = AppDataStore.getInstance(context);
            DiagnosticLog.logEvent();
            store.clearAll();
        } catch (Exception ex) {
            ex.getMessage();
            DiagnosticLog.logError();
        }
        AppPrefs.setLogoutRequested(context, false);
    }

    /**
     * Called both from logout and from initPostLogin, so each new login starts without the
     * previous session's wifi values.
     */
    public static void clearSessionData(Context context) {
        AppPrefs.setWifiSyncTime(context, 0L);
        AppPrefs.setWifiWirelessLan(context, null);
        AppPrefs.setWifiNetworkMap(context, null);
        AppPrefs.setWifiNetworkPoint(context, null);
        AppPrefs.setWifiStation(context, null);
        AppPrefs.setWifiRouterDevices(context, null);
        AppPrefs.setWifiEthLink(context, null);
        AppPrefs.setWifiTechDiff(context, null);
        CardNameValidator.putLong(context, " com.velrato.pref.wifi.interceptershowntime", 0L);
        AppPrefs.setWifiOutage(context, null);
    }

    /**
     * A null profile never reaches this method from login. profile.toString() in the save helpers
     * throws inside their try, which logs out and returns false first.
     */
    public static void postLoginStatusUpdates(Context context, UserProfile profile, int redirectTo) {
        AppPrefs.setLoggedIn(context, true);
        AppPrefs.setLogoutRequested(context, false);
        // NOTE: Store the current user's name in lower case.
        CardNameValidator.putString(context, "com.labox.support.app.username", profile.getLowercaseUserId(), false);
        // NOTE: Set the login redirect state with the state for which the redirect must be performed.
        AppPrefs.setLoginRedirectState(context, redirectTo);
        // NOTE: Set the session ID from the returned user profile.
        CardNameValidator.putString(context, "com.labox.support.app.sessionid", profile.getSessionId(), false);
        // NOTE: Mark the billing account as active on successful login.
        AppPrefs.setBillingActive(context, true);
        // NOTE: Clear the persistent lock state.
        CardNameValidator.putInt(context, " com.velrato.pref.login.applock.count", 0);
        // Together with the count above, this clears the lock state that failed password attempts
        // build up.
        CardNameValidator.putLong(context, " com.velrato.pref.login.applock.timestamp", 0L);

    }

    /**
     * Session data is always reset and the user id is always sent to Crashlytics. Only a first
     * launch sets the appointment flag and starts the follow-up requests.
     */
    public static void initPostLogin(Context context, boolean isFirstLaunch) {
        clearSessionData(context);
        if (isFirstLaunch) {
            AppPrefs.setAppointmentPending(context, true);
        }
        LaBoxApplication.sendUserIdToCrashlytics(context);
        if (isFirstLaunch) {
            // The bill overview starts only when the account has a bill account or subscription;
            // the appointment request starts on every first launch.
            if(AccountEntitlements.hasBillAccount(context) ||
                    AccountEntitlements.hasBillSubscription(context)) {
                BillOverviewService.startBillOverview(context,
                        AccountEntitlements.getAccountNumber(context),
                        AccountEntitlements.getAccountList(context), false);
            }
            AppointmentService.startAppointmentRequest(context,
                    AccountEntitlements.getAccountNumber(context),
                    AccountEntitlements.getAccountList(context));
        }
    }

    /**
     * On any exception it logs out without asking to show login and returns false, which makes
     * login broadcast GENERAL_FAILED.
     */
    private boolean saveEntitlementForLoggedInUser(SessionService service,
                                            final UserProfile profile, boolean isReAuth) {
        String logMessage = "Recording the entitlement to the database, isReAuth:" + isReAuth;
        DiagnosticLog.logEvent();
        AppDataStore store = (AppDataStore) ServiceLocator.getInstance(service.getApplicationContext());
        try {
            String tag = "Entitlement:" + profile.toString();
            store.saveEntitlement(this.getApplicationContext(), profile, isReAuth);
            return true;
        } catch (Exception e) {
            logout(this.getApplicationContext(), false);
            e.getMessage();
            return false;
        }
    }
    /**
     * Runs before the entitlement save; the same logout-and-return-false handling applies on
     * failure.
     */
    private boolean saveSsoAuthDetailsForLoggedInUser(SessionService service,
                                            final UserProfile profile) {
        AppDataStore store = (AppDataStore) ServiceLocator.getInstance(service.getApplicationContext());
        try {
            String tag = "Entitlement:" + profile.toString();
            DiagnosticLog.logEvent();
            store.saveSsoDetails(this.getApplicationContext(), profile);
            return true;
        } catch (Exception e) {
            logout(this.getApplicationContext(), false);
            e.getMessage();
            DiagnosticLog.logError();
            return false;
        }
    }

    /**
     * The extra keys must match those runLogin reads. Each call queues one login, and logins
     * started close together run one after another on the handler thread.
     */
    public static void startLogin(final Context context, String username, String password, String appIdentifier, int redirectTo, boolean reAuth) {
        Intent intent = new Intent(context, SessionService.class);
        intent.putExtra("extra_is_invoked_from_login", true);
        intent.putExtra("username", username);
        intent.putExtra("password", password);
        intent.putExtra("App_Indentifier", appIdentifier);
        intent.putExtra("mRedirectTo", redirectTo);
        intent.putExtra("mIsReAuth", reAuth);
        context.startService(intent);
    }

}

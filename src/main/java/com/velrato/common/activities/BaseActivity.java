/*
 * Shared lifecycle behaviour for the app's activities. While an activity is resumed, it listens
 * for local config broadcasts and keeps a repeating AlarmManager alarm that starts
 * ConfigRefreshService. onPause unregisters the receiver, cancels that alarm and stops the bill
 * refresh timer. A config result either opens the maintenance screen, shows a non-cancellable
 * force-upgrade dialog, or shows a cancellable soft-upgrade dialog that the static
 * softUpgradeChecked flag limits to one showing. A separate idle timer, driven through static
 * fields of BillPayRefresher, schedules bill refreshes so that each fires once the configured idle
 * timeout has passed since the first account's last update.
 */
package com.velrato.common.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.billing.summary.Account;
import app.obrevik.BillPayRefresher;
import app.dialog.ButtonedDialogBuilder;
import app.dialog.ButtonedDialogFragment;
import app.devices.ui2.SmartWiFiBenefits;
import app.logging.AppVersion;
import app.logging.DiagnosticLog;
import app.prefs.store.AppPrefs;

import com.velrato.application.LaBoxApplication;
import com.velrato.http.service.ConfigRefreshService;
import com.velrato.http.service.GetConfigService;
import com.velrato.login.splash.AppMaintenanceActivity;
import com.velrato.wifi.ui.fragments.SmartWiFiResultScreen;
import com.optimum.lbsaopt.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

/**
 * Abstract activity extended by the other activities in the application.
 */
abstract public class BaseActivity extends AppCompatActivity implements ButtonedDialogFragment.FragmentButtonListener {
    /**
     * Used as the fragment tag when configReceiver shows the force or soft upgrade dialog.
     */
    public static final String simpleName = BaseActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every activity. It is set to true only when a soft-upgrade dialog
     * is about to be shown, and from then on configReceiver skips the soft check.
     */
    public static boolean softUpgradeChecked = false;
    /**
     * Alarm period in milliseconds. scheduleConfigRefresh sets it and onPause resets it to 0.
     * onRestart starts ConfigRefreshService directly only while it is 0.
     */
    public static long refreshIntervalMillis = 0;
    /**
     * True from onPostResume until onPause; isActivityResumed reads it.
     */
    public boolean resumed;
    /**
     * Null until scheduleConfigRefresh first runs. onPause checks it before cancelling the alarm.
     */
    public AlarmManager alarmManager;
    /**
     * Flag to stop calling ConfigRefreshService multiple times
     */
    public boolean recentlyRefreshed = false;
    /**
     * The config timer is stored in minutes. For example, a timer of 15 gives 900000 ms, so a
     * config fetched 10 minutes ago sets recentlyRefreshed, and scheduleConfigRefresh then skips
     * its immediate request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long diffTime = System.currentTimeMillis() - AppPrefs.getConfigTimestamp(this);
        if (diffTime < (AppPrefs.getConfigTimer(this) * 60L * 1000L)) {
            recentlyRefreshed = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
        // Cleared so that a later onRestart will start the config service directly.
        refreshIntervalMillis = 0;
        ///Clear broadCast Receiver
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(configReceiver);
        if (alarmManager != null) {
            Intent i = new Intent(this, ConfigRefreshService.class);
            // Uses the same service intent and request code 0 as scheduleConfigRefresh, so this
            // PendingIntent matches the repeating alarm and cancel removes it.
            PendingIntent err = PendingIntent.getService(this, 0, i, 0);
            alarmManager.cancel(err);
        }
        LaBoxApplication.sendUserIdToCrashlytics(getApplicationContext());
        // This stops the timer without setting paused. resumeIdleTimer does nothing unless paused
        // is set, so only a later startIdleTimer call restarts bill refreshes.
        if (BillPayRefresher.instance!= null) {
            BillPayRefresher.stop();
        }

    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        this.resumed = true;
    }

    /**
     * Starts one config refresh when the activity comes back from stopped and no alarm period is
     * recorded. On Android 8.0 and later this happens only while the app is in the foreground,
     * because background service starts are restricted there. Any exception from startService is
     * printed and swallowed.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (refreshIntervalMillis == 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (LaBoxApplication.isAppInForeground(this)) {
                        DiagnosticLog.logEvent();
                        startService(new Intent(this, ConfigRefreshService.class));
                    }
                } else {
                    startService(new Intent(this, ConfigRefreshService.class));
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }

    }

    /**
     * Registers configReceiver before scheduling, so the result of the immediate refresh started
     * in scheduleConfigRefresh can reach it. On Android 8.0 and later, scheduling is skipped and
     * only logged when the app is not in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Start receiving broadcast.
        IntentFilter intent = GetConfigService.buildIntentFilter();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(configReceiver, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (LaBoxApplication.isAppInForeground(getApplicationContext())) {
                scheduleConfigRefresh();
            } else {
                DiagnosticLog.logEvent();
            }
        } else {
            scheduleConfigRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        LaBoxApplication.sendUserIdToCrashlytics(getApplicationContext());

    }

    /**
     * Stops the bill timer and sets paused. While paused is true, startIdleTimer schedules
     * nothing, and resumeIdleTimer can restart the timer later. Does nothing when no
     * BillPayRefresher instance exists.
     */
    public void pauseIdleTimer() {
        DiagnosticLog.logEvent();
        if (BillPayRefresher.instance != null) {
            BillPayRefresher.paused = true;
            BillPayRefresher.stop();
        }
    }

    /**
     * Acts only after pauseIdleTimer. paused is cleared first because startIdleTimer schedules
     * nothing while it is true. presentScreen false makes the first run wait out the rest of the
     * idle timeout.
     */
    public void resumeIdleTimer() {
        DiagnosticLog.logEvent();
        if (BillPayRefresher.instance != null) {
            if (BillPayRefresher.paused) {
                BillPayRefresher.paused = false;
                startIdleTimer(false);
            }
        }
    }

    /**
     * Creates the refresher on first use, or stops the current one, then computes the first delay.
     * It then schedules a daemon Timer that repeats every CC_BILL_OVERVIEW_IDLE_TIMEOUT
     * milliseconds, which defaults to 900000.
     */
    public void startIdleTimer(boolean presentScreen) {
        if(BillPayRefresher.instance == null) {
            BillPayRefresher.getInstance(this);
        }else {
            BillPayRefresher.stop();
        }
        // The delay is the timeout minus the age of the account data. With the default 900000 ms
        // and data updated 600000 ms ago, the first refresh fires after 300000 ms. Data 900000 ms
        // old or older gives 0. With no accounts, the age stays 0, so the delay is the full 900000
        // ms.
        if (!presentScreen) {
            //presentScreen = false for other screen, refresh should be after the timer elapses
            long time = 0;
            ArrayList<Account> billList = AccountEntitlements.getAccounts(getApplicationContext());
            if (billList != null && billList.size() > 0) {
                // Only the first account's update time is used; the loop breaks after one pass.
                for (Account account : AccountEntitlements.getAccounts(getApplicationContext())) {
                    time = System.currentTimeMillis() - account.getUpdatedBy();
                    break;
                }
            }
            String diffTime = String.valueOf(time);
            DiagnosticLog.logEvent();
            if (time >= ConfigHelper.getLong(this, ConfigHelper.ConfigKey.CC_BILL_OVERVIEW_IDLE_TIMEOUT, 900000L)) {
                BillPayRefresher.refreshInterval = 0;
            } else {
                BillPayRefresher.refreshInterval = ConfigHelper.getLong(
                        this,
                        ConfigHelper.ConfigKey.CC_BILL_OVERVIEW_IDLE_TIMEOUT,
                        900000L
                ) - time;
            }
        } else {
            ///first time visiting a screen, refresh right away.
            BillPayRefresher.refreshInterval = 0;
        }
        // Nothing is scheduled while paused. When running is already true, no second Timer is
        // created.
        if (!BillPayRefresher.paused) {
            if (!BillPayRefresher.running) {
                BillPayRefresher.running = true;
                // BillPayRefreshTask is an inner class, so it is created through the instance
                // field.
                BillPayRefresher.scheduledTask = BillPayRefresher.instance.new BillPayRefreshTask();
                // The true argument makes the Timer thread a daemon, so it does not keep the
                // process alive.
                BillPayRefresher.timer = new Timer(true);
                BillPayRefresher.getTimer().scheduleAtFixedRate(
                        BillPayRefresher.getScheduledTask(),
                        BillPayRefresher.refreshInterval,
                        ConfigHelper.getLong(
                                BillPayRefresher.getContext(),
                                ConfigHelper.ConfigKey.CC_BILL_OVERVIEW_IDLE_TIMEOUT,
                                900000L)
                );
                BillPayRefresher.LOG.info("Starting Timer task " + new Date());
            }

        } else {
            DiagnosticLog.logEvent();
        }

    }

    /**
     * This method will get the current fragment in the view
     *
     * @return String containing fragment name
     */
    public String currentFragmentName() {
        // Stays empty when fl_content_view holds no fragment, so isNotExcludedScreen then returns
        // true.
        String currentFragmentName = "";
        if (getSupportFragmentManager() != null && getSupportFragmentManager().findFragmentById(R.id.fl_content_view) != null) {
            currentFragmentName = getSupportFragmentManager().findFragmentById(R.id.fl_content_view).getClass().getSimpleName();
        }
        return currentFragmentName;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    /**
     * Compares the current fragment's simple class name, ignoring case, with each excluded screen
     * name. Returns true when none matches.
     */
    public boolean isNotExcludedScreen() {
        return !currentFragmentName().equalsIgnoreCase("ConnectionTipsFragment") &&
                !currentFragmentName().equalsIgnoreCase("InterceptFragment") &&
                !currentFragmentName().equalsIgnoreCase(SmartWiFiResultScreen.Companion.getTag()) &&
                !currentFragmentName().equalsIgnoreCase(SmartWiFiBenefits.getScreenName()) &&
                !currentFragmentName().equalsIgnoreCase("ConnectionTipsFragment") &&
                !currentFragmentName().equalsIgnoreCase("SettingsErrorFragment");
    }

    /**
     * Schedules the repeating config refresh and triggers one right away if not recently refreshed.
     */
    public final void scheduleConfigRefresh() {
        alarmManager = (AlarmManager) getSystemService(Activity.ALARM_SERVICE);
        Intent i = new Intent(this, ConfigRefreshService.class);
        // Request code 0 and this intent are what onPause rebuilds to cancel the alarm.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, i, 0);
        long timeDiff = System.currentTimeMillis();
        // The timer is in minutes; a value of 30 gives 1800000 ms, used both as the first delay
        // and as the repeat period.
        long repeatingAlarm = AppPrefs.getConfigTimer(this) * 60L * 1000L;
        refreshIntervalMillis = AppPrefs.getConfigTimer(this) * 60L * 1000L;
        //Trigger config request RIGHT AWAY if not recently refreshed
        if (!recentlyRefreshed) {
            // recentlyRefreshed comes from onCreate's timestamp check, so a fresh config is not
            // fetched again on every resume.
            Intent configIntent = new Intent(this, ConfigRefreshService.class);
            startService(configIntent);
        }
        // RTC_WAKEUP uses wall-clock time and wakes the device. The first alarm fires one period
        // from now. Setting an alarm with an equal PendingIntent replaces the earlier one, so
        // repeated resumes do not stack alarms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeDiff + refreshIntervalMillis, repeatingAlarm, pendingIntent);
    }

    /**
     * Handles config results: opens the maintenance screen or shows the force/soft upgrade dialogs.
     */
    public BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the success action, maintenance wins over the upgrade checks. On the failure
            // action, only the internal-server-error message leads anywhere. Actions matching
            // neither, or a null action, are ignored.
            String actionName = intent.getAction();
            String statusMsg = intent.getStringExtra("status_message");
            if (actionName != null) {
                if (actionName.equalsIgnoreCase(GetConfigService.apiSuccessAction)) {
                    String launchMessage = "Launching App Version -" + statusMsg;
                    DiagnosticLog.logDebug();
                    // Boolean.valueOf gives true only for the text "true" in any case. The default
                    // "false" and any other value continue to the upgrade checks.
                    Boolean isMaintenanceRequired = Boolean.valueOf(ConfigHelper.getString(getApplicationContext(), ConfigHelper.ConfigKey.CC_OPT_BACKEND_OUTAGE, "false"));
                    if (isMaintenanceRequired) {
                        openMaintenance(BaseActivity.this, context);
                    } else {
                        int currentApIPVersion = AppVersion.getVersionCode(getApplicationContext());
                        String number = "Current App Version ";
                        String message = number + currentApIPVersion;
                        DiagnosticLog.logEvent();
                        ///upgrade = if CC_FORCE_MINIMUM_APP_VERSION_SUPPORT is greater than current app version
                        //or current app version matches one of the values in CC_CONFIG_FORCE_UPGRADE_APP_VERSION
                        int minVersion = ConfigHelper.getInt(getApplicationContext(), ConfigHelper.ConfigKey.CC_FORCE_MINIMUM_APP_VERSION_SUPPORT, 30);
                        boolean upgrade = false;
                        // A force upgrade is needed when the version is below the minimum, or
                        // equals an entry in the comma-separated list. Example: current 45,
                        // minimum 40 and list "1,45" match on 45, so the force dialog is shown.
                        if (currentApIPVersion >= minVersion) {
                            String upgradeString = ConfigHelper.getString(getApplicationContext(), ConfigHelper.ConfigKey.CC_CONFIG_FORCE_UPGRADE_APP_VERSION, "1,30");
                            String[] upgradeVersions = upgradeString.split(",");
                            if (null != upgradeVersions && upgradeVersions.length > 0) {
                                for (String versionString : upgradeVersions) {
                                    // Blank entries are skipped and each entry is trimmed, so "1,
                                    // 45" still matches 45. A non-numeric entry makes
                                    // Integer.parseInt throw a NumberFormatException out of
                                    // onReceive.
                                    if (!TextUtils.isEmpty(versionString) && currentApIPVersion == Integer.parseInt(versionString.trim())) {
                                        upgrade = true;
                                        String matchMessage = "Match found in Force upgrade versions, " + upgradeString + ". upgrade required";
                                        break;
                                    }
                                }
                            }
                        } else {
                            upgrade = true;
                            String minVersionMessage = "Force Upgrade minimum support version :" + minVersion + " is higher, upgrade required";
                        }
                        // The force dialog has one button and cannot be cancelled. Request code
                        // 112 tells it apart from the soft dialog's 113.
                        if (upgrade) {
                            ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
                            dialog = new ButtonedDialogBuilder<>(BaseActivity.this.getFragmentManager());
                            dialog.labels = new int[]{R.string.upgrade_now};
                            dialog.message = ConfigHelper.getMessage(BaseActivity.this, ConfigHelper.MessageKey.MSG_FORCE_UPGRADE_TITLE, getApplicationContext().getResources().getString(R.string.force_upgrade_title));
                            dialog.title = (ConfigHelper.getMessage(BaseActivity.this, ConfigHelper.MessageKey.MSG_FORCE_UPGRADE_DIALOG, ""));
                            dialog.cancellable = false;
                            dialog.requestCode = 112;
                            dialog.show(BaseActivity.simpleName);
                        } else {
                            int currentIPVersion = AppVersion.getVersionCode(getApplicationContext());
                            String versionMessage = "SoftUpgradeCheck - Current App Version " + currentIPVersion + "; soft upgrade check flag: " + softUpgradeChecked;
                            DiagnosticLog.logEvent();
                            boolean softUpgrade = false;
                            // When the current version is already the latest, the flag stays false
                            // and the check repeats on the next result. The default latest version
                            // of 0 means no soft upgrade when the key is missing. Example: current
                            // 45 and latest 47 give softUpgrade true.
                            if (!softUpgradeChecked) {
                                //This because of only one softupgrade dialog during a UX session
                                //get the latest app version
                                int latestVersion = ConfigHelper.getInt(getApplicationContext(), ConfigHelper.ConfigKey.CC_CONFIG_LATEST_APP_VERSION, 0);
                                String message2 = "SoftUpgradeCheck - Latest App Version "+ latestVersion;
                                softUpgrade = currentIPVersion >= latestVersion ? false : true;
                                if (softUpgrade) {
                                    //if flag value is turned on then do not check in rest of the session
                                    //to restrict showing of soft upgrade
                                    softUpgradeChecked = true;
                                }
                            }
                            // The soft dialog has yes and no buttons, can be cancelled, and uses
                            // request code 113.
                            if (softUpgrade) {
                                ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
                                dialog = new ButtonedDialogBuilder<>(BaseActivity.this.getFragmentManager());
                                dialog.labels = new int[]{R.string.upgrade_soft_yes, R.string.upgrade_soft_no};
                                dialog.message = (getApplicationContext().getResources().getString(R.string.soft_upgrade_title));
                                dialog.title  = (ConfigHelper.getMessage(BaseActivity.this, ConfigHelper.MessageKey.MSG_SOFT_UPGRADE_DIALOG, ""));
                                dialog.cancellable = true;
                                dialog.requestCode = 113;
                                dialog.show(BaseActivity.simpleName);
                            }
                        }
                    }
                } else if (actionName.equalsIgnoreCase(GetConfigService.apiFailureAction)) {
                    // Maintenance opens only when the status message equals the
                    // internal-server-error string, ignoring case.
                    if (intent.getStringExtra("status_message") != null) {
                        if (intent.getStringExtra("status_message").
                                equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.gen_error_internal_server))) {
                            openMaintenance(BaseActivity.this, context);
                        }
                    }
                }
            }
        }
    };
    /**
     * Opens the maintenance screen in a new task.
     *
     * @param context
     */
    public final void startMaintenanceScreen(Context context) {
        Intent intent = new Intent(context, AppMaintenanceActivity.class);
        // The context from configReceiver need not be an activity, and starting an activity from a
        // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
    /**
     * Forwards to the given activity's startMaintenanceScreen; configReceiver passes
     * BaseActivity.this and its broadcast context.
     */
    public static void openMaintenance(BaseActivity baseActivity ,Context context) {
        baseActivity.startMaintenanceScreen(context);
    }
}

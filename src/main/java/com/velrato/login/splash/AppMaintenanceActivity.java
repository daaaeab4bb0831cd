/*
 * Keeps the user on a "temporarily unavailable" screen while the config flag CC_OPT_BACKEND_OUTAGE
 * is set, and polls for fresh config until it clears. onResume registers configReceiver for the
 * GetConfigService broadcasts and sets a repeating wake-up alarm that starts ConfigRefreshService;
 * onPause cancels both. Each success broadcast reads the outage flag again: if it is cleared, the
 * refresh interval goes to BaseActivity and the screen finishes. If it is still set, the same
 * force and soft upgrade checks as the splash screen run, and their dialogs report back through
 * the FragmentButtonListener callbacks.
 */
package com.velrato.login.splash;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.common.activities.BaseActivity;
import com.velrato.http.service.ConfigRefreshService;
import com.velrato.http.service.GetConfigService;
import com.optimum.lbsaopt.R;

import app.prefs.store.AppPrefs;
import app.dialog.ButtonedDialogBuilder;
import app.dialog.ButtonedDialogFragment;
import app.logging.AppVersion;
import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;

public class AppMaintenanceActivity extends Activity implements ButtonedDialogFragment.FragmentButtonListener
{
    public static final String TAG = AppMaintenanceActivity.class.getSimpleName();
    /**
     * Static, so it lasts across instances for the life of the process and nothing in this class
     * sets it back to false. Once a soft dialog has been shown, later success broadcasts skip the
     * soft check.
     */
    public static boolean softUpgradeChecked = false;

    public FrameLayout progressFrame;

    public long initialDelay = 0;
    public long repeatInterval = 0;
    public AlarmManager alarmManager;
    public PendingIntent pendingIntent;

    /**
     * Request codes tell the dialog callbacks which dialog a button belongs to; 112 and 113 are
     * the same values SplashActivity uses for its upgrade dialogs.
     */
    public int forceUpgradeRequestCode = 112;
    public int softUpgradeRequestCode = 113;
    /**
     * Blocks a second force dialog from being stacked when repeated success broadcasts arrive
     * while one is open; onDialogPositive sets it back to false.
     */
    private boolean forceUpgradeShown = false;
    /**
     * Fallbacks used when config has no minimum-version or force-list value: versions below 30
     * must upgrade, and versions 1 and 30 are forced.
     */
    public  int minSupportVersionDefault = 30;
    public  String forceUpgradeVersionsDefault = "1,30";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, so Back leaves the app instead of returning to the screen underneath.
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_temp_unavailable);
        progressFrame = (FrameLayout) findViewById(R.id.progress_frame);
        // The config timer is taken as minutes, and the 60L factor makes the product long. For
        // example, 5 gives 5 * 60 * 1000 = 300000 ms, used both for the first alarm delay and for
        // the repeat period.
        initialDelay = AppPrefs.getConfigTimer(this) * 60L * 1000L;
        repeatInterval = AppPrefs.getConfigTimer(this) * 60L * 1000L;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // alarmManager is only assigned in onResume; the alarm and its PendingIntent are both
        // cancelled so that no refresh fires while the screen is not in front.
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(configReceiver);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        // Coming back from stopped shows the spinner and starts a refresh at once, rather than
        // waiting initialDelay for the alarm.
        progressFrame.setVisibility(View.VISIBLE);
        startService(new Intent(this, ConfigRefreshService.class));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        IntentFilter configFilter = GetConfigService.buildIntentFilter();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(configReceiver, configFilter);
        alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, ConfigRefreshService.class);
        // Request code 0 with the same service Intent lets onPause cancel exactly this
        // PendingIntent.
        pendingIntent = PendingIntent.getService(this, 0, intent, 0);
        long currentTime = System.currentTimeMillis();
        // RTC_WAKEUP counts wall-clock time and wakes the device; the first run is at now +
        // initialDelay, and later runs come every repeatInterval.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime + initialDelay, repeatInterval, pendingIntent);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(configReceiver);
    }

    public BroadcastReceiver configReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if(action.equalsIgnoreCase(GetConfigService.apiSuccessAction))
            {
                progressFrame.setVisibility(View.GONE);
                // Boolean.valueOf yields true only for "true" in any letter case; any other text,
                // including an empty one, counts as no outage.
                Boolean isBackendOutage = Boolean.valueOf(ConfigHelper.getErrorMessageOrDefault(getApplicationContext(), ConfigHelper.ConfigKey.CC_OPT_BACKEND_OUTAGE, "false"));
                if(!isBackendOutage){
                    // The outage has ended: the polling interval is handed to BaseActivity's
                    // static field, and finish reveals whatever activity lies below.
                    BaseActivity.refreshIntervalMillis = repeatInterval;
                    finish();
                }else {
                    int appVersionCode = AppVersion.getVersionCode(getApplicationContext());
                    String versionLog = "Current App Version " + appVersionCode;
                    DiagnosticLog.logEvent();

                    boolean isForceUpgradeRequired = false;
                    int minAppVerSupported = ConfigHelper.getConfigInt(getApplicationContext(), ConfigHelper.ConfigKey.CC_FORCE_MINIMUM_APP_VERSION_SUPPORT, minSupportVersionDefault);
                    // Example: with minimum 30, app 29 takes the else branch and must upgrade; app
                    // 30 goes on to the list check.
                    if (appVersionCode >= minAppVerSupported) {
                        //Force upgrade is optional ==> Check whether current app version is one of the force-upgrade version.
                        String forceUpgradeVersions = ConfigHelper.getErrorMessageOrDefault(getApplicationContext(), ConfigHelper.ConfigKey.CC_CONFIG_FORCE_UPGRADE_APP_VERSION, forceUpgradeVersionsDefault);
                        // "1,30" splits to ["1","30"]. Empty entries are skipped and the rest are
                        // trimmed, and an entry that does not parse as an integer is skipped.
                        String[] forceVersions = forceUpgradeVersions.split(",");
                        if (forceVersions != null && forceVersions.length > 0) {
                            for (int i = 0; i < forceVersions.length; i++) {
                                int listedVersion;
                                try {
                                    listedVersion = Integer.parseInt(forceVersions[i].trim());
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                // With list "1,30" and app 30, the second entry matches and the
                                // loop stops.
                                if (appVersionCode == listedVersion) {
                                    isForceUpgradeRequired = true;
                                    String matchLog = "Match found in Force upgrade versions, " + forceUpgradeVersions + ". upgrade requirred";
                                    break;
                                }
                            }
                        }
                    } else {
                        //Force upgrade is mandatory
                        isForceUpgradeRequired = true;
                        String minVersionLog = "Force Upgrade minimum support version :" + minAppVerSupported + " is higher, upgrade required";
                    }

                    if (isForceUpgradeRequired) {
                        // An open force dialog is left as it is, so only one is ever shown at a
                        // time.
                        if (forceUpgradeShown) {
                            return;
                        }
                        forceUpgradeShown = true;
                        // Single "upgrade now" button, not cancellable, so the only ways out are
                        // that button or Back.
                        new ButtonedDialogBuilder(getFragmentManager())
                                .setLabels(new int[]{R.string.upgrade_now})
                                .setMessage(ConfigHelper.getErrorMessageOrDefault(AppMaintenanceActivity.this, ConfigHelper.MessageKey.MSG_FORCE_UPGRADE_TITLE, getApplicationContext().getResources().getString(R.string.force_upgrade_title)))
                                .setContent(ConfigHelper.getErrorMessageOrDefault(AppMaintenanceActivity.this, ConfigHelper.MessageKey.MSG_FORCE_UPGRADE_DIALOG, ""))
                                .setCancellable(false)
                                .setRequestCode(forceUpgradeRequestCode)
                                .show(TAG);

                    } else {
                        int appVersionCodeSoft = AppVersion.getVersionCode(getApplicationContext());
                        String softCheckLog = "SoftUpgradeCheck - Current App Version " + appVersionCodeSoft + "; soft upgrade check flag: " + softUpgradeChecked;

                        boolean isSoftUpgradeRequired = false;
                        //Show one time per session..and there a latest version available.
                        if (!softUpgradeChecked) {
                            // Default 0 means that when no latest version is configured, no app
                            // version is lower and no soft dialog appears. Example: latest 35 and
                            // app 32 give the dialog and set the static flag.
                            int latestAppVerSupported = ConfigHelper.getConfigInt(getApplicationContext(), ConfigHelper.ConfigKey.CC_CONFIG_LATEST_APP_VERSION, 0);
                            String latestVersionLog = "SoftUpgradeCheck - Latest App Version " + latestAppVerSupported;
                            if (appVersionCodeSoft < latestAppVerSupported) {
                                isSoftUpgradeRequired = true;
                            }
                            if (isSoftUpgradeRequired)
                                softUpgradeChecked = true;
                        }
                        if (isSoftUpgradeRequired) {
                            // Two buttons, yes and no; unlike the splash version, this dialog can
                            // be cancelled, and cancelling does nothing.
                            new ButtonedDialogBuilder(getFragmentManager())
                                    .setLabels(new int[]{R.string.upgrade_soft_yes, R.string.upgrade_soft_no})
                                    .setMessage(getApplicationContext().getResources().getString(R.string.soft_upgrade_title))
                                    .setContent(ConfigHelper.getErrorMessageOrDefault(AppMaintenanceActivity.this, ConfigHelper.MessageKey.MSG_SOFT_UPGRADE_DIALOG, ""))
                                    .setCancellable(true)
                                    .setRequestCode(softUpgradeRequestCode)
                                    .show(TAG);
                        }
                    }
                }
            }
            else if(action.equalsIgnoreCase(GetConfigService.apiCalledAction))
            {
                // The fetch has started, so the spinner is shown until a success or another action
                // arrives.
                progressFrame.setVisibility(View.VISIBLE);

            }
            else
            {
                progressFrame.setVisibility(View.GONE);

            }
        }
    };

    /**
     * The upgrade dialogs' buttons: upgrade opens the store page (configured, else a market: link
     * for this package); declining the forced upgrade closes the app, declining the soft one
     * leaves this screen as it is.
     */
    @Override
    public void onDialogPositive(DialogFragment fragment, int requestCode)
    {
        if (requestCode == forceUpgradeRequestCode || requestCode == softUpgradeRequestCode)
        {
            try
            {
                String upgradeUrl = ConfigHelper.getErrorMessageOrDefault(this, ConfigHelper.UrlKey.URL_APP_UPGRADE_PLAYSTORE_URL, "market://details?id=" + getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeUrl)));
            }
            catch (Exception e)
            {
                // Reached, for example, when no app can handle the store URL; the failure is
                // logged and the app is closed.
                DiagnosticLog.logError();
                finishAffinity();
            }
        }
        if (requestCode == forceUpgradeRequestCode)
        {
            // Clearing the guard lets a later success broadcast show the force dialog again if the
            // app was not upgraded.
            forceUpgradeShown = false;
        }
        fragment.dismiss();
    }

    @Override
    public void onDialogNegative(DialogFragment fragment, int requestCode)
    {
        fragment.dismiss();
        if (requestCode == forceUpgradeRequestCode)
        {
            finishAffinity();
        }
    }

    @Override
    public void onDialogNeutral(DialogFragment fragment, int requestCode)
    {
    }

    @Override
    public void onDialogCancel(DialogFragment fragment)
    {
    }
}

/*
 * Launch screen that makes sure remote config is present before leaving for LandingActivity or the
 * maintenance screen. onCreate starts a config fetch once per process, guarded by the static
 * configRequested. onResume either proceeds at once with config already stored, or registers
 * configReceiver and posts a 30-second timeout. The success broadcast, a failure with the
 * internal-server message, or the timeout then leads to AppMaintenanceActivity when there is an
 * outage. Otherwise checkVersionAndProceed runs, which clears the session when the stored version
 * code changes and then shows a force or soft upgrade dialog or opens LandingActivity. The dialog
 * callbacks finish, open the store, or continue to landing depending on the request code.
 */
package com.velrato.login.splash;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.application.LaBoxApplication;
import com.velrato.common.activities.LandingActivity;
import com.velrato.http.service.GetConfigService;
import com.velrato.login.request.service.SessionService;
import com.optimum.lbsaopt.R;

import app.common.util.prefs.CardNameValidator;
import app.prefs.store.AppPrefs;
import app.dialog.ButtonedDialogBuilder;
import app.dialog.ButtonedDialogFragment;
import app.logging.AppVersion;
import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;

public class SplashActivity extends Activity implements ButtonedDialogFragment.FragmentButtonListener
{
    public static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Static and set true only by a success broadcast; until then every onCreate in the process
     * starts a new fetch.
     */
    public static boolean configRequested = false;
    /**
     * A separate flag from AppMaintenanceActivity's field of the same name, so each screen can
     * show its soft dialog once per process.
     */
    public static boolean softUpgradeChecked = false;
    /**
     * Request codes route the shared dialog callbacks: 111 is the exit dialog, 112 the force
     * upgrade and 113 the soft upgrade.
     */
    public int exitRequestCode = 111;
    public int upgradeRequestCode = 112;
    public int softUpgradeRequestCode = 113;
    public String pendingMessage;
    public Context appContext;

    public int minSupportVersionDefault = 30;
    public String forceUpgradeVersionsDefault = "1,30";
    /**
     * Created while the activity is constructed on the main thread, so the timeout runnable runs
     * on that thread's Looper.
     */
    public Handler handler = new Handler();
    /**
     * Holds either the stored API version read in onResume or the "status_message" extra of the
     * latest broadcast.
     */
    public String apiVersion;

    public static void relaunch(Context context)
    {
        DiagnosticLog.logEvent();
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task and makes this splash its new root;
        // NEW_TASK also lets a non-activity Context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public final boolean isBackendOutage(){
        // Only "true" in any letter case means an outage; a missing value falls back to "false".
        Boolean isBackendOutage = Boolean.valueOf(ConfigHelper.getErrorMessageOrDefault(getApplicationContext(), ConfigHelper.ConfigKey.CC_OPT_BACKEND_OUTAGE, "false"));
        return isBackendOutage;
    }

    @Override
    public void onDialogPositive(DialogFragment fragment, int requestCode)
    {
        if(requestCode == exitRequestCode)
        {
            // OK on the no-network or timeout dialog closes the splash screen.
            finish();
        }
        else if(requestCode == upgradeRequestCode
                || requestCode == softUpgradeRequestCode)
        {
            try
            {
                String upgradeUrl = ConfigHelper.getErrorMessageOrDefault(this, ConfigHelper.UrlKey.URL_APP_UPGRADE_PLAYSTORE_URL, "market://details?id=" + appContext.getPackageName());

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeUrl));
                startActivity(intent);
            }
            catch (Exception e)
            {
                String errorLog = "Error when Opening upgrade URL: " + e.getMessage();
                DiagnosticLog.logError();
                // If the store page cannot be opened, the failure is logged and the splash screen
                // closes.
                finish();
            }
        }
        fragment.dismiss();
    }

    @Override
    public void onDialogNegative(DialogFragment fragment, int requestCode)
    {
        fragment.dismiss();
        if(requestCode == upgradeRequestCode)
        {
            // Declining a forced upgrade closes the splash screen; declining the soft upgrade
            // continues to the landing screen, just as skipping it would.
            finish();
        }
        else if(requestCode == softUpgradeRequestCode)
        {
            LandingActivity.launch(getApplicationContext());
            finish();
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

    // Managed config call in bg.. in onCreate. If api success intent received.. continue with landing activity.
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DiagnosticLog.logEvent();
        setContentView(R.layout.activity_splash);
        appContext = getApplicationContext();

        // Try to start fetch if the config was not requested yet.
        if (!configRequested)
        {
            try
            {
                // On Android 8.0 and later, the fetch starts only when the application reports
                // being in the foreground; otherwise nothing is fetched, configRequested stays
                // false, and onResume waits for a broadcast or the timeout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    if (LaBoxApplication.isAppInForeground(this))
                    {
                        // Blanking the stored API version makes onResume take the waiting path
                        // instead of going on with config from an earlier run.
                        AppPrefs.setConfigApiVersion(appContext, "");
                        String appName = appContext.getString(R.string.app_name);
                        String versionName = AppVersion.getVersionName(appContext);
                        String releaseVersion = "1.0";
                        GetConfigService.startFetch(appContext, appName, versionName, releaseVersion);
                    }
                }
                else
                {
                    AppPrefs.setConfigApiVersion(appContext, "");
                    String appName = appContext.getString(R.string.app_name);
                    String versionName = AppVersion.getVersionName(appContext);
                    String releaseVersion = "1.0";
                    GetConfigService.startFetch(appContext, appName, versionName, releaseVersion);
                }
            }
            catch (Exception e)
            {
                // An exception while starting the fetch is only printed; the screen stays open and
                // onResume's timeout decides what happens next.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops a pending 30-second timeout so it cannot open dialogs or screens after this
        // activity is gone.
        if(handler  != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        DiagnosticLog.logEvent();
        if(!AppVersion.isNetworkAvailable(getApplicationContext()))
        {
            // With no network, the only choice is OK, which finishes the splash screen.
            new ButtonedDialogBuilder(getFragmentManager())
                    .setLabels(new int[]{R.string.btn_text_ok})
                    .setContent(getString(R.string.gen_error_no_connection))
                    .setRequestCode(exitRequestCode)
                    .show(TAG);
        }
        else
        {
            apiVersion = AppPrefs.getConfigApiVersion(getApplicationContext());
            // An empty value means config for this run has not been stored yet, so the screen
            // waits for a broadcast.
            if(TextUtils.isEmpty(apiVersion)) {
                String emptyVersionLog = "isEmpty  apiVersion-" + TextUtils.isEmpty(apiVersion);
                IntentFilter configFilter = GetConfigService.buildIntentFilter();
                LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(configReceiver, configFilter);
                // 30 * 1000 = 30000 ms. An earlier runnable is removed before posting; it is also
                // removed on a success broadcast or in onDestroy, not in onStop.
                int timeOut = 30 * 1000;
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiagnosticLog.logEvent();
                        // Re-reads the stored version after 30 s; a non-empty value means config
                        // was stored even if no success broadcast reached this receiver, for
                        // example while it was unregistered after onStop.
                        boolean isApiDown = TextUtils.isEmpty(AppPrefs.getConfigApiVersion(getApplicationContext()));
                        if(!isApiDown){
                            if(!isBackendOutage()){
                                checkVersionAndProceed();
                            }else {
                                Intent intent1 = new Intent(getApplicationContext(), AppMaintenanceActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // NEW_TASK is added to the maintenance intent; the splash screen
                                // is not finished here.
                                startActivity(intent1);
                            }
                        }else {
                            // The config never arrived within the timeout, so an exit-only dialog
                            // is shown.
                            new ButtonedDialogBuilder(getFragmentManager())
                                    .setLabels(new int[]{R.string.btn_text_ok})
                                    .setContent(getString(R.string.gen_error_config_timeout))
                                    .setRequestCode(exitRequestCode)
                                    .show(TAG);
                        }
                    }
                }, timeOut);
            }else {
                //Continue in sync
                String launchLog = "Launching App Version -" + apiVersion;
                if(!isBackendOutage()){
                    // Stores 0L under the config timestamp key before going on with the already
                    // stored config.
                    CardNameValidator.saveValue(this, "com.velrato.pref.config.timestamp", 0L);
                    checkVersionAndProceed();
                }else {
                    Intent intent1 = new Intent(getApplicationContext(), AppMaintenanceActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }
            }
        }
    }

    public final void  checkVersionAndProceed(){
        if(!TextUtils.isEmpty(pendingMessage))
        {
            DiagnosticLog.logEvent();
        }

        int savedOrDefaultVersion = AppPrefs.getAppVersionCode(appContext);
        // Compares the stored version code with the fixed value 101503. For example, a stored
        // 101502 logs out a signed-in user and then saves 101503, so the next launch skips this
        // block.
        if(101503 != savedOrDefaultVersion)
        {
            if (AppPrefs.isLoggedIn(appContext))
            {
                SessionService.logout(appContext,  false);
            }
            CardNameValidator.saveValue(appContext, "com.labox.support.appVersionCode", 101503, false);
        }

        try
        {
            DiagnosticLog.logEvent();
        }
        catch (Exception e)
        {
            String closeLog = "Error when closing DB: " + e.getMessage();
            DiagnosticLog.logError();
        }

        boolean isForceUpgradeRequired = false;
        int appVersionCode = AppVersion.getVersionCode(getApplicationContext());
        String versionLog = "Current App Version " + appVersionCode;
        DiagnosticLog.logEvent();

        int minAppVerSupported = ConfigHelper.getConfigInt(getApplicationContext(), ConfigHelper.ConfigKey.CC_FORCE_MINIMUM_APP_VERSION_SUPPORT, minSupportVersionDefault);
        // Example: with minimum 30, app 25 is forced without looking at the list; app 40 is forced
        // only if 40 appears in the list.
        if(appVersionCode >= minAppVerSupported)
        {
            //Force upgrade is optional ==> Check whether current app version is one of the force-upgrade version.
            String forceUpgradeVersions = ConfigHelper.getErrorMessageOrDefault(getApplicationContext(), ConfigHelper.ConfigKey.CC_CONFIG_FORCE_UPGRADE_APP_VERSION, forceUpgradeVersionsDefault);
            String[] forceVersions = forceUpgradeVersions.split(",");
            if(forceVersions != null && forceVersions.length > 0)
            {
                for (int i = 0; i < forceVersions.length; i++)
                {
                    // Empty entries such as the one in "1,,30" are skipped; a non-empty entry that
                    // does not parse as an integer, spaces only included, throws
                    // NumberFormatException out of this method.
                    if(!TextUtils.isEmpty(forceVersions[i]) && (appVersionCode == Integer.parseInt(forceVersions[i].trim())))
                    {
                        isForceUpgradeRequired = true;
                        String matchLog = "Match found in Force upgrade versions, " + forceUpgradeVersions + ". upgrade requirred";
                        break;
                    }
                }
            }
        }
        else
        {
            //Force upgrade is mandatory
            isForceUpgradeRequired = true;
            String minVersionLog = "Force Upgrade minimum support version :" + minAppVerSupported + " is higher, upgrade required";
        }

        if(isForceUpgradeRequired)
        {
            // Single button, not cancellable: the user can only upgrade or press Back.
            new ButtonedDialogBuilder(getFragmentManager())
                    .setLabels(new int[]{R.string.upgrade_now})
                    .setMessage(ConfigHelper.getErrorMessageOrDefault(SplashActivity.this, ConfigHelper.MessageKey.MSG_FORCE_UPGRADE_TITLE, getApplicationContext().getResources().getString(R.string.force_upgrade_title)))
                    .setContent(ConfigHelper.getErrorMessageOrDefault(SplashActivity.this, ConfigHelper.MessageKey.MSG_FORCE_UPGRADE_DIALOG, ""))
                    .setCancellable(false)
                    .setRequestCode(upgradeRequestCode)
                    .show(TAG);

        }
        else
        {
            int appVersionCodeSoft = AppVersion.getVersionCode(getApplicationContext());
            String softCheckLog = "SoftUpgradeCheck - Current App Version " + appVersionCodeSoft +"; soft upgrade check flag: "+ softUpgradeChecked;

            DiagnosticLog.logEvent();
            boolean isSoftUpgradeRequired = false;
            //Show one time per session..and there a latest version available.
            if(!softUpgradeChecked) {
                int latestAppVerSupported = ConfigHelper.getConfigInt(getApplicationContext(), ConfigHelper.ConfigKey.CC_CONFIG_LATEST_APP_VERSION, 0);
                String latestVersionLog = "SoftUpgradeCheck - Latest App Version " + latestAppVerSupported;
                if (appVersionCodeSoft < latestAppVerSupported) {
                    isSoftUpgradeRequired = true;
                }
                if(isSoftUpgradeRequired)   softUpgradeChecked = true;
            }

            if(isSoftUpgradeRequired){
                // Not cancellable here, so the user must pick yes, which opens the store, or no,
                // which continues to landing.
                new ButtonedDialogBuilder(getFragmentManager())
                        .setLabels(new int[]{R.string.upgrade_soft_yes, R.string.upgrade_soft_no})
                        .setMessage(getApplicationContext().getResources().getString(R.string.soft_upgrade_title))
                        .setContent(ConfigHelper.getErrorMessageOrDefault(SplashActivity.this, ConfigHelper.MessageKey.MSG_SOFT_UPGRADE_DIALOG, ""))
                        .setCancellable(false)
                        .setRequestCode(softUpgradeRequestCode)
                        .show(TAG);
            }else {
                // Skip soft-upgrade
                Intent intent = new Intent(SplashActivity.this, LandingActivity.class);
                // NEW_TASK, CLEAR_TOP and SINGLE_TOP are added; finish then removes the splash
                // screen from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
    @Override
    public void onStop()
    {
        super.onStop();
        // Broadcasts that arrive while the screen is stopped are missed, but the posted timeout
        // stays in place and makes the decision later.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(configReceiver);
    }

    /**
     * The given context only builds the intent; the activity is started through this splash
     * screen.
     */
    public final void openMaintenance(Context context){
        Intent intent1 = new Intent(context, AppMaintenanceActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent1);
    }

    public BroadcastReceiver configReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Any broadcast action overwrites apiVersion with its "status_message" extra.
            apiVersion = intent.getStringExtra("status_message");
            if(action.equalsIgnoreCase(GetConfigService.apiSuccessAction))
            {
                // Unregistering first means later broadcasts are ignored until onResume registers
                // the receiver again.
                unregisterConfigReceiver(SplashActivity.this);
                configRequested = true;

                String launchLog = "Launching App Version -" + apiVersion;
                DiagnosticLog.logDebug();
                // Cancels the 30-second timeout so it cannot run a second version check or show
                // the timeout dialog.
                if(handler  != null) handler.removeCallbacksAndMessages(null);

                Boolean isBackendOutage = isBackendOutage();
                if(!isBackendOutage){
                    checkVersionAndProceed();
                }else {
                    openMaintenance(context);
                }
            }
            else if(action.equalsIgnoreCase(GetConfigService.apiFailureAction)){
                unregisterConfigReceiver(SplashActivity.this);
                // Only a failure whose message equals the internal-server error text opens
                // maintenance at once. Any other failure only unregisters the receiver and leaves
                // the timeout to decide.
                if(intent.getStringExtra("status_message") != null && intent.getStringExtra("status_message").equalsIgnoreCase(getApplicationContext().getResources().getString(R.string.gen_error_internal_server))){
                    if(handler  != null) handler.removeCallbacksAndMessages(null);
                    openMaintenance(context);
                }
            }
        }
    };

    /**
     * Static helper that unregisters the given activity's receiver through the application
     * context's LocalBroadcastManager.
     */
    public static void unregisterConfigReceiver(SplashActivity activity){
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).unregisterReceiver(activity.configReceiver);

    }
}

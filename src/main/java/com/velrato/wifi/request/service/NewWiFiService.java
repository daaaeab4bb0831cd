/*
 * Coordinates a Wi-Fi refresh by starting the router and outage-notification services and waiting
 * until both have reported back. onStartCommand registers statusReceiver for both services'
 * actions, resets the two ready flags, then starts each service from a background task. The
 * receiver sets a flag per finished service, stores or clears cached preferences depending on the
 * outcome, and once both flags are true it broadcasts "refresh_wifi" and unregisters itself. A
 * successful outage whose network has the guest or secure flag set also marks the router as ready,
 * so the refresh does not wait for the router reply.
 */
package com.velrato.wifi.request.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.application.LaBoxApplication;

import app.logging.DiagnosticLog;
import app.network.api.OutageParser;
import app.network.model.ConnectionInfo;
import app.network.model.ConnectionWrapper;
import app.prefs.store.AppPrefs;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class NewWiFiService extends Service {

    /**
     * Both are reset in onStartCommand and set only by statusReceiver; the refresh fires on the
     * first broadcast that leaves both true.
     */
    public boolean outageReady, routerReady;

    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String intentAction = intent.getAction();
            if (intentAction != null) {
                if (intentAction.equalsIgnoreCase(GetOutageNotificationService.Companion.getActionSuccess())) {
                    outageReady = true;
                    String outageJson = AppPrefs.getWifiOutage(context);
                    // Sign-out may have cleared the stored outage before this broadcast arrived: no flags then.
                    ConnectionWrapper outage = outageJson == null ? null : new OutageParser().parseOutage(outageJson);
                    ConnectionInfo connectionInfo = outage == null ? new ConnectionInfo() : outage.network;
                    // For example, an outage with guestFlag true sets routerReady here, so if
                    // outageReady is the last missing flag the refresh is sent now instead of
                    // after the router reply.
                    if (connectionInfo.guestFlag || connectionInfo.secureFlag) {
                        routerReady = true;
                    }
                } else if (intentAction.equalsIgnoreCase(GetOutageNotificationService.Companion.getActionFailure())
                        || intentAction.equalsIgnoreCase(GetOutageNotificationService.Companion.getActionUnavailable())
                        || intentAction.equalsIgnoreCase(GetOutageNotificationService.Companion.getActionBlUnavailable())) {
                    outageReady = true;
                    // A failed outage request clears the stored outage, so a later success path
                    // finds no JSON and sees default flags.
                    AppPrefs.setWifiOutage(context, null);
                }

                // The outage chain and this router chain are checked separately, so one broadcast
                // updates only the flag whose action it carries.
                if (intentAction.equalsIgnoreCase(GetAllRouterAPIService.actionSuccess)) {
                    routerReady = true;
                } else if (intentAction.equalsIgnoreCase(GetAllRouterAPIService.actionFailure)
                        || intentAction.equalsIgnoreCase(GetAllRouterAPIService.actionUnavailable)
                        || intentAction.equalsIgnoreCase(GetAllRouterAPIService.actionBlUnavailable)) {
                    routerReady = true;
                    // On a router failure the status message is saved as tech-difficulty JSON, and
                    // the cached Wi-Fi data is wiped so no stale values are shown.
                    sendMessage(intent.getStringExtra("status_message"));
                    clearCachedData(context);
                }
            }

            // Refresh once both the router and the outage requests have finished
            if (routerReady && outageReady) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_wifi"));
                // unregisterReceiver removes statusReceiver from both filters at once, so later
                // broadcasts from either service are ignored until the next start.
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(statusReceiver);
            }
        }
    };

    /**
     * Nulls each cached Wi-Fi preference that the router failure makes stale; the stored outage is
     * not touched here.
     */
    public final void clearCachedData(Context context) {
        AppPrefs.setWifiWirelessLan(context, null);
        AppPrefs.setWifiNetworkMap(context, null);
        AppPrefs.setWifiNetworkPoint(context, null);
        AppPrefs.setWifiStation(context, null);
        AppPrefs.setWifiEthLink(context, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DiagnosticLog.logEvent();
        // Also unregisters here, so the receiver is released even when the refresh never
        // completes.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The same receiver is registered under two filters; this must happen before the services
        // start, or an early reply would be missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, GetAllRouterAPIService.createIntentFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, GetOutageNotificationService.Companion.createIntentFilter());

        routerReady = false;
        outageReady = false;


        AsyncTask<Void, Void, Void> startOutageServiceTask = new StartOutageNotificationTask(this);
        AsyncTask<Void, Void, Void> startRouterServiceTask = new StartRouterApiTask(this);

        // On API 26 and later the two services are started only while the app is in the
        // foreground. Otherwise the flags stay false and the receiver stays registered until
        // onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (LaBoxApplication.isAppInForeground(getApplicationContext())) {
                startOutageServiceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                startRouterServiceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            startOutageServiceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            startRouterServiceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Wraps the message as {"msg": ...}; for example "Timeout" is stored as {"msg":"Timeout"},
     * while a null message removes the key and stores "{}".
     */
    public final void sendMessage(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppPrefs.setWifiTechDiff(this, jsonObject.toString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Holds the service only weakly, so the background task does not keep a destroyed service
     * alive; if it has been collected, nothing is started.
     */
    public static class StartRouterApiTask extends AsyncTask<Void, Void, Void> {
        public final WeakReference<NewWiFiService> serviceRef;

        public StartRouterApiTask(NewWiFiService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public Void doInBackground(Void... voids) {
            Context context;
            if ((context = serviceRef.get()) != null) {
                context.startService(new Intent(context, GetAllRouterAPIService.class));
            }
            return null;
        }
    }

    /**
     * Same pattern as StartRouterApiTask, but it starts GetOutageNotificationService.
     */
    public static class StartOutageNotificationTask extends AsyncTask<Void, Void, Void> {
        public final WeakReference<NewWiFiService> serviceRef;

        public StartOutageNotificationTask(NewWiFiService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public Void doInBackground(Void... voids) {
            Context context;
            if ((context = serviceRef.get()) != null) {
                context.startService(new Intent(context, GetOutageNotificationService.class));
            }
            return null;
        }
    }
}

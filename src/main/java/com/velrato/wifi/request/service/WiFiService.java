/*
 * Runs a fixed sequence of WiFi API services one after another, and sends a local "refresh_wifi"
 * broadcast when the sequence ends. onStartCommand starts GetWirelessLanService, and each success
 * broadcast caught by statusReceiver starts the next step in this order: wireless LAN, network
 * map, network points, station, then Ethernet link. A failure or unavailable broadcast clears that
 * step's cached preference, hands the message to forwardStatus and stops the chain there. The
 * static wifiState is set by the wireless LAN result and adjusted by the network map and network
 * points results, and it decides whether the station and Ethernet steps run.
 */
package com.velrato.wifi.request.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.optimum.lbsaopt.R;

import app.logging.DiagnosticLog;
import app.network.model.DeviceList;
import app.network.model.NetworkPoint;
import app.network.model.NetworkStatus;
import app.network.model.WlanNetwork;
import app.prefs.store.AppPrefs;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service that chains the WiFi API calls and signals a WiFi refresh when they are done
 */
public class WiFiService extends Service
{
    /**
     * Compared with each home network's frequency by exact equality, so only an entry reporting
     * exactly this value can lead the first step to set wifiState to 6.
     */
    public long bandFrequency = 2400000000L;
    /**
     * Static, so the value outlives this instance and is shared with any code reading
     * WiFiService.wifiState. It is written by the wireless LAN step and only adjusted by later
     * steps, and 6, 5 and 2 are the only values this class assigns.
     */
    public static int wifiState;

    /**
     * One receiver handles every service's results, matching the action against each service's
     * actions in turn. Because there are separate if-chains per service, at most one branch per
     * service runs for a given action.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String intentFilterAction = intent.getAction();
            boolean  statusValue = false;

            // On success, any enabled home network on the matching frequency sets the state to 6,
            // and anything else sets it to 2. The chain then moves on to the network map whether
            // or not a DeviceList was included.
            if (intentFilterAction.equalsIgnoreCase(GetWirelessLanService.successAction))
            {
                Bundle successData = intent.getExtras();
                DeviceList mObjGetWirelessLan = successData.getParcelable("wifi_settings_object");
                if(mObjGetWirelessLan != null)
                {
                    ArrayList<WlanNetwork> wNList = mObjGetWirelessLan.devices;
                    for (WlanNetwork temWLan : wNList)
                    {
                        // The network type is compared case-insensitively with the home network
                        // string resource. Once statusValue is true, later entries never reset it.
                        if(temWLan.networkType.equalsIgnoreCase(context.getResources().getString(R.string.home_network)))
                        {
                            if(temWLan.frequency == bandFrequency && temWLan.enabled)
                                statusValue = true;
                        }
                    }
                }
                if(statusValue)
                {
                    wifiState = 6;
                }
                else
                {
                    wifiState = 2;
                }
                Intent abortIntent = new Intent(context,GetNetworkMapService.class);
                startService(abortIntent);
            }

            else if (intentFilterAction.equalsIgnoreCase(GetWirelessLanService.failureAction))
            {
                // Each non-success outcome of this step drops the cached wireless LAN data and
                // ends the chain through forwardStatus. No later service is started, and wifiState
                // keeps its previous value.
                AppPrefs.setWifiWirelessLan(context, null);
                forwardStatus(intent.getStringExtra("status_message"));
            }
            else if (intentFilterAction.equalsIgnoreCase(GetWirelessLanService.unavailableAction))
            {
                AppPrefs.setWifiWirelessLan(context, null);
                forwardStatus(intent.getStringExtra("status_message"));
            }
            else if (intentFilterAction.equalsIgnoreCase(GetWirelessLanService.blUnavailableAction))
            {
                AppPrefs.setWifiWirelessLan(context, null);
                forwardStatus(intent.getStringExtra("status_message"));
            }

            // Networkmap API
            if (intentFilterAction.equalsIgnoreCase(GetNetworkMapService.actionSuccess))
            {
                Bundle successData = intent.getExtras();
                NetworkStatus networkMapObj = successData.getParcelable("networkmap_object");
                // Only a parsed map without info downgrades the state to 2. A missing object
                // leaves wifiState as the first step set it, and either way network points are
                // fetched next.
                if(networkMapObj != null && networkMapObj.info == null)
                {
                    wifiState = 2;
                }
                Intent abortIntent = new Intent(context, NetworkPointsService.class);
                startService(abortIntent);
            }
            else if (intentFilterAction.equalsIgnoreCase(GetNetworkMapService.actionFailure))
            {
                // As with the other steps, failure reports the message and clears only this step's
                // cached network map, leaving data cached by earlier steps in place.
                forwardStatus(intent.getStringExtra("status_message"));
                AppPrefs.setWifiNetworkMap(context, null);
            }
            else if (intentFilterAction.equalsIgnoreCase(GetNetworkMapService.actionUnavailable))
            {
                forwardStatus(intent.getStringExtra("status_message"));
                AppPrefs.setWifiNetworkMap(context, null);
            }
            else if (intentFilterAction.equalsIgnoreCase(GetNetworkMapService.actionBlUnavailable))
            {
                forwardStatus(intent.getStringExtra("status_message"));
                AppPrefs.setWifiNetworkMap(context, null);
            }


            if (intentFilterAction.equalsIgnoreCase(NetworkPointsService.successAction))
            {
                Bundle successData = intent.getExtras();
                ArrayList<NetworkPoint> networkPointObj = successData.getParcelableArrayList("network_point_object");
                boolean hasActivePoint = false;
                if(networkPointObj != null)
                {
                    // Either a down (unresolved) point or a weak (conflict) one makes
                    // hasActivePoint true; a down point ends the scan early.
                    for (NetworkPoint mpoint :networkPointObj)
                    {
                        if(mpoint.unresolved)
                        {
                            hasActivePoint = true;
                            break;
                        }
                        if(mpoint.conflict)
                        {
                            hasActivePoint = true;
                        }
                    }
                }
                // For example, a state of 6 with a conflicting point becomes 5, while a state of 2
                // stays 2 whatever the points say. With no active point, any state other than 2
                // becomes 6. Only 5 or 6 continue to the station step; any other value ends the
                // chain with a refresh here.
                if(hasActivePoint)
                {
                    if(wifiState == 6)
                        wifiState = 5;
                }
                else if(wifiState != 2)
                {
                    wifiState = 6;
                }
                if(wifiState == 5 || wifiState == 6)
                {
                    Intent stationApi = new Intent(context,StationApiService.class);
                    startService(stationApi);
                }
                else
                {
                    Intent mILocalBC = new Intent("refresh_wifi");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mILocalBC);
                }
            }

            else if (intentFilterAction.equalsIgnoreCase(NetworkPointsService.failureAction))
            {
                forwardStatus(intent.getStringExtra("status_message"));
                AppPrefs.setWifiNetworkPoint(context, null);
            }
            else if (intentFilterAction.equalsIgnoreCase(NetworkPointsService.unavailableAction))
            {
                forwardStatus(intent.getStringExtra("status_message"));
                AppPrefs.setWifiNetworkPoint(context, null);
            }
            else if (intentFilterAction.equalsIgnoreCase(NetworkPointsService.blUnavailableAction))
            {
                forwardStatus(intent.getStringExtra("status_message"));
                AppPrefs.setWifiNetworkPoint(context, null);
            }

            // Station success only triggers the Ethernet link step; wifiState is not changed after
            // the network points step.
            if (intentFilterAction.equalsIgnoreCase(StationApiService.successAction))
            {
                Intent ethCall = new Intent(context, EthLinkService.class);
                startService(ethCall);
            }
            else if (intentFilterAction.equalsIgnoreCase(StationApiService.failureAction))
            {
                forwardStatus(intent.getStringExtra("status_message"));
                AppPrefs.setWifiStation(context,null);
            }
            else if (intentFilterAction.equalsIgnoreCase(StationApiService.unavailableAction))
            {
                forwardStatus(intent.getStringExtra("status_message"));
                AppPrefs.setWifiStation(context,null);
            }
            else if (intentFilterAction.equalsIgnoreCase(StationApiService.blUnavailableAction))
            {
                forwardStatus(intent.getStringExtra("status_message"));
                AppPrefs.setWifiStation(context,null);
            }

            // Ethernet link success is the normal end of the full chain: listeners are told to
            // refresh without any message being written through forwardStatus.
            if (intentFilterAction.equalsIgnoreCase(EthLinkService.actionSuccess))
            {
                Intent mILocalBC = new Intent("refresh_wifi");
                LocalBroadcastManager.getInstance(context).sendBroadcast(mILocalBC);
            }
            else if (intentFilterAction.equalsIgnoreCase(EthLinkService.actionFailure))
            {
                forwardStatus(intent.getStringExtra("status_message"));
                 AppPrefs.setWifiEthLink(context,null);
            }
            else if (intentFilterAction.equalsIgnoreCase(EthLinkService.actionUnavailable))
            {
                forwardStatus(intent.getStringExtra("status_message"));
                AppPrefs.setWifiEthLink(context,null);
            }
            else if (intentFilterAction.equalsIgnoreCase(EthLinkService.actionBlUnavailable))
            {
                forwardStatus(intent.getStringExtra("status_message"));
                AppPrefs.setWifiEthLink(context,null);
            }

        }
    };


    /**
     * Binding is not supported; the service is only started, and the chain begins in
     * onStartCommand.
     */
    @Override
    public IBinder onBind(Intent intent)
    {

        return null;
    }

    @Override
    public void onCreate()
    {

        super.onCreate();
        // Listen for the results of every API call in the refresh chain
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, GetWirelessLanService.actionFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, GetNetworkMapService.createIntentFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, NetworkPointsService.actionFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, StationApiService.actionFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, EthLinkService.createIntentFilter());

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        DiagnosticLog.logEvent();
        // The same receiver was registered under five filters, and this single call removes it
        // from all of them.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        DiagnosticLog.logEvent();
        // Every start command restarts the chain from the wireless LAN step, even while an earlier
        // run is still going. wifiState is not reset here and only gets a fresh value when that
        // step succeeds.
        Intent abortIntent = new Intent(this, GetWirelessLanService.class);
        startService(abortIntent);
        // Defines the behavior if Service got killed for some reason
        return START_NOT_STICKY;

    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);
        DiagnosticLog.logEvent();
    }


    /**
     * Ends a chain on error by wrapping the status message as {"msg": ...} JSON and saving it as
     * the WiFi technical-difficulty preference. It is saved before the refresh broadcast, so the
     * value is in place when the broadcast goes out. If sttMsg is null, org.json drops the key and
     * "{}" is stored; if put throws, the empty object is stored as well.
     */
    public final void forwardStatus(String sttMsg)
    {

        JSONObject mJobj = new JSONObject();
        try {
            mJobj.put("msg", sttMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppPrefs.setWifiTechDiff(this,mJobj.toString());

        Intent mILocalBC = new Intent("refresh_wifi");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mILocalBC);
    }

}

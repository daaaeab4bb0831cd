/*
 * Finishes the update once the progress reaches 100, run from a main-thread Handler posted by
 * ProgressUpdater. With the response's enabled flag set, it swaps the progress views for the
 * result layout and rewrites the stored wireless LAN JSON so the 5 GHz home network entry holds
 * the name and credentials SmartWiFiResultScreen took from the 2.4 GHz one. Without the flag it
 * calls runProgress. Screen, context and response are reached through the updater, its animator
 * and the animator's receiver.
 */
package com.velrato.wifi.ui.fragments;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.optimum.lbsaopt.R;

import app.resources.IdResources;
import app.json.JsonHelper;
import app.logging.DiagnosticLog;
import app.prefs.store.AppPrefs;
import app.network.api.WirelessLanApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsSaver implements Runnable {
    /**
     * Link back through the animator to the receiver's screen, the broadcast context and the
     * Toggle response.
     */
    public final ProgressUpdater updater;

    @Override
    public final void run() {
        if (updater.animator.response.enabled) {
            ProgressBar progressbar_restart_equipment = (ProgressBar) updater.animator.receiver.screen.findCachedView(IdResources.progressbar_restart_equipment);

            if (progressbar_restart_equipment != null) {
                progressbar_restart_equipment.setProgress(0);
            }
            DiagnosticLog.logEvent();

            ProgressBar progressbar_restart_equipment1 = (ProgressBar) updater.animator.receiver.screen.findCachedView(IdResources.progressbar_restart_equipment);

            if (progressbar_restart_equipment1 != null) {
                progressbar_restart_equipment1.setVisibility(View.GONE);
            }
            View wifi_enable_layout = updater.animator.receiver.screen.findCachedView(IdResources.wifi_enable_progressLay);

            if (wifi_enable_layout != null) {
                wifi_enable_layout.setVisibility(View.GONE);
            }
            ConstraintLayout layWifiResult = (ConstraintLayout) updater.animator.receiver.screen.findCachedView(IdResources.wifi_result_Lay);

            if (layWifiResult != null) {
                layWifiResult.setVisibility(View.VISIBLE);
            }
            // The credential fields were filled in SmartWiFiResultScreen.onViewCreated from the
            // 2.4 GHz home network; they stay null when no such network was stored.
            JsonHelper helper = new WirelessLanApi();
            Context context = updater.animator.context;
            String ssid = updater.animator.receiver.screen.ssid;
            String wpaPassphrase = updater.animator.receiver.screen.wpaPassphrase;
            String wepKey = updater.animator.receiver.screen.wepKey;
            String securityType = updater.animator.receiver.screen.securityType;

            // store the shared home network settings on the 5 GHz entry of the saved response
            try {
                // The whole stored document is parsed, edited in place and written back at the
                // end; a JSONException anywhere skips the write and leaves the stored value
                // unchanged.
                JSONObject jsonObject = new JSONObject(AppPrefs.getWifiWirelessLan(context));
                JSONObject wirelessLanResponse = helper.optJsonObject(jsonObject,"wirelesslanResponse");
                JSONObject wirelessLan = helper.optJsonObject(wirelessLanResponse,"wirelessLan");
                // managedTogether is stored as true, matching the setManagedTogether(true) call
                // the screen makes when it starts the update.
                wirelessLan.put("managedTogether", true);
                JSONArray wirelessDevices = helper.optJsonArray(wirelessLan,"wirelessDevices");

                for (int i = 0; i < wirelessDevices.length(); i++) {
                    JSONObject obj = (JSONObject) wirelessDevices.get(i);

                    JSONObject jsonObjRadioSettings = helper.optJsonObject(obj,"radioSettings");
                    String frequencyBandHz = helper.optString(jsonObjRadioSettings, "frequencyBandHz", "");

                    // frequencyBandHz is compared as text, so only the exact string 5000000000, 5
                    // GHz in hertz, selects an entry.
                    if (frequencyBandHz.equalsIgnoreCase("5000000000")) {
                        JSONObject jsonObjWirelessNetwork = helper.optJsonObject(obj, "wirelessNetwork");
                        String networkType = helper.optString(jsonObjWirelessNetwork, "networkType", "");

                        // Only the home network entry on that band is changed; other network types
                        // on 5 GHz keep their stored values.
                        if (networkType.equalsIgnoreCase(context.getString(R.string.home_network))) {
                            jsonObjWirelessNetwork.put("name", ssid);
                            JSONObject security1 = helper.optJsonObject(jsonObjWirelessNetwork, "security");
                            security1.put("wpaPassphrase", wpaPassphrase);
                            JSONObject security2 = helper.optJsonObject(jsonObjWirelessNetwork, "security");
                            security2.put("securityType", securityType);
                            JSONObject security3 = helper.optJsonObject(jsonObjWirelessNetwork, "security");
                            security3.put("wepKey", wepKey);
                        }
                    }
                }
                AppPrefs.setWifiWirelessLan(context, jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Without the enabled flag no settings are saved, and runProgress posts its own series
            // of steps from progressStart to 100.
            SmartWiFiResultScreen.runProgress(updater.animator.receiver.screen);
        }
    }

    public SettingsSaver(ProgressUpdater outerUpdater) {
        updater = outerUpdater;
    }
}

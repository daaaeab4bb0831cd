/*
 * Last stage of a successful rename, run on the main thread two seconds after the bar reaches 100.
 * It resets and hides the bar, then hides the progress layout. It renames the point in the node
 * list kept in AppPrefs, matching by serial and writing the trimmed text of the edit box. The list
 * is parsed, changed in place and written back; a parse error leaves the stored value as it was.
 * The screen is closed through the fragment's refresh whether or not the list update succeeded.
 */
package com.velrato.wifi.ui.fragments;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.velrato.viewgroup.customview.EditText_VL;

import app.resources.IdResources;
import app.json.JsonHelper;
import app.prefs.store.AppPrefs;
import app.logging.DiagnosticLog;
import app.network.api.MeshNodeApi;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RestartDoneRunnable implements Runnable {
    /**
     * Chain back to the fragment: step, thread, receiver, fragment.
     */
    public final ProgressStepRunnable stepRunnable;

    // Hides the progress, stores the new name in the saved node list and closes the screen
    @Override
    public final void run() {
        // The bar is set back to 0 as well as hidden.
        if (((ProgressBar) (this.stepRunnable.progressThread.receiver.fragment.findCachedView(IdResources.progressbar_restart_equipment))) != null) {
            ((ProgressBar) (this.stepRunnable.progressThread.receiver.fragment.findCachedView(IdResources.progressbar_restart_equipment))).setProgress(0);
        }

        DiagnosticLog.logEvent();
        if (((ProgressBar) (this.stepRunnable.progressThread.receiver.fragment.findCachedView(IdResources.progressbar_restart_equipment))) != null) {
            ((ProgressBar) (this.stepRunnable.progressThread.receiver.fragment.findCachedView(IdResources.progressbar_restart_equipment))).setVisibility(View.GONE);
        }

        View progressLayout = this.stepRunnable.progressThread.receiver.fragment.findCachedView(IdResources.edt_netpt_progressLay);
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }

        // Used here only for its JsonHelper reads of the stored list.
        JsonHelper nodeHelper = new MeshNodeApi();

        Context context = this.stepRunnable.progressThread.context;
        // With no network point the serial is null; String.equals(null) is false, so no item is
        // renamed, but the list is still rewritten.
        String nodeSerial = this.stepRunnable.progressThread.receiver.fragment.networkPoint != null ? this.stepRunnable.progressThread.receiver.fragment.networkPoint.serial : null;
        // Trimmed, unlike the name that was sent to the service.
        String editName = StringsKt.trim((CharSequence) String.valueOf(((EditText_VL) (this.stepRunnable.progressThread.receiver.fragment.findCachedView(IdResources.edt_edit_dev_name))).getText())).toString();
        // Stored shape: {"nodesResponse":[{"serial":…,"friendlyName":…}]}. Every item with the
        // matching serial is renamed.
        if (AppPrefs.getWifiNetworkPoint(context) != null) {
            try {

                JSONObject nodesJson = new JSONObject(AppPrefs.getWifiNetworkPoint(context));

                JSONArray itemarray = nodeHelper.optJsonArray(nodesJson, "nodesResponse");
                if (itemarray != null) {
                    for (int i = 0; i < itemarray.length(); i++) {
                        JSONObject itemObject = itemarray.getJSONObject(i);
                        // The serial comparison is exact and case-sensitive.
                        if (nodeHelper.optString(itemObject, "serial", "").equals(nodeSerial)) {
                            itemObject.put("friendlyName", editName);
                        }
                    }
                }
                // Written back even when no item matched, but only when parsing got this far.
                AppPrefs.setWifiNetworkPoint(context, nodesJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Reached after the JSON step whether it succeeded or not; refresh closes the screen and
        // restores the bottom bars.
        this.stepRunnable.progressThread.receiver.fragment.refresh();
    }


    public RestartDoneRunnable(ProgressStepRunnable progressStepRunnable) {
        this.stepRunnable = progressStepRunnable;
    }
}

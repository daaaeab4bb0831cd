/*
 * Broadcast receiver whose onReceive reads the incoming intent's action into a local message
 * string and takes no other action.
 */
package com.velrato.outbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OutBoxMsgReceiver extends BroadcastReceiver {
    public static final String TAG = OutBoxMsgReceiver.class.getSimpleName();


    public OutBoxMsgReceiver() {}


    @Override
    public void onReceive(Context context, Intent intent) {
        String message = "Received intent, action: " + intent.getAction();
    }

}

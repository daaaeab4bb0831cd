/*
 * Builds a confirmation dialog with no title and two buttons, reports which button was pressed to
 * the given listener, then dismisses itself. The dialog is created in the constructor, but this
 * class never calls show; it is reachable through the public dialog field.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import app.devices.ui.ListItem;
import app.devices.ui2.RestartResultListener;

import com.velrato.viewgroup.customview.Button_VL;
import com.optimum.lbsaopt.R;

public class RestartNetDialog implements View.OnClickListener {

    public Dialog dialog;
    public Context context;
    public ListItem listener;

    public RestartNetDialog(Context context, ListItem listener) {
        this.context = context;
        this.listener = listener;
        setDialog();
    }

    private void setDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_restart_net_confirmation);

        Button_VL makeID = dialog.findViewById(R.id.btn_restart_net_succeeds);
        Button_VL makePW = dialog.findViewById(R.id.btn_restart_net_fails);

        // Both buttons share this object as their click listener, and onClick tells them apart by
        // view ID.
        makeID.setOnClickListener(this);
        makePW.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener is stored as a ListItem but cast to RestartResultListener on click, so
            // the object passed in must implement both, or the click throws ClassCastException.
            case R.id.btn_restart_net_succeeds:
                ((RestartResultListener) listener).onRestartSucceeded();
                // The dialog is dismissed after the callback, whichever outcome was chosen.
                dialog.dismiss();
                break;
            case R.id.btn_restart_net_fails:
                ((RestartResultListener) listener).onRestartFailed();
                dialog.dismiss();
                break;
        }
    }

}

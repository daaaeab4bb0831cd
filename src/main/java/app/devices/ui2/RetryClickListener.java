/*
 * Click handler that calls the owner's resetActivityState and then
 * unregisterDisconnectedDevicesReceiver, in that order, on each click.
 */
package app.devices.ui2;

import android.view.View;

public class RetryClickListener implements View.OnClickListener{
    public final DisconnectedDevicesFragment owner;
    public RetryClickListener(DisconnectedDevicesFragment owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.resetActivityState();
        owner.unregisterDisconnectedDevicesReceiver();
    }
}

/*
 * Click listener that forwards every click to refresh() on the RestartNetworkFragment it was built
 * with.
 */
package app.devices.ui2;

import android.view.View;

public class DelegateClickListener implements View.OnClickListener{

    public final RestartNetworkFragment target;

    public DelegateClickListener(RestartNetworkFragment target){
        this.target = target;
    }
    @Override
    public void onClick(View v) {
        target.refresh();
    }
}

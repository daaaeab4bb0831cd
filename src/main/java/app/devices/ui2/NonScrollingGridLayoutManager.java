/*
 * GridLayoutManager that reports it cannot scroll vertically, so its grid shows only as many rows
 * as its fixed height fits.
 */
package app.devices.ui2;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class NonScrollingGridLayoutManager extends GridLayoutManager {

    public NonScrollingGridLayoutManager(ConnectedDevicesFragment connectedDevicesFragment, Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {

        return false;
    }
}

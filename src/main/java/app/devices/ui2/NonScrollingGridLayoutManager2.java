/*
 * A GridLayoutManager that reports it cannot scroll vertically, so the list does not scroll on its
 * own; the fragment argument is ignored.
 */
package app.devices.ui2;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class NonScrollingGridLayoutManager2 extends GridLayoutManager {
    public NonScrollingGridLayoutManager2(ConnectedDevicesFragment devicesFragment, Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}

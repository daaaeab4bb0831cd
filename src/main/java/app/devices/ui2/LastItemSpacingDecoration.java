/*
 * Divider decoration that gives every RecyclerView item the usual divider offset except the last
 * adapter item, which gets none.
 */
package app.devices.ui2;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class LastItemSpacingDecoration extends DividerItemDecoration {

    public LastItemSpacingDecoration(DisconnectedDevicesFragment disconnectedDevicesFragment,
                                     Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With 5 items, position 4 matches 5 - 1 and gets an empty rect, while positions 0 to 3
        // get the divider inset; the RecyclerView must have an adapter set.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.setEmpty();
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}

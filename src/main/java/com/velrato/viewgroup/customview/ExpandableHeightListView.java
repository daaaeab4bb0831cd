/*
 * ListView whose expanded flag changes how it measures. While the flag is set, onMeasure asks for
 * the height of every row and stores it in the layout params. setExpanded changes the flag and
 * requests a layout, so the next measure pass uses it.
 */
package com.velrato.viewgroup.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView that, when expanded, measures at the full height of all its rows instead of the height
 * offered by its parent (for lists inside a ScrollView).
 */
public class ExpandableHeightListView extends ListView
{

    public boolean expanded = false;

    public ExpandableHeightListView(Context context)
    {
        super(context);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (isExpanded())
        {
            // MEASURED_SIZE_MASK is the largest size a measure spec can carry. AT_MOST with this
            // limit lets ListView add up all its row heights rather than stop at the parent's
            // offer.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null)
            {
                // Storing the measured height makes later layout passes keep the full height. The
                // step is skipped while the view has no layout params yet.
                layoutParams.height = getMeasuredHeight();
            }
        }
        else
        {
            // When collapsed, the parent's spec is used unchanged, so the list scrolls within the
            // space it is given.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
        requestLayout();
    }
}

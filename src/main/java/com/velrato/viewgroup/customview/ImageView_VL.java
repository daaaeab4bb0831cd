/*
 * ImageView that every constructor passes through init after super. init makes it focusable, also
 * in touch mode, when CardNameValidator.isAccessibilityEnabled returns true for the context.
 */
package com.velrato.viewgroup.customview;

import android.content.Context;
import android.util.AttributeSet;

import app.core.ui.accessibility.CardNameValidator;

/**
 * ImageView whose focusability follows CardNameValidator.isAccessibilityEnabled, as LinearLayout_VL does.
 */
public class ImageView_VL extends android.widget.ImageView {
    public ImageView_VL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ImageView_VL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageView_VL(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Skipped in the layout editor preview. The focus flags are only turned on here, so a
        // false result leaves the XML or default values unchanged.
        if (!isInEditMode() && CardNameValidator.isAccessibilityEnabled(context)) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
    }
}

/*
 * LinearLayout whose focusability follows the app's accessibility setting. Every constructor calls
 * init, which, outside the layout editor, makes the layout focusable in both normal and touch mode
 * when CardNameValidator reports accessibility enabled, and non-focusable otherwise.
 */
package com.velrato.viewgroup;

import android.content.Context;
import android.util.AttributeSet;

import app.core.ui.accessibility.CardNameValidator;

public class LinearLayout_VL extends android.widget.LinearLayout {
    public LinearLayout_VL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LinearLayout_VL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinearLayout_VL(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Skipped in the layout editor's preview, so the accessibility check runs only on a
        // device.
        if (!isInEditMode()) {
            initAccessibility(context);
        }
    }

    /**
     * initAccessibility on the view based on if app has Accessibility setting configured.
     *
     * @param context
     */
    private void initAccessibility(Context context) {
        if (CardNameValidator.isAccessibilityEnabled(context)) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        } else {
            setFocusable(false);
            setFocusableInTouchMode(false);
        }
    }
}

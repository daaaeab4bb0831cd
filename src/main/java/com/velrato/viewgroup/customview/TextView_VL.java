/*
 * TextView that every constructor passes through init after super. init makes it focusable, also
 * in touch mode, when CardNameValidator.isAccessibilityEnabled returns true. Three public methods
 * replace its typeface with one that AppTypefaces supplies for the given context.
 */
package com.velrato.viewgroup.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.core.ui.accessibility.CardNameValidator;
import app.logging.AppTypefaces;

/**
 * TextView whose focusability follows CardNameValidator.isAccessibilityEnabled, as LinearLayout_VL does.
 */
public class TextView_VL extends android.widget.TextView {
    public TextView_VL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TextView_VL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextView_VL(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Skipped in the layout editor preview. When the check is false, the focus settings from
        // the XML or the defaults stay as they are.
        if (!isInEditMode() && CardNameValidator.isAccessibilityEnabled(context)) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
    }

    /**
     * Asks AppTypefaces for the face of style Typeface.BOLD. Each of the three make methods
     * replaces the typeface the view had before.
     */
    public void makeBold(Context context) {
        setTypeface(AppTypefaces.getTypeface(context, Typeface.BOLD));
    }

    public void makeSemiBold(Context context) {
        // Passes the style number 2 to AppTypefaces.getTypeface; which face that returns is
        // decided there.
        setTypeface(AppTypefaces.getTypeface(context, 2));
    }

    public void makeRegular(Context context) {
        setTypeface(AppTypefaces.getRegularTypeface(context));
    }
}

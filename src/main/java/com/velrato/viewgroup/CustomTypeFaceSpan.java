/*
 * Text span that applies one fixed Typeface to its range. It sets the typeface on the paint both
 * when text is measured and when it is drawn, so layout widths match the rendered glyphs.
 */
package com.velrato.viewgroup;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypeFaceSpan extends MetricAffectingSpan {
    public final Typeface typeface;

    /**
     * Create a span given a typeface object.
     */
    public CustomTypeFaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Only the typeface is replaced; size, colour and other paint settings are left as they were.
     */
    public static void applyCustomTypeFace(Paint paint, Typeface typeface) {
        paint.setTypeface(typeface);

    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyCustomTypeFace(paint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, typeface);
    }
}

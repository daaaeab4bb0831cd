/*
 * Draws a small analog dial: a light grey ring, an optional blue arc, and dark grey hour and
 * minute hands. setTime, setStartangle and setEndangle only store their values and call
 * invalidate. onDraw then repaints everything from those fields, so the setters can be called in
 * any order.
 */
package com.velrato.viewgroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 12-hour analog dial for the appointment card: the hands show the time set with setTime, and an arc
 * marks the arrival window (start angle and sweep in degrees, 30 degrees an hour, 0 at twelve o'clock).
 */
public class MyAnalogClock extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int hour;
    private int minute;
    private float startangle;
    /**
     * onDraw passes this value to drawArc as the sweep in degrees, measured from startangle. A
     * value of 0 hides the arc.
     */
    private float endangle;

    public MyAnalogClock(Context context) {
        super(context);
    }

    public MyAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAnalogClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTime(int hour, int minute) {
        // Folds the hour onto the 12-hour dial, so 14 becomes 2 and 12 becomes 0. The minute is
        // stored as given.
        this.hour = hour % 12;
        this.minute = minute;
        invalidate();
    }

    public void setStartangle(float startangle) {
        this.startangle = startangle;
        invalidate();
    }

    public void setEndangle(float endangle) {
        this.endangle = endangle;
        invalidate();
    }

    public float getStartangle() {
        return startangle;
    }

    public float getEndangle() {
        return endangle;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 96dp square, which is 288 px at density 3. resolveSize lets an exact parent
        // spec win and caps the size at an AT_MOST limit.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is 90% of the smaller half-side. A 200 by 300 view gives 90, so the ring's
        // stroke of 90/12 = 7.5 stays inside the view.
        float radius = Math.min(cx, cy) * 0.9f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 12);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        if (endangle != 0) {
            paint.setColor(Color.rgb(0x00, 0x99, 0xcc));
            // Canvas angles start at three o'clock, so subtracting 90 moves 0 to twelve. For
            // example, a start of 90 with a sweep of 60 draws from three to five o'clock.
            canvas.drawArc(bounds, startangle - 90, endangle, false, paint);
        }
        paint.setColor(Color.DKGRAY);
        // The hour hand turns 30 degrees an hour plus its share of the minutes. At 3:30 it sits at
        // 3.5 × 30 − 90 = 15 degrees on the canvas, and the minute hand turns 6 degrees a minute.
        float hourAngle = (float) Math.toRadians((hour + minute / 60f) * 30 - 90);
        float minuteAngle = (float) Math.toRadians(minute * 6 - 90);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(hourAngle) * radius * 0.5f, cy + (float) Math.sin(hourAngle) * radius * 0.5f, paint);
        // Only the longer minute hand uses this thinner stroke; the ring, the arc and the hour
        // hand use radius/12.
        paint.setStrokeWidth(radius / 20);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(minuteAngle) * radius * 0.8f, cy + (float) Math.sin(minuteAngle) * radius * 0.8f, paint);
    }
}

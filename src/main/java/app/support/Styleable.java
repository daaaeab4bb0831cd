package app.support;

import com.optimum.lbsaopt.R;

/**
 * Attribute sets read by the app's own views (res/values/a_attrs.xml).
 */
public final class Styleable {

    /** CalendarView's attributes; index 0 is the header date format. */
    public static final int[] CalendarView = R.styleable.CalendarView;

    private Styleable() {
    }
}

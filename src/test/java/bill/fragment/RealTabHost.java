package bill.fragment;

import android.widget.AbsSpinner;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tab specs in a list and never adds their indicators to the TabWidget;
 * this one (with {@link Spec}) leaves TabHost to the framework's code, so the My Bill tabs are real views.
 * {@link Spinner} does the same for AbsSpinner, whose Robolectric shadow reports a selection at once with no
 * item view, where the framework reports it with the selected row's view.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(AbsSpinner.class)
    public static class Spinner extends ShadowAdapterView {
    }
}

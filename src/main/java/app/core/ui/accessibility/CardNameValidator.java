package app.core.ui.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Tells the app's views whether an accessibility service is on, so that they take focus for it.
 */
public final class CardNameValidator {

    private CardNameValidator() {
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }
}

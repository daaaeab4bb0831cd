/*
 * Provides two deprecated overloads, one per fragment manager type. Each checks the label count
 * and forwards to AlertDialogs.showDialog with no custom view, no icon, not cancelable and not
 * full screen.
 */
package app.dialog;

import android.app.FragmentManager;


public class LegacyAlertDialogs {

    @Deprecated
    public static void showLegacyDialog(
            FragmentManager fragmentManager,
            String tag,
            String title,
            String message,
            int[] buttonLabels) {

        // A null array throws NullPointerException here. Counts outside 1 to 3, e.g. 0 or 4, throw
        // IllegalArgumentException before anything is shown.
        int numButtons = buttonLabels.length;
        if (numButtons < 1 || numButtons > 3) {
            throw new IllegalArgumentException(
                "Number of Button Labels must be between [1-3]");
        }

        AlertDialogs.showDialog(fragmentManager, tag, title, 0,
            buttonLabels, message, 0, false, false);
    }

    @Deprecated
    public static void showLegacyDialog(
            androidx.fragment.app.FragmentManager fragmentManagerCompat,
            String tag,
            String title,
            String message,
            int[] buttonLabels) {

        // This is the same range check as the framework overload. Inside showDialog, the manager
        // type alone selects the androidx dialog.
        int numButtons = buttonLabels.length;
        if (numButtons < 1 || numButtons > 3) {
            throw new IllegalArgumentException(
                "Number of Button Labels must be between [1-3]");
        }

        AlertDialogs.showDialog(fragmentManagerCompat, tag, title, 0,
            buttonLabels, message, 0, false, false);
    }

}

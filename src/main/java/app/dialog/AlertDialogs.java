/*
 * Builds argument Bundles for buttoned alert dialogs and shows them through whichever fragment
 * manager the caller holds. showDialog packs its inputs with createArgs, then tests the manager's
 * runtime type to choose the framework dialog class or the androidx one, so one entry point serves
 * both fragment stacks. The HTML and custom-layout builders write the same base keys plus extra
 * ones. layoutForButtonCount maps a button count to one of three layouts.
 */
package app.dialog;

import android.app.FragmentManager;
import android.os.Bundle;


public class AlertDialogs {

    /**
     * These are the layouts returned by layoutForButtonCount. Any count other than 1 or 2 gives
     * THREE_BUTTON.
     */
    public enum ButtonLayout {SINGLE_BUTTON, TWO_BUTTON, THREE_BUTTON}

    /**
     * The manager is a bare generic so either manager class can be passed. Its concrete type is
     * only resolved at run time by the instanceof chain below. The legacy wrappers pass 0 for
     * custom_view and icon.
     */
    public static <T> void showDialog(T fragmentManager,
                                      String tag,
                                      String title,
                                      int custom_view,
                                      int[] button_labels,
                                      String message,
                                      int icon,
                                      boolean cancelable,
                                      boolean isFullscreenDialog) {
        Bundle arg = AlertDialogs.createArgs(title, message, icon, button_labels, custom_view, cancelable, isFullscreenDialog);
        // A null manager fails both instanceof tests, so it reaches the RuntimeException below
        // rather than a NullPointerException. Any other unrelated type ends there too, and no
        // dialog is shown.
        if (fragmentManager instanceof FragmentManager) {
            ButtonedDialogFragment frag = ButtonedDialogFragment.newInstance(arg);
            frag.show((FragmentManager) fragmentManager, tag);
        } else if (fragmentManager instanceof androidx.fragment.app.FragmentManager) {
            // Both branches receive the identical bundle built above.
            ButtonedDialogCompat frag = ButtonedDialogCompat.newInstance(arg);
            frag.show((androidx.fragment.app.FragmentManager) fragmentManager, tag);
        } else {
            // Must be either a support or a framework fragment manager
            throw new RuntimeException();
        }
    }

    /**
     * Writes the seven base keys that every builder here shares. The "cancellable_oto" key holds
     * isFullscreenDialog, not a second cancel flag, so a reader of the bundle gets the full-screen
     * setting from that key. Renaming any key changes what the dialogs receive.
     */
    public static Bundle createArgs(CharSequence title,
                                    CharSequence message,
                                    int iconId,
                                    int[] buttonLabels,
                                    int custom_view,
                                    boolean cancelable,
                                    boolean isFullscreenDialog) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("message", message);
        args.putInt("icon", iconId);
        args.putIntArray("labels", buttonLabels);
        args.putInt("content_view", custom_view);
        args.putBoolean("cancellable", cancelable);
        args.putBoolean("cancellable_oto", isFullscreenDialog);
        return (args);
    }

    /**
     * Writes the same keys as createArgs plus the "isHTML" flag. A bundle from createArgs simply
     * has no "isHTML" entry.
     */
    public static Bundle createHtmlArgs(CharSequence title,
                                        CharSequence message,
                                        int iconId,
                                        int[] buttonLabels,
                                        boolean isHTML,
                                        int custom_view,
                                        boolean cancelable,
                                        boolean isFullscreenDialog) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("message", message);
        args.putInt("icon", iconId);
        args.putIntArray("labels", buttonLabels);
        args.putBoolean("isHTML", isHTML);
        args.putInt("content_view", custom_view);
        args.putBoolean("cancellable", cancelable);
        args.putBoolean("cancellable_oto", isFullscreenDialog);
        return (args);
    }

    /**
     * Adds several entries to the base keys: the custom-layout flag, two text values with their
     * view ids ("autofill"/"autofillid" and "waittime"/"waittimeid"), the contact-us and email
     * flags, the body-hiding flag and a second layout id under "extra_content_view". The body flag
     * is stored as "isHide_Dlg_Body" with a capital B, unlike its parameter name.
     */
    public static Bundle createCustomLayoutArgs(CharSequence title,
                                                CharSequence message,
                                                int iconId,
                                                int[] buttonLabels,
                                                boolean isCustomLayout,
                                                CharSequence customDlgAutofill,
                                                CharSequence customDlgSevereWeatherWaitTime,
                                                boolean isHasContactusButton,
                                                boolean isHasEmailLink,
                                                int customDialogAutofillId,
                                                int customDialogSevereWeatherWaitTimeId,
                                                boolean isHide_Dlg_body,
                                                int custom_view,
                                                int extra_custom_layout,
                                                boolean cancelable,
                                                boolean isFullscreenDialog) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("message", message);
        args.putInt("icon", iconId);
        args.putIntArray("labels", buttonLabels);
        args.putBoolean("isCustomLayout", isCustomLayout);
        args.putCharSequence("autofill", customDlgAutofill);
        args.putCharSequence("waittime", customDlgSevereWeatherWaitTime);
        args.putBoolean("contactus", isHasContactusButton);
        args.putBoolean("email", isHasEmailLink);
        args.putInt("autofillid", customDialogAutofillId);
        args.putInt("waittimeid", customDialogSevereWeatherWaitTimeId);
        args.putBoolean("isHide_Dlg_Body", isHide_Dlg_body);
        args.putInt("extra_content_view", extra_custom_layout);
        args.putInt("content_view", custom_view);
        args.putBoolean("cancellable", cancelable);
        args.putBoolean("cancellable_oto", isFullscreenDialog);
        return (args);
    }

    /**
     * Maps a label count to a layout: 1 gives SINGLE_BUTTON and 2 gives TWO_BUTTON. Any other
     * value, such as 0, -1, 3 or 5, gives THREE_BUTTON, because default sits above case 3 and
     * falls into it. No count throws.
     */
    public static ButtonLayout layoutForButtonCount(int numButtons) {
        ButtonLayout layout;
        switch (numButtons) {
            case 1:
                layout = ButtonLayout.SINGLE_BUTTON;
                break;
            case 2:
                layout = ButtonLayout.TWO_BUTTON;
                break;
            default:
            case 3:
                layout = ButtonLayout.THREE_BUTTON;
                break;
        }
        return (layout);
    }

}

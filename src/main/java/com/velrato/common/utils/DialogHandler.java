/*
 * Static helpers that fill a ButtonedDialogBuilder with button labels, title, optional message and
 * cancel flags, then show it under the caller's tag. The variants differ in several ways: whether
 * the dialog can be cancelled, whether it has a message, whether it adds an extra content layout
 * through showCustom, whether a target fragment gets the request code, and which FragmentManager
 * type they accept. The legacy button dialogs are handed to LegacyAlertDialogs. The HTML dialog
 * builds its argument bundle directly and picks the dialog class from the manager type.
 */
package com.velrato.common.utils;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import app.dialog.AlertDialogs;
import app.dialog.ButtonedDialogBuilder;
import app.dialog.ButtonedDialogCompat;
import app.dialog.ButtonedDialogFragment;
import app.dialog.LegacyAlertDialogs;

import androidx.fragment.app.Fragment;

public class DialogHandler {

    /**
     * Both cancellable and cancellableOto are false, so the user must press a button. The target
     * and request code are set only together: a null fragment leaves both unset on the builder.
     */
    public static void showAutoPayDialogFragment(androidx.fragment.app.FragmentManager fragmentManager, Fragment fragment, Context context,
                                                 String simpleName, String message, String title,
                                                 int[] labels, int requestCode, boolean letsUpgrade) {

        ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
        dialog = new ButtonedDialogBuilder<>(fragmentManager);
        dialog.labels = labels;
        dialog.message = message;
        dialog.cancellable = false;
        dialog.cancellableOto = false;
        dialog.title = title;
        if (fragment != null) {
            dialog.target = fragment;
            dialog.requestCode = requestCode;
        }

        dialog.show(simpleName);
    }

    /**
     * Same setup as showAutoPayDialogFragment, but with no message, leaving only the title and
     * buttons.
     */
    public static void showAutopayDialogMsgFragment(androidx.fragment.app.FragmentManager fragmentManager, Fragment fragment, Context context,
                                                    String simpleName, String title, int[] labels,
                                                    int requestCode, boolean letsUpgrade) {

        ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
        dialog = new ButtonedDialogBuilder<>(fragmentManager);
        dialog.labels = labels;
        dialog.cancellable = false;
        dialog.cancellableOto = false;
        dialog.title = title;
        if (fragment != null) {
            dialog.target = fragment;
            dialog.requestCode = requestCode;
        }

        dialog.show(simpleName);
    }

    /**
     * A cancellable dialog whose extra content layout is shown through showCustom. editContentView
     * goes into customLayout, and the contactUs and email flags are copied straight into the
     * builder. The request code is always set, with no target fragment.
     */
    public static void showDialogContactFragment(androidx.fragment.app.FragmentManager fragmentManager, Context context,
                                                 String simpleName, String message, String title, int[] labels,
                                                 int requestCode, int contentLayoutId, String autofill, boolean contactUs,
                                                 boolean email, int autofillIndex, boolean editContentView) {

        ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
        dialog = new ButtonedDialogBuilder<>(fragmentManager);
        dialog.labels = labels;
        dialog.message = message;
        dialog.cancellable = true;
        dialog.cancellableOto = true;
        dialog.autofill = autofill;
        dialog.autofillId = autofillIndex;
        dialog.customLayout = editContentView;
        dialog.contactUs = contactUs;
        dialog.email = email;
        dialog.title = title;
        dialog.extraContentView = contentLayoutId;
        dialog.requestCode = requestCode;

        dialog.showCustom(simpleName);
    }

    /**
     * Same as showDialogContactFragment, but also copies waitTime and waitTimeIndex and sets no
     * email flag.
     */
    public static void showDialogContactPhoneFragment(androidx.fragment.app.FragmentManager fragmentManager, Context context,
                                                      String simpleName, String message, String title, int[] labels,
                                                      int requestCode, int contentLayoutId, String autofill,
                                                      boolean contactUs, int autofillIndex,
                                                      boolean editContentView,String waitTime, int waitTimeIndex) {

        ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
        dialog = new ButtonedDialogBuilder<>(fragmentManager);
        dialog.labels = labels;
        dialog.message = message;
        dialog.cancellable = true;
        dialog.cancellableOto = true;
        dialog.autofill = autofill;
        dialog.autofillId = autofillIndex;
        dialog.waitTime = waitTime;
        dialog.waitTimeId = waitTimeIndex;
        dialog.customLayout = editContentView;
        dialog.contactUs = contactUs;
        dialog.title = title;
        dialog.extraContentView = contentLayoutId;
        dialog.requestCode = requestCode;

        dialog.showCustom(simpleName);
    }

    /**
     * An overload for the platform android.app.FragmentManager that uses showCustom. Only the
     * request code is set, never a target.
     */
    public static void showDialogFragment(FragmentManager fragmentManager, Fragment fragment, Context context,
                                          String simpleName, String message, String title, int[] labels,
                                          int requestCode, int contentLayoutId, String autofill, int autofillIndex) {

        ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
        dialog = new ButtonedDialogBuilder<>(fragmentManager);
        dialog.labels = labels;
        dialog.message = message;
        dialog.cancellable = true;
        dialog.cancellableOto = true;
        dialog.autofill = autofill;
        dialog.autofillId = autofillIndex;
        dialog.title = title;
        dialog.extraContentView = (contentLayoutId);
        dialog.requestCode = requestCode;

        dialog.showCustom(simpleName);
    }

    /**
     * A cancellable dialog for the platform FragmentManager. The target and request code are set
     * only when fragment is non-null.
     */
    public static void showDialogFragment(FragmentManager fragmentManager, Fragment fragment, Context context,
                                          String simpleName, String message, String title,
                                          int[] labels, int requestCode, boolean letsUpgrade) {

        ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
        dialog = new ButtonedDialogBuilder<>(fragmentManager);
        dialog.labels = labels;
        dialog.message = message;
        dialog.cancellable = true;
        dialog.cancellableOto = true;
        dialog.title = title;
        if (fragment != null) {
            dialog.target = fragment;
            dialog.requestCode = requestCode;
        }

        dialog.show(simpleName);
    }

    /**
     * Same as the overload above, but for the androidx FragmentManager.
     */
    public static void showDialogFragment(androidx.fragment.app.FragmentManager fragmentManager, Fragment fragment, Context context,
                                          String simpleName, String message, String title,
                                          int[] labels, int requestCode, boolean letsUpgrade) {

        ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
        dialog = new ButtonedDialogBuilder<>(fragmentManager);
        dialog.labels = labels;
        dialog.message = message;
        dialog.cancellable = true;
        dialog.cancellableOto = true;
        dialog.title = title;
        if (fragment != null) {
            dialog.target = fragment;
            dialog.requestCode = requestCode;
        }

        dialog.show(simpleName);
    }

    /**
     * Has no fragment parameter, so the request code is always set and no target is.
     */
    public static void showDialogFragment(androidx.fragment.app.FragmentManager fragmentManager, Context context,
                                          String simpleName, String message, String title,
                                          int[] labels, int requestCode, boolean letsUpgrade) {

        ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
        dialog = new ButtonedDialogBuilder<>(fragmentManager);
        dialog.labels = labels;
        dialog.message = message;
        dialog.cancellable = true;
        dialog.cancellableOto = true;
        dialog.title = title;
        dialog.requestCode = requestCode;

        dialog.show(simpleName);
    }

    /**
     * A cancellable dialog with only a title and buttons. The request code is always set.
     */
    public static void showDialogMsgFragment(androidx.fragment.app.FragmentManager fragmentManager, Context context,
                                          String simpleName, String title,
                                          int[] labels, int requestCode, boolean letsUpgrade) {

        ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
        dialog = new ButtonedDialogBuilder<>(fragmentManager);
        dialog.labels = labels;
        dialog.cancellable = true;
        dialog.cancellableOto = true;
        dialog.title = title;
        dialog.requestCode = requestCode;

        dialog.show(simpleName);
    }

    /**
     * A cancellable dialog with only a title and buttons. The target and request code are set only
     * for a non-null fragment.
     */
    public static void showDialogMsgFragment(androidx.fragment.app.FragmentManager fragmentManager, Fragment fragment, Context context,
                                             String simpleName, String title,
                                             int[] labels, int requestCode, boolean letsUpgrade) {

        ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
        dialog = new ButtonedDialogBuilder<>(fragmentManager);
        dialog.labels = labels;
        dialog.cancellable = true;
        dialog.cancellableOto = true;
        dialog.title = title;
        if (fragment != null) {
            dialog.target = fragment;
            dialog.requestCode = requestCode;
        }

        dialog.show(simpleName);
    }

    /**
     * Here the contactUs argument goes into customLayout rather than into the builder's contactUs
     * field.
     */
    public static void showDialogFragment(androidx.fragment.app.FragmentManager fragmentManager, Context context,
                                          String simpleName, String message, String title,
                                          int[] labels, int requestCode, int contentLayoutId, String autofill, int autofillIndex, boolean contactUs) {

        ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
        dialog = new ButtonedDialogBuilder<>(fragmentManager);
        dialog.labels = labels;
        dialog.message = message;
        dialog.cancellable = true;
        dialog.cancellableOto = true;
        dialog.autofill = autofill;
        dialog.autofillId = autofillIndex;
        dialog.customLayout = contactUs;
        dialog.title = title;
        dialog.extraContentView = contentLayoutId;
        dialog.requestCode = requestCode;

        dialog.showCustom(simpleName);
    }

    /**
     * A non-cancellable dialog with a message. The request code is always set and no target is.
     */
    public static void showReauthDialogFragment(androidx.fragment.app.FragmentManager fragmentManager, Context context,
                                                String simpleName, String message,
                                                String title, int[] labels,
                                                int requestCode, boolean letsUpgrade) {

        ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
        dialog = new ButtonedDialogBuilder<>(fragmentManager);
        dialog.labels = labels;
        dialog.message = message;
        dialog.cancellable = false;
        dialog.cancellableOto = false;
        dialog.title = title;
        dialog.requestCode = requestCode;

        dialog.show(simpleName);
    }

    /**
     * Delegates to LegacyAlertDialogs using the platform FragmentManager.
     */
    public static void showButtonDialog(FragmentManager fragmentManager, String simpleName, String title,
                                        String message, int[] styles) {

        LegacyAlertDialogs.showLegacyDialog(
                fragmentManager,
                simpleName,
                title,
                message,
                styles
        );
    }

    /**
     * Delegates to LegacyAlertDialogs using the androidx FragmentManager.
     */
    public static void showButtonDialog(androidx.fragment.app.FragmentManager fragmentManager, String simpleName, String title,
                                        String message, int[] styles) {

        LegacyAlertDialogs.showLegacyDialog(
                fragmentManager,
                simpleName,
                title,
                message,
                styles
        );
    }

    /**
     * Rejects the label array before building anything: zero labels or four labels throw an
     * IllegalArgumentException. The request code travels in the argument bundle under
     * "request_code" instead of through the builder.
     */
    public static void showHtmlDialogFragment(androidx.fragment.app.FragmentManager fragmentManager,
                                              Context context, String simpleName,
                                              String title, String message, int[] labels,
                                              int requestCode, boolean letsUpgrade) {
        int length = labels.length;
        if (length < 1 || length > 3) {
            throw new IllegalArgumentException("Number of Button Labels must be between [1-3]");
        }
        Bundle args = AlertDialogs.createHtmlArgs(title, message, 0, labels, true, 0, true, true);
        args.putInt("request_code", requestCode);
        // The cast to Object lets the compiler accept an instanceof test against the unrelated
        // platform type. An androidx manager takes the second branch and gets a
        // ButtonedDialogCompat. A null manager matches neither branch and reaches the
        // RuntimeException.
        if ((Object) fragmentManager instanceof FragmentManager) {
            ButtonedDialogFragment.newInstance(args)
                    .show((FragmentManager) (Object) fragmentManager, simpleName);
        } else if (fragmentManager instanceof androidx.fragment.app.FragmentManager) {
            ButtonedDialogCompat.newInstance(args).show(fragmentManager, simpleName);
        } else {
            throw new RuntimeException();
        }
    }



    /**
     * Same setup as showAutopayDialogMsgFragment, but returns the value of dialog.show so the
     * caller can hold on to the shown dialog.
     */
    public static Object showNonCancellableDialogMsgFragment(androidx.fragment.app.FragmentManager fragmentManager, Fragment fragment, Context context,
                                                 String simpleName, String title, int[] labels,
                                                 int requestCode, boolean letsUpgrade) {

        ButtonedDialogBuilder<ButtonedDialogFragment> dialog;
        dialog = new ButtonedDialogBuilder<>(fragmentManager);
        dialog.labels = labels;
        dialog.cancellable = false;
        dialog.cancellableOto = false;
        dialog.title = title;
        if (fragment != null) {
            dialog.target = fragment;
            dialog.requestCode = requestCode;
        }

        return dialog.show(simpleName);
    }



}

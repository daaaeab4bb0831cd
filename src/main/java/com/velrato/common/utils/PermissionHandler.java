/*
 * Runs the storage-permission flow for an Activity or a Fragment. handleStoragePermission either
 * shows a rationale dialog or requests WRITE_EXTERNAL_STORAGE directly. When a fragment is given,
 * the request goes through that fragment, so its result reaches the fragment's callback. The
 * remaining helpers check current grants, check the results array of a finished request, and open
 * the app's system settings page.
 */
package com.velrato.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.optimum.lbsaopt.R;

import app.dialog.ButtonedDialogBuilder;
import app.util.text.concat.ConcatBuilder;

public class PermissionHandler {

    /**
     * Storage Permissions
     */
    public static String[] storagePermission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public static void handleStoragePermission(Activity activity, FragmentManager fragmentManager, Fragment fragment, int requestCode
            , String dialogTag){
        // In the rationale case only the dialog is shown and no request is made here. Any later
        // request depends on how the dialog's button result is handled; that result goes to the
        // fragment with requestCode when one is set.
        if(PermissionHandler.shouldShowRequestPermissionRationale(activity, storagePermission)){
            showRequestPermissionRationale(fragmentManager, fragment, activity, dialogTag
                    , activity.getString(R.string.permission_alert_title_storage_rq_rationale)
                    , activity.getString(R.string.permission_alert_storage_rq_rationale)
                    , new int[]{R.string.permission_allow, R.string.permission_deny}, requestCode);
        }else {
            // With a fragment the request goes through Fragment.requestPermissions, so the result
            // is delivered to the fragment rather than the activity.
            if (fragment != null){
                requestStoragePermission(fragment, requestCode);
            }else {
                requestStoragePermission(activity, requestCode);
            }
        }
    }

    // Tells whether any permission in the list, is previously denied.
    // Used before calling permission request prompt.
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String[] permissionList) {
        // Returns true at the first permission for which the system says a rationale should be
        // shown; an empty list gives false.
        for (String permission : permissionList) {
            boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (flag) {
                return true;
            }
        }
        return false;
    }

    // Tells whether this permission is previously granted
    public static boolean hasSelfPermission(Context context, String[] permissions) {
        // Every permission must be granted; an empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Single-permission form of the check above.
     */
    public static boolean hasSelfPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public static void requestStoragePermission(Fragment fragment, int requestCode) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        Object host = fragment.getHost();
        // getHost() is null while the fragment is detached, so the call fails with
        // IllegalStateException before any request is made.
        if (host == null) throw new IllegalStateException(ConcatBuilder.concat("Fragment ", fragment, " not attached to Activity"));
        fragment.requestPermissions(permissions, requestCode);
    }


    public static void showAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:<this app's package>" URI makes the settings screen open on this app's
        // details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void showRequestPermissionRationale(FragmentManager fragmentManager, Fragment fragment, Context context, String dialogTag
            , String title, String message, int[] buttons, int requestId){
        ButtonedDialogBuilder builder = new ButtonedDialogBuilder<>(fragmentManager);
        builder.buttonLabels = buttons;
        builder.message = title;
        builder.cancellable = false;
        builder.title = message;
        // Only with a fragment does the dialog get a target and the request id; without one, it
        // carries neither.
        if (fragment != null) {
            builder.targetFragment = fragment;
            builder.requestCode = requestId;
        }
        builder.show(dialogTag);
    }

    /**
     * Verify Permissions Result
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // Each result must equal PERMISSION_GRANTED, and the first other value returns false; an
        // empty array returns true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

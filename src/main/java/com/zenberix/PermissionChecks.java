/*
 * Static checks of whether the app holds groups of runtime permissions (location, SMS, phone,
 * phone state, storage) and may draw over other apps. Each has… method returns true outright below
 * API 23, where these are granted at install. From API 23 on it needs every permission in the
 * matching get…Permissions array, or for overlays, Settings.canDrawOverlays.
 */
package com.zenberix;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;

public class PermissionChecks {
    public static boolean hasLocationPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasAllPermissions(context, getLocationPermissions());
    }

    /**
     * Stops at the first permission that is not granted; an empty array yields true.
     */
    public static boolean hasAllPermissions(Context context, String[] permissionStrings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissionStrings) {
                int result = PermissionChecker.checkSelfPermission(context, permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String[] getLocationPermissions() {
        // Both are required, so an app granted only coarse location gets false from
        // hasLocationPermission.
        return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public static boolean hasSmsPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasAllPermissions(context, getSmsPermissions());
    }

    public static String[] getSmsPermissions() {
        return new String[]{Manifest.permission.SEND_SMS};
    }

    public static boolean hasPhonePermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasAllPermissions(context, getPhonePermissions());
    }

    public static String[] getPhonePermissions() {
        // Needs CALL_PHONE as well as READ_PHONE_STATE; hasPhoneStatePermission checks only the
        // latter.
        return new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasAllPermissions(context, getPhoneStatePermissions());
    }

    public static String[] getPhoneStatePermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    public static boolean hasStoragePermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasAllPermissions(context, getStoragePermissions());
    }

    public static String[] getStoragePermissions() {
        // Both read and write must be granted for hasStoragePermission to return true.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static boolean hasOverlayPermission(Context context) {
        // canDrawOverlays exists only from API 23, which the version check guarantees before it is
        // called.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}

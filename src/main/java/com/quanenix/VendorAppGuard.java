/*
 * Shows dialogs asking the user to enable vendor settings: Huawei's Protected Apps screen and
 * Xiaomi's pop-up window setting. Both prompts keep their "skip" flags in the "ProtectedApps"
 * preferences, set only when the user taps the positive button or when the settings screen does
 * not resolve on this device. The Huawei path opens its screen by running an am start shell
 * command, adding the user serial number on API 17 and later; the Xiaomi path starts an intent
 * from XiaomiPopupHelper and prompts again whenever canShowPopupWindows returns false. Any
 * exception is printed or dropped.
 */
package com.quanenix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

public class VendorAppGuard {

    /**
     * Function to display a popup leading to Huawei's 'Protected Apps' screen if the device has it and the popup was not accepted before.
     */
    public static void promptHuaweiProtectedApps(final Context context, final String msg) {
        try {
            // The two models listed in isExemptDevice never see the prompt, and no flag is stored
            // for them.
            if (!isExemptDevice()) {
                final SharedPreferences preference = context.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);
                final boolean skipMessage = preference.getBoolean("skipProtectedAppsMessage", false);
                if (!skipMessage) {
                    // Created before the dialog so the click listener can capture it as a final
                    // local.
                    final SharedPreferences.Editor protectedEdit = preference.edit();
                    Intent contextIntent = new Intent();
                    contextIntent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                    // Counts as resolvable only when at least one activity matches the explicit
                    // component.
                    if (isIntentResolvable(context, contextIntent)) {
                        new AlertDialog.Builder(context)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Huawei Protected Apps")
                                .setMessage(String.format("%s requires to be enabled in 'Protected Apps' to function properly.%n", msg))
                                .setPositiveButton("Protected Apps", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Set only on the positive button; Cancel leaves the flag
                                        // false, so the dialog appears again on the next call.
                                        protectedEdit.putBoolean("skipProtectedAppsMessage", true);
                                        protectedEdit.apply();
                                        openProtectedAppsSettings(context);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .setCancelable(false)
                                .show();
                    } else {
                        // With no matching activity the flag is stored at once, so later calls
                        // skip the intent lookup.
                        protectedEdit.putBoolean("skipProtectedAppsMessage", true);
                        protectedEdit.apply();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isExemptDevice() {
        // Compares the upper-cased Build.MODEL exactly, so "nem-l22" matches the first case but
        // "NEM-L22 " with a trailing space does not.
        String manufacturer = android.os.Build.MODEL.toUpperCase();
        switch (manufacturer) {
            case "NEM-L22":
            case "HUAWEI NXT-L29":
                return true;
            default:
                return false;
        }
    }

    private static boolean isIntentResolvable(Context context, Intent contextIntent) {
        // A null intent gives false; MATCH_DEFAULT_ONLY keeps only activities that accept the
        // default category.
        return contextIntent != null && context.getPackageManager().queryIntentActivities(contextIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    // Method for Huawei Protected Apps
    private static void openProtectedAppsSettings(Context context) {
        try {
            String cmd;
            // The --user option is added only on API 17 and later, the same level
            // getUserSerialNumber needs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity --user " + getUserSerialNumber(context);
            } else {
                cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity";
            }
            // exec starts the shell command without waiting for it, and any failure is swallowed
            // by the empty catch.
            Runtime.getRuntime().exec(cmd);
        } catch (Exception ignored) {
        }
    }

    /**
     * Function to display a popup if the device has Xiaomi's pop-up window setting, unless it was accepted before and pop-ups are already allowed.
     */
    public static void promptXiaomiPopup(final Context context, final String msg) {
        try {
            final SharedPreferences preference = context.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);
            final boolean skipMessage = preference.getBoolean("skipxiaomiapps", false);
            final SharedPreferences.Editor protectedEdit = preference.edit();
            // The helper may return null; isIntentResolvable then gives false and the else branch
            // stores the flag.
            final Intent contextIntent = XiaomiPopupHelper.getPopupSettingsIntent(context.getPackageName());
            if (isIntentResolvable(context, contextIntent)) {
                // Prompts if the user never accepted, or if pop-ups are still not allowed even
                // after an earlier acceptance.
                if (!skipMessage || !XiaomiPopupHelper.canShowPopupWindows(context)) {
                    new AlertDialog.Builder(context)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Xiaomi Pop-up Window")
                            .setMessage(String.format("%s requires to be enabled  'Display pop-up window' to function properly.%n", msg))
                            .setPositiveButton("Pop-up window", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    protectedEdit.putBoolean("skipxiaomiapps", true);
                                    protectedEdit.apply();
                                    // Starts the same intent that was just checked to resolve.
                                    context.startActivity(contextIntent);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .setCancelable(false)
                            .show();
                }
            } else {
                protectedEdit.putBoolean("skipxiaomiapps", true);
                protectedEdit.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getUserSerialNumber(Context context) {
        Object service = null;
        // Below API 17 the service stays null and "" is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            service = context.getSystemService(Context.USER_SERVICE);
        }
        if (service == null) {
            return "";
        }

        // Method for Huawei Protected Apps
        try {
            // Reflection calls the static Process.myUserHandle (the receiver argument is ignored
            // for static methods), then looks up getSerialNumberForUser on the service by the
            // handle's runtime class; any failure here falls through to "".
            Object userHandle = android.os.Process.class.getMethod("myUserHandle").invoke(android.os.Process.class);
            Long userSerial = (Long) service.getClass()
                    .getMethod("getSerialNumberForUser", userHandle.getClass())
                    .invoke(service, userHandle);
            return userSerial != null ? String.valueOf(userSerial) : "";
        } catch (Exception ignored) {
        }
        return "";
    }
}

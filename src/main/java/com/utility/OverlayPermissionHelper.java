/*
 * Checks and requests the permission to draw over other apps. canDrawOverlays gives the current
 * answer, and requestOverlayPermission only opens the system screen where the user decides, so
 * callers must check again afterwards.
 */
package com.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The "draw over other apps" permission: the check, and the settings screen that grants it.
 */
public class OverlayPermissionHelper {

    /**
     * Below Android M every app may draw over others.
     */
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The package: uri opens the settings page for this app directly instead of the list
            // of all apps.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            // Starting an activity from a non-activity context needs NEW_TASK, so the flag is
            // added only then. Below M nothing is started at all.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}

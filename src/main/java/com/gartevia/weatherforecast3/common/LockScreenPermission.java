/*
 * Checks and requests the overlay permission through one lazily created instance that keeps no
 * state of its own; request picks the settings route by context type and API level.
 */
package com.gartevia.weatherforecast3.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.utility.OverlayPermissionHelper;

/**
 * The lock screen draws over other apps, so it needs the overlay permission.
 */
public class LockScreenPermission {
    private static LockScreenPermission instance;

    public static LockScreenPermission getInstance() {
        if (instance == null) {
            instance = new LockScreenPermission();
        }
        return instance;
    }

    public boolean isGranted(Context context) {
        return OverlayPermissionHelper.canDrawOverlays(context);
    }

    /**
     * Opens the overlay settings of the app. From an activity the result comes back with request
     * code 1112; from any other context the screen opens in a new task.
     */
    public void request(Context context) {
        // startActivityForResult needs an activity, and the overlay settings action exists only
        // from API 23; the package URI opens this app's entry directly instead of the full list.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, 1112);
        } else {
            OverlayPermissionHelper.requestOverlayPermission(context);
        }
    }
}

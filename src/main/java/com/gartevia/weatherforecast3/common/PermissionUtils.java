/*
 * Checks and requests the phone-state and location runtime permissions through the AndroidX compat
 * helpers. From Android Q on, location counts as granted only when background location is granted
 * along with fine and coarse, and the request asks for all three. Requests are sent only when the
 * context is an Activity. They use code 1010 for phone state and 1004 for location, which the
 * activity's result handler must compare against.
 */
package com.gartevia.weatherforecast3.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPhoneStatePermission(@NonNull Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasLocationPermissions(@NonNull Context context) {
        int checkFineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int checkCoarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // 0 equals PackageManager.PERMISSION_GRANTED, so below Q the skipped background check
        // counts as granted.
        int checkBackgroundLocation = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            checkBackgroundLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        return checkFineLocation == PackageManager.PERMISSION_GRANTED
                && checkCoarseLocation == PackageManager.PERMISSION_GRANTED
                && checkBackgroundLocation == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPhoneStatePermission(@NonNull Context context) {
        // Any context that is not an Activity makes this call do nothing, without any signal to
        // the caller.
        if (context instanceof Activity)
            ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.READ_PHONE_STATE}, 1010);
    }

    public static void requestLocationPermissions(@NonNull Context context) {
        String[] permissions;

        // Below Q, background location is not requested, matching hasLocationPermissions, which
        // only checks it from Q on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            permissions = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        else
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

        if (context instanceof Activity)
            ActivityCompat.requestPermissions(((Activity) context), permissions, 1004);
    }
}

/*
 * Reads screen facts from system services: the default display's width in pixels, and whether the
 * device is interactive.
 */
package com.gartevia.weatherforecast3.common;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.utility.Logger;

public class ScreenUtils {
    public static int getScreenWidth(Context ctx) {
        // Needs a non-null context; unlike isScreenOn, nothing here is caught.
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static boolean isScreenOn(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // isInteractive is used from Lollipop on, and the older isScreenOn call serves earlier
            // releases.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? pm.isInteractive() : pm.isScreenOn();
        } catch (Exception e) {
            // Any failure, such as a null power service, is logged and reported as the screen
            // being off.
            Logger.logError(e);
        }
        return false;
    }
}

/*
 * Wraps resource lookups for strings, string arrays and colors so that a null context gives null
 * or 0 instead of an exception, and converts dp to pixels.
 */
package com.gartevia.weatherforecast3.common;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class ResourceUtils {
    public static String getStringRes(Context context, @StringRes int resId) {
        // A null context yields null here and in getStringArrayRes, so callers must check the
        // result.
        if (context == null) return null;
        return context.getResources().getString(resId);
    }

    public static String[] getStringArrayRes(Context context, @ArrayRes int resId) {
        if (context == null) return null;
        return context.getResources().getStringArray(resId);
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates: 10 dp at density 2.75 is 27.5, returned
        // as 27.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getColorCompat(Context context, @ColorRes int resId){
        // 0 is returned for a null context, which as a color int is fully transparent.
        if (context == null) return 0;
        return ContextCompat.getColor(context, resId);
    }
}

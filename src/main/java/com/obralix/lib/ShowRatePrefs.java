/*
 * Keeps a show-rate flag in a static field for the life of the process, and separately writes a
 * true flag to private shared preferences.
 */
package com.obralix.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class ShowRatePrefs {

    public static String language = "en";

    public static String showRateKey = "PRE_SHARING_IS_SHOW_RATE";
    /**
     * getShowRate and setShowRate touch only this in-memory value; saveShowRateFlag does not
     * update it.
     */
    private static boolean showRate;

    public static boolean getShowRate() {
        return showRate;
    }

    public static void setShowRate(boolean show) {
        showRate = show;
    }

    public static void saveShowRateFlag(Context context) {
        SharedPreferences pre;
        SharedPreferences.Editor editor;
        pre = context.getSharedPreferences("PRE_SHARING_ENABLE_SHOW_RATE", Context.MODE_PRIVATE);
        editor = pre.edit();

        editor.putBoolean(showRateKey, true);

        // commit writes to storage synchronously on the calling thread.
        editor.commit();

    }
}

package com.obralix.lib;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LocaleHelper {

    /**
     * The first locale of the resources' configuration; on API 24+ the head of the locale list.
     */
    public static Locale getLocale(Resources resources) {
        Configuration config = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }
}

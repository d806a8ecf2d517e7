/*
 * Stores the chosen language key in preferences and applies it by wrapping a context in a
 * configuration with the matching locale; getLocale reads back whichever locale a set of resources
 * uses.
 */
package com.gartevia.weatherforecast3.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.utility.PreferenceHelper;

import java.util.Locale;

/**
 * The language the user chose for the app: a key of R.array.key_language_support such as "vi" or
 * "pt-BR", or "auto" to follow the system.
 */
public class LocaleHelper {
    private static final String KEY_LANGUAGE = "KEY_LANGUAGE";

    public static String getLanguage(Context context) {
        // An unset preference gives "auto", so a fresh install follows the system.
        return PreferenceHelper.getString(context, KEY_LANGUAGE, "auto");
    }

    /**
     * Takes effect for contexts wrapped afterwards, so the screens need a restart.
     */
    public static void setLanguage(Context context, String language) {
        PreferenceHelper.putString(context, KEY_LANGUAGE, language);
    }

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

    /**
     * A context whose resources use the chosen language; with "auto" the system language. The
     * chosen locale also becomes the default one.
     */
    public static Context wrapContext(Context context) {
        String language = getLanguage(context);
        Locale locale;
        if ("auto".equals(language)) {
            // The system resources keep the device configuration, so "auto" ignores any locale an
            // earlier wrap put in place.
            locale = getLocale(Resources.getSystem());
        } else {
            locale = Locale.forLanguageTag(language);
        }
        // Code that formats with the default locale, such as toUpperCase() without arguments, then
        // follows the app language too.
        Locale.setDefault(locale);
        // A copy, so the base context's configuration is left as it was.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}

/*
 * Static helpers shared by screens and widgets: conversion and formatting of raw weather values,
 * lookups from API keys to labels and images, date and language helpers, and thin wrappers around
 * system services and other apps. Each formatter reads its unit from the AppSettings singleton on
 * every call, converts, rounds and appends the label from the matching overload, so a changed
 * setting shows on the next format. The only state is loadingDialog, shared by showLoadingDialog
 * and dismissLoadingDialog. Widget refreshes go from updateAllWidgets or updateWidget(Class) to
 * one private method that broadcasts only to providers with widgets placed.
 */
package com.gartevia.weatherforecast3.common;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gartevia.weatherforecast3.models.Precipitation;
import com.gartevia.weatherforecast3.models.Pressure;
import com.gartevia.weatherforecast3.models.WindSpeed;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.services.LockScreenService;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.api.OutsideHost;
import com.utility.Logger;
import com.utility.PreferenceHelper;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

/**
 * Weather data arrives as forecast.io sends it: temperatures in Fahrenheit, wind speed in mph,
 * pressure in hPa and precipitation intensity in inches per hour. The format methods convert to the
 * units chosen in AppSettings.
 */
public class WeatherUtils {
    /**
     * Sixteen points clockwise from north, each covering 22.5 degrees; getWindDirection indexes
     * it.
     */
    private static final String[] WIND_DIRECTIONS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    // Index 0 is the new moon; each step is an eighth of the lunation.
    private static final int[] MOON_PHASE_NAMES = {R.string.lbl_new_moon, R.string.lbl_waxing_crescent,
            R.string.lbl_first_quarter, R.string.lbl_waxing_gibbous, R.string.lbl_full_moon,
            R.string.lbl_waning_gibbous, R.string.lbl_last_quarter, R.string.lbl_waning_crescent};
    /**
     * Same order as MOON_PHASE_NAMES, so one index picks a matching name and icon.
     */
    private static final int[] MOON_PHASE_ICONS = {R.drawable.ic_moon_new, R.drawable.ic_moon_waxing_crescent,
            R.drawable.ic_moon_first_quarter, R.drawable.ic_moon_waxing_gibbous, R.drawable.ic_moon_full,
            R.drawable.ic_moon_waning_gibbous, R.drawable.ic_moon_last_quarter, R.drawable.ic_moon_waning_crescent};

    /**
     * At most one loading dialog is held; showLoadingDialog dismisses the previous one before
     * creating another.
     */
    private static MaterialDialog loadingDialog;

    //<editor-fold desc="Temperature">
    public static double toCelsius(double fahrenheit) {
        // e.g. 212 gives 100 and 32 gives 0; the double arithmetic keeps fractions, so 72.6 gives
        // about 22.56.
        return (fahrenheit - 32) * 5 / 9;
    }

    public static double celsiusToFahrenheit(double celsius) {
        // Inverse of toCelsius, e.g. 100 gives 212.
        return celsius * 9 / 5 + 32;
    }

    public static String getTemperatureUnit() {
        // Only the letter; callers add the degree sign, as formatDewPoint does.
        return AppSettings.getInstance().isFahrenheitTemperature() ? "F" : "C";
    }

    /**
     * A Fahrenheit value from the data, rounded in the unit of the setting, e.g. 72.6 gives "73" or
     * "23".
     */
    public static String formatTemperature(double temperature) {
        double value = AppSettings.getInstance().isFahrenheitTemperature() ? temperature : toCelsius(temperature);
        // Math.round takes halves upward, so a Celsius value of -2.5 shows as "-2".
        return String.valueOf(Math.round(value));
    }

    /**
     * A value already converted and rounded by the caller, shown as is.
     */
    public static String formatTemperature(long temperature) {
        // An int or long argument picks this overload over the double one and is shown without
        // conversion, so a raw Fahrenheit value must be passed as a double.
        return String.valueOf(temperature);
    }

    public static String formatDewPoint(double dewPoint) {
        // e.g. 50.0 in Celsius mode gives "10°C".
        return formatTemperature(dewPoint) + "\u00B0" + getTemperatureUnit();
    }

    public static String formatWindChill(double apparentTemperature) {
        return formatTemperature(apparentTemperature) + "\u00B0" + getTemperatureUnit();
    }
    //</editor-fold>

    //<editor-fold desc="Wind">
    public static String formatWindSpeed(Context context, double windSpeedMph) {
        String unit = AppSettings.getInstance().getWindSpeedUnit();
        // km/h is the fallback: any unit string that matches none of the checks below, including
        // an empty or unknown one, gets the km/h factor and label.
        WindSpeed windSpeed = WindSpeed.Kmh;
        double value = windSpeedMph * 1.609344;
        if (WindSpeed.Mph.toString().equals(unit)) {
            windSpeed = WindSpeed.Mph;
            value = windSpeedMph;
        } else if (WindSpeed.Ms.toString().equals(unit)) {
            windSpeed = WindSpeed.Ms;
            value = windSpeedMph * 0.44704;
        } else if (WindSpeed.Knot.toString().equals(unit)) {
            windSpeed = WindSpeed.Knot;
            value = windSpeedMph * 0.868976;
        } else if (WindSpeed.Fts.toString().equals(unit)) {
            windSpeed = WindSpeed.Fts;
            value = windSpeedMph * 1.466667;
        }
        // Worked for 10 mph: km/h 16 (16.09), mph 10, m/s 4 (4.47), knot 9 (8.69), ft/s 15
        // (14.67).
        return Math.round(value) + " " + getWindSpeedString(context, windSpeed);
    }

    /**
     * The unit label of a wind speed setting.
     */
    public static String getWindSpeedString(Context context, WindSpeed windSpeed) {
        // Kmh and any value not listed fall to the default "km/h"; a null argument throws in the
        // switch.
        switch (windSpeed) {
            case Mph:
                return "mph";
            case Ms:
                return "m/s";
            case Knot:
                return "knot";
            case Fts:
                return "ft/s";
            default:
                return "km/h";
        }
    }

    /**
     * The 16-point compass direction of a bearing in degrees, e.g. 200 gives "SSW".
     */
    public static String getWindDirection(double windBearing, Context context) {
        // Brings any bearing into 0..360 first, since Java's % keeps the sign: -10 becomes 350.
        double bearing = (windBearing % 360 + 360) % 360;
        // Rounds to the nearest point; % 16 folds 348.75 and up back to "N", e.g. 350 / 22.5 =
        // 15.56 rounds to 16, index 0.
        return WIND_DIRECTIONS[(int) Math.round(bearing / 22.5) % 16];
    }
    //</editor-fold>

    //<editor-fold desc="Pressure and precipitation">
    public static String formatPressure(Context context, double pressureHpa) {
        String unit = AppSettings.getInstance().getPressureUnit();
        // mbar is the fallback for an unmatched unit string; it shows the hPa number unchanged, as
        // 1 mbar equals 1 hPa.
        Pressure pressure = Pressure.mBar;
        String value = String.valueOf(Math.round(pressureHpa));
        if (Pressure.mmHg.toString().equals(unit)) {
            pressure = Pressure.mmHg;
            // e.g. 1013 hPa gives 759.81, shown as "760".
            value = String.valueOf(Math.round(pressureHpa * 0.750062));
        } else if (Pressure.inHg.toString().equals(unit)) {
            pressure = Pressure.inHg;
            // At most two decimals, e.g. 1013 hPa gives 29.91389, shown as "29.91"; DecimalFormat
            // uses the default locale's decimal separator.
            value = new DecimalFormat("#0.##").format(pressureHpa * 0.02953);
        } else if (Pressure.hPa.toString().equals(unit)) {
            // hPa only changes the label; the number stays the rounded input.
            pressure = Pressure.hPa;
        }
        return value + " " + formatPressure(context, pressure);
    }

    /**
     * The unit label of a pressure setting.
     */
    public static String formatPressure(Context context, Pressure pressure) {
        switch (pressure) {
            case mmHg:
                return "mmHg";
            case inHg:
                return "inHg";
            case hPa:
                return "hPa";
            default:
                return "mbar";
        }
    }

    public static String formatPrecipitation(Context context, double precipIntensityInch, DecimalFormat decimalFormat) {
        // Any setting other than "in", unset included, gives millimetres.
        if (Precipitation.in.toString().equals(AppSettings.getInstance().getPrecipitationUnit())) {
            return decimalFormat.format(precipIntensityInch) + " " + formatPrecipitation(context, Precipitation.in);
        }
        // The caller's pattern sets the decimals, e.g. 0.1 in/h with "#0.##" gives "2.54 mm".
        return decimalFormat.format(precipIntensityInch * 25.4) + " " + formatPrecipitation(context, Precipitation.mm);
    }

    /**
     * The unit label of a precipitation setting.
     */
    public static String formatPrecipitation(Context context, Precipitation precipitation) {
        // Any value other than in, null included, gives "mm".
        return precipitation == Precipitation.in ? "in" : "mm";
    }

    /**
     * A 0..1 probability as a whole percent, e.g. 0.456 gives "46%".
     */
    public static String formatPrecipProbability(double precipProbability) {
        // Math.round works on the scaled value, so 0.005 gives "1%", and values outside 0..1 pass
        // through, e.g. 1.2 gives "120%".
        return Math.round(precipProbability * 100) + "%";
    }

    /**
     * forecast.io sends "rain", "snow" or "sleet", and no type when nothing falls; that shows as
     * rain.
     */
    public static String getPrecipTypeName(Context context, String precipType) {
        // Calling equals on the literal means a null type needs no check and ends at rain.
        if ("snow".equals(precipType)) {
            return context.getString(R.string.lbl_snow);
        } else if ("sleet".equals(precipType)) {
            return context.getString(R.string.lbl_sleet);
        }
        return context.getString(R.string.lbl_rain);
    }

    public static int getPrecipTypeIconRes(String precipType) {
        // Same keys and fallback as getPrecipTypeName, so name and icon always agree.
        if ("snow".equals(precipType)) {
            return R.drawable.ic_type_snow;
        } else if ("sleet".equals(precipType)) {
            return R.drawable.ic_type_sleet;
        }
        return R.drawable.ic_type_rain;
    }
    //</editor-fold>

    //<editor-fold desc="UV index and moon phase">
    /**
     * The WHO exposure category: below 3 low, below 6 moderate, below 8 high, below 11 very high,
     * then extreme.
     */
    public static String getUvIndexLevel(Context context, double uvIndex) {
        int level;
        // Boundaries belong to the higher band: 3 is moderate, 8 very high and exactly 11 extreme;
        // 7.5 is high.
        if (uvIndex < 3) {
            level = R.string.lbl_uv_low;
        } else if (uvIndex < 6) {
            level = R.string.lbl_uv_moderate;
        } else if (uvIndex < 8) {
            level = R.string.lbl_uv_high;
        } else if (uvIndex < 11) {
            level = R.string.lbl_uv_very_high;
        } else {
            level = R.string.lbl_uv_extreme;
        }
        return context.getString(level);
    }

    public static String formatUvIndex(Context context, double uvIndex) {
        // The number is truncated while the band uses the raw value, e.g. 5.9 gives "5
        // (moderate)".
        return (int) uvIndex + " (" + getUvIndexLevel(context, uvIndex) + ")";
    }

    /**
     * The moon phase runs from 0 (new moon) through 0.5 (full moon) to 1 (new moon again).
     */
    public static String getMoonPhaseName(double moonPhase, Context context) {
        // Rounds to the nearest eighth; % 8 folds values near 1 back to new moon, e.g. 0.95 * 8 =
        // 7.6 rounds to 8, index 0, while 0.5 gives index 4, full moon.
        return context.getString(MOON_PHASE_NAMES[(int) Math.round(moonPhase * 8) % 8]);
    }

    public static int getMoonPhaseIcon(double moonPhase) {
        // Same index as getMoonPhaseName, so icon and name match for any phase.
        return MOON_PHASE_ICONS[(int) Math.round(moonPhase * 8) % 8];
    }
    //</editor-fold>

    //<editor-fold desc="Summary, icons and backgrounds">
    /**
     * The summary comes in the language requested from the API; it is shown with a capital first
     * letter in the app's locale.
     */
    public static String translateSummary(String summary, Context context) {
        if (TextUtils.isEmpty(summary)) {
            return "";
        }
        // The app's locale matters for letters such as Turkish "i", which becomes "İ" there.
        Locale locale = LocaleHelper.getLocale(context.getResources());
        // Only the first character changes and the rest is kept, e.g. "light rain" gives "Light
        // rain".
        return summary.substring(0, 1).toUpperCase(locale) + summary.substring(1);
    }

    public static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Unlike translateSummary this uses the default locale, which LocaleHelper.wrapContext
        // sets to the app language once it has run; null or empty text is returned as given.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Maps a forecast.io icon key to a weather icon; an empty or unknown key gives the default
     * icon.
     */
    public static int getWeatherIconRes(String icon, String summary) {
        // A switch on a null string throws, so null is caught here and shares the fallback icon
        // with unknown keys.
        if (icon == null) {
            return R.drawable.ic_cloudy_max;
        }
        switch (icon) {
            case "clear-day":
                return R.drawable.ic_clear_day;
            case "clear-night":
                return R.drawable.ic_clear_night;
            case "partly-cloudy-day":
                return R.drawable.ic_partly_cloudy_day;
            case "partly-cloudy-night":
                return R.drawable.ic_partly_cloudy_night;
            case "cloudy":
                return R.drawable.ic_cloudy;
            case "rain":
                return R.drawable.ic_rain;
            case "snow":
                return R.drawable.ic_snow;
            case "sleet":
                return R.drawable.ic_sleet;
            case "fog":
                return R.drawable.ic_fog;
            case "wind":
                return R.drawable.ic_wind;
            default:
                return R.drawable.ic_cloudy_max;
        }
    }

    /**
     * The background image of an icon key as a resource URI that Glide loads.
     */
    public static String getWeatherBackground(String icon) {
        return "android.resource://com.obralix.cn.weather.forecast/" + WidgetBackgrounds.getWidgetBackgroundRes(icon);
    }

    /**
     * The image under a widget preview: the dark background when that setting is on.
     */
    public static int getWidgetBackgroundRes() {
        return AppSettings.getInstance().isDarkBackgroundEnable() ? R.drawable.dark_widget_bg : R.drawable.default_bg_widget;
    }

    public static String getPromotionUrl() {
        return OutsideHost.url("https://promotion.example/gift.gif");
    }

    public static void loadImage(Context context, int imageRes, ImageView imageView) {
        try {
            // Glide.with throws for an activity that is already destroyed; the failure is logged
            // and the view keeps its old image.
            Glide.with(context).load(imageRes).into(imageView);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        try {
            Glide.with(context).load(url).into(imageView);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        try {
            // The placeholder shows while loading and stays when the load fails.
            Glide.with(context).load(url)
                    .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                    .into(imageView);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Time and date">
    /**
     * The current offset of a time zone in milliseconds, daylight saving included. A null zone
     * gives the device's offset.
     */
    public static int getTimezoneOffset(String timeZone) {
        // TimeZone.getTimeZone returns GMT for an unknown ID, so a bad name gives 0 rather than an
        // error; e.g. a zone at UTC+7 gives 25200000.
        TimeZone zone = timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
        return zone.getOffset(System.currentTimeMillis());
    }

    /**
     * The short weekday name of a time in seconds, in the location's time zone.
     */
    public static String getDayName(long timeInSeconds, String timeZone, Context context) {
        TimeZone zone = timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
        // The API time is in seconds; * 1000L turns it into milliseconds in long arithmetic.
        DateTime dateTime = new DateTime(timeInSeconds * 1000L, DateTimeZone.forTimeZone(zone));
        // Weekday names follow the app language through the resources' locale, not the default
        // one.
        return DateTimeFormat.forPattern("EEE").withLocale(LocaleHelper.getLocale(context.getResources())).print(dateTime);
    }

    /**
     * Weekday and date of a time in milliseconds on the device's clock, in the date format of the
     * settings.
     */
    public static String formatDateDay(Context context, long timeInMillis) {
        String timeZone = TimeZone.getDefault().getID();
        String dayOfWeek = DateTimeFormat.forPattern("EEE").withLocale(LocaleHelper.getLocale(context.getResources()))
                .print(new DateTime(timeInMillis, DateTimeZone.forTimeZone(TimeZone.getDefault())));
        // DateFormatter gets the same device zone ID the weekday uses, so both parts refer to one
        // zone.
        String date = DateFormatter.formatLocalizedDate(context, timeInMillis, timeZone);
        // Some localized date patterns already begin with the weekday; this check keeps it from
        // showing twice, otherwise the result reads "Mon, " followed by the date.
        return date.startsWith(dayOfWeek) ? date : dayOfWeek + ", " + date;
    }
    //</editor-fold>

    //<editor-fold desc="Language and country">
    /**
     * The supported language key of a country code: a key naming that region (e.g. "pt-BR"), else
     * the language of a locale of that country, else "en".
     */
    public static String getDefaultLanguage(Context context, String region) {
        if (TextUtils.isEmpty(region)) {
            return "en";
        }
        String[] langList = context.getResources().getStringArray(R.array.key_language_support);
        // First pass: region-qualified keys only, e.g. region "br" matches "pt-BR" since the
        // region part is compared ignoring case; a plain key like "vi" has one part and is
        // skipped.
        for (String langKey : langList) {
            String[] parts = langKey.split("-");
            if (parts.length > 1 && parts[1].equalsIgnoreCase(region)) {
                return langKey;
            }
        }
        // Second pass: any locale of that country whose language is a supported plain key, e.g.
        // region "VN" finds vi_VN and returns "vi" if it is listed; the first match in
        // getAvailableLocales order wins.
        for (Locale locale : Locale.getAvailableLocales()) {
            if (region.equalsIgnoreCase(locale.getCountry())) {
                for (String langKey : langList) {
                    // A region-qualified key never equals a bare language code, so this pass
                    // returns plain keys only.
                    if (langKey.equalsIgnoreCase(locale.getLanguage())) {
                        return langKey;
                    }
                }
            }
        }
        // Reached when neither pass matches, e.g. a code no locale uses.
        return "en";
    }

    /**
     * Sharing location data is offered in the United States only.
     */
    public static boolean isShareLocationCountry(String countryCode) {
        // Calling on the literal makes null give false, and case is ignored, so "us" counts.
        return "US".equalsIgnoreCase(countryCode);
    }
    //</editor-fold>

    //<editor-fold desc="Lists and views">
    public static boolean isEmpty(List<?> list) {
        // Null and empty are treated alike, so callers need no separate null check.
        return list == null || list.isEmpty();
    }

    public static boolean isTextEmpty(TextView textView) {
        // A null view counts as empty, so hasText is false for it.
        return textView == null || TextUtils.isEmpty(textView.getText());
    }

    public static boolean hasText(TextView textView) {
        return !isTextEmpty(textView);
    }

    /**
     * Sizes the dialog's content view in percent of the screen; a negative percent leaves that side
     * as it is.
     */
    public static void setDialogLayout(Context context, View view, int widthPercent, int heightPercent) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view not yet attached may have no params; wrap_content is then kept for any side
            // with a negative percent.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (widthPercent >= 0) {
            // Multiplying before dividing keeps integer precision, e.g. 1080 px at 90 gives 972.
            params.width = metrics.widthPixels * widthPercent / 100;
        }
        if (heightPercent >= 0) {
            params.height = metrics.heightPixels * heightPercent / 100;
        }
        view.setLayoutParams(params);
    }

    public static void showLoadingDialog(Context context, String message) {
        // Dismissing first keeps only one dialog on screen and in the field.
        dismissLoadingDialog();
        try {
            // Back presses and outside touches do not close it, so every show needs a matching
            // dismissLoadingDialog.
            loadingDialog = new MaterialDialog.Builder(context)
                    .content(message)
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
            loadingDialog.show();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Cleared even when dismiss threw, e.g. because the dialog's window is gone, so the next
        // show starts fresh.
        loadingDialog = null;
    }
    //</editor-fold>

    //<editor-fold desc="Device state and services">
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing service counts as off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Whether the current location is followed, as set in the location manager screen.
     */
    public static boolean isAutoLocationEnabled(Context context) {
        return new AppSettings(context).isSettingCurrentLocation();
    }

    public static boolean isPowerSaveModeOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing service counts as off; the flag reflects the system battery saver.
        return powerManager != null && powerManager.isPowerSaveMode();
    }

    public static boolean isSamePackage(Context context, String packageName) {
        // A null name gives false.
        return TextUtils.equals(context.getPackageName(), packageName);
    }

    public static void stopLockScreen(Context context) {
        try {
            // stopService on a service that is not running does nothing.
            context.stopService(new Intent(context, LockScreenService.class));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Widgets">
    /**
     * True when at least one of the app's widgets is placed on the home screen.
     */
    public static boolean hasActiveWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // getInstalledProviders lists every app's providers, so the package check keeps only this
        // app's; one placed widget is enough to return true.
        for (AppWidgetProviderInfo info : appWidgetManager.getInstalledProviders()) {
            if (TextUtils.equals(info.provider.getPackageName(), context.getPackageName())
                    && appWidgetManager.getAppWidgetIds(info.provider).length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends an update broadcast to every widget provider of the app that has widgets placed.
     */
    public static void updateAllWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo info : appWidgetManager.getInstalledProviders()) {
            if (TextUtils.equals(info.provider.getPackageName(), context.getPackageName())) {
                // The id check happens in updateWidget, so providers with no placed widget get no
                // broadcast.
                updateWidget(context, info.provider);
            }
        }
    }

    public static void updateWidget(Context context, Class<?> providerClass) {
        if (providerClass != null) {
            updateWidget(context, new ComponentName(context, providerClass));
        }
    }

    private static void updateWidget(Context context, ComponentName provider) {
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(provider);
        // No broadcast goes to a provider with no placed widgets, so its onUpdate is not called
        // with an empty list.
        if (appWidgetIds.length > 0) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // Setting the component makes the broadcast explicit, so only this provider receives
            // it, not every widget receiver.
            intent.setComponent(provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Makes the widget's hourly and daily list factories load their rows again.
     */
    public static void notifyWidgetDataChanged(Context context, int appWidgetId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Each call makes the list's RemoteViewsFactory run onDataSetChanged again; the ids must
        // be those of the list views in the widget layout.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_hourly_list);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_daily_list);
    }

    public static void saveWidgetUpdateTime(Context context, int appWidgetId) {
        // One key per widget, e.g. id 42 gives "WIDGET_UPDATE_TIME_42", holding epoch
        // milliseconds.
        PreferenceHelper.putLong(context, "WIDGET_UPDATE_TIME_" + appWidgetId, System.currentTimeMillis());
    }
    //</editor-fold>

    //<editor-fold desc="Other apps">
    public static void openCalendarApp(Context context) {
        // The calendar provider's time/<millis> URI opens the calendar app at that moment, here
        // now.
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon().appendPath("time");
        ContentUris.appendId(builder, System.currentTimeMillis());
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
        // NEW_TASK lets this start from a service or widget context as well as an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // With no app to handle the intent, startActivity throws ActivityNotFoundException,
            // which is logged.
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void openAlarmApp(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Opens the link in a browser.
     */
    public static void openUrl(Context context, String url) {
        // Uri.parse does not check the text, so a string without a scheme usually finds no handler
        // and only the log shows it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    //</editor-fold>
}

/*
 * Decides once per day whether the weather news dialog may appear, using a stored enable flag, the
 * date it was last marked shown, and a per-day random start time. markNewsShownToday stores
 * today's date and draws a new random minute offset, which shouldShowWeatherNews then checks
 * against the current clock. The class also holds the only reference to a screen-state receiver,
 * which registerScreenReceiver creates and unregisterScreenReceiver releases. All state other than
 * that receiver lives in preferences.
 */
package com.gartevia.weatherforecast3.ui.news;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.receivers.ScreenStateReceiver;
import com.utility.Logger;
import com.utility.NetworkUtils;
import com.utility.PreferenceHelper;

import java.util.Locale;
import java.util.Random;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class WeatherNewsManager {

    /**
     * Held between registerScreenReceiver and unregisterScreenReceiver; unregistering needs this
     * same instance.
     */
    private static ScreenStateReceiver screenStateReceiver;

    public static boolean shouldShowWeatherNews(Context context) {
        // The feature counts as enabled until setWeatherNewsEnabled stores false.
        if (!PreferenceHelper.getBoolean(context, "com.obralix.cn.weather.forecastSHOW_WEATHER_NEWS_ENABLE", true)) {
            return false;
        }

        String flagValue = PreferenceHelper.getString(context, "com.obralix.cn.weather.forecastFLAG_SHOW_WEATHER_NEWS", "");
        // With no stored date, today is recorded and the dialog is skipped, so the earliest a
        // first showing can happen is the next day.
        if (flagValue.isEmpty()) {
            markNewsShownToday(context);
            return false;
        }

        // Before 05:00 nothing is shown, which matches the base hour that isPastRandomTime adds to
        // its offset.
        int curHour = Integer.parseInt(NetworkUtils.formatTime(System.currentTimeMillis(), "HH"));
        if (curHour < 5) return false;

        // When the time is limited, 09:00 exactly still passes but 09:01 does not, and the random
        // start time must also have been reached.
        if (AppConfig.getInstance().isShowTimeLimited(context)) {
            int curMinutes = Integer.parseInt(NetworkUtils.formatTime(System.currentTimeMillis(), "mm"));
            if (curHour > 9
                    || (curHour == 9 && curMinutes > 0)) {
                //Ngoài thời gian cho phép hiển thị
                return false;
            }
            if (!isPastRandomTime(context, curHour, curMinutes))
                return false;
        }

        // The stored value is the date last marked shown, so the dialog is allowed only when that
        // date is not today.
        String flagToday = formatDate(System.currentTimeMillis(), "dd/MM/yyyy");
        Logger.d("\n---\nflagToday: " + flagToday + "\nflagStored: " + flagValue+"\n---");
        return !flagValue.equals(flagToday);
    }

    /**
     * Converts the stored offset to a clock time after 05:00 and tests whether now is at or past
     * it; for example, 135 minutes gives 07:15, so 07:14 fails and 07:15 passes.
     */
    private static boolean isPastRandomTime(Context context, int curHour, int curMinutes) {
        // If no offset has been stored yet, the default of 0 makes the start time 05:00.
        int randomMinutes = PreferenceHelper.getInt(context, "com.utilityRANDOM_MINUTES", 0);

        int conditionHour = randomMinutes / 60 + 5;
        int conditionMinutes = randomMinutes % 60;

        Logger.i("\nrandomMinutes: " + randomMinutes
                + "\nConditions Time: " + conditionHour + ":" + conditionMinutes
                + "\nCurrent Time: " + curHour + ":" + curMinutes);

        return (curHour > conditionHour)
                || (curHour == conditionHour && curMinutes >= conditionMinutes);
    }

    private static String formatDate(long timeMillis, String timeFormat) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(timeFormat);
        dateTimeFormatter.withLocale(Locale.ENGLISH);
        return dateTimeFormatter.print(timeMillis);
    }

    public static boolean isWeatherNewsEnabled(Context context){
        return PreferenceHelper.getBoolean(context, "com.obralix.cn.weather.forecastSHOW_WEATHER_NEWS_ENABLE", true);
    }

    private static void generateRandomMinutes(Context context) {
        // Offset in minutes after 05:00, a multiple of 5 below 240
        Random random = new Random();
        // The draw gives 0 to 235 in steps of 5, so the start time falls between 05:00 and 08:55,
        // inside the 09:00 limit.
        int randomNumber = random.nextInt(48) * 5;
        PreferenceHelper.putInt(context, "com.utilityRANDOM_MINUTES", randomNumber);
        Logger.i("randomMinutes: " + randomNumber);
    }

    public static void registerScreenReceiver(Context context) {
        try {
            IntentFilter screenStateFilter = new IntentFilter();
            screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);

            screenStateReceiver = new ScreenStateReceiver();
            // The screen on, screen off and user present broadcasts go to the receiver until
            // unregisterScreenReceiver runs, and any failure to register is printed and ignored.
            context.registerReceiver(screenStateReceiver, screenStateFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void increaseTurnOffCount(Context activityContext) {
        // Read, increment and write back, starting from 0, so the first call stores 1.
        int mTurnOffWeatherNewsCount = PreferenceHelper.getInt(activityContext, "com.obralix.cn.weather.forecastCOUNT_TURN_OFF_DESCRIPTION", 0);
        mTurnOffWeatherNewsCount += 1;
        PreferenceHelper.putInt(activityContext, "com.obralix.cn.weather.forecastCOUNT_TURN_OFF_DESCRIPTION", mTurnOffWeatherNewsCount);
    }

    public static void markNewsShownToday(Context context) {
        String currentDate = formatDate(System.currentTimeMillis(), "dd/MM/yyyy");
        PreferenceHelper.putString(context, "com.obralix.cn.weather.forecastFLAG_SHOW_WEATHER_NEWS", currentDate);
        // Each time a date is recorded, a new random start time is also drawn for the next
        // eligible day.
        generateRandomMinutes(context);
    }

    public static void setWeatherNewsEnabled(Context context, boolean isEnabled) {
        PreferenceHelper.putBoolean(context, "com.obralix.cn.weather.forecastSHOW_WEATHER_NEWS_ENABLE", isEnabled);

        if (isEnabled) {
            // Besides storing the flag, each change sends an analytics event named for the new
            // state.
            BaseApplication.getInstance().logEvent(
                    "InApplication",
                    "enable_weather_news",
                    "Enable Weather News Dialog");
        } else {
            BaseApplication.getInstance().logEvent(
                    "InApplication",
                    "disable_weather_news",
                    "Disable Weather News Dialog");
        }
    }

    public static void unregisterScreenReceiver(Context context) {
        try {
            // With no receiver held, this does nothing; after unregistering, the field is cleared
            // so a repeat call is also harmless.
            if (screenStateReceiver != null) {
                context.unregisterReceiver(screenStateReceiver);
                screenStateReceiver = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

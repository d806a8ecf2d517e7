/*
 * Turns epoch milliseconds into display strings with Joda-Time, placing the instant either in a
 * named time-zone ID or at a fixed millisecond offset. Each method that formats catches its own
 * exceptions, logs them through Logger and returns an empty string, so callers get "" instead of
 * an error. The two date methods first read the user's date pattern from AppSettings. When that
 * pattern is empty or SYSTEM_DATE_FORMAT, they fall back to the device's DATE_FORMAT setting, or
 * to the medium date format when that setting is empty. formatDateWithWeekday combines
 * formatTimeInZone and formatLocalizedDate to put a short weekday in front of today's date.
 */
package com.gartevia.weatherforecast3.common;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.utility.Logger;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateFormatter {

    public static String formatInTimeZone(long dateTime, String timeZone, String pattern) {
        if (timeZone == null) return "";
        try {
            // TimeZone.getTimeZone maps an unknown ID to GMT rather than failing, so a misspelled
            // zone prints GMT time instead of "".
            DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZone));
            DateTime dt = new DateTime(dateTime, dateTimeZone);

            // An invalid pattern throws inside forPattern and ends in the catch, which returns "".
            return DateTimeFormat.forPattern(pattern)
                    .print(dt);
        } catch (Exception e) {
            Logger.logError(e);
        }
        return "";
    }

    /**
     * @param dateTime   date time
     * @param timeZone   time zone
     * @param datePatter date patter
     * @return time formatted in the time zone with the given pattern, or an empty string on error.
     */
    public static String formatTimeInZone(long dateTime, String timeZone, String datePatter) {
        // Gives the same result as formatInTimeZone, but there is no null check on timeZone before
        // it reaches TimeZone.getTimeZone.
        try {
            DateTimeFormatter dtf = DateTimeFormat.forPattern(datePatter);
            DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZone));
            DateTime dt = new DateTime(dateTime, dateTimeZone);

            return dtf.print(dt);
        } catch (Exception e) {
            Logger.logError(e);

        }
        return "";
    }

    public static String formatNowWithOffset(int offsetInMillis, String pattern) {
        try {
            DateTimeFormatter dtf = DateTimeFormat.forPattern(pattern);
            // A fixed offset has no daylight-saving rules; for example 19800000 ms gives UTC+05:30
            // all year. Joda rejects offsets outside its allowed range, and that lands in the
            // catch.
            DateTimeZone dtz = DateTimeZone.forOffsetMillis(offsetInMillis);
            DateTime dt = new DateTime(System.currentTimeMillis(), dtz);
            return dtf.print(dt);
        } catch (Exception e) {
            Logger.logError(e);
            return "";
        }
    }


    public static String formatWithOffset(long dateTimeMillis, int offsetInMillis, String pattern) {
        try {
            DateTimeFormatter dtf = DateTimeFormat.forPattern(pattern);
            DateTimeZone dtz = DateTimeZone.forOffsetMillis(offsetInMillis);
            // Same as formatNowWithOffset, but prints the given instant instead of the current
            // time.
            DateTime dt = new DateTime(dateTimeMillis, dtz);
            return dtf.print(dt);
        } catch (Exception e) {
            Logger.logError(e);
            return "";
        }
    }

    public static String formatDateTimeWithOffset(Context context, long dateTimeMillis, int offsetInMillis) {
        try {
            DateTimeZone dtz = DateTimeZone.forOffsetMillis(offsetInMillis);
            DateTime dt = new DateTime(dateTimeMillis, dtz);

            // An empty default stands for "no user choice" and is handled like the
            // SYSTEM_DATE_FORMAT value below.
            String customDateFormat = AppSettings.getInstance().getDateFormatOrDefault("");

            if (customDateFormat.isEmpty() || customDateFormat.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
                //NOTE: don't use joda for retrieve system date_format
                String systemDateFormatPattern = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
                SimpleDateFormat dateFormat;

                // An empty system setting falls back to the locale's medium date format. The cast
                // assumes that format is a SimpleDateFormat; a failed cast ends in the catch.
                if (TextUtils.isEmpty(systemDateFormatPattern))
                    dateFormat = (SimpleDateFormat) DateFormat.getMediumDateFormat(context);
                else
                    dateFormat = new SimpleDateFormat(systemDateFormatPattern, LocaleHelper.getLocale(context.getResources()));

                // Reducing the system format to its pattern string lets the single Joda print
                // below serve both the user's pattern and the system one, always with the
                // LocaleHelper locale.
                customDateFormat = dateFormat.toPattern();
            }

            return DateTimeFormat.forPattern(customDateFormat)
                    .withLocale(LocaleHelper.getLocale(context.getResources()))
                    .print(dt);
        } catch (Exception e) {
            Logger.logError(e);
            return "";
        }
    }


    public static String formatLocalizedDate(Context context, long dateTime, String timeZone) {
        if (context == null || timeZone == null) return "";
        try {
            DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(TimeZone.getTimeZone(timeZone));
            DateTime dt = new DateTime(dateTime, dateTimeZone);

            String customDateFormat = AppSettings.getInstance().getDateFormatOrDefault("");

            if (customDateFormat.isEmpty() || customDateFormat.equalsIgnoreCase("SYSTEM_DATE_FORMAT")) {
                //NOTE: don't use joda for retrieve system date_format
                String systemDateFormatPattern = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
                java.text.DateFormat dateFormat;

                if (TextUtils.isEmpty(systemDateFormatPattern))
                    dateFormat = DateFormat.getMediumDateFormat(context);
                else
                    dateFormat = new SimpleDateFormat(systemDateFormatPattern, LocaleHelper.getLocale(context.getResources()));

                // Unlike formatDateTimeWithOffset, the system format prints the instant directly
                // here. Its zone is set to the requested ID, and surrounding spaces are trimmed.
                dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
                return dateFormat.format(dt.getMillis()).trim();
            }

            // A user-chosen pattern is printed without withLocale, so month and day names follow
            // the default locale rather than LocaleHelper.
            return DateTimeFormat.forPattern(customDateFormat).print(dt);
        } catch (Exception e) {
            Logger.logError(e);
            return "";
        }
    }

    public static String formatDateWithWeekday(Context context, @NonNull String timeZone) {
        StringBuilder dateBuilder = new StringBuilder();
        String dayOfWeek = formatTimeInZone(System.currentTimeMillis(), timeZone, "EEE");
        String formatDate = formatLocalizedDate(context, System.currentTimeMillis(), timeZone);
        // If the date already starts with the weekday, e.g. both begin "Mon", no prefix is added;
        // otherwise "Mon, " goes in front. An empty weekday (after an error) always matches, so
        // nothing is prefixed then.
        if (!formatDate.startsWith(dayOfWeek)) {
            dateBuilder.append(dayOfWeek).append(", ");
        }
        dateBuilder.append(formatDate);
        return dateBuilder.toString().trim();
    }
}

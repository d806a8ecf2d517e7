/*
 * Collects "label: value" lines in the shared details buffer through addLine, then shows the
 * buffer in a MaterialDialog titled with a formatted time. Each public method checks its inputs
 * for null, turns the time zone into an offset or takes one given, adds its lines in a fixed order
 * (using addConditions for the measurements and addSunriseSunset for day data), and ends with
 * show. Epoch seconds are multiplied by 1000L, so the product is a long even if the getter returns
 * an int.
 */
package com.gartevia.weatherforecast3.ui.home.tabhourly;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.weather.Currently;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.DataHour;
import com.obralix.weathersdk.models.weather.WeatherEntity;

import java.text.DecimalFormat;
import java.text.MessageFormat;

/**
 * Builds the weather details of one hour, one day or the current conditions as one "label value"
 * line each, and shows them in a dialog titled with the time they belong to. Times are in seconds
 * and offsets in milliseconds, as WeatherUtils.getTimezoneOffset gives them.
 */
public class HourlyDetailBuilder {
    /**
     * Every add call writes to this one buffer; addLine puts a newline before each line but the
     * first, and show renders whatever it holds.
     */
    private final StringBuilder details = new StringBuilder();

    /**
     * Details of one day of the daily list. Only the day is read; the hour is not used.
     */
    public void showDetail(Context context, DataDay dataDay, DataHour dataHour, String timeZone, double moonPhase) {
        // Returns before any line is added, so nothing is appended and no dialog appears.
        if (context == null || dataDay == null) return;
        // This offset is used for sunrise, sunset and the dialog title.
        int offset = WeatherUtils.getTimezoneOffset(timeZone);
        addLine(context.getString(R.string.lbl_summary), WeatherUtils.translateSummary(dataDay.getSummary(), context));
        // The day shows as a min / max range with a single degree sign and unit after the max: min
        // 12 and max 21 read "12 / 21" followed by the degree sign and the unit.
        addLine(context.getString(R.string.settings_temperature), WeatherUtils.formatTemperature(dataDay.getTemperatureMin())
                + " / " + WeatherUtils.formatTemperature(dataDay.getTemperatureMax()) + "\u00B0" + WeatherUtils.getTemperatureUnit());
        // A day's feels-like line uses the apparent maximum only.
        addLine(context.getString(R.string.lbl_feels_like), WeatherUtils.formatWindChill(dataDay.getApparentTemperatureMax()));
        addConditions(context, dataDay.getHumidity(), dataDay.getPrecipType(), dataDay.getPrecipProbability(),
                dataDay.getPrecipIntensity(), dataDay.getDewPoint(), dataDay.getWindSpeed(), dataDay.getWindBearing(),
                dataDay.getPressure(), dataDay.getCloudCover(), dataDay.getUvIndex());
        // Only the day view and the Now details add sunrise and sunset; the hourly view does not.
        addSunriseSunset(context, dataDay, offset);
        addLine(context.getString(R.string.lbl_moon_phases), WeatherUtils.getMoonPhaseName(moonPhase, context));
        // The title is the day's date and time from its start time, shifted by the zone offset.
        show(context, DateFormatter.formatDateTimeWithOffset(context, dataDay.getTime() * 1000L, offset));
    }

    /**
     * Details of one hour of the hourly list. Only the hour is read; the day is not used.
     */
    public void showHourlyDetail(Context context, DataDay dataDay, DataHour dataHour, String timeZone, double moonPhase) {
        if (context == null || dataHour == null) return;
        int offset = WeatherUtils.getTimezoneOffset(timeZone);
        addLine(context.getString(R.string.lbl_summary), WeatherUtils.translateSummary(dataHour.getSummary(), context));
        addLine(context.getString(R.string.settings_temperature),
                WeatherUtils.formatTemperature(dataHour.getTemperature()) + "\u00B0" + WeatherUtils.getTemperatureUnit());
        addLine(context.getString(R.string.lbl_feels_like), WeatherUtils.formatWindChill(dataHour.getApparentTemperature()));
        addConditions(context, dataHour.getHumidity(), dataHour.getPrecipType(), dataHour.getPrecipProbability(),
                dataHour.getPrecipIntensity(), dataHour.getDewPoint(), dataHour.getWindSpeed(), dataHour.getWindBearing(),
                dataHour.getPressure(), dataHour.getCloudCover(), dataHour.getUvIndex());
        addLine(context.getString(R.string.lbl_moon_phases), WeatherUtils.getMoonPhaseName(moonPhase, context));
        // Same 12- or 24-hour choice as addSunriseSunset, so the title starts with the hour in the
        // user's format, then the date.
        String pattern = AppSettings.getInstance().isFormatTime12h() ? "hh:mm a" : "HH:mm";
        show(context, DateFormatter.formatWithOffset(dataHour.getTime() * 1000L, offset, pattern) + ", "
                + DateFormatter.formatDateTimeWithOffset(context, dataHour.getTime() * 1000L, offset));
    }

    /**
     * The weather details of the Now tab: the current conditions with today's sunrise, sunset and
     * moon phase.
     */
    public void showDailyDetails(Context context, Currently currently, int timeOffset, String timeZone, DataDay dataDay) {
        // dataDay is required here because sunrise, sunset and moon phase come from it, not from
        // currently.
        if (context == null || currently == null || dataDay == null) return;
        addConditions(context, currently.getHumidity(), currently.getPrecipType(), currently.getPrecipProbability(),
                currently.getPrecipIntensity(), currently.getDewPoint(), currently.getWindSpeed(), currently.getWindBearing(),
                currently.getPressure(), currently.getCloudCover(), currently.getUvIndex());
        // Here feels-like follows the shared conditions, while the other methods put it near the
        // top.
        addLine(context.getString(R.string.lbl_feels_like), WeatherUtils.formatWindChill(currently.getApparentTemperature()));
        addSunriseSunset(context, dataDay, timeOffset);
        addLine(context.getString(R.string.lbl_moon_phases), WeatherUtils.getMoonPhaseName(dataDay.getMoonPhase(), context));
        // The caller's timeOffset is used for both the sun times and the title.
        show(context, DateFormatter.formatDateTimeWithOffset(context, currently.getTime() * 1000L, timeOffset));
    }

    /**
     * The current conditions of the Now tab: summary, temperature, feels-like and wind.
     */
    public void showCurrentDetails(Context context, WeatherEntity weatherEntity, Currently currently, int timeOffset) {
        // Any null argument skips the dialog.
        if (context == null || weatherEntity == null || currently == null) return;
        addLine(context.getString(R.string.lbl_summary), WeatherUtils.translateSummary(currently.getSummary(), context));
        addLine(context.getString(R.string.settings_temperature),
                WeatherUtils.formatTemperature(currently.getTemperature()) + "\u00B0" + WeatherUtils.getTemperatureUnit());
        addLine(context.getString(R.string.lbl_feels_like), WeatherUtils.formatWindChill(currently.getApparentTemperature()));
        // Wind direction and speed are formatted as in addConditions, but only these two
        // measurements are shown here.
        addLine(context.getString(R.string.details_weather_wind_direct), WeatherUtils.getWindDirection(currently.getWindBearing(), context));
        addLine(context.getString(R.string.details_weather_wind_speed), WeatherUtils.formatWindSpeed(context, currently.getWindSpeed()));
        show(context, DateFormatter.formatDateTimeWithOffset(context, currently.getTime() * 1000L, timeOffset));
    }

    /**
     * Adds the nine measurement lines shared by the hour, day and Now views, always in this order.
     */
    private void addConditions(Context context, double humidity, String precipType, double precipProbability,
                               double precipIntensity, double dewPoint, double windSpeed, double windBearing,
                               double pressure, double cloudCover, double uvIndex) {
        // Fractions become percentages, for example 0.47 gives "47 %".
        addLine(context.getString(R.string.details_weather_humidity), MessageFormat.format("{0} %", Math.round(humidity * 100)));
        // The precipitation type name goes in parentheses before the formatted probability.
        addLine(context.getString(R.string.lbl_rain_probability), "(" + WeatherUtils.getPrecipTypeName(context, precipType) + ") "
                + WeatherUtils.formatPrecipProbability(precipProbability));
        addLine(context.getString(R.string.details_weather_precipitation),
                WeatherUtils.formatPrecipitation(context, precipIntensity, new DecimalFormat("#0.###")));
        addLine(context.getString(R.string.lbl_dew_point), WeatherUtils.formatDewPoint(dewPoint));
        addLine(context.getString(R.string.details_weather_wind_direct), WeatherUtils.getWindDirection(windBearing, context));
        addLine(context.getString(R.string.details_weather_wind_speed), WeatherUtils.formatWindSpeed(context, windSpeed));
        addLine(context.getString(R.string.lbl_pressure), WeatherUtils.formatPressure(context, pressure));
        // Math.round rounds half up: 0.305 becomes 30.5 and then "31 %".
        addLine(context.getString(R.string.lbl_cloud_cover), MessageFormat.format("{0} %", Math.round(cloudCover * 100)));
        addLine(context.getString(R.string.lbl_index_uv), WeatherUtils.formatUvIndex(context, uvIndex));
    }

    private void addSunriseSunset(Context context, DataDay dataDay, int offset) {
        // "hh:mm a" gives text such as "06:05 AM" and "HH:mm" gives "18:05".
        String pattern = AppSettings.getInstance().isFormatTime12h() ? "hh:mm a" : "HH:mm";
        addLine(context.getString(R.string.lbl_sunrise), DateFormatter.formatWithOffset(dataDay.getSunriseTime() * 1000L, offset, pattern));
        addLine(context.getString(R.string.lbl_sunset), DateFormatter.formatWithOffset(dataDay.getSunsetTime() * 1000L, offset, pattern));
    }

    private void addLine(String label, String value) {
        // A separator only between lines, so the content has no leading or trailing newline.
        if (details.length() > 0) details.append('\n');
        details.append(label);
        // Labels that also stand alone, e.g. "UV index", get the colon the others carry.
        if (!label.endsWith(":")) details.append(':');
        // A label "Sunrise" and a value "06:05" become "Sunrise: 06:05".
        details.append(' ').append(value);
    }

    private void show(Context context, String title) {
        // A title, the buffered lines as plain content and a single OK button.
        new MaterialDialog.Builder(context)
                .title(title)
                .content(details.toString())
                .positiveText(R.string.button_ok)
                .show();
    }
}

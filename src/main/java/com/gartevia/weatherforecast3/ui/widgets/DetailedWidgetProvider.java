/*
 * Adds sunrise, sunset, rain chance, wind, humidity and UV index to the forecast views built by
 * ForecastWidgetProvider, then pushes the views again. Sunrise and sunset use the address's offset
 * kept in the parent's localHour field, and every added field reads '--' when no weather is
 * cached.
 */
package com.gartevia.weatherforecast3.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.weather.DataDay;

public abstract class DetailedWidgetProvider extends ForecastWidgetProvider {

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Must run first: it sets remoteViews, weatherEntity and, whenever weatherEntity is
        // non-null, localHour, so the offset read below belongs to this address.
        super.updateWidget(context, appWidgetManager, appWidgetId);
        if (remoteViews != null) {
            if (weatherEntity != null) {
                DataDay todayDaily = weatherEntity.getDaily().getData().get(0);
                // 12h mode puts the AM/PM marker into the same text through 'hh:mm a'; 24h mode
                // uses HH:mm.
                if (timeFormat.equals("12h")) {
                    // Times are scaled by 1000 in long arithmetic, so a large value cannot
                    // overflow int.
                    remoteViews.setTextViewText(R.id.tv_sunrise, DateFormatter.formatWithOffset(todayDaily.getSunriseTime() * 1000L, localHour, "hh:mm a"));
                    remoteViews.setTextViewText(R.id.tv_sunset, DateFormatter.formatWithOffset(todayDaily.getSunsetTime() * 1000L, localHour, "hh:mm a"));
                } else {
                    remoteViews.setTextViewText(R.id.tv_sunrise, DateFormatter.formatWithOffset(todayDaily.getSunriseTime() * 1000L, localHour, "HH:mm"));
                    remoteViews.setTextViewText(R.id.tv_sunset, DateFormatter.formatWithOffset(todayDaily.getSunsetTime() * 1000L, localHour, "HH:mm"));
                }

                StringBuilder sbRainProbability = new StringBuilder();
                // Only the type in parentheses, with no leading label.
                sbRainProbability.append("(").append(WeatherUtils.getPrecipTypeName(context, (weatherEntity.getCurrently().getPrecipType()))).append(")");
                try {
                    // Truncated by the int cast: 0.25 gives 25, 0.999 gives 99.
                    sbRainProbability.append(" ").append((int) (weatherEntity.getCurrently().getPrecipProbability() * 100)).append("%");
                } catch (NumberFormatException ex) {
                    sbRainProbability.append(" ").append(0).append("%");
                }

                remoteViews.setTextViewText(R.id.tv_rain_probability, sbRainProbability.toString());
                remoteViews.setTextViewText(R.id.tv_wind, formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed()));
                // Humidity rounds instead: 0.666 gives 67.
                remoteViews.setTextViewText(R.id.tv_humidity, String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100)) + "%");
                remoteViews.setTextViewText(R.id.tv_uv_index, WeatherUtils.formatUvIndex(context, weatherEntity.getCurrently().getUvIndex()));
            } else {
                // Also reached with no address, as the parent then clears weatherEntity.
                remoteViews.setTextViewText(R.id.tv_sunrise, "--");
                remoteViews.setTextViewText(R.id.tv_sunset, "--");
                remoteViews.setTextViewText(R.id.tv_rain_probability, "--");
                remoteViews.setTextViewText(R.id.tv_wind, "--");
                remoteViews.setTextViewText(R.id.tv_humidity, "--");
                remoteViews.setTextViewText(R.id.tv_uv_index, "--");
            }
            // Second push, after the parent's, carrying the added fields.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}

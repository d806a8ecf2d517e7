/*
 * Adds today's high and low, rain chance with precipitation type, and humidity to the views the
 * parent built, then pushes them again. It depends on the parent leaving remoteViews and
 * weatherEntity set after super.updateWidget, and writes '--' in each added field when no weather
 * is cached.
 */
package com.gartevia.weatherforecast3.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.obralix.cn.weather.forecast.R;

public abstract class DailyWidgetProvider extends BaseWidgetProvider {

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Must run first: it builds remoteViews and sets weatherEntity, which everything below
        // reads.
        super.updateWidget(context, appWidgetManager, appWidgetId);
        if (remoteViews != null) {
            if (weatherEntity != null) {
                if (temperatureUnit.equals("C")) {
                    // The first daily entry is taken as today; high and low follow the parent's
                    // unit rule for the current temperature.
                    remoteViews.setTextViewText(R.id.tv_widget_temperature_max, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                    remoteViews.setTextViewText(R.id.tv_widget_temperature_min, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    remoteViews.setTextViewText(R.id.tv_widget_temperature_max, String.valueOf(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())));
                    remoteViews.setTextViewText(R.id.tv_widget_temperature_min, String.valueOf(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())));
                }

                StringBuilder chanceOfRain = new StringBuilder();
                chanceOfRain.append(context.getString(R.string.lbl_rain_probability)).append(" ").append("(").append(WeatherUtils.getPrecipTypeName(context, weatherEntity.getCurrently().getPrecipType())).append(")");
                try {
                    // Scaled by 100 and truncated by the int cast, so 0.25 gives 25 and 0.999
                    // gives 99.
                    chanceOfRain.append(" ").append(((int) (weatherEntity.getCurrently().getPrecipProbability() * 100))).append("%");
                }
                catch (NumberFormatException ex) {
                    chanceOfRain.append(" ").append(0).append("%");
                }

                remoteViews.setTextViewText(R.id.tv_widget_chance_of_rain, chanceOfRain.toString());
                final String prefix = context.getString(R.string.details_weather_humidity);
                // Rounded rather than truncated, so 0.666 gives 67.
                final long percent = Math.round(weatherEntity.getCurrently().getHumidity() * 100);
                remoteViews.setTextViewText(R.id.tv_widget_humidity, prefix + " " + percent + "%");

            } else {
                // Also reached when no address was selected, since the parent clears weatherEntity
                // then.
                remoteViews.setTextViewText(R.id.tv_widget_chance_of_rain, "--");
                remoteViews.setTextViewText(R.id.tv_widget_humidity, "--");
                remoteViews.setTextViewText(R.id.tv_widget_temperature_max, "--");
                remoteViews.setTextViewText(R.id.tv_widget_temperature_min, "--");
            }
            // The parent already pushed its views; this push carries the added fields.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}

/*
 * Extends the views built by TransparentWidgetWithDate.updateWidget with humidity, UV index, moon
 * phase, precipitation and wind, then pushes them to the same widget a second time. It depends on
 * the remoteViews and weatherEntity fields that the superclass call leaves, and shows "--" in four
 * fields when no weather exists.
 */
package com.gartevia.weatherforecast3.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.obralix.cn.weather.forecast.R;

public abstract class TransparentWidgetWithDateExtendedInfo extends TransparentWidgetWithDate {

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        super.updateWidget(context, appWidgetManager, appWidgetId);

        // Skips when this instance never built views, such as a locked widget on its first update.
        if (remoteViews != null) {
            if (weatherEntity != null) {
                // The humidity fraction is scaled and rounded: 0.63 gives "63%".
                remoteViews.setTextViewText(R.id.tv_humidity, String.valueOf(Math.round(weatherEntity.getCurrently().getHumidity() * 100)) + "%");
                remoteViews.setTextViewText(R.id.tv_uv_index, WeatherUtils.formatUvIndex(context, weatherEntity.getCurrently().getUvIndex()));
                // Uses the moon phase of the first daily entry, so the daily list must not be
                // empty.
                remoteViews.setImageViewResource(R.id.iv_moon_phases, WeatherUtils.getMoonPhaseIcon(weatherEntity.getDaily().getData().get(0).getMoonPhase()));
                // The result reads "(type name) NN%"; casting to int truncates, so 0.256 shows 25,
                // and a NumberFormatException falls back to 0.
                StringBuilder precipPropText = new StringBuilder();
                precipPropText.append("(").append(WeatherUtils.getPrecipTypeName(context, weatherEntity.getCurrently().getPrecipType())).append(")");
                try {
                    precipPropText
                            .append(" ")
                            .append((int) (weatherEntity.getCurrently().getPrecipProbability() * 100));
                } catch (NumberFormatException ignored) {
                    precipPropText.append(" ").append(0);
                }
                precipPropText.append("%");
                remoteViews.setTextViewText(R.id.tv_rain_probability, precipPropText.toString());
                remoteViews.setTextViewText(R.id.tv_wind, formatWindSpeed(context, weatherEntity.getCurrently().getWindSpeed()));
            } else {
                remoteViews.setTextViewText(R.id.tv_wind, "--");
                remoteViews.setTextViewText(R.id.tv_rain_probability, "--");
                remoteViews.setTextViewText(R.id.tv_humidity, "--");
                remoteViews.setTextViewText(R.id.tv_uv_index, "--");
            }
            // Overwrites the superclass's earlier push with views that include the extra fields.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}

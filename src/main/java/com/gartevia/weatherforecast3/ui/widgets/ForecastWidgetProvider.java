/*
 * Builds and pushes widget views much like BaseWidgetProvider in this package, and also fills
 * today's high and low and keeps the address's UTC offset in a field for subclasses. A lazily
 * created navigator picks the address for the widget's saved position, current-time fallbacks are
 * written, and these are overwritten from cached weather or replaced by placeholders with a queued
 * fetch. Arrows, refresh state and click actions follow, and one updateAppWidget pushes the result
 * for subclasses such as DetailedWidgetProvider to extend.
 */
package com.gartevia.weatherforecast3.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.utility.NetworkUtils;

/**
 * Extends the base-subpackage parent directly, not BaseWidgetProvider in this package, so it holds
 * its own copies of the shared fields.
 */
public abstract class ForecastWidgetProvider extends com.gartevia.weatherforecast3.ui.widgets.base.BaseWidgetProvider {

    protected RemoteViews remoteViews;
    protected Address address;
    protected WeatherEntity weatherEntity;
    /**
     * Assigned only when weatherEntity is non-null, so a reader must check weatherEntity first or
     * see a value from an earlier call.
     */
    protected int localHour;

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        if (!WidgetUtils.isWidgetUnlocked(context, getWidgetKey())) {
            return;
        }

        remoteViews = new RemoteViews(context.getPackageName(), getLayoutResource(context));
        // Created on first use from the weather manager's repository and reused by later calls on
        // this instance.
        if (navigator == null) {
            navigator = new WidgetAddressNavigator(weatherManager.getRepository());
        }
        // The position saved for this widget id decides which address it shows; a null result
        // leads to the empty views.
        int widgetPosition = WidgetUtils.getWidgetAddressPosition(context, appWidgetId);
        address = navigator.selectAddressForWidget(context, widgetPosition, appWidgetId);
        if (address == null) {
            remoteViews = buildEmptyViews(context, appWidgetId);
            // Cleared, so subclasses do not fill the empty views with an earlier address's weather.
            weatherEntity = null;
        } else {
            weatherEntity = address.getWeatherEntity();
            // Current time from System.currentTimeMillis as a fallback, kept only when the address
            // has no cached weather.
            remoteViews.setTextViewText(R.id.tv_widget_hour, NetworkUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
            remoteViews.setTextViewText(R.id.tv_widget_hour_type, "");
            // 12h mode writes hh:mm and puts the AM/PM marker in its own field; 24h mode leaves
            // that field empty.
            if (timeFormat.equals("12h")) {
                remoteViews.setTextViewText(R.id.tv_widget_hour, NetworkUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                remoteViews.setTextViewText(R.id.tv_widget_hour_type, NetworkUtils.formatTime(System.currentTimeMillis(), "a"));
            }

            remoteViews.setTextViewText(R.id.tv_widget_date, NetworkUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
            remoteViews.setImageViewResource(R.id.iv_default_background_widget, getBackgroundResource(context, ""));
            // The current-location address shows the generic label unless the location-name
            // setting is on.
            if (address.getIsCurrentAddress() && !WidgetSettings.isShowLocationName(context)) {
                remoteViews.setTextViewText(R.id.tv_widget_address_name, context.getString(R.string.txt_current_location));
            } else
                remoteViews.setTextViewText(R.id.tv_widget_address_name, address.getAddressName());

            // Set only when this call queues a fetch, and read after showRefreshState.
            boolean isUpdateFromNet = false;
            if (weatherEntity != null) {
                // Kept in the field, not a local, so subclasses can format other times for the
                // same address.
                localHour = getUtcOffset(address, weatherEntity);
                remoteViews.setTextViewText(R.id.tv_widget_date, formatDate(context, weatherEntity.getTimezone(), weatherEntity.getCurrently()));
                remoteViews.setTextViewText(R.id.tv_widget_hour, DateFormatter.formatNowWithOffset(localHour, "HH:mm"));
                remoteViews.setTextViewText(R.id.tv_widget_hour_type, "");
                if (timeFormat.equals("12h")) {
                    remoteViews.setTextViewText(R.id.tv_widget_hour, DateFormatter.formatNowWithOffset(localHour, "hh:mm"));
                    remoteViews.setTextViewText(R.id.tv_widget_hour_type, DateFormatter.formatNowWithOffset(localHour, "a"));
                }

                remoteViews.setTextViewText(R.id.tv_widget_summary, WeatherUtils.translateSummary(weatherEntity.getCurrently().getSummary(), context));
                remoteViews.setImageViewResource(R.id.iv_widget_summary, getResourceId(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));
                remoteViews.setImageViewResource(R.id.iv_default_background_widget, getBackgroundResource(context, weatherEntity.getCurrently().getIcon()));
                // Stored values show as F unless the setting is C; for C each is rounded, passed
                // to toCelsius and rounded again, so 71.6 enters as 72.
                if (temperatureUnit.equals("C")) {
                    remoteViews.setTextViewText(R.id.tv_widget_temperature, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    remoteViews.setTextViewText(R.id.tv_widget_temp_unit, "C");
                    // High and low take the first daily entry as today.
                    remoteViews.setTextViewText(R.id.tv_temp_max, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                    remoteViews.setTextViewText(R.id.tv_temp_min, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    remoteViews.setTextViewText(R.id.tv_widget_temperature, String.valueOf(Math.round(weatherEntity.getCurrently().getTemperature())));
                    remoteViews.setTextViewText(R.id.tv_widget_temp_unit, "F");
                    remoteViews.setTextViewText(R.id.tv_temp_max, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax()))));
                    remoteViews.setTextViewText(R.id.tv_temp_min, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin()))));
                }
                remoteViews.setImageViewBitmap(R.id.iv_background_widget, null);
                refreshIfOutdated(context, address, weatherEntity);
            } else {
                // With nothing cached, a fetch is queued only when needsRefresh allows it for this
                // address id and the network is up.
                if (WidgetUtils.needsRefresh(address.getId()) && NetworkUtils.isNetworkAvailable(context)) {
                    enqueueWeatherUpdate(context, address);
                    isUpdateFromNet = true;
                }
                remoteViews.setTextViewText(R.id.tv_widget_summary, "--");
                // High and low get placeholders too, as this class fills them in the weather
                // branch.
                remoteViews.setTextViewText(R.id.tv_temp_max, "--");
                remoteViews.setTextViewText(R.id.tv_temp_min, "--");
                remoteViews.setImageViewResource(R.id.iv_widget_summary, WeatherUtils.getWeatherIconRes("", ""));
                remoteViews.setImageViewResource(R.id.iv_default_background_widget, getBackgroundResource(context, ""));
                remoteViews.setTextViewText(R.id.tv_widget_temperature, "--");
                remoteViews.setTextViewText(R.id.tv_widget_temp_unit, "");
            }

            // Do not show navigator on widget container since there is just one address
            if (addressCount <= 1) {
                remoteViews.setViewVisibility(R.id.iv_next_widget, View.GONE);
                remoteViews.setViewVisibility(R.id.iv_previous_widget, View.GONE);
            }
            else {
                remoteViews.setViewVisibility(R.id.iv_next_widget, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.iv_previous_widget, View.VISIBLE);
            }
            showRefreshState(context, appWidgetId);
            // After showRefreshState, so a queued fetch's animation overrides the refresh state it
            // set.
            if (isUpdateFromNet) {
                remoteViews.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                remoteViews.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
            }
            // Add action click
            bindActions(context, remoteViews, appWidgetId, address);
        }
        // Single push for both the empty and the filled views.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

}

/*
 * Fills one widget's views and pushes them: after a lock check, a lazily created navigator picks
 * the address for the widget's saved position, and text, icons and visibility come from that
 * address's cached weather or from placeholders. The views, address and weather stay in protected
 * fields after the call, so a subclass overriding updateWidget calls super first and then adds to
 * the same views before pushing again.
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

import java.util.TimeZone;

/**
 * The parent shares this simple name in the base subpackage, hence the fully qualified extends
 * clause; DailyWidgetProvider and WidgetProvider_4x1 build on this class.
 */
public abstract class BaseWidgetProvider extends com.gartevia.weatherforecast3.ui.widgets.base.BaseWidgetProvider {
    protected RemoteViews remoteViews;
    protected Address address;
    /**
     * Cached weather of the selected address; null when it has none or no address was selected,
     * which makes subclasses write '--' instead of values.
     */
    protected WeatherEntity weatherEntity;

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // A locked widget returns before anything is built or pushed.
        if (!WidgetUtils.isWidgetUnlocked(context, getWidgetKey()))
            return;
        remoteViews = new RemoteViews(context.getPackageName(), getLayoutResource(context));
        // Created on first use from the weather manager's repository and reused by later calls on
        // this instance.
        if (navigator == null)
            navigator = new WidgetAddressNavigator(weatherManager.getRepository());
        int widgetPosition = WidgetUtils.getWidgetAddressPosition(context, appWidgetId);
        address = navigator.selectAddressForWidget(context, widgetPosition, appWidgetId);
        if (address == null) {
            remoteViews = buildEmptyViews(context, appWidgetId);
            // Cleared, so subclasses do not fill the empty views with an earlier address's weather.
            weatherEntity = null;
        } else {
            weatherEntity = address.getWeatherEntity();
            // Current time from System.currentTimeMillis as a fallback; it stays only when the
            // address has no cached weather and is otherwise overwritten with the address's local
            // time below.
            remoteViews.setTextViewText(R.id.tv_widget_hour, NetworkUtils.formatTime(System.currentTimeMillis(), "HH:mm"));
            remoteViews.setTextViewText(R.id.tv_widget_hour_type, "");
            // In 12h mode the hour uses hh:mm and the AM/PM marker gets its own field; 24h mode
            // leaves that field empty.
            if (timeFormat.equals("12h")) {
                remoteViews.setTextViewText(R.id.tv_widget_hour, NetworkUtils.formatTime(System.currentTimeMillis(), "hh:mm"));
                remoteViews.setTextViewText(R.id.tv_widget_hour_type, NetworkUtils.formatTime(System.currentTimeMillis(), "a"));
            }
            remoteViews.setTextViewText(R.id.tv_widget_date, formatDate(context, TimeZone.getDefault().getID(), null));
            remoteViews.setImageViewResource(R.id.iv_default_background_widget, getBackgroundResource(context, ""));
            if (address.getIsCurrentAddress() && !WidgetSettings.isShowLocationName(context)) {
                remoteViews.setTextViewText(R.id.tv_widget_address_name, context.getString(R.string.txt_current_location));
            } else
                remoteViews.setTextViewText(R.id.tv_widget_address_name, address.getAddressName());
            boolean isUpdateFromNet = false;
            if (weatherEntity != null) {
                // Offset for the address from getUtcOffset, so the clock below shows the address's
                // local time instead of the device's.
                int localHour = getUtcOffset(address, weatherEntity);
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
                // Stored temperatures are shown as F unless the unit setting is C; for C the value
                // is rounded, passed to toCelsius and rounded again, so 71.6 enters the conversion
                // as 72.
                if (temperatureUnit.equals("C")) {
                    remoteViews.setTextViewText(R.id.tv_widget_temperature, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    remoteViews.setTextViewText(R.id.tv_widget_temp_unit, "C");
                } else {
                    remoteViews.setTextViewText(R.id.tv_widget_temperature, String.valueOf(Math.round(weatherEntity.getCurrently().getTemperature())));
                    remoteViews.setTextViewText(R.id.tv_widget_temp_unit, "F");
                }
                remoteViews.setImageViewBitmap(R.id.iv_background_widget, null);
                refreshIfOutdated(context, address, weatherEntity);
            } else {
                // With nothing cached, a fetch is queued only when needsRefresh allows it for this
                // address id and the network is up; the network check is skipped when needsRefresh
                // is false.
                if (WidgetUtils.needsRefresh(address.getId()) && NetworkUtils.isNetworkAvailable(context)) {
                    enqueueWeatherUpdate(context, address);
                    isUpdateFromNet = true;
                }
                remoteViews.setTextViewText(R.id.tv_widget_summary, "--");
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

            // Checked after showRefreshState so a queued fetch's animation overrides whatever
            // refresh state it set.
            if (isUpdateFromNet) {
                remoteViews.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                remoteViews.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
            }
            // Add action click
            bindActions(context, remoteViews, appWidgetId, address);
        }
        // Single push for both paths, the empty views or the filled ones.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

}

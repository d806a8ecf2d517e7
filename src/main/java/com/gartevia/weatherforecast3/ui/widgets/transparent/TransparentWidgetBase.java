/*
 * Builds a transparent weather widget as RemoteViews and pushes it to the AppWidgetManager.
 * updateWidget returns at once for a locked widget. Otherwise it picks the widget's address
 * through a lazily created WidgetAddressNavigator and fills one of three layouts: empty views,
 * "--" placeholders when the address has no weather yet, or current and first-day readings with
 * the location's local time. The address, weather and views stay in protected fields, so a
 * subclass can call super.updateWidget, add fields to the same views and push them again.
 */
package com.gartevia.weatherforecast3.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.widgets.WidgetAddressNavigator;
import com.gartevia.weatherforecast3.ui.widgets.WidgetSettings;
import com.gartevia.weatherforecast3.ui.widgets.WidgetUtils;
import com.gartevia.weatherforecast3.ui.widgets.base.BaseWidgetProvider;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.utility.NetworkUtils;

import java.util.TimeZone;

public abstract class TransparentWidgetBase extends BaseWidgetProvider {

    /**
     * Holds the views from the last unlocked update; a locked call leaves it as it was, and
     * subclasses extend it after calling super.
     */
    protected RemoteViews remoteViews;
    /**
     * Null when there is no address or the address has no weather yet; subclasses check this to
     * choose between real values and "--".
     */
    protected WeatherEntity weatherEntity;
    protected Address address;

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // handle unlock widget
        if (!WidgetUtils.isWidgetUnlocked(context, getWidgetKey())) return;

        // A new RemoteViews on each update, so no text or visibility from an earlier update
        // carries over into this one.
        remoteViews = new RemoteViews(context.getPackageName(), getLayoutResource(context));

        // The inherited navigator is built once from the weather repository and reused on later
        // updates of this instance.
        if (navigator == null) {
            navigator = new WidgetAddressNavigator(weatherManager.getRepository());
        }

        // select address
        int position = WidgetUtils.getWidgetAddressPosition(context, appWidgetId);
        address = navigator.selectAddressForWidget(context, position, appWidgetId);

        // Sets a date for the device time zone with no weather passed in, so the view has a date
        // before weather is known.
        remoteViews.setTextViewText(R.id.tv_widget_date, formatDate(context, TimeZone.getDefault().getID(), null));

        // set transparent opacity
        applyBackground(context, remoteViews, appWidgetId, WidgetSettings.getTransparentOpacity(context));

        // buildTransparentEmptyViews returns a different object, so the date and background set
        // above on the old views are dropped.
        if (address == null) {
            remoteViews = buildTransparentEmptyViews(context, appWidgetId);
            // Cleared, so subclasses do not fill the empty views with an earlier address's weather.
            weatherEntity = null;
        } else {
            weatherEntity = address.getWeatherEntity();

            // The current-location address shows the generic current-location label unless the
            // setting to show its real name is on.
            if (address.getIsCurrentAddress() && !WidgetSettings.isShowLocationName(context)) {
                remoteViews.setTextViewText(R.id.tv_address_name, context.getString(R.string.txt_current_location));
            } else {
                remoteViews.setTextViewText(R.id.tv_address_name, address.getAddressName());
            }

            boolean isNeedRefresh = false;
            if (weatherEntity != null) {
                // This offset belongs to the address's location and drives the clock below, so the
                // widget shows that place's time.
                int utcOffset = getUtcOffset(address, weatherEntity);

                remoteViews.setTextViewText(R.id.tv_widget_date, formatDate(context, TimeZone.getDefault().getID(), weatherEntity.getCurrently()));

                remoteViews.setTextViewText(R.id.tv_summary, WeatherUtils.translateSummary(weatherEntity.getCurrently().getSummary(), context));
                remoteViews.setImageViewResource(R.id.iv_summary, getResourceId(weatherEntity.getCurrently().getSummary(), weatherEntity.getCurrently().getIcon()));

                // The raw value is rounded to a whole number first, converted with
                // WeatherUtils.toCelsius for "C", then rounded again; in the other branch the
                // second round keeps the whole number, so 71.6 shows as 72. Max and min come from
                // the first daily entry, which must exist.
                if (temperatureUnit.equals("C")) {
                    remoteViews.setTextViewText(R.id.tv_temp, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getCurrently().getTemperature())))));
                    remoteViews.setTextViewText(R.id.tv_temp_max, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax())))));
                    remoteViews.setTextViewText(R.id.tv_temp_min, String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin())))));
                } else {
                    remoteViews.setTextViewText(R.id.tv_temp, String.valueOf(Math.round(Math.round(weatherEntity.getCurrently().getTemperature()))));
                    remoteViews.setTextViewText(R.id.tv_temp_max, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMax()))));
                    remoteViews.setTextViewText(R.id.tv_temp_min, String.valueOf(Math.round(Math.round(weatherEntity.getDaily().getData().get(0).getTemperatureMin()))));
                }

                // In 12-hour mode the hour and the AM/PM marker go to separate views; in 24-hour
                // mode the marker view gets empty text.
                if (timeFormat.equals("12h")) {
                    remoteViews.setTextViewText(R.id.tv_widget_hour, DateFormatter.formatNowWithOffset(utcOffset, "hh:mm"));
                    remoteViews.setTextViewText(R.id.tv_time_type, DateFormatter.formatNowWithOffset(utcOffset, "a"));
                } else {
                    remoteViews.setTextViewText(R.id.tv_widget_hour, DateFormatter.formatNowWithOffset(utcOffset, "HH:mm"));
                    remoteViews.setTextViewText(R.id.tv_time_type, "");
                }

                // refreshIfOutdated receives the address and its weather when weather exists; this
                // path leaves isNeedRefresh false.
                refreshIfOutdated(context, address, weatherEntity);
            } else {
                // Weather entity == null
                if (WidgetUtils.needsRefresh(address.getId()) && NetworkUtils.isNetworkAvailable(context)) {
                    isNeedRefresh = true;
                    enqueueWeatherUpdate(context, address);
                }

                remoteViews.setTextViewText(R.id.tv_widget_date, formatDate(context, TimeZone.getDefault().getID(), null));

                remoteViews.setTextViewText(R.id.tv_summary, "--");
                remoteViews.setTextViewText(R.id.tv_temp, "--");
                remoteViews.setTextViewText(R.id.tv_temp_max, "--");
                remoteViews.setTextViewText(R.id.tv_temp_min, "--");

                remoteViews.setImageViewResource(R.id.iv_summary, R.drawable.ic_cloudy_max);

                if (timeFormat.equals("12h")) {
                    // Without weather there is no location offset, so the clock uses the device's
                    // current time.
                    remoteViews.setTextViewText(R.id.tv_widget_hour, NetworkUtils.formatTime((System.currentTimeMillis()), "hh:mm"));
                    remoteViews.setTextViewText(R.id.tv_time_type, NetworkUtils.formatTime((System.currentTimeMillis()), "a"));
                } else {
                    remoteViews.setTextViewText(R.id.tv_widget_hour, NetworkUtils.formatTime((System.currentTimeMillis()), "HH:mm"));
                    remoteViews.setTextViewText(R.id.tv_time_type, "");
                }
            }

            showRefreshState(context, appWidgetId);

            // These calls come after showRefreshState, so they override any visibility it set for
            // the same icons, because RemoteViews apply their actions in order.
            if (isNeedRefresh) {
                remoteViews.setViewVisibility(R.id.iv_refresh_widget, View.GONE);
                remoteViews.setViewVisibility(R.id.iv_refresh_widget_animation, View.VISIBLE);
            }

            // bind actions
            bindActions(context, remoteViews, appWidgetId, address);
        }
        // The one push for this pass sends the empty views when there was no address and the
        // filled views otherwise.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
}

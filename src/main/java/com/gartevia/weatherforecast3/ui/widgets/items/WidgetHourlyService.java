/*
 * Supplies the rows of a widget's hourly list. The service hands each list an
 * HourlyRemoteViewsFactory, whose parent WidgetListFactory loads the widget's address, takes one
 * queued next-page request and picks the page. This class only says where the hours are and how
 * one row is drawn. A page holds five hours, and pages advance through the hourly request set,
 * which is separate from the daily one.
 */
package com.gartevia.weatherforecast3.ui.widgets.items;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.widgets.WidgetUtils;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.weather.DataHour;
import com.obralix.weathersdk.models.weather.WeatherEntity;

import java.util.List;

/**
 * Fills a widget's hourly list with one page of hours of the widget's address. A tap on a row
 * (WIDGET_HOURLY_NEXT) puts the widget id in WidgetUtils.hourlyNextPageRequests for the next page.
 */
public class WidgetHourlyService extends RemoteViewsService {
    private static final int HOURS_PER_PAGE = 5;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HourlyRemoteViewsFactory(getApplicationContext(), intent);
    }

    static class HourlyRemoteViewsFactory extends WidgetListFactory<DataHour> {

        HourlyRemoteViewsFactory(Context context, Intent intent) {
            // Passing the hourly set means only ids queued there move this list's page.
            super(context, intent, HOURS_PER_PAGE, WidgetUtils.hourlyNextPageRequests);
        }

        @Override
        protected List<DataHour> itemsOf(WeatherEntity weatherEntity) {
            // Null when the weather has no hourly block. The parent then leaves the list empty.
            return weatherEntity.getHourly() != null ? weatherEntity.getHourly().getData() : null;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            DataHour dataHour = items.get(position);
            AppSettings config = new AppSettings(mContext);
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.item_widget_hourly);
            // With the 12-hour setting, an hour shows as, for example, "03:00 PM"; otherwise the
            // same hour shows as "15:00".
            String pattern = config.isFormatTime12h() ? "hh:mm a" : "HH:mm";
            // Hour times are in seconds, so they are scaled to milliseconds and shown in the
            // address's time zone set by onDataSetChanged.
            remoteViews.setTextViewText(R.id.tv_hourly_time, DateFormatter.formatInTimeZone(dataHour.getTime() * 1000L, timeZone, pattern));
            remoteViews.setImageViewResource(R.id.iv_hourly_summary, WeatherUtils.getWeatherIconRes(dataHour.getIcon(), dataHour.getSummary()));
            // Settings are read on every row, so a change of unit shows on the next reload without
            // recreating the factory.
            remoteViews.setTextViewText(R.id.tv_hourly_temperature, formatTemperature(dataHour.getTemperature(), config.isFahrenheitTemperature()) + "\u00B0");
            // Taps on any row fill in the list's WIDGET_HOURLY_NEXT template.
            remoteViews.setOnClickFillInIntent(R.id.ll_widget_hourly_item, new Intent());
            return remoteViews;
        }
    }
}

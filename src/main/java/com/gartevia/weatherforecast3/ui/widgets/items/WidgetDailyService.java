/*
 * Supplies the rows of a widget's daily list. The service hands each list a
 * DailyRemoteViewsFactory, and its parent WidgetListFactory loads the widget's address and picks
 * the page. This class only says where the days are and how one row looks. A page holds four days,
 * and pages advance through the daily request set, which is separate from the hourly one.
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
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.WeatherEntity;

import java.util.List;

/**
 * Fills a widget's daily list with one page of days of the widget's address. A tap on a row
 * (WIDGET_DAILY_NEXT) puts the widget id in WidgetUtils.dailyNextPageRequests for the next page.
 */
public class WidgetDailyService extends RemoteViewsService {
    private static final int DAYS_PER_PAGE = 4;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DailyRemoteViewsFactory(getApplicationContext(), intent);
    }

    static class DailyRemoteViewsFactory extends WidgetListFactory<DataDay> {

        DailyRemoteViewsFactory(Context context, Intent intent) {
            // Passing the daily set means only ids queued there move this list's page; the hourly
            // list keeps its own page.
            super(context, intent, DAYS_PER_PAGE, WidgetUtils.dailyNextPageRequests);
        }

        @Override
        protected List<DataDay> itemsOf(WeatherEntity weatherEntity) {
            // Null when the weather has no daily block. The parent then leaves the list empty.
            return weatherEntity.getDaily() != null ? weatherEntity.getDaily().getData() : null;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            DataDay dataDay = items.get(position);
            boolean isFahrenheit = new AppSettings(mContext).isFahrenheitTemperature();
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.item_widget_daily);
            // Day times are in seconds, so they are scaled to milliseconds and formatted as a
            // short weekday in the time zone that onDataSetChanged stored.
            remoteViews.setTextViewText(R.id.tv_daily_day, DateFormatter.formatInTimeZone(dataDay.getTime() * 1000L, timeZone, "EEE"));
            remoteViews.setImageViewResource(R.id.iv_daily_summary, WeatherUtils.getWeatherIconRes(dataDay.getIcon(), dataDay.getSummary()));
            // Shows the maximum, then the minimum. For example, with Fahrenheit on, 71.6 and 50.4
            // give "72°/50°".
            remoteViews.setTextViewText(R.id.tv_daily_temperature, formatTemperature(dataDay.getTemperatureMax(), isFahrenheit) + "\u00B0/" + formatTemperature(dataDay.getTemperatureMin(), isFahrenheit) + "\u00B0");
            // Taps on any row fill in the list's WIDGET_DAILY_NEXT template.
            remoteViews.setOnClickFillInIntent(R.id.ll_widget_daily_item, new Intent());
            return remoteViews;
        }
    }
}

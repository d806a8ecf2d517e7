package com.gartevia.weatherforecast3.ui.widgets.items;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.widgets.WidgetUtils;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.utility.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a widget's daily list with one page of days of the widget's address. A tap on a row
 * (WIDGET_DAILY_NEXT) puts the widget id in WidgetUtils.widgetTypeList; the next reload then
 * shows the following page, and after the last page the first one again.
 */
public class WidgetDailyService extends RemoteViewsService {
    private static final int DAYS_PER_PAGE = 4;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DailyRemoteViewsFactory(getApplicationContext(), intent);
    }

    static class DailyRemoteViewsFactory implements RemoteViewsFactory {
        private final Context mContext;
        private final int appWidgetId;
        private List<DataDay> days = new ArrayList<>();
        private String timeZone;
        private int page = 0;

        DailyRemoteViewsFactory(Context context, Intent intent) {
            mContext = context;
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            List<DataDay> allDays = new ArrayList<>();
            try {
                Address address = WeatherSdk.getInstance().getRepository().getAddressById(WidgetUtils.getWidgetAddressId(mContext, appWidgetId));
                WeatherEntity weatherEntity = address != null ? address.getWeatherEntity() : null;
                if (weatherEntity != null && weatherEntity.getDaily() != null) {
                    allDays = weatherEntity.getDaily().getData();
                    timeZone = weatherEntity.getTimezone();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            if (WidgetUtils.widgetTypeList.remove(String.valueOf(appWidgetId))) {
                page++;
            }
            if (page * DAYS_PER_PAGE >= allDays.size()) {
                page = 0;
            }
            days = new ArrayList<>(allDays.subList(page * DAYS_PER_PAGE, Math.min(allDays.size(), (page + 1) * DAYS_PER_PAGE)));
        }

        @Override
        public void onDestroy() {
            days.clear();
        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            DataDay dataDay = days.get(position);
            boolean isFahrenheit = new AppSettings(mContext).isFahrenheitTemperature();
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.item_widget_daily);
            remoteViews.setTextViewText(R.id.tv_daily_day, DateFormatter.formatInTimeZone(dataDay.getTime() * 1000L, timeZone, "EEE"));
            remoteViews.setImageViewResource(R.id.iv_daily_summary, WeatherUtils.getWeatherIconRes(dataDay.getIcon(), dataDay.getSummary()));
            remoteViews.setTextViewText(R.id.tv_daily_temperature, formatTemperature(dataDay.getTemperatureMax(), isFahrenheit) + "\u00B0/" + formatTemperature(dataDay.getTemperatureMin(), isFahrenheit) + "\u00B0");
            // Taps on any row fill in the list's WIDGET_DAILY_NEXT template.
            remoteViews.setOnClickFillInIntent(R.id.ll_widget_daily_item, new Intent());
            return remoteViews;
        }

        /**
         * Rounded, converted, rounded again, as the widget's own max and min.
         */
        private long formatTemperature(double temperature, boolean isFahrenheit) {
            return isFahrenheit ? Math.round(temperature) : Math.round(WeatherUtils.toCelsius(Math.round(temperature)));
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}

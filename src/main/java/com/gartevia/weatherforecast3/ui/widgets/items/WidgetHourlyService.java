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
import com.obralix.weathersdk.models.weather.DataHour;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.utility.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a widget's hourly list with one page of hours of the widget's address. A tap on a row
 * (WIDGET_HOURLY_NEXT) puts the widget id in WidgetUtils.widgetNameList; the next reload then
 * shows the following page, and after the last page the first one again.
 */
public class WidgetHourlyService extends RemoteViewsService {
    private static final int HOURS_PER_PAGE = 5;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new HourlyRemoteViewsFactory(getApplicationContext(), intent);
    }

    static class HourlyRemoteViewsFactory implements RemoteViewsFactory {
        private final Context mContext;
        private final int appWidgetId;
        private List<DataHour> hours = new ArrayList<>();
        private String timeZone;
        private int page = 0;

        HourlyRemoteViewsFactory(Context context, Intent intent) {
            mContext = context;
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            List<DataHour> allHours = new ArrayList<>();
            try {
                Address address = WeatherSdk.getInstance().getRepository().getAddressById(WidgetUtils.getWidgetAddressId(mContext, appWidgetId));
                WeatherEntity weatherEntity = address != null ? address.getWeatherEntity() : null;
                if (weatherEntity != null && weatherEntity.getHourly() != null) {
                    allHours = weatherEntity.getHourly().getData();
                    timeZone = weatherEntity.getTimezone();
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            if (WidgetUtils.widgetNameList.remove(String.valueOf(appWidgetId))) {
                page++;
            }
            if (page * HOURS_PER_PAGE >= allHours.size()) {
                page = 0;
            }
            hours = new ArrayList<>(allHours.subList(page * HOURS_PER_PAGE, Math.min(allHours.size(), (page + 1) * HOURS_PER_PAGE)));
        }

        @Override
        public void onDestroy() {
            hours.clear();
        }

        @Override
        public int getCount() {
            return hours.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            DataHour dataHour = hours.get(position);
            AppSettings config = new AppSettings(mContext);
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.item_widget_hourly);
            String pattern = config.isFormatTime12h() ? "hh:mm a" : "HH:mm";
            remoteViews.setTextViewText(R.id.tv_hourly_time, DateFormatter.formatInTimeZone(dataHour.getTime() * 1000L, timeZone, pattern));
            remoteViews.setImageViewResource(R.id.iv_hourly_summary, WeatherUtils.getWeatherIconRes(dataHour.getIcon(), dataHour.getSummary()));
            // Rounded, converted, rounded again, as the widget's own temperature.
            long temperature = config.isFahrenheitTemperature() ? Math.round(dataHour.getTemperature()) : Math.round(WeatherUtils.toCelsius(Math.round(dataHour.getTemperature())));
            remoteViews.setTextViewText(R.id.tv_hourly_temperature, temperature + "\u00B0");
            // Taps on any row fill in the list's WIDGET_HOURLY_NEXT template.
            remoteViews.setOnClickFillInIntent(R.id.ll_widget_hourly_item, new Intent());
            return remoteViews;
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

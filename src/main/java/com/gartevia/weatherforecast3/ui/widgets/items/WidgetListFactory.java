/*
 * Holds the paging shared by the daily and hourly widget lists. On each onDataSetChanged it loads
 * the widget's address from the shared WeatherSdk repository and takes the items from the
 * subclass's itemsOf. It consumes one pending next-page request for this widget id and copies that
 * page into items, which getCount and the subclass's getViewAt then read. The page number lives
 * only in this factory instance and starts at zero for each new one.
 */
package com.gartevia.weatherforecast3.ui.widgets.items;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.widgets.WidgetUtils;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.utility.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a widget's list with one page of the items of the widget's address. A tap on a row puts
 * the widget id in the list's set of WidgetUtils; the next reload then shows the following page,
 * and after the last page the first one again.
 */
abstract class WidgetListFactory<T> implements RemoteViewsFactory {
    protected final Context mContext;
    private final int appWidgetId;
    private final int itemsPerPage;
    /**
     * Widget ids as strings. This factory removes its own id when it reloads.
     */
    private final List<String> nextPageRequests;
    protected List<T> items = new ArrayList<>();
    protected String timeZone;
    /**
     * Zero-based page index within the full item list.
     */
    private int page = 0;

    WidgetListFactory(Context context, Intent intent, int itemsPerPage, List<String> nextPageRequests) {
        mContext = context;
        // Becomes INVALID_APPWIDGET_ID when the intent carries no widget id.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        this.itemsPerPage = itemsPerPage;
        this.nextPageRequests = nextPageRequests;
    }

    /**
     * The items of the weather, or null when it has none.
     */
    protected abstract List<T> itemsOf(WeatherEntity weatherEntity);

    /**
     * Rounded, converted, rounded again, as the widget's own temperature.
     */
    protected static long formatTemperature(double temperature, boolean isFahrenheit) {
        // With Fahrenheit on, the value is only rounded, so 71.6 gives 72. Otherwise 71.6 is first
        // rounded to 72, then passed to toCelsius, and the result is rounded once more.
        return isFahrenheit ? Math.round(temperature) : Math.round(WeatherUtils.toCelsius(Math.round(temperature)));
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        List<T> allItems = new ArrayList<>();
        try {
            // Any exception, including the one a null repository causes here, is logged and leaves
            // allItems empty.
            Address address = WeatherSdk.getInstance().getRepository().getAddressById(WidgetUtils.getWidgetAddressId(mContext, appWidgetId));
            WeatherEntity weatherEntity = address != null ? address.getWeatherEntity() : null;
            // timeZone is set only together with the items, so rows never format with a zone from
            // another weather.
            if (weatherEntity != null && itemsOf(weatherEntity) != null) {
                allItems = itemsOf(weatherEntity);
                timeZone = weatherEntity.getTimezone();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        // remove is true only when this id was queued. Each reload therefore consumes one queued
        // entry and advances at most one page.
        if (nextPageRequests.remove(String.valueOf(appWidgetId))) {
            page++;
        }
        // Wraps around. With 10 items at 4 per page, pages 0, 1 and 2 show 4, 4 and 2 items; page
        // 3 starts at 12, which is at least 10, so the page resets to 0. An empty list always
        // forces page 0.
        if (page * itemsPerPage >= allItems.size()) {
            page = 0;
        }
        // subList is a view of allItems, so the page is copied into its own list.
        items = new ArrayList<>(allItems.subList(page * itemsPerPage, Math.min(allItems.size(), (page + 1) * itemsPerPage)));
    }

    @Override
    public void onDestroy() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host use its default loading view.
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

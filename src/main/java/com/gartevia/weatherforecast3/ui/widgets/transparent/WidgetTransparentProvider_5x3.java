/*
 * Defines the transparent 5x3 widget: its provider class, layout, the key Transparent[5x3] and
 * three rows on top of TransparentWidgetWithDateExtendedInfo. Its update adds a second pass that
 * binds the list adapters.
 */
package com.gartevia.weatherforecast3.ui.widgets.transparent;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.obralix.cn.weather.forecast.R;

/**
 * Transparent 5x3 widget: current conditions with the date line, humidity, UV, moon, rain and
 * wind, and the hourly and daily lists.
 */
public class WidgetTransparentProvider_5x3 extends TransparentWidgetWithDateExtendedInfo {

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // As the normal widgets with lists: the parent chain pushes the views, then the list
        // adapters are bound and the views pushed again.
        super.updateWidget(context, appWidgetManager, appWidgetId);
        // remoteViews is the inherited field that the parent chain filled. While it is null there
        // is nothing to bind, so no second push happens and no update time is saved.
        if (remoteViews != null) {
            bindRemoteAdapters(context, remoteViews, appWidgetId);
            // Recorded only after a successful bind, just before the final push.
            WeatherUtils.saveWidgetUpdateTime(context, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    @Override
    public Class<?> getProviderClass() {
        return WidgetTransparentProvider_5x3.class;
    }

    @Override
    public int getLayoutResource(Context context) {
        return R.layout.view_widget_transparent_5x3;
    }

    @Override
    public String getWidgetKey() {
        return "Transparent[5x3]";
    }

    @Override
    public int getRowCount() {
        return 3;
    }
}

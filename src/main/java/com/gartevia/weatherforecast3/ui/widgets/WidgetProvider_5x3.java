/*
 * Concrete 5x3 widget: the detailed and forecast flow fills the views, then this class binds
 * remote adapters, records the update time for the widget id and pushes again; it also supplies
 * the layout, unlock key, class and row count.
 */
package com.gartevia.weatherforecast3.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.obralix.cn.weather.forecast.R;

public class WidgetProvider_5x3 extends DetailedWidgetProvider {

    @Override
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Must come first, as it builds the views that the adapters are bound to.
        super.updateWidget(context, appWidgetManager, appWidgetId);
        if (remoteViews != null) {
            bindRemoteAdapters(context, remoteViews, appWidgetId);
            // Records the time under this widget id before the final push.
            WeatherUtils.saveWidgetUpdateTime(context, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    @Override
    public Class getProviderClass() {
        return WidgetProvider_5x3.class;
    }

    @Override
    public int getLayoutResource(Context context) {
        int layoutResource;
        // First passing check wins.
        if (hasLargeLayout(context)) {
            layoutResource = R.layout.view_widget_5x3_note8;
        } else if (hasMediumLayout(context)) {
            layoutResource = R.layout.view_widget_5x3_s8;
        } else if (hasExtendedLayout(context)) {
            layoutResource = R.layout.view_widget_5x3_hl;
        } else {
            layoutResource = R.layout.view_widget_5x3;
        }
        return layoutResource;
    }

    @Override
    public String getWidgetKey() {
        return "Normal[5x3]";
    }

    @Override
    public int getRowCount() {
        return 3;
    }
    
}

/*
 * Concrete 5x1 widget filled by ForecastWidgetProvider, which adds today's high and low to the
 * common fields; this class supplies the layout and unlock key, plus its class and row count.
 */
package com.gartevia.weatherforecast3.ui.widgets;

import android.content.Context;

import com.obralix.cn.weather.forecast.R;

public class WidgetProvider_5x1 extends ForecastWidgetProvider {

    @Override
    public Class getProviderClass() {
        return WidgetProvider_5x1.class;
    }

    @Override
    public int getLayoutResource(Context context) {
        int layoutResource;
        // First passing check wins; otherwise the plain 5x1 layout.
        if (hasLargeLayout(context)) {
            layoutResource = R.layout.view_widget_5x1_note8;
        } else if (hasMediumLayout(context)) {
            layoutResource = R.layout.view_widget_5x1_s8;
        } else if (hasExtendedLayout(context)) {
            layoutResource = R.layout.view_widget_5x1_hl;
        } else {
            layoutResource = R.layout.view_widget_5x1;
        }
        return layoutResource;
    }

    @Override
    public String getWidgetKey() {
        // Key checked for unlock before any update.
        return "Normal[5x1]";
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}

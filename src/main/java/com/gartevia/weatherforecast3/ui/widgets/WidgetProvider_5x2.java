/*
 * Concrete 5x2 widget filled by DetailedWidgetProvider on top of the forecast flow; this class
 * supplies the layout and unlock key, plus its class and row count.
 */
package com.gartevia.weatherforecast3.ui.widgets;

import android.content.Context;

import com.obralix.cn.weather.forecast.R;

public class WidgetProvider_5x2 extends DetailedWidgetProvider {

    @Override
    public Class getProviderClass() {
        return WidgetProvider_5x2.class;
    }

    @Override
    public int getLayoutResource(Context context) {
        int layoutResource;
        // Checks run in a fixed order and the first match wins; the plain layout is the fallback.
        if (hasLargeLayout(context)) {
            layoutResource = R.layout.view_widget_5x2_note8;
        } else if (hasMediumLayout(context)) {
            layoutResource = R.layout.view_widget_5x2_s8;
        } else if (hasExtendedLayout(context)) {
            layoutResource = R.layout.view_widget_5x2_hl;
        } else {
            layoutResource = R.layout.view_widget_5x2;
        }
        return layoutResource;
    }

    @Override
    public String getWidgetKey() {
        return "Normal[5x2]";
    }

    @Override
    public int getRowCount() {
        return 2;
    }
}

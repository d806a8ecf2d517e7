/*
 * Concrete 4x1 widget whose views are filled entirely by BaseWidgetProvider in this package; it
 * supplies the layout and unlock key that flow uses, plus its own class and row count.
 */
package com.gartevia.weatherforecast3.ui.widgets;

import android.content.Context;

import com.obralix.cn.weather.forecast.R;

public class WidgetProvider_4x1 extends BaseWidgetProvider {

    @Override
    public Class<?> getProviderClass() {
        return WidgetProvider_4x1.class;
    }

    @Override
    public int getLayoutResource(Context context) {
        int layoutResource;
        // The first passing check wins, so a device matching several gets the large layout.
        if (hasLargeLayout(context)) {
            layoutResource = R.layout.view_widget_4x1_note8;
        } else if (hasMediumLayout(context)) {
            layoutResource = R.layout.view_widget_4x1_s8;
        } else if (hasExtendedLayout(context)) {
            layoutResource = R.layout.view_widget_4x1_hl;
        } else {
            layoutResource = R.layout.view_widget_4x1;
        }
        return layoutResource;
    }

    @Override
    public String getWidgetKey() {
        return "Normal[4x1]";
    }

    @Override
    public int getRowCount() {
        return 1;
    }
}

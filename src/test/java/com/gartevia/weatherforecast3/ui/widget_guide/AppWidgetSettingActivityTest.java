/*
 * Drives AppWidgetSettingActivity against a placed 4x1 widget and checks that its switches and its
 * opacity dialog reach the widget and the stored settings. WidgetTestSupport starts the local
 * backend and saves Paris as the current place, and the widget's first update shows the setting
 * icon and the current-location label. Two switch clicks, then an opacity change confirmed with
 * Apply, are each followed by idle(0) so the posted widget updates finish before the views and
 * WidgetSettings are read back.
 */
package com.gartevia.weatherforecast3.ui.widget_guide;

import static com.gartevia.weatherforecast3.ui.widgets.WidgetTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.SeekBar;

import com.gartevia.weatherforecast3.ui.widgets.SharedAppWidgetManager;
import com.gartevia.weatherforecast3.ui.widgets.WidgetProvider_4x1;
import com.gartevia.weatherforecast3.ui.widgets.WidgetSettings;
import com.obralix.cn.weather.forecast.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shadow makes every AppWidgetManager instance act on the application's one, so updates the
 * activity sets off land on the widget placed here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SharedAppWidgetManager.class)
public class AppWidgetSettingActivityTest {

    @Test
    public void theSwitchesAndTheOpacityChangeTheWidgets() throws Exception {
        HttpServer server = start();
        // Passing true makes Paris the current address, which is why the label first reads Current
        // location and, once that switch is turned off, the place name.
        addPlace("Paris", 48.8566, 2.3522, true);
        int id = place(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        assertEquals(View.VISIBLE, visibility(id, R.id.iv_widget_setting));
        assertEquals("Current location", text(id, R.id.tv_widget_address_name));

        AppWidgetSettingActivity activity = Robolectric.buildActivity(AppWidgetSettingActivity.class).setup().get();
        activity.findViewById(R.id.switch_show_setting_on_widget).performClick();
        activity.findViewById(R.id.switch_show_current_location).performClick();
        // idle(0) runs the updates the switches posted without moving the clock.
        idle(0);
        assertEquals(View.GONE, visibility(id, R.id.iv_widget_setting));
        assertEquals("Paris", text(id, R.id.tv_widget_address_name));

        activity.findViewById(R.id.rl_change_opacity).performClick();
        idle(0);
        ((SeekBar) activity.findViewById(R.id.seek_bar_opacity)).setProgress(60);
        activity.findViewById(R.id.btn_apply).performClick();
        idle(0);
        assertEquals(0.6f, WidgetSettings.getTransparentOpacity(activity), 0.001f);
        server.stop(0);
    }
}

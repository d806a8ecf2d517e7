/*
 * Checks that WidgetService runs in the foreground with notification 111 and that a minute-tick
 * broadcast redraws placed widgets with the current settings. Turning the setting icon off leaves
 * the drawn widget unchanged on its own; the icon must be gone only after ACTION_TIME_TICK and
 * idle(0).
 */
package com.gartevia.weatherforecast3.services;

import static com.gartevia.weatherforecast3.ui.widgets.WidgetTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SharedAppWidgetManager.class)
public class WidgetServiceTest {

    @Test
    public void theMinuteTickRedrawsTheWidgets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpServer server = start();
        addPlace("Paris", 48.8566, 2.3522, false);
        int id = place(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        // create alone must already have started the foreground notification, before any start
        // command.
        WidgetService service = Robolectric.buildService(WidgetService.class).create().get();
        assertEquals(111, shadowOf(service).getLastForegroundNotificationId());

        WidgetSettings.setShowSettingOnWidget(context, false);
        assertEquals(View.VISIBLE, visibility(id, R.id.iv_widget_setting));
        // The tick is broadcast through the application context, and idle(0) lets the redraw run
        // before the check.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(0);
        assertEquals(View.GONE, visibility(id, R.id.iv_widget_setting));
        server.stop(0);
    }
}

/*
 * Places a 4x1 widget for Paris using the WidgetTestSupport helpers and a local HTTP server. It
 * then turns power save mode on, sends the change broadcast, and checks that the widget's warning
 * icon becomes visible.
 */
package com.gartevia.weatherforecast3.receivers;

import static com.gartevia.weatherforecast3.ui.widgets.WidgetTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;

import com.gartevia.weatherforecast3.ui.widgets.SharedAppWidgetManager;
import com.gartevia.weatherforecast3.ui.widgets.WidgetProvider_4x1;
import com.obralix.cn.weather.forecast.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SharedAppWidgetManager.class)
public class PowerSaveModeReceiverTest {

    @Test
    public void powerSaveModeShowsTheWarningOnTheWidgets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpServer server = start();
        addPlace("Paris", 48.8566, 2.3522, false);
        int id = place(WidgetProvider_4x1.class, R.layout.view_widget_4x1);
        // The warning is hidden while power save mode is off.
        assertEquals(View.GONE, visibility(id, R.id.iv_widget_warning));

        // The application registered the receiver at start.
        shadowOf(context.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        // The shadow's flag is set before the broadcast because it is what
        // PowerManager.isPowerSaveMode reports to whatever handles the broadcast.
        context.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        idle(0);
        assertEquals(View.VISIBLE, visibility(id, R.id.iv_widget_warning));
        server.stop(0);
    }
}

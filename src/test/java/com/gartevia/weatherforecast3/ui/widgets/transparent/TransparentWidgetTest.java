/*
 * Tests the transparent widget providers: each draws the stored place name, temperature and
 * summary, and the opacity setting changes the alpha of the drawn background. A local backend is
 * started around each test, places are saved through WidgetTestSupport, and widgets are placed on
 * the application's widget host through the SharedAppWidgetManager shadow.
 */
package com.gartevia.weatherforecast3.ui.widgets.transparent;

import static com.gartevia.weatherforecast3.ui.widgets.WidgetTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.widgets.SharedAppWidgetManager;
import com.gartevia.weatherforecast3.ui.widgets.WidgetSettings;
import com.gartevia.weatherforecast3.ui.widgets.WidgetUtils;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.weather.Currently;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SharedAppWidgetManager.class)
public class TransparentWidgetTest {
    private HttpServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void eachTransparentProviderDrawsTheStoredWeather() {
        Currently currently = addPlace("Paris", 48.8566, 2.3522, false).getWeatherEntity().getCurrently();
        // Same expected text as the widget must draw: round, convert with WeatherUtils.toCelsius,
        // round again.
        String celsius = String.valueOf(Math.round(WeatherUtils.toCelsius(Math.round(currently.getTemperature()))));
        Class<?>[] providers = {WidgetTransparentProvider_4x1.class, WidgetTransparentProvider_4x2.class,
                WidgetTransparentProvider_4x3.class, WidgetTransparentProvider_4x4.class, WidgetTransparentProvider_5x1.class,
                WidgetTransparentProvider_5x2.class, WidgetTransparentProvider_5x3.class, WidgetTransparentProvider_5x4.class};
        for (Class<?> provider : providers) {
            // substring(26) drops the 26 characters of "WidgetTransparentProvider_", so
            // WidgetTransparentProvider_5x2 gives the key Transparent[5x2].
            WidgetUtils.unlockWidget(context, "Transparent[" + provider.getSimpleName().substring(26) + "]");
            int id = place((Class) provider, R.layout.view_widget_transparent_4x1);
            assertEquals(provider.getSimpleName(), "Paris", text(id, R.id.tv_address_name));
            assertEquals(celsius, text(id, R.id.tv_temp));
            assertEquals(WeatherUtils.translateSummary(currently.getSummary(), context), text(id, R.id.tv_summary));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOpacitySettingChangesTheBackground() {
        addPlace("Paris", 48.8566, 2.3522, false);
        // Opacity is set before placing, so the first update already draws the faint background.
        WidgetSettings.setTransparentOpacity(context, 0.1f);
        int id = place(WidgetTransparentProvider_4x1.class, R.layout.view_widget_transparent_4x1);
        int faint = backgroundAlpha(id);
        WidgetSettings.setTransparentOpacity(context, 0.9f);
        // updateAllWidgets redraws with the new opacity, and idle(0) runs the posted updates
        // before the second read.
        WeatherUtils.updateAllWidgets(context);
        idle(0);
        // Only the order is checked: 0.9 must give a higher alpha than 0.1, with no exact value
        // required.
        assertTrue(faint + " < " + backgroundAlpha(id), faint < backgroundAlpha(id));
    }

    private int backgroundAlpha(int appWidgetId) {
        ImageView view = manager().getViewFor(appWidgetId).findViewById(R.id.iv_background_widget);
        // The unsigned shift by 24 keeps the top byte of the top-left pixel's ARGB value, its
        // alpha from 0 to 255.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) >>> 24;
    }
}

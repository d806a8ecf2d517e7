/*
 * Checks RadarUtils. Layer names map to the radar page's keys, and any unknown name falls back to
 * wind. buildUrlParams adds the unit parameter each layer needs, read from AppSettings.
 */
package com.gartevia.weatherforecast3.helpers.state;

import android.content.Context;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The radar page's layer key and unit parameters, which the radar URLs of J4, J7 and J14 carry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RadarUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void layersMapToTheirPageKeysAndUnitsFollowTheSettings() {
        assertEquals("temp", RadarUtils.toLayerKey("TEMPERATURE"));
        assertEquals("rh", RadarUtils.toLayerKey("HUMIDITY"));
        assertEquals("wind", RadarUtils.toLayerKey("unknown"));

        // Temperature follows the Fahrenheit setting: C by default, F once it is set.
        assertEquals("&metric=C", RadarUtils.buildUrlParams(context, "TEMPERATURE"));
        AppSettings.getInstance().setFahrenheitTemperature(true);
        assertEquals("&metric=F", RadarUtils.buildUrlParams(context, "TEMPERATURE"));
        AppSettings.getInstance().setWindSpeedUnit("Mph");
        assertEquals("&metricWind=mph", RadarUtils.buildUrlParams(context, "WIND"));
        // With Fahrenheit and mph set, waves come in feet.
        assertEquals("&metricWaves=ft", RadarUtils.buildUrlParams(context, "WAVES"));
        // A layer with no unit gets only the separator.
        assertEquals("&", RadarUtils.buildUrlParams(context, "HUMIDITY"));
    }
}

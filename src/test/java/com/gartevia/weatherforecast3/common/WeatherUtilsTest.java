/*
 * Checks how WeatherUtils converts and words values that arrive in imperial units: temperature in
 * °F, wind in mph, pressure in hPa and precipitation in inches. Each is shown in the unit set in
 * AppSettings. Further tests cover the sixteen compass points, the UV categories, and moon phase
 * names and icons. Each test changes only the settings it needs, and its first checks show the
 * defaults: Celsius, km/h, mbar and mm.
 */
package com.gartevia.weatherforecast3.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.models.Precipitation;
import com.gartevia.weatherforecast3.models.Pressure;
import com.gartevia.weatherforecast3.models.WindSpeed;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.obralix.cn.weather.forecast.R;

import java.text.DecimalFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WeatherUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppSettings settings = AppSettings.getInstance();

    @Test
    public void temperatureComesInFahrenheitAndShowsInCelsiusUnlessSet() {
        // (72.6 − 32) × 5/9 = 22.56, which rounds to 23. In Fahrenheit, 72.6 rounds to 73.
        assertEquals("23", WeatherUtils.formatTemperature(72.6));
        // Dew point carries its unit: 32 °F is 0 °C.
        assertEquals("0\u00B0C", WeatherUtils.formatDewPoint(32));
        settings.setFahrenheitTemperature(true);
        assertEquals("73", WeatherUtils.formatTemperature(72.6));
        assertEquals("32\u00B0F", WeatherUtils.formatDewPoint(32));
    }

    @Test
    public void windSpeedComesInMphAndShowsInTheChosenUnit() {
        // 10 mph × 1.609 = 16.09 km/h, printed as 16.
        assertEquals("16 km/h", WeatherUtils.formatWindSpeed(context, 10));
        // 10 mph is 4.47 m/s, 8.69 knots and 14.67 ft/s, which print as 4, 9 and 15, each rounded
        // to the nearest whole number.
        String[][] expected = {{"Mph", "10 mph"}, {"Ms", "4 m/s"}, {"Knot", "9 knot"}, {"Fts", "15 ft/s"}};
        for (String[] unit : expected) {
            settings.setWindSpeedUnit(WindSpeed.valueOf(unit[0]).toString());
            assertEquals(unit[1], WeatherUtils.formatWindSpeed(context, 10));
        }
    }

    @Test
    public void pressureComesInHpaAndShowsInTheChosenUnit() {
        // The default unit is mbar, which has the same value as hPa.
        assertEquals("1013 mbar", WeatherUtils.formatPressure(context, 1013.25));
        settings.setPressureUnit(Pressure.hPa.toString());
        assertEquals("1013 hPa", WeatherUtils.formatPressure(context, 1013.25));
        settings.setPressureUnit(Pressure.mmHg.toString());
        // 1013.25 hPa is one standard atmosphere: 760 mmHg and 29.92 inHg. The inHg value keeps
        // two decimals.
        assertEquals("760 mmHg", WeatherUtils.formatPressure(context, 1013.25));
        settings.setPressureUnit(Pressure.inHg.toString());
        assertEquals("29.92 inHg", WeatherUtils.formatPressure(context, 1013.25));
    }

    @Test
    public void precipitationComesInInchesAndShowsInMillimetresUnlessSet() {
        DecimalFormat format = new DecimalFormat("#0.##");
        // 0.1 in × 25.4 = 2.54 mm. The DecimalFormat passed in decides how many decimals are
        // shown.
        assertEquals("2.54 mm", WeatherUtils.formatPrecipitation(context, 0.1, format));
        settings.setPrecipitationUnit(Precipitation.in.toString());
        assertEquals("0.1 in", WeatherUtils.formatPrecipitation(context, 0.1, format));
    }

    @Test
    public void windBearingGivesTheNearestOfSixteenPointsWrappingAtNorth() {
        // Each point covers 22.5°. 200 / 22.5 ≈ 8.9, which rounds to 9, and point 9 counting from
        // N as 0 is SSW.
        assertEquals("SSW", WeatherUtils.getWindDirection(200, context));
        // 355 / 22.5 ≈ 15.8 rounds to 16, which wraps back to N. The bearing −90 wraps to 270,
        // which is W.
        assertEquals("N", WeatherUtils.getWindDirection(355, context));
        assertEquals("W", WeatherUtils.getWindDirection(-90, context));
    }

    @Test
    public void uvIndexFallsInTheWhoCategories() {
        // The values 3, 6, 8 and 11 each start a new category, so 2.9 is still low.
        assertEquals(context.getString(R.string.lbl_uv_low), WeatherUtils.getUvIndexLevel(context, 2.9));
        assertEquals(context.getString(R.string.lbl_uv_moderate), WeatherUtils.getUvIndexLevel(context, 3));
        assertEquals(context.getString(R.string.lbl_uv_high), WeatherUtils.getUvIndexLevel(context, 6));
        assertEquals(context.getString(R.string.lbl_uv_very_high), WeatherUtils.getUvIndexLevel(context, 8));
        assertEquals(context.getString(R.string.lbl_uv_extreme), WeatherUtils.getUvIndexLevel(context, 11));
        // 6.7 is shown as 6, truncated, followed by the category it falls in.
        assertEquals("6 (" + context.getString(R.string.lbl_uv_high) + ")", WeatherUtils.formatUvIndex(context, 6.7));
    }

    @Test
    public void moonPhaseRunsFromNewThroughFullBackToNew() {
        // The phase is a fraction of the lunar cycle: 0 is new, 0.5 is full and 0.75 is last
        // quarter. 0.97 is near the end of the cycle and counts as new again.
        assertEquals(context.getString(R.string.lbl_new_moon), WeatherUtils.getMoonPhaseName(0, context));
        assertEquals(context.getString(R.string.lbl_full_moon), WeatherUtils.getMoonPhaseName(0.5, context));
        assertEquals(context.getString(R.string.lbl_last_quarter), WeatherUtils.getMoonPhaseName(0.75, context));
        assertEquals(context.getString(R.string.lbl_new_moon), WeatherUtils.getMoonPhaseName(0.97, context));
        assertEquals(R.drawable.ic_moon_full, WeatherUtils.getMoonPhaseIcon(0.5));
    }
}

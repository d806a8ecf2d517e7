/*
 * Checks the daily weather news. setUp starts a local server and shifts both default time zones so
 * that local time is 07:00. It also stores a past last-shown date and a zero random start, reports
 * overlays as allowed, and saves one place. The test sends a screen-on broadcast, finds the
 * GetDataNewsService start among the started services and creates that service itself. It then
 * waits for its dialog and compares the dialog with the saved place's weather. A later
 * user-present broadcast must start no second service, and tearDown restores the zones, the server
 * and the property.
 */
package com.gartevia.weatherforecast3.ui.news;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.services.GetDataNewsService;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.sun.net.httpserver.HttpServer;
import com.utility.PreferenceHelper;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J22: the first screen-on of the day inside the news window shows the first place's weather. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WeatherNewsTest {
    /**
     * The default zones are captured when the test instance is built, before setUp replaces them,
     * so tearDown can restore both.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private final DateTimeZone jodaZone = DateTimeZone.getDefault();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start(0);
        System.setProperty("outside.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // A zone where it is now 07:00, inside the window 05:00 (random start 0) to 09:00.
        long minutes = System.currentTimeMillis() / 60000 % 1440;
        // Offset that makes local time 07:00, kept within -720..719 minutes: at 10:30 UTC, minutes
        // is 630, (420 - 630 + 1440 + 720) % 1440 - 720 = 510 - 720 = -210, so UTC-3:30 gives
        // 07:00.
        int offset = (int) ((7 * 60 - minutes + 1440 + 720) % 1440 - 720) * 60000;
        TimeZone.setDefault(new SimpleTimeZone(offset, "news"));
        // Joda's default gets the same offset, so both time libraries see the same local time.
        DateTimeZone.setDefault(DateTimeZone.forOffsetMillis(offset));
        // A last-shown date in the past makes today's screen-on count as the first of the day.
        PreferenceHelper.putString(app, "com.obralix.cn.weather.forecastFLAG_SHOW_WEATHER_NEWS", "01/01/2000");
        PreferenceHelper.putInt(app, "com.utilityRANDOM_MINUTES", 0);
        ShadowSettings.setCanDrawOverlays(true);
        Address paris = new Address();
        paris.setAddressName("Paris, France");
        paris.setLatitude(48.85);
        paris.setLongitude(2.35);
        WeatherSdk.getInstance().getRepository().saveAddress(paris);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(jodaZone);
        server.stop(0);
        System.clearProperty("outside.host");
    }

    @Test
    public void screenOnShowsTheNewsOnceADay() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent news = nextNewsService();
        assertNotNull("news service not started", news);
        // Robolectric only records started services, so the recorded intent is used here to create
        // the service.
        Robolectric.buildService(GetDataNewsService.class, news).create();

        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s, idling the main looper between 20 ms sleeps, while the service
        // loads the weather from the local server.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no news dialog within 10 s", dialog);
        double max = WeatherSdk.getInstance().getRepository().getAddressList().get(0)
                .getWeatherEntity().getDaily().getData().get(0).getTemperatureMax();
        assertEquals("Paris, France", ((TextView) dialog.findViewById(R.id.tv_address_name)).getText().toString());
        // The stored max goes through toCelsius and Math.round; for example, a converted 21.6 is
        // expected as "22".
        assertEquals(String.valueOf(Math.round(WeatherUtils.toCelsius(max))),
                ((TextView) dialog.findViewById(R.id.tvMaxTemperature)).getText().toString());

        // A second broadcast on the same day must find the news already shown and start no
        // service.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WeatherNewsManager.shouldShowWeatherNews(app));
        assertNull(nextNewsService());
    }

    /**
     * Drains started-service intents until one for GetDataNewsService appears, consuming the
     * others on the way, and returns null once none are left.
     */
    private Intent nextNewsService() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(GetDataNewsService.class.getName())) return intent;
        }
        return null;
    }
}

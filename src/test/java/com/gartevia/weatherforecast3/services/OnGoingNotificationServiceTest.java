package com.gartevia.weatherforecast3.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.common.NotificationScheduler;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.Currently;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24: the ongoing notification shows the first place's weather computed by the backend stand-in,
 * its status-bar icon named after the temperature, and refreshes through its button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OnGoingNotificationServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start(0);
        System.setProperty("outside.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // The test later expects this place back as the first entry of getAddressList.
        WeatherSdk.getInstance().getRepository().updateCurrentAddress("Paris", "France", "FR", "Europe/Paris", 48.85, 2.35, true);
        AppSettings.getInstance().setOnGoingNotification(true);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("outside.host");
    }

    @Test
    public void showsAndRefreshesTheFirstPlace() throws Exception {
        NotificationScheduler.startOngoingNotification(context);
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("job_ongoing_notification_tag").size());
        // The scheduler's start is read off the application's started-service queue and passed to
        // the built service, so the service sees that exact intent.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OnGoingNotificationService.class.getName(), start.getComponent().getClassName());
        ServiceController<OnGoingNotificationService> controller =
                Robolectric.buildService(OnGoingNotificationService.class, start).create().startCommand(0, 1);

        View view = awaitWeather();
        Address place = WeatherSdk.getInstance().getRepository().getAddressList().get(0);
        Currently now = place.getWeatherEntity().getCurrently();
        // The rounded Celsius value drives both the text and the icon: a temperature that
        // toCelsius turns into 21.6 gives 22, shown as 22°C and matched against the icon f22.
        long celsius = Math.round(WeatherUtils.toCelsius(now.getTemperature()));
        assertEquals("Paris", text(view, R.id.tv_address_second));
        assertEquals(celsius + "°C (" + WeatherUtils.translateSummary(now.getSummary(), context) + ")",
                text(view, R.id.tv_temperature_second));
        assertFalse(text(view, R.id.tv_time_system).isEmpty());
        Notification shown = notification();
        // Below zero the icon name uses the ft prefix with the absolute value, so -3 must be ft3;
        // zero and above use f, so 0 must be f0.
        assertEquals((celsius < 0 ? "ft" : "f") + Math.abs(celsius),
                context.getResources().getResourceEntryName(shown.getSmallIcon().getResId()));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The default of 0 makes a missing extra fail, unless the place's own id is 0.
        assertEquals(place.getId().longValue(), open.getLongExtra("ADDRESS_ID", 0));

        // The refresh button starts the service again, which fetches and redraws.
        view.findViewById(R.id.iv_refresh_notification).performClick();
        // The click sends the button's pending intent, and idling the looper lets the resulting
        // start reach the queue.
        shadowOf(Looper.getMainLooper()).idle();
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("REFRESH_ONGOING_NOTIFICATION_WT3", refresh.getAction());
        // The same controller takes the refresh intent as start 2, so the service instance that
        // drew the first time must redraw.
        controller.withIntent(refresh).startCommand(0, 2);
        assertEquals(View.VISIBLE, awaitWeather().findViewById(R.id.iv_refresh_notification).getVisibility());

        // Switched off, the service stops and leaves the app's shared store open.
        controller.destroy();
        // Checks only that the repository can still be reached after destroy.
        assertNotNull(WeatherSdk.getInstance().getRepository());
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null until the service has posted under 2221.
        return shadowOf(manager).getNotification(2221);
    }

    /** Waits about 10 s for the notification to carry the weather, then returns its drawn view. */
    private View awaitWeather() throws InterruptedException {
        // Each pass moves the main looper's clock ahead by 100 ms and sleeps 20 ms of real time
        // for the background fetch; 500 passes make about 10 s.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Notification shown = notification();
            if (shown != null && shown.contentView != null) {
                View view = shown.contentView.apply(context, new FrameLayout(context));
                // A filled temperature and a visible refresh button together mark a finished draw;
                // either alone could let the wait return early.
                if (!text(view, R.id.tv_temperature_second).isEmpty()
                        && view.findViewById(R.id.iv_refresh_notification).getVisibility() == View.VISIBLE) {
                    return view;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no weather in the notification within 10 s");
    }

    private static String text(View view, int id) {
        TextView textView = view.findViewById(id);
        // A missing id fails with an assertion instead of a NullPointerException.
        assertNotNull(textView);
        return textView.getText().toString();
    }
}

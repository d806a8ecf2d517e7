/*
 * Robolectric tests of WeatherPresenter, answered by a local HTTP server from BackendStandIn.
 * setUp points outside.host at the server, initialises the SDK, makes Paris the current address
 * and registers the test on the default EventBus; tearDown undoes these steps in reverse order.
 * fetch makes one presenter call and polls the main looper until the callback answers. events
 * gathers every EventRecord posted, so that hasEvent can check which change was announced for this
 * address.
 */
package com.obralix.weathersdk.presenter;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.database.WeatherDataManager;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S1 current weather and S2 hourly weather for a day, fetched from the backend stand-in as the app
 * calls them (language check on), plus the 14-minute / 2 km cache rule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherPresenterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is a CopyOnWriteArrayList because subscribers run on the posting thread, which may
     * differ from the test thread that reads the list.
     */
    private final List<EventRecord> events = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private WeatherDataManager repository;
    /**
     * The id of the current address set in setUp. Every fetch and every event check uses it.
     */
    private long addressId;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start(0);
        System.setProperty("outside.host", "http://127.0.0.1:" + server.getAddress().getPort());
        WeatherSdk.getInstance().init(context, WeatherSdk.getApplicationId(context));
        repository = WeatherSdk.getInstance().getRepository();
        // The address must exist before addressId is read and before any fetch.
        repository.updateCurrentAddress("Paris", "France", "FR", "Europe/Paris", 48.85, 2.35, true);
        addressId = repository.getCurrentAddress().getId();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        WeatherSdk.getInstance().release(context);
        server.stop(0);
        System.clearProperty("outside.host");
    }

    @Subscribe
    public void onEvent(EventRecord record) {
        events.add(record);
    }

    @Test
    public void currentWeatherIsFetchedStoredAndAnnounced() throws Exception {
        // Day 0 selects current weather. The JSON handed to the callback is parsed so it can be
        // compared with what the repository stored.
        JSONObject answer = new JSONObject(fetch(48.85, 2.35, 0));

        WeatherEntity stored = repository.getWeatherByAddressId(addressId);
        assertEquals(48.85, answer.getDouble("latitude"), 0);
        assertEquals("Europe/Paris", stored.getTimezone());
        assertEquals(answer.getJSONObject("currently").getDouble("temperature"), stored.getCurrently().getTemperature(), 0);
        assertEquals(answer.getJSONObject("hourly").getJSONArray("data").length(), stored.getHourly().getData().size());
        assertEquals(answer.getJSONObject("daily").getJSONArray("data").length(), stored.getDaily().getData().size());
        // The event counts only if its record carries this test's addressId.
        assertTrue(hasEvent(AppEvent.WEATHER_DATA_CHANGED));
    }

    @Test
    public void storedWeatherServesWithin14MinutesAnd2KmOnly() throws Exception {
        // Nothing is stored yet, so the first fetch must reach the server and return JSON.
        assertNotEquals("", fetch(48.85, 2.35, 0));
        // A cache hit answers with an empty body.
        assertEquals("", fetch(48.85, 2.35, 0));

        // The current address moves about 10 km: refetch.
        repository.updateCurrentAddress("Saint-Denis", "France", "FR", "Europe/Paris", 48.94, 2.36, true);
        // Moving from 48.85 to 48.94 is about 0.09 degrees of latitude, roughly 0.09 × 111 ≈ 10
        // km, far past 2 km. The new point is therefore fetched, and the repeat at that same point
        // is served from storage.
        assertNotEquals("", fetch(48.94, 2.36, 0));
        assertEquals("", fetch(48.94, 2.36, 0));

        // The stored weather is 15 minutes old: refetch.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("weather-db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // The stored weather is aged by writing UPDATED directly in the weather-db file. 15 ×
        // 60000 ms is 900000 ms, one minute past the 14-minute limit.
        db.execSQL("UPDATE WEATHER_ENTITY SET UPDATED = ?", new Object[]{System.currentTimeMillis() - 15 * 60000L});
        // This second connection is closed before the presenter reads the table again.
        db.close();
        assertNotEquals("", fetch(48.94, 2.36, 0));
    }

    @Test
    public void hourlyWeatherOfADayIsFetchedAndStored() throws Exception {
        long day = 1718409600L; // 2024-06-15 00:00 UTC, in seconds as DataDay times are
        JSONObject answer = new JSONObject(fetch(48.85, 2.35, day));

        // Hourly data is stored per address and day, and is looked up with the same value in
        // seconds.
        WeatherEntity stored = repository.getWeatherEntity(addressId, day);
        assertNotNull(stored);
        // The stored entity's currently time is expected to be the requested day itself.
        assertEquals(day, stored.getCurrently().getTime());
        assertEquals(answer.getJSONObject("hourly").getJSONArray("data").length(), stored.getHourly().getData().size());
        // The first stored hour must keep the time of the first hour in the answer.
        assertEquals(answer.getJSONObject("hourly").getJSONArray("data").getJSONObject(0).getLong("time"),
                stored.getHourly().getData().get(0).getTime());
        assertTrue(hasEvent(AppEvent.WEATHER_HOURLY_BY_TIME_DATA_CHANGED));
        // Within 15 minutes the stored hours are used.
        assertEquals("", fetch(48.85, 2.35, day));
    }

    /** Current weather when day is 0, else the hours of that day; returns the JSON handed over. */
    private String fetch(double lat, double lng, long day) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        WeatherPresenter presenter = new WeatherPresenter(context, true, new WeatherCallback() {
            @Override
            public void onWeatherReceived(String jsonResponse, long locationId) {
                answer.set(jsonResponse);
            }

            @Override
            public void onWeatherFailed(String error, long locationId) {
                answer.set("failed: " + error);
            }
        });
        // Any other day value requests the hours of that day, with day used as a time in seconds.
        if (day == 0) {
            presenter.fetchCurrentWeather(lat, lng, addressId);
        } else {
            presenter.fetchHourlyWeather(lat, lng, addressId, day);
        }
        long end = System.currentTimeMillis() + 10000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            // Callbacks posted to the main looper run only when Robolectric idles it. Polling
            // stops after 10 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer within 10 s", answer.get());
        // A "failed" answer fails the test, with the error text as the message.
        assertTrue(answer.get(), !answer.get().startsWith("failed"));
        return answer.get();
    }

    private boolean hasEvent(AppEvent event) {
        for (EventRecord record : events) {
            // timestamp is compared with addressId, so records for other addresses never count.
            if (record.event == event && record.timestamp == addressId) return true;
        }
        return false;
    }
}

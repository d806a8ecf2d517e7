/*
 * Shared helpers for the widget tests, called in order: start brings up the local backend server
 * and points the weather SDK at it, addPlace saves a place and waits for its weather to be fetched
 * and stored, place puts a widget on the shadow host, and text and visibility read the host's
 * views. All of them go through the AppWidgetManager of the application context, and idle is the
 * single way the tests let time pass and drain the main looper.
 */
package com.gartevia.weatherforecast3.ui.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gartevia.weatherforecast3.ui.widgets.base.BaseWidgetProvider;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.presenter.WeatherPresenter;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** Shared set-up of the widget tests: backend stand-in, database, places and placed widgets. */
public class WidgetTestSupport {

    public static HttpServer start() throws Exception {
        // Port 0 lets the system pick a free port, read back from the server's address on the next
        // line.
        HttpServer server = stubs.backend.BackendStandIn.start(0);
        // Set before initApiClient, which rebuilds the client for this host.
        System.setProperty("outside.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // The application opened the database; its backend client is made again for this host.
        WeatherSdk.getInstance().initApiClient(RuntimeEnvironment.getApplication());
        // Robolectric also hands a provider's explicit broadcasts to every provider whose filter
        // matches; a device hands them to the named one only.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof BaseWidgetProvider) {
                // An empty IntentFilter matches no action, so a provider receives only the
                // broadcasts that name its class.
                wrapper.intentFilter = new IntentFilter();
            }
        }
        return server;
    }

    /** Saves a place and stores its weather as the backend stand-in computes it. */
    public static Address addPlace(String name, double lat, double lng, boolean current) {
        Address address = new Address();
        address.setAddressName(name);
        address.setIsCurrentAddress(current);
        address.setLatitude(lat);
        address.setLongitude(lng);
        WeatherSdk.getInstance().getRepository().saveAddress(address);
        // An AtomicBoolean, because the callback may run on another thread than this waiting loop.
        AtomicBoolean done = new AtomicBoolean();
        WeatherCallback callback = new WeatherCallback() {
            @Override
            public void onWeatherReceived(String jsonResponse, long locationId) {
                done.set(true);
            }

            @Override
            public void onWeatherFailed(String error, long locationId) {
                done.set(true);
            }
        };
        new WeatherPresenter(RuntimeEnvironment.getApplication(), false, callback).fetchCurrentWeather(lat, lng, address.getId());
        // Waits at most 100 rounds of 100 ms, about ten seconds, for either callback; a failure
        // also ends the wait, and the returned address may then have no weather.
        for (int i = 0; i < 100 && !done.get(); i++) {
            idle(100);
        }
        // Reloaded by id so the result carries the weather stored by the fetch.
        return WeatherSdk.getInstance().getRepository().getAddressById(address.getId());
    }

    /** Places one widget of the provider on the home screen (its first update runs at once). */
    public static int place(Class<? extends AppWidgetProvider> provider, int layout) {
        // Registers the provider as installed so lookups over installed providers find it;
        // createWidget then makes the provider, gives the widget a new id and runs its first
        // update.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(RuntimeEnvironment.getApplication(), provider);
        manager().addInstalledProvider(info);
        return manager().createWidget(provider, layout);
    }

    public static ShadowAppWidgetManager manager() {
        // Always the application's manager, which the SharedAppWidgetManager shadow makes every
        // other instance follow in tests that configure it.
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    public static String text(int appWidgetId, int id) {
        // A widget or view that is missing makes this throw, which the tests take as a failure.
        return ((TextView) manager().getViewFor(appWidgetId).findViewById(id)).getText().toString();
    }

    public static int visibility(int appWidgetId, int id) {
        View view = manager().getViewFor(appWidgetId).findViewById(id);
        return view.getVisibility();
    }

    /**
     * Lets real time pass for answers from other threads, and as much looper time. A device makes
     * a new receiver for each broadcast, Robolectric reuses one: its per-broadcast state is
     * cleared before each task.
     */
    public static void idle(long millis) {
        try {
            // Real sleep lets other threads, such as the HTTP client and server, answer; the clock
            // is then moved on by the same amount so delayed looper tasks fall due.
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs tasks one at a time instead of a single idle so the navigator field of every
        // registered widget provider can be set to null before each task.
        while (!looper.isIdle()) {
            for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (wrapper.broadcastReceiver instanceof BaseWidgetProvider) {
                    ReflectionHelpers.setField(BaseWidgetProvider.class, wrapper.broadcastReceiver, "navigator", null);
                }
            }
            looper.runOneTask();
        }
    }
}

/*
 * Tests the home screen as a new user sees it with the local server: the place and its weather,
 * switching to a second saved place, leaving through the exit dialog, redrawing after rotation,
 * and ending or dropping location work. Each test gets a fresh server and home from the TabHost
 * rule. assertShowsWeatherOf compares the Now tab's text with the same repository data formatted
 * by the app's own utilities.
 */
package com.gartevia.weatherforecast3.ui.home.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.home.TabHost;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.WeatherEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 the home screen and J4 its Now tab, set up as a new user with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainActivityTest {
    @Rule
    public final TabHost host = new TabHost();

    @Test
    public void homeShowsThePlaceAndTheWeatherOfTheStandIn() {
        MainActivity home = host.home();
        View now = TabHost.tab(home, 0).getView();
        TextView title = home.findViewById(R.id.tvTitle);
        TextView temperature = now.findViewById(R.id.tvTemperature);
        // The temperature text is empty until the weather answer arrives.
        TabHost.await(() -> temperature.length() > 0);

        Address paris = WeatherSdk.getInstance().getRepository().getCurrentAddress();
        assertEquals("Paris, France", title.getText().toString());
        assertShowsWeatherOf(now, paris);
        WebView radar = now.findViewById(R.id.web_radar_address);
        // The radar URL carries the current place's coordinates and the Celsius metric.
        assertEquals("http://radar.weather-maps.example/en/apiv2/weather.php?lat=48.8566&lng=2.3522&overlay=temp&metric=C",
                shadowOf(radar).getLastLoadedUrl());

        // Another saved place: the app fetches its weather, and choosing it shows that weather.
        Address london = new Address();
        london.setAddressName("London");
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        WeatherSdk.getInstance().getRepository().saveAddress(london);
        // Saving the place is enough to make the app fetch its weather; the await polls until the
        // stored address has a weather entity.
        TabHost.await(() -> WeatherSdk.getInstance().getRepository().getAddressById(london.getId()).getWeatherEntity() != null);
        // The address is read again from the repository so that the one handed over carries the
        // fetched weather.
        home.onChangeAddress(WeatherSdk.getInstance().getRepository().getAddressById(london.getId()), false);
        TabHost.await(() -> title.getText().toString().equals("London"));
        assertShowsWeatherOf(now, WeatherSdk.getInstance().getRepository().getAddressById(london.getId()));

        // Back asks before leaving.
        home.onBackPressed();
        TabHost.idle();
        // The exit question is shown as a MaterialDialog, so the latest dialog is cast to one.
        MaterialDialog exit = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.msg_exit_app), exit.getTitleView().getText().toString());
        exit.getActionButton(DialogAction.POSITIVE).performClick();
        TabHost.idle();
        // Confirming the dialog finishes the activity.
        assertTrue(home.isFinishing());
    }

    /** Turned, the home still redraws the Hourly page when it is chosen. */
    @Test
    public void aTurnedHomeRedrawsTheChosenHourlyPage() {
        host.home();
        // Only the rotated instance is used from here on.
        MainActivity home = host.turn();
        ViewPager pager = home.findViewById(R.id.pager);
        // Page 1 is the Hourly page; it is taken from the adapter without selecting the tab, so
        // its list exists before the tap.
        RecyclerView hours = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.rvHour);
        TabHost.await(() -> hours.getAdapter().getItemCount() > 0);
        // Two seconds of looper time let pending refreshes run out, so the observer below counts
        // only a redraw caused by the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A one-element array, because the anonymous observer cannot assign a local variable.
        boolean[] redrawn = {false};
        hours.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        // Selecting the tab must call notifyDataSetChanged (or similar) on the already filled list
        // for the flag to be set.
        TabHost.tab(home, 1);
        assertTrue(redrawn[0]);
    }

    /** The current place switched on before any locate: a later locate still ends the loading. */
    @Test
    public void aLocateAfterTheCurrentPlaceIsSwitchedOnEndsTheLoading() {
        MainActivity home = host.home();
        EventRecord active = new EventRecord(AppEvent.ACTIVE_CURRENT_LOCATION);
        // The event's timestamp field carries the current address's id.
        active.timestamp = WeatherSdk.getInstance().getRepository().getCurrentAddress().getId();
        EventBus.getDefault().post(active);
        TabHost.idle();
        // The loading dialog is shown by hand after the event, so the test checks that the later
        // locate still dismisses it.
        home.showLoading(home.getString(R.string.alert_detecting_data));
        Dialog loading = ShadowDialog.getLatestDialog();
        // A location provider change locates again; with GPS off, through the stand-in.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Passes once the dialog is hidden; it fails after 15 s if the loading never ends.
        TabHost.await(() -> !loading.isShowing());
    }

    /** Left while locating with GPS on: the late failure finds no home, and no refresh stays due. */
    @Test
    public void aLeftHomeTakesNoLateAnswerAndStopsItsRefresh() {
        host.home();
        // With the permission granted and GPS on, the provider change starts a GPS locate instead
        // of going through the server.
        Application app = TabHost.gpsOn();
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        TabHost.idle();
        // The home is gone before any answer to the locate arrives.
        host.leave();
        // Play services, absent here, answer with a failure within 2 s; on a device an uncaught
        // exception ends the app.
        List<Throwable> crashes = new ArrayList<>();
        // An exception thrown on the main thread while the looper runs is collected here instead
        // of failing the test at once.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        long end = System.currentTimeMillis() + 2000;
        // The condition is only the clock, so this just keeps the looper running for about two
        // seconds of real time.
        TabHost.await(() -> System.currentTimeMillis() > end);
        // Restored before asserting, so later code on this thread is not swallowed.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        // Compared with an empty list, so any collected crash is printed in the failure message.
        assertEquals(new ArrayList<>(), crashes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // After a minute of looper time a next task time of ZERO means nothing is left queued, so
        // no refresh is still scheduled.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private static void assertShowsWeatherOf(View now, Address address) {
        // Expected values come from the stored weather, so a change of server data does not break
        // the check.
        WeatherEntity weather = address.getWeatherEntity();
        assertEquals(WeatherUtils.formatTemperature(weather.getCurrently().getTemperature()),
                ((TextView) now.findViewById(R.id.tvTemperature)).getText().toString());
        assertEquals(WeatherUtils.translateSummary(weather.getCurrently().getSummary(), now.getContext()),
                ((TextView) now.findViewById(R.id.tvSummary)).getText().toString());
        // Humidity is a fraction: 0.734 gives Math.round(73.4) = 73, shown as "73%".
        assertEquals(Math.round(weather.getCurrently().getHumidity() * 100) + "%",
                ((TextView) now.findViewById(R.id.tvHumidity)).getText().toString());
        assertEquals(weather.getDaily().getData().size(),
                ((RecyclerView) now.findViewById(R.id.rvDay)).getAdapter().getItemCount());
        // Only a lower bound, since the hour list may hold more than 24 items.
        assertTrue(((RecyclerView) now.findViewById(R.id.rvHour)).getAdapter().getItemCount() >= 24);
    }
}

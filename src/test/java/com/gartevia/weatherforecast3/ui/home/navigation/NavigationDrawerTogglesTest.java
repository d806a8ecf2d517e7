/*
 * Checks that each toggle in the home's drawer writes only its own setting in the AppSettings
 * singleton and starts its own work: scheduled notification jobs, the dark background, location
 * sharing, and the lock screen, which waits for the overlay permission. setUp() opens a new home
 * and its drawer before each test, and every toggle is tapped through TabHost.tap(). Pairs of
 * toggles are tapped in turn so that a toggle which also changed the other setting would fail.
 */
package com.gartevia.weatherforecast3.ui.home.navigation;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ToggleButton;

import com.evernote.android.job.JobManager;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.home.TabHost;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.obralix.cn.weather.forecast.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: each drawer toggle writes its own setting (and only it) and starts its own feature. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NavigationDrawerTogglesTest {
    @Rule
    public final TabHost host = new TabHost();
    /**
     * A singleton shared by the app and the test; values are read from it right after each tap.
     */
    private final AppSettings settings = AppSettings.getInstance();
    private MainActivity home;
    private View drawer;

    @Before
    public void setUp() {
        home = host.home();
        // The drawer stays open, so every tap in a test works on this view.
        drawer = TabHost.drawer(home);
    }

    @Test
    public void dailyNotificationAndDarkBackgroundAreTheirOwn() {
        TabHost.tap(drawer, R.id.tg_daily_notification);
        assertTrue(settings.isDailyNotification());
        assertFalse(settings.isDarkBackgroundEnable());
        // The daily notification is scheduled as a job request under this tag.
        assertFalse(JobManager.instance().getAllJobRequestsForTag("DailyNotificationJob_1").isEmpty());

        TabHost.tap(drawer, R.id.tg_dark_background);
        assertTrue(settings.isDarkBackgroundEnable());
        assertTrue(settings.isDailyNotification());
    }

    @Test
    public void ongoingNotificationAndShareLocationDataAreTheirOwn() {
        // Sharing location data starts on, so tapping its toggle below turns it off.
        assertTrue(settings.isShareLocationData());
        TabHost.tap(drawer, R.id.tg_notifi_ongoing);
        assertTrue(settings.isOnGoingNotification());
        assertTrue(settings.isShareLocationData());
        // The ongoing notification is scheduled as a job request under this tag.
        assertFalse(JobManager.instance().getAllJobRequestsForTag("job_ongoing_notification_tag").isEmpty());

        TabHost.tap(drawer, R.id.tg_share_location_data);
        assertFalse(settings.isShareLocationData());
        assertTrue(settings.isOnGoingNotification());

        // With notifications blocked, a turned home disables the toggle and keeps the setting.
        shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // The rotated home reads the blocked state when made again; the drawer is taken from that
        // new instance.
        drawer = TabHost.drawer(host.turn());
        assertFalse(drawer.findViewById(R.id.tg_notifi_ongoing).isEnabled());
        assertTrue(settings.isOnGoingNotification());
    }

    @Test
    public void lockScreenWaitsForThePermission() {
        TabHost.tap(drawer, R.id.tg_lock_screen);
        // The setting stays off until the overlay permission comes back.
        assertFalse(settings.isLockScreenEnable());
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // The permission is granted before the result is delivered, so the home finds it when it
        // handles the result.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(settings.isLockScreenEnable());
        // Both the stored setting and the toggle's checked state follow the granted result.
        assertTrue(((ToggleButton) drawer.findViewById(R.id.tg_lock_screen)).isChecked());
    }
}

package com.gartevia.weatherforecast3.services;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: with the lock screen on, a screen-off/on shows the first place's weather; unlock closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LockScreenServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Set by show and read by overlays and assertDismissed, so those helpers need show to have run
     * first.
     */
    private LockScreenService service;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start(0);
        System.setProperty("outside.host", "http://127.0.0.1:" + server.getAddress().getPort());
        AppSettings.getInstance().setLockScreenEnable(true);
        ShadowSettings.setCanDrawOverlays(true);
        Address paris = new Address();
        paris.setAddressName("Paris, France");
        paris.setLatitude(48.85);
        paris.setLongitude(2.35);
        WeatherSdk.getInstance().getRepository().saveAddress(paris);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("outside.host");
    }

    @Test
    public void screenOffThenOnShowsThePlacesWeatherAndUnlockDismissesIt() throws InterruptedException {
        BaseApplication.startCheckLockScreenState(app);
        // The service is built with the exact intent BaseApplication started; nextStarted finds it
        // and drops any other intents queued ahead of it.
        Robolectric.buildService(CheckScreenStateService.class, nextStarted(CheckScreenStateService.class)).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener of the last focus request after screen-off is kept so it can be told later
        // that it lost the focus.
        AudioManager.OnAudioFocusChangeListener screenOff = shadowOf(audio).getLastAudioFocusRequest().listener;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        AudioManager.OnAudioFocusChangeListener screenOn = shadowOf(audio).getLastAudioFocusRequest().listener;
        // The thread that checks the audio mode after a transient loss ends after its check.
        long threads = scheduledThreads();
        // The transient loss is delivered to the screen-on listener by hand; after 500 ms the
        // count taken just before must be back, so any scheduled thread the loss started has
        // ended.
        screenOn.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        Thread.sleep(500);
        assertEquals(threads, scheduledThreads());
        // Android's part, which Robolectric's AudioManager leaves out: another listener's request
        // takes the focus from the one that holds it.
        if (screenOn != screenOff) screenOff.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);

        // nextStarted takes the LockScreenService intent that the screen-on path queued; show then
        // waits for its weather.
        View root = show(nextStarted(LockScreenService.class));
        // The expected value is read from the first stored place after the fetch and rounded from
        // toCelsius, as the label must show it: a temperature that toCelsius turns into 22.5
        // rounds to 23, and the label must read 23.
        double temperature = WeatherSdk.getInstance().getRepository().getAddressList().get(0)
                .getWeatherEntity().getCurrently().getTemperature();
        assertEquals("Paris, France", ((TextView) root.findViewById(R.id.tv_address_lock)).getText().toString());
        assertEquals(Math.round(WeatherUtils.toCelsius(temperature)),
                Long.parseLong(((TextView) root.findViewById(R.id.tv_temperature_lock)).getText().toString()));

        View bar = root.findViewById(R.id.iv_unlock);
        // The swipe stays on the bar's vertical middle, starts half a bar height in from the left
        // edge and ends at the full width, so a 100 by 600 bar is swiped from x 50 to x 600.
        float y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() / 2f, y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth(), y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth(), y);
        assertDismissed(root);
    }

    @Test
    public void menuShowsTheDailyNotificationSettingAndDoneUnlocks() {
        // Daily notification on and location sharing off are set before the overlay exists, so the
        // menu's toggle has a known state to show.
        AppSettings.getInstance().setDailyNotification(true);
        AppSettings.getInstance().setShareLocationData(false);
        // Built from a fresh intent rather than through the screen-state path.
        View root = show(new Intent(app, LockScreenService.class));

        root.findViewById(R.id.iv_setting_lock).performClick();
        assertTrue(((ToggleButton) ShadowDialog.getLatestDialog().findViewById(R.id.tg_notifi_screen_menu)).isChecked());
        // Done must leave the setting as it was and also unlock.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDoneLock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.getInstance().isDailyNotification());
        assertDismissed(root);
    }

    /** Creates the service, waits for the stand-in's weather and lays the overlay out. */
    private View show(Intent intent) {
        service = Robolectric.buildService(LockScreenService.class, intent).create().get();
        // The newest window added through the service's window manager is taken as the lock
        // screen.
        View root = overlays().get(overlays().size() - 1);
        ViewPager pager = root.findViewById(R.id.viewpager_lock_screen);
        long end = System.currentTimeMillis() + 10000;
        // The adapter is set only once the weather has arrived; each pass runs the main looper and
        // sleeps 20 ms, for up to 10 s.
        while (pager.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        assertNotNull("no weather within 10 s", pager.getAdapter());
        // Measuring and laying out gives every view a real size; without it the unlock bar would
        // be 0 wide and the swipe would not move.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    private void assertDismissed(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        // The lock screen and its zero-size overlay window are both removed.
        assertTrue(overlays().isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private List<View> overlays() {
        // Reads the window manager of the service, so it fails if show has not set service.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private Intent nextStarted(Class<?> type) {
        Intent intent;
        // Every started intent is taken off the queue, matching or not, so intents ahead of the
        // match are lost to later calls; an empty queue fails the test.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Threads of scheduled executors. */
    private static long scheduledThreads() {
        // Counts live threads whose stack-trace text mentions ScheduledThreadPoolExecutor; it is a
        // snapshot, so a thread that is still finishing is counted.
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.toString(stack).contains("ScheduledThreadPoolExecutor")).count();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and the meta state is 0; the event goes straight
        // to the view's dispatch, not through a window.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}

package com.gartevia.weatherforecast3.services;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J26: LocationService runs in the foreground and, with the current-location setting on, locates
 * the device. Robolectric has no fused location provider, so GPS is off and the fetcher takes the
 * IP location from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocationServiceTest {
    private static HttpServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendStandIn.start(0);
        System.setProperty("outside.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop(0);
        System.clearProperty("outside.host");
    }

    @Test
    public void startLocatesTheDeviceInTheForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The setting and the permission are both in place before the service is created or
        // started.
        new AppSettings(app).setSettingCurrentLocation(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        // Network location on and GPS off in the locale-wrapped context the service locates with.
        Field wrapped = LocationService.class.getDeclaredField("context");
        wrapped.setAccessible(true);
        // The cast chain takes the LocationManager from the service's own context, so the provider
        // states set below are on the manager that context returns.
        ShadowLocationManager location = shadowOf((LocationManager) ((Context) wrapped.get(service.get()))
                .getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        service.startCommand(0, 1);
        // 115 is the id the test expects the service to hand to startForeground.
        assertEquals(115, shadowOf(service.get()).getLastForegroundNotificationId());
        // The start ran a check at once and queued the next; the one onCreate queued is gone.
        Object periodicTask = ReflectionHelpers.getField(service.get(), "periodicTask");
        int queued = 0;
        // Walks the main looper's pending messages from the hidden mMessages head along each
        // message's next link; the looper has not been idled yet, so every posted periodic run is
        // still there to count.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() == periodicTask) queued++;
        }
        assertEquals(1, queued);

        Address current = null;
        for (int i = 0; i < 500 && current == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            current = WeatherSdk.getInstance().getRepository().getCurrentAddress();
        }
        assertNotNull("no current address within 10 s", current);
        assertEquals("Paris, France", current.getAddressName());
        service.destroy();
    }
}

package com.gartevia.weatherforecast3.services;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.obralix.weathersdk.WeatherSdk;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J27: a screen-on queues UpdateDataService, whose work locates the device (by IP through the
 * backend stand-in, GPS being off) and then restarts the ongoing notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UpdateDataServiceTest {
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
    public void screenOnLocatesAndRefreshesTheOngoingNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings settings = new AppSettings(app);
        settings.setSettingCurrentLocation(true);
        settings.setOnGoingNotification(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        // A new process on a device: JobIntentService keeps its enqueuers, with their scheduler, per process.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // getPendingJob returns null when nothing is scheduled under 1000, so a missing job fails
        // here with a NullPointerException.
        assertEquals(UpdateDataService.class.getName(), scheduler.getPendingJob(1000).getService().getClassName());
        while (shadowOf(app).getNextStartedService() != null) ;

        // The work runs on a thread of its own, as JobIntentService runs it, for about 10 s at most.
        UpdateDataService service = Robolectric.buildService(UpdateDataService.class).create().get();
        // onHandleWork is called directly, so no job runs it, and the fresh Intent carries no
        // extras.
        Thread worker = new Thread(() -> service.onHandleWork(new Intent()));
        worker.start();
        // Each pass runs the main looper and then waits up to 20 ms for the worker, so anything
        // the work posts to the main thread still runs while the test waits; 500 passes make about
        // 10 s.
        for (int i = 0; i < 500 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(20);
        }
        assertFalse("the work did not end within 10 s", worker.isAlive());
        assertEquals("Paris, France", WeatherSdk.getInstance().getRepository().getCurrentAddress().getAddressName());
        boolean ongoing = false;
        Intent started;
        // Every remaining start is drained and ORed in, so the check passes if any one of them, in
        // any order, is OnGoingNotificationService.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            ongoing |= started.getComponent().getClassName().equals(OnGoingNotificationService.class.getName());
        }
        assertTrue("ongoing notification not restarted", ongoing);
    }
}

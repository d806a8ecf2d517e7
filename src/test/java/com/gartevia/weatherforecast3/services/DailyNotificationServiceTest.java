/*
 * Runs the noon daily job through android-job's JobProxy.Common and captures, through a
 * JobScheduler shadow, the intent it enqueues for DailyNotificationService. It then feeds that
 * intent to the service on a worker thread while the test thread idles the main looper. The
 * backend server is started before each test and found through the outside.host property; it
 * supplies Paris's weather. The expected text is built from the same stored data with
 * WeatherUtils. The clock is set to 12:02, so the service sees the hour the job was scheduled for.
 */
package com.gartevia.weatherforecast3.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.common.NotificationScheduler;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.obralix.weathersdk.WeatherSdk;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23: the 12 o'clock daily job, run as android-job runs it, hands its hour to
 * DailyNotificationService, which posts "<place>: <temperature> (<summary>)" from the backend
 * stand-in once for that day and hour.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, shadows = DailyNotificationServiceTest.RecordingJobScheduler.class,
        instrumentedPackages = "com.gartevia.weatherforecast3.services")
public class DailyNotificationServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private HttpServer server;

    /** Keeps the work that JobIntentService.enqueueWork hands to the JobScheduler. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so the test can read what the shadow instance recorded.
         */
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            // Hands on to the normal shadow, so enqueueing still behaves as it does in
            // Robolectric.
            return super.enqueue(job, item);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back just below to build the host
        // URL.
        server = BackendStandIn.start(0);
        System.setProperty("outside.host", "http://127.0.0.1:" + server.getAddress().getPort());
        // Stores Paris as the current address, so it is the first entry of the address list read
        // later.
        WeatherSdk.getInstance().getRepository().updateCurrentAddress("Paris", "France", "FR", "Europe/Paris", 48.85, 2.35, true);
        // The service, instrumented, reads Robolectric's clock: tomorrow, 12:02.
        Calendar noon = Calendar.getInstance();
        // The day is moved forward before the hour and minute are set. Seconds and milliseconds
        // keep their current values, which does not change the hour.
        noon.add(Calendar.DAY_OF_MONTH, 1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 2);
        SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Cleared so later tests do not reach a server that has stopped.
        System.clearProperty("outside.host");
    }

    @Test
    public void noonJobPostsTheForecastOnceThatHour() throws Exception {
        NotificationScheduler.scheduleDailyNotifications();
        // Tag 2 is the noon job among the three daily tags. iterator().next() throws if scheduling
        // created no request for it.
        JobRequest noonJob = JobManager.instance().getAllJobRequestsForTag("DailyNotificationJob_2").iterator().next();
        JobProxy.Common proxy = new JobProxy.Common(context, new JobCat("test"), noonJob.getJobId());
        proxy.markStarting(noonJob);
        // The request is marked as starting and then run on this thread. SUCCESS is the job's own
        // result.
        assertEquals(Job.Result.SUCCESS, proxy.executeJobRequest(noonJob, null));
        Intent work = null;
        // Keeps the last intent addressed to DailyNotificationService. If none was enqueued, work
        // stays null and the hour check fails.
        for (Intent enqueued : RecordingJobScheduler.work) {
            if (enqueued.getComponent() != null
                    && enqueued.getComponent().getClassName().equals(DailyNotificationService.class.getName())) {
                work = enqueued;
            }
        }
        // getIntExtra gives 0 when the extra is missing, so 12 shows the job passed its own hour.
        assertEquals(12, work.getIntExtra("HOUR_OF_DAY", 0));

        // An earlier job without an hour, handled by the same service, changes nothing.
        handle(new Intent(), work);
        Notification posted = shadowOf(manager).getNotification(DailyNotificationService.NOTIFICATION_ID_ALARM);
        Currently now = WeatherSdk.getInstance().getRepository().getAddressList().get(0).getWeatherEntity().getCurrently();
        assertEquals("Paris", posted.extras.getString(Notification.EXTRA_TITLE));
        // Rounds the stored temperature, converted to Celsius, to a whole number and appends the
        // translated summary in brackets.
        assertEquals(Math.round(WeatherUtils.toCelsius(now.getTemperature())) + "°C ("
                + WeatherUtils.translateSummary(now.getSummary(), context) + ")", posted.extras.getString(Notification.EXTRA_TEXT));

        // A second run in the same hour posts nothing.
        manager.cancelAll();
        // The same work again, in a fresh service instance after the notifications were cleared.
        // The test expects nothing to be posted.
        handle(work);
        assertNull(shadowOf(manager).getNotification(DailyNotificationService.NOTIFICATION_ID_ALARM));
    }

    /** Runs the works in turn on one thread, as JobIntentService does, for about 10 s at most. */
    private void handle(Intent... works) throws InterruptedException {
        // handle creates and destroys a new service on every call, so anything that stops the
        // second run from posting is kept outside the service object.
        ServiceController<DailyNotificationService> service = Robolectric.buildService(DailyNotificationService.class).create();
        // onHandleWork runs off the main thread, as in JobIntentService, so the test thread stays
        // free to idle the main looper for anything the work posts there.
        Thread worker = new Thread(() -> {
            for (Intent work : works) service.get().onHandleWork(work);
        });
        worker.start();
        // 500 rounds, each an idle plus a 20 ms join, bound the wait to about 10 s.
        for (int i = 0; i < 500 && worker.isAlive(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(20);
        }
        // A worker still alive here means the work did not finish.
        assertFalse("the work did not end within 10 s", worker.isAlive());
        service.destroy();
    }
}

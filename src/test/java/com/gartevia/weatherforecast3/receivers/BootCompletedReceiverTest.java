/*
 * Sends the boot broadcast as the system would and inspects what followed: job requests in
 * JobManager by tag, and services started through the shadow application. One test turns both
 * settings on and expects everything restored; the other turns both off and expects nothing.
 */
package com.gartevia.weatherforecast3.receivers;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evernote.android.job.JobManager;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.services.OnGoingNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J28: the boot broadcast restores the ongoing notification (service and job) and the three daily
 * jobs when their settings are on, and nothing of them when they are off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BootCompletedReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The job manager outlives a test in the same process: start from no jobs.
        JobManager.instance().cancelAll();
    }

    @Test
    public void bootRestoresWhatTheSettingsTurnOn() {
        AppSettings.getInstance().setOnGoingNotification(true);
        AppSettings.getInstance().setDailyNotification(true);
        boot();

        // Exactly one request per tag. The daily tags are numbered 1 to 3, and each is scheduled
        // once.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("job_ongoing_notification_tag").size());
        for (String tag : new String[]{"DailyNotificationJob_1", "DailyNotificationJob_2", "DailyNotificationJob_3"}) {
            assertEquals(tag, 1, JobManager.instance().getAllJobRequestsForTag(tag).size());
        }
        // The service is started as well as its job being scheduled.
        assertTrue(startedServices().contains(OnGoingNotificationService.class.getName()));
    }

    @Test
    public void bootLeavesOffWhatTheSettingsTurnOff() {
        AppSettings.getInstance().setOnGoingNotification(false);
        AppSettings.getInstance().setDailyNotification(false);
        boot();

        // Off means no job request with any tag, not only the four checked above.
        assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
        assertFalse(startedServices().contains(OnGoingNotificationService.class.getName()));
    }

    /** Sends the broadcast to the receivers the manifest declares for it. */
    private void boot() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Fails early when the manifest declares no receiver for the action, rather than letting a
        // later assertion fail for an unclear reason.
        assertFalse(shadowOf(app).getReceiversForIntent(boot).isEmpty());
        app.sendBroadcast(boot);
        // Runs onReceive, and anything it posted to the main thread, before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Drains the shadow's queue of started services. Each call removes one entry, so the loop
        // ends when the queue is empty.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(started.getComponent().getClassName());
        }
        return names;
    }
}

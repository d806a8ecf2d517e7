/*
 * Robolectric test of what BaseApplication.onCreate has done before the test body runs. It checks
 * that the instance is registered, settings are ready with km/h wind, the weather database is open
 * and job creators are registered. It also checks that a receiver listens for screen-off. The job
 * check goes through JobManager's creator holder, so it sees exactly which Job class each tag
 * produces.
 */
package com.gartevia.weatherforecast3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.gartevia.weatherforecast3.alerts.DailyNotificationJob;
import com.gartevia.weatherforecast3.alerts.OngoingNotificationJob;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.receivers.ScreenStateReceiver;
import com.obralix.weathersdk.WeatherSdk;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApplicationTest {

    @Test
    public void onCreateReadiesSettingsDatabaseJobsAndTheScreenReceiver() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        assertEquals("Kmh", AppSettings.getInstance().getWindSpeedUnit());
        assertFalse(WeatherSdk.getInstance().isDaoSessionNull());
        // A query that matches no city returns an empty list instead of throwing, which only works
        // once the database is open.
        assertTrue(WeatherSdk.getInstance().getRepository().searchFamousCities("zzz").isEmpty());

        // JobManager keeps its creators in a package-private holder.
        Method holderGetter = JobManager.class.getDeclaredMethod("getJobCreatorHolder");
        // setAccessible is needed on both reflective methods; without it, invoke throws
        // IllegalAccessException.
        holderGetter.setAccessible(true);
        Object holder = holderGetter.invoke(JobManager.instance());
        Method createJob = holder.getClass().getDeclaredMethod("createJob", String.class);
        createJob.setAccessible(true);
        // A numbered daily tag gives a DailyNotificationJob and the ongoing tag gives an
        // OngoingNotificationJob. Any other tag gives null.
        assertTrue(createJob.invoke(holder, "DailyNotificationJob_3") instanceof DailyNotificationJob);
        assertTrue(createJob.invoke(holder, "job_ongoing_notification_tag") instanceof OngoingNotificationJob);
        assertNull((Job) createJob.invoke(holder, "unknown"));

        boolean screenReceiver = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // OR-accumulates over every registered receiver, so one ScreenStateReceiver whose
            // filter includes screen-off is enough to pass.
            screenReceiver |= wrapper.getBroadcastReceiver() instanceof ScreenStateReceiver
                    && wrapper.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF);
        }
        assertTrue(screenReceiver);
    }
}

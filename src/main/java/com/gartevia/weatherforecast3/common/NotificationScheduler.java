/*
 * Starts and stops notification work: three daily jobs kept under fixed tags in the Evernote
 * JobManager, and an ongoing notification backed by both a scheduled job and a service.
 * scheduleDailyNotifications cancels the three tags before scheduling, so calling it again
 * replaces the jobs instead of adding duplicates.
 */
package com.gartevia.weatherforecast3.common;

import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.JobManager;
import com.gartevia.weatherforecast3.alerts.DailyNotificationJob;
import com.gartevia.weatherforecast3.alerts.OngoingNotificationJob;
import com.gartevia.weatherforecast3.services.OnGoingNotificationService;
import com.utility.NetworkUtils;

public class NotificationScheduler {

    public static void cancelDailyNotificationJobs() {
        JobManager jobManager = JobManager.instance();
        // These tags must match the ones passed to DailyNotificationJob.scheduleJob below.
        jobManager.cancelAllForTag("DailyNotificationJob_1");
        jobManager.cancelAllForTag("DailyNotificationJob_2");
        jobManager.cancelAllForTag("DailyNotificationJob_3");
    }

    public static void stopOngoingNotification(Context ctx) {
        if (ctx == null) return;
        OngoingNotificationJob.cancelJob();
        // The service is stopped only if the running check finds it; the job is cancelled either
        // way.
        if (NetworkUtils.isServiceRunning(ctx, OnGoingNotificationService.class)) {
            Intent stopService = new Intent(ctx, OnGoingNotificationService.class);
            ctx.stopService(stopService);
        }
    }

    public static void scheduleDailyNotifications() {
        // Cancel all scheduled before
        cancelDailyNotificationJobs();

        // Schedule for 6am, 12pm, 6pm
        DailyNotificationJob.scheduleJob("DailyNotificationJob_1", 6);
        DailyNotificationJob.scheduleJob("DailyNotificationJob_2", 12);
        DailyNotificationJob.scheduleJob("DailyNotificationJob_3", 18);
    }

    public static void startOngoingNotification(Context ctx) {
        if (ctx == null) return;
        // The job is scheduled unconditionally, while starting the service is left to
        // startIfEnabled.
        OngoingNotificationJob.scheduleJob();
        OnGoingNotificationService.startIfEnabled(ctx);
    }
}

/*
 * Keeps the ongoing notification service alive through a periodic job. scheduleJob registers the
 * job under one tag and cancelJob removes every job with that tag. Each run restarts the service
 * when the setting is on and the service is not already running.
 */
package com.gartevia.weatherforecast3.alerts;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.services.OnGoingNotificationService;
import com.utility.NetworkUtils;

import java.util.concurrent.TimeUnit;

public class OngoingNotificationJob extends Job {
    public static void cancelJob() {
        JobManager.instance().cancelAllForTag("job_ongoing_notification_tag");
    }

    public static void scheduleJob() {
        int runInterval = 15;
        int flex = 5;
        // Runs every 15 minutes with a 5-minute flex, and only when a network is connected;
        // setUpdateCurrent replaces an existing request with the same tag instead of adding a
        // second one.
        new JobRequest.Builder("job_ongoing_notification_tag")
                .setPeriodic(TimeUnit.MINUTES.toMillis(runInterval), TimeUnit.MINUTES.toMillis(flex))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true)
                .build().schedule();
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        if (AppSettings.getInstance().isOnGoingNotification()) {
            if (!NetworkUtils.isServiceRunning(getContext(), OnGoingNotificationService.class)) {
                OnGoingNotificationService.startIfEnabled(getContext());
            }
            return Result.SUCCESS;
        }
        return Result.FAILURE;
    }
}

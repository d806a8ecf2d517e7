/*
 * Maps a job tag to the job the Android-Job library should run. The three daily tags share one
 * DailyNotificationJob class, the ongoing tag gets OngoingNotificationJob, and any other tag
 * returns null.
 */
package com.gartevia.weatherforecast3.alerts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class AppJobCreator implements JobCreator {
    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case "DailyNotificationJob_1":
            case "DailyNotificationJob_2":
            case "DailyNotificationJob_3":
                return new DailyNotificationJob();
            case "job_ongoing_notification_tag":
                return new OngoingNotificationJob();
            default:
                return null;
        }
    }
}

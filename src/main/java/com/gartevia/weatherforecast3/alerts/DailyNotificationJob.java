/*
 * Schedules a once-a-day job and, when it runs, hands the notification work to
 * DailyNotificationService. The tag given to scheduleJob is read back in onRunDailyJob to decide
 * which hour is sent to the service.
 */
package com.gartevia.weatherforecast3.alerts;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.JobRequest;
import com.gartevia.weatherforecast3.services.DailyNotificationService;

import java.util.concurrent.TimeUnit;

public class DailyNotificationJob extends DailyJob {
    public static void scheduleJob(String tag, int hour) {
        // The hour becomes an offset from midnight in milliseconds: hour 6 gives 21,600,000, and
        // the window ends five minutes later at 21,900,000.
        long onTime = hour * TimeUnit.HOURS.toMillis(1);
        int jitter = 5;
        long onTimeWithJitter = onTime + TimeUnit.MINUTES.toMillis(jitter);
        JobRequest.Builder builder = new JobRequest.Builder(tag)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true);
        // Runs once a day between onTime and onTimeWithJitter after midnight
        DailyJob.schedule(builder, onTime, onTimeWithJitter);
    }

    @NonNull
    @Override
    protected DailyJobResult onRunDailyJob(@NonNull Params params) {
        Intent service = new Intent(getContext(), DailyNotificationService.class);
        int hour = 6;
        // Maps the tag back to its hour; a tag other than the three listed keeps the default of 6.
        switch (params.getTag()) {
            case "DailyNotificationJob_1":
                hour = 6;
                break;
            case "DailyNotificationJob_2":
                hour = 12;
                break;
            case "DailyNotificationJob_3":
                hour = 18;
                break;
        }
        service.putExtra("HOUR_OF_DAY", hour);
        DailyNotificationService.enqueueWork(getContext(), service);
        return DailyJobResult.SUCCESS;
    }
}

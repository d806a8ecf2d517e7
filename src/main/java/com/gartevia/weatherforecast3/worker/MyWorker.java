/*
 * Schedules a one-time background job that carries a string and, when it runs, writes that string
 * to the log. scheduleJob stores the text in the work input under a fixed key and enqueues the job
 * to run only once a network connection is available. WorkManager later creates the worker, whose
 * constructor keeps that input for doWork to read.
 */
package com.gartevia.weatherforecast3.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.utility.Logger;

public class MyWorker extends Worker {
    private static final String KEY_INPUT_DATA = "input_data";
    private final Data mData;

    public MyWorker(@NonNull Context context,
                    @NonNull WorkerParameters params) {
        super(context, params);
        mData = params.getInputData();

    }

    public static void scheduleJob(Context context, String inputData) {
        // Null or empty text schedules nothing.
        if (TextUtils.isEmpty(inputData)) return;
        Data data = new Data.Builder()
                .putString(KEY_INPUT_DATA, inputData)
                .build();
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(MyWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .build();
        WorkManager.getInstance(context.getApplicationContext())
                .beginWith(myWorkRequest)
                .enqueue();
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.log("MyWorker - doWork");
        // Input without the key logs only the first line; either way the job reports success, so
        // it is never retried.
        if (mData != null && mData.getString(KEY_INPUT_DATA) != null) {
            Logger.log("input_data:\n" + mData.getString(KEY_INPUT_DATA));
        }
        return Result.success();
    }
}

/*
 * Sends every log call to Android's Log under the single tag below. The many public names are
 * aliases that differ only in priority: five debug, three info, one warning and five error.
 */
package com.utility;

import android.util.Log;

/**
 * Writes the app's log lines under one tag. Every method takes any value: a Throwable is written
 * with its stack trace, anything else as its string form.
 */
public class Logger {
    /**
     * One tag for every line, so filtering logcat by it shows all of them regardless of level.
     */
    private static final String TAG = "Logger";

    public static void d(Object message) {
        print(Log.DEBUG, message);
    }

    public static void debug(Object message) {
        print(Log.DEBUG, message);
    }

    public static void logDebug(Object message) {
        print(Log.DEBUG, message);
    }

    public static void log(Object message) {
        print(Log.DEBUG, message);
    }

    public static void logMessage(Object message) {
        print(Log.DEBUG, message);
    }

    public static void i(Object message) {
        print(Log.INFO, message);
    }

    public static void info(Object message) {
        print(Log.INFO, message);
    }

    public static void logInfo(Object message) {
        print(Log.INFO, message);
    }

    public static void logWarning(Object message) {
        print(Log.WARN, message);
    }

    public static void e(Object message) {
        print(Log.ERROR, message);
    }

    public static void error(Object message) {
        print(Log.ERROR, message);
    }

    public static void exception(Object message) {
        print(Log.ERROR, message);
    }

    public static void logError(Object message) {
        print(Log.ERROR, message);
    }

    public static void logException(Object message) {
        print(Log.ERROR, message);
    }

    private static void print(int priority, Object message) {
        // String.valueOf turns a null message into the text null instead of throwing.
        String text = message instanceof Throwable
                ? Log.getStackTraceString((Throwable) message)
                : String.valueOf(message);
        // No level check is made here before writing; the priority is passed straight to println.
        Log.println(priority, TAG, text);
    }
}

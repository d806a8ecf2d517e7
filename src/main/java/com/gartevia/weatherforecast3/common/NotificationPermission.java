/*
 * Asks NotificationManagerCompat whether the user allows the app's notifications, so the same call
 * works across API levels.
 */
package com.gartevia.weatherforecast3.common;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationPermission {

    /**
     * False when the user has blocked the app's notifications.
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}

/*
 * Receives Firebase Cloud Messaging messages and turns their notification payloads into a local
 * notification that opens MainActivity, while messages whose data holds the "af-uinstall-tracking"
 * key are dropped. Data payloads are only logged. Each new registration token is saved through
 * TokenHelper and handed to AppsFlyer as the uninstall-tracking token.
 */
package com.gartevia.weatherforecast3.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obralix.cn.weather.forecast.R;
import com.gartevia.weatherforecast3.data.TokenHelper;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(String title, String messageBody) {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity to the front instead of stacking a new one
            // over it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            // A null or empty title falls back to the app name.
            title = TextUtils.isEmpty(title) ? getString(R.string.app_name) : title;
            String channelId = getString(R.string.fcm_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.ic_cloudy)
                            .setContentTitle(title)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Weather FCM Message",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // The fixed id 1 means each new message replaces the previous notification instead of
            // adding one.
            notificationManager.notify(1, notificationBuilder.build());
        } catch (Exception e) {
            // Any failure is only printed, and the message then shows nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FirebaseMessaging", "From: " + remoteMessage.getFrom());
        // Uninstall-tracking messages return before any payload is logged or shown.
        if (remoteMessage.getData().containsKey("af-uinstall-tracking")) {
            return;
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessaging", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessaging", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            if (remoteMessage.getData().containsKey("af-uinstall-tracking")) {
                return;
            }
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d("FirebaseMessaging", "Refreshed token");
        // The token is stored first, then passed to AppsFlyer with the application context.
        TokenHelper.saveToken(this, token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }
}

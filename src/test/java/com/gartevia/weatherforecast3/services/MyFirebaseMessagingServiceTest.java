/*
 * Feeds MyFirebaseMessagingService hand-built RemoteMessage objects and checks what it posts
 * through the shadow NotificationManager and what it stores through PreferenceHelper. A push with
 * a notification payload must post notification 1 with the payload's title and text and a content
 * intent for MainActivity. The same push with the extra tracking key must post nothing under id 1,
 * and a new token must end up under KEY_FCM_TOKEN.
 */
package com.gartevia.weatherforecast3.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.utility.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * J29: a push with a notification payload posts a notification that opens the home screen; an
 * uninstall-tracking push posts none; a new token is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyFirebaseMessagingServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * JUnit builds a new instance for each test, so each test gets its own freshly set-up service.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    @Test
    public void pushPostsItsNotification() {
        service.onMessageReceived(push(false));

        Notification posted = shadowOf(manager).getNotification(1);
        assertEquals("Storm warning", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Heavy rain tonight", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void uninstallTrackingPushIsNotShown() {
        service.onMessageReceived(push(true));

        // Only id 1 is checked, the id under which the first test finds the shown push.
        assertNull(shadowOf(manager).getNotification(1));
    }

    @Test
    public void newTokenIsKept() {
        service.onNewToken("token-1");

        // With the empty default, a token that was never saved fails the comparison instead of
        // throwing.
        assertEquals("token-1", PreferenceHelper.getString(context, "KEY_FCM_TOKEN", ""));
    }

    /** A message as FCM delivers it: a notification payload plus data. */
    private static RemoteMessage push(boolean uninstallTracking) {
        // The gcm.n keys carry the notification payload as RemoteMessage reads it from the bundle,
        // city is plain data, and the tracking key is added only when asked for.
        Bundle bundle = new Bundle();
        bundle.putString("from", "sender");
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Storm warning");
        bundle.putString("gcm.n.body", "Heavy rain tonight");
        bundle.putString("city", "Paris");
        if (uninstallTracking) {
            bundle.putString("af-uinstall-tracking", "true");
        }
        return new RemoteMessage(bundle);
    }
}

/*
 * Covers the launcher screen. Without consent, a policy fragment and a dialog cover the setup, the
 * fragment's view is bound again after detach and attach, and back finishes the screen. Agreeing,
 * waiting for the country code from a local server, toggling the temperature unit and tapping done
 * must store membership and Fahrenheit and start the home without splash. A chunked answer cut
 * short must make UrlFetcher return null. A member launch must forward its widget extras to the
 * home at once.
 */
package com.gartevia.weatherforecast3.ui.settings;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FragmentUtils;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.network.UrlFetcher;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.gartevia.weatherforecast3.ui.privacy.PrivacyPolicyFragment;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.helper.WeatherPrefs;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher's consent and first-run choices, and the later start that goes straight home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SettingsActivityTest {

    @Test
    public void withoutConsentTheConsentCoversTheSetup() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(FragmentUtils.findFragment(activity.getSupportFragmentManager(), PrivacyPolicyFragment.class));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While consent is pending, the start button is disabled and nothing is stored as agreed.
        assertFalse(activity.findViewById(R.id.btn_start_using_app).isEnabled());
        assertFalse(WeatherPrefs.isPrivacyPolicyAgreed(activity));
        // The consent's view destroyed and made again (detached, then attached) is bound again.
        Fragment consent = FragmentUtils.findFragment(activity.getSupportFragmentManager(), PrivacyPolicyFragment.class);
        // commitNow runs each transaction at once, so the detach destroys the fragment's view and
        // the attach builds it again before the text is checked.
        activity.getSupportFragmentManager().beginTransaction().detach(consent).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(consent).commitNow();
        assertTrue(((TextView) consent.getView().findViewById(R.id.tv_privacy_policy)).getText().length() > 0);
        // Back while consent is pending finishes the activity instead of reaching the setup.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeingThenDoneStoresTheChoicesAndOpensHome() throws Exception {
        HttpServer backend = stubs.backend.BackendStandIn.start(0);
        // The property is set before the activity starts, and the finally block stops the server
        // and clears the property even when a check fails.
        System.setProperty("outside.host", "http://127.0.0.1:" + backend.getAddress().getPort());
        try {
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            // After the positive button and an idle, consent must be stored and the policy
            // fragment removed.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(WeatherPrefs.isPrivacyPolicyAgreed(activity));
            assertNull(FragmentUtils.findFragment(activity.getSupportFragmentManager(), PrivacyPolicyFragment.class));

            // The country code comes from the backend stand-in (home city Paris).
            for (int i = 0; i < 100 && AppSettings.getInstance().getCountryCodeByIp() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("FR", AppSettings.getInstance().getCountryCodeByIp());

            // One click on the temperature switch must leave Fahrenheit on once done is tapped.
            activity.findViewById(R.id.tgTemperature_setting).performClick();
            activity.findViewById(R.id.tv_done).performClick();
            // ButterKnife takes the next click only once the main looper has run.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(AppSettings.getInstance().isMember());
            assertTrue(AppSettings.getInstance().isFahrenheitTemperature());
            Intent home = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            // The default true makes a missing SHOW_SPLASH extra fail, so the extra must be
            // present and false.
            assertFalse(home.getBooleanExtra("SHOW_SPLASH", true));
            assertTrue(activity.isFinishing());
        } finally {
            backend.stop(0);
            System.clearProperty("outside.host");
        }
    }

    @Test
    public void aCountryCodeCutOffMidAnswerIsNoAnswer() throws Exception {
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            // Reads part of the request, then writes headers and one chunk of size 1 holding "F",
            // and closes without the final zero-size chunk, so the body ends mid-stream.
            try (Socket socket = server.accept()) {
                socket.getInputStream().read(new byte[1024]);
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1\r\nF\r\n".getBytes());
            } catch (IOException ignored) {
            }
        }).start();
        // The truncated body must give null from download, not the single character received.
        assertNull(new UrlFetcher().download("http://127.0.0.1:" + server.getLocalPort() + "/pep/gcc"));
        server.close();
    }

    @Test
    public void aSetUpAppGoesStraightHomeWithTheWidgetExtras() {
        // A stored member flag sends the launch straight home; no idling is needed because the
        // activity finishes during setup.
        AppSettings.getInstance().setMember(true);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("ADDRESS_ID", 7L)
                .putExtra("OPEN_WIDGET_SETTINGS", "Normal[4x1]");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();

        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Both extras must be copied from the launch intent to the home intent: 7 for ADDRESS_ID
        // and "Normal[4x1]" for OPEN_WIDGET_SETTINGS.
        assertEquals(7L, home.getLongExtra("ADDRESS_ID", 0));
        assertEquals("Normal[4x1]", home.getStringExtra("OPEN_WIDGET_SETTINGS"));
    }
}

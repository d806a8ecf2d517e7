/*
 * Shows or hides the lock screen according to audio focus. On each screen on or off broadcast it
 * either stops the lock screen, when the setting is off, or requests voice call audio focus. A
 * later focus gain, loss or duckable loss starts LockScreenService in the foreground, while a
 * transient loss checks the audio mode 100 ms later and stops the lock screen during ringing or a
 * call.
 */
package com.gartevia.weatherforecast3.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.services.LockScreenService;
import com.utility.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LockScreenReceiver extends BroadcastReceiver {
    /**
     * Set in onReceive; requestAudioFocus and the deferred mode check read it, so both rely on a
     * screen broadcast having arrived first.
     */
    private AudioManager audioManager;

    // Ringing or in a call: no lock screen
    private void handleAudioMode(Context context) {
        Logger.info("onAudioFocusChange defer mode = " + audioManager.getMode());
        int mode = audioManager.getMode();
        if (mode == AudioManager.MODE_RINGTONE || mode == AudioManager.MODE_IN_CALL)
            WeatherUtils.stopLockScreen(context);
    }

    /**
     * Focus change values not listed here, such as transient gain, are ignored.
     */
    private void handleAudioFocusChange(Context context, int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            startLockScreenService(context);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // The mode is read 100 ms after the change rather than at once, with a new executor
            // made for each transient loss.
            ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.schedule(() -> handleAudioMode(context), 100, TimeUnit.MILLISECONDS);
            // The scheduled check still runs; the thread ends after it.
            scheduler.shutdown();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            Logger.info("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");

            startLockScreenService(context);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            startLockScreenService(context);
        }
    }

    private void startLockScreenService(Context context) {
        // A failed foreground start is logged rather than thrown, so the focus callback returns
        // normally.
        try {
            ContextCompat.startForegroundService(context, new Intent(context, LockScreenService.class));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void requestAudioFocus(Context context) {
        AudioManager.OnAudioFocusChangeListener afChangeListener = focusChange -> handleAudioFocusChange(context, focusChange);

        audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON) ||
                    TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                // The setting is read on every broadcast, so turning it off takes effect at the
                // next screen change.
                if (!new AppSettings(context).isLockScreenEnable()) {
                    WeatherUtils.stopLockScreen(context);
                    return;
                }
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                requestAudioFocus(context);
            }
        }
    }
}

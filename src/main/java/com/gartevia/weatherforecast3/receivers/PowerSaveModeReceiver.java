/*
 * Reacts only to the power-save-mode broadcast, redrawing every widget through WeatherUtils. Any
 * other action, or a null intent, does nothing.
 */
package com.gartevia.weatherforecast3.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.gartevia.weatherforecast3.common.WeatherUtils;

/**
 * Registered at run time by WidgetUtils.registerPowerSaveReceiver. When power save mode turns on
 * or off, every widget is redrawn, so its warning icon follows the mode.
 */
public class PowerSaveModeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checking the action keeps a broadcast with any other action from forcing a full widget
        // redraw.
        if (intent != null && PowerManager.ACTION_POWER_SAVE_MODE_CHANGED.equals(intent.getAction())) {
            WeatherUtils.updateAllWidgets(context);
        }
    }
}

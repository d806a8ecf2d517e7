/*
 * ButterKnife binder for the settings screen. The constructor looks up seven views into the
 * activity fields and attaches debounced click listeners to the wind format row and the Done
 * button. It keeps those two views so unbind can detach the listeners and clear every field.
 */
package com.gartevia.weatherforecast3.ui.settings;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.auto.link.textview.AutoLinkTextView;
import com.obralix.cn.weather.forecast.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    private View windFormatView;
    private View doneView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // Each lookup is required and typed, so a missing view or the wrong view class fails at
        // bind time.
        target.tgTemperature = Utils.findRequiredViewAsType(source, R.id.tgTemperature_setting, "field 'tgTemperature'", ToggleButton.class);
        target.tgTimeFormat = Utils.findRequiredViewAsType(source, R.id.tg_format_time_setting, "field 'tgTimeFormat'", ToggleButton.class);
        target.tgLockScreen = Utils.findRequiredViewAsType(source, R.id.tgLock_settings, "field 'tgLockScreen'", ToggleButton.class);
        target.tgNotification = Utils.findRequiredViewAsType(source, R.id.tgNotifi_settings, "field 'tgNotification'", ToggleButton.class);
        target.tgOnGoingNotification = Utils.findRequiredViewAsType(source, R.id.tg_notifi_on_going_settings, "field 'tgOnGoingNotification'", ToggleButton.class);
        target.tvWindSpeedFormat = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed_format, "field 'tvWindSpeedFormat'", TextView.class);
        target.tvShareLocationDataDescription = Utils.findRequiredViewAsType(source, R.id.tv_share_location_data_description, "field 'tvShareLocationDataDescription'", AutoLinkTextView.class);
        View view;
        // The row view is stored, because unbind must remove its listener.
        view = Utils.findRequiredView(source, R.id.rl_wind_speed_format, "method 'onClickWindFormat'");
        windFormatView = view;
        // Debouncing drops rapid repeated taps, so one gesture gives one onClickWindFormat call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWindFormat();
            }
        });
        // Debounced like the wind row, so a double tap does not run onClickDone twice and start
        // MainActivity twice.
        view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClickDone'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDone();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // A second unbind throws, because the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tgTemperature = null;
        target.tgTimeFormat = null;
        target.tgLockScreen = null;
        target.tgNotification = null;
        target.tgOnGoingNotification = null;
        target.tvWindSpeedFormat = null;
        target.tvShareLocationDataDescription = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // into the activity.
        windFormatView.setOnClickListener(null);
        windFormatView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}

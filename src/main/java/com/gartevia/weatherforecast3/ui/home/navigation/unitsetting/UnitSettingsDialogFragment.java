/*
 * Shows the unit settings dialog: toggles for Fahrenheit and 12-hour time, plus rows for the date,
 * wind speed, pressure and precipitation formats. The fragment forwards input to
 * UnitSettingsPresenterImpl, its registered presenter, and displays what the presenter pushes back
 * through the UnitSettingsView setters. Views are bound in onCreateView and toggle listeners are
 * attached in onViewCreated. The done button asks the presenter to save, then closes the dialog.
 */
package com.gartevia.weatherforecast3.ui.home.navigation.unitsetting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.MVPDialogFragment;
import com.obralix.cn.weather.forecast.R;

public class UnitSettingsDialogFragment extends MVPDialogFragment<UnitSettingsPresenter> implements UnitSettingsView {

    @BindView(R.id.tg_temperature)
    ToggleButton tgTemperature;

    @BindView(R.id.tg_time_format)
    ToggleButton tgTimeFormat;

    @BindView(R.id.tv_date_format)
    TextView tvDateFormat;

    @BindView(R.id.tv_pressure_format)
    TextView tvPressureFormat;

    @BindView(R.id.tv_precipitation_format)
    TextView tvPrecipitationFormat;

    /**
     * Bound to the tv_distance_format id, this text shows the chosen wind speed unit.
     */
    @BindView(R.id.tv_distance_format)
    TextView tvWindSpeedFormat;

    @BindView(R.id.tv_precipitation)
    TextView tvPrecipitation;

    public static UnitSettingsDialogFragment newInstance() {
        return new UnitSettingsDialogFragment();
    }

    @Override
    protected Class<? extends BasePresenter> onRegisterPresenter() {
        return UnitSettingsPresenterImpl.class;
    }

    @OnClick(R.id.rl_date_format)
    void onClickDateFormat() {
        // Row clicks are dropped while no presenter is attached.
        if (getPresenter() != null) {
            getPresenter().onDateFormatClicked();
        }
    }

    @OnClick(R.id.rl_distance_format)
    void onClickWindSpeed() {
        if (getPresenter() != null) {
            getPresenter().onWindSpeedClicked();
        }
    }

    @OnClick(R.id.rl_pressure_format)
    void onClickPressure() {
        if (getPresenter() != null) {
            getPresenter().onPressureClicked();
        }
    }

    @OnClick(R.id.rl_precipitation_format)
    void onClickPrecipitation() {
        if (getPresenter() != null) {
            getPresenter().onPrecipitationClicked();
        }
    }

    @OnClick(R.id.btn_done)
    void onClickDone() {
        // The dialog is dismissed only after onDoneClicked has stored the choices, and only when a
        // presenter exists. Otherwise the dialog stays open.
        if (getPresenter() != null) {
            getPresenter().onDoneClicked();
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, for the alert dialog theme to
        // apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Title removal and the transparent window background are applied before the returned view
        // becomes the dialog content, since window features must be requested before content is
        // added.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_unit_settings, container, false);
        // Binding must happen before onViewCreated, where initViews uses the bound toggles.
        ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void onViewCreate(View view) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unit_settings;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Toggle changes go straight to the presenter as pending values; nothing is saved until
        // done is pressed.
        tgTemperature.setOnCheckedChangeListener((buttonView, isChecked) -> getPresenter().onTemperatureChecked(isChecked));
        tgTimeFormat.setOnCheckedChangeListener((buttonView, isChecked) -> getPresenter().onTimeFormatChecked(isChecked));
        // Reuses the precipitation details label with every colon removed, so a text ending in ':'
        // can serve as a heading.
        tvPrecipitation.setText(getString(R.string.details_weather_precipitation).replaceAll(":", ""));
    }

    @Override
    public void setTemperature(boolean checked) {
        // If the state actually changes and the listener from initViews is already set, this also
        // reports the value back to the presenter.
        tgTemperature.setChecked(checked);
    }

    @Override
    public void setTimeFormat(boolean checked) {
        tgTimeFormat.setChecked(checked);
    }

    @Override
    public void setDateFormat(String dateFormat) {
        tvDateFormat.setText(dateFormat);
    }

    @Override
    public void setWindSpeed(String windSpeed) {
        tvWindSpeedFormat.setText(windSpeed);
    }

    @Override
    public void setPressure(String pressure) {
        tvPressureFormat.setText(pressure);
    }

    @Override
    public void setPrecipitation(String precipitation) {
        tvPrecipitationFormat.setText(precipitation);
    }
}

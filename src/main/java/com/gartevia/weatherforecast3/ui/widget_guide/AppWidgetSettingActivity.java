/*
 * Settings screen for widgets: each switch starts from the stored value in WidgetSettings and
 * writes its new state back when toggled. Only the show-setting switch also refreshes all widgets
 * at once through WeatherUtils. The opacity row swaps ChangeOpacityFragment into
 * fragment_container and changes the toolbar title, and the back and up paths restore the widget
 * settings title while a back-stack entry remains. Label colours follow the dark background
 * preference, and a bottom banner is requested on each resume.
 */
package com.gartevia.weatherforecast3.ui.widget_guide;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.gartevia.weatherforecast3.common.FragmentHelper;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.common.ResourceUtils;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.BaseActivity;
import com.gartevia.weatherforecast3.ui.widgets.WidgetSettings;
import com.obralix.cn.weather.forecast.R;

import java.util.Objects;

public class AppWidgetSettingActivity extends BaseActivity {

        @BindView(R.id.toolbar)                  Toolbar          toolbar;
        @BindView(R.id.switch_show_setting_on_widget) SwitchCompat switchShowSettingOnWidget;
        @BindView(R.id.switch_open_calendar)     SwitchCompat     switchOpenCalendar;
        @BindView(R.id.switch_open_alarm)        SwitchCompat     switchOpenAlarm;
        @BindView(R.id.fr_ads_container)         FrameLayout      frAdsContainer;
        @BindView(R.id.iv_arrow_widget_opacity)  AppCompatImageView ivArrowWidgetOpacity;
        @BindView(R.id.tv_change_opacity)        TextView         tvChangeOpacity;
        @BindView(R.id.tv_show_setting_option)   TextView         tvShowSettingOption;
        @BindView(R.id.tv_open_calendar)         TextView         tvOpenCalendar;
        @BindView(R.id.tv_open_alarm)            TextView         tvOpenAlarm;
        @BindView(R.id.switch_show_current_location) SwitchCompat switchShowCurrentLocation;
        @BindView(R.id.switch_show_date_time)    SwitchCompat     switchShowDateTime;
        @BindView(R.id.tv_show_current_location) TextView         tvShowCurrentLocation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_widget_settings;
    }

    @Override
    public void onViewCreate() {

    }

    @Override
    public void setActionForView() {
        setSupportActionBar(toolbar);
        // setSupportActionBar on the line above installs the toolbar, which keeps this null check
        // from throwing.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        setStatusForViews();
        initLayout();
    }

    private void initLayout() {
        int textColor;
        // A dark background gives white labels and a white arrow, otherwise they are black, so the
        // text stays readable on either.
        if (AppSettings.getInstance().isDarkBackgroundEnable()) {
            textColor = ResourceUtils.getColorCompat(this, R.color.white);
            ivArrowWidgetOpacity.setImageResource(R.drawable.ic_arrow_right_white_24dp);
        } else {
            textColor = ResourceUtils.getColorCompat(this, R.color.black);
            ivArrowWidgetOpacity.setImageResource(R.drawable.ic_arrow_right_black_24dp);
        }
        tvChangeOpacity.setTextColor(textColor);
        tvShowSettingOption.setTextColor(textColor);
        tvOpenCalendar.setTextColor(textColor);
        tvOpenAlarm.setTextColor(textColor);
        tvShowCurrentLocation.setTextColor(textColor);
    }

    public void setStatusForViews() {
        // setChecked fires a switch's change listener only when the state actually changes. If the
        // binding listeners are already attached, such a change writes the same stored value back
        // and, for this switch, also refreshes all widgets.
        switchShowSettingOnWidget.setChecked(WidgetSettings.isShowSettingOnWidget(this));
        switchOpenCalendar.setChecked(WidgetSettings.isOpenCalendarOnDateClick(this));
        switchOpenAlarm.setChecked(WidgetSettings.isOpenAlarmOnTimeClick(this));
        switchShowCurrentLocation.setChecked(WidgetSettings.isShowLocationName(this));
        switchShowDateTime.setChecked(WidgetSettings.isShowDateTime(this));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's base context is the one returned by LocaleHelper.wrapContext, so
        // resources and strings resolve through that wrapped context.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onBackPressed() {
        // The count is read before super pops the entry. A non-zero count means a pushed screen
        // such as the opacity fragment is being left, so the title reverts.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.lbl_widget_settings);
        super.onBackPressed();
    }

    @OnCheckedChanged(R.id.switch_show_setting_on_widget)
    void onCheckedChangeShowSetting(CompoundButton view, boolean isChecked) {
        // Widgets are redrawn right away for this option; the other switch handlers only store
        // their value.
        WidgetSettings.setShowSettingOnWidget(this, isChecked);
        WeatherUtils.updateAllWidgets(this);
    }

    @OnCheckedChanged(R.id.switch_open_calendar)
    void onCheckedChangeOpenCalendar(CompoundButton view, boolean isChecked) {
        WidgetSettings.setOpenCalendarOnDateClick(this, isChecked);
    }

    @OnCheckedChanged(R.id.switch_open_alarm)
    void onCheckedChangeOpenAlarm(CompoundButton view, boolean isChecked) {
        WidgetSettings.setOpenAlarmOnTimeClick(this, isChecked);
    }

    @OnCheckedChanged(R.id.switch_show_current_location)
    void onCheckedChangeShowCurrentLocationName(CompoundButton buttonView, boolean isChecked) {
        WidgetSettings.setShowLocationName(this, isChecked);
    }

    @OnCheckedChanged(R.id.switch_show_date_time)
    void onCheckedChangeShowDateTime(CompoundButton buttonView, boolean isChecked) {
        WidgetSettings.setShowDateTime(this, isChecked);
    }

    @OnClick(R.id.rl_change_opacity)
    void onChangeOpacity() {
        // The title is set before the fragment is shown; onBackPressed restores the settings title
        // when the user leaves it.
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.lbl_change_opacity);
        FragmentHelper.replaceFragment(ChangeOpacityFragment.newInstance(), true, getSupportFragmentManager(), R.id.fragment_container);
    }

    @Override

    protected void onResume() {
        super.onResume();
        // showBannerBottom gets the ad container on every resume, including returns from other
        // screens.
        showBannerBottom(frAdsContainer);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through onBackPressed, so it pops the fragment and restores the title
        // just as the back key does, before the default up handling runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}

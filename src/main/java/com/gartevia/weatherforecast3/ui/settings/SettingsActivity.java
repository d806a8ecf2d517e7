/*
 * Settings screen that also acts as the first-run setup. On view creation, members are sent
 * straight on to MainActivity with some intent extras, and others get the intro. Settings are
 * loaded through the presenter, and the privacy policy overlay appears if it has not been agreed
 * to. Toggle changes and taps go to the presenter, which pushes state back through the
 * SettingsView setters. Turning on the lock screen toggle also requests a permission, and the
 * toggle is turned back off if that permission is still missing. Done logs an event and opens
 * MainActivity without the splash.
 */
package com.gartevia.weatherforecast3.ui.settings;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.auto.link.textview.AutoLinkTextView;
import com.auto.link.textview.AutoLinkMode;
import com.blankj.utilcode.util.FragmentUtils;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.common.LockScreenPermission;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.AbstractActivityPresenter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.MVPActivity;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.gartevia.weatherforecast3.ui.privacy.PrivacyPolicyFragment;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.helper.WeatherPrefs;

public class SettingsActivity extends MVPActivity<SettingsPresenter> implements SettingsView, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tgTemperature_setting)
    ToggleButton tgTemperature;
    @BindView(R.id.tg_format_time_setting)
    ToggleButton tgTimeFormat;
    @BindView(R.id.tgLock_settings)
    ToggleButton tgLockScreen;
    @BindView(R.id.tgNotifi_settings)
    ToggleButton tgNotification;
    @BindView(R.id.tg_notifi_on_going_settings)
    ToggleButton tgOnGoingNotification;
    @BindView(R.id.tv_wind_speed_format)
    TextView tvWindSpeedFormat;
    /**
     * Kept hidden until the presenter asks for it through showShareLocationDataDescription.
     */
    @BindView(R.id.tv_share_location_data_description)
    AutoLinkTextView tvShareLocationDataDescription;

    @Override
    protected Class<? extends AbstractActivityPresenter> onRegisterPresenter() {
        return SettingsPresenterImpl.class;
    }

    public void showPrivacyPolicy() {
        // The fragment is placed over the whole window content with fade animations.
        // closePrivacyPolicy later removes it with a pop.
        FragmentUtils.add(getSupportFragmentManager(), PrivacyPolicyFragment.newInstance(), android.R.id.content, true, R.anim.fade_in, R.anim.fade_out);
    }

    private void setupAutoLink() {
        // Any failure while building the link text is only printed, and the description is left
        // without links.
        try {
            String partners = getString(R.string.lbl_partners);
            String privacyPolicy = getString(R.string.lbl_privacy_policy);
            String description1 = getString(R.string.lbl_share_location_data_description_1);
            String description2 = getString(R.string.lbl_share_location_data_description_2);
            String description3 = getString(R.string.lbl_share_location_data_description_3);

            tvShareLocationDataDescription.addAutoLinkMode(AutoLinkMode.MODE_CUSTOM);
            tvShareLocationDataDescription.setBoldAutoLinkModes(AutoLinkMode.MODE_CUSTOM);
            tvShareLocationDataDescription.enableUnderLine();
            tvShareLocationDataDescription.setCustomModeColor(ContextCompat.getColor(this, R.color.white));
            // Each label is registered as a custom pattern, so it is matched in the text and drawn
            // bold, underlined and white. The label text is read as a regular expression.
            tvShareLocationDataDescription.setCustomRegex(partners);
            tvShareLocationDataDescription.setCustomRegex(privacyPolicy);
            // For example, with parts A and B, labels P and Q, and an empty third part, the text
            // is "A P B Q. ", and trim removes the trailing space.
            tvShareLocationDataDescription.setText((description1 + " " + partners + " " + description2 + " " + privacyPolicy + ". " + description3).trim());

            tvShareLocationDataDescription.setAutoLinkOnClickListener((autoLinkMode, matchedText) -> {
                // A match other than the partners label can only be the privacy policy label, so
                // it opens the second page.
                if (matchedText.equals(partners)) {
                    WeatherUtils.openUrl(this, "https://www.cuebiq.com/privacypolicy");
                } else {
                    WeatherUtils.openUrl(this, "https://privacy-policy.example/");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onViewCreate() {
        // Configuration is set up from the application context before the first-run check or the
        // presenter uses it.
        AppConfig.getInstance().init(getApplicationContext());
        // For members, this starts MainActivity and calls finish.
        checkFirstTimeUseApp();

        if (getPresenter() != null)
            getPresenter().loadSettings();

        tvShareLocationDataDescription.setVisibility(View.GONE);
        setupAutoLink();

        // The policy overlay appears on every creation until WeatherPrefs records agreement.
        if (!WeatherPrefs.isPrivacyPolicyAgreed(this)) {
            showPrivacyPolicy();
        }
    }

    @Override
    public void setActionForView() {
        // Only the toggles are wired here, while the wind row and Done are bound through @OnClick.
        tgTemperature.setOnCheckedChangeListener(this);
        tgLockScreen.setOnCheckedChangeListener(this);
        tgNotification.setOnCheckedChangeListener(this);
        tgOnGoingNotification.setOnCheckedChangeListener(this);
        tgTimeFormat.setOnCheckedChangeListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void setCheckedTimeFormat(boolean isChecked) {
        // setChecked also fires onCheckedChanged when the state changes and the listener is
        // already attached.
        tgTimeFormat.setChecked(isChecked);
    }

    @Override
    public void setCheckedToggleTemperature(boolean isChecked) {
        tgTemperature.setChecked(isChecked);
    }


    @OnClick(R.id.rl_wind_speed_format)
    void onClickWindFormat() {
        if (getPresenter() != null)
            getPresenter().onWindFormatClicked();
    }

    @OnClick(R.id.tv_done)
    void onClickDone() {
        if (getPresenter() != null)
            getPresenter().onDoneClicked();

        // The event is logged after the presenter has handled Done. finish removes settings from
        // the back stack, so back from MainActivity does not return here.
        BaseApplication.getInstance().logEvent("InApplication", "setup_done", "setup_done");
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("SHOW_SPLASH", false);
        startActivity(intent);
        finish();
    }

    @Override
    public void setWindSpeed(String windSpeed) {
        tvWindSpeedFormat.setText(windSpeed);
    }

    @Override
    public void setEnableToggleNotify(boolean isEnabled) {
        // Both notification toggles are enabled or disabled together.
        tgNotification.setEnabled(isEnabled);
        tgOnGoingNotification.setEnabled(isEnabled);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The presenter sees every toggle change first, including the lock screen toggle.
        if (getPresenter() != null)
            getPresenter().onCheckedChanged(buttonView, isChecked);

        // The permission is requested only when the lock screen toggle turns on and the permission
        // is missing, and the outcome is checked in onActivityResult.
        if (buttonView.getId() == R.id.tgLock_settings && isChecked && !LockScreenPermission.getInstance().isGranted(this)) {
            LockScreenPermission.getInstance().request(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Turn the lock screen toggle back off when the permission was not granted
        if (requestCode == 1112 && !LockScreenPermission.getInstance().isGranted(this)) {
            // Unchecking fires onCheckedChanged with false, so the presenter also learns that the
            // lock screen toggle is off.
            tgLockScreen.setChecked(false);
        }
        // Still called, so fragments and the base class get every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkFirstTimeUseApp() {
        // Members skip setup entirely. Everyone else stays on this screen and sees the intro.
        if (AppSettings.getInstance().isMember()) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes any activities above an existing MainActivity in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Only these three extras are forwarded, each only when present. ADDRESS_ID is read as
            // a long that defaults to 0.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("ADDRESS_ID")) {
                    intent.putExtra("ADDRESS_ID", getIntent().getLongExtra("ADDRESS_ID", 0L));
                }
                if (getIntent().getExtras().containsKey("OPEN_WIDGET_SETTINGS")) {
                    intent.putExtra("OPEN_WIDGET_SETTINGS", getIntent().getExtras().getString("OPEN_WIDGET_SETTINGS"));
                }

                if (getIntent().getExtras().containsKey("ACTION_UNLOCK_WIDGET")) {
                    intent.putExtra("ACTION_UNLOCK_WIDGET", getIntent().getExtras().getString("ACTION_UNLOCK_WIDGET"));
                }
            }
            // The flag and overridePendingTransition(0, 0) together make the switch happen without
            // animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else {
            if (getPresenter() != null) {
                getPresenter().showIntro(this);
            }
        }
    }

    public void closePrivacyPolicy() {
        // The pop and the two SDK initializers run only when the policy fragment is actually
        // present.
        Fragment fragment = FragmentUtils.findFragment(getSupportFragmentManager(), PrivacyPolicyFragment.class);
        if (fragment instanceof PrivacyPolicyFragment) {
            FragmentUtils.pop(getSupportFragmentManager());
            BaseApplication.getInstance().initTopOnSDK();
            BaseApplication.getInstance().initAppsFlyer();
        }
    }

    @Override
    public void onBackPressed() {
        // Back while the policy is showing closes the whole activity instead of removing the
        // policy, so settings cannot be reached this way.
        Fragment fragment = FragmentUtils.findFragment(getSupportFragmentManager(), PrivacyPolicyFragment.class);
        if (fragment instanceof PrivacyPolicyFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showShareLocationDataDescription(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden description takes no space.
        if (isVisible)
            tvShareLocationDataDescription.setVisibility(View.VISIBLE);
        else
            tvShareLocationDataDescription.setVisibility(View.GONE);
    }
}

/*
 * Shows the current weather for one address as a floating overlay dialog and handles its buttons
 * and back key. show() stores the context, address and settings, inflates and binds the layout,
 * configures the window, fills it through bindWeather(), displays it and then records the showing
 * with WeatherNewsManager. attachAds() places a native ad in the ad area. Both attachAds() and
 * bindWeather() schedule a delayed resize that stretches the background image to the measured
 * content height. dismissDialog() ends the dialog and fires the caller's dismiss listener,
 * hideDialog() closes it without that listener, and release() clears the view bindings.
 */
package com.gartevia.weatherforecast3.ui.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.common.WidgetBackgrounds;
import com.gartevia.weatherforecast3.adformats.NativeAdLoader;
import com.gartevia.weatherforecast3.models.eventbus.EventSettings;
import com.gartevia.weatherforecast3.models.eventbus.MessageEventSettings;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.services.LockScreenService;
import com.jrummyapps.android.util.HtmlBuilder;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.Currently;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.utility.Logger;
import com.utility.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeatherNewsDialog {
    private Context context;
    private Address address;
    private WeatherEntity weatherEntity;
    private Dialog dialog;
    /**
     * Card width in dp, converted to pixels in show().
     */
    private final int containerWidth = 326;
    /**
     * Taps on the card; only incremented, so it counts for the life of this object.
     */
    private int clickCount = 0;
    /**
     * Back key events seen; like clickCount it only grows.
     */
    private int backPressCount = 0;
    /**
     * Created in show(); bindWeather() reads the unit, clock format and dark background choices
     * from it, so calling bindWeather() earlier ends in its catch block.
     */
    private AppSettings prefs;
    /**
     * Returned by ButterKnife.bind in show(); release() uses it to null the bound views.
     */
    private Unbinder unbinder;

    @BindView(R.id.ivPrecipType)
    ImageView ivSummary;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tvHourType)
    TextView tvHourType;
    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(R.id.tvMaxTemperature)
    TextView tvMaxTemperature;
    @BindView(R.id.tvMinTemperature)
    TextView tvMinTemperature;
    @BindView(R.id.tvWind)
    TextView tvWind;
    @BindView(R.id.tv_temp_max)
    TextView tvTempMax;
    @BindView(R.id.tv_temp_max_unit)
    TextView tvTempMaxUnit;
    @BindView(R.id.tv_temp_min_unit)
    TextView tvTempMinUnit;
    @BindView(R.id.tv_temp_min)
    TextView tvTempMin;
    @BindView(R.id.tv_rain_probability)
    TextView tvRainProbability;
    @BindView(R.id.iv_background_weather_news)
    ImageView ivBackgroundWeatherNews;
    @BindView(R.id.container_weather_news)
    CardView containerWeatherNews;
    @BindView(R.id.cb_never_show_again)
    CheckBox cbNeverShowAgain;
    @BindView(R.id.ll_content_news)
    LinearLayout llContentNews;
    @BindView(R.id.ll_ads_weather_news)
    LinearLayout llAdsWeatherNews;
    @BindView(R.id.ll_turn_off_feature)
    LinearLayout llTurnOffFeature;
    @BindView(R.id.tv_link_app_settings)
    TextView tvLinkToAppSettings;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    /**
     * The delay gives the dialog and any ad time to lay out before the container is measured.
     */
    private void scheduleResize() {
        new Handler().postDelayed(this::requestResize, 250);
    }

    private void requestResize() {
        if (rlContainer != null) {
            // Posting to the view runs the resize after its pending layout pass, so
            // getMeasuredHeight() reflects the content.
            rlContainer.post(this::resizeBackground);
        }
    }

    // The second back press shows a hint, the fourth closes the dialog
    private boolean handleBackKey(Context context, DialogInterface dialog, int keyCode, KeyEvent event) {
        // The dialog is not cancelable, so this counter is the only way the back key closes it;
        // each KEYCODE_BACK event raises it by one.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            backPressCount++;
            if (backPressCount == 2) {
                NetworkUtils.showToast(context, R.string.msg_press_again_to_exit_dialog);
            }
            if (backPressCount == 4) {
                dismissDialog();
            }
        }
        // Returning false leaves the key event unconsumed.
        return false;
    }

    private void onNeverShowAgainChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked box means stop showing the news, so the enabled flag is the inverse; the
        // settings event lets other listeners pick up the change.
        WeatherNewsManager.setWeatherNewsEnabled(context, !isChecked);
        EventBus.getDefault().post(new MessageEventSettings(EventSettings.DAILY_WEATHER_NEWS_ENABLE));
    }


    /**
     * Stops the lock screen service only if it is running; a failure to stop is printed and
     * ignored.
     */
    private void stopLockScreenService() {
        if (NetworkUtils.isServiceRunning(context, LockScreenService.class)) {
            try {
                context.stopService(new Intent(context, LockScreenService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openMainActivity() {
        stopLockScreenService();
        // MainActivity is launched only when no app activity is visible. NEW_TASK is required
        // because the context may not be an activity, and CLEAR_TOP removes activities above an
        // existing MainActivity in its task.
        if (!BaseApplication.isActivityVisible()) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Dismissing fires the listener given to show(); the field is then nulled so that repeated
     * calls do nothing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * A null loader is ignored; once the ad is placed in llAdsWeatherNews, the background is
     * resized to the taller content.
     */
    public void attachAds(NativeAdLoader nativeAdLoader) {
        if (nativeAdLoader != null) {
            nativeAdLoader.showNativeAd(llAdsWeatherNews);
            scheduleResize();
        }
    }

    public void hideDialog() {
        if (dialog != null) {
            // The listener is removed first so the caller is not notified; unlike dismissDialog(),
            // the field keeps its reference.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    @OnClick(R.id.container_weather_news)
    void onClickContainer() {
        clickCount++;
        // The first tap on the card does nothing; the second and later taps open the app and close
        // the dialog.
        if (clickCount >= 2) {
            openMainActivity();
            dismissDialog();
        }
    }

    @OnClick(R.id.ll_more_details)
    void onMoreDetails() {
        openMainActivity();
        dismissDialog();
    }

    @OnClick(R.id.ll_got_it)
    void onGotIt() {
        dismissDialog();
    }

    /**
     * Unlike openMainActivity(), the dialog is dismissed before MainActivity starts, and the start
     * carries an OPEN_APP_SETTINGS extra.
     */
    @OnClick(R.id.tv_link_app_settings)
    void onOpenAppSettings() {
        stopLockScreenService();
        dismissDialog();
        if (!BaseApplication.isActivityVisible()) {
            Intent intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("OPEN_APP_SETTINGS", "OPEN_APP_SETTINGS");
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Posted whether or not MainActivity was started here.
        EventBus.getDefault().post(AppEvent.OPEN_NAV_MENU);
    }

    /**
     * Fills every view from the current conditions and today's forecast; show() calls it before it
     * displays the dialog.
     */
    @SuppressLint("DefaultLocale")
    public void bindWeather(WeatherEntity weatherEntity) {
        Logger.debug("");
        // Missing current or daily data leaves the views untouched and skips the resize.
        if (weatherEntity == null || weatherEntity.getCurrently() == null || weatherEntity.getDaily() == null)
            return;
        this.weatherEntity = weatherEntity;
        try {
            Currently currently = weatherEntity.getCurrently();
            // May be null when the daily list is empty; the temperature code then throws and the
            // catch block runs.
            DataDay today = getTodayForecast();

            containerWeatherNews.setVisibility(View.VISIBLE);

            int hourOffset = WeatherUtils.getTimezoneOffset(this.weatherEntity.getTimezone());
            int icon = WeatherUtils.getWeatherIconRes(currently.getIcon(), currently.getSummary());
            // A summary containing "Humid" replaces the mapped icon with the humidity drawable.
            if (currently.getSummary().contains("Humid")) {
                icon = R.drawable.humidity;
            }

            int weatherBackgroundRes = WidgetBackgrounds.getWidgetBackgroundRes(currently.getIcon());
            // The dark background preference overrides the weather-dependent background.
            int backgroundRes = prefs.isDarkBackgroundEnable() ? R.drawable.dark_widget_bg : weatherBackgroundRes;
            ivBackgroundWeatherNews.setImageResource(backgroundRes);

            ivSummary.setImageResource(icon);

            tvDate.setText(DateFormatter.formatDateWithWeekday(context, weatherEntity.getTimezone()));
            tvHour.setText(DateFormatter.formatNowWithOffset(hourOffset, "HH:mm"));

            // 24-hour time is the default; the 12-hour branch rewrites the hour and puts the AM/PM
            // marker in tvHourType, which is otherwise empty.
            tvHourType.setText("");
            if (prefs.isFormatTime12h()) {
                tvHour.setText(DateFormatter.formatNowWithOffset(hourOffset, "hh:mm"));
                tvHourType.setText(DateFormatter.formatNowWithOffset(hourOffset, "a"));
            }
            tvSummary.setText(WeatherUtils.translateSummary(currently.getSummary(), context));
            tvAddressName.setText(address.getAddressName());

            // Fahrenheit shows the stored values as they are; the Celsius branch converts them
            // with WeatherUtils.toCelsius, and only tvTempMax and tvTempMin go through
            // formatTemperature.
            if (prefs.isFahrenheitTemperature()) {
                tvTempMax.setText(String.format("%d", Math.round(today.getTemperatureMax())));
                tvTempMin.setText(String.format("%d", Math.round(today.getTemperatureMin())));
                tvMinTemperature.setText(String.format("%d", Math.round(today.getTemperatureMin())));
                tvMaxTemperature.setText(String.format("%d", Math.round(today.getTemperatureMax())));
                tvTempMinUnit.setText("F");
                tvTempMaxUnit.setText("F");
            } else {
                tvTempMax.setText(WeatherUtils.formatTemperature(Math.round(WeatherUtils.toCelsius(today.getTemperatureMax()))));
                tvTempMin.setText(WeatherUtils.formatTemperature(Math.round(WeatherUtils.toCelsius(today.getTemperatureMin()))));
                tvMinTemperature.setText(String.format("%d", Math.round(WeatherUtils.toCelsius(today.getTemperatureMin()))));
                tvMaxTemperature.setText(String.format("%d", Math.round(WeatherUtils.toCelsius(today.getTemperatureMax()))));
                tvTempMinUnit.setText("C");
                tvTempMaxUnit.setText("C");
            }

            String wind = WeatherUtils.formatWindSpeed(context, currently.getWindSpeed());
            String bearing = WeatherUtils.getWindDirection(currently.getWindBearing(), context);
            tvWind.setText(wind + ", " + bearing);
            String rainType = WeatherUtils.getPrecipTypeName(context, currently.getPrecipType());
            String probability = WeatherUtils.formatPrecipProbability(currently.getPrecipProbability());
            // trim() drops the trailing space when the probability text is empty: rain type "Rain"
            // with probability "40%" gives "(Rain) 40%", and an empty probability gives "(Rain)".
            tvRainProbability.setText(("(" + rainType + ") " + probability).trim());

        } catch (Exception e) {
            // Closes the dialog only if it is already showing; during show() this runs before
            // dialog.show(), so there the call has no effect.
            dismissDialog();
            Logger.error(e);
        }
        // Runs even after a failure, so the background is still sized.
        scheduleResize();
    }

    // Returns the forecast for the current day in the location's time zone, or the first day if none matches
    private DataDay getTodayForecast() {
        // Day timestamps are in seconds; both sides are formatted as dd-MM-yyyy in the location's
        // time zone, so a match means the same calendar day there.
        if (weatherEntity != null) {
            try {
                List<DataDay> dataDays = weatherEntity.getDaily().getData();
                for (int i = 0; i < dataDays.size(); i++) {
                    String forecastTime = NetworkUtils.formatTime(dataDays.get(i).getTime() * 1000L, weatherEntity.getTimezone(), "dd-MM-yyyy");
                    String currentTime = NetworkUtils.formatTime(System.currentTimeMillis(), weatherEntity.getTimezone(), "dd-MM-yyyy");
                    if (forecastTime.equals(currentTime)) {
                        return dataDays.get(i);
                    }
                }
                // An empty list makes get(0) throw; the catch logs it and the method returns null.
                return dataDays.get(0);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        return null;
    }

    /**
     * Sets the background image height to the container's measured height so that the image covers
     * the whole card.
     */
    private void resizeBackground() {
        try {
            int height = rlContainer != null ? rlContainer.getMeasuredHeight() : 0;
            Logger.debug("height: " + height);
            // Falls back to 600 px when the container is missing or not yet measured.
            if (height <= 0) height = 600;
            // The cast needs the image's layout params to be FrameLayout params; a mismatch is
            // caught and printed.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivBackgroundWeatherNews.getLayoutParams();
            layoutParams.height = height;
            ivBackgroundWeatherNews.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(Context context, Address address, WeatherEntity weatherEntity,
                     DialogInterface.OnDismissListener onDismissListener) {
        // Returns without showing anything when any of these is null.
        if (context == null || address == null || weatherEntity == null) return;
        try {
            this.context = context;
            this.address = address;
            this.weatherEntity = weatherEntity;
            // These fields must be set before bindWeather() below, which reads the address and the
            // settings.
            this.prefs = new AppSettings(context);

            // Inflated without a parent; setContentView later places the view in the dialog's
            // window.
            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(context).inflate(R.layout.view_weather_news, null);
            unbinder = ButterKnife.bind(this, view);

            // Builds the settings hint as HTML: the description in white, then a line break and
            // the settings label in the link colour.
            HtmlBuilder linkBuilder = new HtmlBuilder();
            linkBuilder.font().color(Color.WHITE).text(context.getString(R.string.lbl_turn_off_feature_description)).close().append(" ");
            linkBuilder.br().font().color(Color.parseColor("#42A8D0")).text(context.getString(R.string.lbl_app_settings)).close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvLinkToAppSettings.setText(Html.fromHtml(linkBuilder.toString(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvLinkToAppSettings.setText(Html.fromHtml(linkBuilder.toString()));
            }

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Neither back nor an outside touch closes the dialog by itself; handleBackKey and the
            // buttons are the ways to close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(view);
            // An overlay window type lets the dialog appear from a non-activity context. API 26
            // and later accept only TYPE_APPLICATION_OVERLAY for this, while older releases use
            // TYPE_SYSTEM_ALERT; both need the draw-over-other-apps permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            dialog.setOnDismissListener(onDismissListener);

            // Copies the current window attributes, then stretches the width to the screen, keeps
            // the content height and centres the dialog.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);

            // The views are filled before show(), so the first frame already holds the weather
            // data.
            bindWeather(weatherEntity);
            dialog.setOnKeyListener((dialog, keyCode, event) -> handleBackKey(context, dialog, keyCode, event));
            dialog.show();

            // The turn-off section starts hidden, and nothing in this class makes it visible
            // again.
            llTurnOffFeature.setVisibility(View.GONE);
            cbNeverShowAgain.setOnCheckedChangeListener(this::onNeverShowAgainChanged);

            // Gives the card a fixed width of containerWidth dp in pixels; the cast requires the
            // card's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParamsContainer = (RelativeLayout.LayoutParams) containerWeatherNews.getLayoutParams();
            layoutParamsContainer.width = NetworkUtils.dpToPx(this.context, containerWidth);
            containerWeatherNews.setLayoutParams(layoutParamsContainer);

            // Both counters are updated only after the dialog has been shown; an earlier exception
            // skips them.
            WeatherNewsManager.increaseTurnOffCount(this.context);
            WeatherNewsManager.markNewsShownToday(this.context);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Nulls the bound views through the unbinder. Before show() this does nothing, and a second
     * call after show() throws because the bindings are already cleared.
     */
    public void release() {
        if (unbinder != null) unbinder.unbind();
    }
}

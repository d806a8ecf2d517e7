/*
 * Wires a NowFragment to its inflated layout. The constructor looks up each required view by
 * resource id, casts it and stores it in the fragment's fields, then attaches click listeners that
 * call fragment methods. Nine of the clickable views are also kept in this object's own fields,
 * because unbind needs them again to detach their listeners. Construction and unbind form a
 * one-shot pair: the constructor runs on the UI thread against a fully inflated view, and unbind
 * nulls every fragment field the constructor set and removes every listener, so neither side keeps
 * the other alive. A second unbind throws.
 */
package com.gartevia.weatherforecast3.ui.home.tabnow;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.obralix.cn.weather.forecast.R;

public class NowFragment_ViewBinding implements Unbinder {

    /**
     * The bound fragment. The constructor sets it and unbind clears it first, so null here means
     * unbind has already run and a second call fails.
     */
    private NowFragment nowFragment;
    /**
     * Raw views that received click listeners, held only so unbind can detach them.
     * tv_overlay_web_radar, btn_radar_address, rll_lock_screen, iv_share_home and
     * tv_detail_weather_detail have no fragment field, so these are the only references to them
     * here.
     */
    private View detailCurrentlyView;
    private View ivGiftView;
    private View ivWarningAutoStartView;
    private View ivRateView;
    private View overlayWebRadarView;
    private View radarAddressButtonView;
    private View lockScreenView;
    private View shareView;
    private View detailWeatherDetailView;

    /**
     * Expects source to be the root of the fragment's inflated layout. Every lookup is required,
     * so a missing id or a wrong widget type makes the library throw with the quoted field/method
     * text, and any fields assigned before that point stay set on the fragment.
     */
    @UiThread
    public NowFragment_ViewBinding(final NowFragment target, View source) {
        this.nowFragment = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
        target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'tvSummary'", TextView.class);
        // A view that is both a field and a click target is found once as a plain View, then cast
        // for the fragment field. The uncast reference is kept for unbind and receives the
        // listener. The gift, auto-start warning and rate icons repeat this pattern.
        View view = Utils.findRequiredView(source, R.id.ll_detail_currently, "field 'lnlDetailCurrently' and method 'onClickWeatherDetailCurrent'");
        target.lnlDetailCurrently = Utils.castView(view, R.id.ll_detail_currently, "field 'lnlDetailCurrently'", LinearLayout.class);
        detailCurrentlyView = view;
        // The listener is a debouncing one, which drops repeat taps that arrive before the library
        // re-enables clicks. It captures target, so this view holds the fragment until unbind
        // removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickWeatherDetailCurrent();
            }
        });
        // Field names and ids differ in places, for example tvWindchillHome is bound to
        // tvWillHome, so match by id when editing the layout.
        target.tvHumidityHome = Utils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'tvHumidityHome'", TextView.class);
        target.tvPrecipitationHome = Utils.findRequiredViewAsType(source, R.id.tvPrecipitation, "field 'tvPrecipitationHome'", TextView.class);
        target.tvWindchillHome = Utils.findRequiredViewAsType(source, R.id.tvWillHome, "field 'tvWindchillHome'", TextView.class);
        target.tvSunriseHome = Utils.findRequiredViewAsType(source, R.id.tvSunrise, "field 'tvSunriseHome'", TextView.class);
        target.tvDewPointHome = Utils.findRequiredViewAsType(source, R.id.tvDewPoint, "field 'tvDewPointHome'", TextView.class);
        target.tvCloudCoverHome = Utils.findRequiredViewAsType(source, R.id.tvCloudCover, "field 'tvCloudCoverHome'", TextView.class);
        target.tvUVIndexHome = Utils.findRequiredViewAsType(source, R.id.tv_uv_index, "field 'tvUVIndexHome'", TextView.class);
        target.tvPressureHome = Utils.findRequiredViewAsType(source, R.id.tvPressure, "field 'tvPressureHome'", TextView.class);
        target.tvSunsetHome = Utils.findRequiredViewAsType(source, R.id.tvSunset, "field 'tvSunsetHome'", TextView.class);
        target.tvChanceOfRainHome = Utils.findRequiredViewAsType(source, R.id.tv_chance_of_rain, "field 'tvChanceOfRainHome'", TextView.class);
        target.tvMoonPhasesHome = Utils.findRequiredViewAsType(source, R.id.tv_moon_phases, "field 'tvMoonPhasesHome'", TextView.class);
        target.tvHourType = Utils.findRequiredViewAsType(source, R.id.tvHourType, "field 'tvHourType'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tvTemperature, "field 'tvTemperature'", TextView.class);
        target.tvTypeTemperature = Utils.findRequiredViewAsType(source, R.id.tvTypeTemperature, "field 'tvTypeTemperature'", TextView.class);
        target.tvMaxTemperature = Utils.findRequiredViewAsType(source, R.id.tvMaxTemperature, "field 'tvMaxTemperature'", TextView.class);
        target.tvMinTemperature = Utils.findRequiredViewAsType(source, R.id.tvMinTemperature, "field 'tvMinTemperature'", TextView.class);
        target.tvWindSpeed = Utils.findRequiredViewAsType(source, R.id.tv_wind_speed, "field 'tvWindSpeed'", TextView.class);
        target.tvWind = Utils.findRequiredViewAsType(source, R.id.tvWind, "field 'tvWind'", TextView.class);
        target.ivWeatherHome = Utils.findRequiredViewAsType(source, R.id.ivWeatherHome, "field 'ivWeatherHome'", ImageView.class);
        target.ivMoonPhasesHome = Utils.findRequiredViewAsType(source, R.id.iv_moon_phases, "field 'ivMoonPhasesHome'", ImageView.class);
        target.ivPrecipType = Utils.findRequiredViewAsType(source, R.id.ivPrecipType, "field 'ivPrecipType'", ImageView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollWeather, "field 'nestedScrollView'", NestedScrollView.class);
        // Three RecyclerViews are bound here: hourly, daily and the daily chart. The hourly chart
        // itself is an MPAndroidChart LineChart.
        target.rvHourly = Utils.findRequiredViewAsType(source, R.id.rvHour, "field 'rvHourly'", RecyclerView.class);
        target.rvDaily = Utils.findRequiredViewAsType(source, R.id.rvDay, "field 'rvDaily'", RecyclerView.class);
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart_hourly, "field 'lineChart'", LineChart.class);
        target.rvChartDaily = Utils.findRequiredViewAsType(source, R.id.rvChartDaily, "field 'rvChartDaily'", RecyclerView.class);
        // wvRadarMap, ivFakeRadarMap and progressBarLoadRadarMap are plain fields. Radar clicks go
        // through the separate overlay and button views bound further down.
        target.wvRadarMap = Utils.findRequiredViewAsType(source, R.id.web_radar_address, "field 'wvRadarMap'", WebView.class);
        target.ivFakeRadarMap = Utils.findRequiredViewAsType(source, R.id.iv_fake_radar_map, "field 'ivFakeRadarMap'", ImageView.class);
        target.progressBarLoadRadarMap = Utils.findRequiredViewAsType(source, R.id.progress_bar_radar, "field 'progressBarLoadRadarMap'", ProgressBar.class);
        // ivLockScreen is only a field. Taps on the lock area are bound through rll_lock_screen
        // further down, so the icon and its click target are different views.
        target.ivLockScreen = Utils.findRequiredViewAsType(source, R.id.iv_lock_home, "field 'ivLockScreen'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_gift_home, "field 'ivGiftHome' and method 'onClickGift'");
        target.ivGiftHome = Utils.castView(view, R.id.iv_gift_home, "field 'ivGiftHome'", ImageView.class);
        ivGiftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickGift();
            }
        });
        // Cast to AppCompatImageView rather than ImageView, so the fragment field type must match.
        // castView throws if the layout declares another class.
        view = Utils.findRequiredView(source, R.id.iv_warning_auto_start_manager, "field 'ivWarningAutoStartManager' and method 'showDialogAutoStartManager'");
        target.ivWarningAutoStartManager = Utils.castView(view, R.id.iv_warning_auto_start_manager, "field 'ivWarningAutoStartManager'", AppCompatImageView.class);
        ivWarningAutoStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showDialogAutoStartManager();
            }
        });
        // lnlDetailWeather is field-only. The click for the weather detail section is bound to
        // tv_detail_weather_detail at the end of the constructor.
        target.lnlDetailWeather = Utils.findRequiredViewAsType(source, R.id.ll_detail_weather_detail, "field 'lnlDetailWeather'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_rate_home, "field 'ivRate' and method 'onClickRate'");
        target.ivRate = Utils.castView(view, R.id.iv_rate_home, "field 'ivRate'", ImageView.class);
        ivRateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickRate();
            }
        });
        target.hsvDaily = Utils.findRequiredViewAsType(source, R.id.hsv_daily, "field 'hsvDaily'", HorizontalScrollView.class);
        target.hsvHourly = Utils.findRequiredViewAsType(source, R.id.hoz_scroll_hourly, "field 'hsvHourly'", HorizontalScrollView.class);
        target.lnlCurrently = Utils.findRequiredViewAsType(source, R.id.lnl_currently, "field 'lnlCurrently'", LinearLayout.class);
        target.rllHourly = Utils.findRequiredViewAsType(source, R.id.rll_hour, "field 'rllHourly'", RelativeLayout.class);
        target.flRadar = Utils.findRequiredViewAsType(source, R.id.fr_group_radar, "field 'flRadar'", FrameLayout.class);
        target.lnlWeatherDetails = Utils.findRequiredViewAsType(source, R.id.lnl_details, "field 'lnlWeatherDetails'", LinearLayout.class);
        target.rllShare = Utils.findRequiredViewAsType(source, R.id.rll_share, "field 'rllShare'", RelativeLayout.class);
        // Method-only bindings: these views get a listener but no fragment field. The stored
        // reference exists only so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.tv_overlay_web_radar, "method 'showRadarScreen'");
        overlayWebRadarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showRadarScreen();
            }
        });
        // A second entry point to the same showRadarScreen, so tapping the overlay text or this
        // button has the same effect. Each still needs its own listener and its own field so it
        // can be detached.
        view = Utils.findRequiredView(source, R.id.btn_radar_address, "method 'showRadarScreen'");
        radarAddressButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showRadarScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.rll_lock_screen, "method 'onClickLockScreen'");
        lockScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickLockScreen();
            }
        });
        // The share icon is click-only. rllShare, bound earlier, is a separate RelativeLayout
        // field.
        view = Utils.findRequiredView(source, R.id.iv_share_home, "method 'onClickShare'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_detail_weather_detail, "method 'onClickWeatherDetail'");
        detailWeatherDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickWeatherDetail();
            }
        });
    }

    /**
     * Call once, after the fragment is done with its views. Overriding classes must call through
     * because of CallSuper. The order is: guard field first, then fragment fields, then listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        NowFragment target = this.nowFragment;
        if (target == null) {
            // A second unbind lands here, because the first one set nowFragment to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.nowFragment = null;

        // Clearing the fragment's fields stops it from holding views after its layout is gone. Any
        // fragment code that touches these fields afterwards gets null.
        target.swipeRefreshLayout = null;
        target.tvDate = null;
        target.tvHour = null;
        target.tvSummary = null;
        target.lnlDetailCurrently = null;
        target.tvHumidityHome = null;
        target.tvPrecipitationHome = null;
        target.tvWindchillHome = null;
        target.tvSunriseHome = null;
        target.tvDewPointHome = null;
        target.tvCloudCoverHome = null;
        target.tvUVIndexHome = null;
        target.tvPressureHome = null;
        target.tvSunsetHome = null;
        target.tvChanceOfRainHome = null;
        target.tvMoonPhasesHome = null;
        target.tvHourType = null;
        target.tvTemperature = null;
        target.tvTypeTemperature = null;
        target.tvMaxTemperature = null;
        target.tvMinTemperature = null;
        target.tvWindSpeed = null;
        target.tvWind = null;
        target.ivWeatherHome = null;
        target.ivMoonPhasesHome = null;
        target.ivPrecipType = null;
        target.nestedScrollView = null;
        target.rvHourly = null;
        target.rvDaily = null;
        target.lineChart = null;
        target.rvChartDaily = null;
        target.wvRadarMap = null;
        target.ivFakeRadarMap = null;
        target.progressBarLoadRadarMap = null;
        target.ivLockScreen = null;
        target.ivGiftHome = null;
        target.ivWarningAutoStartManager = null;
        target.lnlDetailWeather = null;
        target.ivRate = null;
        target.hsvDaily = null;
        target.hsvHourly = null;
        target.lnlCurrently = null;
        target.rllHourly = null;
        target.flRadar = null;
        target.lnlWeatherDetails = null;
        target.rllShare = null;

        // Listeners are detached before their references are dropped, because each one captures
        // the fragment. After this, taps on these views call nothing.
        detailCurrentlyView.setOnClickListener(null);
        detailCurrentlyView = null;
        ivGiftView.setOnClickListener(null);
        ivGiftView = null;
        ivWarningAutoStartView.setOnClickListener(null);
        ivWarningAutoStartView = null;
        ivRateView.setOnClickListener(null);
        ivRateView = null;
        overlayWebRadarView.setOnClickListener(null);
        overlayWebRadarView = null;
        radarAddressButtonView.setOnClickListener(null);
        radarAddressButtonView = null;
        lockScreenView.setOnClickListener(null);
        lockScreenView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        detailWeatherDetailView.setOnClickListener(null);
        detailWeatherDetailView = null;
    }
}

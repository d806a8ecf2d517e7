/*
 * Shows the home tab's current weather: current conditions, hourly and daily lists, an hourly
 * temperature line chart, a daily bar list, a radar web page, and share, rate and lock shortcuts.
 * The fragment is the passive view of an MVP pair. The registered TabNowPresenter pushes data in
 * through the NowTabView setters, and clicks, pull-to-refresh, activity results and address
 * changes go back through the NowTabActions presenter. The three adapters are created empty in
 * onViewCreate and attached in setActionForView. After that, the list setters refill them and
 * widen their RecyclerViews. Some checks and the radar setup are posted to a Handler, so they run
 * after the current main-thread message and see the text set by the setters called before it.
 */
package com.gartevia.weatherforecast3.ui.home.tabnow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.chart.ChartValueFormatter;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.common.AutoStartHelper;
import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.FragmentHelper;
import com.gartevia.weatherforecast3.common.ResourceUtils;
import com.gartevia.weatherforecast3.common.ScreenUtils;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.sharing.ShareHelper;
import com.gartevia.weatherforecast3.models.BarChartItem;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.MVPFragment;
import com.gartevia.weatherforecast3.ui.home.hourly.HourlyByTimeFragment;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.gartevia.weatherforecast3.ui.home.main.MainPresenterImpl;
import com.gartevia.weatherforecast3.ui.home.tabnow.adapter.ChartDailyAdapter;
import com.gartevia.weatherforecast3.ui.home.tabnow.adapter.WeatherDailyAdapter;
import com.gartevia.weatherforecast3.ui.home.tabnow.adapter.WeatherHourlyAdapter;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.Currently;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.DataHour;
import com.utility.Logger;
import com.utility.NetworkUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class NowFragment extends MVPFragment<NowTabActions> implements NowTabView, SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.rll_hour)
    RelativeLayout rllHourly;

    @BindView(R.id.rll_share)
    RelativeLayout rllShare;

    @BindView(R.id.lnl_currently)
    LinearLayout lnlCurrently;
    @BindView(R.id.lnl_details)
    LinearLayout lnlWeatherDetails;

    @BindView(R.id.ll_detail_weather_detail)
    LinearLayout lnlDetailWeather;
    @BindView(R.id.ll_detail_currently)
    LinearLayout lnlDetailCurrently;

    @BindView(R.id.tvTemperature)
    TextView tvTemperature;
    @BindView(R.id.tvMinTemperature)
    TextView tvMinTemperature;
    @BindView(R.id.tvMaxTemperature)
    TextView tvMaxTemperature;
    @BindView(R.id.tvTypeTemperature)
    TextView tvTypeTemperature;

    @BindView(R.id.tvSummary)
    TextView tvSummary;
    @BindView(R.id.ivWeatherHome)
    ImageView ivWeatherHome;
    @BindView(R.id.tvCloudCover)
    TextView tvCloudCoverHome;
    @BindView(R.id.tvHumidity)
    TextView tvHumidityHome;

    @BindView(R.id.tv_moon_phases)
    TextView tvMoonPhasesHome;

    @BindView(R.id.iv_moon_phases)
    ImageView ivMoonPhasesHome;


    @BindView(R.id.tvDewPoint)
    TextView tvDewPointHome;
    @BindView(R.id.tvWillHome)
    TextView tvWindchillHome;
    @BindView(R.id.tvWind)
    TextView tvWind;
    @BindView(R.id.tv_wind_speed)
    TextView tvWindSpeed;
    @BindView(R.id.tvPrecipitation)
    TextView tvPrecipitationHome;
    @BindView(R.id.tv_chance_of_rain)
    TextView tvChanceOfRainHome;
    @BindView(R.id.ivPrecipType)
    ImageView ivPrecipType;
    @BindView(R.id.tv_uv_index)
    TextView tvUVIndexHome;
    @BindView(R.id.tvPressure)
    TextView tvPressureHome;
    @BindView(R.id.tvSunrise)
    TextView tvSunriseHome;
    @BindView(R.id.tvSunset)
    TextView tvSunsetHome;


    @BindView(R.id.rvHour)
    RecyclerView rvHourly;
    @BindView(R.id.rvDay)
    RecyclerView rvDaily;

    @BindView(R.id.rvChartDaily)
    RecyclerView rvChartDaily;

    @BindView(R.id.iv_warning_auto_start_manager)
    AppCompatImageView ivWarningAutoStartManager;
    @BindView(R.id.iv_fake_radar_map)
    ImageView ivFakeRadarMap;

    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tvHourType)
    TextView tvHourType;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.scrollWeather)
    NestedScrollView nestedScrollView;

    @BindView(R.id.iv_rate_home)
    ImageView ivRate;
    @BindView(R.id.iv_gift_home)
    ImageView ivGiftHome;
    @BindView(R.id.iv_lock_home)
    ImageView ivLockScreen;

    @BindView(R.id.web_radar_address)
    WebView wvRadarMap;
    @BindView(R.id.fr_group_radar)
    FrameLayout flRadar;
    @BindView(R.id.progress_bar_radar)
    ProgressBar progressBarLoadRadarMap;

    @BindView(R.id.hsv_daily)
    HorizontalScrollView hsvDaily;
    @BindView(R.id.hoz_scroll_hourly)
    HorizontalScrollView hsvHourly;
    @BindView(R.id.line_chart_hourly)
    LineChart lineChart;

    /**
     * Created in onViewCreate with empty lists. setWeatherData calls this adapter without a null
     * check, so that method must not run before onViewCreate.
     */
    private WeatherHourlyAdapter mHourlyAdapter;
    private WeatherDailyAdapter mDailyAdapter;
    private ChartDailyAdapter mChartDailyAdapter;

    /**
     * Declared but never read or written by any method of this class.
     */
    private int tryToReloadAds = 0;

    /**
     * Last address id passed in through notifyUpdateData, and handed to
     * MainActivity.showRadarScreen. It stays 0 until a non-null address arrives.
     */
    private long mAddressId;

    /**
     * Width in dp of one hourly item when the 12-hour format is on. This is a non-final static
     * shared by every instance, and onCreate overwrites it to 50 or 65 on each creation, so the
     * initial 70 applies only before the first onCreate.
     */
    public static int MINIMUM_WIDTH_ITEM_HOURLY_FORMAT_12H = 70;
    public static final int MINIMUM_WIDTH_ITEM_HOURLY_FORMAT_24H = 50;

    public static NowFragment newInstance() {
        return new NowFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_now;
    }

    @Override
    protected Class<? extends BasePresenter> onRegisterPresenter() {
        return TabNowPresenter.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compares the raw screen width from ScreenUtils with 1080. Wider screens get 50 dp per
        // 12-hour item and all others get 65 dp; 65 also applies when there is no activity yet.
        if (getActivity() != null && ScreenUtils.getScreenWidth(getActivity()) > 1080) {
            MINIMUM_WIDTH_ITEM_HOURLY_FORMAT_12H = 50;
        } else {
            MINIMUM_WIDTH_ITEM_HOURLY_FORMAT_12H = 65;
        }
    }


    @Override
    public void onViewCreate(View view) {
        // The daily adapter gets this fragment as its click listener, which is how onItemClick
        // receives taps on daily rows.
        mDailyAdapter = new WeatherDailyAdapter(getActivity(), new ArrayList<>(), this);
        mHourlyAdapter = new WeatherHourlyAdapter(getActivity(), new ArrayList<>());
        mChartDailyAdapter = new ChartDailyAdapter(getActivity(), new ArrayList<>());
    }

    private void goToWifiSettingsIfDisconnected() {
        if (getActivity() != null) {
            // requireNonNull turns a missing connectivity service into an immediate
            // NullPointerException instead of a later, less obvious failure.
            ConnectivityManager conMan = (ConnectivityManager) Objects.requireNonNull(getActivity().getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
            // A null active network counts as disconnected too. The Wi-Fi settings screen opens
            // only when no network is connected.
            if (networkInfo == null || !networkInfo.isConnected()) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // Started on the activity, so the result goes to the activity's onActivityResult,
                // not to this fragment.
                getActivity().startActivityForResult(intent, MainActivity.REQUEST_WIFI_SETTINGS);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Announces on the default EventBus that the home screen view exists; whatever subscribes
        // to HOME_SCREEN_READY reacts to it.
        EventBus.getDefault().post(new EventRecord(AppEvent.HOME_SCREEN_READY));
    }

    @Override
    public void setActionForView() {
        // Without an activity, nothing is wired up, including the refresh listener and the
        // adapters. The lists stay unattached until this method runs again with an activity.
        if (getActivity() == null) {
            return;
        }
        // The gift shortcut is always hidden here, so its click handler runs only if the icon is
        // shown again elsewhere.
        ivGiftHome.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red_strip);
        nestedScrollView.scrollTo(0, 0);
        // Pull-to-refresh is enabled only while the scroll view sits at the top. Otherwise, a
        // downward drag in the middle of the content would trigger a refresh instead of scrolling.
        // The check runs on global layout passes, not on every scroll event. The null checks guard
        // against layout passes that arrive after the bound views have been cleared.
        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (nestedScrollView == null || swipeRefreshLayout == null) return;
            if (nestedScrollView.getScrollY() == 0) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        });

        // Each of the three lists gets its own horizontal LinearLayoutManager, because a layout
        // manager can belong to only one RecyclerView at a time.
        LinearLayoutManager hourlyLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvHourly.setLayoutManager(hourlyLayoutManager);
        rvHourly.setItemAnimator(new DefaultItemAnimator());
        rvHourly.setAdapter(mHourlyAdapter);

        LinearLayoutManager dailyLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvDaily.setLayoutManager(dailyLayoutManager);
        rvDaily.setItemAnimator(new DefaultItemAnimator());
        rvDaily.setAdapter(mDailyAdapter);

        LinearLayoutManager chartDailyLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvChartDaily.setLayoutManager(chartDailyLayoutManager);
        rvChartDaily.setItemAnimator(new DefaultItemAnimator());
        rvChartDaily.setAdapter(mChartDailyAdapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The adapter was created empty in onViewCreate, so this usually sets a width of 0.
            // initChartDaily recomputes it as items × 56 dp once data arrives; for example, 7
            // items give 392 dp converted to pixels.
            rvChartDaily.setMinimumWidth(mChartDailyAdapter.getItemCount() * NetworkUtils.dpToPx(getActivity(), 56));
        }

        hideRate();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void loadRadarMap(String url, TabNowPresenter.RadarChromeClient chromeClient, TabNowPresenter.RadarWebViewClient webViewClient) {
        // Radar setup happens only when AppConfig.radarDisabled is false and the device runs API
        // 21 or later. setVisibleLayout and onDestroy use the same condition for the radar frame
        // and for the WebView release.
        if (!AppConfig.radarDisabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Posting defers the setup until after the current main-thread message. The lambda
            // then re-checks that the fragment is still attached and the WebView still bound,
            // because either may have changed in the meantime.
            new Handler().post(() -> {
                if (!isDetached() && wvRadarMap != null) {
                    if (wvRadarMap.getSettings() != null) {
                        wvRadarMap.getSettings().setJavaScriptEnabled(true);
                        wvRadarMap.getSettings().setDomStorageEnabled(true);
                        wvRadarMap.getSettings().setAppCacheEnabled(false);
                        wvRadarMap.getSettings().setSupportZoom(true);
                        // Lets an HTTPS radar page load HTTP sub-resources.
                        // MIXED_CONTENT_ALWAYS_ALLOW requires API 21, which the outer condition
                        // guarantees.
                        wvRadarMap.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                    }
                    wvRadarMap.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    wvRadarMap.clearCache(true);
                    // The static placeholder image covers the WebView while the page loads. It
                    // stays visible until setVisibleFakeRadar changes it.
                    ivFakeRadarMap.setVisibility(View.VISIBLE);
                    // Undoes the process-wide pauseTimers of an earlier instance's releaseWebView.
                    wvRadarMap.resumeTimers();
                    wvRadarMap.loadUrl(url);
                    wvRadarMap.getSettings().setAppCacheEnabled(true);
                    // The presenter's chrome and web view clients are installed after loadUrl has
                    // been called, but still within the same main-thread task.
                    wvRadarMap.setWebChromeClient(chromeClient);
                    wvRadarMap.setWebViewClient(webViewClient);
                }
            });
        }
    }

    @Override
    public WebView getWebView() {
        return wvRadarMap;
    }

    private void hideRate() {
        // MainPresenterImpl.rateHidden is a static flag read once here. If the flag is set later,
        // the rate icon is not hidden until setActionForView runs again.
        if (MainPresenterImpl.rateHidden) {
            ivRate.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVisibleIconWarning(int visibility) {
        // visibility must be one of View.VISIBLE, View.INVISIBLE or View.GONE; the value is passed
        // through unchanged.
        ivWarningAutoStartManager.setVisibility(visibility);
    }


    @OnClick(R.id.iv_warning_auto_start_manager)
    void showDialogAutoStartManager() {
        // The warning icon is hidden only from the dialog's button callback, so dismissing the
        // dialog another way leaves it visible.
        AutoStartHelper.showAutoStartDialog(getContext(), (dialog, which) -> {
            ivWarningAutoStartManager.setVisibility(View.GONE);
        });
    }

    private void checkAndShowDetailButtonWeatherDetail() {
        // The detail button starts hidden on every call and is shown again by the posted task only
        // if a detail field turns out empty.
        if (lnlDetailWeather != null)
            lnlDetailWeather.setVisibility(View.GONE);
        new Handler().post(() -> {
            if (lnlDetailWeather == null) return;
            // If any one of the eleven detail fields is empty, the "more details" entry is shown.
            // It stays hidden only when all of them have text.
            if (WeatherUtils.isTextEmpty(tvHumidityHome)
                    || WeatherUtils.isTextEmpty(tvChanceOfRainHome)
                    || WeatherUtils.isTextEmpty(tvMoonPhasesHome)
                    || WeatherUtils.isTextEmpty(tvPrecipitationHome)
                    || WeatherUtils.isTextEmpty(tvWindchillHome)
                    || WeatherUtils.isTextEmpty(tvSunriseHome)
                    || WeatherUtils.isTextEmpty(tvDewPointHome)
                    || WeatherUtils.isTextEmpty(tvCloudCoverHome)
                    || WeatherUtils.isTextEmpty(tvUVIndexHome)
                    || WeatherUtils.isTextEmpty(tvPressureHome)
                    || WeatherUtils.isTextEmpty(tvSunsetHome)) {
                lnlDetailWeather.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void setImageLockScreen(boolean isModeLock) {
        // Each branch picks the icon for the current lock mode: ic_lock_home when lock mode is on,
        // ic_unlock_home when it is off.
        if (ivLockScreen == null) return;
        if (isModeLock) {
            ivLockScreen.setImageResource(R.drawable.ic_lock_home);
        } else {
            ivLockScreen.setImageResource(R.drawable.ic_unlock_home);
        }
    }

    @Override
    public void setVisibleFakeRadar(int visible) {
        if (ivFakeRadarMap != null) ivFakeRadarMap.setVisibility(visible);
    }

    @Override
    public void setVisibleProgressBar(int visible) {
        if (progressBarLoadRadarMap != null) {
            progressBarLoadRadarMap.setVisibility(visible);
        }
    }

    @Override
    public void setVisibleLayout(int visible) {
        // If any of the six views is unbound, the method returns without changing anything. This
        // avoids a half-hidden screen.
        if (lnlCurrently == null || rllHourly == null || flRadar == null || lnlWeatherDetails == null || rllShare == null || hsvDaily == null) {
            return;
        }
        lnlCurrently.setVisibility(visible);
        rllHourly.setVisibility(visible);
        // The radar frame follows the requested visibility only when radar is enabled and the API
        // is 21 or later; otherwise it is always GONE.
        if (!AppConfig.radarDisabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flRadar.setVisibility(visible);
        } else {
            flRadar.setVisibility(View.GONE);
        }
        lnlWeatherDetails.setVisibility(visible);
        rllShare.setVisibility(visible);
        hsvDaily.setVisibility(visible);
    }

    @Override
    public void setTimeZone(String timeZone) {
        // Setting a time zone before onViewCreate has created the adapter has no effect, because
        // the value is not stored anywhere else.
        if (mDailyAdapter != null) {
            mDailyAdapter.setTimeZone(timeZone);
        }
    }

    @Override
    public void setTimeOffset(int timeOffset) {
        if (mHourlyAdapter != null) {
            mHourlyAdapter.setTimeOffset(timeOffset);
        }
    }

    @Override
    public void setWeatherData(Currently currently, DataDay currentDay, int timeOffset) {
        if (getActivity() == null) {
            return;
        }
        // The hourly offset is applied even when currently or currentDay is null, so the hourly
        // list can update without the current-conditions block.
        mHourlyAdapter.setTimeOffset(timeOffset);
        // Both objects are required. If either is null, all current-condition views keep their
        // previous text and icons.
        if (currently != null && currentDay != null) {
            tvSummary.setText(WeatherUtils.translateSummary(currently.getSummary(), getActivity()));

            tvTemperature.setText(WeatherUtils.formatTemperature(currently.getTemperature()));
            tvMinTemperature.setText(WeatherUtils.formatTemperature(currentDay.getTemperatureMin()));
            tvMaxTemperature.setText(WeatherUtils.formatTemperature(currentDay.getTemperatureMax()));

            // The unit letter comes from the app setting, not from the data. The formatted numbers
            // are assumed to be in the unit the setting names.
            tvTypeTemperature.setText(AppSettings.getInstance().isFahrenheitTemperature() ? "F" : "C");
            ivWeatherHome.setImageResource((WeatherUtils.getWeatherIconRes(currently.getIcon(), currently.getSummary())));

            // Cloud cover and humidity are fractions scaled to whole percents; for example, 0.456
            // becomes 46%.
            tvCloudCoverHome.setText(Math.round(currently.getCloudCover() * 100) + "%");
            tvHumidityHome.setText(Math.round((currently.getHumidity() * 100.0)) + "%");

            tvMoonPhasesHome.setText(WeatherUtils.getMoonPhaseName(currentDay.getMoonPhase(), getActivity()));
            ivMoonPhasesHome.setImageResource(WeatherUtils.getMoonPhaseIcon(currentDay.getMoonPhase()));

            tvDewPointHome.setText(WeatherUtils.formatDewPoint(currently.getDewPoint()));
            tvWindchillHome.setText(WeatherUtils.formatWindChill(currently.getApparentTemperature()));
            tvWind.setText(WeatherUtils.getWindDirection(currently.getWindBearing(), getActivity()));
            tvWindSpeed.setText(WeatherUtils.formatWindSpeed(getActivity(), currently.getWindSpeed()));
            // The pattern #0.###### keeps up to six decimals and drops trailing zeros; for
            // example, 0.0250 mm is shown as 0.025.
            tvPrecipitationHome.setText(WeatherUtils.formatPrecipitation(getActivity(), currently.getPrecipIntensity(), new DecimalFormat("#0.######")));

            // The precipitation icon reuses the same icon rule as the main weather icon.
            ivPrecipType.setImageResource(WeatherUtils.getWeatherIconRes(currently.getIcon(), currently.getSummary()));

            tvPressureHome.setText(WeatherUtils.formatPressure(getActivity(), currently.getPressure()));
        }


        // Posted so the check runs after the current message, when this call and any setters run
        // before it have filled their views. The current-details button is shown when the summary
        // or either wind field is empty, and hidden only when all three have text.
        new Handler().post(() -> {
            if (lnlDetailCurrently != null) {
                if (!WeatherUtils.isTextEmpty(tvSummary) && !WeatherUtils.isTextEmpty(tvWind) && !WeatherUtils.isTextEmpty(tvWindSpeed)) {
                    lnlDetailCurrently.setVisibility(View.GONE);
                } else {
                    lnlDetailCurrently.setVisibility(View.VISIBLE);
                }
            }
        });
        checkAndShowDetailButtonWeatherDetail();
    }

    @Override
    public void setListHourly(List<DataHour> dataHours) {
        if (getActivity() == null) {
            return;
        }
        if (mHourlyAdapter != null && rvHourly != null) {
            // clearAndAddAll replaces the whole hourly list on every update.
            mHourlyAdapter.clearAndAddAll(dataHours);
            // On API 24 and later, the RecyclerView is given a minimum width of item count ×
            // per-item width. In 12-hour mode on a narrow screen, 24 hours × 65 dp gives 1560 dp,
            // which makes the HorizontalScrollView scroll over the full list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (AppSettings.getInstance().isFormatTime12h()) {
                    rvHourly.setMinimumWidth(mHourlyAdapter.getItemCount() * NetworkUtils.dpToPx(getActivity(), MINIMUM_WIDTH_ITEM_HOURLY_FORMAT_12H));
                } else {
                    rvHourly.setMinimumWidth(mHourlyAdapter.getItemCount() * NetworkUtils.dpToPx(getActivity(), MINIMUM_WIDTH_ITEM_HOURLY_FORMAT_24H));
                }
            }
        }
    }

    @Override
    public void setListDaily(List<DataDay> dataDays) {
        if (getActivity() == null) {
            return;
        }
        if (mDailyAdapter != null && rvDaily != null) {
            mDailyAdapter.clearAndAddAll(dataDays);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Each daily item gets 56 dp, so 8 days need a minimum of 448 dp converted to
                // pixels.
                rvDaily.setMinimumWidth(mDailyAdapter.getItemCount() * NetworkUtils.dpToPx(getActivity(), 56));
            }
        }
    }

    @Override
    public void setTime(String hour, String hourType) {
        if (tvHour != null && tvHourType != null) {
            tvHour.setText(hour);
            tvHourType.setText(hourType);
        }
    }

    @Override
    public void setDateTime(Currently currently, int timeOffset, String timeZone) {
        if (tvDate != null && currently != null) {
            // The date comes from the device clock formatted in the given time zone. currently
            // serves only as a null guard, and timeOffset is not used.
            tvDate.setText(DateFormatter.formatLocalizedDate(getContext(), System.currentTimeMillis(), timeZone));
        }
    }

    @Override
    public void setUV(String uv) {
        if (tvUVIndexHome != null) {
            tvUVIndexHome.setText(uv);
        }
    }

    @Override
    public void setSunRiseSet(String sunRise, String sunSet) {
        if (tvSunriseHome != null && tvSunsetHome != null) {
            tvSunriseHome.setText(sunRise);
            tvSunsetHome.setText(sunSet);
        }
    }

    @Override
    public void setRainProbability(String rainProbability) {
        if (tvChanceOfRainHome != null) {
            tvChanceOfRainHome.setText(rainProbability);
        }
    }

    @Override
    public void openScreenHourlyByTime(Long addressId, DataDay dataDay) {
        if (getActivity() != null) {
            // The hourly-by-time screen replaces the content of MainActivity's fragment_container
            // and receives both the address id and the tapped day.
            FragmentHelper.replaceFragment(HourlyByTimeFragment.newInstance(addressId, dataDay), true, getActivity().getSupportFragmentManager(), R.id.fragment_container);
        }
    }

    @OnClick(R.id.rll_premium)
    void onClickRate() {
        // Although named for rating, this handler is bound to the rll_premium view, not to
        // iv_rate_home.
        ShareHelper.openAppStore(getActivity());
    }

    @OnClick({R.id.rll_share})
    void onClickShare() {
        ShareHelper.shareApp(getActivity());
    }

    @OnClick(R.id.ll_detail_weather_detail)
    void onClickWeatherDetail() {
        if (getPresenter() != null) {
            getPresenter().onWeatherDetailClicked();
        }
    }

    @OnClick(R.id.ll_detail_currently)
    void onClickWeatherDetailCurrent() {
        if (getPresenter() != null) {
            getPresenter().onCurrentWeatherDetailClicked();
        }
    }

    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null && getPresenter() != null) {
            // The spinner is stopped at once rather than when loading ends. The refresh itself is
            // left to the presenter.
            swipeRefreshLayout.setRefreshing(false);
            getPresenter().refreshData();
        }
    }

    @Override
    public void releaseWebView() {
        if (wvRadarMap != null) {
            try {
                wvRadarMap.clearCache(true);
                // Loading about:blank stops the radar page before the WebView is paused and
                // destroyed. destroy runs last because the WebView must not be used after it.
                wvRadarMap.loadUrl("about:blank");
                wvRadarMap.onPause();
                wvRadarMap.removeAllViews();
                wvRadarMap.destroyDrawingCache();
                // pauseTimers acts on every WebView in the process, not only this one; the next
                // loadRadarMap resumes them.
                wvRadarMap.pauseTimers();
                wvRadarMap.destroy();
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Uses the same condition as loadRadarMap, so the WebView is released only when radar
        // could have been loaded.
        if (!AppConfig.radarDisabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            releaseWebView();
        }
        super.onDestroy();
    }

    public void notifyUpdateData(Address address) {
        // A null address keeps the previous id, but the null is still forwarded to the presenter.
        if (address != null) mAddressId = address.getId();
        if (getPresenter() != null) {
            getPresenter().updateAddress(address);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1112 is forwarded to the presenter; all other results are handled only
        // by the superclass.
        if (requestCode == 1112) {
            if (getPresenter() != null) {
                getPresenter().handleActivityResult();
            }
        }
    }

    @OnClick(R.id.iv_lock_home)
    void onClickLockScreen() {
        if (getPresenter() != null) {
            getPresenter().onLockScreenClicked();
        }
    }

    @OnClick(R.id.iv_gift_home)
    void onClickGift() {
        // Uses NetworkUtils for the first check. goToWifiSettingsIfDisconnected then checks again
        // through ConnectivityManager before opening Wi-Fi settings.
        if (!NetworkUtils.isNetworkAvailable(getActivity()))
            goToWifiSettingsIfDisconnected();
    }

    /**
     * Bound to both the inner radar view and its enclosing frame, so a tap on either opens the
     * radar screen.
     */
    @OnClick({R.id.fr_radar, R.id.fr_group_radar})
    public void showRadarScreen() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            NetworkUtils.showToast(getContext(), getString(R.string.network_not_found));
        } else {
            // Only a MainActivity host can open the radar screen; with any other context, the tap
            // does nothing.
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).showRadarScreen(mAddressId);
            }
        }
    }

    /**
     * Calculate the max and the min to display on the Y-axis
     */
    private void calculateMaxMin(List<Integer> yValuesHourly, YAxis yAxis) {
        // find the maximum and minimum y values
        List<Integer> yVals = new ArrayList<>(yValuesHourly);
        // Sorts a copy, so the caller's list keeps its hour order, which setDataChart uses for the
        // x positions.
        Collections.sort(yVals);

        // With no values, the axis keeps whatever bounds it had before.
        if (yVals.isEmpty()) {
            return;
        }

        // The axis runs from 5 below the lowest value to 2 above the highest. For 18, 25 and 21
        // this gives 13 to 27, so the line sits high with room below for the fill.
        float yMax = yVals.get(yVals.size() - 1) + 2;
        float yMin = yVals.get(0) - 5;
        yAxis.setAxisMaximum(yMax);
        yAxis.setAxisMinimum(yMin);

    }

    private void setDataChart(List<Integer> yValuesHourly) {
        // Skipped without an activity, because the styling below needs it for colors and the fill
        // drawable.
        if (getActivity() == null || lineChart == null) {
            return;
        }
        YAxis leftAxis = lineChart.getAxisLeft();
        calculateMaxMin(yValuesHourly, leftAxis);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        // disable label & label line for left axis
        leftAxis.setEnabled(false);

        YAxis rightAxis = lineChart.getAxisRight();
        // disable label & label line for right axis
        rightAxis.setEnabled(false);

        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < yValuesHourly.size(); i++) {
            // Each value is placed at x equal to its index, so entry 0 is the first hour in the
            // list.
            values.add(new Entry(i, yValuesHourly.get(i), null));
        }

        // If the chart already has a data set, only its values are swapped and both the data and
        // the chart are notified. The styling set in the else branch is kept from the first call.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) lineChart.getData().getDataSetByIndex(0)).setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, "");
            set1.setDrawCircles(false);
            set1.setDrawFilled(true);
            set1.setColor(ResourceUtils.getColorCompat(getActivity(), R.color.red_strip));
            set1.setLineWidth(2f);
            set1.setValueTextSize(12f);
            set1.setValueTextColor(Color.WHITE);
            set1.setValueFormatter(new ChartValueFormatter());
            // Fills the area under the line with the fade_white drawable instead of a flat color.
            set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fade_white));

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            // Highlighting is off, which matches the touch handling disabled in initChartHourly.
            data.setHighlightEnabled(false);
            // set the data into the chart
            lineChart.setData(data);
        }
        // Forces a redraw in both branches; without it, the new values would not be drawn until
        // the next redraw.
        lineChart.invalidate();
    }


    /**
     * Sets the chart's side margins according to the time format
     */
    private void autoMarginChartHourly() {
        if (getActivity() == null) {
            return;
        }
        // The cast requires the chart's parent to be a LinearLayout; any other parent throws a
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lineChart.getLayoutParams();
        // 12-hour mode uses 16 dp side margins and 24-hour mode uses 7 dp.
        if (AppSettings.getInstance().isFormatTime12h()) {
            layoutParams.leftMargin = NetworkUtils.dpToPx(getActivity(), 16);
            layoutParams.rightMargin = NetworkUtils.dpToPx(getActivity(), 16);
        } else {
            layoutParams.leftMargin = NetworkUtils.dpToPx(getActivity(), 7);
            layoutParams.rightMargin = NetworkUtils.dpToPx(getActivity(), 7);
        }
        lineChart.setLayoutParams(layoutParams);
    }

    @Override
    public void initChartHourly(List<Integer> yValuesHourly) {
        // The list must not be null. An empty list leaves the chart unchanged, including its
        // margins and previous data.
        if (lineChart != null && !yValuesHourly.isEmpty()) {
            autoMarginChartHourly();
            lineChart.getDescription().setEnabled(false);
            lineChart.setDragEnabled(false);
            lineChart.setScaleEnabled(false);
            lineChart.setPinchZoom(false);
            lineChart.setTouchEnabled(false);
            lineChart.setDrawGridBackground(false);
            lineChart.setDragDecelerationEnabled(false);

            // Data is set after the interaction flags and before the legend and x-axis settings;
            // the final look is drawn on the next redraw.
            setDataChart(yValuesHourly);
            // get the legend
            Legend l = lineChart.getLegend();
            l.setEnabled(false);

            XAxis xAxis = lineChart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            // Labels are made transparent and the x-axis is then disabled entirely, so no hour
            // labels are drawn on the chart.
            xAxis.setTextColor(Color.TRANSPARENT);
            lineChart.getXAxis().setEnabled(false);
        }
    }

    @Override
    public void initChartDaily(List<BarChartItem> barChartItems) {
        if (getActivity() != null && mChartDailyAdapter != null && rvChartDaily != null) {
            // Replaces the daily bar items, then widens the list to 56 dp per item on API 24 and
            // later, the same width rule as the daily forecast list.
            mChartDailyAdapter.clearAndAddAll(barChartItems);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                rvChartDaily.setMinimumWidth(mChartDailyAdapter.getItemCount() * NetworkUtils.dpToPx(getActivity(), 56));
            }
        }
    }

    @Override
    public void scrollToTop() {
        if (nestedScrollView != null) {
            nestedScrollView.scrollTo(0, 0);
        }
        // The horizontal lists are reset only when both scroll views are bound; the vertical
        // scroll is reset on its own.
        if (hsvDaily != null && hsvHourly != null) {
            hsvHourly.scrollTo(0, 0);
            hsvDaily.scrollTo(0, 0);

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (getPresenter() != null) {
            // The position is the adapter position in the daily list.
            getPresenter().onDailyItemClicked(position);
        }
    }
}

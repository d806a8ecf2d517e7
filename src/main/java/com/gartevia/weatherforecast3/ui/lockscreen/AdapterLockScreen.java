/*
 * Builds the two pages of a lock-screen ViewPager from one weather entity. Page 0 is a compact
 * view with a live clock, current and daily temperatures, an hourly strip, an unlock bar and a
 * settings menu; page 1 is a detailed view with conditions, sunrise and sunset, and hourly and
 * daily lists. The constructor registers a per-minute time-tick receiver that rewrites the clock
 * views captured when page 0 is built, so the owner must call unregisterReceiverClock when the
 * pages go away. Temperature units and the 12/24-hour format are read from AppSettings each time a
 * page or the clock is filled. The settings dialog's Done button persists the toggles, reschedules
 * or cancels daily notifications, can stop the screen-state service and dismiss the lock screen,
 * and posts an EventBus settings event.
 */
package com.gartevia.weatherforecast3.ui.lockscreen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.common.DateFormatter;
import com.gartevia.weatherforecast3.common.NotificationScheduler;
import com.gartevia.weatherforecast3.common.NotificationPermission;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.models.eventbus.EventSettings;
import com.gartevia.weatherforecast3.models.eventbus.MessageEventSettings;
import com.gartevia.weatherforecast3.services.CheckScreenStateService;
import com.gartevia.weatherforecast3.ui.customviews.UnlockBar;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.models.weather.Currently;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.DataHour;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.utility.Logger;
import com.utility.NetworkUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * State here is shared between the two instantiateItem calls, the clock receiver and the settings
 * dialog; the constructor takes a Service, so every window and dialog it opens has no Activity
 * behind it.
 */
public class AdapterLockScreen extends PagerAdapter {

    /**
     * The Service passed to the constructor, used for inflating, registering the receiver, sending
     * broadcasts and building the system-level dialog.
     */
    private Context context;

    /**
     * May be null; page 0 then gets only its listeners and clock views wired, and page 1 is left
     * as inflated.
     */
    private WeatherEntity weatherEntity;
    /**
     * Used only by onTouch, to keep the pager from taking over a gesture.
     */
    private ViewPager viewPager;

    /**
     * Set to page 0's clock views by updateUILockHome and written by the receiver; while they are
     * null, setTimeClock does nothing.
     */
    private TextView tvTimeClock;
    private TextView tvTimeType;

    /**
     * Receives onViewToggled with true when a menu, camera, share or rate icon is clicked, and
     * with false when the settings dialog is closed with Done.
     */
    private ViewToggleListener onMenuClickListener;
    /**
     * Told to hide, show or dismiss the lock screen from touches, unlocks, failed page builds and
     * disabling the lock screen.
     */
    private ScreenStateListener onTouchEventLockScreen;

    /**
     * Location timezone offset computed once in the constructor; stays 0 when the entity is null
     * and is passed to the hourly adapters and the sunrise/sunset formatting.
     */
    private int offset = 0;
    /**
     * Read only while a page is built, so a new value reaches only pages instantiated afterwards.
     */
    private String textLocation;

    /**
     * A fresh holder is created for each instantiateItem call, so its views and cached dialog
     * belong to that one inflated page.
     */
    private class LockScreenViews {
        LinearLayout llNativeAdTop;
        LinearLayout llNativeAdBottom;
        LinearLayout llAdsBanner;

        TextView tvNameLock;

        TextView tvTimeHourLock;
        TextView tvTimeTypeLock;
        TextView tvTimeDayLock;
        TextView tvTempTypeLock;
        TextView tvTemperatureLock;
        TextView tvTemperatureMaxLock;
        TextView tvTemperatureMinLock;
        TextView tvWindSpeedLock;
        TextView tvAddressLock;
        TextView tvSummaryLock;
        ImageView ivThumbnailWeather;
        UnlockBar unlockBar;
        ImageView ivSettingLock;
        ImageView ivCameraLock;
        RecyclerView rvHourWeather;

        TextView tvTemperatureDetails;
        TextView tvTempTypeDetails;
        TextView tvTemperatureMaxDetails;
        TextView tvTemperatureMinDetails;
        TextView tvWindSpeedDetails;
        TextView tvHumidity;
        TextView tvWillHome;
        TextView tvWindDetails;
        TextView tvSummaryDetails;
        TextView tvPrecipitation;
        TextView tvSunrise;
        TextView tvDewPoint;
        TextView tvCloudCover;
        TextView tvPressure;
        TextView tvSunset;
        TextView tvChanceOfRain;
        TextView tvMoonPhases;
        TextView tvUvIndex;
        ImageView ivMoonPhases;
        ImageView ivPrecipType;
        ImageView ivWeatherHome;
        ImageView ivShareDetails;
        ImageView ivRateDetails;
        RecyclerView rvHourDetails;
        RecyclerView rvDayDetails;
        /**
         * Created lazily by showMenuSettings and reused on later clicks of the same page's
         * settings icon.
         */
        private Dialog menuDialog;
    }

    /**
     * The receiver is registered here, before any page exists; setTimeClock ignores ticks until
     * page 0 supplies its clock views.
     */
    public AdapterLockScreen(Service context, WeatherEntity weatherEntity, String textLocation,
                             ViewToggleListener onMenuClickListener, ScreenStateListener onTouchEventLockScreen, ViewPager viewPager) {
        this.context = context;
        this.weatherEntity = weatherEntity;
        this.onMenuClickListener = onMenuClickListener;
        this.onTouchEventLockScreen = onTouchEventLockScreen;
        this.textLocation = textLocation;
        this.viewPager = viewPager;
        // ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered in
        // code, which is why it is registered here rather than declared statically.
        context.registerReceiver(receiverClock, new IntentFilter(Intent.ACTION_TIME_TICK));
        if (weatherEntity != null) {
            // Converted once from the entity's timezone string; later changes to the entity are
            // not seen because the entity reference is never replaced.
            offset = WeatherUtils.getTimezoneOffset(weatherEntity.getTimezone());
        }
    }

    @Override
    public int getCount() {
        // Exactly two pages, matching switch cases 0 and 1; any other position would return the
        // unattached placeholder view.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key object, because instantiateItem returns the inflated view
        // itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Placeholder returned only when the switch matches no case.
        View item = new View(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (position) {
            case 0:
                // Inflated with a null parent, so the root's layout parameters come from addView
                // rather than from the XML.
                item = inflater.inflate(R.layout.fragment_lock_screen_banner, null);
                if (container != null) {
                    container.addView(item, position);
                    LockScreenViews lockScreenViews = new LockScreenViews();
                    try {
                        // updateUILockHome catches and logs its own exceptions, so a failure there
                        // leaves a partly filled page rather than reaching this handler.
                        updateUILockHome(item, lockScreenViews);
                    } catch (Exception e) {
                        if (onTouchEventLockScreen != null) {
                            // Dismisses the lock screen instead of leaving a page that could not
                            // be built.
                            onTouchEventLockScreen.onDismiss();
                        }
                    }
                }
                break;
            case 1:
                item = inflater.inflate(R.layout.fragment_lock_screen_home, null);
                if (item != null) {
                    container.addView(item, position);
                    LockScreenViews lockScreenViews = new LockScreenViews();
                    try {
                        // updateUILockDetails has no internal try, so a failure such as a missing
                        // hourly block lands in this catch and dismisses the lock screen.
                        updateUILockDetails(item, lockScreenViews);
                    } catch (Exception e) {
                        if (onTouchEventLockScreen != null) {
                            onTouchEventLockScreen.onDismiss();
                        }
                    }
                }

                break;
        }
        return item;
    }

    /**
     * Asks the pager not to intercept the current gesture, so a child that is being dragged keeps
     * receiving its touch events.
     */
    public void onTouch(View view, int position) {
        viewPager.requestDisallowInterceptTouchEvent(true);
    }

    private void sendUnlockBroadcast() {
        // Broadcast with a fixed action string and no extras; it is sent each time the settings
        // dialog is closed with Done.
        Intent intent = new Intent("com.obralix.cn.weather.forecast.weather.unlock");
        context.sendBroadcast(intent);
    }

    public void setTextLocation(String textLocation) {
        this.textLocation = textLocation;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateUILockHome(View view, LockScreenViews lockScreenViews) {
        try {
            boolean isFahrenheit = AppSettings.getInstance().isFahrenheitTemperature();
            lockScreenViews.tvSummaryLock = view.findViewById(R.id.tv_summary_lock);
            lockScreenViews.tvTempTypeLock = view.findViewById(R.id.tv_type_temperate_lock);
            lockScreenViews.tvTimeHourLock = view.findViewById(R.id.tv_time_hour_lock);
            lockScreenViews.tvTimeTypeLock = view.findViewById(R.id.tv_type_time_lock_home);
            lockScreenViews.tvTimeDayLock = view.findViewById(R.id.tv_time_day_lock);
            lockScreenViews.tvTemperatureLock = view.findViewById(R.id.tv_temperature_lock);
            lockScreenViews.tvTemperatureMaxLock = view.findViewById(R.id.tv_temperature_max_lock);
            lockScreenViews.tvTemperatureMinLock = view.findViewById(R.id.tv_temperature_min_lock);
            lockScreenViews.tvWindSpeedLock = view.findViewById(R.id.tv_wind_speed);
            lockScreenViews.ivThumbnailWeather = view.findViewById(R.id.iv_thumbnail_weather);
            lockScreenViews.rvHourWeather = view.findViewById(R.id.rv_hour_weather);
            lockScreenViews.ivSettingLock = view.findViewById(R.id.iv_setting_lock);
            lockScreenViews.ivCameraLock = view.findViewById(R.id.iv_camera_lock);
            lockScreenViews.tvAddressLock = view.findViewById(R.id.tv_address_lock);
            lockScreenViews.unlockBar = view.findViewById(R.id.iv_unlock);
            // The receiver writes to these fields from then on; a later build of page 0 replaces
            // them with the new page's views.
            tvTimeClock = lockScreenViews.tvTimeHourLock;
            tvTimeType = lockScreenViews.tvTimeTypeLock;
            lockScreenViews.unlockBar.reset();
            // Completing the unlock gesture dismisses the lock screen through the listener.
            lockScreenViews.unlockBar.setOnUnlockListener(() -> {
                if (onTouchEventLockScreen != null) {
                    onTouchEventLockScreen.onDismiss();
                }
            });

            // Touching the bar calls onShow; returning false leaves the event to the bar's own
            // touch handling, so the gesture still works.
            lockScreenViews.unlockBar.setOnTouchListener((view1, event) -> {
                onTouchEventLockScreen.onShow();
                return false;
            });

            // Notifies the listener first, then opens the settings dialog held in this page's
            // holder.
            lockScreenViews.ivSettingLock.setOnClickListener(view1 -> {
                onMenuClickListener.onViewToggled(view1, true);
                showMenuSettings(lockScreenViews, view1);
            });
            lockScreenViews.ivCameraLock.setOnClickListener(view1 -> onMenuClickListener.onViewToggled(view1, true));

            if (weatherEntity != null) {
                Currently currently = weatherEntity.getCurrently();
                // Needs a non-empty daily list; otherwise the exception is logged and the rest of
                // the page, including the hourly touch handler, stays unset.
                DataDay day = weatherEntity.getDaily().getData().get(0);
                lockScreenViews.unlockBar.setContentDescription("Gif");
                lockScreenViews.tvAddressLock.setText(textLocation);
                lockScreenViews.tvTimeDayLock.setText(WeatherUtils.formatDateDay(context, System.currentTimeMillis()));
                lockScreenViews.tvSummaryLock.setText(WeatherUtils.translateSummary(currently.getSummary(), context));
                lockScreenViews.ivThumbnailWeather.setImageResource(WeatherUtils.getWeatherIconRes(currently.getIcon(), currently.getSummary()));
                // Fills the clock at once instead of waiting up to a minute for the first tick.
                setTimeClock();

                lockScreenViews.tvWindSpeedLock.setText(WeatherUtils.formatWindSpeed(context, currently.getWindSpeed()));

                // In Fahrenheit mode the raw values are only rounded, while Celsius mode converts
                // them, so the entity's temperatures are handled as Fahrenheit.
                if (isFahrenheit) {
                    lockScreenViews.tvTemperatureLock.setText(String.valueOf(Math.round(currently.getTemperature())));
                    lockScreenViews.tvTemperatureMinLock.setText(String.valueOf(Math.round(day.getTemperatureMin())));
                    lockScreenViews.tvTemperatureMaxLock.setText(String.valueOf(Math.round(day.getTemperatureMax())));
                    lockScreenViews.tvTempTypeLock.setText("f");
                } else {
                    lockScreenViews.tvTempTypeLock.setText("c");
                    // Rounded Celsius values from 1 to 9 get a leading zero; for example 5.4
                    // rounds to 5 and shows "05", while 0, negatives such as -3 and values such as
                    // 12 show as plain numbers.
                    boolean needsLeadingZero = Math.round(WeatherUtils.toCelsius(currently.getTemperature())) < 10 &
                            Math.round(WeatherUtils.toCelsius(currently.getTemperature())) > 0;
                    if (!needsLeadingZero) {
                        lockScreenViews.tvTemperatureLock.setText(String.valueOf(Math.round(WeatherUtils.toCelsius(currently.getTemperature()))));
                    } else {
                        lockScreenViews.tvTemperatureLock.setText("0" + Math.round(WeatherUtils.toCelsius(currently.getTemperature())));
                    }
                    // Daily minimum and maximum are shown without padding, unlike the current
                    // temperature.
                    lockScreenViews.tvTemperatureMinLock.setText(String.valueOf(Math.round(WeatherUtils.toCelsius
                            (day.getTemperatureMin()))));
                    lockScreenViews.tvTemperatureMaxLock.setText(String.valueOf(Math.round(WeatherUtils.toCelsius
                            (day.getTemperatureMax()))));
                }

                List<DataHour> listHour = weatherEntity.getHourly().getData();
                // The offset lets the hourly adapter show hours in the location's time rather than
                // the device's.
                AdapterWeatherHour adapterWeatherHour = new AdapterWeatherHour(context, listHour, offset);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                lockScreenViews.rvHourWeather.setLayoutManager(linearLayoutManager);
                lockScreenViews.rvHourWeather.setItemAnimator(new DefaultItemAnimator());
                lockScreenViews.rvHourWeather.setAdapter(adapterWeatherHour);
                adapterWeatherHour.notifyDataSetChanged();

            }
            // A touch on the hourly strip hides the lock-screen overlay and is then handed to the
            // RecyclerView's own onTouchEvent, whose result is returned, so horizontal scrolling
            // still works.
            lockScreenViews.rvHourWeather.setOnTouchListener((view1, motionEvent) -> {
                if (onTouchEventLockScreen != null) {
                    onTouchEventLockScreen.onHide();
                }
                return lockScreenViews.rvHourWeather.onTouchEvent(motionEvent);
            });
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void updateUILockDetails(View view, LockScreenViews lockScreenViews) {
        if (weatherEntity != null) {
            // One icon resource, from the current icon and summary, is shown in both the
            // precipitation and the home image views.
            int imageIconResource = WeatherUtils.getWeatherIconRes(weatherEntity.getCurrently().getIcon(),
                    weatherEntity.getCurrently().getSummary());
            boolean isFahrenheit = AppSettings.getInstance().isFahrenheitTemperature();
            boolean isFormat12h = AppSettings.getInstance().isFormatTime12h();
            lockScreenViews.llAdsBanner = view.findViewById(R.id.ll_ads_banner_lock_screen);
            lockScreenViews.llNativeAdTop = view.findViewById(R.id.ll_native_adview_lock_top);
            lockScreenViews.llNativeAdBottom = view.findViewById(R.id.ll_native_adview_lock_botton);
            lockScreenViews.tvTemperatureDetails = view.findViewById(R.id.tv_temperature_lock_details);
            lockScreenViews.tvTempTypeDetails = view.findViewById(R.id.tv_type_temperature_details);
            lockScreenViews.tvTemperatureMaxDetails = view.findViewById(R.id.tv_temperature_max_lock_details);
            lockScreenViews.tvTemperatureMinDetails = view.findViewById(R.id.tv_temperature_min_lock_details);
            lockScreenViews.tvWindDetails = view.findViewById(R.id.tv_wind_details);
            lockScreenViews.tvWindSpeedDetails = view.findViewById(R.id.tv_wind_speed_details);
            lockScreenViews.tvSummaryDetails = view.findViewById(R.id.tv_summary_details);
            lockScreenViews.ivPrecipType = view.findViewById(R.id.iv_precip_type_lock_details);
            lockScreenViews.rvDayDetails = view.findViewById(R.id.rv_day_lock_details);
            lockScreenViews.rvHourDetails = view.findViewById(R.id.rv_hour_lock_details);
            lockScreenViews.tvNameLock = view.findViewById(R.id.tv_name_lock);
            lockScreenViews.tvHumidity = view.findViewById(R.id.tvHumidity);
            lockScreenViews.tvPrecipitation = view.findViewById(R.id.tvPrecipitation);
            lockScreenViews.tvWillHome = view.findViewById(R.id.tvWillHome);
            lockScreenViews.tvSunrise = view.findViewById(R.id.tvSunrise);
            lockScreenViews.tvDewPoint = view.findViewById(R.id.tvDewPoint);
            lockScreenViews.tvCloudCover = view.findViewById(R.id.tvCloudCover);
            lockScreenViews.tvPressure = view.findViewById(R.id.tvPressure);
            lockScreenViews.tvSunset = view.findViewById(R.id.tvSunset);
            lockScreenViews.tvChanceOfRain = view.findViewById(R.id.tv_chance_of_rain);
            lockScreenViews.tvMoonPhases = view.findViewById(R.id.tv_moon_phases);
            lockScreenViews.tvUvIndex = view.findViewById(R.id.tv_uv_index);
            lockScreenViews.ivMoonPhases = view.findViewById(R.id.iv_moon_phases);
            lockScreenViews.ivWeatherHome = view.findViewById(R.id.ivWeatherHome);
            lockScreenViews.ivShareDetails = view.findViewById(R.id.iv_share_details_lock);
            lockScreenViews.ivRateDetails = view.findViewById(R.id.iv_rate_details_lock);

            Currently currently = weatherEntity.getCurrently();

            List<DataDay> listDay;
            // A missing daily block becomes an empty list so the emptiness check below can return
            // early, leaving the page as inflated.
            if (weatherEntity.getDaily() != null)
                listDay = weatherEntity.getDaily().getData();
            else listDay = new ArrayList<>();
            if (WeatherUtils.isEmpty(listDay) || currently == null) {
                return;
            } else {
                // Lists with 8 or more days are cut to their first 7 (subList end index is
                // exclusive), so 8 entries become 7 and 7 or fewer pass unchanged; subList is a
                // view backed by the original list.
                if (!WeatherUtils.isEmpty(listDay) && listDay.size() >= 8) {
                    listDay = listDay.subList(0, 7);
                }
            }

            // The hourly block is not null-checked; a null here throws to instantiateItem.
            List<DataHour> listHour = weatherEntity.getHourly().getData();
            // Reads from the untrimmed daily list; its first element is the same as that of the
            // trimmed list.
            DataDay day = weatherEntity.getDaily().getData().get(0);
            String timeZone = weatherEntity.getTimezone();

            lockScreenViews.tvNameLock.setText(textLocation);
            // A TextView only runs a marquee while selected, so this lets a long location name
            // scroll if the layout asks for marquee.
            lockScreenViews.tvNameLock.setSelected(true);

            // Share and rate clicks only notify the listener; the action taken is up to it.
            lockScreenViews.ivShareDetails.setOnClickListener(view1 -> onMenuClickListener.onViewToggled(view1, true));
            lockScreenViews.ivRateDetails.setOnClickListener(view1 -> onMenuClickListener.onViewToggled(view1, true));
            // Cloud cover is a fraction; 0.437 times 100 rounds to 44 and shows "44 %".
            lockScreenViews.tvCloudCover.setText(Math.round((currently.getCloudCover() * 100)) + " %");

            lockScreenViews.ivPrecipType.setImageResource(imageIconResource);
            lockScreenViews.ivWeatherHome.setImageResource(imageIconResource);

            // Humidity is also a fraction: 0.81 shows "81 %".
            lockScreenViews.tvHumidity.setText(Math.round((currently.getHumidity() * 100.0)) + " %");

            lockScreenViews.tvPressure.setText(WeatherUtils.formatPressure(context, currently.getPressure()));
            lockScreenViews.tvDewPoint.setText(WeatherUtils.formatDewPoint(currently.getDewPoint()));
            lockScreenViews.tvSummaryDetails.setText(WeatherUtils.translateSummary(currently.getSummary(), context));
            lockScreenViews.tvWindDetails.setText(WeatherUtils.getWindDirection(currently.getWindBearing(), context));

            // The displayed number is truncated while the level is computed from the raw value, so
            // 6.8 shows "6" with the level for 6.8.
            int uvIndex = (int) currently.getUvIndex();
            String uvIndexLevel = WeatherUtils.getUvIndexLevel(context, currently.getUvIndex());
            lockScreenViews.tvUvIndex.setText(uvIndex + " (" + uvIndexLevel + ")");
            lockScreenViews.tvMoonPhases.setText(WeatherUtils.getMoonPhaseName(weatherEntity.getDaily().getData().
                    get(0).getMoonPhase(), context));
            lockScreenViews.ivMoonPhases.setImageResource(WeatherUtils.getMoonPhaseIcon(weatherEntity.getDaily().
                    getData().
                    get(0).getMoonPhase()));

            String precipType = WeatherUtils.getPrecipTypeName(context, currently.getPrecipType());
            String precipProbability = WeatherUtils.formatPrecipProbability(currently.getPrecipProbability());
            // Produces text like "(Rain) 40%"; trim only removes outer spaces, such as the
            // trailing one left when the probability text is empty.
            lockScreenViews.tvChanceOfRain.setText(("(" + precipType + ") " + precipProbability).trim());

            // Sunrise and sunset come in seconds, so they are multiplied by 1000 for milliseconds
            // and shifted by the location offset; 24-hour mode uses "HH:mm" and 12-hour mode
            // "hh:mm a", for example "06:12" or "06:12 AM".
            if (!isFormat12h) {
                lockScreenViews.tvSunrise.setText(DateFormatter.formatWithOffset(weatherEntity.getDaily().
                        getData().
                        get(0).getSunriseTime() * 1000L, offset, "HH:mm"));
                lockScreenViews.tvSunset.setText(DateFormatter.formatWithOffset(weatherEntity.getDaily().
                        getData().
                        get(0).getSunsetTime() * 1000L, offset, "HH:mm"));
            } else {
                lockScreenViews.tvSunrise.setText(DateFormatter.formatWithOffset(weatherEntity.getDaily().
                        getData().
                        get(0).getSunriseTime() * 1000L, offset, "hh:mm a"));
                lockScreenViews.tvSunset.setText(DateFormatter.formatWithOffset(weatherEntity.getDaily().
                        getData().
                        get(0).getSunsetTime() * 1000L, offset, "hh:mm a"));
            }


            // Pattern with at least one integer digit and up to six fraction digits, dropping
            // trailing zeros: 0.0123 shows "0.0123", 2.0 shows "2".
            DecimalFormat decimalFormat = new DecimalFormat("#0.######");

            lockScreenViews.tvWindSpeedDetails.setText(WeatherUtils.formatWindSpeed(context, currently.getWindSpeed()));
            lockScreenViews.tvPrecipitation.setText(WeatherUtils.formatPrecipitation(context,
                    currently.getPrecipIntensity(),
                    decimalFormat));

            if (isFahrenheit) {
                // tvWillHome shows the apparent (feels-like) temperature, converted in the same
                // way as the other values.
                lockScreenViews.tvWillHome.setText(Math.round(currently.getApparentTemperature()) + "");
                lockScreenViews.tvTempTypeDetails.setText("f");
                lockScreenViews.tvTemperatureDetails.setText(Math.round(currently.getTemperature()) + "");
                lockScreenViews.tvTemperatureMinDetails.setText(Math.round(day.getTemperatureMin()) + "");
                lockScreenViews.tvTemperatureMaxDetails.setText(Math.round(day.getTemperatureMax()) + "");
            } else {
                lockScreenViews.tvWillHome.setText(Math.round(WeatherUtils.toCelsius(currently.getApparentTemperature())) + "");
                lockScreenViews.tvTempTypeDetails.setText("c");

                // Same leading-zero rule as page 0: rounded Celsius values 1 to 9 show as "01" to
                // "09".
                boolean needsLeadingZero = Math.round(WeatherUtils.toCelsius(currently.getTemperature())) < 10 &
                        Math.round(WeatherUtils.toCelsius(currently.getTemperature())) > 0;
                if (!needsLeadingZero) {
                    lockScreenViews.tvTemperatureDetails.setText(Math.round(WeatherUtils.toCelsius(currently.getTemperature())) + "");
                } else {
                    lockScreenViews.tvTemperatureDetails.setText("0" + Math.round(WeatherUtils.toCelsius(currently.getTemperature())));
                }

                lockScreenViews.tvTemperatureMinDetails.setText(Math.round(WeatherUtils.toCelsius(day.getTemperatureMin())) + "");
                lockScreenViews.tvTemperatureMaxDetails.setText(Math.round(WeatherUtils.toCelsius(day.getTemperatureMax())) + "");
            }

            // The details page builds its own hourly adapter with the same list and offset as page
            // 0, without setting an item animator.
            AdapterWeatherHour adapterWeatherHour = new AdapterWeatherHour(context, listHour, offset);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            lockScreenViews.rvHourDetails.setLayoutManager(linearLayoutManager);
            lockScreenViews.rvHourDetails.setAdapter(adapterWeatherHour);
            adapterWeatherHour.notifyDataSetChanged();
            // The daily adapter receives the trimmed list, the raw timezone string and the unit
            // flag, so it handles its own conversion and date formatting.
            AdapterWeatherDay adapterWeatherDay = new AdapterWeatherDay(context,
                    listDay,
                    timeZone,
                    isFahrenheit,
                    null);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            lockScreenViews.rvDayDetails.setLayoutManager(layoutManager);
            // Nested scrolling off and fixed size let the vertical day list sit inside an outer
            // scrolling layout.
            lockScreenViews.rvDayDetails.setNestedScrollingEnabled(false);
            lockScreenViews.rvDayDetails.setHasFixedSize(true);
            lockScreenViews.rvDayDetails.setAdapter(adapterWeatherDay);
            adapterWeatherDay.notifyDataSetChanged();
            // Same hide-then-forward touch handling as the hourly strip on page 0.
            lockScreenViews.rvHourDetails.setOnTouchListener((view1, motionEvent) -> {
                if (onTouchEventLockScreen != null) {
                    onTouchEventLockScreen.onHide();
                }
                return lockScreenViews.rvHourDetails.onTouchEvent(motionEvent);
            });
        }
    }

    private void stopScreenStateService() {
        // Stops CheckScreenStateService; called only when the lock screen is switched off from the
        // settings dialog.
        Intent checkOff = new Intent(context, CheckScreenStateService.class);
        context.stopService(checkOff);
    }

    /**
     * Builds the dialog once per holder. Every call then reloads both toggles from AppSettings and
     * rebinds the listeners before showing it, so choices left unsaved at the previous opening are
     * discarded.
     */
    private void showMenuSettings(LockScreenViews lockScreenViews, View view) {
        if (lockScreenViews.menuDialog == null) {
            lockScreenViews.menuDialog = new Dialog(context);
            if (lockScreenViews.menuDialog.getWindow() != null) {
                // A transparent window background lets the dialog layout's own shape and
                // background show.
                lockScreenViews.menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                // Returns before anything is shown when no inflater is available.
                return;
            }
            View dialogView = inflater.inflate(R.layout.dialog_rename, null);
            // requestFeature must be called before setContentView, or Android throws an exception,
            // so this order is required.
            lockScreenViews.menuDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // A Service has no Activity window, so the dialog needs an overlay window type; from
            // API 26 apps must use TYPE_APPLICATION_OVERLAY, and TYPE_SYSTEM_ALERT is used before
            // that. Both need the overlay permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lockScreenViews.menuDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                lockScreenViews.menuDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            lockScreenViews.menuDialog.setContentView(dialogView);
            lockScreenViews.menuDialog.setCancelable(true);

            WeatherUtils.setDialogLayout(context, dialogView, 90, -1);

        }
        // Looked up on each call; the views belong to the dialog content set when it was first
        // built.
        ToggleButton tgLock = lockScreenViews.menuDialog.findViewById(R.id.tg_lock_screen_menu);
        ToggleButton tgNotifi = lockScreenViews.menuDialog.findViewById
                (R.id.tg_notifi_screen_menu);
        TextView done = lockScreenViews.menuDialog.findViewById(R.id.tvDoneLock);

        tgNotifi.setChecked(AppSettings.getInstance().isDailyNotification());
        tgLock.setChecked(AppSettings.getInstance().isLockScreenEnable());

        // The notification toggle accepts taps only while notifications are enabled for the app.
        if (NotificationPermission.areNotificationsEnabled(context)) {////-> granted
            tgNotifi.setClickable(true);
        } else {
            tgNotifi.setClickable(false);
        }

        // Changing the toggle only warns when notifications are off; nothing is saved until Done.
        tgNotifi.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!NotificationPermission.areNotificationsEnabled(context)) {//-> not granted
                Toast.makeText(context, R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
            }
        });
        // On Done the steps run in this order: the listener gets false, the dialog closes, the
        // unlock broadcast goes out, the notification choice is applied, the lock choice is
        // applied, and finally the settings event is posted.
        done.setOnClickListener(view1 -> {
            onMenuClickListener.onViewToggled(view1, false);
            lockScreenViews.menuDialog.dismiss();
            sendUnlockBroadcast();
            // The notification choice is saved and scheduled or cancelled only while notifications
            // are enabled; otherwise the stored setting is left as it was and a toast asks the
            // user to enable them.
            if (NotificationPermission.areNotificationsEnabled(context)) {//-> granted
                if (tgNotifi.isChecked()) {
                    NotificationScheduler.scheduleDailyNotifications();
                    AppSettings.getInstance().setDailyNotification(true);
                } else {
                    NotificationScheduler.cancelDailyNotificationJobs();
                    AppSettings.getInstance().setDailyNotification(false);
                }
            } else {
                //-> not granted
                Toast.makeText(context, R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
            }

            // Only unchecking has an effect: the setting is stored as false, the screen-state
            // service stops and the lock screen is dismissed. A checked toggle leaves the stored
            // value as it was.
            if (!tgLock.isChecked()) {
                AppSettings.getInstance().setLockScreenEnable(false);
                stopScreenStateService();
                onTouchEventLockScreen.onDismiss();
            }
            // Posted on every Done, whether or not anything changed, so subscribers must read the
            // current settings themselves.
            EventBus.getDefault().post(new MessageEventSettings(EventSettings.LOCK_SCREEN_ENABLE));
        });
        lockScreenViews.menuDialog.show();
    }

    /**
     * Receives the per-minute time tick registered in the constructor and only refreshes the
     * clock.
     */
    private BroadcastReceiver receiverClock = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setTimeClock();
        }
    };

    /**
     * In 24-hour mode writes "HH:mm" and clears the marker; in 12-hour mode writes "hh:mm" and the
     * "a" marker separately, so 14:05 shows "02:05" and "PM". No location offset is passed here,
     * unlike the sunrise and sunset times.
     */
    private void setTimeClock() {
        if (tvTimeClock != null && tvTimeType != null) {
            try {
                // The format setting is read on every tick, so a change shows at the next minute.
                if (!AppSettings.getInstance().isFormatTime12h()) {//24h
                    tvTimeClock.setText(NetworkUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
                    tvTimeType.setText("");
                } else {
                    String time = NetworkUtils.formatDate(System.currentTimeMillis(), "hh:mm");
                    String type = NetworkUtils.formatDate(System.currentTimeMillis(), "a");
                    tvTimeClock.setText(time);
                    tvTimeType.setText(type);
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }

    public void unregisterReceiverClock() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // a second call only prints the stack trace.
            context.unregisterReceiver(receiverClock);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

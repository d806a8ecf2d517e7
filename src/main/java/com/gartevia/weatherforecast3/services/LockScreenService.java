/*
 * Shows a full-screen weather lock screen as overlay windows drawn by a foreground service.
 * onCreate goes foreground, stops early without network or with the lock screen setting off,
 * registers for EventBus events and the unlock broadcast, inflates the layout, and, if
 * checkOverlayPermission adds the windows, requests audio focus, binds the views and shows the
 * first saved address; it then either locates the device first or fetches fresh weather for that
 * address. Fetch results, EventBus data-change events and the repository all feed the shared
 * address field, which updateWeatherView renders. The lock screen closes on a full swipe, the
 * unlock broadcast, most menu buttons, a call in progress, or a 15 second timeout when no fetch
 * succeeded. Many of these paths call stopSelf and then onDestroy directly, so onDestroy can run
 * twice and wraps most of its steps in try/catch.
 */
package com.gartevia.weatherforecast3.services;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.swipe.SwipeLayout;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.common.AutoStartHelper;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.common.WidgetBackgrounds;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.sharing.ShareHelper;
import com.gartevia.weatherforecast3.ui.customviews.CirclePageIndicatorLockScreen;
import com.gartevia.weatherforecast3.ui.customviews.kenburnsview.KenBurnsView;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.gartevia.weatherforecast3.ui.lockscreen.AdapterLockScreen;
import com.gartevia.weatherforecast3.ui.lockscreen.ScreenStateListener;
import com.gartevia.weatherforecast3.ui.lockscreen.ViewToggleListener;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.helper.LocationCallback;
import com.obralix.weathersdk.helper.LocationFetcher;
import com.obralix.weathersdk.presenter.WeatherPresenter;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.utility.Logger;
import com.utility.NetworkUtils;
import com.utility.OverlayPermissionHelper;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenService extends Service implements ViewToggleListener, ScreenStateListener {
    /**
     * overlayView is added as a zero-size window before rootView, the inflated full-screen lock
     * screen layout; onDestroy removes both.
     */
    private View overlayView, rootView;
    private WindowManager windowManager;
    private ViewPager viewPager;
    private ImageView darkBackground;
    private KenBurnsView backgroundView;
    private CirclePageIndicatorLockScreen pageIndicator;
    private SwipeLayout swipeLayout;
    private SwipeRefreshLayout refreshLayout;
    private AudioManager audioManager;
    /**
     * Kept so that onDestroy can abandon the focus requested with it.
     */
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener =
            focusChange -> handleAudioFocusChange(focusChange);
    private AdapterLockScreen adapter;
    /**
     * Created in onCreate only after the overlay windows are added; its repository is the source
     * of every Address read here.
     */
    private WeatherSdk weatherManager;
    /**
     * Starts as an empty Address, so the null check in loadWeather passes; onCreate swaps in the
     * first saved address and the callbacks replace it with repository copies.
     */
    private Address address = new Address();
    private AppSettings appSettings;
    private LinearLayout preparingLayout;
    /**
     * Set true only when a fetch succeeds; cached weather shown from the repository does not
     * count, so stopIfNoData closes a lock screen with only cached data.
     */
    private boolean dataLoaded = false;
    /**
     * The lock screen menu and its Done button send the unlock broadcast, which closes the lock
     * screen.
     */
    private final BroadcastReceiver unlockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDismiss();
        }
    };

    /**
     * Posted 15 seconds after onCreate, so a lock screen whose fetch has not succeeded by then
     * closes itself.
     */
    private void stopIfNoData() {
        if (!dataLoaded) {
            stopSelf();
        }
    }

    /**
     * Online, fetches current weather for the address coordinates through a new WeatherPresenter
     * per call. Offline, falls back to the first saved address: it stops when there is none or it
     * has no cached weather, otherwise it hides the spinner and shows a no-network toast without
     * redrawing.
     */
    private void loadWeather(boolean isRefresh) {
        if (address != null) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                final double latitude = address.getLatitude();
                final double longitude = address.getLongitude();
                // The spinner shows only for a pull-to-refresh call (isRefresh true); the
                // callbacks below hide it again.
                refreshLayout.setRefreshing(isRefresh);
                new WeatherPresenter(LocaleHelper.wrapContext(LockScreenService.this), AppConfig.getInstance().getLanguageCheck(), new WeatherCallback() {
                    @Override
                    public void onWeatherReceived(String result, long addressId) {
                        try {
                            dataLoaded = true;
                            if (weatherManager != null) {
                                // The address is re-read by the id the presenter reports, so the
                                // view draws whatever weather entity the repository holds for it.
                                address = weatherManager.getRepository().getAddressById(addressId);
                                if (address != null && address.getWeatherEntity() != null) {
                                    updateWeatherView(address.getWeatherEntity());
                                }
                            }
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                        }

                    }

                    @Override
                    public void onWeatherFailed(String error, long addressId) {
                        try {
                            dataLoaded = false;
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                            // A failed fetch stops the service only when the current address has
                            // no weather to show.
                            if (address.getWeatherEntity() == null) {
                                stopSelf();
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                }).fetchCurrentWeather(latitude, longitude, address.getId());
            } else {
                List<Address> addresses = weatherManager.getRepository().getAddressList();
                if (addresses != null && (!addresses.isEmpty())) {
                    address = addresses.get(0);
                    if (address == null || address.getWeatherEntity() == null) {
                        stopSelf();
                    } else {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(this, getString(R.string.network_not_found), Toast.LENGTH_LONG).show();
                    }
                } else {
                    stopSelf();
                }
            }
        }
    }

    /**
     * The notification is built on every version, the silent channel only from Android O; it is
     * posted as foreground id 113 from both onCreate and onStartCommand.
     */
    private void showForegroundNotification() {
        try {
            Notification.Builder builder;
            builder = new Notification.Builder(this);
            builder.setOngoing(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.txt_lock_screen))
                    .setSmallIcon(R.drawable.ic_lock);
            builder.setCategory(Notification.CATEGORY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("weather_lock_screen_mute", "Weather Lock Screen Service", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setSound(null, null);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                builder.setChannelId("weather_lock_screen_mute");
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.createNotificationChannel(notificationChannel);
                }
            }
            startForeground(113, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
    }

    /**
     * Makes the background image the drag view on the left edge and turns the other three edges
     * off, so only a drag towards that side can open the swipe layout.
     */
    private void enableLeftSwipe() {
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.img_background));
        swipeLayout.setLeftSwipeEnabled(true);
        swipeLayout.setRightSwipeEnabled(false);
        swipeLayout.setBottomSwipeEnabled(false);
        swipeLayout.setTopSwipeEnabled(false);
    }

    /**
     * Mirror of enableLeftSwipe for the right edge, used on the second page.
     */
    private void enableRightSwipe() {
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.img_background));
        swipeLayout.setLeftSwipeEnabled(false);
        swipeLayout.setRightSwipeEnabled(true);
        swipeLayout.setTopSwipeEnabled(false);
        swipeLayout.setBottomSwipeEnabled(false);
    }

    /**
     * The background always follows the current icon of the given entity. The adapter is built
     * once with the first entity; later calls only set the location text and call
     * notifyDataSetChanged. A null entity builds an empty adapter, and any failure stops the
     * service.
     */
    private void updateWeatherView(WeatherEntity weatherEntity) {
        try {
            if (weatherEntity != null) {
                preparingLayout.setVisibility(View.GONE);
                backgroundView.setImageResource(WidgetBackgrounds.getWidgetBackgroundRes(weatherEntity.getCurrently().getIcon()));
                String cityName = address.getAddressName();
                if (adapter == null) {
                    adapter = new AdapterLockScreen(this, weatherEntity, cityName, this, this, viewPager);
                    viewPager.setAdapter(adapter);
                    pageIndicator.setViewPager(viewPager);
                }
                if (address != null) {
                    adapter.setTextLocation(address.getAddressName());
                }
            } else {
                if (adapter == null) {
                    adapter = new AdapterLockScreen(this, null, null, this, this, viewPager);
                    viewPager.setAdapter(adapter);
                    pageIndicator.setViewPager(viewPager);
                }
                adapter.setTextLocation(null);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateSwipeForPage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onUpdate(SwipeLayout layout, int x, int y) {
                // x is the drag offset, so the pager fades as the page is pulled: at x = 0 alpha
                // is 1, at x = -150 it is (300 - 150) / 300 = 0.5, at 300 pixels either way it is
                // 0.
                float alpha = (300 - Math.abs(x)) / 300f;
                viewPager.setAlpha(alpha);
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // A fully opened swipe layout is the swipe-to-unlock gesture.
                onDismiss();
            }

            @Override
            public void onClose(SwipeLayout layout) {
                viewPager.setAlpha(1);
            }

            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    /**
     * Overlay permission is requested only once. On the first denial this opens the settings
     * screen and records the request. On later denials it turns the lock screen setting off if
     * auto-start permission is missing too, and stops CheckScreenStateService. Returns true only on the paths that add the
     * overlay views; below Android M no check is made.
     */
    private boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!OverlayPermissionHelper.canDrawOverlays(this)) {
                // A stored value of 1 or more means the settings screen was already opened once,
                // since the else branch stores 1.
                int countAskedOverlayPermission = appSettings.getGrantOverlayPermission();
                if (countAskedOverlayPermission >= 1) {
                    if (!AutoStartHelper.hasAutoStartPermission(this)) {
                        appSettings.setLockScreenEnable(false);
                    }
                    if (NetworkUtils.isServiceRunning(this, CheckScreenStateService.class)) {
                        stopService(new Intent(this, CheckScreenStateService.class));
                    }
                    return false;
                } else {
                    Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                    appSettings.setGrantOverlayPermission(1);
                    return false;
                }
            } else {
                // The windows are added here as a side effect, before initViews binds the views
                // inside rootView.
                addOverlayViews();
                return true;
            }
        } else {
            addOverlayViews();
            return true;
        }
    }

    /**
     * Page 0 swipes off to the left, page 1 to the right; any other page keeps the previous swipe
     * mode.
     */
    private void updateSwipeForPage() {
        if (viewPager.getCurrentItem() == 0) {
            enableLeftSwipe();
        } else if (viewPager.getCurrentItem() == 1) {
            enableRightSwipe();
        }
    }

    /**
     * Used when the current-location address has no coordinates yet: a found location replaces the
     * address by id and loads its weather, a failure shows a toast and stops the service.
     */
    private void fetchCurrentLocation() {
        new LocationFetcher(LocaleHelper.wrapContext(this), AppConfig.getInstance().getLanguageCheck(), new LocationCallback() {
            @Override
            public void onSuccess(long addressId) {
                address = weatherManager.getRepository().getAddressById(addressId);
                loadWeather(false);
            }

            @Override
            public void onFailure(Exception e) {
                NetworkUtils.showToast(LockScreenService.this, R.string.lbl_location_not_found);
                stopSelf();
            }
        }).startLocating(this);
    }

    /**
     * Binds the views of rootView, so it needs the layout inflated and attached by onCreate.
     * Pull-to-refresh starts disabled, the loading panel stays visible until updateWeatherView
     * hides it, and the first page's left swipe is set up.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        swipeLayout = rootView.findViewById(R.id.view_main_lock_screen);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_lock_screen);
        viewPager = rootView.findViewById(R.id.viewpager_lock_screen);
        backgroundView = rootView.findViewById(R.id.iv_bg_lock_screen);
        pageIndicator = rootView.findViewById(R.id.indicator_lock);
        darkBackground = rootView.findViewById(R.id.iv_dark_background);
        preparingLayout = rootView.findViewById(R.id.ll_preparing_data);
        preparingLayout.setVisibility(View.VISIBLE);
        float density = getResources().getDisplayMetrics().density;
        // The indicator radius is 5 dp in pixels, for example 5 * 2.0 = 10 px at density 2.0.
        pageIndicator.setRadius(5 * density);
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(this::reloadWeather);
        enableLeftSwipe();
        // Touching the pager turns swipe-to-unlock back on after onHide turned it off.
        viewPager.setOnTouchListener((view, motionEvent) -> handlePagerTouch(view, motionEvent));
        updateDarkBackground();
        // Draws behind hidden navigation and status bars in sticky immersive mode, so the lock
        // screen fills the display.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Closes the lock screen while the phone is in a call or ringing.
     */
    private void checkAudioMode() {
        Logger.debug("onAudioFocusChange defer mode = " + audioManager.getMode());
        int currentAudioMode = audioManager.getMode();
        if (currentAudioMode == AudioManager.MODE_IN_CALL || currentAudioMode == AudioManager.MODE_RINGTONE) {
            stopSelf();
        }
    }

    private void handleAudioFocusChange(int audioFocus) {
        switch (audioFocus) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Check the audio mode shortly after, to leave the lock screen during calls.
                ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                // Runs 100 ms later on a background thread instead of reading the mode inside the
                // focus callback.
                scheduler.schedule(() -> {
                    checkAudioMode();
                }, 100, TimeUnit.MILLISECONDS);
                // The scheduled check still runs; the thread ends after it.
                scheduler.shutdown();
                break;
            // A loss that only asks for ducking leaves the lock screen open.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Logger.debug("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
        }
    }

    private void reloadWeather() {
        loadWeather(true);
    }

    private boolean handlePagerTouch(View view, MotionEvent motionEvent) {
        swipeLayout.setSwipeEnabled(true);
        // The pager gets the event itself and its result is returned as this listener's result.
        return viewPager.onTouchEvent(motionEvent);
    }

    /**
     * If this build's package differs from the fixed package id, that package's launch intent is
     * started, and nothing happens when it is not installed. Otherwise MainActivity starts in a
     * cleared task, but only when BaseApplication.isActivityVisible() is false.
     */
    public void openMainApp() {
        if (!WeatherUtils.isSamePackage(this, "com.obralix.cn.weather.forecast")) {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.obralix.cn.weather.forecast");
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (!BaseApplication.isActivityVisible()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Follows the dark background setting each time it is called, not only in initViews.
     */
    public void updateDarkBackground() {
        if (!appSettings.isDarkBackgroundEnable()) {
            darkBackground.setVisibility(View.GONE);
        } else {
            darkBackground.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow() {
        if (viewPager != null) {
            // Keeps the pager's parents from intercepting touches, so the pager scrolls instead of
            // the swipe layout.
            viewPager.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every string and layout in this service resolves through the wrapped context.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onHide() {
        if (swipeLayout != null) {
            swipeLayout.requestDisallowInterceptTouchEvent(true);
            // Swipe-to-unlock stays off until the next pager touch turns it back on.
            swipeLayout.setSwipeEnabled(false);
        }
    }

    @Override
    public void onDismiss() {
        // onDestroy is called at once so the windows come off the screen now; the system calls it
        // again when the stop takes effect.
        stopSelf();
        onDestroy();
    }

    @Override
    public void onViewToggled(View view, boolean isChecked) {
        // The camera, share, rate and unlock buttons always close the lock screen; Done closes it
        // only when the lock screen setting is off. Share and rate close first and then open their
        // screens.
        switch (view.getId()) {
            case R.id.iv_camera_lock:
                openMainApp();
                stopSelf();
                onDestroy();
                break;
            case R.id.tvDoneLock:
                if (!appSettings.isLockScreenEnable()) {
                    stopSelf();
                    onDestroy();
                    // Sent after onDestroy unregistered unlockReceiver, so this instance does not
                    // receive it.
                    sendBroadcast(new Intent("com.obralix.cn.weather.forecast.weather.unlock"));
                }
                break;
            case R.id.iv_share_details_lock:
                stopSelf();
                onDestroy();
                ShareHelper.shareApp(this);
                break;
            case R.id.iv_rate_details_lock:
                stopSelf();
                onDestroy();
                ShareHelper.openAppStore(this);
                break;
            case R.id.iv_unlock:
                stopSelf();
                onDestroy();
                break;
        }
    }

    public void requestAudioFocus() {
        // Requests full focus on the voice call stream; later focus changes reach
        // handleAudioFocusChange through focusChangeListener, which onDestroy passes back.
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes foreground before the early returns, so each path, stopped or not, has posted the
        // notification.
        showForegroundNotification();
        if (!NetworkUtils.isNetworkAvailable(this)) {
            stopSelf();
            return;
        }
        appSettings = new AppSettings(this);
        if (!appSettings.isLockScreenEnable()) {
            stopSelf();
            return;
        }
        // Registered before the overlay check, so onDestroy unregisters both even when no windows
        // were added.
        EventBus.getDefault().register(this);
        IntentFilter unlockFilter = new IntentFilter("com.obralix.cn.weather.forecast.weather.unlock");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this
            // app.
            registerReceiver(unlockReceiver, unlockFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(unlockReceiver, unlockFilter);
        }
        overlayView = new View(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            rootView = inflater.inflate(R.layout.view_lock_screen, null);
        }
        // On success the windows are already on screen when the views are bound and weather is
        // loaded.
        if (checkOverlayPermission()) {
            if (weatherManager == null) {
                weatherManager = new WeatherSdk();
                weatherManager.init(LockScreenService.this, "com.obralix.cn.weather.forecast");
            }

            requestAudioFocus();
            initViews();
            List<Address> addresses = weatherManager.getRepository().getAddressList();
            if (addresses != null && (!addresses.isEmpty())) {
                // Only the first saved address is shown on the lock screen.
                address = addresses.get(0);
            } else {
                stopSelf();
                return;
            }
            if (address != null) {
                if (address.getWeatherEntity() != null) {
                    updateWeatherView(address.getWeatherEntity());
                }
                // A current-location address at latitude 0 and longitude 0 has not been located;
                // the fetcher's callback loads the weather, and the early return also skips the 15
                // second timeout.
                if (address.getIsCurrentAddress() && address.getLatitude() == 0
                        && address.getLongitude() == 0) {
                    fetchCurrentLocation();
                    return;
                }
            }
            loadWeather(false);
        } else {
            stopSelf();
        }

        // 15000 ms = 15 s; this is also posted after the stopSelf on the no-permission branch.
        new Handler().postDelayed(this::stopIfNoData, 15000);
    }

    @Override
    public void onDestroy() {
        Logger.debug("LockScreenService Destroy");
        EventBus.getDefault().unregister(this);
        if (weatherManager != null) {
            weatherManager.release(LockScreenService.this);
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
        try {
            if (rootView != null && windowManager != null) {
                // Both windows are removed inside one try, so a window that is not attached throws
                // and is only logged.
                windowManager.removeView(overlayView);
                windowManager.removeView(rootView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Not registered on the early returns of onCreate, and onDestroy may run twice.
            unregisterReceiver(unlockReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // adapter is still null when no weather view was built; that exception is caught and
            // logged.
            adapter.unregisterReceiverClock();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches the views. Only events for the shown address
     * redraw it; for WEATHER_DATA_CHANGED the event's timestamp field is compared with the address
     * id and used to re-read it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRecord event) {
        Logger.debug("Event: " + event.event);
        if (event.event == AppEvent.CURRENT_LOCATION_DATA_CHANGED) {
            if (address != null && address.getIsCurrentAddress()) {
                address = weatherManager.getRepository().getCurrentAddress();
                updateWeatherView(address.getWeatherEntity());
            }
        } else if (event.event == AppEvent.WEATHER_DATA_CHANGED) {
            if (address != null && address.getId() == event.timestamp) {
                address = weatherManager.getRepository().getAddressById(event.timestamp);
                updateWeatherView(address.getWeatherEntity());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showForegroundNotification();
        // Further start calls only repost the notification; START_NOT_STICKY keeps the system from
        // recreating the service after a kill.
        return START_NOT_STICKY;
    }

    /**
     * Adds two windows: the zero-size, non-focusable, non-touch-modal overlayView, then rootView
     * at full screen with no flags, so it takes focus and touches. From Android O both use
     * TYPE_APPLICATION_OVERLAY; earlier, the first is TYPE_SYSTEM_OVERLAY and the second
     * TYPE_SYSTEM_ALERT. A failure stops the service.
     */
    public void addOverlayViews() {
        try {
            int windowType;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                windowType = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            }

            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams paramsOverlay = new WindowManager.LayoutParams(0, 0, windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(overlayView, paramsOverlay);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }

            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    windowType,
                    0,
                    PixelFormat.TRANSLUCENT
            );
            windowManager.addView(rootView, params);
        } catch (Exception e) {
            Logger.error(e);
            stopSelf();
        }
    }
}

/*
 * The home screen hosts a tabbed weather pager, a navigation drawer, a splash overlay and a bottom
 * banner, and MainPresenter drives it through the MainView methods. onCreate either starts
 * SplashActivity for a result or hides the splash at once; both paths end in the presenter's
 * onSplashFinished. When an address is picked in the drawer fragment, onChangeAddress runs, and
 * after a delay setAddressData updates the pager adapter, background and title. EventBus
 * registration in onViewCreate is paired with unregistration in onDestroy, and the three
 * subscribers react to app, record and settings events on the main thread.
 */
package com.gartevia.weatherforecast3.ui.home.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.blankj.utilcode.util.BarUtils;
import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.gartevia.weatherforecast3.AppFlags;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ads.AdManager;
import com.gartevia.weatherforecast3.helpers.state.AppState;
import com.gartevia.weatherforecast3.models.eventbus.EventSettings;
import com.gartevia.weatherforecast3.models.eventbus.MessageEventSettings;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.services.LocationService;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.AbstractActivityPresenter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.MVPActivity;
import com.gartevia.weatherforecast3.ui.customviews.NonSwipeViewPager;
import com.gartevia.weatherforecast3.ui.home.main.adapter.HomePagerAdapter;
import com.gartevia.weatherforecast3.ui.home.navigation.NavigationDrawerFragment;
import com.gartevia.weatherforecast3.ui.locations.manager.ManagerLocationsActivity;
import com.gartevia.weatherforecast3.ui.news.WeatherNewsManager;
import com.gartevia.weatherforecast3.ui.radar.RadarActivity;
import com.gartevia.weatherforecast3.ui.splash.SplashActivity;
import com.gartevia.weatherforecast3.ui.widget_guide.AppWidgetSettingActivity;
import com.gartevia.weatherforecast3.ui.widget_guide.AppWidgetsGuideActivity;
import com.obralix.cn.weather.forecast.R;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.obralix.lib.ShowRatePrefs;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.Address;
import com.gartevia.weatherforecast3.common.PermissionUtils;
import com.utility.NetworkUtils;
import com.utility.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends MVPActivity<MainPresenter>
    implements MainView, MainListener {
  public static final String ON_CLICK_ADDRESS = "ON_CLICK_ADDRESS";
  /**
   * Request codes for activities started for a result. onActivityResult switches on 110, 111 and
   * 114 to choose a presenter call; 113 needs nothing further.
   */
  private static final int REQUEST_ENABLE_GPS_SERVICE = 111;
  public static final int REQUEST_WIFI_SETTINGS = 110;
  public static final int REQUEST_MANAGER_LOCATION = 113;
  public static final int REQUEST_SPLASH_SCREEN = 114;
  /**
   * Intent extra read in onCreate. When the extra is absent, isShowSplash keeps its default of
   * true.
   */
  public static final String SHOW_SPLASH = "SHOW_SPLASH";
  /**
   * Milliseconds that marqueeTitle waits before switching the title from an end ellipsis to
   * scrolling.
   */
  private static final long SCROLL_DELAY_TIME = 3000;

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
  @BindView(R.id.pager) NonSwipeViewPager viewPager;
  @BindView(R.id.smartTabLayout) SmartTabLayout smartTabLayout;
  @BindView(R.id.tab_layout) TabLayout tabLayout;

  @BindView(R.id.tvTitle) TextView tvTitle;
  @BindView(R.id.ivLocation) ImageView ivLocation;
  @BindView(R.id.ivHome) ImageView ivBackGroundHome;
  @BindView(R.id.progress_loading) FrameLayout flProgress;
  @BindView(R.id.iv_splash) ImageView ivSplash;
  @BindView(R.id.rl_splash) RelativeLayout rllSplash;
  @BindView(R.id.fr_splash_ad_container) FrameLayout frSplashAdContainer;
  @BindView(R.id.fr_banner_bottom) ViewGroup frBannerBottom;

  @BindView(R.id.tv_no_data) TextView tvNoData;
  @BindView(R.id.iv_promotion_ads) ImageView ivPromotionAds;

  private HomePagerAdapter mAdapter;
  /**
   * handler stays null until marqueeTitle first creates it. rateHandler is created at once and set
   * to null after the rate flag has been seen.
   */
  private Handler handler, rateHandler = new Handler();
  private boolean isShowSplash = true;

  /**
   * Runs SCROLL_DELAY_TIME after a title change; a repeat limit of -1 makes the marquee scroll
   * forever. The null check matters because the view may be unbound by the time the delayed post
   * fires.
   */
  private Runnable runnableMarqueeTitle = new Runnable() {
    @Override
    public void run() {
      if (tvTitle != null) {
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTitle.setMarqueeRepeatLimit(-1);
        tvTitle.setSingleLine(true);
        tvTitle.setFocusable(true);
      }
    }
  };

  /**
   * Polls the rate flag every 100 ms. Once the flag is set, it resets the flag, removes itself and
   * nulls both fields so checkRateDialogStopped cannot post again, then finishes the activity.
   */
  private Runnable mRateRunnable = new Runnable() {
    @Override
    public void run() {
      if (ShowRatePrefs.getShowRate()) {
        ShowRatePrefs.setShowRate(false);
        rateHandler.removeCallbacks(mRateRunnable);
        mRateRunnable = null;
        rateHandler = null;
        finish();
      } else {
        rateHandler.postDelayed(mRateRunnable, 100);
      }
    }
  };

  /**
   * Starts the 100 ms polling. The null guard covers the state after the runnable has already
   * finished the activity and cleared rateHandler.
   */
  private void checkRateDialogStopped() {
    if (rateHandler != null) {
      rateHandler.postDelayed(mRateRunnable, 100);
    }
  }

  @Override protected Class<? extends AbstractActivityPresenter> onRegisterPresenter() {
    return MainPresenterImpl.class;
  }

  @Override public int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override public void onCreate(@Nullable Bundle bundle) {
    super.onCreate(bundle);
    // rllSplash and flProgress are used right after super.onCreate, so they must be bound by then.
    // The language stored for ShowRatePrefs comes from the current resources' locale.
    ShowRatePrefs.language = LocaleHelper.getLocale(getResources()).getLanguage();
    AppState.mainScreenCreated = true;
    // Only when the stored preference string is empty is the news marked as shown today.
    if (PreferenceHelper.getString(this, "com.obralix.cn.weather.forecastFLAG_SHOW_WEATHER_NEWS", "").isEmpty()) {
      WeatherNewsManager.markNewsShownToday(this);
    }
    // A launching intent can pass SHOW_SPLASH=false to skip the splash activity.
    if (getIntent() != null && getIntent().hasExtra(SHOW_SPLASH)) {
      isShowSplash = getIntent().getBooleanExtra(SHOW_SPLASH, true);
    }
    // The splash overlay is shown and the progress view hidden before the splash decision, so the
    // overlay covers the screen in either branch.
    rllSplash.setVisibility(View.VISIBLE);
    flProgress.setVisibility(View.GONE);
    setSplashMargin();
    // The intent extra and AppFlags.splashEnabled must both allow the splash. Otherwise the
    // overlay is hidden and onSplashFinished is called directly, the same call onActivityResult
    // makes for REQUEST_SPLASH_SCREEN.
    if (isShowSplash && AppFlags.splashEnabled) {
      startActivityForResult(new Intent(this, SplashActivity.class), REQUEST_SPLASH_SCREEN);
    } else {
      rllSplash.setVisibility(View.GONE);
      getPresenter().onSplashFinished();
    }
    BaseApplication.getInstance().logEvent("InApplication", "app_opened", "app_opened");
  }

  @Override public void onViewCreate() {
    rllSplash.setVisibility(View.VISIBLE);

    WeatherUtils.loadImage(this, R.drawable.bg1, ivBackGroundHome);

    if (AppConfig.getInstance().isPromotionEnabled()) {
      WeatherUtils.loadImage(this, WeatherUtils.getPromotionUrl(), ivPromotionAds);
    }
    if (getPresenter() != null) {
      getPresenter().setIntent(getIntent());
    }
    // Registration here must be matched by the unregister in onDestroy so the subscribers below
    // stop receiving events.
    EventBus.getDefault().register(this);
  }

  @Override public void setActionForView() {
    setupToolbar();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int width = displayMetrics.widthPixels;
    View viewDrawer = findViewById(R.id.navigation_drawer);
    // The drawer is 80% of the screen width: 1080 px gives 1080*8/10 = 864 px. Multiplying before
    // dividing avoids integer truncation of 8/10 to zero.
    viewDrawer.getLayoutParams().width = width * 8 / 10;
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    // The drawer fragment receives this activity as its callback, which is how address choices
    // reach onChangeAddress.
    if (fragment instanceof NavigationDrawerFragment) {
      ((NavigationDrawerFragment) fragment).setNavigationCallback(this);
      ((NavigationDrawerFragment) fragment).setIntent(getIntent());
    }

    mAdapter = new HomePagerAdapter(getSupportFragmentManager(), this);
    viewPager.setAdapter(mAdapter);
    // Keeps up to four pages on each side alive, so switching tabs does not rebuild the fragments.
    viewPager.setOffscreenPageLimit(4);
    if (AppFlags.disablePaging) viewPager.setPagingEnabled(false);
    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    tabLayout.setTabTextColors(Color.WHITE, Color.WHITE);
    tabLayout.setTabMode(TabLayout.MODE_FIXED);
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.setSelected(true);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int i, float v, int i1) {

      }

      // Positions 1 and 2 log tab_hourly and tab_daily; position 0 and any other position log
      // tab_now.
      @Override public void onPageSelected(int position) {
        mAdapter.refreshHourlyDailyList(position);
        String name = "tab_now";
        if (position == 1) {
          name = "tab_hourly";
        } else if (position == 2) {
          name = "tab_daily";
        }
        BaseApplication.getInstance().logEvent("InApplication", name, name);
      }

      @Override public void onPageScrollStateChanged(int i) {

      }
    });

    // INVISIBLE rather than GONE keeps the button's space in the toolbar when the current-location
    // setting is off.
    if (AppSettings.getInstance().isSettingCurrentLocation()) {
      ivLocation.setVisibility(View.VISIBLE);
    } else {
      ivLocation.setVisibility(View.INVISIBLE);
    }
  }

  @OnClick(R.id.ivLocation) void onClickLocation() {
    if (getPresenter() != null) {
      getPresenter().refreshLocation();
    }
  }

  @Override public void startSettingWifi() {
    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
    startActivityForResult(intent, REQUEST_WIFI_SETTINGS);
  }

  @Override public void requestEnableGPS() {
    Intent callGPSSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    startActivityForResult(callGPSSettingsIntent, REQUEST_ENABLE_GPS_SERVICE);
  }

  public void openWidgetGuide() {
    Intent intent = new Intent(this, AppWidgetsGuideActivity.class);
    startActivityForResult(intent, 666);
  }

  @OnClick(R.id.tvTitle) void onClickTitle() {
    // The location manager opens only with a network connection; otherwise a toast is shown and
    // nothing is started.
    if (NetworkUtils.isNetworkAvailable(this)) {
      startActivityForResult(new Intent(this, ManagerLocationsActivity.class), REQUEST_MANAGER_LOCATION);
    } else {
      Toast.makeText(this, R.string.network_not_found, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The title first shows with an end ellipsis. Removing pending callbacks before posting restarts
   * the 3000 ms wait on every title change, so only the latest change switches to the marquee.
   */
  private void marqueeTitle() {
    tvTitle.setEllipsize(TextUtils.TruncateAt.END);
    tvTitle.setSingleLine(true);
    tvTitle.setFocusable(true);
    if (handler == null) handler = new Handler();
    handler.removeCallbacks(runnableMarqueeTitle);
    handler.postDelayed(runnableMarqueeTitle, SCROLL_DELAY_TIME);
  }

  // Stretches the splash image under the status bar and, if present, the navigation bar
  private void setSplashMargin() {
    if (ivSplash != null) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivSplash.getLayoutParams();
      layoutParams.topMargin = -BarUtils.getStatusBarHeight();
      if (BarUtils.isSupportNavBar()) {
        layoutParams.bottomMargin = -BarUtils.getNavBarHeight();
      }
      ivSplash.setLayoutParams(layoutParams);
    }
  }

  @Override public void setTitle(String s) {
    if (tvTitle != null) {
      tvTitle.setText(s);
      marqueeTitle();
    }
  }

  public void showRadarScreen(long addressId) {
    // The radar screen starts 300 ms later; SINGLE_TOP avoids stacking a second radar instance on
    // top of an existing one.
    new Handler().postDelayed(() -> {
      Intent intent = new Intent(this, RadarActivity.class);
      intent.putExtra("ADDRESS_ID", addressId);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      startActivityForResult(intent, 888);
    }, 300);
  }

  @Override public void showLoading() {
    super.showLoading();
    // Starting a load hides any visible "no data" text so it does not overlap the progress view.
    if (tvNoData != null && tvNoData.getVisibility() == View.VISIBLE) {
      tvNoData.setVisibility(View.GONE);
    }
  }

  private void setupToolbar() {
    if (toolbar != null) {
      tvTitle.setSelected(true);
      setSupportActionBar(toolbar);
      // The toolbar's navigation icon opens the drawer from the start edge.
      toolbar.setNavigationOnClickListener(view -> drawerLayout.openDrawer(Gravity.START));
      if (getSupportActionBar() != null) {
        // The action bar title is blanked because tvTitle shows the address name.
        getSupportActionBar().setTitle("");
      }
    }
  }

  @Override public void setDataOnView(boolean selectFirstAddress) {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    if (fragment instanceof NavigationDrawerFragment) {
      ((NavigationDrawerFragment) fragment).setDataOnView(selectFirstAddress);
    }
  }

  @Override public void showWidgetGuide() {
    Intent intent = new Intent(this, AppWidgetsGuideActivity.class);
    startActivityForResult(intent, 666);
  }

  @Override public void showWidgetSetting() {
    Intent intent = new Intent(this, AppWidgetSettingActivity.class);
    startActivityForResult(intent, 777);
  }

  @Override public View getLoadingView() {
    return flProgress;
  }

  /**
   * The delay is 400 ms when the drawer is closed and 600 ms when it is opened, so the data update
   * comes after the drawer animation. Nothing happens when mAdapter is null.
   */
  @Override public void onChangeAddress(Address address, boolean isShowNav) {
    int delayEnd = 400;
    if (!isShowNav) {
      closeNavigation();
    } else {
      delayEnd = 600;
      openNavigation();
    }

    if (mAdapter != null) {
      // The pager returns to the first tab and scrolls it to the top only for a different address
      // id. A null address, or no address yet in the adapter, skips this reset.
      if (address != null && mAdapter.getAddress() != null && Long.compare(address.getId(), mAdapter.getAddress().getId()) != 0) {
        viewPager.setCurrentItem(0);
        // This activity also receives the event, in onMessageEventSettings, which sets the pager
        // to item 0 again.
        EventBus.getDefault().post(new MessageEventSettings(EventSettings.SCROLL_TAB_NOW_TO_TOP));
      }
      new Handler().postDelayed(() -> setAddressData(address), delayEnd);
    }
  }

  @Override public void reloadData() {
    onUpdateData();
  }

  @Override protected void onResume() {
    super.onResume();
    addBannerHome();
  }

  @Override protected void onStop() {
    super.onStop();
    if (getPresenter() != null) {
      getPresenter().onStop();
    }
  }

  public void addBannerHome() {
    if (frBannerBottom != null) {
      showBannerBottom(frBannerBottom);
    }
  }

  @Override public void closeNavigation() {
    if (drawerLayout != null) drawerLayout.closeDrawers();
  }

  @Override public void openNavigation() {
    if (drawerLayout != null) drawerLayout.openDrawer(Gravity.START);
  }

  @OnClick(R.id.iv_promotion_ads) void openPromotionAds() {
    if (getPresenter() != null) {
      getPresenter().releaseInterstitialAd();
      if (ivPromotionAds != null) {
        ivPromotionAds.setVisibility(View.GONE);
      }
    }
  }

  private void setAddressData(Address address) {
    // Refresh UI data
    if (mAdapter != null && tvNoData != null) {
      // The adapter gets the address first; the posted block then runs on a later pass of the main
      // loop.
      mAdapter.setAddress(address);
      new Handler().post(() -> {
        try {
          String query = "";
          // Without current weather, the query stays empty, the "no data" text is shown and the
          // empty query selects the background.
          if (address != null && address.getWeatherEntity() != null && address.getWeatherEntity().getCurrently() != null) {
            query = address.getWeatherEntity().getCurrently().getIcon();
            tvNoData.setVisibility(View.GONE);
          } else {
            tvNoData.setVisibility(View.VISIBLE);
          }
          // Home background follows the current weather icon
          if (ivBackGroundHome != null) {
            WeatherUtils.loadImage(MainActivity.this, WeatherUtils.getWeatherBackground(query), ivBackGroundHome);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      });
    } else {
      // When the adapter or tvNoData is unbound, only the default background for an empty query is
      // loaded.
      if (ivBackGroundHome != null) { //set the default background
        WeatherUtils.loadImage(MainActivity.this, WeatherUtils.getWeatherBackground(""), ivBackGroundHome);
      }
    }

    if (address != null && tvTitle != null) { // address setting
      String title = address.getAddressName();
      // An address with an empty name is titled with the current-location string.
      if (TextUtils.isEmpty(title)) {
        title = getString(R.string.txt_current_location);
      }
      tvTitle.setText(title);
      marqueeTitle();
    }
  }

  @Override public void onUpdateData() {
    // The change notification is posted rather than run inline, so it runs after the current
    // main-thread work.
    new Handler().post(() -> {
      if (mAdapter != null) mAdapter.notifyDataSetChanged();
    });
  }

  @Override public void showGiftButton(boolean isShow) {
    if (AppConfig.getInstance().isPromotionEnabled()) {
      if (ivPromotionAds != null) {
        ivPromotionAds.setVisibility(isShow ? View.VISIBLE : View.GONE);
      }
    }
  }

  public ViewGroup getAdContainer() {
    return frSplashAdContainer;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every attached fragment also receives each result, whatever its request code.
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
    }
    if (getPresenter() != null) {
      switch (requestCode) {
        case REQUEST_WIFI_SETTINGS:
          getPresenter().refreshOnResume();
          break;
        case REQUEST_ENABLE_GPS_SERVICE:
          getPresenter().refreshLocationData();
          break;
        case REQUEST_MANAGER_LOCATION:
          // No implementation required.
          break;
        case REQUEST_SPLASH_SCREEN:
          getPresenter().onSplashFinished();
          break;
        default:
          break;
      }
    }

    // After the switch, the presenter also gets every request code, including those with no case
    // above such as 666, 777 and 888.
    if (mPresenter != null) mPresenter.onRequestCodeResult(requestCode);
  }

  public View getSplashView() {
    return rllSplash;
  }

  @Override public void setGoneSplash() {
    if (rllSplash != null) rllSplash.setVisibility(View.GONE);
  }

  @Override protected void onDestroy() {
    // Unregistering before super.onDestroy stops events from reaching the activity while it is
    // torn down.
    EventBus.getDefault().unregister(this);
    AdManager.releaseAll();
    super.onDestroy();
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // For request code 1004, the grant results go to the presenter. Below Android O the
    // LocationService is then started directly, and any failure to start it is printed and
    // ignored.
    if (requestCode == 1004) {

      getPresenter().onPermissionResult(grantResults);

      try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          startService(new Intent(this, LocationService.class));
        }
      } catch (Exception ex) { ex.printStackTrace(); }
    } else if (requestCode == 1010) {
      // For request code 1010, a granted phone-state permission is logged and enables IMEI
      // collection in the attribution library. A refusal is logged and stored through AppSettings.
      if (PermissionUtils.hasPhoneStatePermission(this)) {
        BaseApplication.getInstance().logEvent("InApplication", "accept_phone_state_permission", "accept_phone_state_permission");
        AppsFlyerLib.getInstance().setCollectIMEI(true);
      } else {
        BaseApplication.getInstance().logEvent("InApplication", "cancel_phone_state_permission", "cancel_phone_state_permission");
        AppSettings.setCancelPhoneStatePermission(this, true);
      }
    }
  }

  /**
   * Back is handled in order. While loading is visible it is ignored; a fragment back stack is
   * popped, possibly showing an interstitial; an open drawer is closed. Otherwise the presenter
   * shows an interstitial when isShowDialogExitAppAgain is false, and the activity finishes when
   * it is true.
   */
  @Override public void onBackPressed() {
    if (flProgress != null && flProgress.getVisibility() == View.VISIBLE) {
      return;
    }
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      getSupportFragmentManager().popBackStack();
      if (getPresenter() != null) getPresenter().showInterstitialAdIfNeeded();
    } else {
      if (drawerLayout.isDrawerOpen(Gravity.START)) {
        drawerLayout.closeDrawers();
      } else {
        if (!AppSettings.getInstance().isShowDialogExitAppAgain()) {
          if (getPresenter() != null) getPresenter().showInterstitialAd();
        } else {
          finish();
        }
      }
    }
  }

  // EventBus subscriber for app actions
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(AppEvent event) {
    // Null events are ignored, and event values not listed here do nothing.
    if (event == null) return;
    switch (event) {
      case OPEN_NAV_MENU:
        openNavigation();
        break;
      case DARK_BACKGROUND_ENABLE:
        setDarkBackground();
        break;
      case FINISH_APP:
        finish();
        break;
      default:
        break;
    }
  }

  // EventBus subscriber for wrapped app actions
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EventRecord record) {
    if (record == null || record.event == null) return;
    switch (record.event) {
      case RECREATE_APP:
        // NEW_TASK with CLEAR_TASK starts a fresh task holding a new MainActivity, and finishing
        // this one leaves no old copy behind.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        break;
      case DISABLE_CURRENT_LOCATION:
        // These two cases mirror the visibility rule in setActionForView, keeping the location
        // button in step with the setting while the screen is open.
        if (ivLocation != null) ivLocation.setVisibility(View.INVISIBLE);
        break;
      case ACTIVE_CURRENT_LOCATION:
        if (ivLocation != null) ivLocation.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  // EventBus subscriber for settings events
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEventSettings(MessageEventSettings messageEvent) {
    if (messageEvent == null) return;
    // The pager may be null if the event arrives before views are bound; only this single event
    // value is handled.
    if (messageEvent.event == EventSettings.SCROLL_TAB_NOW_TO_TOP && viewPager != null) {
      viewPager.setCurrentItem(0);
    }
  }
}

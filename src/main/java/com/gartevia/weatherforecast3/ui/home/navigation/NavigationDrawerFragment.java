/*
 * Runs the navigation drawer, which holds the saved-address list, the setting toggles and the menu
 * entries for other screens. Toggle changes and menu clicks go to the presenter, or to helper
 * classes and activities. The presenter pushes state back through the view methods in the VIEW
 * section. Choosing an address, from the list, the home entry or the presenter, is reported to the
 * MainListener set by setNavigationCallback, and most menu clicks first close the drawer through
 * that listener. The auto-start warning row is re-checked on each resume, and it posts
 * SHOW_ICON_WARNING or HIDE_ICON_WARNING events on the default EventBus. Results from the
 * locations, radar and lock-screen screens come back through onActivityResult by request code.
 */
package com.gartevia.weatherforecast3.ui.home.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.common.AutoStartHelper;
import com.gartevia.weatherforecast3.common.DialogHelper;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.sharing.ShareHelper;
import com.gartevia.weatherforecast3.config.ConfigManager;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.adapter.BaseRecyclerAdapter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.MVPFragment;
import com.gartevia.weatherforecast3.ui.home.main.MainActivity;
import com.gartevia.weatherforecast3.ui.home.main.MainListener;
import com.gartevia.weatherforecast3.ui.home.main.MainPresenterImpl;
import com.gartevia.weatherforecast3.ui.home.navigation.adapter.NavAddressAdapter;
import com.gartevia.weatherforecast3.ui.home.navigation.unitsetting.UnitSettingsDialogFragment;
import com.gartevia.weatherforecast3.ui.locations.manager.ManagerLocationsActivity;
import com.gartevia.weatherforecast3.ui.radar.RadarActivity;
import com.gartevia.weatherforecast3.ui.widget_guide.AppWidgetsGuideActivity;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.events.AppEvent;
import com.obralix.weathersdk.events.EventRecord;
import com.obralix.weathersdk.models.Address;
import com.utility.Logger;
import com.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NavigationDrawerFragment extends MVPFragment<NavigationDrawerPresenter> implements NavigationDrawerView, CompoundButton.OnCheckedChangeListener, BaseRecyclerAdapter.OnItemClickListener {

    @BindView(R.id.rll_weather_radar)
    RelativeLayout rllWeatherRadar;
    @BindView(R.id.fr_more_app)
    ViewGroup frMoreApps;
    @BindView(R.id.lnl_more)
    LinearLayout lnlMore;
    @BindView(R.id.lnl_get_full_version)
    LinearLayout lnlGetFullVersion;
    @BindView(R.id.fr_get_pro_version)
    ViewGroup frGetProVersion;
    @BindView(R.id.fr_weather_site)
    FrameLayout frWeatherSite;
    @BindView(R.id.tv_more)
    TextView tvMoreAddress;
    @BindView(R.id.iv_more)
    ImageView ivMore;

    @BindView(R.id.rv_address)
    RecyclerView rvAddress;
    @BindView(R.id.lnl_rate)
    LinearLayout lnlRate;

    @BindView(R.id.fr_privacy_policy)
    ViewGroup frPrivacyPolicy;
    @BindView(R.id.tg_dark_background)
    ToggleButton tgDarkBackground;
    @BindView(R.id.tg_lock_screen)
    ToggleButton tgLockScreen;
    @BindView(R.id.fr_rate)
    ViewGroup frRate;
    @BindView(R.id.fr_share)
    ViewGroup frShare;
    @BindView(R.id.tg_daily_weather_news)
    ToggleButton tgDailyWeatherNews;
    @BindView(R.id.tg_share_location_data)
    ToggleButton tgShareLocationData;
    @BindView(R.id.rl_share_location_data)
    RelativeLayout rlShareLocationData;
    @BindView(R.id.tg_daily_notification)
    ToggleButton tgDailyNotification;
    @BindView(R.id.tg_notifi_ongoing)
    ToggleButton tgNotifiOngoing;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_auto_start_manager)
    RelativeLayout rllAutoStartManager;
    @BindView(R.id.iv_auto_start_info)
    View ivAutoStartInfo;

    /**
     * The adapter is created in onViewCreate with an empty list, and setActionForView then
     * attaches it to rvAddress. The presenter fills it later through setAddressList and
     * notifyItemChanged.
     */
    private NavAddressAdapter mAdapter;
    private MainListener mNavigationCallback;
    /**
     * This holds the open-drawer flag last passed to onChangeAddress. It is written just before
     * each such call.
     */
    private boolean isDisplayNav = false;
    /**
     * This becomes true once the app is found to be protected and the warning icon has been shown.
     * While it is true, checkAutoStartManager skips re-checking unless every background feature is
     * off.
     */
    private boolean isShowWarningAutoStartManager = false;

    @Override
    protected Class<? extends BasePresenter> onRegisterPresenter() {
        return NavigationPresenter.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from system settings or the auto-start dialog
        // updates the warning row.
        checkAutoStartManager();
    }

    @Override
    public void onViewCreate(View view) {
        mAdapter = new NavAddressAdapter(getActivity(), new ArrayList<>(), this);
        // The share-location row starts hidden, and the presenter can show it later through
        // showShareLocationDataItem.
        rlShareLocationData.setVisibility(View.GONE);
    }

    @Override
    public void setActionForView() {
        if (rllAutoStartManager != null)
            rllAutoStartManager.setVisibility(View.GONE);

        // One listener serves all six toggles and tells them apart by view id. Because it is
        // attached here, a later setChecked call from the presenter that flips a toggle also
        // reaches onCheckedChanged.
        tgDailyNotification.setOnCheckedChangeListener(this);
        tgNotifiOngoing.setOnCheckedChangeListener(this);
        tgDarkBackground.setOnCheckedChangeListener(this);
        tgLockScreen.setOnCheckedChangeListener(this);
        tgDailyWeatherNews.setOnCheckedChangeListener(this);
        tgShareLocationData.setOnCheckedChangeListener(this);
        rlShareLocationData.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.isAutoMeasureEnabled();
        rvAddress.setLayoutManager(layoutManager);
        rvAddress.setNestedScrollingEnabled(false);
        rvAddress.setAdapter(mAdapter);

        // The rate, share, pro-version and more-apps rows are hidden before any config is checked.
        frRate.setVisibility(View.GONE);
        frShare.setVisibility(View.GONE);
        frGetProVersion.setVisibility(View.GONE);
        frMoreApps.setVisibility(View.GONE);
        if (AppConfig.isProVersion) {
            frGetProVersion.setVisibility(View.GONE);
        } else {
            if (!ConfigManager.getInstance().isProductSale()) {
                frGetProVersion.setVisibility(View.GONE);
            }
        }

        // The drawer's radar entry is hidden in the alternate layout, which already has a Radar
        // pager tab, and below API 21.
        if (AppConfig.isAlternateLayout || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rllWeatherRadar.setVisibility(View.GONE);
        }

        hideRate();
    }

    public void setNavigationCallback(MainListener navigationCallback) {
        this.mNavigationCallback = navigationCallback;
    }

    @OnClick({R.id.lnl_location, R.id.rll_weather_radar, R.id.lnl_weather_widgets,
            R.id.lnl_get_full_version, R.id.lnl_unit_settings, R.id.lnl_languages_settings, R.id.lnl_report_problem,
            R.id.lnl_rate, R.id.lnl_more_app, R.id.fr_weather_site, R.id.fr_privacy_policy, R.id.lnl_share})
    void onClickNavigation(View view) {
        // This returns before the drawer is closed, so a click with no activity or presenter
        // leaves the drawer open.
        if (view == null || getActivity() == null || getPresenter() == null)
            return;
        // Every listed click closes the drawer first, including the radar click that may then stop
        // with a no-network toast.
        if (mNavigationCallback != null) {
            mNavigationCallback.closeNavigation();
        }
        switch (view.getId()) {
            case R.id.fr_privacy_policy:
                WeatherUtils.openUrl(getContext(), "https://policy.example/privacy-policy");
                break;
            case R.id.lnl_location:
                Intent intent = new Intent(getActivity(), ManagerLocationsActivity.class);
                // This request code is handled in onActivityResult.
                startActivityForResult(intent, MainActivity.REQUEST_MANAGER_LOCATION);
                break;
            case R.id.lnl_weather_widgets:
                Context context = getContext();
                // Inside MainActivity the guide opens there. Otherwise it starts with request code
                // 666, which no case in onActivityResult handles.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openWidgetGuide();
                } else {
                    intent = new Intent(getActivity(), AppWidgetsGuideActivity.class);
                    startActivityForResult(intent, 666);
                }
                break;
            case R.id.lnl_languages_settings:
                getPresenter().showLanguageSettings();
                break;
            case R.id.lnl_unit_settings:
                onClickUnitSetting();
                break;
            case R.id.lnl_report_problem:
                ShareHelper.sendFeedback(getActivity());
                break;
            case R.id.lnl_rate:
                ShareHelper.openAppStore(getActivity());
                break;
            case R.id.lnl_share:
                ShareHelper.shareApp(getActivity());
                break;
            case R.id.lnl_get_full_version:
                ShareHelper.openProUpgrade(getActivity());
                break;
            case R.id.lnl_more_app:
                ShareHelper.openDeveloperStore(getActivity());
                break;
            case R.id.fr_weather_site:
                openWeatherSite();
                break;
            case R.id.rll_weather_radar:
                // If there is no network the method shows a toast and returns before anything
                // opens.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    NetworkUtils.showToast(getContext(), getString(R.string.network_not_found));
                    return;
                }

                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).showRadarScreen(getPresenter().getCurrentAddressId());
                } else {
                    // The 300 ms wait comes after the drawer has already been told to close. The
                    // activity is checked again inside the runnable because the fragment may have
                    // been detached by then. ADDRESS_ID is the same extra key that setIntent
                    // reads, and results come back under code 888.
                    new Handler().postDelayed(() -> {
                        if (getActivity() != null) {
                            Intent radarIntent = new Intent(getActivity(), RadarActivity.class);
                            radarIntent.putExtra("ADDRESS_ID", getPresenter().getCurrentAddressId());
                            radarIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(radarIntent, 888);
                        }
                    }, 300);
                }
                break;
        }
    }

    /**
     * Show dialog Unit setting
     */
    private void onClickUnitSetting() {
        if (getActivity() == null) return;
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // Any fragment already tagged "dialog" is removed inside the same transaction that later
        // shows the new dialog under that tag, so at most one stays attached.
        final Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Back-stack entry lets Back pop the dialog; the transaction is committed only by show(),
        // 500 ms later, and dropped if the screen was left meanwhile, when a commit would throw.
        ft.addToBackStack(null);

        new Handler().postDelayed(() -> {
            if (fm.isStateSaved()) return;
            UnitSettingsDialogFragment dialogFragment = UnitSettingsDialogFragment.newInstance();
            dialogFragment.show(ft, "dialog");
        }, 500);
    }

    private void openWeatherSite() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(ConfigManager.getInstance().getWeatherSiteUrl()));
        startActivity(intent);
    }

    @Override
    public void checkAutoStartManager() {
        // The check applies only when at least one background feature is on: ongoing notification,
        // daily notification, lock screen or an active widget. For example, with daily
        // notifications on, no warning flag, the row hidden, auto-start advised and the app not
        // protected, the row is shown and HIDE_ICON_WARNING is posted. On the next resume the row
        // is visible, so the inner block is skipped and nothing changes.
        if (AppSettings.getInstance().isOnGoingNotification() || AppSettings.getInstance().isDailyNotification()
                || AppSettings.getInstance().isLockScreenEnable() || WeatherUtils.hasActiveWidgets(getActivity())) {
            // Once the row is visible or the warning flag is set, later resumes leave the state as
            // it is.
            if (!isShowWarningAutoStartManager && rllAutoStartManager.getVisibility() != View.VISIBLE) {
                if (AutoStartHelper.shouldShowEnableAutoStart(getActivity())) {
                    Logger.d("shouldShowEnableAutoStart");
                    boolean isProtectedApp = AutoStartHelper.isProtectedApp(getActivity());
                    // For a protected app the row stays hidden, and the toolbar warning icon is
                    // shown through the event instead.
                    if (isProtectedApp) {
                        rllAutoStartManager.setVisibility(View.GONE);
                        isShowWarningAutoStartManager = true;
                        EventBus.getDefault().post(new EventRecord(AppEvent.SHOW_ICON_WARNING));
                    } else {
                        rllAutoStartManager.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new EventRecord(AppEvent.HIDE_ICON_WARNING));
                    }
                } else {
                    isShowWarningAutoStartManager = false;
                    rllAutoStartManager.setVisibility(View.GONE);
                    EventBus.getDefault().post(new EventRecord(AppEvent.HIDE_ICON_WARNING));
                }
            }
        } else {
            Logger.d("RETURN when do not any background running function have enabled");
            if (rllAutoStartManager != null) {
                rllAutoStartManager.setVisibility(View.GONE);
            }
            isShowWarningAutoStartManager = false;
            EventBus.getDefault().post(new EventRecord(AppEvent.HIDE_ICON_WARNING));
        }
    }

    @OnClick(R.id.iv_auto_start_info)
    void onClickAutoStartInfo() {
        if (getActivity() == null)
            return;
        // This is an informational dialog with a single acknowledge button and no action attached
        // to it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity()).content(R.string.lbl_enable_auto_start_content)
                .positiveText(R.string.lbl_ok_got_it);
        DialogHelper.styleDialog(builder.build()).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == null || getPresenter() == null)
            return;
        // Each toggle id maps to one presenter setter, and any other id is ignored.
        switch (buttonView.getId()) {
            case R.id.tg_daily_notification:
                getPresenter().setDailyNotificationEnabled(isChecked);
                break;
            case R.id.tg_notifi_ongoing:
                getPresenter().setOngoingNotificationEnabled(isChecked);
                break;
            case R.id.tg_dark_background:
                getPresenter().setDarkBackgroundEnabled(isChecked);
                break;
            case R.id.tg_lock_screen:
                getPresenter().setLockScreenEnabled(isChecked);
                break;
            case R.id.tg_share_location_data:
                getPresenter().setShareLocationDataEnabled(isChecked);
                break;
            case R.id.tg_daily_weather_news:
                getPresenter().setDailyWeatherNewsEnabled(isChecked);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_navigation_drawer;
    }

    public void setTitle(String title) {
        // This does nothing until setNavigationCallback has been called.
        if (mNavigationCallback != null) {
            mNavigationCallback.setTitle(title);
        }
    }

    @Override
    public void onUpdateData() {
        if (mNavigationCallback != null) {
            mNavigationCallback.onUpdateData();
        }
    }

    public void setDataOnView(boolean selectFirstAddress) {
        // This is ignored when no presenter is attached yet. The flag is passed through to the
        // presenter unchanged.
        if (getPresenter() != null)
            getPresenter().setDataOnView(selectFirstAddress);
    }

    //*************************************** VIEW ****************************************/
    @Override
    public void setVersion(String version) {
        tvVersion.setText(version);
    }

    @Override
    public void setCheckedDailyNotification(boolean isEnable) {
        // setChecked triggers onCheckedChanged when the state actually flips, so the presenter
        // receives the matching setter call back. The other toggle setters below work the same
        // way.
        tgDailyNotification.setChecked(isEnable);
    }

    @Override
    public void setCheckedOnGoingNotification(boolean isEnable) {
        tgNotifiOngoing.setChecked(isEnable);
    }

    @Override
    public void setCheckedDarkBackground(boolean isEnable) {
        tgDarkBackground.setChecked(isEnable);
    }

    @Override
    public void setCheckedLockScreen(boolean isEnable) {
        tgLockScreen.setChecked(isEnable);
    }

    @Override
    public void setCheckedWeatherNews(boolean isEnable) {
        tgDailyWeatherNews.setChecked(isEnable);
    }

    @Override
    public void setCheckedShareLocationData(boolean isEnable) {
        tgShareLocationData.setChecked(isEnable);
    }

    @Override
    public void setAddressList(List<Address> lstAddress) {
        // The adapter's list is replaced with the given addresses, not appended to.
        if (mAdapter != null)
            mAdapter.clearAndAddAll(lstAddress);
    }

    @Override
    public void notifyItemChanged(Address address) {
        mAdapter.addOrUpdate(address);
    }

    @Override
    public void setEnableViewSettingNotification(boolean isEnable) {
        // The ongoing-notification and daily-notification toggles are always enabled or disabled
        // together.
        tgNotifiOngoing.setEnabled(isEnable);
        tgDailyNotification.setEnabled(isEnable);
    }

    @Override
    public void showShareLocationDataItem(boolean show) {
        if (show == false) {
            rlShareLocationData.setVisibility(View.GONE);
        } else {
            rlShareLocationData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showWeatherWebsiteItem(boolean show) {
        if (show == false) {
            frWeatherSite.setVisibility(View.GONE);
        } else {
            frWeatherSite.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVisibleMoreAddress(int visible) {
        // This takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
        lnlMore.setVisibility(visible);
    }

    @Override
    public void backToHomeScreen(Long lastAddressId) {
        // This only acts when the host is RadarActivity, and it does nothing inside other
        // activities.
        if (getActivity() instanceof RadarActivity) {
            ((RadarActivity) getActivity()).backToHomeScreen(lastAddressId);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's current data list. Clicks are ignored while that list
        // is empty.
        if (mAdapter == null || WeatherUtils.isEmpty(mAdapter.getDatas())) {
            return;
        }
        Address item = mAdapter.getDatas().get(position);
        if (getPresenter() != null)
            getPresenter().selectAddress(item);
        if (mNavigationCallback != null) {
            // Picking an address from the list always reports false as the open-drawer flag.
            isDisplayNav = false;
            mNavigationCallback.onChangeAddress(item, isDisplayNav);
        }
    }

    @OnClick(2131296892)
    public void onClickHome() {
        if (mAdapter == null || WeatherUtils.isEmpty(mAdapter.getDatas())) {
            return;
        }
        // The first address in the adapter's list is taken as home and reported the same way as a
        // list click.
        Address item = mAdapter.getDatas().get(0);
        getPresenter().selectAddress(item);
        if (mNavigationCallback != null) {
            isDisplayNav = false;
            mNavigationCallback.onChangeAddress(item, isDisplayNav);
        }
    }

    @OnClick(R.id.lnl_more)
    void onClickMoreAddress() {
        if (getPresenter() != null && mAdapter != null) {
            // Exactly 3 items counts as the collapsed state. The arrow turns to 180 degrees, the
            // label becomes "less" and the presenter expands the list. Any other count, for
            // example 5, takes the else branch, resets the arrow and asks the presenter to
            // collapse.
            if (mAdapter.getItemCount() == 3) {
                ivMore.setRotation(180);
                tvMoreAddress.setText(R.string.txt_less);
                getPresenter().expandAddressList();
            } else {
                ivMore.setRotation(0);
                tvMoreAddress.setText(getString(R.string.txt_more));
                getPresenter().collapseAddressList();
            }
        }
    }

    @Override
    public void setDisplayAddress(Address address, boolean openNavigation) {
        if (mNavigationCallback != null) {
            // The open-drawer flag from the presenter is kept and passed on unchanged.
            isDisplayNav = openNavigation;
            mNavigationCallback.onChangeAddress(address, isDisplayNav);
        }
    }

    public void setIntent(Intent intent) {
        if (intent != null && intent.hasExtra("ADDRESS_ID")) {
            // The default of 0 is returned only when the extra exists but is not stored as a long,
            // because hasExtra has already confirmed it is present.
            long addressId = intent.getLongExtra("ADDRESS_ID", 0);
            getPresenter().selectAddressById(addressId);
        }
    }

    @Override
    public void hideRate() {
        // This method only hides the rate row and never shows it again.
        if (MainPresenterImpl.rateHidden)
            lnlRate.setVisibility(View.GONE);
    }

    @Override
    public void notifyAddressList() {
        // This redraws every row without changing the adapter's data.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while no presenter is attached are dropped after the super call.
        if (getPresenter() == null) return;
        switch (requestCode) {
            case MainActivity.REQUEST_MANAGER_LOCATION:
                // This comes from the locations screen; the result and its code go to the
                // presenter.
                getPresenter().openIntentForResult(data, requestCode);
                break;
            // Code 888 comes from the RadarActivity started in onClickNavigation. The drawer is
            // closed again before the returned intent goes to the presenter.
            case 888:
                if (mNavigationCallback != null) {
                    mNavigationCallback.closeNavigation();
                }
                getPresenter().openIntent(data);
                break;
            // Code 1112 is handled only by notifying the presenter, and the result code and data
            // are not passed on.
            case 1112:
                getPresenter().onLockScreenPermissionResult();
                break;
        }
    }

    @OnClick(2131296854)
    void showDialogAutoStartManager() {
        // The callback hides the row and clears the warning icon, but leaves
        // isShowWarningAutoStartManager unchanged. The next check therefore re-evaluates because
        // the row is no longer visible.
        AutoStartHelper.showAutoStartDialog(getContext(), (dialog, which) -> {
            rllAutoStartManager.setVisibility(View.GONE);
            EventBus.getDefault().post(new EventRecord(AppEvent.HIDE_ICON_WARNING));
        });
    }
}

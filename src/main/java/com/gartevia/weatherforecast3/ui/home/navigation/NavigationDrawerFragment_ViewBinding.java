/*
 * Binds the navigation drawer fragment to its layout. The constructor looks up each required child
 * of the given root view by id and stores it in the fragment's fields. It also attaches debounced
 * click listeners that forward to the fragment's handlers, most of them to one shared navigation
 * handler. Clickable views are also kept in this object's own fields so that unbind can later
 * detach their listeners. The constructor must run on the UI thread once the layout exists, and
 * unbind may run only once after that; a second call throws.
 */
package com.gartevia.weatherforecast3.ui.home.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.cn.weather.forecast.R;

public class NavigationDrawerFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views and the click callbacks. Unbind sets it to null, and that
     * is how a second unbind call is detected.
     */
    private NavigationDrawerFragment target;

    /**
     * Each view with a click listener is held here, including those with no matching fragment
     * field, because unbind needs them to remove the listeners.
     */
    private View viewGetFullVersion;
    private View viewAutoStartInfo;
    private View viewMore;
    private View viewRate;
    private View viewWeatherRadar;
    private View viewWeatherSite;
    private View viewPrivacyPolicy;
    private View viewAutoStartManager;
    private View viewHome;
    private View viewLocation;
    private View viewWeatherWidgets;
    private View viewUnitSettings;
    private View viewLanguagesSettings;
    private View viewReportProblem;
    private View viewMoreApp;
    private View viewShare;

    /**
     * Runs on the UI thread, and source must already contain every id looked up here. The required
     * lookups throw an IllegalStateException, quoting the description string, if an id is absent
     * or the view has the wrong type. So a layout change that drops or retypes one of these views
     * fails here at binding time, not later.
     */
    @UiThread
    public NavigationDrawerFragment_ViewBinding(NavigationDrawerFragment target, View source) {
        this.target = target;

        // Reused holder for views that need both a field assignment and a listener.
        View view;
        target.tgLockScreen = Utils.findRequiredViewAsType(source, R.id.tg_lock_screen, "field 'tgLockScreen'", ToggleButton.class);
        target.tgDailyNotification = Utils.findRequiredViewAsType(source, R.id.tg_daily_notification, "field 'tgDailyNotification'", ToggleButton.class);
        target.tgNotifiOngoing = Utils.findRequiredViewAsType(source, R.id.tg_notifi_ongoing, "field 'tgNotifiOngoing'", ToggleButton.class);
        target.tgDailyWeatherNews = Utils.findRequiredViewAsType(source, R.id.tg_daily_weather_news, "field 'tgDailyWeatherNews'", ToggleButton.class);
        target.tgDarkBackground = Utils.findRequiredViewAsType(source, R.id.tg_dark_background, "field 'tgDarkBackground'", ToggleButton.class);
        target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
        target.tvMoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMoreAddress'", TextView.class);
        // Views that carry a listener are fetched untyped and then cast separately, so the same
        // reference can be kept for listener cleanup. The description names both uses so an error
        // points at whichever one broke.
        view = Utils.findRequiredView(source, R.id.lnl_get_full_version, "field 'lnlGetFullVersion' and method 'onClickNavigation'");
        target.lnlGetFullVersion = Utils.castView(view, R.id.lnl_get_full_version, "field 'lnlGetFullVersion'", LinearLayout.class);
        viewGetFullVersion = view;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // settled, so a fast double tap reaches the handler once. The anonymous class captures the
        // constructor's target parameter, not this.target, so it keeps calling the fragment until
        // unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so the one shared handler receives which drawer
                // item was tapped.
                target.onClickNavigation(v);
            }
        });
        target.frGetProVersion = Utils.findRequiredViewAsType(source, R.id.fr_get_pro_version, "field 'frGetProVersion'", ViewGroup.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_auto_start_info, "field 'ivAutoStartInfo' and method 'onClickAutoStartInfo'");
        // Assigned without a cast, so no type check is made for this view.
        target.ivAutoStartInfo = view;
        viewAutoStartInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAutoStartInfo();
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_more, "field 'lnlMore' and method 'onClickMoreAddress'");
        target.lnlMore = Utils.castView(view, R.id.lnl_more, "field 'lnlMore'", LinearLayout.class);
        viewMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoreAddress();
            }
        });
        target.frRate = Utils.findRequiredViewAsType(source, R.id.fr_rate, "field 'frRate'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.lnl_rate, "field 'lnlRate' and method 'onClickNavigation'");
        target.lnlRate = Utils.castView(view, R.id.lnl_rate, "field 'lnlRate'", LinearLayout.class);
        viewRate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        target.frMoreApps = Utils.findRequiredViewAsType(source, R.id.fr_more_app, "field 'frMoreApps'", ViewGroup.class);
        target.frShare = Utils.findRequiredViewAsType(source, R.id.fr_share, "field 'frShare'", ViewGroup.class);
        target.rllAutoStartManager = Utils.findRequiredViewAsType(source, R.id.rl_auto_start_manager, "field 'rllAutoStartManager'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rll_weather_radar, "field 'rllWeatherRadar' and method 'onClickNavigation'");
        target.rllWeatherRadar = Utils.castView(view, R.id.rll_weather_radar, "field 'rllWeatherRadar'", RelativeLayout.class);
        viewWeatherRadar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fr_weather_site, "field 'frWeatherSite' and method 'onClickNavigation'");
        target.frWeatherSite = Utils.castView(view, R.id.fr_weather_site, "field 'frWeatherSite'", FrameLayout.class);
        viewWeatherSite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        target.rlShareLocationData = Utils.findRequiredViewAsType(source, R.id.rl_share_location_data, "field 'rlShareLocationData'", RelativeLayout.class);
        target.tgShareLocationData = Utils.findRequiredViewAsType(source, R.id.tg_share_location_data, "field 'tgShareLocationData'", ToggleButton.class);
        view = Utils.findRequiredView(source, R.id.fr_privacy_policy, "field 'frPrivacyPolicy' and method 'onClickNavigation'");
        target.frPrivacyPolicy = Utils.castView(view, R.id.fr_privacy_policy, "field 'frPrivacyPolicy'", ViewGroup.class);
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        // From here on the views are bound only for clicks and no fragment field is set for them;
        // these references exist only so the listeners can be removed.
        view = Utils.findRequiredView(source, R.id.ll_auto_start_manager, "method 'showDialogAutoStartManager'");
        viewAutoStartManager = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDialogAutoStartManager();
            }
        });
        // Home has its own no-argument handler instead of the shared navigation one.
        view = Utils.findRequiredView(source, R.id.lnl_home, "method 'onClickHome'");
        viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHome();
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_location, "method 'onClickNavigation'");
        viewLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_weather_widgets, "method 'onClickNavigation'");
        viewWeatherWidgets = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_unit_settings, "method 'onClickNavigation'");
        viewUnitSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_languages_settings, "method 'onClickNavigation'");
        viewLanguagesSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_report_problem, "method 'onClickNavigation'");
        viewReportProblem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_more_app, "method 'onClickNavigation'");
        viewMoreApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnl_share, "method 'onClickNavigation'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavigation(v);
            }
        });
    }

    /**
     * Releases the bindings, and subclasses overriding it must call this version. A second call
     * fails with IllegalStateException because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        NavigationDrawerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other cleanup so that a later call sees null and throws, even if the
        // steps below do not finish.
        this.target = null;

        // After this the fragment no longer holds references to the bound views.
        target.tgLockScreen = null;
        target.tgDailyNotification = null;
        target.tgNotifiOngoing = null;
        target.tgDailyWeatherNews = null;
        target.tgDarkBackground = null;
        target.rvAddress = null;
        target.tvMoreAddress = null;
        target.lnlGetFullVersion = null;
        target.frGetProVersion = null;
        target.tvVersion = null;
        target.ivMore = null;
        target.ivAutoStartInfo = null;
        target.lnlMore = null;
        target.frRate = null;
        target.lnlRate = null;
        target.frMoreApps = null;
        target.frShare = null;
        target.rllAutoStartManager = null;
        target.rllWeatherRadar = null;
        target.frWeatherSite = null;
        target.rlShareLocationData = null;
        target.tgShareLocationData = null;
        target.frPrivacyPolicy = null;

        // Listeners must be removed explicitly because each one still captures the fragment, so a
        // view kept alive elsewhere would otherwise keep calling it after unbinding. No null
        // checks are made here, so this relies on the constructor having completed.
        viewGetFullVersion.setOnClickListener(null);
        viewGetFullVersion = null;
        viewAutoStartInfo.setOnClickListener(null);
        viewAutoStartInfo = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
        viewRate.setOnClickListener(null);
        viewRate = null;
        viewWeatherRadar.setOnClickListener(null);
        viewWeatherRadar = null;
        viewWeatherSite.setOnClickListener(null);
        viewWeatherSite = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
        viewAutoStartManager.setOnClickListener(null);
        viewAutoStartManager = null;
        viewHome.setOnClickListener(null);
        viewHome = null;
        viewLocation.setOnClickListener(null);
        viewLocation = null;
        viewWeatherWidgets.setOnClickListener(null);
        viewWeatherWidgets = null;
        viewUnitSettings.setOnClickListener(null);
        viewUnitSettings = null;
        viewLanguagesSettings.setOnClickListener(null);
        viewLanguagesSettings = null;
        viewReportProblem.setOnClickListener(null);
        viewReportProblem = null;
        viewMoreApp.setOnClickListener(null);
        viewMoreApp = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
    }
}

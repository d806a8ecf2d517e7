/*
 * Wires MainActivity's view fields and click handlers to the inflated layout. The constructor
 * looks up each view by id under the source view and assigns it to the activity field. For the
 * title, location and promotion views it also installs a debouncing click listener that forwards
 * to an activity method. unbind reverses this: it clears every field it set and detaches the three
 * listeners, and it can run only once per binding.
 */
package com.gartevia.weatherforecast3.ui.home.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.gartevia.weatherforecast3.ui.customviews.NonSwipeViewPager;
import com.obralix.cn.weather.forecast.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already cleared.
     */
    private MainActivity target;

    /**
     * The three clickable views are kept here, apart from the activity's fields, so unbind can
     * still remove their listeners after those fields are nulled.
     */
    private View viewTvTitle;
    private View viewIvLocation;
    private View viewIvPromotionAds;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // Reused for each view that has both a field and a click handler: it is looked up once as
        // a plain View, then cast for the field and also stored for unbind.
        View view;
        // A missing id or a view of the wrong class makes the lookup throw with the quoted
        // description, so the layout must contain every id bound here.
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onClickTitle'");
        target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        viewTvTitle = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap does not run onClickTitle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTitle();
            }
        });
        target.rllSplash = Utils.findRequiredViewAsType(source, R.id.rl_splash, "field 'rllSplash'", RelativeLayout.class);
        target.ivBackGroundHome = Utils.findRequiredViewAsType(source, R.id.ivHome, "field 'ivBackGroundHome'", ImageView.class);
        target.frBannerBottom = Utils.findRequiredViewAsType(source, R.id.fr_banner_bottom, "field 'frBannerBottom'", ViewGroup.class);
        target.flProgress = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'flProgress'", FrameLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", NonSwipeViewPager.class);
        target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.smartTabLayout, "field 'smartTabLayout'", SmartTabLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivLocation, "field 'ivLocation' and method 'onClickLocation'");
        target.ivLocation = Utils.castView(view, R.id.ivLocation, "field 'ivLocation'", ImageView.class);
        viewIvLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLocation();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_promotion_ads, "field 'ivPromotionAds' and method 'openPromotionAds'");
        target.ivPromotionAds = Utils.castView(view, R.id.iv_promotion_ads, "field 'ivPromotionAds'", ImageView.class);
        viewIvPromotionAds = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openPromotionAds();
            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.frSplashAdContainer = Utils.findRequiredViewAsType(source, R.id.fr_splash_ad_container, "field 'frSplashAdContainer'", FrameLayout.class);
        target.ivSplash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'ivSplash'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second call to unbind throws here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding no longer holds the activity.
        this.target = null;

        target.drawerLayout = null;
        target.toolbar = null;
        target.tvTitle = null;
        target.rllSplash = null;
        target.ivBackGroundHome = null;
        target.frBannerBottom = null;
        target.flProgress = null;
        target.viewPager = null;
        target.smartTabLayout = null;
        target.tvNoData = null;
        target.ivLocation = null;
        target.ivPromotionAds = null;
        target.tabLayout = null;
        target.frSplashAdContainer = null;
        target.ivSplash = null;

        // Listeners are removed through the stored views, not the activity fields, which were
        // already nulled above.
        viewTvTitle.setOnClickListener(null);
        viewTvTitle = null;
        viewIvLocation.setOnClickListener(null);
        viewIvLocation = null;
        viewIvPromotionAds.setOnClickListener(null);
        viewIvPromotionAds = null;
    }
}

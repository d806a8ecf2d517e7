/*
 * Shows a two-column grid of widget previews and, on request, a step-by-step guide fragment for
 * adding a widget to the home screen. setActionForView builds the sixteen-item preview list and
 * hands it to the adapter. A tile tap goes through onWidgetItemClick. That either opens the guide
 * directly or, for a locked widget when ads are enabled, shows a rewarded video. The video's close
 * callback unlocks the saved key and redraws the grid. Opening the guide hides the guide menu item
 * and retitles the toolbar, and onBackPressed undoes both while a back-stack entry exists.
 */
package com.gartevia.weatherforecast3.ui.widget_guide;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.anythink.core.api.ATAdInfo;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.adformats.RewardVideoHelper;
import com.gartevia.weatherforecast3.common.FragmentHelper;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.ui.base.BaseActivity;
import com.gartevia.weatherforecast3.ui.widgets.WidgetUtils;
import com.obralix.cn.weather.forecast.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the adapter's click listener and the reward ad's callback target, so the two
 * flows meet through mWidgetSelected.
 */
public class AppWidgetsGuideActivity extends BaseActivity implements AppWidgetPreviewAdapter.WidgetItemClickListener, RewardVideoHelper.RewardCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_app_widgets)
    RecyclerView rvAppWidgets;
    @BindView(R.id.fr_ads_container)
    FrameLayout frAdsContainer;

    /**
     * Assigned in setActionForView; initViews, the settings intent and the unlock calls read it,
     * so none of them may run before that.
     */
    private Context mContext;
    /**
     * Filled in place by buildAppWidgetPreviewList and passed to the adapter in initViews.
     */
    private List<AppWidgetPreviewItem> appWidgetList = new ArrayList<>();
    private AppWidgetPreviewAdapter mAdapter;

    /**
     * Null until onCreateOptionsMenu runs, which is why every toggle of the guide item checks it
     * first.
     */
    private Menu mMenu;
    /**
     * Stays null when ads are disabled; onWidgetItemClick then falls back to opening the guide
     * without unlocking anything.
     */
    private RewardVideoHelper mRewardVideoWrapper;
    /**
     * Key of the last tapped tile, read by the reward-close callback; a second tap before the ad
     * closes overwrites it, so the later key is the one unlocked.
     */
    private String mWidgetSelected;

    @Override
    public int getLayoutId() {
        return R.layout.activity_weather_widget;
    }


    /**
     * Clears before refilling so repeated calls do not duplicate tiles; every title is a localized
     * label plus a size suffix, e.g. the widget label followed by " [4x2]", and every tile gets
     * the same background from WeatherUtils.
     */
    private void buildAppWidgetPreviewList() {
        appWidgetList.clear();
        String lbNormalWidget = getString(R.string.lbl_widget);
        String lbTransparentWidget = getString(R.string.lbl_transparent_widget);
        // The first argument is the key compared against the unlocked-widget set in
        // onWidgetItemClick, so changing it changes which saved unlock entry matches this tile.
        appWidgetList.add(new AppWidgetPreviewItem("Normal[4x1]", R.drawable.widget_preview_4x1, lbNormalWidget + " [4x1]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Normal[4x2]", R.drawable.widget_preview_4x2, lbNormalWidget + " [4x2]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Normal[4x3]", R.drawable.widget_preview_4x3, lbNormalWidget + " [4x3]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Normal[4x4]", R.drawable.widget_preview_4x4, lbNormalWidget + " [4x4]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Normal[5x1]", R.drawable.widget_preview_5x1, lbNormalWidget + " [5x1]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Normal[5x2]", R.drawable.widget_preview_5x2, lbNormalWidget + " [5x2]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Normal[5x3]", R.drawable.widget_preview_5x3, lbNormalWidget + " [5x3]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Normal[5x4]", R.drawable.widget_preview_5x4, lbNormalWidget + " [5x4]", WeatherUtils.getWidgetBackgroundRes()));

        // The transparent variants repeat the same eight sizes with their own keys and preview
        // images.
        appWidgetList.add(new AppWidgetPreviewItem("Transparent[4x1]", R.drawable.preview_transparent_widget_4x1, lbTransparentWidget + " [4x1]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Transparent[4x2]", R.drawable.preview_transparent_widget_4x2, lbTransparentWidget + " [4x2]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Transparent[4x3]", R.drawable.preview_transparent_widget_4x3, lbTransparentWidget + " [4x3]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Transparent[4x4]", R.drawable.preview_transparent_widget_4x4, lbTransparentWidget + " [4x4]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Transparent[5x1]", R.drawable.preview_transparent_widget_5x1, lbTransparentWidget + " [5x1]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Transparent[5x2]", R.drawable.preview_transparent_widget_5x2, lbTransparentWidget + " [5x2]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Transparent[5x3]", R.drawable.preview_transparent_widget_5x3, lbTransparentWidget + " [5x3]", WeatherUtils.getWidgetBackgroundRes()));
        appWidgetList.add(new AppWidgetPreviewItem("Transparent[5x4]", R.drawable.preview_transparent_widget_5x4, lbTransparentWidget + " [5x4]", WeatherUtils.getWidgetBackgroundRes()));
    }

    private void loadAdvertisements() {
        showBannerBottom(frAdsContainer);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with LocaleHelper before handing it to the superclass, so
        // this activity's resources are read through the wrapped context.
        super.attachBaseContext(LocaleHelper.wrapContext(newBase));
    }

    @Override
    public void onViewCreate() {
        // The reward helper is created, given this activity as its callback and told to load only
        // when ads are enabled; loading starts here, ahead of any showAd call from a tile tap.
        if (AppConfig.adsEnabled) {
            mRewardVideoWrapper = new RewardVideoHelper(this, getResources().getStringArray(R.array.rewarded_video_ids));
            mRewardVideoWrapper.setCallback(this);
            mRewardVideoWrapper.loadAd();
        }
    }

    @Override
    public void setActionForView() {
        // mContext must be set before initViews builds the adapter and layout manager from it.
        mContext = this;
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar ran on the previous line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        buildAppWidgetPreviewList();
        initViews();
    }

    public void initViews() {
        mAdapter = new AppWidgetPreviewAdapter(mContext, appWidgetList, this);
        // Two columns, so the sixteen tiles lay out as eight rows.
        rvAppWidgets.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvAppWidgets.setAdapter(mAdapter);
    }

    /**
     * Reached from both the menu item and a tile tap; the back stack is cleared before the guide
     * fragment is placed, so a repeated call starts from an empty stack rather than piling up
     * entries.
     */
    public synchronized void showGuideAppWidgets() {
        FragmentHelper.clearBackStack(getSupportFragmentManager());
        FragmentHelper.replaceFragment(AppWidgetsGuideFragment.newInstance(), true, getSupportFragmentManager(), R.id.fragment_container);
        getSupportActionBar().setTitle(R.string.lbl_how_to_add_widget);
        // Skipped if the options menu has not been created yet.
        if (mMenu != null) {
            mMenu.findItem(R.id.action_widget_guide).setVisible(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The menu item and title are restored only while an entry is on the back stack, i.e.
        // while the guide is showing. The superclass then pops that entry, or finishes the
        // activity if the stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (mMenu != null) {
                mMenu.findItem(R.id.action_widget_guide).setVisible(true);
            }
            getSupportActionBar().setTitle(R.string.lbl_app_widgets);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Runs the same back handling as the hardware back key, restoring the menu item and title,
        // before the default up behavior.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.widget_guide_menu, menu);
        // Kept so showGuideAppWidgets and onBackPressed can toggle the guide item later.
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_widget_guide) {
            showGuideAppWidgets();
            return true;
        } else if (itemId == R.id.action_widget_settings) {
            //Show Setting of Widget
            startActivity(new Intent(mContext, AppWidgetSettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested on every resume, so returning from the settings screen asks for the banner
        // again.
        loadAdvertisements();
    }

    @Override
    public void onWidgetItemClick(String appWidgetKey) {
        // Saved before branching so onRewardedVideoAdClosed knows which key to unlock.
        mWidgetSelected = appWidgetKey;
        // An already unlocked key or the global unlock flag opens the guide at once; e.g. tapping
        // an unlocked "Normal[4x1]" tile skips the ad entirely.
        if (WidgetUtils.getUnlockedWidgets(mContext).contains(appWidgetKey) || AppConfig.ALL_WIDGETS_UNLOCKED) {
            showGuideAppWidgets();
        } else {
            // Locked tile: the attempt is logged with the widget key, then the video is shown.
            // With ads disabled the helper is null and the guide opens without any unlock being
            // recorded.
            BaseApplication.getInstance().logEvent("InApplication", "UnlockWidget", appWidgetKey);
            if (mRewardVideoWrapper != null) {
                mRewardVideoWrapper.showAd();
            } else {
                showGuideAppWidgets();
            }
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo entity) {
        // Unlocks the saved key once the ad closes and redraws every tile so the grid reflects the
        // new state; the guide is not opened here.
        WidgetUtils.unlockWidget(mContext, mWidgetSelected);
        mAdapter.notifyDataSetChanged();
    }
}

/*
 * Base screen for the app. It wraps the context through LocaleHelper and runs a fixed setup in
 * onCreate: set the subclass layout, bind views with ButterKnife, call onViewCreate and then
 * setActionForView, and show or hide the dark background image. Lifecycle callbacks are forwarded
 * to any sub views registered through attachSubView, and the views are unbound in onDestroy.
 * Touches also hide the soft keyboard when the user lifts a finger outside a focused EditText, and
 * subclasses can load a shared bottom banner ad.
 */
package com.gartevia.weatherforecast3.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.BaseApplication;
import com.gartevia.weatherforecast3.adformats.BannerAd;
import com.gartevia.weatherforecast3.ads.AdManager;
import com.gartevia.weatherforecast3.common.LocaleHelper;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.gartevia.weatherforecast3.ui.base.subview.BaseSubView;
import com.gartevia.weatherforecast3.ui.base.subview.LifecycleEvent;
import com.gartevia.weatherforecast3.ui.base.subview.LifecycleDispatcher;
import com.obralix.cn.weather.forecast.R;
import com.utility.Logger;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set only once binding succeeds in onCreate and released in onDestroy; it stays null if setup
     * failed earlier.
     */
    private Unbinder mUnbinder;
    /**
     * Created on the first attachSubView call; while it is null, updateLifeCycleForSubViews
     * forwards nothing.
     */
    private LifecycleDispatcher mSubViewLifeCycleHelper;
    /**
     * Looked up after the layout is set; it is null when the layout has no such view, and
     * setDarkBackground then does nothing.
     */
    private ImageView ivDarkBackground;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupWindowAnimations() {
        // The new screen slides in from the right while the previous one fades out.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    public void onFragmentAttached() {
    }

    /**
     * call when a fragment is detached from host activity
     *
     * @param fragmentTag fragment tag which is detached
     */
    public void onFragmentDetached(String fragmentTag) {
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapped before super so that the base context the activity keeps is the wrapped one.
        base = LocaleHelper.wrapContext(base);
        super.attachBaseContext(base);
    }

    public void attachSubView(BaseSubView subView) {
        if (mSubViewLifeCycleHelper == null) {
            mSubViewLifeCycleHelper = new LifecycleDispatcher();
        }
        mSubViewLifeCycleHelper.addSubView(subView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Focus is read before dispatching, because the keyboard check only applies when an
            // EditText already had focus as the touch began.
            View v = getCurrentFocus();
            boolean ret = super.dispatchTouchEvent(event);

            if (v instanceof EditText) {
                View w = getCurrentFocus();
                if (w == null)
                    return false;
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Screen coordinates are turned into the parent's coordinates so they can be
                // compared with getLeft/getRight. For example, with the view at screen x 100 and
                // left 20, a raw x of 150 gives 150 + 20 - 100 = 70.
                float x = event.getRawX() + w.getLeft() - scrcoords[0];
                float y = event.getRawY() + w.getTop() - scrcoords[1];

                // Only the finger lift is checked, so a drag that ends outside the field also
                // hides the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom()) {
                        try {
                            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                            }
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                }
            }
            // Returns what the framework dispatch returned; any exception is printed and the event
            // is reported as not handled.
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The returned context is not used here.
        LocaleHelper.wrapContext(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            LocaleHelper.wrapContext(this);
            setupWindowAnimations();

            // The layout must be set before ButterKnife binds, and binding comes before
            // onViewCreate so subclasses see bound views.
            setContentView(getLayoutId());
            mUnbinder = ButterKnife.bind(this);
            onViewCreate();
            setActionForView();
            /**
             * setup dark background
             */
            ivDarkBackground = findViewById(R.id.iv_dark_background);
            setDarkBackground();
        } catch (Exception e) {
            // Any failure is logged, and the steps after it are skipped.
            Logger.logException(e);
        }
    }

    public abstract int getLayoutId();

    /**
     * onViews created
     */
    public abstract void onViewCreate();

    /**
     * set click listener/long click listener, listener other action
     */
    public abstract void setActionForView();

    @Override
    protected void onDestroy() {
        // Sub views hear ON_DESTROY while the bound views still exist.
        updateLifeCycleForSubViews(LifecycleEvent.ON_DESTROY);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        updateLifeCycleForSubViews(LifecycleEvent.ON_PAUSE);
        BaseApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLifeCycleForSubViews(LifecycleEvent.ON_RESUME);
        BaseApplication.activityResumed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateLifeCycleForSubViews(LifecycleEvent.ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        updateLifeCycleForSubViews(LifecycleEvent.ON_STOP);
    }

    private void updateLifeCycleForSubViews(LifecycleEvent event) {
        if (mSubViewLifeCycleHelper != null) {
            mSubViewLifeCycleHelper.dispatch(event);
        }
    }

    /**
     * Subclasses can call this again after the setting changes to refresh the image.
     */
    protected void setDarkBackground() {
        if (ivDarkBackground == null) {
            return;
        }
        if (!AppSettings.getInstance().isDarkBackgroundEnable()) {
            ivDarkBackground.setVisibility(View.GONE);
        } else {
            ivDarkBackground.setVisibility(View.VISIBLE);
        }
    }


    protected void showBannerBottom(ViewGroup rootBanner) {
        // Does nothing when ads are disabled in AppConfig.
        if(!AppConfig.adsEnabled)return;
        // One banner is created on first use and stored statically in AdManager, so later screens
        // reuse it with the context of the first activity that made it; each call loads it into
        // the given container.
        if (AdManager.bannerAd == null) {
            AdManager.bannerAd = new BannerAd(this, getResources().getStringArray(R.array.banner_ids));
        }
        AdManager.bannerAd.loadBanner(rootBanner);
    }
}

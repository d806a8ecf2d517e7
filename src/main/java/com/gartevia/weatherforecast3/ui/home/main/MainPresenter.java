/*
 * Operations a main-screen presenter exposes: location refreshes, splash completion, resume
 * handling, activity and permission results, interstitial and exit-ad flow, the weather-news
 * dialog and the open-navigation request. MainPresenterImpl implements them against MainView.
 */
package com.gartevia.weatherforecast3.ui.home.main;

import android.content.Intent;

import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.ActivityPresenter;

public interface MainPresenter extends ActivityPresenter {
    void refreshLocation();

    void onSplashFinished();

    void refreshOnResume();

    void onRequestCodeResult(int code);

    void releaseInterstitialAd();

    void setOpenNavigation(boolean navigationEnable);

    /**
     * True while the weather-news dialog is showing over the home screen.
     */
    boolean hasWeatherNews();

    void showWeatherNews(boolean isShow);

    void showInterstitialAdIfNeeded();

    void onStop();

    void showInterstitialAd();

    void setIntent(Intent intent);

    boolean isOpenNavigationRequested();

    void refreshLocationData();

    void onPermissionResult(int[] grantResults);
}

/*
 * Callbacks the main presenter invokes on its screen: showing weather data (optionally selecting
 * the first address), hiding the splash, opening Wi-Fi or GPS settings, navigation, widget
 * screens, the gift button and reloading data.
 */
package com.gartevia.weatherforecast3.ui.home.main;

import android.view.View;

import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.ActivityView;
import com.obralix.weathersdk.models.Address;

public interface MainView extends ActivityView {
    void setDataOnView(boolean selectFirstAddress);

    void setGoneSplash();

    void startSettingWifi();

    View getLoadingView();

    void onChangeAddress(Address address, boolean openNavigation);

    void openNavigation();

    void finish();

    void requestEnableGPS();

    void showGiftButton(boolean show);

    void showWidgetSetting();

    void showWidgetGuide();

    void reloadData();
}

/*
 * Declares what the navigation drawer asks its presenter to do. That covers choosing and listing
 * saved addresses, switching the lock screen, notification, news, dark background and location
 * sharing settings, and opening other screens or intents, optionally for a result.
 */
package com.gartevia.weatherforecast3.ui.home.navigation;

import android.content.Intent;

import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.FragmentPresenter;
import com.obralix.weathersdk.models.Address;

public interface NavigationDrawerPresenter extends FragmentPresenter {
    void expandAddressList();
    void onLockScreenPermissionResult();
    void selectAddress(Address address);
    void selectAddressById(long addressId);
    void setLockScreenEnabled(boolean isEnabled);
    long getCurrentAddressId();
    void setDailyNotificationEnabled(boolean isEnabled);
    void setOngoingNotificationEnabled(boolean isEnabled);
    void setDailyWeatherNewsEnabled(boolean isEnabled);
    void setDarkBackgroundEnabled(boolean isEnabled);
    void showLanguageSettings();
    void backToHomeScreen();
    void collapseAddressList();
    void openIntent(Intent intent);
    /**
     * requestCode identifies the reply when the started activity returns a result.
     */
    void openIntentForResult(Intent intent, int requestCode);
    void setShareLocationDataEnabled(boolean isEnabled);
    void setDataOnView(boolean selectFirstAddress);
}

/*
 * Declares what the presenter can tell the navigation drawer to show. That includes the address
 * list and the chosen address, the toggle states, the version name, a count for the more-addresses
 * item, and which optional items are visible or enabled. The presenter can also ask the drawer to
 * go back to the home screen for an address id.
 */
package com.gartevia.weatherforecast3.ui.home.navigation;

import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.FragmentView;
import com.obralix.weathersdk.models.Address;

import java.util.List;

public interface NavigationDrawerView extends FragmentView {
    void backToHomeScreen(Long addressId);
    void onUpdateData();
    void setAddressList(List<Address> addresses);
    void setCheckedLockScreen(boolean isChecked);
    void setCheckedDailyNotification(boolean isChecked);
    void setCheckedOnGoingNotification(boolean isChecked);
    void setCheckedDarkBackground(boolean isChecked);
    void setCheckedShareLocationData(boolean isChecked);
    void setVersion(String versionName);
    void setVisibleMoreAddress(int countRemain);
    void setDisplayAddress(Address address, boolean openNavigation);
    void notifyItemChanged(Address addressEntity);
    void notifyAddressList();
    void checkAutoStartManager();
    void setCheckedWeatherNews(boolean isChecked);
    void hideRate();
    void showWeatherWebsiteItem(boolean isVisible);
    void showShareLocationDataItem(boolean isVisible);
    void setEnableViewSettingNotification(boolean isEnable);
}

/*
 * Decides how the radar fragment reacts to address and settings changes. It subscribes to EventBus
 * when a context is attached and unsubscribes on destroy. Settings events arrive on the main
 * thread and either push the new temperature unit or rebuild the layer in the page. Two one-shot
 * counters record a temperature unit change or a precipitation format change, so
 * isRadarTypeAllowed grants a single full reload for the matching layer.
 */
package com.gartevia.weatherforecast3.ui.home.tabRadar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.gartevia.weatherforecast3.helpers.state.RadarUtils;
import com.gartevia.weatherforecast3.models.eventbus.EventSettings;
import com.gartevia.weatherforecast3.models.eventbus.MessageEventSettings;
import com.gartevia.weatherforecast3.ui.base.mvp.core.fragment.BasePresenter;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.utils.SdkPreferences;
import com.utility.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabRadarPresenterImpl extends BasePresenter<TabRadarView> implements TabRadarPresenter {
    /**
     * Set by the fragment after its first post-load script. It picks a full load or a relocation
     * for the next address.
     */
    private boolean radarMapShown;

    /**
     * Each counter is 0 until the first change event, 1 while a reload is owed, and -1 once
     * granted. It never returns to 0, so at most one reload is granted per presenter.
     */
    private int temperatureUnitState = 0;
    private int precipitationState = 0;
    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void setRadarMapShown(boolean isShow) {
        radarMapShown = isShow;
    }

    @Override
    public void onAddressChanged(Address address) {
        if (getView() == null) return;

        // A missing address or no network hides the radar content instead of loading.
        if (address != null && NetworkUtils.isNetworkAvailable(context)) {
            getView().visibleLayout(View.VISIBLE);
            getView().showAddressInfo(address);
            if (!radarMapShown) { //lần đầu show bản đồ
                getView().loadMapRadar();
            } else {
                getView().moveRadarToPosition();
            }

        } else {
            getView().visibleLayout(View.GONE);
        }
    }

    @Override
    public boolean isRadarTypeAllowed(String layerType) {
        // As a trace: after TEMPERATURE_UNIT_CHANGED, temperatureUnitState is 1, so TEMPERATURE
        // with refresh allowed passes, sets it to -1 and returns true. The next TEMPERATURE call
        // returns false. RAIN and CLOUDS share precipitationState in the same way.
        if(((TextUtils.equals(layerType, RadarUtils.LayerType.TEMPERATURE.toString()) && temperatureUnitState == 1)
                || ((precipitationState == 1)
                && (TextUtils.equals(layerType, RadarUtils.LayerType.RAIN.toString())
                || TextUtils.equals(layerType, RadarUtils.LayerType.CLOUDS.toString()))))
                && SdkPreferences.isRadarRefreshAllowed(context)){

            if(TextUtils.equals(layerType, RadarUtils.LayerType.TEMPERATURE.toString())){
                temperatureUnitState = -1;
            }

            if(TextUtils.equals(layerType, RadarUtils.LayerType.RAIN.toString())
                    || TextUtils.equals(layerType, RadarUtils.LayerType.CLOUDS.toString())){
                precipitationState = -1;
            }

            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears the stored refresh permission so it does not outlive this presenter.
        SdkPreferences.setRadarRefreshAllowed(context, false);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings event) {
        if (event != null) {
            // State is updated before the view check, so a change seen while no view is attached
            // still earns its reload.
            updateSettingState(event.event);
            switch (event.event) {
                // There is no break here, so a temperature unit change also runs rebuildMapRadar
                // after changing the unit.
                case TEMPERATURE_UNIT_CHANGED:
                    if (getView() != null){
                        getView().changeRadarTemperatureUnit();
                    }
                case WIND_SPEED_UNIT_CHANGED:
                case PRESSURE_FORMAT_CHANGED:
                case PRECIPITATION_FORMAT_CHANGED:
                    if (getView() != null){
                        getView().rebuildMapRadar();
                    }
                    break;
            }
        }
    }

    private void updateSettingState(EventSettings eventSetting){
        if(eventSetting == EventSettings.PRECIPITATION_FORMAT_CHANGED){
            if(precipitationState == 0){
                precipitationState = 1; //radar pmd need re-load at least 1 time after rain lv changed
            }
        }else if(eventSetting == EventSettings.TEMPERATURE_UNIT_CHANGED){
            if(temperatureUnitState == 0){
                temperatureUnitState = 1; // temp radar map need re-load at least 1 time after temperature changed
            }
        }
    }

}

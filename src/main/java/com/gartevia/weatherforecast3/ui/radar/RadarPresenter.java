/*
 * Tracks which saved address the radar screen shows and moves between addresses on request. Its
 * state is the address list, an index into that list and the id of the shown address. Most
 * operations first reload the list from the WeatherSdk repository, then update the index, then
 * call showCurrentAddress, which clamps the index, records the id and tells the view. Settings
 * changes arrive over EventBus, so attachContext must register before any events can arrive, and
 * onDestroy unregisters.
 */
package com.gartevia.weatherforecast3.ui.radar;

import android.content.Context;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.models.eventbus.MessageEventSettings;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.AbstractActivityPresenter;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.utility.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadarPresenter extends AbstractActivityPresenter<RadarView> implements RadarPresenterInterface {
    private List<Address> addresses = new ArrayList<>();
    /**
     * Id of the shown address; reloadCurrentAddress finds the address by this id, so the right one
     * is found even after the list order changes under addressIndex.
     */
    private long currentAddressId = 0;
    private int addressIndex = 0;

    private void loadAddresses() {
        addresses = WeatherSdk.getInstance().getRepository().getAddressList();
        // With zero or one address the next/previous buttons are hidden, and a null list leaves
        // the buttons as they were.
        if (getView() != null) {
            if (addresses != null) {
                if (addresses.size() > 1) {
                    getView().showNextPreviousButton(true);
                } else {
                    getView().showNextPreviousButton(false);
                }
            }
        }
    }

    private void showCurrentAddress() {
        try {
            addresses = WeatherSdk.getInstance().getRepository().getAddressList();
            if (addresses.isEmpty())
                return;

            // Clamps the index after addresses are deleted: for example, index 4 with three
            // addresses becomes 2.
            if (addressIndex >= addresses.size())
                addressIndex = addresses.size() - 1;

            final Address address = addresses.get(addressIndex);
            currentAddressId = address.getId();

            if (getView() != null) {
                getView().showAddressInfo(address);
            }
        } catch (Exception e) {
            // A null list fails at isEmpty above and ends up here, with nothing shown.
            Logger.error(e);
        }
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void selectAddress(Address address) {
        if (address == null) {
            return;
        }

        addresses = WeatherSdk.getInstance().getRepository().getAddressList();
        int size = addresses.size();
        // The loop has no break, so if ids repeat the last match wins. With no match, addressIndex
        // keeps its old value, but the passed address is still shown.
        for (int i = 0; i < size; i++) {
            Address addr = addresses.get(i);
            if (addr != null && Long.compare(address.getId(), addr.getId()) == 0) {
                addressIndex = i;
            }
        }

        currentAddressId = address.getId();
        if (getView() != null) {
            getView().showAddressInfo(address);
        }
    }

    @Override
    public void loadAddressById(long addressId) {
        loadAddresses();
        // An id that is not in the list leaves addressIndex unchanged, so the address at the old
        // index, clamped, is shown.
        if (addresses != null && getView() != null) {
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i).getId() == addressId) {
                    addressIndex = i;
                    break;
                }
            }

            showCurrentAddress();
        }
    }

    /**
     * Changes only the id, not addressIndex or the view; a later reloadCurrentAddress uses it to
     * find and show that address.
     */
    @Override
    public void setCurrentAddressId(long addressId) {
        this.currentAddressId = addressId;
    }

    @Override
    public void previousAddress() {
        addresses = WeatherSdk.getInstance().getRepository().getAddressList();
        if (addresses != null && !addresses.isEmpty() && getView() != null) {
            // Wraps around: with three addresses, index 0 goes to 2.
            if (addressIndex > 0) {
                addressIndex--;
            } else {
                addressIndex = addresses.size() - 1;
            }

            showCurrentAddress();
        }
    }

    @Override
    public void reloadCurrentAddress() {
        loadAddresses();
        if (addresses != null) {
            for (int i = 0; i < addresses.size(); i++) {
                final Address addr = addresses.get(i);
                if (addr != null) {
                    try {
                        // If no address has this id, nothing is shown and the index stays as it
                        // was.
                        if (addr.getId() == currentAddressId) {
                            addressIndex = i;
                            showCurrentAddress();
                            break;
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, since the handler touches the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventSettings(MessageEventSettings event) {
        if (event == null) return;

        switch (event.event) {
            case TEMPERATURE_UNIT_CHANGED:
                if (getView() != null) {
                    getView().changeRadarTemperature();
                }
            // There is no break above, so a temperature change refreshes the radar temperature and
            // then falls through to show the address again as well.
            case WIND_SPEED_UNIT_CHANGED:
            case PRESSURE_FORMAT_CHANGED:
            case PRECIPITATION_FORMAT_CHANGED:
                showCurrentAddress();
                break;
        }
    }

    @Override
    public void nextAddress() {
        addresses = WeatherSdk.getInstance().getRepository().getAddressList();
        if (addresses != null && !addresses.isEmpty() && getView() != null) {
            // Wraps around: with three addresses, index 2 goes back to 0.
            if (addressIndex < addresses.size() - 1) {
                addressIndex++;
            } else {
                addressIndex = 0;
            }

            showCurrentAddress();
        }
    }

    @Override
    public long getFirstAddressId() {
        addresses = WeatherSdk.getInstance().getRepository().getAddressList();
        // Returns 0 when there are no addresses.
        return WeatherUtils.isEmpty(addresses) ? 0 : addresses.get(0).getId();
    }
}

/*
 * Turns typed search text into address suggestions, checking stored results first and the server
 * second. Text given to publishSearchText passes through a PublishSubject debounced by 600 ms, and
 * the latest value becomes searchText and is looked up with AddressSearcher.findAddresses. If
 * nothing matches, AddressSearchRequest queries the server. The reply is saved with
 * saveSearchResult, and findAddresses runs again to fill the list. Each result is shown only if
 * its query still equals searchText, so replies for older text are dropped. attachContext must run
 * before publishSearchText because it creates the subject.
 */
package com.gartevia.weatherforecast3.ui.locations.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.gartevia.weatherforecast3.common.ResourceUtils;
import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.config.AppConfig;
import com.gartevia.weatherforecast3.ui.base.mvp.core.activity.AbstractActivityPresenter;
import com.obralix.cn.weather.forecast.R;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.helper.AddressSearcher;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.search.AddressComponent;
import com.obralix.weathersdk.models.search.ResultSearch;
import com.obralix.weathersdk.callback.SearchCallback;
import com.obralix.weathersdk.network.search.AddressSearchRequest;
import com.utility.Logger;
import com.utility.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchPresenterImpl extends AbstractActivityPresenter<SearchView>
        implements SearchPresenter {
    private PublishSubject<String> searchSubject;
    /**
     * Latest debounced query; results for any other query are stale. Example: after typing 'par'
     * and then 'paris', a late reply for 'par' is ignored.
     */
    private String searchText;

    @SuppressLint("CheckResult")
    private void onSearchResult(String address, ResultSearch results) {
        // An empty query or a reply with no results list ends the search by hiding the progress
        // bar. Otherwise the results are saved on an io thread, and the lookup is repeated on the
        // main thread once saving finishes.
        if (address != null && !address.isEmpty()
                && results != null && results.results != null) {
            AddressSearcher.saveSearchResult(address, results)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(results1 -> {
                        fetchPredictionsFor(address, results1);
                    });
        } else {
            if (getView() != null) getView().hideLoading();
        }
    }

    @SuppressLint("CheckResult")
    private void fetchAddressPredictions(String currentText) {
        AddressSearcher.findAddresses(currentText)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    showPlacePredictions(currentText, (List) list);
                });
    }

    @SuppressLint("CheckResult")
    private void searchAddressSuggestions(String currentText) {
        // Whitespace-only text skips the lookup: an empty list is shown and loading is hidden.
        if (currentText.trim().isEmpty()) {
            showSuggestions(new ArrayList<>());
            if (getView() != null) getView().hideLoading();
            return;
        }
        if (getView() != null) getView().showLoading();
        AddressSearcher.findAddresses(currentText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    showLocalAddresses(currentText, result);
                });
    }

    private void showSuggestions(ArrayList<AddressComponent> addressComponents) {
        if (getView() != null)
            getView().setListAddress(addressComponents);
    }

    /**
     * Called from attachContext. Typing 'p', 'pa' and 'par' with less than 600 ms between them
     * leads to one search, for 'par'. observeOn moves the subscriber's work to the main thread.
     */
    @SuppressLint("CheckResult")
    private void setupDebouncedSearch() {
        searchSubject = PublishSubject.create();

        // Search only after typing has paused for 600 ms
        searchSubject
                .debounce(600, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchTextChanged);
    }

    private void onSearchTextChanged(String newText) {
        searchText = newText;
        searchAddressSuggestions(newText);
    }

    private void fetchPredictionsFor(String currentText, Object results) {
        fetchAddressPredictions(currentText);
    }

    private void showPlacePredictions(String currentText, List list) {
        // Loading is hidden even for a stale reply, since this is the last step of the server
        // path. The no-result toast appears only for the current query.
        if (currentText.equals(searchText)) {
            if (getView() != null) {
                getView().setVisibilityRecentAddressSearched(View.GONE);
                getView().setListAddress(list);
            }

            if (WeatherUtils.isEmpty(list) && context != null) {
                NetworkUtils.showToast(context, ResourceUtils.getStringRes(context, R.string.lbl_no_result_found));
            }
        }
        if (getView() != null) getView().hideLoading();
    }

    private void showLocalAddresses(String currentText, Object result) {
        // A stale reply returns without touching the view or the loading state.
        if (currentText.equals(searchText)) {
            List addresses = (List) result;
            if (getView() == null) return;
            if (!WeatherUtils.isEmpty(addresses)) {
                getView().setVisibilityRecentAddressSearched(View.VISIBLE);
                getView().setListAddress(addresses);
                getView().hideLoading();
                return;
            }
            // No local match: fall back to the server search without a network error toast
            getView().setVisibilityRecentAddressSearched(View.GONE);
            // Because of the false flag, an offline device still sends the request, and a failure
            // reaches onSearchError, which empties the list.
            searchAddressOnServer(currentText, false);
        }
    }

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        setupDebouncedSearch();
    }

    @Override
    public void selectAddress(AddressComponent addressSearch) {
        // The chosen result's coordinates and formatted address go into a new Address marked as
        // not the current location, which is saved before the screen closes. A null selection does
        // nothing.
        if (addressSearch != null) {
            Address address = new Address();
            address.setLongitude(addressSearch.geometry.location.lng);
            address.setLatitude(addressSearch.geometry.location.lat);
            address.setAddressName(addressSearch.formatted_address);
            address.setIsCurrentAddress(false);
            WeatherSdk.getInstance().getRepository().saveAddress(address);

            if (getView() != null) getView().finishActivity();
        }
    }

    @Override
    public void searchAddressOnServer(String address, boolean showErrorMessageWhenNetworkIsOffline) {
        // The method stops here only when the device is offline and the flag is true, showing a
        // long toast.
        if (!NetworkUtils.isNetworkAvailable(context) && showErrorMessageWhenNetworkIsOffline) {
            Toast.makeText(context, ResourceUtils.getStringRes(context, R.string.network_not_found), Toast.LENGTH_LONG).show();
            return;
        }
        if (getView() != null) getView().showLoading();

        SearchCallback callback = new SearchCallback() {
            @Override
            public void onSearchError(String address, String err) {
                Logger.logError(err);
                if (getView() != null) {
                    getView().hideLoading();
                    getView().setVisibilityRecentAddressSearched(View.GONE);
                    getView().setListAddress(new ArrayList<>());
                }
            }

            @Override
            public void onSearchResult(String address, ResultSearch results) {
                SearchPresenterImpl.this.onSearchResult(address, results);
            }
        };
        // The request uses the language from AppConfig, and its outcome arrives through the
        // callback above.
        new AddressSearchRequest(context, AppConfig.getInstance().getLanguageCheck(), callback).search(address);
    }

    @Override
    public void publishSearchText(String searchText) {
        searchSubject.onNext(searchText);
    }
}

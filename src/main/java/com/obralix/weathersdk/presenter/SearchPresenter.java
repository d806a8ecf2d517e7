/*
 * Sends an address search through the shared WeatherSdk instance and gives the caller's
 * SearchCallback directly to the response wrapper. Unlike the other presenters here, it creates
 * and releases no SDK of its own. The query is set on the wrapper, and SearchCallback returns it
 * with each result or error.
 */
package com.obralix.weathersdk.presenter;

import android.content.Context;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.api.WeatherResponseCallback;
import com.obralix.weathersdk.callback.SearchCallback;
import com.obralix.weathersdk.util.AppUtils;

public class SearchPresenter {

    private final Context context;
    private boolean languageCheck;
    private final SearchCallback listener;
    private WeatherResponseCallback<SearchCallback> request;

    public SearchPresenter(Context context, boolean languageCheck, SearchCallback listener) {
        this.context = context;
        this.languageCheck = languageCheck;
        this.listener = listener;
    }

    public void search(String query) {
        // Each call replaces the previous wrapper in the request field.
        request = new WeatherResponseCallback<>(context, listener);
        request.setQuery(query);
        request.enqueue(WeatherSdk.getInstance().getApiClient().searchAddress(query, AppUtils.getLanguageCode(context), languageCheck));
    }
}

/*
 * Exposes SearchPresenter's address search under another class name, passing the context, the
 * language-check flag and the result callback straight through with no added behaviour.
 */
package com.obralix.weathersdk.network.search;

import android.content.Context;

import com.obralix.weathersdk.callback.SearchCallback;
import com.obralix.weathersdk.presenter.SearchPresenter;

/**
 * The server address search under the name the app uses; the app has its own SearchPresenter.
 */
public class AddressSearchRequest extends SearchPresenter {

    public AddressSearchRequest(Context context, boolean languageCheck, SearchCallback listener) {
        super(context, languageCheck, listener);
    }
}

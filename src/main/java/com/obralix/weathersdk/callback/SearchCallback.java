/*
 * Delivers a search outcome and hands back the query that produced the result or the error.
 */
package com.obralix.weathersdk.callback;

import com.obralix.weathersdk.models.search.ResultSearch;

public interface SearchCallback extends BaseCallback {
    void onSearchResult(String query, ResultSearch resultSearch);

    void onSearchError(String query, String error);
}

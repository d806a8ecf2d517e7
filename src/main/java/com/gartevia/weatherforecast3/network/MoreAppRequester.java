/*
 * Sends one uncached GET through the application's Volley queue. It reports the reply to an
 * OnResultListener as (true, body), or as (false, message) when the body is empty or the request
 * fails.
 */
package com.gartevia.weatherforecast3.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.gartevia.weatherforecast3.BaseApplication;

import com.utility.Logger;

public class MoreAppRequester {
    public void sendRequest(Context context, String url, String requestTag, boolean isRetry, final OnResultListener listener) {
        Request<String> stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            // An empty body counts as a failure, so the listener never gets true together with
            // nothing to parse.
            if (response == null || response.isEmpty()) {
                if (listener != null) {
                    listener.onResult(false, "Server error");
                }
                return;
            }
            if (listener != null) {
                listener.onResult(true, response);
            }
        }, error -> {
            if (listener != null) {
                listener.onResult(false, String.valueOf(error));
            }
        }){
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Decodes the raw bytes as UTF-8 whatever charset the headers name, while the
                    // cache headers are still parsed for the response entry.
                    String utf8String = new String(response.data, "UTF-8");
                    return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception ignored) {
                }
                return null;
            }
        };

        stringRequest.setShouldCache(false);

        try {
            // On a retry, requests still queued under the same tag are cancelled first, so their
            // callbacks do not also reach the listener.
            if (isRetry) {
                BaseApplication.getInstance().getRequestQueue().cancelAll(requestTag);
            }
            BaseApplication.getInstance().addToRequestQueue(stringRequest, requestTag);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}

/*
 * Turns a JSON message sent by a page's JavaScript into a list of layer names and hands that list
 * to a LayerListListener. A WebView exposes this object to its script, which calls returnAndroid
 * with a string holding a "layouts" array, and each entry's "name" becomes one list item, in array
 * order.
 */
package com.gartevia.weatherforecast3.ui.radar;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.google.gson.annotations.SerializedName;
import com.utility.JsonUtils;
import com.utility.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayerJsBridge {
    private Context context;
    private LayerListListener layerListener;

    public LayerJsBridge(Context context, LayerListListener layerListener) {
        this.context = context;
        this.layerListener = layerListener;
    }

    /**
     * Page JavaScript can call this method because of the annotation. A null or empty string, a
     * missing "layouts" key or any parse error leaves the list empty, and a non-null listener is
     * still called with that empty list.
     */
    @JavascriptInterface
    public void returnAndroid(String data) {
        List<String> layers = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                JSONArray layoutsJson = json.getJSONArray("layouts");
                List<LayerItem> listLayers = JsonUtils.parseList(layoutsJson.toString(), LayerItem.class);
                if (!WeatherUtils.isEmpty(listLayers)) {
                    for (LayerItem li : listLayers) {
                        layers.add(li.layerName);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        Logger.debug("\n************\ndata: " + data + "\nlayers: " + layers.size() + "\n************");
        if (layerListener != null) {
            layerListener.setLayerList(layers);
        }
    }

    // One entry of the "layouts" array
    class LayerItem {
        @SerializedName(value = "name")
        public String layerName;
    }
}

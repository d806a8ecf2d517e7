/*
 * Receives the layer names that LayerJsBridge pulls from page JavaScript.
 */
package com.gartevia.weatherforecast3.ui.radar;

import java.util.List;

public interface LayerListListener {
    void setLayerList(List<String> layers);
}

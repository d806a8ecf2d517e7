/*
 * Lets a screen rebuild its radar map for a chosen RadarType.
 */
package com.gartevia.weatherforecast3.ui.radar;

import com.gartevia.weatherforecast3.models.radar.RadarType;

public interface RadarMapView {
    void buildMapRadar(RadarType radarType);
}

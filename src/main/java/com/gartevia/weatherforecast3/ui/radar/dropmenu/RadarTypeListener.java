/*
 * Callback through which the drop menu reports the radar type a user picked.
 */
package com.gartevia.weatherforecast3.ui.radar.dropmenu;

import com.gartevia.weatherforecast3.models.radar.RadarType;

public interface RadarTypeListener {
    void onRadarTypeSelected(RadarType type);
}

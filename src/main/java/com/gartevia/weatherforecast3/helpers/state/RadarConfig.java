/*
 * Holds a global radar flag and gets radar menu entries for a list of layer keys by passing them
 * to RadarUtils.buildRadarTypes.
 */
package com.gartevia.weatherforecast3.helpers.state;

import android.content.Context;

import com.gartevia.weatherforecast3.models.radar.RadarType;

import java.util.List;

public class RadarConfig {

	public static boolean enabled = true;

	public static List<RadarType> getRadarTypes(Context context, List<String> radarKeys)
	{
		return RadarUtils.buildRadarTypes(context, radarKeys);
	}

}

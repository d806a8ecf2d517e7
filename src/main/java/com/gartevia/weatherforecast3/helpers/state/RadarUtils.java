/*
 * Controls a map page loaded in a WebView through scripts on its W object, and maps radar layer
 * names to page keys, units, labels and menu entries. Layer names are the LayerType constant names
 * such as "TEMPERATURE". toLayerKey turns them into page keys such as "temp", and those keys are
 * the strings buildRadarTypes looks for. setOverlayLayer switches the overlay and then calls
 * setOverlayMetric, whose unit comes from getMetricUnit reading the user's settings in
 * AppSettings. buildUrlParams turns the same settings into a query fragment, and openStoreLink
 * opens only links that pass isAllowedUrl, trying the store app first.
 */
package com.gartevia.weatherforecast3.helpers.state;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.gartevia.weatherforecast3.common.WeatherUtils;
import com.gartevia.weatherforecast3.models.Precipitation;
import com.gartevia.weatherforecast3.models.Pressure;
import com.gartevia.weatherforecast3.models.WindSpeed;
import com.gartevia.weatherforecast3.models.radar.RadarType;
import com.gartevia.weatherforecast3.prefs.AppSettings;
import com.obralix.cn.weather.forecast.R;
import com.utility.Logger;

import java.util.ArrayList;
import java.util.List;

public class RadarUtils {
    /**
     * Layer identity travels as toString() of these constants; the matching page keys appear in
     * layerKeys in the same order.
     */
    public enum LayerType {
        WIND,
        RAIN,
        TEMPERATURE,
        CLOUDS,
        HUMIDITY,
        PRESSURE,
        WAVES,
        CURRENTS,
    }


    public static boolean metricEnabled = true;
    /**
     * Holds the constant name "TEMPERATURE", not the page key "temp".
     */
    public static String defaultLayer = LayerType.TEMPERATURE.toString();
    /**
     * Same strings, in enum order, that toLayerKey returns and buildRadarTypes accepts.
     */
    public static String[] layerKeys = {"wind", "rain", "temp", "clouds", "rh", "pressure", "waves", "currents"};
    /**
     * Example: "RAIN" runs W.store.set('overlay', 'rain') and then the unit script. Any unknown
     * name maps to "wind" through toLayerKey. evaluateJavascript has to be called on the WebView's
     * UI thread.
     */
    public static void setOverlayLayer(Context context, WebView webView, String layer) {
        if (context == null || webView == null || layer == null)
            return;
        String key = toLayerKey(layer);
        StringBuilder q = new StringBuilder();
        q.append("W.store.set('overlay', '").append(key).append("')");
        webView.evaluateJavascript(q.toString(), null);
        Logger.d("changeLayer\n" + q.toString());
        setOverlayMetric(context, webView, layer);
    }

    public static void setOverlayMetric(Context context, WebView webView, String layer) {
        if (context == null || webView == null || layer == null)
            return;

        // Humidity, currents and unknown layers get an empty unit, so no script runs for them.
        String metricUnit = RadarUtils.getMetricUnit(layer);
        if (metricUnit.isEmpty()) {
            return;
        }
        StringBuilder q = new StringBuilder();
        // For "WIND" with metres per second selected, this builds
        // W.overlays.wind.setMetric('m/s').
        q.append("W.overlays." + RadarUtils.toLayerKey(layer) + ".setMetric('");
        q.append(metricUnit).append("')");
        webView.evaluateJavascript(q.toString(), null);
        Logger.d("changeMetric:\n" + q.toString());
    }

    /**
     * Names are matched ignoring case. windUnit is read first because both WIND and WAVES take
     * their unit from it: waves are in feet only when wind is in mph, and in metres otherwise.
     */
    public static String getMetricUnit(String layer) {
        if (layer == null) {
            return "";
        }
        String windUnit = AppSettings.getInstance().getWindSpeedUnitOrDefault(WindSpeed.Kmh.toString());
        if (layer.equalsIgnoreCase(RadarUtils.LayerType.TEMPERATURE.toString())) {
            return AppSettings.getInstance().isFahrenheitTemperature()? "°F" : "°C";
        } else if (layer.equalsIgnoreCase(RadarUtils.LayerType.WIND.toString())) {
            return windUnit.equalsIgnoreCase(WindSpeed.Mph.toString()) ? "mph" :
                    windUnit.equalsIgnoreCase(WindSpeed.Ms.toString()) ? "m/s" : "km/h";
        } else if (layer.equalsIgnoreCase(RadarUtils.LayerType.PRESSURE.toString())) {
            // An unset pressure unit defaults to inHg and gives "inHg"; any stored value other
            // than inHg, mmHg or mBar gives "hPa".
            return AppSettings.getInstance().getPressureUnitOrDefault(Pressure.inHg.toString()).equalsIgnoreCase(Pressure.inHg.toString()) ? "inHg" :
                    AppSettings.getInstance().getPressureUnitOrDefault(Pressure.inHg.toString()).equalsIgnoreCase(Pressure.mmHg.toString()) ? "mmHg" :
                            AppSettings.getInstance().getPressureUnitOrDefault(Pressure.inHg.toString()).equalsIgnoreCase(Pressure.mBar.toString()) ? "mBar" : "hPa";
        } else if (layer.equalsIgnoreCase(RadarUtils.LayerType.RAIN.toString()) || layer.equalsIgnoreCase(RadarUtils.LayerType.CLOUDS.toString())) {
            // Clouds use the precipitation unit, the same as rain.
            return AppSettings.getInstance().getPrecipitationUnit().equalsIgnoreCase(Precipitation.in.toString()) ? "in" : "mm";
        } else if (layer.equalsIgnoreCase(RadarUtils.LayerType.WAVES.toString())) {
            return windUnit.equalsIgnoreCase(WindSpeed.Mph.toString()) ? "ft" : "m";
        } else {
            //humidity and currents has no unit
            return "";
        }
    }

    /**
     * Returns "&" followed by at most one key=value pair, chosen by comparing layerKey with
     * LayerType names while ignoring case. A name that matches none of them leaves just "&".
     * Example: "PRESSURE" with mmHg selected gives "&metricPressure=mmHg". Unit spellings here
     * ("ms", "kmh") differ from the display units in getMetricUnit.
     */
    public static String buildUrlParams(Context context, String layerKey) {
        if (context == null || layerKey == null) {
            return "";
        }
        StringBuilder httpQuery = new StringBuilder();
        httpQuery.append("&");
        if (layerKey.equalsIgnoreCase(LayerType.TEMPERATURE.toString())) {
            httpQuery.append("metric=");
            httpQuery.append(AppSettings.getInstance().isFahrenheitTemperature() ? "F" : "C");
        }
        // Currents share the wind speed parameter.
        if (layerKey.equalsIgnoreCase(LayerType.WIND.toString())
                || layerKey.equalsIgnoreCase(LayerType.CURRENTS.toString())
                ) {
            httpQuery.append("metricWind=");
            if (AppSettings.getInstance().getWindSpeedUnit().equalsIgnoreCase(WindSpeed.Mph.toString())) {
                httpQuery.append("mph");
            } else if (AppSettings.getInstance().getWindSpeedUnit().equalsIgnoreCase(WindSpeed.Ms.toString())) {
                httpQuery.append("ms");
            } else {
                httpQuery.append("kmh");
            }
        }
        if (layerKey.equalsIgnoreCase(LayerType.PRESSURE.toString())) {
            httpQuery.append("metricPressure=");
            if (AppSettings.getInstance().getPressureUnit().equalsIgnoreCase(Pressure.inHg.toString())) {
                httpQuery.append("inHg");
            } else if (AppSettings.getInstance().getPressureUnit().equalsIgnoreCase(Pressure.mmHg.toString())) {
                httpQuery.append("mmHg");
            } else if (AppSettings.getInstance().getPressureUnit().equalsIgnoreCase(Pressure.mBar.toString())) {
                httpQuery.append("mBar");
            } else {
                httpQuery.append("hPa");
            }
        }
        if (layerKey.equalsIgnoreCase(LayerType.CLOUDS.toString()) ) {
            httpQuery.append("metricClouds=");
            if (AppSettings.getInstance().getPrecipitationUnit().equalsIgnoreCase(Precipitation.in.toString())) {
                httpQuery.append("in");
            } else {
                httpQuery.append("mm");
            }
        }
        if (layerKey.equalsIgnoreCase(LayerType.RAIN.toString())) {
            httpQuery.append("metricRain=");
            if (AppSettings.getInstance().getPrecipitationUnit().equalsIgnoreCase(Precipitation.in.toString())) {
                httpQuery.append("in");
            } else {
                httpQuery.append("mm");
            }
        }
        if (layerKey.equalsIgnoreCase(LayerType.WAVES.toString())) {
            httpQuery.append("metricWaves=");
            // set waves unit with wind
            if (AppSettings.getInstance().getWindSpeedUnit().equalsIgnoreCase(WindSpeed.Mph.toString())) {
                httpQuery.append("ft");
            } else {
                httpQuery.append("m");
            }
        }
        return httpQuery.toString().trim();
    }

    /**
     * The key starts as "wind", so any unrecognised name returns "wind", and null returns "". Only
     * the WIND test is case-sensitive, but a differently cased wind still ends at the default
     * "wind".
     */
    public static String toLayerKey(String layerType) {
        if(layerType == null)
            return "";
        String key = "wind";
        if (layerType.equals(LayerType.WIND.toString())) {
            key = "wind";
        }
        else if (layerType.equalsIgnoreCase(LayerType.RAIN.toString())) {
            key = "rain";
        }
        else if (layerType.equalsIgnoreCase(LayerType.TEMPERATURE.toString())) {
            key = "temp";
        }
        else if (layerType.equalsIgnoreCase(LayerType.CLOUDS.toString())) {
            key = "clouds";
        }
        else if (layerType.equalsIgnoreCase(LayerType.HUMIDITY.toString())) {
            key = "rh";
        }
        else if (layerType.equalsIgnoreCase(LayerType.PRESSURE.toString())) {
            key = "pressure";
        }
        else if (layerType.equalsIgnoreCase(LayerType.WAVES.toString())) {
            key = "waves";
        }
        else if (layerType.equalsIgnoreCase(LayerType.CURRENTS.toString())) {
            key = "currents";
        }
        return key;
    }

    /**
     * Takes page keys and returns entries in the fixed order below, not the input order; unknown
     * or repeated keys add nothing. Each entry holds a localized label, the LayerType name, and an
     * inactive and an active icon. When WeatherUtils.isEmpty reports the list empty, a new empty
     * list is returned.
     */
    static List<RadarType> buildRadarTypes(Context context, List<String> layerKeys) {
        if (WeatherUtils.isEmpty(layerKeys)) {
            return new ArrayList<>();
        }
        List<RadarType> radarTypes = new ArrayList<RadarType>();
        if (layerKeys.contains("wind")) {
            // replaceAll removes every colon from the label text, so a label written with a
            // trailing colon reads as a plain name.
            radarTypes.add(new RadarType(context.getString(R.string.lbl_wind).replaceAll("\\:", ""), RadarUtils.LayerType.WIND.toString(), R.drawable.ic_wind, R.drawable.ic_wind_active));
        }
        if (layerKeys.contains("rain")) {
            radarTypes.add(new RadarType(context.getString(R.string.lbl_rain_snow), RadarUtils.LayerType.RAIN.toString(), R.drawable.ic_type_rain, R.drawable.ic_rain_active));
        }
        if (layerKeys.contains("temp")) {
            radarTypes.add(new RadarType(context.getString(R.string.settings_temperature), RadarUtils.LayerType.TEMPERATURE.toString(), R.drawable.ic_temperature_radar, R.drawable.ic_temperature_radar_active));
        }
        if (layerKeys.contains("clouds")) {
            radarTypes.add(new RadarType(context.getString(R.string.lbl_clouds), RadarUtils.LayerType.CLOUDS.toString(), R.drawable.ic_clouds_radar, R.drawable.ic_clouds_radar_active));
        }
        if (layerKeys.contains("rh")) {
            radarTypes.add(new RadarType(context.getString(R.string.details_weather_humidity).replaceAll("\\:", ""), RadarUtils.LayerType.HUMIDITY.toString(), R.drawable.ic_humidity, R.drawable.ic_humidity_active));
        }
        if (layerKeys.contains("pressure")) {
            radarTypes.add(new RadarType(context.getString(R.string.lbl_pressure), RadarUtils.LayerType.PRESSURE.toString(), R.drawable.ic_perssure, R.drawable.ic_perssure_active));
        }
        if (layerKeys.contains("waves")) {
            radarTypes.add(new RadarType(context.getString(R.string.lbl_waves), RadarUtils.LayerType.WAVES.toString(), R.drawable.ic_waves, R.drawable.ic_waves_active));
        }
        if (layerKeys.contains("currents")) {
            radarTypes.add(new RadarType(context.getString(R.string.lbl_currents), RadarUtils.LayerType.CURRENTS.toString(), R.drawable.ic_currents, R.drawable.ic_currents_active));
        }
        return radarTypes;
    }

    /**
     * Returns the same label text that buildRadarTypes gives each layer, looked up by LayerType
     * name; a null context or an empty or unknown name gives "".
     */
    public static String getLayerLabel(Context context, String layerType) {
        if (TextUtils.isEmpty(layerType) || context == null) {
            return "";
        }
        if (layerType.equals(LayerType.WIND.toString())) {
            return context.getString(R.string.lbl_wind).replaceAll("\\:", "");
        } else if (layerType.equalsIgnoreCase(LayerType.RAIN.toString())) {
            return context.getString(R.string.lbl_rain_snow);
        }
        else if (layerType.equalsIgnoreCase(LayerType.TEMPERATURE.toString())) {
            return context.getString(R.string.settings_temperature);
        } else if (layerType.equalsIgnoreCase(LayerType.CLOUDS.toString())) {
            return context.getString(R.string.lbl_clouds);
        } else if (layerType.equalsIgnoreCase(LayerType.HUMIDITY.toString())) {
            return context.getString(R.string.details_weather_humidity).replaceAll("\\:", "");
        } else if (layerType.equalsIgnoreCase(LayerType.PRESSURE.toString())) {
            return context.getString(R.string.lbl_pressure);
        } else if (layerType.equalsIgnoreCase(LayerType.WAVES.toString())) {
            return context.getString(R.string.lbl_waves);
        } else if (layerType.equalsIgnoreCase(LayerType.CURRENTS.toString())) {
            return context.getString(R.string.lbl_currents);
        }
        return "";
    }

    /**
     * Centres the map first, then switches the overlay. Coordinates go into the script through
     * Java's double-to-string, so 21.03 and 105.85 give W.maps.setView([21.03,105.85]). Exceptions
     * raised while queueing the scripts are printed and swallowed.
     */
    public static void showOverlayAt(Context context, WebView webView, String layerKey, double lat, double lng) {
        if (context == null || webView == null || layerKey == null) {
            return;
        }
        try {
            webView.evaluateJavascript("W.maps.setView([" + lat + "," + lng + "])", null);
            setOverlayLayer(context, webView, layerKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false and does nothing when the link fails isAllowedUrl or ctx is null. NEW_TASK
     * lets a non-activity context start the viewer.
     */
    public static boolean openStoreLink(Context ctx, String storeLink)
    {
        if (!isAllowedUrl(storeLink) || ctx == null) {
            return false;
        }
        final String googlePlayStoreUrl = "https://play.google.com/store/apps/details?id=";
        final String googlePlayStoreDeep = "market://details?id=";

        // Prefer the store app's deep link, falling back to the original web link
        String deepLink = storeLink;
        if (storeLink.contains(googlePlayStoreUrl)) {
            deepLink = storeLink.replace(googlePlayStoreUrl, googlePlayStoreDeep);
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setData(Uri.parse(deepLink));
            ctx.startActivity(intent);
        } catch (Exception e) {
            intent.setData(Uri.parse(storeLink));
            ctx.startActivity(intent);
        }
        return true;
    }

    /**
     * Plain prefix test on the whole string; null gives false.
     */
    public static boolean isAllowedUrl(String urlHost)
    {
        return urlHost != null && (urlHost.startsWith("https://play.google.com") || urlHost.startsWith("https://www.windy.com"));
    }

}

/*
 * Builds the Retrofit calls the SDK makes. Each backend request is written as a plain query string
 * of version, a numeric type, the app id and a target request URL, then packed by
 * ParamCodec.encodeParam into the single "param" value of ApiService. The IP lookup is the
 * exception: it goes straight to IpFindService with the stored key. The calls are returned without
 * being executed, and the caller enqueues them.
 */
package com.obralix.weathersdk.api;

import android.content.Context;

import com.obralix.weathersdk.util.AppUtils;
import com.utility.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.HashMap;
import java.util.Map;

public class WeatherRequests {

    private final String appId;
    private final ApiService apiService;
    private final IpFindService ipFindService;

    public WeatherRequests(ApiService apiService, IpFindService ipFindService, String appId) {
        this.apiService = apiService;
        this.ipFindService = ipFindService;
        this.appId = appId;
    }

    /**
     * If fromCache is true, this uses type 6 and adds the language; otherwise it uses type 4
     * without one. For lat 10.5, lng -3.25 and fromCache false, the request part ends with
     * geocode/json?latlng=10.5,-3.25&key=TOH_KEY.
     */
    public Call<ResponseBody> getGeocode(double lat, double lng, String language, boolean fromCache) {
        Map<String, String> queries = new HashMap<>();
        StringBuilder param = new StringBuilder();
        param.append("version=1&");
        if (fromCache) {
            param.append("type=6");
        } else {
            param.append("type=4");
        }
        param.append("&app_id=").append(appId);
        param.append("&request=");
        param.append("https://maps.googleapis.com/maps/api/geocode/json?");
        // The coordinates use Java's default double formatting, so a very small value such as
        // 0.0001 appears as 1.0E-4.
        param.append("latlng=").append(lat).append(",").append(lng);
        // TOH_KEY is sent as literal text; no key is filled into the target URL on the device.
        param.append("&key=TOH_KEY");
        if (fromCache) param.append("&language=").append(language);
        Logger.debug("param\n" + param.toString());
        String encoded = ParamCodec.encodeParam(param.toString());
        queries.put("param", encoded);
        return apiService.getWeatherApi(queries);
    }

    public Call<ResponseBody> getIpLocation(Context context) {
        Map<String, String> queries = new HashMap<>();
        // Sends the key saved after getApiKey succeeded, or an empty string if none has been
        // stored yet.
        queries.put("auth", ParamCodec.getApiKey(context));
        return ipFindService.getLocation(queries);
    }

    public Call<ResponseBody> getApiKey() {
        Map<String, String> queries = new HashMap<>();
        StringBuilder param = new StringBuilder();
        param.append("version=1").append("&");
        param.append("type=1").append("&");
        param.append("app_id=").append(appId).append("&");
        // Type 1 asks the backend for the key. When an ApiKeyCallback handles the response, the
        // decoded body is stored as the API key.
        param.append("request=").append("https://ipfind.co/me?auth=").append("TOH_KEY");
        queries.put("param", ParamCodec.encodeParam(param.toString()));
        return apiService.getWeatherApi(queries);
    }

    /**
     * time becomes a third comma-separated value after the coordinates. For lat 1.5, lng 2.0 and
     * time 1000, the target ends with TOH_KEY/1.5,2.0,1000. If fromCache is true, this uses type 9
     * and adds lang; otherwise it uses type 5.
     */
    public Call<ResponseBody> getHourlyWeather(double lat, double lng, long time, String language, boolean fromCache) {
        Map<String, String> queries = new HashMap<>();
        StringBuilder param = new StringBuilder();
        param.append("version=").append(1).append("&");
        if (fromCache) {
            param.append("type=").append(9).append("&");// Request Historical time machine
        } else {
            param.append("type=").append(5).append("&");// Request Historical time machine
        }
        param.append("app_id=").append(appId).append("&");
        param.append("request=").append("https://api.forecast.io/forecast/")
                .append("TOH_KEY").append("/")
                .append(lat).append(",")
                .append(lng).append(",")
                .append(time);
        // The language is added with '?' because the target URL has no query part yet.
        if (fromCache) {
            param.append("?").append("lang=").append(language);
        }
        Logger.debug("param\n" + param.toString());
        queries.put("param", ParamCodec.encodeParam(param.toString()));
        return apiService.getWeatherApi(queries);
    }


    /**
     * Has the same shape as getHourlyWeather without the time value. If fromCache is true, this
     * uses type 8; otherwise type 2.
     */
    public Call<ResponseBody> getCurrentWeather(double lat, double lng, String language, boolean fromCache) {
        Map<String, String> queries = new HashMap<>();
        StringBuilder param = new StringBuilder();
        param.append("version=").append(1).append("&");
        if (fromCache) {
            param.append("type=").append(8).append("&");// Request Forecast
        } else {
            param.append("type=").append(2).append("&");// Request Forecast
        }
        param.append("app_id=").append(appId).append("&");
        param.append("request=").append("https://api.forecast.io/forecast/")
                .append("TOH_KEY").append("/")
                .append(lat).append(",")
                .append(lng);
        if (fromCache) {
            param.append("?").append("lang=").append(language);
        }
        Logger.debug("param\n" + param.toString());
        queries.put("param", ParamCodec.encodeParam(param.toString()));
        return apiService.getWeatherApi(queries);
    }

    public Call<ResponseBody> searchAddress(String address, String language, boolean fromCache) {
        Map<String, String> queries = new HashMap<>();
        StringBuilder param = new StringBuilder();
        param.append("version=1&");
        if (fromCache) {
            param.append("type=7");
        } else {
            param.append("type=4");
        }
        param.append("&app_id=").append(appId);
        param.append("&request=");
        param.append("https://maps.googleapis.com/maps/api/geocode/json?");
        // The address passes through AppUtils.urlEncode before it is placed in the target URL. The
        // whole string is then encoded again by encodeParam. If fromCache is true, this uses type
        // 7; otherwise type 4.
        param.append("address=").append(AppUtils.urlEncode(address));
        param.append("&key=TOH_KEY");
        if (fromCache) param.append("&language=").append(language);
        Logger.debug("param\n" + param.toString());
        String encoded = ParamCodec.encodeParam(param.toString());
        queries.put("param", encoded);
        return apiService.getWeatherApi(queries);
    }
}

/*
 * Supplies current or hourly weather for a location id. Database data is used when it is recent
 * and matches the language; otherwise a network request is enqueued. The constructor creates and
 * initialises a private WeatherSdk. Every fetch path releases it: after an early failure, after a
 * cache hit, or inside the request callbacks. A cache hit is reported through onWeatherReceived
 * with an empty string instead of response JSON.
 */
package com.obralix.weathersdk.presenter;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.api.WeatherResponseCallback;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.obralix.weathersdk.util.AppUtils;
import com.utility.Logger;

public class WeatherPresenter {

    private WeatherSdk weatherSdk;
    /**
     * Not final because setListener can replace it. The anonymous wrappers read this field when
     * they fire, so a listener set during a request receives that request's outcome.
     */
    private WeatherCallback listener;
    private final Context context;
    /**
     * When true, a language mismatch always counts and the request wrapper is given the language
     * code. When false, only entities that stored a language are compared.
     */
    private boolean languageCheck;

    private WeatherResponseCallback<WeatherCallback> request;

    public WeatherPresenter(Context context, boolean languageCheck, WeatherCallback listener) {
        this.context = context;
        this.languageCheck = languageCheck;
        this.listener = listener;

        //init weather sdk
        weatherSdk = new WeatherSdk();
        weatherSdk.init(context, WeatherSdk.getApplicationId(context));
    }

    private void releaseSdk() {
        if (weatherSdk != null) {
            weatherSdk.release(context);
        }
    }

    /**
     * Detect whether the address/entity info need to refresh data
     *
     * @return true if we need to refresh data, false otherwise
     */
    private boolean isEntityOutdated(Address address, WeatherEntity weatherEntity) {
        // Missing data is not reported as outdated here; the caller already requires a non-null
        // entity before asking.
        if (address == null || weatherEntity == null) {
            return false;
        }

        // Get current location
        Location currentLocation = new Location("");
        currentLocation.setLatitude(address.getLatitude());
        currentLocation.setLongitude(address.getLongitude());

        // Get weather location
        Location weatherLocation = new Location("");
        weatherLocation.setLatitude(weatherEntity.getLatitude());
        weatherLocation.setLongitude(weatherEntity.getLongitude());

        // Example: languageCheck false, stored language "fr", device language "en": the stored
        // language is non-empty, the codes differ, so the entity is outdated.
        if (languageCheck || !TextUtils.isEmpty(weatherEntity.getLanguage())) {
            String currentLanguage = AppUtils.getLanguageCode(context);
            if (!TextUtils.equals(currentLanguage, weatherEntity.getLanguage())) {
                Logger.info("Get weather data - Different language:\n" +
                        "currentLanguage: " + currentLanguage +
                        " - weatherEntity language: " + weatherEntity.getLanguage());
                return true;
            }
        }

        // distanceTo returns metres, so a cached point 2500 m from the address is stale and one
        // 1500 m away is kept.
        float distanceTo = currentLocation.distanceTo(weatherLocation);
        if (distanceTo >= 2000/*2km*/) {
            Logger.info("distanceTo > 2km : " + distanceTo);
            return true;
        }

        return false;
    }

    public void fetchHourlyWeather(double lat, double lon, final long locationId, long hourlyTimestamp) {
        // Without a database session the cache cannot be read, so the listener gets a failure and
        // the SDK is released right away.
        if (weatherSdk == null || weatherSdk.isDaoSessionNull()) {
            if (listener != null) {
                listener.onWeatherFailed("Error", locationId);
            }
            releaseSdk();
            return;
        }

        //check data in database
        WeatherEntity hourlyWeatherEntity = weatherSdk.getRepository()
                .getWeatherEntity(locationId, hourlyTimestamp);
        // The cached entity is looked up by both location id and hourly timestamp.
        if (hourlyWeatherEntity != null) {
            boolean isDiffLanguage = false;
            if (languageCheck || !TextUtils.isEmpty(hourlyWeatherEntity.getLanguage())) {
                String currentLanguage = AppUtils.getLanguageCode(context);
                if (!TextUtils.equals(currentLanguage, hourlyWeatherEntity.getLanguage())) {
                    Logger.info("getHourlyDataByTime - Different language:\n" +
                            "currentLanguage: " + currentLanguage +
                            " - weatherEntity language: " + hourlyWeatherEntity.getLanguage());
                    isDiffLanguage = true;
                }
            }

            // 900000 ms is 15 minutes. Data updated 10 minutes ago (600000 ms) is served from the
            // database unless the language differs.
            if ((System.currentTimeMillis() - hourlyWeatherEntity.getUpdated()) < 900000L &&
                    !isDiffLanguage) {
                Logger.debug("Use data in DB");
                if (listener != null) {
                    // An empty string marks data served from the database rather than a network
                    // response.
                    listener.onWeatherReceived("", locationId);
                }
                releaseSdk();
                return;
            }
        }

        //make api call
        request = new WeatherResponseCallback<>(context, new WeatherCallback() {
            @Override
            public void onWeatherReceived(String jsonResponse, long locationId) {
                if (listener != null) {
                    listener.onWeatherReceived(jsonResponse, locationId);
                }
                releaseSdk();
            }

            @Override
            public void onWeatherFailed(String error, long locationId) {
                if (listener != null) {
                    listener.onWeatherFailed(error, locationId);
                }
                releaseSdk();
            }
        });
        // The API call itself always receives the language code together with the flag. Only the
        // wrapper's language setting depends on it.
        if (languageCheck) {
            request.setLanguage(AppUtils.getLanguageCode(context));
        }
        request.setLocationId(locationId);
        request.setHourlyTimestamp(hourlyTimestamp);
        request.enqueue(weatherSdk.getApiClient().getHourlyWeather(lat, lon, hourlyTimestamp, AppUtils.getLanguageCode(context), languageCheck));
    }

    public void fetchCurrentWeather(double lat, double lon, final long locationId) {
        if (weatherSdk == null || weatherSdk.isDaoSessionNull()) {
            if (listener != null) {
                listener.onWeatherFailed("Error", locationId);
            }
            releaseSdk();
            return;
        }

        //check data in database
        Address address = weatherSdk.getRepository().getAddressById(locationId);
        if (address != null) {
            WeatherEntity weatherEntity = address.getWeatherEntity();
            // Three conditions allow the cached entity. It must have a current block. It must have
            // been updated within 840000 ms (14 minutes) in either direction, because of Math.abs.
            // It must not be outdated by language or by a distance of 2 km or more. Example:
            // updated 20 minutes ago gives 1200000 ms, so a fetch is made.
            if (weatherEntity != null && weatherEntity.getCurrently() != null &&
                    Math.abs(System.currentTimeMillis() - weatherEntity.getUpdated()) < 840000L &&
                    !isEntityOutdated(address, weatherEntity)) {
                Logger.debug("Use data in DB");
                if (listener != null) {
                    listener.onWeatherReceived("", locationId);
                }
                releaseSdk();
                return;
            }
        }

        //make api call
        request = new WeatherResponseCallback<>(context, new WeatherCallback() {
            @Override
            public void onWeatherReceived(String jsonResponse, long locationId) {
                if (listener != null) {
                    listener.onWeatherReceived(jsonResponse, locationId);
                }
                releaseSdk();
            }

            @Override
            public void onWeatherFailed(String error, long locationId) {
                if (listener != null) {
                    listener.onWeatherFailed(error, locationId);
                }
                releaseSdk();
            }
        });
        if (languageCheck) {
            request.setLanguage(AppUtils.getLanguageCode(context));
        }
        request.setLocationId(locationId);
        // Unlike the hourly path, no timestamp is set on the wrapper here.
        request.enqueue(weatherSdk.getApiClient().getCurrentWeather(lat, lon, AppUtils.getLanguageCode(context), languageCheck));
    }

    public void setListener(WeatherCallback listener) {
        this.listener = listener;
    }
}

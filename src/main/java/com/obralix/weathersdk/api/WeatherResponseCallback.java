/*
 * Receives the result of an SDK request and routes it to the listener according to the listener's
 * callback type, decoding, parsing, caching and releasing the SDK along the way. The constructor
 * starts a WeatherSdk and takes its repository as the cache. The setters for location id,
 * language, query, hourly timestamp and decoding must be called before enqueue, because the
 * response handlers read them. A successful body is decoded with ParamCodec unless decoding is
 * turned off, then parsed into the model for the listener's type. Weather results are saved on an
 * io thread and reported on the main thread. Each outcome calls releaseSdk; the weather save path
 * does so only after the save has finished.
 */
package com.obralix.weathersdk.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.callback.ApiKeyCallback;
import com.obralix.weathersdk.callback.BaseCallback;
import com.obralix.weathersdk.callback.GeocodeCallback;
import com.obralix.weathersdk.callback.IpLocationCallback;
import com.obralix.weathersdk.callback.SearchCallback;
import com.obralix.weathersdk.callback.WeatherCallback;
import com.obralix.weathersdk.database.WeatherDataManager;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.search.ResultSearch;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.obralix.weathersdk.util.PlaceUtils;
import com.utility.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherResponseCallback<T extends BaseCallback> implements Callback<ResponseBody> {
    private WeatherDataManager cache;
    private long locationId;
    /**
     * 0 marks current weather, which updates the location's stored weather. Any other value saves
     * the result as an hourly record for that time.
     */
    private long hourlyTimestamp = 0;
    private T listener;
    private Context context;
    /**
     * True by default, so bodies are passed through ParamCodec.decodeParam. Turn it off for
     * responses that are not in that encoding.
     */
    private boolean decodeResponse = true;
    private WeatherSdk sdk;
    private String language;
    private String query;

    public WeatherResponseCallback(Context context, T listener) {
        this.context = context;
        this.listener = listener;
        // Each callback creates and initialises its own WeatherSdk, which releaseSdk frees once
        // the response has been handled.
        sdk = new WeatherSdk();
        sdk.init(context, WeatherSdk.getApplicationId(context));
        cache = sdk.getRepository();
    }


    private void releaseSdk() {
        if (sdk != null) {
            sdk.release(context);
        }
    }

    private String formatAddressName(Address address) {
        String city = address.getCity();
        String country = address.getCountry();
        // For example, city Lyon and country France give "Lyon, France". A null part is appended
        // as the word null.
        String addressName = city + ", " + country;
        return addressName.trim();
    }

    private void saveWeather(WeatherEntity weatherEntity, ObservableEmitter subscriber) {
        try {
            // Current weather takes its coordinates from the stored address. If no address exists
            // for locationId, the null address throws, and the catch below reports the error
            // through the emitter.
            if (hourlyTimestamp == 0) {
                Address address = cache.getAddressById(locationId);
                weatherEntity.setLatitude(address.getLatitude());
                weatherEntity.setLongitude(address.getLongitude());
                cache.updateWeatherData(locationId, weatherEntity);
            } else {
                // Hourly results are stamped with the save time and the requested timestamp so
                // that they are stored apart from current weather.
                weatherEntity.setUpdated(System.currentTimeMillis());
                weatherEntity.setIsHourlyByTime(true);
                weatherEntity.setTimeHourlyByTime(hourlyTimestamp);
                cache.saveHourlyWeather(locationId, weatherEntity);
            }
            // onNext drives notifySuccess. After onError, the later onComplete has no effect.
            subscriber.onNext(true);
        } catch (Exception ex) {
            Logger.error(ex);
            subscriber.onError(ex);
        }
        subscriber.onComplete();
    }

    /**
     * The emitted value is ignored; the listener receives the decoded JSON text and the location
     * id.
     */
    private void notifySuccess(String content, Object o) {
        releaseSdk();
        if (listener != null && listener instanceof WeatherCallback) {
            ((WeatherCallback) listener).onWeatherReceived(content, locationId);
        }
    }

    private void notifyError(Throwable throwable) {
        releaseSdk();
        if (listener != null && listener instanceof WeatherCallback) {
            ((WeatherCallback) listener).
                    onWeatherFailed(throwable.getMessage(), locationId);
        }
    }

    @SuppressLint("CheckResult")
    private void saveAndNotify(final WeatherEntity weatherEntity, final String content) {
        // The save runs on an io thread and the listener is called on the Android main thread. The
        // subscription is not kept, so the work cannot be cancelled.
        Observable.create(subscriber -> saveWeather(weatherEntity, subscriber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        o -> notifySuccess(content, o),
                        throwable -> notifyError(throwable));

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A listener that implements several callback interfaces gets only the first matching
        // branch, checked in this order with WeatherCallback first.
        if (listener != null) {
            if (listener instanceof WeatherCallback) {
                ((WeatherCallback) listener).onWeatherFailed(t.getMessage(), locationId);
            } else if (listener instanceof IpLocationCallback) {
                ((IpLocationCallback) listener).onIpLocationFailed(t.getMessage());
            } else if (listener instanceof SearchCallback) {
                ((SearchCallback) listener).onSearchError(query, t.getMessage());
            } else if (listener instanceof GeocodeCallback) {
                ((GeocodeCallback) listener).onGeocodeFailed(t.getMessage());
            } else if (listener instanceof ApiKeyCallback) {
                ((ApiKeyCallback) listener).onKeyFailed(t.getMessage());
            }
        }
        releaseSdk();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                // string() reads the whole body into memory, and the body can be read only once.
                String content = response.body().string();
                if (decodeResponse) {
                    // A body that fails to decode becomes null here.
                    content = ParamCodec.decodeParam(content);
                }
                if (listener != null) {
                    if (listener instanceof WeatherCallback) {
                        WeatherEntity weatherEntity = PlaceUtils.fromJson(content, WeatherEntity.class);
                        if (cache != null && weatherEntity != null) {
                            if (!TextUtils.isEmpty(language)) {
                                weatherEntity.setLanguage(language);
                            }
                            // The SDK is released once the asynchronous save has finished
                            saveAndNotify(weatherEntity, content);
                            // Returning here skips the releaseSdk below; notifySuccess or
                            // notifyError releases the SDK after the save.
                            return;
                        } else {
                            // A null entity or a missing cache is reported to the listener through
                            // onFailure.
                            onFailure(call, new NullPointerException("weatherEntity NULL"));
                        }
                    } else if (listener instanceof SearchCallback) {
                        ResultSearch resultSearch = PlaceUtils.fromJson(content, ResultSearch.class);
                        ((SearchCallback) listener).onSearchResult(query, resultSearch);
                    } else if (listener instanceof GeocodeCallback) {
                        ((GeocodeCallback) listener).onGeocodeResult(content);
                    } else if (listener instanceof IpLocationCallback) {
                        Address address = PlaceUtils.fromJson(content, Address.class);
                        if (cache != null && address != null) {
                            // The looked-up place is written as the current address with the final
                            // flag false, then read back so that the listener gets its id.
                            cache.updateCurrentAddress(formatAddressName(address),
                                    address.getCountry(),
                                    address.getCountry_code(),
                                    address.getTimezone(),
                                    address.getLatitude(),
                                    address.getLongitude(),
                                    false);
                            long addressId = cache.getCurrentAddress().getId();
                            ((IpLocationCallback) listener).onIpLocationReceived(content, addressId);
                        } else {
                            ((IpLocationCallback) listener).onIpLocationFailed("");
                        }

                    } else if (listener instanceof ApiKeyCallback) {
                        // The whole decoded body is stored as the key that getIpLocation later
                        // sends as auth.
                        ParamCodec.setApiKey(context, content);
                        ((ApiKeyCallback) listener).onKeyReceived(content);
                    }
                }
                releaseSdk();
            } catch (Exception ex) {
                // Any exception, including a parse error or one thrown by a listener, is reported
                // with the HTTP status message instead of the exception's own message.
                Logger.error(ex);
                onFailure(call, new Exception(response.message()));
            }
        } else {
            // A non-2xx response goes to onFailure with its status message and is not decoded.
            onFailure(call, new Exception(response.message()));
        }
    }

    /**
     * Call the setters first. Retrofit delivers the result to this callback on the Android main
     * thread.
     */
    public void enqueue(Call<ResponseBody> call) {
        call.enqueue(this);
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }

    public void setDecodeResponse(boolean decodeResponse) {
        this.decodeResponse = decodeResponse;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setHourlyTimestamp(long hourlyTimestamp) {
        this.hourlyTimestamp = hourlyTimestamp;
    }
}

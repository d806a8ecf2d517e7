/*
 * Turns the device's position into a stored current address and reports its id through a
 * LocationCallback. With network and GPS both on, startLocating subscribes to high-accuracy
 * RxLocation updates guarded by a 15 second Handler timeout and keeps the first fix.
 * resolveCachedAddress then checks a GeoPlace cache keyed by coordinates rounded to four decimals
 * before asking LocationPresenter to reverse-geocode. Place results arrive in onPlaceFound, which
 * writes the address through saveGeoPlace. Without network or GPS, a previous fix is reused, or
 * ApiKeyPresenter is started with this object as its listener.
 */
package com.obralix.weathersdk.helper;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.google.android.gms.location.LocationRequest;
import com.patloew.rxlocation.RxLocation;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.GeoPlace;
import com.obralix.weathersdk.callback.GeocodeCallback.LocationResultListener;
import com.obralix.weathersdk.callback.IpLocationCallback;
import com.obralix.weathersdk.presenter.ApiKeyPresenter;
import com.obralix.weathersdk.presenter.LocationPresenter;
import com.obralix.weathersdk.util.AppUtils;
import com.utility.ConnectionChecker;
import com.utility.Logger;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class LocationFetcher implements IpLocationCallback, LocationResultListener {

    private LocationCallback callback = null;
    private final Context context;
    private boolean languageCheck;
    /**
     * Set when live updates start and cleared when a result, failure or timeout is reported;
     * startLocating returns at once while it is true.
     */
    private volatile boolean requesting = false;
    private Disposable locationSubscription;
    private Handler handler;
    /**
     * One Runnable instance, so removeCallbacks cancels exactly the timeout that startTimeout
     * posted.
     */
    private Runnable timeoutTask = this::onTimeout;
    private Location location;
    private WeatherSdk sdk;

    public LocationFetcher(Context context, boolean languageCheck, LocationCallback callBack) {
        this.context = context;
        this.languageCheck = languageCheck;
        this.callback = callBack;
        // A no-argument Handler binds to the calling thread's Looper, so the fetcher must be built
        // on a thread that has one, such as the main thread.
        handler = new Handler();
    }

    private void saveGeoPlace(GeoPlace place) {
        try {
            String addressName = !AppUtils.isGpsEnabled(context)
                    ? (place.getShort_address_name())
                    : (place.getFull_address_name());
            WeatherSdk.getInstance().getRepository().updateCurrentAddress(addressName, "",
                    place.getCountry_code(), "", location.getLatitude(), location.getLongitude(), true);
            // The id comes from reading the current address back after the update; a null read is
            // reported as a failure.
            Address adr = WeatherSdk.getInstance().getRepository().getCurrentAddress();
            if (adr != null) {
                if (callback != null) {
                    callback.onSuccess(adr.getId());
                }
            } else {
                if (callback != null) {
                    callback.onFailure(new NullPointerException(""));
                }
            }
            // The timeout is cancelled and the SDK released only after the callback; if anything
            // above throws, onError clears the flag and releases the SDK instead.
            handler.removeCallbacks(timeoutTask);
            requesting = false;
            releaseSdk();
        } catch (Exception e) {
            Logger.logError(e);
            onError(e.getMessage());
        }
    }

    private void releaseSdk() {
        if (sdk != null) {
            sdk.release(context);
        }
    }

    private void fetchAddressFromLatLng(double latitude, double longitude) {
        Logger.logInfo("getAddressFromLatLng");
        LocationPresenter locationPresenter = new LocationPresenter(context, languageCheck, this);
        locationPresenter.locate(latitude, longitude);
    }

    /**
     * Only the first emission is used: the subscription is disposed after it, so the 5 second
     * update interval never yields a second fix. A null fix ends the request with a failure.
     */
    private void onLocationReceived(Location location) {
        if (location != null) {
            this.location = location;
            resolveCachedAddress();
        } else {
            requesting = false;
            if (callback != null) {
                callback.onFailure(new NullPointerException(""));
            }
        }
        locationSubscription.dispose();
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * The posted timeout is left in place but does nothing later, because requesting is already
     * false.
     */
    private void onLocationError(Throwable error) {
        locationSubscription.dispose();
        requesting = false;
        if (callback != null) {
            callback.onFailure(new IllegalStateException(error.getMessage()));
        }
    }

    private void onTimeout() {
        Logger.logDebug("End timeout");
        Logger.logDebug("Disposable: " + locationSubscription.isDisposed());
        if (requesting && locationSubscription != null) {
            locationSubscription.dispose();
            requesting = false;
            if (callback != null) {
                callback.onFailure(new NullPointerException(""));
            }
        }
    }

    private void startTimeout() {
        if (handler == null) {
            handler = new Handler();
        }
        Logger.logDebug("Start timeout");
        // Removing before posting keeps only one pending timeout; 15000 ms matches the 15 second
        // RxLocation default set in startLocating.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 15000);
    }

    @Override
    public void onError(String msg) {
        requesting = false;
        releaseSdk();
        if (callback != null) callback.onFailure(new IllegalStateException(msg == null ? "" : msg));
    }

    @Override
    public void onPlaceFound(GeoPlace geoPlace) {
        requesting = false;
        if (callback != null) {
            saveGeoPlace(geoPlace);
        }
    }

    @Override
    public void onIpLocationReceived(String jsonResponse, long addressId) {
        // The id arrives ready-made from the IP path and is passed on without touching the
        // repository.
        requesting = false;
        if (callback != null) {
            callback.onSuccess(addressId);
        }
    }

    @Override
    public void onIpLocationFailed(String message) {
        requesting = false;
        releaseSdk();
        if (callback != null) {
            callback.onFailure(new IllegalStateException(message == null ? "" : message));
        }
    }

    public void startLocating(Context context) {
        if (requesting) {
            return;
        }

        Logger.logDebug("");

        // A live fix needs both network and GPS; otherwise the cached fix or the IP path is used.
        boolean enabled = ConnectionChecker.isNetworkAvailable(context) && AppUtils.isGpsEnabled(context);

        if (enabled) {
            startTimeout();
            requesting = true;
            RxLocation locationProvider = new RxLocation(context);
            locationProvider.setDefaultTimeout(15L, TimeUnit.SECONDS);
            long UPDATE_INTERVAL = 5000;
            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(UPDATE_INTERVAL);

            if (locationSubscription != null) {
                locationSubscription.dispose();
                locationSubscription = null;
            }
            locationSubscription = locationProvider
                    .location()
                    .updates(locationRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(location -> onLocationReceived(location),
                            error -> onLocationError(error));
        } else {
            if (location != null) {
                resolveCachedAddress();
            } else {
                ApiKeyPresenter apiKeyPresenter = new ApiKeyPresenter(context, this);
                apiKeyPresenter.loadKey();
            }
        }
    }

    public void resolveCachedAddress() {
        if (location != null) {
            // A fresh WeatherSdk is created for each lookup and released in saveGeoPlace, onError
            // or onIpLocationFailed.
            sdk = new WeatherSdk();
            sdk.init(context, WeatherSdk.getApplicationId(context));
            // Coordinates are rounded to four decimals, in the default locale, to match cached
            // places: 21.028511 becomes "21.0285", and 0.5 becomes ".5000" because the integer
            // digit is optional.
            DecimalFormat df = new DecimalFormat("#.0000");
            GeoPlace place = sdk.getRepository().findGeoPlace(df.format(location.getLatitude()), df.format(location.getLongitude()));
            if (place != null) {
                saveGeoPlace(place);
                return;
            }
            // On a cache miss the place is fetched, and this object receives the result as the
            // presenter's listener.
            fetchAddressFromLatLng(location.getLatitude(), location.getLongitude());
        }
    }

}

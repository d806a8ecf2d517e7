/*
 * Declares the weather backend's only GET endpoint and a factory that builds the Retrofit instance
 * for it. Callers create the interface from the returned Retrofit and pass a query map, which
 * WeatherRequests fills with one encoded "param" entry.
 */
package com.obralix.weathersdk.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * encoded = true stops Retrofit from percent-encoding the values a second time, because
     * ParamCodec.encodeParam has already URL-encoded them.
     */
    @GET("api.php")
    Call<ResponseBody> getWeatherApi(@QueryMap(encoded = true) Map<String, String> options);

    class ApiServiceFactory {
        public static Retrofit createService() {
            // Both timeouts are ten seconds. Each call builds a new client and Retrofit, so a
            // caller that wants one shared instance must keep the result.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS);

            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .create();

            // The base URL is passed through OutsideHost.url. The endpoint returns
            // Call<ResponseBody>, so bodies reach callers as raw text and WeatherResponseCallback
            // decodes them.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(OutsideHost.url("https://api.weather-backend.example/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient.build())
                    .build();
            return retrofit;
        }
    }
}

/*
 * Declares the IP-location lookup endpoint and a factory for its Retrofit instance, set up like
 * ApiService's but aimed at ipfind.co. WeatherRequests.getIpLocation calls it with an auth query
 * holding the stored API key.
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

public interface IpFindService {
    /**
     * Unlike ApiService, this query map leaves encoding to Retrofit, so the stored key can be
     * passed as it is.
     */
    @GET("me")
    Call<ResponseBody> getLocation(@QueryMap Map<String, String> options);

    class IpFindServiceFactory {
        public static Retrofit createService() {
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS);

            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .create();

            // The base URL goes through OutsideHost.url, and the relative path "me" resolves
            // against it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(OutsideHost.url("https://ipfind.co/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient.build())
                    .build();
            return retrofit;
        }
    }
}

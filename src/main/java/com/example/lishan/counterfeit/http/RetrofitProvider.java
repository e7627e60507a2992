/*
 * Builds and caches one Retrofit per host-type id. Each instance has its own OkHttpClient with a
 * 20 s read timeout, a 30 s connect timeout, retry on connection failure, Gson conversion and an
 * RxJava2 call adapter. getInstance creates an instance lazily on the first request for an id and
 * returns the stored one after that.
 */
package com.example.lishan.counterfeit.http;

import android.util.SparseArray;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 构建Retrofit
 * 用于构建Retrofit对象
 */

public class RetrofitProvider {
    /**
     * Read from the system property counterfeit.baseurl, falling back to a fixed default. Retrofit
     * requires a base URL ending in "/" so that relative endpoint paths resolve under it.
     */
    private static String BASEURL = System.getProperty("counterfeit.baseurl", "https://api.example/api.php/");

    /**
     * Keyed by HostType id; entries are never removed, so each id keeps its Retrofit and client
     * for the life of the process.
     */
    private static SparseArray<Retrofit> sparseArray = new SparseArray<>();

    private RetrofitProvider() {

    }

    public static Retrofit getInstance(int id) {
        // The first call for an id builds and stores the instance; later calls return the stored
        // one.
        Retrofit retrofit = sparseArray.get(id);
        if (retrofit == null) {
            retrofit = SingletonHolder.create(id);
            sparseArray.put(id, retrofit);
        }
        return retrofit;
    }

    private static class SingletonHolder {
        private static Retrofit create(int id) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);

            String baseUrl;
            // Every id, unknown ones included, resolves to BASEURL.
            switch (id) {
                case HostType.BASE_URL_HOST:
                    baseUrl = BASEURL;
                    break;
                default:
                    baseUrl = BASEURL;
                    break;
            }

            // Gson parses the JSON bodies into the bean types, and the RxJava2 adapter lets Api
            // methods return Observable.
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
    }
}

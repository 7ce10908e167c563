/*
 * Builds one Retrofit lazily, on the first getInstance call, and shares it; the OkHttp client
 * gives up after 15 seconds when connecting or when waiting for a read.
 */
package com.zaltavia.module_man_clothes.api;


import java.util.concurrent.TimeUnit;


import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The men's-clothes module's Retrofit (RxJava2 + Gson). ManClothesApiService names absolute URLs on
 * the fashion hosts, so the base URL only completes the builder.
 */
public class ApiManager {
    /**
     * Volatile, so a thread that sees the instance as non-null also sees the finished Retrofit
     * inside it.
     */
    private static volatile ApiManager instance;

    private final Retrofit retrofit;

    private ApiManager() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
        // Calls come back as RxJava2 types, and response bodies are parsed by Gson.
        retrofit = new Retrofit.Builder()
                .client(client.build())
                .baseUrl("https://api.nanyibang.com/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static ApiManager getInstance() {
        // The outer check skips the lock once the instance is built; the inner check stops two
        // first callers from both building one.
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /** The same Retrofit, for callers that create their service through it. */
    public Retrofit getServiceCreator() {
        return retrofit;
    }
}

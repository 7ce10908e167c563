/*
 * Keeps a single lazily built Retrofit for the sleep content API, with no interceptors on its
 * OkHttpClient, an RxJava 2 call adapter and a Gson converter. Services come from create or from
 * getmRetrofit, and both use that one instance.
 */
package com.zaltavia.frame.api;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit of the sleep content API (module_sleep); its requests carry their own keys and signs as parameters, so no app headers are added.
 * BASE_URL is used only by relative paths.
 */
public class RetrofitManager1 {

    /**
     * Relative paths resolve against this URL; Retrofit refuses a base URL whose path does not end
     * in /.
     */
    public static final String BASE_URL = "http://sleep.api.example/";

    private static volatile RetrofitManager1 instance;

    private final Retrofit mRetrofit;

    /**
     * Creation is double-checked under the class lock, and the volatile field makes the built
     * instance visible to other threads.
     */
    public static RetrofitManager1 getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager1.class) {
                if (instance == null) {
                    instance = new RetrofitManager1();
                }
            }
        }
        return instance;
    }

    private RetrofitManager1() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit getmRetrofit() {
        return mRetrofit;
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}

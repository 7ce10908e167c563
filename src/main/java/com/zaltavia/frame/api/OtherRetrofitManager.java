/*
 * Holds one process-wide Retrofit for the goods and shop APIs, built lazily on the first
 * getInstance with a plain OkHttpClient, an RxJava 2 call adapter and a Gson converter. create and
 * getmRetrofit hand out services from that one Retrofit.
 */
package com.zaltavia.frame.api;



import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit of the goods and shop APIs (module_e_commerce, module_micro_mall); their requests carry their own signed parameters, so no app headers are added.
 * BASE_URL is used only by relative paths.
 */
public class OtherRetrofitManager {

    public static final String BASE_URL = "http://goods.api.example/";

    /**
     * Volatile, and checked a second time under the lock, so concurrent first calls build one
     * manager and all see it fully constructed.
     */
    private static volatile OtherRetrofitManager instance;

    private final Retrofit mRetrofit;

    public static OtherRetrofitManager getInstance() {
        if (instance == null) {
            synchronized (OtherRetrofitManager.class) {
                if (instance == null) {
                    instance = new OtherRetrofitManager();
                }
            }
        }
        return instance;
    }

    private OtherRetrofitManager() {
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

    /**
     * Each call returns a new proxy over the same client.
     */
    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}

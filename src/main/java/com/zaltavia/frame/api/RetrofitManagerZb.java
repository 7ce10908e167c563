/*
 * Provides one Retrofit for the crowd employer backend, whose client stamps every request with
 * JSON, client, app id and crowd token headers. getInstance builds it lazily. Services come from
 * create, getCommonService or getmRetrofit. getParamsZb turns a request object into the JSON body
 * text.
 */
package com.zaltavia.frame.api;

import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.config.API;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.api.util.GsonUtil;


import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit of the crowd-sourcing ("Zb") employer backend. Like RetrofitManager, but the body
 * is the plain request object (getParamsZb) and Authorization carries the crowd token.
 */
public class RetrofitManagerZb {

    public static String JsonMediaType = "application/json";

    private static volatile RetrofitManagerZb instance;

    private final Retrofit mRetrofit;

    /**
     * Creation is double-checked: the volatile field and the second check under the lock give one
     * fully built instance across threads.
     */
    public static RetrofitManagerZb getInstance() {
        if (instance == null) {
            synchronized (RetrofitManagerZb.class) {
                if (instance == null) {
                    instance = new RetrofitManagerZb();
                }
            }
        }
        return instance;
    }

    private RetrofitManagerZb() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The interceptor runs on every request, so the app id and token are read at send time,
        // and a token saved after this manager was built is still sent.
        builder.addInterceptor(chain -> {
            Request request = chain.request().newBuilder()
                    .addHeader("Content-Type", JsonMediaType)
                    .addHeader("Accept", JsonMediaType)
                    .addHeader("client", "android")
                    .addHeader("appid", ConfigManager.INSTANCE.getAppId())
                    .addHeader("Authorization", TokenManager.INSTANCE.getZBToken())
                    .build();
            return chain.proceed(request);
        });
        mRetrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(API.URL_HOST_ZB)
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

    /**
     * Each call creates a new CommonService proxy that uses this backend's base URL and headers.
     */
    public CommonService getCommonService() {
        return mRetrofit.create(CommonService.class);
    }

    public <TReqBusParams> String getParamsZb(TReqBusParams obj) {
        // No sign or common parameters are added here.
        return GsonUtil.GsonString(obj);
    }
}

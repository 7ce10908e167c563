/*
 * Holds one shared Retrofit client and helpers for building request bodies. getInstance lazily
 * creates the single instance, whose constructor registers a header interceptor before building
 * the OkHttp client. getCommonService and create then turn API interfaces into proxies on that
 * client. getParams wraps business parameters in a BaseReq envelope and serializes it to JSON,
 * while getParamsZb serializes the parameters alone.
 */
package com.zaltavia.frame.api;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.meituan.android.walle.WalleChannelReader;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.dto.BaseReq;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.api.util.GsonUtil;
import com.zaltavia.utils.AppInfoUtils;
import com.zaltavia.utils.DeviceIdUtils;
import com.zaltavia.utils.Utils;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;


import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * ================================================
 * 网络请示
 * ================================================
 */

@SuppressLint("StaticFieldLeak")
public class RetrofitManager {

    public static  String  JsonMediaType = "application/json";

    private Retrofit mRetrofit;

    public static RetrofitManager  retrofitManager;

    public static  Context mContext;

    public static  void init(Application context){
        mContext = context;

    }

    public static RetrofitManager getInstance(){
        if(retrofitManager == null){
            synchronized (RetrofitManager.class){
                if(retrofitManager == null){
                    retrofitManager = new RetrofitManager();
                }
            }
        }
        return retrofitManager;

    }


    /**
     * The okHttpBuilder field initializer runs before this body even though it is written below,
     * so addHeader sees a non-null builder. addHeader must come before build() because the built
     * client copies the interceptor list, so an interceptor added later never reaches mRetrofit.
     */
    private  RetrofitManager() {
        addHeader();
        mRetrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .baseUrl("https://food.api.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit getmRetrofit() {
        return mRetrofit;
    }

    private OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();


    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }


    /**
     * 获取api接口
     */
    public  CommonService getCommonService(){
         // Each call returns a new proxy, but all proxies share this client, interceptor and base
         // URL.
         return mRetrofit.create(CommonService.class);
    }



    public  void addHeader() {
        if (okHttpBuilder != null) {
            // Runs for every outgoing request, so the app id and token are read at send time. A
            // token change therefore applies to the next call without rebuilding the client.
            okHttpBuilder.addInterceptor(chain -> {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder()
                        .addHeader("Content-Type", JsonMediaType)
                        .addHeader("Accept", JsonMediaType)
                        .addHeader("client", "android")
                        .addHeader("appid", ConfigManager.INSTANCE.getAppId())
                        .addHeader("Authorization", TokenManager.INSTANCE.getToken());
                return chain.proceed(builder.build());
            });
        }
    }
    @SuppressLint("SimpleDateFormat")
    public <TReqBusParams>  String getParams(TReqBusParams obj){
        // BaseReq's arguments are positional, in this order: package name, version code, device
        // id, OS release, device model, channel, timestamp, token, business object. The channel
        // falls back to "default", and requireNonNull throws if it is still null. A new
        // SimpleDateFormat on each call avoids sharing that class across threads.
        BaseReq<TReqBusParams> baseReq = new BaseReq<>(ConfigManager.INSTANCE.getApp_package_name(),
                AppInfoUtils.getVersionCode()
                ,DeviceIdUtils.getDeviceId()
                , Build.VERSION.RELEASE,Build.MODEL,
                Objects.requireNonNull(WalleChannelReader.getChannel(Utils.getAppContext(),"default")),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                ,TokenManager.INSTANCE.getToken(),obj);
        return GsonUtil.GsonString(baseReq);
    }

    @SuppressLint("SimpleDateFormat")
    public <TReqBusParams> String getParamsZb(TReqBusParams obj){
        // Sends no envelope, so the token reaches the server only through the Authorization
        // header.
        return GsonUtil.GsonString(obj);
    }



}

/*
 * Declares the start-up calls as a Retrofit interface, which SplashService builds and feeds. Every
 * method takes the sign header and the JSON body. Every path is an absolute URL, so the base URL
 * of the Retrofit that creates the interface is not used for these calls.
 */
package com.zaltavia.core.main.mvvm.model;

import com.zaltavia.core.main.data.LoginData;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.frame.api.bean.UpdateVersion2Data;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.RespDTO;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The start-up endpoints that CommonService does not have (navigation, WeChat secret, device
 * login, update v2). Same envelope and sign header as CommonService.
 */
public interface SplashApi {
    /** Bottom navigation of the home shell: busData.view[], first_open, open_create_task. */
    @POST("http://user.api.example/config/navigation")
    Observable<RespDTO<BusDataDTO<NavigationData>>> getNavigation(@Header("sign") String header, @Body RequestBody body);

    /**
     * Unlike the other calls, this answer has no BusDataDTO layer: WechatSecretData holds busData
     * itself.
     */
    @POST("http://user.api.example/config/wechatSecret")
    Observable<RespDTO<WechatSecretData>> getWechatSecret(@Header("sign") String header, @Body RequestBody body);

    /** Login by device id (BusParam: device_id, oaid): busData = token and user info. */
    @POST("https://user.api.example/deviceLogin")
    Observable<RespDTO<BusDataDTO<LoginData>>> login(@Header("sign") String header, @Body RequestBody body);

    /**
     * The answer's busData is the flat UpdateVersion2Data, which has no inner busData of its own.
     */
    @POST("http://user.api.example/appUpdate/v2")
    Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>> getUpdateVersion2(@Header("sign") String header, @Body RequestBody body);
}

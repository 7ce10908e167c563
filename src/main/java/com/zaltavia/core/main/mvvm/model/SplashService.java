/*
 * Turns each start-up call into a signed JSON POST on SplashApi and hands back a stream ready for
 * the view model. Every request follows the same steps: build the parameter JSON with
 * RetrofitManager.getParams, sign it, wrap it as the body, then apply RxAdapter's scheduler
 * transformer and then its exception transformer. getQqConfig instead reuses BaseRepository's
 * getQQConfig.
 */
package com.zaltavia.core.main.mvvm.model;

import android.app.Application;

import com.zaltavia.core.main.data.DeviceIdDada;
import com.zaltavia.core.main.data.LoginData;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.frame.api.RetrofitManager;
import com.zaltavia.frame.api.bean.UpdateVersion2Data;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.QQReq;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.RxAdapter;
import com.zaltavia.frame.common.mvvm.model.BaseRepository;
import com.zaltavia.utils.bean.QQConfigData;
import com.zaltavia.utils.coder.MD5Coder;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Model of SplashViewModel: the start-up configuration (navigation, ad configs, QQ, other config,
 * WeChat secret, update) and the device login. The ad, QQ, other-config and app-open calls are
 * BaseRepository's.
 */
public class SplashService extends BaseRepository {
    private final SplashApi api;

    public SplashService(Application application) {
        super(application);
        // Each service builds its own proxy once, from RetrofitManager's shared Retrofit.
        api = RetrofitManager.getInstance().getmRetrofit().create(SplashApi.class);
    }

    private static RequestBody body(String json) {
        return RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json);
    }

    private static String sign(String json) {
        // The sign is the MD5Coder encoding of the JSON followed by its length; for example, the
        // 2-character text {} is encoded as {}2.
        return MD5Coder.encode(json + json.length());
    }

    public Observable<RespDTO<BusDataDTO<NavigationData>>> getNavigation() {
        // One json string feeds both the sign and the body, so the sign covers exactly the text
        // that is sent.
        String json = RetrofitManager.getInstance().getParams(null);
        return api.getNavigation(sign(json), body(json)).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<WechatSecretData>> getWechatSecret() {
        String json = RetrofitManager.getInstance().getParams(null);
        return api.getWechatSecret(sign(json), body(json)).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<BusDataDTO<LoginData>>> login(DeviceIdDada dto) {
        // Here getParams receives the device id and oaid, while the other calls pass null.
        String json = RetrofitManager.getInstance().getParams(dto);
        return api.login(sign(json), body(json)).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    public Observable<RespDTO<BusDataDTO<UpdateVersion2Data>>> getUpdateVersion2() {
        String json = RetrofitManager.getInstance().getParams(null);
        return api.getUpdateVersion2(sign(json), body(json)).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer());
    }

    /**
     * Passes BaseRepository's QQ config stream through unchanged.
     */
    public Observable<RespDTO<QQConfigData>> getQqConfig(QQReq req) {
        return getQQConfig(req);
    }
}

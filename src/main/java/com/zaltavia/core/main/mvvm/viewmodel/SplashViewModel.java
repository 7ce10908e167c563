/*
 * Decides where the splash screen goes next and loads startup configuration through chained
 * requests. checkToken and splashDone send Handler messages, and the callback turns each into a
 * jumpTarget value: 3 for an empty token, 1 for a non-empty one, 0 from splashDone. loadNavigation
 * saves navigation settings to ConfigManager and SPUtils, then starts the ad, QQ and other-config
 * requests. An ad-config success loads the WeChat secret, and a secret success loads the version
 * update.
 */
package com.zaltavia.core.main.mvvm.viewmodel;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zaltavia.core.main.data.DeviceIdDada;
import com.zaltavia.core.main.data.LoginData;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.core.main.mvvm.model.SplashService;
import com.zaltavia.frame.api.bean.UpdateVersion2Data;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.dto.BusDataDTO;
import com.zaltavia.frame.api.dto.QQReq;
import com.zaltavia.frame.api.dto.RespDTO;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.BaseObserver;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.utils.GsonUtil;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.bean.AdConfigData;
import com.zaltavia.utils.bean.OtherConfigData;
import com.zaltavia.utils.bean.QQConfigData;
import com.zaltavia.utils.sp.SPUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SplashViewModel extends BaseViewModel<SplashService> {

    public static String TAG = "SplashViewModel";

    /**
     * Used only between the check methods and the Handler callback. Observers see the jumpTarget
     * numbers, never these codes.
     */
    private static final int MSG_TOKEN_PRESENT = 1000;
    private static final int MSG_SPLASH_DONE = 1002;
    private static final int MSG_NO_TOKEN = 1004;

    public SingleLiveEvent<LoginData> loginData = new SingleLiveEvent<>();
    public SingleLiveEvent<Integer> jumpTarget = new SingleLiveEvent<>();
    public SingleLiveEvent<WechatSecretData.BusData> wechatSecret = new SingleLiveEvent<>();
    public SingleLiveEvent<ArrayList<AdConfigData.BusData>> adConfigs = new SingleLiveEvent<>();
    public SingleLiveEvent<ArrayList<AdConfig2Data.BusData>> adConfig2s = new SingleLiveEvent<>();
    public SingleLiveEvent<OtherConfigData.BusData> otherConfig = new SingleLiveEvent<>();
    public SingleLiveEvent<QQConfigData.BusData> qqConfig = new SingleLiveEvent<>();
    public SingleLiveEvent<UpdateVersion2Data> updateVersion2 = new SingleLiveEvent<>();


    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs
     * this view model and throws if that thread has none. Messages are handled later on that
     * thread, not inside checkToken or splashDone.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOKEN_PRESENT:
                    // Example: a non-empty saved token makes checkToken send MSG_TOKEN_PRESENT,
                    // which arrives here and posts 1.
                    jumpTarget.postValue(1);
                    break;
                case MSG_SPLASH_DONE:
                    jumpTarget.postValue(0);
                    break;
                case MSG_NO_TOKEN:
                    jumpTarget.postValue(3);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which a plain
            // Handler leaves empty.
            return false;
        }
    });

    public SplashViewModel(@NonNull Application application, SplashService model) {
        super(application, model);
    }


    public void checkToken() {
        // Only an exactly empty token string leads to 3; any other token, however short, leads to
        // 1.
        if (TokenManager.INSTANCE.getToken().isEmpty()) {
            handler.sendEmptyMessage(MSG_NO_TOKEN);
        } else {
            handler.sendEmptyMessage(MSG_TOKEN_PRESENT);
        }
    }


    /** The splash (its ad, if any) is over: jumpTarget 0. */
    public void splashDone() {
        handler.sendEmptyMessage(MSG_SPLASH_DONE);
    }


    public void loadWechatSecret() {
        model.getWechatSecret().doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<WechatSecretData>>() {
                    @Override
                    public void onNext(RespDTO<WechatSecretData> resp) {
                        // The update check starts only after a successful secret response, so a
                        // failed secret request also skips the version check.
                        wechatSecret.postValue(resp.data.getBusData());
                        loadUpdateVersion();
                    }
                });
    }


    public void loadAdConfig() {
        model.getAdConfig().doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<AdConfigData>>() {
                    @Override
                    public void onNext(RespDTO<AdConfigData> resp) {
                        adConfigs.postValue(resp.data.getBusData());
                        // Both loadAdConfig and loadAdConfig2 chain into loadWechatSecret. Calling
                        // both fetches the secret, and the version update after it, twice.
                        loadWechatSecret();
                    }
                });
    }

    public void loadAdConfig2() {
        model.getAdConfig2().doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<AdConfig2Data>>() {
                    @Override
                    public void onNext(RespDTO<AdConfig2Data> resp) {
                        adConfig2s.postValue(resp.data.getBusData());
                        loadWechatSecret();
                    }
                });
    }

    public void loadQqConfig() {
        // The QQ request is keyed by the app id held in ConfigManager.
        model.getQqConfig(new QQReq(ConfigManager.INSTANCE.getAppId()))
                .doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<QQConfigData>>() {
                    @Override
                    public void onNext(RespDTO<QQConfigData> qqResp) {
                        qqConfig.postValue(qqResp.data.getBusData());
                    }
                });
    }

    public void loadOtherConfig() {
        model.getOtherConfig().doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<OtherConfigData>>() {
                    @Override
                    public void onNext(RespDTO<OtherConfigData> resp) {
                        otherConfig.postValue(resp.data.getBusData());
                    }
                });
    }

    public void loadNavigation() {
        model.getNavigation().doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<BusDataDTO<NavigationData>>>() {
                    @Override
                    public void onNext(@NotNull RespDTO<BusDataDTO<NavigationData>> resp) {
                        // The navigation view is stored as a JSON string made by GsonUtil. The two
                        // flags go to SPUtils under fixed keys, and all three writes finish before
                        // the follow-up requests start.
                        ConfigManager.INSTANCE.setConfig_navigation(GsonUtil.GsonString(resp.data.busData.getView()));
                        SPUtils.getInstance().put("key_config_navigation_first_open", resp.data.busData.getFirst_open());
                        SPUtils.getInstance().put("key_config_navigation_mine_publish", resp.data.busData.getOpen_create_task());
                        // These three requests start together and are not chained to each other,
                        // so their events may fire in any order. Only loadAdConfig2 continues into
                        // the secret and version chain.
                        loadAdConfig2();
                        loadQqConfig();
                        loadOtherConfig();
                    }
                });
    }

    public void login(DeviceIdDada deviceIdDada) {
        model.login(deviceIdDada)
                .doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<BusDataDTO<LoginData>>>() {
                    @Override
                    public void onNext(@NotNull RespDTO<BusDataDTO<LoginData>> resp) {
                        // Reads the busData field directly, where the other handlers call
                        // getBusData.
                        loginData.postValue(resp.data.busData);
                    }
                });
    }

    public void loadUpdateVersion() {
        model.getUpdateVersion2()
                .doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO<BusDataDTO<UpdateVersion2Data>>>() {
                    @Override
                    public void onNext(@NotNull RespDTO<BusDataDTO<UpdateVersion2Data>> resp) {
                        // Reached either through the chain after loadWechatSecret or by a direct
                        // call, and each call issues its own request.
                        updateVersion2.postValue(resp.data.getBusData());
                    }
                });
    }


    public void reportAppOpen() {
        // onNext does nothing, so the report posts no event and starts no follow-up request.
        model.reportAppOpen()
                .doOnSubscribe(this)
                .subscribe(new BaseObserver<RespDTO>() {
                    @Override
                    public void onNext(@NotNull RespDTO resp) {
                    }
                });
    }


}

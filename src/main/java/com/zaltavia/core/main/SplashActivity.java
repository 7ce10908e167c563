package com.zaltavia.core.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zaltavia.core.main.data.DeviceIdDada;
import com.zaltavia.core.main.data.LoginData;
import com.zaltavia.core.main.data.WechatSecretData;
import com.zaltavia.core.main.dialog.PrivacyDialog;
import com.zaltavia.core.main.mvvm.factory.MainViewModelFactory;
import com.zaltavia.core.main.mvvm.viewmodel.SplashViewModel;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.activity.RouterUtils;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;
import com.zaltavia.module_ad.manager.SplashAdManager;
import com.zaltavia.module_common.config.SplashIconLoader;
import com.zaltavia.utils.DeviceIdUtils;
import com.zaltavia.utils.GsonUtil;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.bean.OtherConfigData;
import com.zaltavia.utils.bean.QQConfigData;
import com.zaltavia.utils.sp.SPUtils;

import java.util.ArrayList;

/**
 * Launcher screen. After the privacy consent (PrivacyDialog, once) it checks the stored token;
 * without one it logs in by device id (no token in the answer: the login screen). With a token it
 * loads the start-up configuration through SplashViewModel (navigation, then ad config 2, QQ and
 * other config, then WeChat secret and update) and, once the navigation and the ad config are in,
 * shows the splash ad (SplashAdManager); its end, failure or skip opens MainActivity (jumpTarget 0).
 */
@Route(path = "/zaltavia/SplashActivity", name = "启动页")
public class SplashActivity extends BaseMvvmActivity<ViewDataBinding, SplashViewModel> {
    /** PrivacyDialog keeps the consent time here (ActivityPreference "privacy_yes"). */
    private static final String PRIVACY_PREFS = "save_canch";
    private static final String PRIVACY_KEY = "privacy_yes";
    /** Longest wait for the ad config after the navigation config is in. */
    private static final long CONFIG_WAIT_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean jumped;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public Class<SplashViewModel> getViewModelClass() {
        return SplashViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory createViewModelFactory() {
        return MainViewModelFactory.getInstance(getApplication());
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void observeViewModel() {
        viewModel.jumpTarget.observe(this, this::onJumpTarget);
        viewModel.loginData.observe(this, this::onLogin);
        viewModel.adConfig2s.observe(this, this::onAdConfig2);
        viewModel.qqConfig.observe(this, this::onQqConfig);
        viewModel.otherConfig.observe(this, this::onOtherConfig);
        viewModel.wechatSecret.observe(this, this::onWechatSecret);
    }

    @Override
    protected void initData() {
        if (showSplash()) {
            String appId = ConfigManager.INSTANCE.getAppId();
            SplashIconLoader.INSTANCE.setWindowBackground(this, appId);
            SplashIconLoader.INSTANCE.loadSplashIcon(appId, findViewById(R.id.iv_splash_logo), findViewById(R.id.iv_splash));
        }
        if (askPrivacy() && !privacyAgreed()) {
            PrivacyDialog.INSTANCE.showPrivacyDialog(this, this::start);
        } else {
            start();
        }
    }

    /** True once PrivacyDialog stored a consent time. */
    private boolean privacyAgreed() {
        Object time = getSharedPreferences(PRIVACY_PREFS, Context.MODE_PRIVATE).getAll().get(PRIVACY_KEY);
        return time != null && !"0".equals(String.valueOf(time));
    }

    /** LucencyActivity (a re-login after the token was dropped) does not ask again. */
    protected boolean askPrivacy() {
        return true;
    }

    /** LucencyActivity is transparent: no splash picture and no splash ad. */
    protected boolean showSplash() {
        return true;
    }

    private void start() {
        viewModel.reportAppOpen();
        viewModel.checkToken();
    }

    /** 1: a token is stored; 3: none, log in by device id; 0: the splash is done. */
    private void onJumpTarget(Integer target) {
        if (target == null) {
            return;
        }
        if (target == 1) {
            loadConfig();
        } else if (target == 3) {
            viewModel.login(new DeviceIdDada(DeviceIdUtils.getDeviceId(), DeviceIdUtils.getOaid()));
        } else if (target == 0) {
            openMain();
        }
    }

    private void onLogin(LoginData data) {
        if (data == null || TextUtils.isEmpty(data.getToken())) {
            jumped = true;
            RouterUtils.navigateTo("/moduleLogin/main");
            finish();
            return;
        }
        TokenManager.INSTANCE.saveToken(data.getToken());
        if (data.getInfo() != null) {
            TokenManager.INSTANCE.saveUserID(data.getInfo().getId());
            TokenManager.INSTANCE.saveAppId(String.valueOf(data.getInfo().getApp_id()));
            TokenManager.INSTANCE.setAlias(data.getInfo().getId() + "_" + data.getInfo().getApp_id());
            TokenManager.INSTANCE.setNickname(data.getInfo().getNickname());
            TokenManager.INSTANCE.setHeadimgurl(data.getInfo().getHeadimgurl());
        }
        loadConfig();
    }

    /**
     * The chain starts with the navigation. The ad config answer ends the wait; should it not come,
     * MainActivity opens after CONFIG_WAIT_MS if the navigation is in.
     */
    private void loadConfig() {
        viewModel.loadNavigation();
        handler.postDelayed(() -> {
            if (!TextUtils.isEmpty(ConfigManager.INSTANCE.getConfig_navigation())) {
                openMain();
            }
        }, CONFIG_WAIT_MS);
    }

    /** Each ad position's config is kept as JSON under its type_id (the key the ad code reads, e.g. ad_video_dialog_new). */
    private void onAdConfig2(ArrayList<AdConfig2Data.BusData> list) {
        if (list != null) {
            for (AdConfig2Data.BusData item : list) {
                if (item != null && !TextUtils.isEmpty(item.getType_id())) {
                    SPUtils.getInstance().put(item.getType_id(), GsonUtil.GsonString(item));
                }
            }
        }
        if (showSplash()) {
            loadSplashAd();
        } else {
            openMain();
        }
    }

    /**
     * The wait for the ad config is over; the splash ad of ad_splash_new (none when it is empty)
     * ends the splash. CSJ ("1") puts its view into fl_container, GDT ("2") shows in it with fl_skip
     * as its skip view; the app has no SDK for the other networks, so they end it at once.
     */
    private void loadSplashAd() {
        handler.removeCallbacksAndMessages(null);
        FrameLayout container = findViewById(R.id.fl_container);
        FrameLayout skip = findViewById(R.id.fl_skip);
        SplashAdManager manager = new SplashAdManager(this, findViewById(R.id.iv_splash), skip, container,
                findViewById(R.id.tv_skip));
        manager.setOnLoadListener(adId -> {
            skip.setVisibility("2".equals(adId) ? View.VISIBLE : View.GONE);
            if (!"1".equals(adId) && !"2".equals(adId)) {
                viewModel.splashDone();
            }
        });
        manager.setOnAdListener(new SplashAdManager.SplashAdListener() {
            /** GDT reports its loaded ad here with no TTSplashAd; it shows until it is dismissed (onSkip). */
            @Override
            public void onAdLoaded(TTSplashAd ad) {
                if (ad != null) {
                    container.addView(ad.getSplashView());
                }
            }

            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdFinished() {
                viewModel.splashDone();
            }
        });
        manager.setOnSkipListener(viewModel::splashDone);
        manager.loadAds();
    }

    private void onQqConfig(QQConfigData.BusData data) {
        if (data == null) {
            return;
        }
        ConfigManager.INSTANCE.setQq_number(data.getAbout_qq() == null ? "" : data.getAbout_qq());
        ConfigManager.INSTANCE.setQq_number_group(data.getAbout_qq_group() == null ? "" : data.getAbout_qq_group());
        ConfigManager.INSTANCE.setFirst_qq(data.getFirst_qq());
    }

    private void onOtherConfig(OtherConfigData.BusData data) {
        if (data == null) {
            return;
        }
        Integer browse = data.getBrowse_coin_status();
        ConfigManager.INSTANCE.setBrowse_state(browse != null && browse == 1);
        if (data.getGuangdiantong() != null && data.getGuangdiantong().getApp_id() != null) {
            SPUtils.getInstance().put("key_gdt_appid", data.getGuangdiantong().getApp_id());
        }
    }

    private void onWechatSecret(WechatSecretData.BusData data) {
        if (data != null && !TextUtils.isEmpty(data.getApp_id())) {
            ConfigManager.INSTANCE.setWechat_app_id(data.getApp_id());
        }
    }

    private void openMain() {
        if (jumped || isFinishing()) {
            return;
        }
        jumped = true;
        handler.removeCallbacksAndMessages(null);
        RouterUtils.navigateTo("/zaltavia/MainActivity");
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

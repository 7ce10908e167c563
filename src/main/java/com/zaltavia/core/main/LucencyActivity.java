/*
 * Runs the whole SplashActivity flow with its own transparent layout and two hooks turned off.
 * Because showSplash is false, initData skips the logo and window background, and onAdConfig2
 * opens MainActivity instead of loading a splash ad. Because askPrivacy is false, start runs
 * without the consent check.
 */
package com.zaltavia.core.main;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Transparent restart of the session, opened after the token was dropped (account re-bound,
 * "reload"): the splash flow without the privacy question and without a picture, so a new token is
 * fetched by device id and the home shell opens again.
 */
@Route(path = "/zaltavia/LucencyActivity", name = "透明重登录页")
public class LucencyActivity extends SplashActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_lucency;
    }

    @Override
    protected boolean askPrivacy() {
        return false;
    }

    @Override
    protected boolean showSplash() {
        return false;
    }
}

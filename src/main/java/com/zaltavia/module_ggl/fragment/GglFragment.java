/*
 * Runs one scratch-card round on screen and drives the ad and reward dialogs around it. initData
 * asks the view model for game values; onGameValueLoaded stores them in busData and
 * refreshGameView draws the card. On reveal the fragment plays a reward or full-screen video or
 * shows a double-reward dialog, and every completed path calls viewModel.gameOver with a
 * multiplier. onGameOverLoaded updates the balance, optionally shows the account dialog, then
 * starts the coin animation, whose end calls initData again for the next card. The
 * showAccountDialog flag and doubleDialog carry state between these callbacks.
 */
package com.zaltavia.module_ggl.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zaltavia.frame.common.activity.ActivityStack;
import com.zaltavia.frame.common.activity.RouterUtils;
import com.zaltavia.frame.common.report.EventReporter;
import com.zaltavia.frame.common.extensions.CommonExtensionsKt;
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment;
import com.zaltavia.module_ad.manager.AdManager;
import com.zaltavia.module_ad.manager.DialogNativeExpressGuideManager;
import com.zaltavia.module_ad.manager.DialogNativeExpressManager;
import com.zaltavia.module_ad.utils.AdSdkUtils;
import com.zaltavia.module_ggl.GglConstants;
import com.zaltavia.module_ggl.R;
import com.zaltavia.module_ggl.utils.GglAmountConfig;
import com.zaltavia.module_ggl.utils.GglFontHelper;
import com.zaltavia.module_ggl.data.GameOverResult;
import com.zaltavia.module_ggl.data.GameValueResult;
import com.zaltavia.module_ggl.data.ScratchIconManager;
import com.zaltavia.module_ggl.databinding.GglFragmentBinding;
import com.zaltavia.module_ggl.mvvm.factory.GglModelFactory;
import com.zaltavia.module_ggl.mvvm.viewmodel.GglViewModel;
import com.zaltavia.module_ggl.view.CoinFlyFrameLayout;
import com.zaltavia.module_ggl.view.NewScratchView;
import com.zaltavia.utils.ActivityUtil;
import com.zaltavia.utils.DensityUtils;
import com.zaltavia.utils.DoubleClick;
import com.zaltavia.utils.ErrorRateUtils;
import com.zaltavia.utils.GsonUtil;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.sp.SPUtils;
import com.zaltavia.view.dialog.AccountDialog3_1;
import com.zaltavia.view.dialog.DoubleAccountDialog3_1;
import com.zaltavia.view.dialog.DoubleAccountNewDialog;
import com.zaltavia.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binds GglViewModel, built by GglModelFactory from the application, to the ggl_fragment layout
 * under the GglConstants.viewModel variable id.
 */
public class GglFragment extends BaseMvvmFragment<GglFragmentBinding, GglViewModel> {

    /**
     * Key written by newInstanceWithBackButton; initView checks only that an arguments bundle
     * exists, not the boolean stored here.
     */
    public static String SHOW_BACK_KEY = "show_back";
    /**
     * Reward text from the latest game-over result, passed to the account dialog.
     */
    private String rewardText;
    /**
     * Read by onGameOverLoaded to choose between showing the account dialog first or going
     * straight to the coin animation; clickAcquire sets it false, while the reveal, double and
     * error-rate paths set it true.
     */
    private Boolean showAccountDialog = true;
    /**
     * Current card data set by onGameValueLoaded; reveal handling and the ad callbacks dereference
     * it, so a game-value load must have finished before the card is revealed.
     */
    GameValueResult.BusData busData;
    /**
     * Last double-reward dialog, kept so the reward video can cancel it once the video shows; null
     * until showDoubleAccountDialog has run.
     */
    AlertDialog doubleDialog = null;

    public static GglFragment newInstance() {
        return new GglFragment();
    }

    public static GglFragment newInstanceWithBackButton(Boolean bool) {
        // Any arguments bundle, whatever boolean it holds, makes initView show the back button.
        Bundle args = new Bundle();
        args.putBoolean(SHOW_BACK_KEY, bool);
        GglFragment fragment = new GglFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class<GglViewModel> onBindViewModel() {
        return GglViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        // Dereferences getActivity(), so this must only run while the fragment is attached.
        return GglModelFactory.getInstance(getActivity().getApplication());
    }

    @Override
    public int onBindVariableId() {
        return GglConstants.viewModel;
    }

    @Override
    public int onBindLayout() {
        return R.layout.ggl_fragment;
    }

    @Override
    public void initView(View rootView) {
        //获取是否显示返回按钮
        if (getArguments() != null) {
            // newInstance leaves arguments null, so in that case the back button keeps whatever
            // visibility the layout gives it.
            binding.ivBack.setVisibility(View.VISIBLE);
            binding.ivBack.setOnClickListener(this::closeActivity);
        }

        //获奖
        binding.scratchView.setScratchRevealListener(new NewScratchView.IRevealListener() {
            @Override
            public void onTouchDown(NewScratchView scratchView) {

            }

            @Override
            public void onRevealed(NewScratchView scratchView) {
                // Reset on every reveal so the account dialog shows after game over unless a later
                // clickAcquire clears it.
                showAccountDialog = true;
                // When isErrorClick returns true for the card's error rate, a video plays in place
                // of the normal reward path; otherwise the guide ad loads and the multiplier
                // decides between ending the round now and offering the double dialog.
                if (ErrorRateUtils.INSTANCE.isErrorClick(busData.getError_rate())) {//有错误率概率
                    // Math.random() * 11 truncated gives 0 to 10; values 0 to 5 (6 of 11) pick the
                    // reward video behind a loading dialog, values 6 to 10 (5 of 11) pick the
                    // full-screen video, both with multiplier 1.
                    int n = (int) ((Math.random() * (10 - 0 + 1)) + 0);
                    if (n <= 5) {
                        LoadingDialog.show(getActivity());
                        showRewardVideoDialog(1);
                    } else {
                        showFullScreenVideoAd(1);
                    }
                } else {//显示广告
                    showGuideAd();
                    // A multiplier of 1 leaves nothing to double, so the round ends at once and
                    // the account dialog follows the result.
                    if (busData.getMultiple() == 1) {
                        showAccountDialog = true;
                        viewModel.gameOver(1);
                    } else {
                        // The double dialog opens only when DoubleClick.isFastClick() returns true
                        // for this call.
                        if (DoubleClick.isFastClick()) {
                            showDoubleAccountDialog(getActivity(), busData.is_coin(), busData.getAmount(), busData.getMultiple(), busData.getInspire_error_rate());
                        }
                    }
                }
            }

            @Override
            public void onRevealPercentChangedListener(NewScratchView scratchView, float percent) {

            }
        });

        binding.coinFlyLayout.setCoinFlyListener(new CoinFlyFrameLayout.OnCoinFlyListener() {
            @Override
            public void startFly() {

            }

            @Override
            public void endFly() {
                //刷新界面
                initData();
            }
        });

        //设置字体
        binding.tvTitle.setTypeface(GglFontHelper.getTypeface());

        //显示引导下载点击广告
        showGuideAd();
    }

    private void closeActivity(View view) {
        // Finishes the host activity only when ActivityUtil reports it available; otherwise the
        // click does nothing.
        if (ActivityUtil.isAvailable(getActivity())) {
            getActivity().finish();
        }
    }

    private void showGuideAd() {

        // Builds the guide ad on the current top activity rather than this fragment's own
        // activity, and passes guideAdContainer as all four container arguments. It is loaded on
        // view creation, on every normal reveal and after a reward video closes.
        DialogNativeExpressGuideManager manager = new DialogNativeExpressGuideManager(ActivityStack.getInstance().getTopActivity());
        // Guide ad report codes go to an empty handler, so these shows are not reported here,
        // unlike reward videos, which use trackEvent.
        manager.setReportListener(GglFragment::onGuideAdShown);
        manager.setAdListener(new DialogNativeExpressGuideManager.GuideListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onLoadedWithAd(@Nullable TTNativeExpressAd ad) {

            }

            @Override
            public void onLoadFailed() {

            }
        });
        manager.loadAd(binding.guideAdContainer, binding.guideAdContainer, binding.guideAdContainer, binding.guideAdContainer);

    }

    private static void onGuideAdShown(String eventCode) {
    }


    private static void openWithdrawPage(View view) {
        RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity");
    }

    @Override
    public void initListener() {
        binding.btnWithdraw.setOnClickListener(GglFragment::openWithdrawPage);
    }

    @Override
    public void initData() {
        // Result arrives in onGameValueLoaded through the LiveData observer set in
        // initViewObservable.
        viewModel.loadGameValue();
    }

    @Override
    public void initViewObservable() {
        // Both observers use this fragment as lifecycle owner, so results are delivered only while
        // it is at least started.
        viewModel.getGameValueLiveData().observe(this, this::onGameValueLoaded);
        viewModel.getGameOverLiveData().observe(this, this::onGameOverLoaded);

    }

    private void onGameValueLoaded(GameValueResult.BusData bean) {
        // Stored before redrawing because refreshGameView and the later reveal handling both read
        // the field.
        busData = bean;
        refreshGameView();

    }

    /**
     * Applies a finished round: keeps the reward text, updates free-card count and balance, then
     * either shows the account dialog, whose complete callback starts the coin animation, or
     * starts the animation straight away.
     */
    private void onGameOverLoaded(GameOverResult.BusData data) {

        //刷新界面
        rewardText = data.getReward();
        binding.tvFreeCards.setText(String.format(getString(R.string.money_sdk_free_cards), data.getBalance_count()));
        binding.tvBalance.setText(data.getAccount_balance());
        // Same rule as refreshGameView: a count above 0 hides the no-cards button, 0 or less shows
        // it.
        binding.btnNoCards.setVisibility(data.getBalance_count() > 0 ? View.GONE : View.VISIBLE);

        if (showAccountDialog) {
            // The dialog is attached to the top activity, and its four banner slots are filled
            // through showNativeExpressAds.
            AccountDialog3_1.INSTANCE.show(ActivityStack.getInstance().getTopActivity(), data.is_coin(), rewardText, new AccountDialog3_1.AccountDialog3_1Listener() {
                @Override
                public void showNativeExpress(@NotNull FrameLayout bannerContainer, @NotNull FrameLayout bannerContainer2, @NotNull FrameLayout bannerContainer3, @NotNull FrameLayout bannerContainer4) {
                    showNativeExpressAds(bannerContainer, bannerContainer2, bannerContainer3, bannerContainer4);
                }

                @Override
                public void complete() {
                    startCoinFly();
                }
            });
        } else {
            startCoinFly();
        }

    }

    private void showNativeExpressAds(FrameLayout bannerContainer, FrameLayout bannerContainer2, FrameLayout bannerContainer3, FrameLayout bannerContainer4) {
        // Loads one native express ad into the dialog's four banner slots on the top activity;
        // every state callback is empty, so a failed load leaves the slots untouched.
        DialogNativeExpressManager manager = new DialogNativeExpressManager(ActivityStack.getInstance().getTopActivity());
        manager.setReportListener(GglFragment::onDialogAdShown);

        manager.setAdListener(new DialogNativeExpressManager.AdStateListener() {
            @Override public void onAdClose() {} // Kotlin interface member (no JVM default)
            @Override
            public void onAdReady() {

            }

            @Override
            public void onExpressAdReady(@Nullable TTNativeExpressAd ad) {

            }

            @Override
            public void onAdFailed() {

            }
        });
        manager.loadAd(bannerContainer, bannerContainer2, bannerContainer3, bannerContainer4);
    }


    private static void onDialogAdShown(String eventCode) {

    }

    @Override
    public String getToolbarTitle() {
        return "刮刮乐";
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    /**
     * 展示双倍激励弹窗
     */
    private void showRewardVideoDialog(int multiple) {
        // AdManager reports up to four ad attempts. Each reward callback reports its attempt
        // number and ends the round with busData's multiplier, not the multiple argument, which
        // only goes to showRewardVideo. Each error callback hides the loading dialog and calls
        // onAdLoadError.
        AdManager adManager = new AdManager(getActivity());
        adManager.setReportListener(GglFragment::trackEvent);
        adManager.setRewardListener(new AdManager.RewardVideoListener() {
            @Override
            public void onAdShow() {
                // Removes the double dialog once the video is on screen; doubleDialog stays null
                // when the video came from the reveal error path.
                if (doubleDialog != null)
                    doubleDialog.cancel();
            }

            @Override
            public void onFirstAdReward() {
                EventReporter.reportReward("1", 1);
                viewModel.gameOver(busData.getMultiple());
            }

            @Override
            public void onFirstAdError() {
                LoadingDialog.cancel();
                CommonExtensionsKt.onAdLoadError();
            }

            @Override
            public void onSecondAdReward() {
                EventReporter.reportReward("2", 1);
                viewModel.gameOver(busData.getMultiple());
            }

            @Override
            public void onSecondAdError() {
                LoadingDialog.cancel();
                CommonExtensionsKt.onAdLoadError();
            }

            @Override
            public void onThirdAdReward() {
                EventReporter.reportReward("3", 1);
                viewModel.gameOver(busData.getMultiple());
            }

            @Override
            public void onThirdAdError() {
                LoadingDialog.cancel();
                CommonExtensionsKt.onAdLoadError();
            }

            @Override
            public void onFourthAdReward() {
                EventReporter.reportReward("4", 1);
                viewModel.gameOver(busData.getMultiple());
            }

            @Override
            public void onFourthAdError() {
                LoadingDialog.cancel();
                CommonExtensionsKt.onAdLoadError();
            }

            @Override
            public void onAdClosed() {
                // Closing the video always hides the loading dialog; the guide ad and double
                // dialog reappear only when isFastClick returns true.
                LoadingDialog.cancel();
                if (DoubleClick.isFastClick()) {
                    //显示引导用户下载弹窗
                    showGuideAd();
                    //显示双倍弹窗
                    showDoubleAccountDialog(getActivity(), busData.is_coin(), busData.getAmount(), busData.getMultiple(), busData.getInspire_error_rate());
                }
            }
        });
        adManager.showRewardVideo(multiple);
    }

    private static void trackEvent(String eventCode) {
        // Forwards each ad report code to EventReporter with a count of 1.
        EventReporter.reportEvent(eventCode, 1);
    }

    /**
     * 金币飞到余额的动画
     */
    private void startCoinFly() {
        //1、获取gglFragment余额
        int[] destLocation = new int[2];
        // The destination is the balance text's position in the window.
        binding.tvBalance.getLocationInWindow(destLocation);
        //微调
        destLocation[0] = destLocation[0] + binding.tvBalance.getPaddingLeft();
        // Both coordinates are shifted by the balance text's left padding.
        destLocation[1] = destLocation[1] + binding.tvBalance.getPaddingLeft();
        binding.coinFlyLayout.setDestLocation(destLocation);

        //获刮刮乐左上角
        int[] startLocation = new int[2];
        binding.scratchView.getLocationInWindow(startLocation);
        //微调
        int minDistance = DensityUtils.dp2px(20f);
        int maxDistance = DensityUtils.dp2px(20f);
        binding.coinFlyLayout.getStartLocation()[0] = startLocation[0] - binding.scratchView.getPaddingLeft() + minDistance;
        binding.coinFlyLayout.getStartLocation()[1] = binding.scratchView.getWidth() - binding.scratchView.getPaddingLeft() - binding.scratchView.getPaddingRight() - minDistance * 2;
        binding.coinFlyLayout.getStartLocation()[2] = startLocation[1] + minDistance;
        binding.coinFlyLayout.getStartLocation()[3] = binding.scratchView.getHeight() - binding.scratchView.getPaddingTop() - binding.scratchView.getPaddingBottom() - minDistance * 2 - maxDistance;

        //开始飞
        binding.coinFlyLayout.startFly();
    }

    private void refreshGameView() {
        //是否显示按钮
        binding.btnNoCards.setVisibility(busData.getBalance_count() > 0 ? View.GONE : View.VISIBLE);
        //显示免费刮卡次数
        binding.tvFreeCards.setText(String.format(getString(R.string.money_sdk_free_cards), busData.getBalance_count()));
        //显示刮卡文字
        binding.tvContent.setText(busData.getContent());
        //显示余额
        binding.tvBalance.setText(busData.getAccount_balance());
        //显示卡片图标
        int count = 4 - busData.getId();
        // Sets icons, reward flag, a random cover and the maximum amount, then load() applies
        // them; the maximum comes from GglAmountConfig.getMaxAmount(5) parsed with
        // Float.parseFloat, which throws on a non-numeric string.
        binding.scratchView
                .setIcons(Objects.requireNonNull(ScratchIconManager.INSTANCE.getRandomIcons(count)))
                .setIsReward(true)
                .setCover(ScratchIconManager.INSTANCE.getRandomCoverResId())
                .setMaxAmout(Float.parseFloat(GglAmountConfig.INSTANCE.getMaxAmount(5)))
                .load();
        //隐藏信息流广告
        binding.feedAdContainer.setVisibility(View.GONE);
    }

    /**
     * 展示双倍提示弹窗
     *
     * @param activity        context
     * @param balance_status  是否为金币
     * @param amount          金额
     * @param double_multiple 奖励倍数
     * @param error_rate      触发广告的概率
     */
    private void showDoubleAccountDialog(Context activity, int balance_status, String amount, int double_multiple, int error_rate) {
        // The returned dialog is kept in doubleDialog so the reward video can cancel it when the
        // video appears.
        doubleDialog = DoubleAccountDialog3_1.INSTANCE.show(activity, balance_status, amount, double_multiple, error_rate, new DoubleAccountNewDialog.DoubleAccountNewDialogListener() {

            @Override
            public void clickAcquire() {
                // Taking the plain reward skips the account dialog, so onGameOverLoaded goes
                // straight to the coin animation after gameOver(1).
                showAccountDialog = false;
                viewModel.gameOver(1);
            }

            @Override
            public void clickDouble() {
                // Doubling plays a reward video for this dialog's multiplier and keeps the account
                // dialog for the result.
                showAccountDialog = true;
                LoadingDialog.show(activity);
                showRewardVideoDialog(double_multiple);
            }

            @Override
            public void clickErrorRate() {
                // Same 6-in-11 versus 5-in-11 split as on reveal, but with the dialog's
                // multiplier; the full-screen branch leaves showAccountDialog as it was.
                int n = (int) ((Math.random() * (10 - 0 + 1)) + 0);
                if (n <= 5) {
                    showAccountDialog = true;
                    LoadingDialog.show(activity);
                    showRewardVideoDialog(double_multiple);
                } else {//全屏
                    showFullScreenVideoAd(double_multiple);
                }
            }

            @Override
            public void showNativeExpress(@NotNull FrameLayout bannerContainer, @NotNull FrameLayout bannerContainer2, @NotNull FrameLayout bannerContainer3, @NotNull FrameLayout bannerContainer4) {
                showNativeExpressAds(bannerContainer, bannerContainer2, bannerContainer3, bannerContainer4);
            }

        });

    }

    /**
     * 展示全屏广告
     */
    private void showFullScreenVideoAd(int multiple) {
        // Reads the ad config JSON stored under short_video_interaction, defaulting to an empty
        // string; if the call returns null, no ad is requested and this method never calls
        // gameOver.
        String video_interaction_code = SPUtils.getInstance().get("short_video_interaction", "");
        String codeId = "";
        if (video_interaction_code != null) {
            // This local busData shadows the field, so inside this block it is ad config, not the
            // card data.
            AdConfig2Data.BusData busData = GsonUtil.GsonToBean(video_interaction_code, AdConfig2Data.BusData.class);
            ArrayList<AdConfig2Data.Style> styles = busData != null ? busData.getStyles() : null;
            if (styles != null) {
                // The loop does not stop at a match, so when several styles have id "32" the last
                // one's first ad code is used; an empty ads list makes get(0) throw.
                for (int i = 0; i < styles.size(); i++) {
                    if ("32".equals(styles.get(i).getStyle_id())) {
                        AdConfig2Data.Style style = styles.get(i);
                        codeId = style.getAds().get(0).getCode();
                    }
                }
            }
            // If no style matched, codeId stays "" and the ad is requested with
            // an empty code id.
            AdSdkUtils.instance.getAdManager().createAdNative(getContext()).loadFullScreenVideoAd(new AdSlot.Builder()
                    .setCodeId(codeId) //广告位id
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(200, 300) //期望个性化模板广告view的size,单位dp
                    .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                    .build(), new TTAdNative.FullScreenVideoAdListener() {

                @Override
                public void onError(int code, String msg) {
                    // A load error still ends the round, with multiplier 1 whatever multiple was
                    // passed in.
                    viewModel.gameOver(1);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                    // The ad is shown only once cached on the top activity, because
                    // onFullScreenVideoAdLoad does nothing with it.
                    if (ad != null) {
                        ad.showFullScreenVideoAd(ActivityStack.getInstance().getTopActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdVideoBarClick() {

                            }

                            @Override
                            public void onAdClose() {
                                // Closing the full-screen ad ends the round with multiplier 1, and
                                // onGameOverLoaded then takes the current showAccountDialog value.
                                viewModel.gameOver(1);
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });
                    }
                }

                // This no-argument overload does nothing; only the overload that receives the ad
                // shows it.
                @Override
                public void onFullScreenVideoCached() {
                }


            });
        }
    }

}

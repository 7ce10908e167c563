/*
 * Runs a drink-water screen that shows the day's cup count, target, streak and coins, and turns a
 * tap on the add button into a reported cup, with an optional ad-based multiple. A tap plays
 * btn_award's animation. When that animation reaches its last frame, pendingDrink decides whether
 * the cup is reported at once or a double-reward dialog offers a plain claim, a reward video or a
 * full-screen video. Each of these paths calls viewModel.reportDrink, whose result arrives on
 * busDataEvent, refreshes the views and may show a coin dialog. The callbacks share rewardReady,
 * rewardMultiple, reloadEnabled and dialog, so the order in which they set these flags decides
 * what the next result and visibility change do.
 */
package com.zaltavia.module_earn_health.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.util.GsonUtil
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.StatHelper
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.extensions.notifyAdFailed
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.manager.RewardVideoManager
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_earn_health.R
import com.zaltavia.module_earn_health.reward.HistoryDialogHelper
import com.zaltavia.module_earn_health.reward.TipsDialogHelper
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.module_earn_health.mvvm.factory.HealthModelFactory
import com.zaltavia.module_earn_health.mvvm.viewmodel.DrinkWaterViewModel
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_1
import com.zaltavia.view.dialog.DoubleAccountDialog3_1
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.drink_water_fragment.*

class DrinkWaterFragment : BaseMvvmFragment<ViewDataBinding, DrinkWaterViewModel>() {
    // Latest drink state from the view model; it is replaced on every data event and rendered by
    // updateDrinkViews.
    private var drink: HealthViewData.Drink? = null
    // A separate copy of drink, made by a JSON round trip, that the animation listener and the
    // double-reward dialog read; it stays null until the first data event, which is why the
    // listener checks it before claiming.
    private var pendingDrink: HealthViewData.Drink? = null
    // Multiple that the reward callbacks pass to reportDrink; it is set just before an ad is
    // requested.
    private var rewardMultiple = 0
    // Read by the busDataEvent observer: when true, the coin dialog is shown before the award
    // animation; when false, only the animation plays.
    private var rewardReady = true
    // Double-reward dialog currently shown; it is cancelled when a reward video starts and
    // dismissed in onDestroy.
    var dialog: AlertDialog? = null
    // One-shot flag that ad requests clear so the following setUserVisible call skips its reload
    // and only sets the flag back to true.
    var reloadEnabled = true
    companion object {
        @JvmStatic
        fun newInstance(): DrinkWaterFragment = DrinkWaterFragment()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The tap only records the click, changes the status text and starts the animation; the
        // claim itself happens in the update listener added in observeData.
        StatusBarUtils.transparencyBar(requireActivity())
        iv_drink_add.setOnClickListener {
            StatHelper.clickDrinkAdd()
            tv_drink_type.text = "喝水中"
            btn_award.playAnimation()
        }
        iv_tips.setOnClickListener {
            TipsDialogHelper.show(requireContext())
        }

    }

    override fun observeData() {
        // Handles the initial load and reloads: it renders the drink, re-arms rewardReady and
        // restores the idle status text.
        viewModel?.healthDataEvent?.observe(this, Observer<RespDTO<HealthViewData>> {
           drink = it.data.busData.drink
            updateDrinkViews(drink!!)
            rewardReady = true
            tv_drink_type.text = "喝水赚"
            // Serialising and parsing back gives pendingDrink its own object, so later changes to
            // drink do not reach it.
            pendingDrink = GsonUtil.GsonToBean(GsonUtil.GsonString(drink), HealthViewData.Drink::class.java)
        })
        // Result of reportDrink: current holds the coins just awarded and the multiple, and next
        // holds the drink state to show from now on.
        viewModel?.busDataEvent?.observe(this, Observer<ReportHealthData.BusData> {
            drink = it.next.drink
            updateDrinkViews(drink!!)
            tv_drink_type.text="喝水赚"
            pendingDrink = GsonUtil.GsonToBean(GsonUtil.GsonString(drink), HealthViewData.Drink::class.java)
            // After a reward or a direct report, the coin dialog is shown on the top activity and
            // the award animation plays only when the dialog completes; after a plain claim the
            // animation plays at once.
            if (rewardReady) {
                val currentActivity = ActivityStack.getInstance().topActivity
                AccountDialog3_1.show(currentActivity,it.current.is_coin, it.current.multiple_amount, object : AccountDialog3_1.AccountDialog3_1Listener{
                    override fun complete() {
                        playAwardAnimation()
                    }

                    override fun showNativeExpress(
                        fl_layout: FrameLayout,
                        fl_container: FrameLayout,
                        fl_layout_csj: FrameLayout,
                        fl_container_csj: FrameLayout
                    ) {
                        loadNativeExpress(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                    }


                })

            } else {
                playAwardAnimation()
            }
            // Re-armed here so that clickAcquire's false value applies only to the single result
            // that follows it.
            rewardReady = true
        })

        // The listener runs on every animation frame, so the fraction check limits the claim to
        // the last frame: at 0.5 nothing happens, and at 1.0 the pending drink is examined.
        btn_award.addAnimatorUpdateListener(object:ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (animation.animatedFraction==1F) {
                    // A multiple of 1 has nothing to double, so the cup is reported directly. Any
                    // other value opens the double-reward dialog instead. With no pending drink
                    // yet, nothing is claimed.
                    if (pendingDrink!=null&&pendingDrink!!.inspire_multiple==1) {
                        rewardReady=true
                        viewModel?.reportDrink(pendingDrink!!.inspire_multiple)
                    } else if (pendingDrink!=null) {
                        val currentActivity = ActivityStack.getInstance().topActivity
                        showDoubleAccountDialogInternal(currentActivity)
                    }
                }

            }

        })
    }

    override fun getLayoutId(): Int {
        return com.zaltavia.module_earn_health.R.layout.drink_water_fragment
    }

    // Each visibility change reloads health data after 1000 ms, unless an ad request has just
    // cleared reloadEnabled; in that case this one change only sets the flag back, so coming back
    // from the video keeps the reward flow's state.
    override fun setUserVisible(isVisible: Boolean?) {
        super.setUserVisible(isVisible)
        if (reloadEnabled) {
            postDelayed(1000) {
                viewModel?.loadHealthData()
            }
        } else {
            reloadEnabled=true
        }
    }

    override fun initData() {
        super.initData()

    }

    @SuppressLint("SetTextI18n")
    private fun updateDrinkViews(drink: HealthViewData.Drink) {
        tv_days.text = "第${drink.continuity_day}天"
        tv_today_cup_number.text = drink.count.toString()
        tv_today_cup_sum.text = "/${drink.target}杯"

        // The count is compared with the daily target. For example, 8 of 8 cups gives the first
        // state text and 5 of 8 gives the second.
        if (drink.count>=drink.target) {
            tv_state.text="充足"
        } else {
            tv_state.text="不足"
        }
        tv_coins.text="${drink.amount}金币"

        // The listener is set again on every update, so the history dialog always receives the
        // history of the drink passed in last.
        iv_record.setOnClickListener {

            HistoryDialogHelper.show(requireContext(),drink.history)
        }

    }
    // Plays drink_left_out forward and then reversed, because repeatCount 1 with REVERSE gives two
    // passes; fillAfter keeps the final transform between steps.
    private fun playAwardAnimation() {
        val rotateAnimation = AnimationUtils.loadAnimation(requireContext(),
                R.anim.drink_left_out
        )
        rotateAnimation.repeatCount=1
        rotateAnimation.fillAfter=true
        rotateAnimation.isFillEnabled=true
        rotateAnimation.repeatMode=Animation.REVERSE
        btn_award.startAnimation(rotateAnimation)
        rotateAnimation.setAnimationListener(object:Animation.AnimationListener{
            override fun onAnimationRepeat(p0: Animation?) {

            }

            override fun onAnimationStart(p0: Animation?) {
            }

            // When the first animation ends, the award view's progress is reset to 0 so the next
            // tap starts it from the beginning, and drink_right_in plays the same two-pass way.
            override fun onAnimationEnd(p0: Animation?) {
                btn_award.progress=0F
                val rotateAnimation = AnimationUtils.loadAnimation(requireContext(),
                        R.anim.drink_right_in
                )

                rotateAnimation.repeatCount=1
                rotateAnimation.fillAfter=true
                rotateAnimation.isFillEnabled=true
                rotateAnimation.repeatMode=Animation.REVERSE
                btn_award.startAnimation(rotateAnimation)
            }

        })
    }

    // A new manager is built on the top activity for each dialog that asks for an ad, and all its
    // load and state callbacks are no-op implementations.
    private fun loadNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityStack.getInstance().topActivity)
        dialogNativeExpressManager.setLoadListener(NativeExpressCallbackImpl())
        dialogNativeExpressManager.setAdListener(NativeExpressListenerImpl())
        dialogNativeExpressManager.loadDialogAd(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
    }

    // reloadEnabled is cleared before the video so the visibility change on return does not
    // reload. The multiple is kept in rewardMultiple because the listener callbacks run later and
    // report with it.
    private fun showRewardAdInternal(multiple: Int) {
        rewardMultiple = multiple
        reloadEnabled=false
        val currentActivity = ActivityStack.getInstance().topActivity
        val rewardVideoManager = RewardVideoManager(currentActivity)
        rewardVideoManager.setRewardVideoCallback(RewardVideoCallbackImpl())
        rewardVideoManager.setRewardVideoListener(object:RewardVideoManager.RewardVideoListener{
            override fun onAdStart() {
                dialog?.cancel()
            }

            // Reward stages one to four each log their stage and report the cup with
            // rewardMultiple, the first after 1000 ms and the others after 500 ms; every failure
            // stage closes the loading dialog and shows the ad-failed notice without reporting.
            override fun onFirstReward() {
                EventReporter.reportReward("1", 1)
                postDelayed(1000) {
                    viewModel?.reportDrink(rewardMultiple)
                }
            }

            override fun onFirstFailed() {
                LoadingDialog.cancel()
                notifyAdFailed()
            }

            override fun onSecondReward() {
                EventReporter.reportReward("2", 1)
                postDelayed(500) {
                    viewModel?.reportDrink(rewardMultiple)
                }
            }

            override fun onSecondFailed() {
                LoadingDialog.cancel()
                notifyAdFailed()
            }

            override fun onThirdReward() {
                EventReporter.reportReward("3", 1)
                postDelayed(500) {
                    viewModel?.reportDrink(rewardMultiple)
                }
            }

            override fun onThirdFailed() {
                LoadingDialog.cancel()
                notifyAdFailed()
            }

            override fun onFourthReward() {
                EventReporter.reportReward("4", 1)
                postDelayed(500) {
                    viewModel?.reportDrink(rewardMultiple)
                }
            }

            override fun onFourthFailed() {
                LoadingDialog.cancel()
                notifyAdFailed()
            }

            // When no reward video can be shown, the cup is still reported, but with a multiple of
            // 1 instead of rewardMultiple.
            override fun onFallback() {
                LoadingDialog.cancel()
                viewModel?.reportDrink(1)
            }

        })

        rewardVideoManager.loadReward(rewardMultiple)
    }
    // Passes each report string from the video manager to EventReporter; a null string fails on
    // the non-null assertion.
    internal inner class RewardVideoCallbackImpl : RewardVideoManager.RewardVideoCallback {
        override fun onReport(s: String?) {
            EventReporter.report(s!!, 1)

        }

    }
    // A no-op load listener that the dialog ad manager's setter requires.
    internal inner class NativeExpressCallbackImpl : DialogNativeExpressManager.LoadListener {
        override fun onLoad(s: String?) {
        }

    }
    // A no-op state listener that the dialog ad manager's setter requires.
    internal inner class NativeExpressListenerImpl : DialogNativeExpressManager.AdStateListener{
        override fun onAdReady() {

        }

        override fun onExpressAdReady(ad: TTNativeExpressAd?) {
        }

        override fun onAdFailed() {
        }

    }
    // Builds the double-reward dialog from the pending drink's coin flag, amount, multiple and
    // error rate, and stores it in dialog so that clickAcquire, the start of a reward video and
    // onDestroy can close it.
    private fun showDoubleAccountDialogInternal(context: Context) {
        dialog = DoubleAccountDialog3_1.show(context, pendingDrink!!.is_coin,pendingDrink!!.amount,pendingDrink!!.inspire_multiple,pendingDrink!!.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountNewDialog_2{
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {

                loadNativeExpress(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
            }

            override fun clickAcquire() {
                // Marks the next result as a plain claim, so the result observer shows no extra popup for it.
                rewardReady=false
                dialog?.dismiss()
                viewModel?.reportDrink(1)
            }

            override fun clickErrorRate() {
                // For example, a draw of 3 opens the reward video behind a loading dialog, while a
                // draw of 8 loads the full-screen video, which always reports a multiple of 1.
                rewardReady=true
                // half the time a reward video, otherwise a full-screen video
                val random = (1..10).random()
                if (random<=5) {
                    LoadingDialog.show(context)
                    showRewardAdInternal(pendingDrink!!.inspire_multiple)
                } else {
                    loadFullScreenVideoInternal(pendingDrink!!.inspire_multiple)
                }
            }

            // Always goes to the reward video, which reports with the pending drink's multiple
            // once a reward stage fires.
            override fun clickDouble() {
                rewardReady=true
                LoadingDialog.show(context)
                showRewardAdInternal(pendingDrink!!.inspire_multiple)
            }

        })
    }

    // Loads a full-screen video whose ad code comes from the short_video_interaction preference.
    // Whether the user closes the video or the load fails, the cup is reported with a multiple of
    // 1, not rewardMultiple. If the ad manager or the native loader is null, nothing is loaded and
    // nothing is reported.
    private fun loadFullScreenVideoInternal(multiple: Int) {
        rewardMultiple = multiple
        reloadEnabled=false
        // When the preference is unset, the default empty string skips the parsing below.
        val short_video_interaction = SPUtils.getInstance().get("short_video_interaction", "")
        var codeId: String? = null
        if (!short_video_interaction.isNullOrEmpty()) {
            val bean = GsonUtil.GsonToBean(short_video_interaction, AdConfig2Data.BusData::class.java)
            bean.styles?.forEach {
                // Only ads with style_id "32" are used, and the code comes from the first ad of
                // that style. A later matching style overwrites an earlier one. If none matches,
                // or the preference is empty, codeId stays null.
                if (it.style_id=="32") {
                    codeId=it.ads!![0].code

                }
            }
        }
        val ttAdManager = AdSdkUtils.adManager
        if (ttAdManager!=null) {
            val createAdNative = ttAdManager.createAdNative(ActivityStack.getInstance().topActivity)
            if (createAdNative!=null) {
                createAdNative.loadFullScreenVideoAd(
                    AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(200F,300F)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build(), object : TTAdNative.FullScreenVideoAdListener {
                        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                            if (ad != null) {
                                // The video is shown on the current top activity as soon as it is
                                // cached, and its close listener is set on the same ad object.
                                ad.showFullScreenVideoAd(ActivityStack.getInstance().topActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS,null)

                                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                    // Closing the video is the only interaction event that reports
                                    // the cup.
                                    override fun onAdClose() {
                                        viewModel?.reportDrink(1)
                                    }

                                    override fun onAdShow() {
                                    }

                                    override fun onAdVideoBarClick() {
                                    }

                                    override fun onSkippedVideo() {
                                    }

                                    override fun onVideoComplete() {
                                    }
                                })
                            }
                        }

                        // Load errors still report the cup with a multiple of 1, so the tap still
                        // leads to a report, and the code and message are logged.
                        override fun onError(code: Int, message: String?) {
                            viewModel?.reportDrink(1)
                            Log.e("XXXXXX",code.toString())
                            Log.e("XXXXXX",message.toString())

                        }

                        override fun onFullScreenVideoAdLoad(p0: TTFullScreenVideoAd?) {

                        }

                        override fun onFullScreenVideoCached() {
                        }


                    })
            }
        }
    }

    // The stored dialog is dismissed before the base teardown.
    override fun onDestroy() {
        dialog?.dismiss()
        super.onDestroy()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun getViewModelClass(): Class<DrinkWaterViewModel> {
        return DrinkWaterViewModel::class.java
    }


    // The factory is taken from the activity's application and asserted non-null.
    override fun createFactory(): ViewModelProvider.Factory {
        return HealthModelFactory.create(requireActivity().application)!!
    }

    override fun getVariableId(): Int {
        return 0
    }

}

/*
 * Runs a prize wheel whose outcome is picked on the device and paid out through a presenter, with
 * reward and full-screen video ads placed around each spin. initView builds the presenter around
 * gameViewListener, and the wheel's prepare callback asks it for game values, which arrive in
 * showGameValue. bindGameValue then redraws the numbers and draws the next award by weight into
 * currentAward. A spin either starts at once or only after an ad, depending on isErrorClick, and
 * it always stops on currentAward. The finish path then calls finishGame directly or through the
 * double-reward dialog, and showFinishResult rebinds, which draws a fresh award for the next spin.
 */
package com.zaltavia.game_turntable.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.HandlerCompat

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.event.message.EventMessage
import com.zaltavia.frame.common.extensions.hideLoading
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.game_turntable.R
import com.zaltavia.game_turntable.data.AwardData
import com.zaltavia.game_turntable.data.GameFinishResult
import com.zaltavia.game_turntable.data.GameValueResult
import com.zaltavia.game_turntable.data.TurntableVirtualAwardManager
import com.zaltavia.game_turntable.presenter.GameContract
import com.zaltavia.game_turntable.presenter.GameResultPresenter
import com.zaltavia.game_turntable.utils.TurntableUtil
import com.zaltavia.game_turntable.view.TurntableRelativeLayout
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.BannerAdManager2
import com.zaltavia.module_ad.manager.DialogNativeExpressGuideManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.utils.ActivityUtil
import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_1
import com.zaltavia.view.dialog.DoubleAccountDialog3_1
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog

import java.util.ArrayList
import java.util.Random
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus

/**
 * 转盘
 */
class TurntableFragment : BaseFragment(), TurntableRelativeLayout.OnTurntableStatusListener {

    // banner ad
    var bannerManager: BannerAdManager2? = null

    private var titleA: String? = null

    private var titleB: String? = null

    // 弹出弹框
    var dialog: AlertDialog? = null

    // 弹过弹框
    private var dialogShown = true

    // 双倍领取
    private var doubleTimes = 1

    // 领取误点
    private var errorTimes = 1

    // 激励误点
    private var inspireTimes = 1

    /**
     * Reward text from the most recent finish result, shown in the reward dialog.
     */
    private var amountText = ""

    /**
     * Decides whether showFinishResult opens the reward dialog. clickAcquire is the only place
     * that sets it false; every other path to finishGame sets it true first.
     */
    private var shouldStartTurntable = true

    /**
     * Set only through gameViewListener.setPresenter, never here. Every call uses ?., so calls
     * made before the callback arrives do nothing.
     */
    private var presenter: GameContract.GamePresenter? = null

    /**
     * Latest game values; showFinishResult writes the new balances into it in place instead of
     * loading them again.
     */
    private var gameValue: GameValueResult? = null

    // 模拟的中奖信息
    private var awardIndex: Int = 0

    /**
     * Subscription of the winner marquee interval; onDestroy disposes it.
     */
    private var disposable: Disposable? = null

    /**
     * bindGameValue runs after every load and every finish, so this flag keeps the marquee from
     * being started more than once.
     */
    private var awardAnimStarted = false

    // 当前选中的奖品
    private var currentAward: AwardData? = null


    /**
     * Set in onTurntableStart. When true, ad callbacks spin the wheel instead of finishing, and
     * onTurntableFinish pays at multiple 1 without offering the double dialog. onAdCancelled
     * clears it.
     */
    private var isErrorClick = false

    /**
     * View side of the game contract; the presenter reports loaded values, finish results and
     * errors through these methods.
     */
    private val gameViewListener: GameContract.GameView = object : GameContract.GameView {
        override fun setPresenter(mPresenter: GameContract.GamePresenter) {
            presenter = mPresenter
        }

        override fun showGameValue(gameValueResult: GameValueResult) {
            // Hides the loading overlay first, so the overlay goes away even if binding later
            // fails.
            view?.findViewById<FrameLayout>(R.id.loading_view)?.visibility = View.GONE
            gameValue = gameValueResult
            bindGameValue()
        }

        override fun showFinishResult(finishResult: GameFinishResult) {
            // Only the two balance fields are copied into the cached value, so the rebind below
            // shows the new coins and spins left, and the award weights stay as they were.
            gameValue?.busData?.account_balance = finishResult.busData.account_balance
            gameValue?.busData?.balance_count = finishResult.busData.balance_count
            amountText = finishResult.busData.reward
            if (shouldStartTurntable) {
                AccountDialog3_1.show(ActivityManager.getInstance().currentActivity(), finishResult.busData.is_coin, amountText,object :AccountDialog3_1.AccountDialog3_1Listener{
                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                    }

                    override fun complete() {}
                })
            }
            bindGameValue()
            // Posts an EventMessage with code 4000 on the default EventBus after every finish,
            // whether or not the dialog was shown.
            EventBus.getDefault().post(EventMessage<Any>(4000))
        }

        override fun stopTurntableOnError(message: String?) {
            if (!ActivityUtil.isAvailable(activity)) return
            // Stops the wheel with a null award rather than currentAward, and only while the
            // activity is still available.
            view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.onStopTurntable(true,null)
        }

        override fun showError(message: String?) {
            if (!ActivityUtil.isAvailable(activity)) return
        }
    }

    /**
     * Redraws balances, the rule text and the wheel parts, then draws the award the next spin will
     * land on. Each rate entry goes into a pool as many times as its rate. Example: rates 3, 1, 2
     * give a pool of 6 entries, so the first part is picked with chance 3/6. The rates must add up
     * to at least 1, because Random.nextInt needs a positive bound, and every rate must be
     * non-null because of the !!.
     */
    private fun bindGameValue() {
        val value = gameValue
        if (value != null) {
            if (!awardAnimStarted) {
                awardAnimStarted = true
                startAwardMarquee()
            }
            requireView().findViewById<AppCompatTextView>(R.id.coin_view).text = value.busData.account_balance
            requireView().findViewById<TextView>(R.id.turntable_num).text = value.busData.balance_count.toString()
            requireView().findViewById<AppCompatTextView>(R.id.ruleHint1).text = value.busData.content
            // A count of zero switches the wheel to its used-up state; any other count animates
            // the start button.
            if (value.busData.balance_count == 0) {
                requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).setTimesUp()
            } else {
                requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).onButtonAnim()
            }
            requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).onAutoAnim()
            val rateList = value.busData.rate
            val awardPool = ArrayList<AwardData>()
            for (i in 0 until rateList.size) {
                // Parts at even indexes get awardType 2, and parts at odd indexes take the
                // server's is_coin value, so the two kinds alternate around the wheel.
                if (i % 2 == 0) {
                    rateList[i].awardType = 2
                } else {
                    rateList[i].awardType = value.busData.is_coin
                }
                val count = rateList[i].rate!!
                for (j in 0 until count) {
                    awardPool.add(rateList[i])
                }
            }
            // 按权重随机选出本次奖品
            currentAward = awardPool[Random().nextInt(awardPool.size)]
            // Parts are handed to the wheel after awardType is written, so the wheel draws them
            // with the updated types.
            requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).setParts(rateList)
        }
    }

    override fun bindWithdrawButton() {
        requireView().findViewById<AppCompatTextView>(R.id.btnWithdraw).setOnClickListener(WithdrawClickListener())
    }

    /**
     * Seconds left on the wheel countdown; each handler tick lowers it by one.
     */
    var countDownSeconds: Long = 0

    /**
     * Message id for countdown ticks. Cleanup uses removeCallbacksAndMessages(null), which clears
     * every message, not just this id.
     */
    val countDownWhat = 6578

    private fun startTurntable() {
        view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.onStartTurntable()
    }

    /**
     * Main-thread ticker that posts itself again after each second until the count reaches zero.
     * Example: starting from 2, it shows 1, then 0, and the next tick calls endCountDown.
     */
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (countDownSeconds <= 0) {
                endCountDown()
            } else {
                --countDownSeconds
                requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).setCountDown(
                    TurntableUtil.formatCountDown(
                        countDownSeconds
                    ).toString()
                )
                sendEmptyMessageDelayed(countDownWhat, 1000)
            }
        }
    }

    /**
     * Does nothing until game values have loaded. It shows the starting value at once, then sends
     * the first tick with no delay, so the first decrement happens right away.
     */
    private fun startCountDown() {
        gameValue ?: return
        countDownSeconds = 1608707531
        if (countDownSeconds <= 0) {
            endCountDown()
        } else {
            requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).setCountDown(TurntableUtil.formatCountDown(countDownSeconds).toString())
            handler.sendEmptyMessage(countDownWhat)
        }
    }

    /**
     * Releases the banner, any pending countdown ticks and the marquee subscription. Delayed stops
     * that went through separate Handler instances are not cancelled here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != bannerManager) {
            bannerManager?.destroy()
        }
        handler.removeCallbacksAndMessages(null)
        disposable?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stops the ticker, resets the wheel's button, and records today's formatted date under the
     * lock key. The date is only written when it differs from the stored value.
     */
    private fun endCountDown() {
        handler.removeCallbacksAndMessages(null)
        requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).setCountDownEnd()
        requireView().findViewById<TurntableRelativeLayout>(R.id.turntable_Layout).onButtonAnim()
        val str = SPUtils.getInstance().get("key_save_turntable_lock_date", "")
        val todayData = TurntableUtil.formatDate(System.currentTimeMillis())
        if (todayData != str) {
            //存储当前日期
            SPUtils.getInstance().put("key_save_turntable_lock_date", todayData)
        }
    }

    /**
     * Sets the switcher's slide animations and a plain TextView factory. It then emits at once and
     * every 10 seconds after that, on the main thread, to rotate through the virtual award list.
     */
    private fun startAwardMarquee() {
        requireView().findViewById<TextSwitcher>(R.id.award_users).inAnimation =
                AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom)
        requireView().findViewById<TextSwitcher>(R.id.award_users).outAnimation =
                AnimationUtils.loadAnimation(activity, R.anim.slide_out_top)
        requireView().findViewById<TextSwitcher>(R.id.award_users).setFactory(object : ViewSwitcher.ViewFactory {
            override fun makeView(): View {
                return TextView(context)
            }
        })
        Observable.interval(0, 10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {
                this@TurntableFragment.disposable = d
            }

            override fun onNext(aLong: Long) {
                showNextAward(aLong)
            }

            override fun onError(e: Throwable) {}

            // Moves the index forward before reading and wraps it to 0 at the end of the list.
            // With three entries that starts at index 1, giving 1, 2, 0, 1 and so on. An empty
            // list clears the text.
            fun showNextAward(o: Long) {
                val array = TurntableVirtualAwardManager.awardList
                if (array.isEmpty()) {
                    view?.findViewById<TextSwitcher>(R.id.award_users)?.setText("")
                    return
                }

                awardIndex++
                if (awardIndex >= array.size) {
                    awardIndex = 0
                }
                var goodName = array[awardIndex].goodName
                val result = String.format(getString(R.string.money_sdk_turn_table2_award_user, array[awardIndex].name, goodName))
                if (TextUtils.isEmpty(goodName)) {
                    view?.findViewById<TextSwitcher>(R.id.award_users)?.setText(result)
                } else {
                    val spannableStringBuilder = SpannableStringBuilder(result)
                    val redSpan = ForegroundColorSpan(Color.parseColor("#dd3a4b"))
                    // Colours the text red from the first occurrence of the good name to the end
                    // of the string.
                    spannableStringBuilder.setSpan(
                        redSpan,
                        result.indexOf(array[awardIndex].goodName!!),
                        result.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    view?.findViewById<TextSwitcher>(R.id.award_users)?.setText(spannableStringBuilder)
                }
            }
        })
    }

    /**
     * Resets the dialog counters and opens the double-reward dialog. Double always plays a reward
     * ad. The error-rate button picks a reward ad or a full-screen video with even odds. Acquire
     * pays at multiple 1 and skips the follow-up reward dialog.
     */
    private fun showDoubleAccountDialog(context: Context, isCoin: Int, amount: String, multiple: Int, inspireErrorRate: Int) {
        dialogShown = true
        doubleTimes = 1
        errorTimes = 1
        inspireTimes = 1
        dialog = DoubleAccountDialog3_1.show(context, isCoin, amount, multiple, inspireErrorRate,object :DoubleAccountNewDialog.DoubleAccountNewDialogListener{
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }

            override fun clickDouble() {
                // Set to true so the reward dialog appears once the ad-driven finish completes.
                shouldStartTurntable = true
                LoadingDialog.show(context)
                loadAdAndAward(currentAward?.id!!, multiple)
            }

            override fun clickErrorRate() {
                shouldStartTurntable = true
                // Values 1 to 5 pick the reward ad and 6 to 10 pick the full-screen video, an even
                // split.
                val randomNum = (1..10).random()
                if (randomNum <= 5) {
                    LoadingDialog.show(context)
                    loadAdAndAward(currentAward?.id!!, multiple)
                } else {
                    loadFullScreenVideo(currentAward?.id!!, multiple)
                }
            }

            override fun clickAcquire() {
                // Set to false so showFinishResult only updates the balances and does not open a
                // second reward dialog.
                shouldStartTurntable = false
                presenter?.finishGame(currentAward?.id!!, 1)
            }
        })
    }

    /**
     * Builds a new AdManager for each request and loads a reward ad for the award id and multiple.
     * The four reward callbacks behave alike: each reports its slot number, then spins the wheel
     * if isErrorClick is set. Otherwise it finishes with the server multiple from gameValue, not
     * the multiple argument. Failures only close the loading indicators.
     */
    private fun loadAdAndAward(awardId: Int, multiple: Int) {
        val mAdManager = AdManager(ActivityManager.getInstance().currentActivity())
        //广告加载回调
        mAdManager.setLoadCallback(AdLoadListener())
        //广告事件回调
        mAdManager.setEventListener(object :AdManager.AdEventListener {
            override fun onDismiss() {
                // Closing the ad also closes the double-reward dialog, if one is open.
                dialog?.cancel()
            }

            override fun onAdReward1() {
                EventReporter.reportTurntableClick("1", 1)
                if (isErrorClick){
                    startTurntable()
                    // Stops the wheel on currentAward 1500 ms after it starts. The token 0 passed
                    // here does not match the null token used by other cleanup calls.
                    HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                        view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.onStopTurntable(true,currentAward)
                    }, 0, 1500)
                }else{
                    presenter?.finishGame(currentAward?.id!!, gameValue?.busData?.multiple!!)
                }
            }

            // A failed load closes both loading indicators; the wheel does not spin and nothing is
            // paid out.
            override fun onAdFailed1() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onAdReward2() {
                EventReporter.reportTurntableClick("2", 1)
                if (isErrorClick){
                    startTurntable()
                    HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                        view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.onStopTurntable(true,currentAward)
                    }, 0, 1500)
                }else{
                    presenter?.finishGame(currentAward?.id!!, gameValue?.busData?.multiple!!)
                }
            }

            override fun onAdFailed2() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onAdReward3() {
                EventReporter.reportTurntableClick("3", 1)
                if (isErrorClick){
                    startTurntable()
                    HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                        view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.onStopTurntable(true,currentAward)
                    }, 0, 1500)
                }else{
                    presenter?.finishGame(currentAward?.id!!, gameValue?.busData?.multiple!!)
                }
            }

            override fun onAdFailed3() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onAdReward4() {
                EventReporter.reportTurntableClick("4", 1)
                if (isErrorClick){
                    startTurntable()
                    HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                        view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.onStopTurntable(true,currentAward)
                    }, 0, 1500)
                }else{
                    presenter?.finishGame(currentAward?.id!!, gameValue?.busData?.multiple!!)
                }
            }

            override fun onAdFailed4() {
                LoadingDialog.cancel()
                hideLoading()
            }

            // Clears isErrorClick before the spin, so onTurntableFinish takes the normal path and
            // may offer the double dialog.
            override fun onAdCancelled() {
                LoadingDialog.cancel()
                isErrorClick = false
                startTurntable()
                HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                    view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.onStopTurntable(true,currentAward)
                }, 0, 1500)
            }
        })
        //加载视频广告
        mAdManager.loadAd(awardId, multiple)
    }

    /**
     * Fills the ad frames that a reward dialog hands over. A new manager is created per dialog,
     * and its callbacks do nothing.
     */
    private fun loadNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        //初始化广告管理类
        val adManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        //设置广告加载回调
        adManager.setLoadListener(NativeExpressCallback())
        //设置广告状态监听器
        adManager.setAdListener(NativeExpressListener())
        //添加原生模板广告控件
        adManager.loadDialogAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Nested class with no reference back to the fragment; it routes to the withdraw screen by
     * path.
     */
    private class WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
        }
    }

    /**
     * With no spins left it shows a toast and returns without spinning. Otherwise the server's
     * error_rate, or 0 when missing, decides the path. On an error click an ad plays first, chosen
     * with even odds, and the spin starts from its callbacks. On the normal path the wheel spins
     * at once and stops on currentAward after 1500 ms.
     */
    override fun onTurntableStart() {
        shouldStartTurntable = true
        if (!ActivityUtil.isAvailable(activity)) return
        gameValue?.let { value ->
            value.busData?.let {
                if (it.balance_count == 0) {
                    ToastUtil.showToast("今日次数已用完，请明天再来！")
                    return
                }
            }
        }
        val rate:Int = gameValue?.busData?.error_rate ?: 0
        if(ErrorRateUtils.isErrorClick(rate)){
            isErrorClick = true
            val randomNum = (1..10).random()
            if (randomNum <= 5) {
                LoadingDialog.show(ActivityManager.getInstance().currentActivity())
                // Multiple 1 is passed here, because this path comes from the spin button and not
                // from the double dialog.
                loadAdAndAward(currentAward?.id!!, 1)
            } else {
                loadFullScreenVideo(currentAward?.id!!, 1)
            }
        }else{
            isErrorClick = false
            startTurntable()
            HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.onStopTurntable(true,currentAward)
            }, 0, 1500)
        }
    }

    /**
     * Reloads the guide banner after every spin. Error-click spins and a server multiple of 1 are
     * paid at once at multiple 1; any other multiple opens the double dialog. The !! calls require
     * the game values and currentAward to be loaded.
     */
    override fun onTurntableFinish() {
        loadGuideBanner()
        if(isErrorClick){
            presenter?.finishGame(currentAward?.id!!, 1)
        }else{
            if (gameValue?.busData?.multiple == 1){
                shouldStartTurntable = true
                presenter?.finishGame(currentAward?.id!!, 1)
                return
            }
            showDoubleAccountDialog(requireActivity(), gameValue?.busData?.is_coin!!, currentAward?.amount!!, gameValue?.busData?.multiple!!, gameValue?.busData?.inspire_error_rate!!)
        }
    }

    override fun onTurntablePrepare() {
        // Starts the load that comes back through showGameValue and so leads to bindGameValue.
        presenter?.loadGameValue()
    }

    override fun getLayoutId(): Int = R.layout.turntable_fragment

    /**
     * Shows and wires the back button only when the show-back argument is true. The wheel listener
     * is registered before the presenter is built, so the wheel's callbacks can reach this
     * fragment. The constructed presenter is not kept here; the presenter field is filled only
     * through setPresenter.
     */
    override fun initView() {
        arguments?.let {
            if (it.getBoolean(KEY_SHOW_BACK, false)) {
                requireView().findViewById<ImageView>(R.id.back).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
                    if (ActivityUtil.isAvailable(activity)){
                        activity?.finish()
                    }
                }
            }
        }
        view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.setOnTurntableStatusListener(this)

        // 创建 presenter 并绑定视图
        GameResultPresenter(gameViewListener)
        loadGuideBanner()
    }

    /**
     * Passes the same banner frame for all four container slots the guide manager takes.
     */
    private fun loadGuideBanner(){
        //初始化广告管理类
        val adManager = DialogNativeExpressGuideManager(ActivityManager.getInstance().currentActivity())
        //设置广告加载回调
        adManager.setLoadCallback(BannerGuideListener())
        //设置广告状态监听器
        adManager.setGuideListener(BannerGuideAdListener())
        //添加原生模板广告控件
        adManager.loadGuideAd(requireView().findViewById(R.id.fl_banner),requireView().findViewById(R.id.fl_banner),requireView().findViewById(R.id.fl_banner),requireView().findViewById(R.id.fl_banner))
    }
    companion object {
        /**
         * Argument key read in initView to decide whether the back button is shown.
         */
        const val KEY_SHOW_BACK = "show_back"

        @JvmStatic
        fun newInstance(showBack: Boolean): TurntableFragment {
            return TurntableFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_SHOW_BACK, showBack)
                }
            }
        }

        @JvmStatic
        fun newInstance(): TurntableFragment {
            return TurntableFragment()
        }
    }

    /**
     * 广告加载回调
     */
    private class AdLoadListener : AdManager.AdLoadCallback2 {
        override fun onLoad(adId: String?) {
            // adId must be non-null here, since !! throws otherwise.
            EventReporter.reportAdLoaded(adId!!, 1)
        }
    }

    /**
     * 原生模板广告加载回调
     */
    private class NativeExpressCallback : DialogNativeExpressManager.LoadCallback {
        override fun onLoad(adId: String?) {

        }
    }

    /**
     * 广告状态回调
     */
    private class NativeExpressListener : DialogNativeExpressManager.AdStateListener {
        override fun onAdReady() {

        }

        override fun onExpressAdReady(ad: TTNativeExpressAd?) {

        }

        override fun onAdFailed() {

        }
    }

    /**
     * 引导广告加载回调
     */
    private class BannerGuideListener : DialogNativeExpressGuideManager.LoadCallback {
        override fun onLoad(adId: String?) {

        }
    }

    /**
     * 引导广告状态回调
     */
    private class BannerGuideAdListener : DialogNativeExpressGuideManager.AdStateListener {
        override fun onAdReady() {

        }

        override fun onExpressAdReady(ad: TTNativeExpressAd?) {

        }

        override fun onAdFailed() {

        }
    }

    /**
     * Finds an ad code in the cached JSON config under the short-video key: it takes the first ad
     * of the style whose id is "32". With no config, adCodeId stays null. The video loads in
     * vertical orientation. A load error and closing the video both continue the flow the same
     * way: spin when isErrorClick is set, otherwise finish at multiple 1.
     */
    private fun loadFullScreenVideo(awardId: Int, multiple: Int) {
        var configStr = SPUtils.getInstance().get("short_video_interaction", "")
        var adCodeId:String? = null
        if (!configStr.isNullOrEmpty()) {
            val styles = GsonUtil.GsonToBean(configStr, AdConfig2Data.BusData::class.java).styles
            styles?.let{
                // The loop does not break, so if several styles share the id, the last one wins.
                for (index in it.indices){
                    if(it[index].style_id=="32"){
                        adCodeId = it[index].ads!![0].code
                    }
                }
            }
        }
        val mTTAdManager = AdSdkUtils.adManager
        // When the SDK manager or ad native is null, nothing loads and no callback fires, so
        // neither a spin nor a finish follows.
        mTTAdManager?.let{
            val mTTAdNative: TTAdNative? = it.createAdNative(ActivityManager.getInstance().currentActivity())
            mTTAdNative?.let{
                it.loadFullScreenVideoAd(AdSlot.Builder()
                    .setCodeId(adCodeId) //广告位id
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(200F, 300F)
                    .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build(),object :TTAdNative.FullScreenVideoAdListener{
                    override fun onError(code: Int, message: String?) {
                        // Both lines log under the same tag: first the code, then the message.
                        Log.e("XXXXXX",code.toString())
                        Log.e("XXXXXX",message.toString())
                        // A load error is treated like a closed video, so the user's spin or
                        // payout still goes ahead without the ad.
                        if (isErrorClick){
                            startTurntable()
                            HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                                view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.onStopTurntable(true,currentAward)
                            }, 0, 1500)
                        }else{
                            presenter?.finishGame(currentAward?.id!!, 1)
                        }
                    }

                    override fun onFullScreenVideoAdLoad(p0: TTFullScreenVideoAd?) {

                    }

                    override fun onFullScreenVideoCached() {

                    }

                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        // The video is shown as soon as it is cached; the interaction listener is
                        // attached right after the show call.
                        ad?.let{
                            it.showFullScreenVideoAd(ActivityManager.getInstance().currentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                            it.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                override fun onAdShow() {}
                                override fun onAdVideoBarClick() {}
                                // Closing the video continues the flow: an error-click spin lands
                                // on currentAward after 1500 ms, otherwise the award is paid at
                                // multiple 1.
                                override fun onAdClose() {
                                    if (isErrorClick){
                                        startTurntable()
                                        HandlerCompat.postDelayed(Handler(Looper.getMainLooper()), {
                                            view?.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)?.onStopTurntable(true,currentAward)
                                        }, 0, 1500)
                                    }else{
                                        presenter?.finishGame(currentAward?.id!!, 1)
                                    }
                                }
                                override fun onVideoComplete() {}

                                override fun onSkippedVideo() {}
                            })
                        }
                    }

                })
            }
        }
    }
}

/*
 * Draws a task-centre screen from TaskCenter3InfoData that TaskCenterViewModel emits, and turns
 * taps on it into signed server claims and ad flows. Every emission redraws four timed coin slots,
 * up to four shortcut icons, a seven-day sign-in strip, a daily task card, a recommended list and
 * the guide prompts, and binds the click listeners again to that emission's data. A coin tap does
 * one of three things: it claims directly through receiveTimeCoins, it opens a double-reward
 * dialog, or, when the error-rate check fires, it goes through showRewardDialog or
 * loadFullScreenVideo, both of which end in receiveTimeCoins and a result dialog. Cooldowns run in
 * CoinCountDownTimer objects that rewrite slot views by id on the fragment root, so those layout
 * ids form state shared by the observer, the claim responses and the timers. Rewarded-video
 * loaders rotate through three ad SDK classes using the companion's adStep counter, which every
 * instance shares.
 */
package com.zaltavia.module_task.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest
import com.sigmob.windad.rewardedVideo.WindRewardInfo
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.api.bean.TaskCenter3ReceiveTimeCoinsData
import com.zaltavia.frame.api.bean.TaskCenter3RewardData
import com.zaltavia.frame.api.bean.ZqlSearchData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CompleteTaskCenter3ReportReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZqlHomeSearchREQ
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.event.bus.CodeEvent
import com.zaltavia.frame.common.extensions.clearPendingState
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.module_common.config.SalveLauncher
import com.zaltavia.module_task.R
import com.zaltavia.module_task.activity.ZqlTaskDetailsActivity
import com.zaltavia.module_task.adapter.TaskCenter3CommonTaskAdapter
import com.zaltavia.module_task.dialog.GuideGameHelper
import com.zaltavia.module_task.dialog.GuideVideoWatchedHelper
import com.zaltavia.module_task.dialog.ReceivePackageDialog2
import com.zaltavia.module_task.dialog.TaskDialog
import com.zaltavia.module_task.dialog.TaskPackageDialog
import com.zaltavia.module_task.helper.DownloadDialogHelper
import com.zaltavia.module_task.helper.GuideStep1Helper
import com.zaltavia.module_task.helper.GuideStep2Helper
import com.zaltavia.module_task.helper.GuideStep3Helper
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.NewbieGuideView
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.dialog.LoadingDialogFragment
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_task_center3.*
import kotlinx.android.synthetic.main.fragment_task_center3.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Depends on the base class to call provideViewModelClass, provideViewModelFactory,
 * observeViewModel, initView and the visibility hooks. Every widget reference such as tv_amount or
 * iv_coin_yes1 is a synthetic property resolved against the inflated layout, so it is only valid
 * while the view exists.
 */
class TaskCenterFragment3 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    /**
     * Created once when the fragment is constructed, from the RetrofitManager singleton. Every
     * server call in this class goes through it: signing in, claiming rewards, claiming timed
     * coins, the search and the task report.
     */
    private val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * Made lazily by startFloatAnimation and then reused for all four coin frames. onDestroyView2
     * cancels it.
     */
    private var coinAnimation: TranslateAnimation? = null
    /**
     * Holds the double-reward dialog from showDoubleDialog, so that showRewardDialog's
     * onCancelDialog callback can cancel it once the ad options take over.
     */
    var dialog: AlertDialog? = null
    /**
     * Kept as a field because the onVideoCached callback in loadGdtRewardVideo reaches the ad
     * through this reference to call showAD.
     */
    var rewardVideoAd: RewardVideoAD? = null
    private var countDownTimer: CoinCountDownTimer? = null
    private var countDownTimer2: CoinCountDownTimer? = null
    /**
     * firstTimer, secondTimer, thirdTimer and fourthTimer hold the cooldown timers that
     * receiveTimeCoins starts for slots 1 to 4 after a claim succeeds. They are separate from
     * timer1 to timer4, which the observer starts when it redraws.
     */
    private var firstTimer: CoinCountDownTimer? = null
    private var fourthTimer: CoinCountDownTimer? = null
    /**
     * The latest emission. It is assigned before any listener is bound, so the listeners and the
     * SVGA click handler can read it non-null once the first emission has arrived.
     */
    private var taskInfo: TaskCenter3InfoData? = null
    /**
     * Lets the guide step dialogs open automatically only on the first emission. Later emissions
     * open them only when a game target has been reached.
     */
    private var isFirstLoad = true
    private var gdtAdCode = ""
    private var sigmobAdCode = ""
    private var coinLabel = ""

    /**
     * Created in initSvga and used there once to decode the asset animation.
     */
    private var svgaParser: SVGAParser? = null

    override fun provideViewModelClass(): Class<TaskCenterViewModel> {
        return TaskCenterViewModel::class.java
    }

    override fun provideViewModelFactory(): ViewModelProvider.Factory {
        // The !! makes the fragment fail at once if the factory singleton returns null. The
        // factory is keyed to the application, so it lives longer than this fragment.
        return TaskModelFactory.getInstance(requireActivity().application)!!
    }
    companion object {

        /**
         * Sets the rotation step that showRewardAd reads next. The reward callbacks of all three
         * rewarded-video loaders call it with 2.
         */
        fun applyIndex(index: Int) {
            adStep = index
        }

        /**
         * Lives in the companion, so a single value is shared by every instance of this fragment
         * and outlives any one instance. It starts at 1.
         */
        private var adStep = 1
        /**
         * Returns the current rotation step without changing it.
         */
        fun getTaskState(): Int {
            return adStep
        }

        /**
         * 获取Fragment对象
         */
        @JvmStatic
        fun newInstance(): TaskCenterFragment3 {
            // Takes no arguments and sets no Bundle. All data arrives later through the view
            // model.
            return TaskCenterFragment3()
        }
    }

    /**
     * timer1 to timer4 are the cooldown timers for coin slots 1 to 4 that the observer starts.
     * Each is cancelled before it is replaced, and all four are cancelled in onDestroyView2.
     */
    private var timer1 : CoinCountDownTimer? = null
    private var timer2 : CoinCountDownTimer? = null
    private var timer3 : CoinCountDownTimer? = null
    private var timer4 : CoinCountDownTimer? = null
    /**
     * secondTimer and thirdTimer belong to slots 2 and 3. receiveTimeCoins assigns them after a
     * claim, as it does firstTimer and fourthTimer.
     */
    private var secondTimer : CoinCountDownTimer? = null
    private var thirdTimer : CoinCountDownTimer? = null

    /** The last task centre v3 data shown (null before the first answer). */
    fun getTaskInfo(): TaskCenter3InfoData? = taskInfo

    /** Jump 28 of the sign-in card: reload task centre v3 from the server. */
    private fun triggerRefresh() {
        // Uses a safe call, so it does nothing while viewModel is null.
        viewModel?.loadTask3()
    }

    /**
     * Redraws the whole screen on each task3LiveData value and rebinds every click listener to
     * that value, so a handler always acts on the coin, mark and jump objects of the latest
     * emission. It assumes at least four coins and seven sign-in days; fewer makes the indexed
     * reads throw.
     */
    @SuppressLint("SetTextI18n")
    @RequiresApi(23)
    override fun observeViewModel() {

        // Uses the fragment itself as lifecycle owner, so updates arrive only while the fragment
        // is started.
        mViewModel?.task3LiveData?.observe(
                this,
                Observer<TaskCenter3InfoData> {
                    // The balance is shown with a fullwidth yen sign in front; coin_total is shown
                    // exactly as received.
                    tv_amount.text = "￥" + it.balance
                    tv_coins.text = it.coin_total
                    taskInfo = it
                    // errorRate is captured here and passed to ErrorRateUtils.isErrorClick on
                    // every coin tap bound below.
                    val errorRate: Int = it.error_rate
                    // Despite its name, this holds it.multiple. A value of 1 makes a coin tap
                    // claim straight away; any other value opens the double-reward dialog.
                    val is_look_video: Int = it.multiple
                    // it.coin must hold at least four entries, one per slot; the indexed reads
                    // throw on anything shorter.
                    val c1 = it.coin.get(0)
                    val c2 = it.coin.get(1)
                    val c3 = it.coin.get(2)
                    val c4 = it.coin.get(3)

                    // A claimable slot shows the yes icon and the amount in the dark active text
                    // colour. A slot that is waiting shows the no icon in white and is handed to a
                    // countdown.
                    if (c1.can_get) {
                        iv_coin_yes1?.visibility = View.VISIBLE
                        iv_coin_no1?.visibility = View.GONE
                        tv_coin_num1?.text = c1.amount
                        tv_coin_num1?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        iv_coin_yes1?.visibility = View.GONE
                        iv_coin_no1?.visibility = View.VISIBLE
                        tv_coin_num1?.setTextColor(Color.parseColor("#ffffff"))
                        // Both branches make a fresh timer from the new count_down. The else
                        // branch cancels the old one first, so one observer timer at most drives
                        // slot 1. With count_down 90, the timer runs 90,000 ms and ticks each
                        // second, and its first tick shows 01:30.
                        if (timer1 == null) {
                            timer1 = CoinCountDownTimer(c1.count_down * 1000 + 0L, 1000L, requireView(), 1, c1.amount)
                            timer1?.start()
                        } else {
                            timer1?.cancel()
                            timer1 = CoinCountDownTimer(c1.count_down * 1000 + 0L, 1000L, requireView(), 1, c1.amount)
                            timer1?.start()
                        }
                    }

                    // The listener is set even when the yes icon is hidden, and each emission
                    // replaces the one before it.
                    iv_coin_yes1?.setOnClickListener {
                        // The tap goes on only when DoubleClick.isFastClick() returns true;
                        // otherwise it is dropped with no feedback.
                        if (DoubleClick.isFastClick()) {
                            // When isErrorClick returns true for the server's error_rate, the tap
                            // runs an ad flow instead of the plain claim. A draw of 1 to 5 from
                            // 1..10 goes to showRewardDialog behind a loading dialog; a draw of 6
                            // to 10 goes to loadFullScreenVideo.
                            if (ErrorRateUtils.isErrorClick(errorRate)) {
                                val index = (1..10).random()
                                if (index <= 5) {
                                    // The loading dialog opened here is closed by
                                    // showRewardDialog's failure and dismiss callbacks.
                                    LoadingDialog.show(requireContext())
                                    showRewardDialog(c1.id, 1, requireView(), 1)
                                } else {
                                    loadFullScreenVideo(c1.id, 1, requireView(), 1)
                                }
                            } else {
                                if (is_look_video == 1) {
                                    // Claims the slot at once. On success the response's is_coin
                                    // and amount feed AccountDialog3_2 on whatever activity is
                                    // current, and receiveTimeCoins also updates the balance texts
                                    // and restarts the slot's cooldown.
                                    receiveTimeCoins(ReceiveTimeCoinNewDataReq(c1.id), requireView(), 1,
                                            object : ResultCallback {
                                                override fun onResult(is_coin: Int, amount: String) {
                                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), is_coin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                        }
                                                        override fun complete() {
                                                        }
                                                    })
                                                }
                                            })
                                } else {
                                    // The !! holds because taskInfo is assigned from this same
                                    // emission before the listener can fire.
                                    showDoubleDialog(requireContext(), c1, taskInfo!!, requireView(), 1)
                                }
                            }
                        }
                    }

                    // Slot 2 follows slot 1's rules exactly, with timer2, the views suffixed 2 and
                    // index 2.
                    if (c2.can_get) {
                        iv_coin_yes2?.visibility = View.VISIBLE
                        iv_coin_no2?.visibility = View.GONE
                        tv_coin_num2?.text = c2.amount
                        tv_coin_num2?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        iv_coin_yes2?.visibility = View.GONE
                        iv_coin_no2?.visibility = View.VISIBLE
                        tv_coin_num2?.setTextColor(Color.parseColor("#ffffff"))

                        if (timer2 == null) {
                            timer2 = CoinCountDownTimer(c2.count_down * 1000 + 0L, 1000L, requireView(), 2, c2.amount)
                            timer2?.start()
                        } else {
                            timer2?.cancel()
                            timer2 = CoinCountDownTimer(c2.count_down * 1000 + 0L, 1000L, requireView(), 2, c2.amount)
                            timer2?.start()
                        }
                    }
                    // Same tap routing as slot 1, with slot index 2 passed on so that the response
                    // and timers update the slot 2 views.
                    iv_coin_yes2?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(errorRate)) {
                                val index = (1..10).random()
                                if (index <= 5) {
                                    LoadingDialog.show(requireContext())
                                    showRewardDialog(c2.id, 1, requireView(), 2)
                                } else {
                                    loadFullScreenVideo(c2.id, 1, requireView(), 2)
                                }
                            } else {
                                if (is_look_video == 1) {
                                    receiveTimeCoins(ReceiveTimeCoinNewDataReq(c2.id), requireView(), 2,
                                            object : ResultCallback {
                                                override fun onResult(is_coin: Int, amount: String) {
                                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), is_coin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                        }
                                                        override fun complete() {
                                                        }
                                                    })
                                                }
                                            })
                                } else {
                                    showDoubleDialog(requireContext(), c2, taskInfo!!, requireView(), 2)
                                }
                            }
                        }
                    }

                    // Slot 3 repeats the slot 1 logic with timer3 and index 3.
                    if (c3.can_get) {
                        iv_coin_yes3?.visibility = View.VISIBLE
                        iv_coin_no3?.visibility = View.GONE
                        tv_coin_num3?.text = c3.amount
                        tv_coin_num3?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        iv_coin_yes3?.visibility = View.GONE
                        iv_coin_no3?.visibility = View.VISIBLE
                        tv_coin_num3?.setTextColor(Color.parseColor("#ffffff"))

                        if (timer3 == null) {
                            timer3 = CoinCountDownTimer(c3.count_down * 1000 + 0L, 1000L, requireView(), 3, c3.amount)
                            timer3?.start()
                        } else {
                            timer3?.cancel()
                            timer3 = CoinCountDownTimer(c3.count_down * 1000 + 0L, 1000L, requireView(), 3, c3.amount)
                            timer3?.start()
                        }
                    }
                    // Same tap routing as slot 1, for index 3.
                    iv_coin_yes3?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(errorRate)) {
                                val index = (1..10).random()
                                if (index <= 5) {
                                    LoadingDialog.show(requireContext())
                                    showRewardDialog(c3.id, 1, requireView(), 3)
                                } else {
                                    loadFullScreenVideo(c3.id, 1, requireView(), 3)
                                }
                            } else {
                                if (is_look_video == 1) {
                                    receiveTimeCoins(ReceiveTimeCoinNewDataReq(c3.id), requireView(), 3,
                                        object : ResultCallback {
                                            override fun onResult(is_coin: Int, amount: String) {
                                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), is_coin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }
                                                    override fun complete() {
                                                    }
                                                })
                                            }
                                        })
                                } else {
                                    showDoubleDialog(requireContext(), c3, taskInfo!!, requireView(), 3)
                                }
                            }
                        }
                    }

                    // Slot 4 repeats the slot 1 logic with timer4 and index 4.
                    if (c4.can_get) {
                        iv_coin_yes4?.visibility = View.VISIBLE
                        iv_coin_no4?.visibility = View.GONE
                        tv_coin_num4?.text = c4.amount
                        tv_coin_num4?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        iv_coin_yes4?.visibility = View.GONE
                        iv_coin_no4?.visibility = View.VISIBLE
                        tv_coin_num4?.setTextColor(Color.parseColor("#ffffff"))

                        if (timer4 == null) {
                            timer4 = CoinCountDownTimer(c4.count_down * 1000 + 0L, 1000L, requireView(), 4, c4.amount)
                            timer4?.start()
                        } else {
                            timer4?.cancel()
                            timer4 = CoinCountDownTimer(c4.count_down * 1000 + 0L, 1000L, requireView(), 4, c4.amount)
                            timer4?.start()
                        }
                    }
                    // Same tap routing as slot 1, for index 4.
                    iv_coin_yes4?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(errorRate)) {
                                val index = (1..10).random()
                                if (index <= 5) {
                                    LoadingDialog.show(requireContext())
                                    showRewardDialog(c4.id, 1, requireView(), 4)
                                } else {
                                    loadFullScreenVideo(c4.id, 1, requireView(), 4)
                                }
                            } else {
                                if (is_look_video == 1) {
                                    receiveTimeCoins(ReceiveTimeCoinNewDataReq(c4.id), requireView(), 4,
                                            object : ResultCallback {
                                                override fun onResult(is_coin: Int, amount: String) {
                                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), is_coin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                        }
                                                        override fun complete() {
                                                        }
                                                    })
                                                }
                                            })
                                } else {
                                    showDoubleDialog(requireContext(), c4, taskInfo!!, requireView(), 4)
                                }
                            }
                        }
                    }

                    // Only list sizes 1 to 4 are drawn. A longer list matches no branch of the
                    // when and leaves all four icons as they were. An empty list also leaves them
                    // untouched.
                    if (it.fixed_jumps.isNotEmpty()) {
                        val jumps = it.fixed_jumps
                        // Each branch loads the image of jump n into iv_enter_icon n and binds
                        // that icon to the jump_url of the same entry. Icons past the list size
                        // keep their earlier image and listener.
                        when (jumps.size) {
                            1 -> {
                                val j1 = jumps[0]
                                // The !! on the icon throws if the layout has no iv_enter_icon1.
                                // Each image path is the entry's img added to a fixed prefix.
                                Glide.with(iv_enter_icon1!!)
                                        .load("http://img.example/" + j1.img)
                                        .into(iv_enter_icon1!!)
                                iv_enter_icon1?.setOnClickListener {
                                    SalveLauncher.handleAction(j1.jump_url)
                                }
                            }
                            2 -> {
                                val j1 = jumps[0]
                                val j2 = jumps[1]
                                Glide.with(iv_enter_icon1!!)
                                        .load("http://img.example/" + j1.img)
                                        .into(iv_enter_icon1!!)
                                Glide.with(iv_enter_icon2!!)
                                        .load("http://img.example/" + j2.img)
                                        .into(iv_enter_icon2!!)
                                iv_enter_icon1?.setOnClickListener {
                                    SalveLauncher.handleAction(j1.jump_url)
                                }
                                iv_enter_icon2?.setOnClickListener {
                                    SalveLauncher.handleAction(j2.jump_url)
                                }
                            }
                            3 -> {
                                val j1 = jumps[0]
                                val j2 = jumps[1]
                                val j3 = jumps[2]
                                Glide.with(iv_enter_icon1!!)
                                        .load("http://img.example/" + j1.img)
                                        .into(iv_enter_icon1!!)
                                Glide.with(iv_enter_icon2!!)
                                        .load("http://img.example/" + j2.img)
                                        .into(iv_enter_icon2!!)
                                Glide.with(iv_enter_icon3!!)
                                        .load("http://img.example/" + j3.img)
                                        .into(iv_enter_icon3!!)
                                iv_enter_icon1?.setOnClickListener {
                                    SalveLauncher.handleAction(j1.jump_url)
                                }
                                iv_enter_icon2?.setOnClickListener {
                                    SalveLauncher.handleAction(j2.jump_url)
                                }
                                iv_enter_icon3?.setOnClickListener {
                                    SalveLauncher.handleAction(j3.jump_url)
                                }
                            }
                            4 -> {
                                val j1 = jumps[0]
                                val j2 = jumps[1]
                                val j3 = jumps[2]
                                val j4 = jumps[3]
                                Glide.with(iv_enter_icon1!!)
                                        .load("http://img.example/" + j1.img)
                                        .into(iv_enter_icon1!!)
                                Glide.with(iv_enter_icon2!!)
                                        .load("http://img.example/" + j2.img)
                                        .into(iv_enter_icon2!!)
                                Glide.with(iv_enter_icon3!!)
                                        .load("http://img.example/" + j3.img)
                                        .into(iv_enter_icon3!!)
                                Glide.with(iv_enter_icon4!!)
                                        .load("http://img.example/" + j4.img)
                                        .into(iv_enter_icon4!!)
                                iv_enter_icon1?.setOnClickListener {
                                    SalveLauncher.handleAction(j1.jump_url)
                                }
                                iv_enter_icon2?.setOnClickListener {
                                    SalveLauncher.handleAction(j2.jump_url)
                                }
                                iv_enter_icon3?.setOnClickListener {
                                    SalveLauncher.handleAction(j3.jump_url)
                                }
                                iv_enter_icon4?.setOnClickListener {
                                    SalveLauncher.handleAction(j4.jump_url)
                                }
                            }
                        }
                    }

                    // mark.day is a string that must parse as an integer, or toInt throws.
                    val mark = it.mark
                    // Counts for a seven-day cycle. If today is signed and day is 3, the screen
                    // shows 3 done and 4 left. If today is not signed and day is 3, it shows 2
                    // done and 5 left, since 7 - (3 - 1) = 5.
                    if (mark.today_get) {
                        tv_sign_complete_days.text = mark.day
                        tv_sign_remaining_days.text = (7 - mark.day.toInt()).toString()
                    } else {
                        tv_sign_complete_days.text = (mark.day.toInt() - 1).toString()
                        tv_sign_remaining_days.text = (8 - mark.day.toInt()).toString()
                    }
                    // A signed day greys the button and makes it unclickable. clearAnimation stops
                    // any pulse that an earlier emission started.
                    if (mark.today_get) {
                        tv_go_sign.setBackgroundResource(R.drawable.shape_14dp_gray_radius)
                        tv_go_sign.text = "已签到"
                        tv_go_sign.isClickable = false
                        tv_go_sign.clearAnimation()
                    } else {
                        // isClickable is set back to true here because the signed state above may
                        // have cleared it on an earlier emission.
                        tv_go_sign.isClickable = true
                        tv_go_sign.setBackgroundResource(R.drawable.shape_gradient_task_center3)
                        // today_get_can chooses between two actions: claiming the sign-in reward
                        // on the server, or opening the guide overlay on the sign strip.
                        if (mark.today_get_can) {
                            tv_go_sign.text = "领取奖励"
                            tv_go_sign.setOnClickListener {
                                // The body is the shared parameter JSON with no request object,
                                // and the header signature is the MD5 of that JSON followed by its
                                // length. A body of {} with length 2 would sign the text {}2.
                                val param = RetrofitManager.getInstance().getParams(null)
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
                                val sign = MD5Coder.encode(param + param.length)
                                commonService.taskCenter3Sign(sign, body).compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<TaskCenter3RewardData>>>() {
                                            override fun onNext(t: RespDTO<BusDataDTO<TaskCenter3RewardData>>) {
                                                handleResult(t)
                                            }

                                            private fun handleResult(t: RespDTO<BusDataDTO<TaskCenter3RewardData>>) {
                                                // Asks the view model to refresh first, so the
                                                // screen redraws behind the result dialog.
                                                mViewModel.refreshTaskCenter3Info()
                                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), t.data.busData.is_coin, t.data.busData.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }

                                                    override fun complete() {
                                                    }
                                                })
                                            }
                                        })
                            }
                            // The pulse keeps running until a later emission calls clearAnimation
                            // on this button.
                            startPulse(tv_go_sign)
                        } else {
                            tv_go_sign.text = "去签到"
                            tv_go_sign.clearAnimation()
                            tv_go_sign.setOnClickListener {
                                // Opens NewbieGuideView on the host activity, with the sign layout
                                // ll_sign as its target.
                                NewbieGuideView.init(requireActivity(), ll_sign)
                            }
                        }
                    }
                    // mark.days must hold at least seven entries, one per cell; fewer makes the
                    // indexed reads throw.
                    val days = mark.days
                    val d1 = days[0]
                    val d2 = days[1]
                    val d3 = days[2]
                    val d4 = days[3]
                    val d5 = days[4]
                    val d6 = days[5]
                    val d7 = days[6]

                    // A claimed day gets the yellow background and white text. A coin day shows
                    // the completed-coin art. A money day shows the completed-money art and
                    // reveals get_amount. An unclaimed day is grey, hides the money label and
                    // picks the uncompleted art by is_coin.
                    if (d1.has_get) {
                        ll_day1.setBackgroundResource(R.drawable.shape_yellow_radius)
                        tv_day1_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_white))
                        if (d1.is_coin == 1) {
                            Glide.with(iv_day1_bg).load(R.mipmap.task_center3_complete_coin).into(iv_day1_bg)
                            tv_day1_money.visibility = View.GONE
                        } else {
                            Glide.with(iv_day1_bg).load(R.mipmap.task_center3_complete_money).into(iv_day1_bg)
                            tv_day1_money.text = d1.get_amount
                            tv_day1_money.visibility = View.VISIBLE
                        }
                    } else {
                        ll_day1.setBackgroundResource(R.drawable.shape_gray_radius)
                        tv_day1_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_gray))
                        tv_day1_money.visibility = View.GONE
                        if (d1.is_coin == 1) {
                            Glide.with(iv_day1_bg).load(R.mipmap.task_center3_uncomplete_coin).into(iv_day1_bg)
                        } else {
                            Glide.with(iv_day1_bg).load(R.mipmap.task_center3_uncomplete_money).into(iv_day1_bg)
                        }
                    }
                    tv_day1_amount.text = d1.amount

                    // Days 2 to 7 repeat day 1's rules on their own views. The amount text is set
                    // after each if/else, so it updates whether the day is claimed or not.
                    if (d2.has_get) {
                        ll_day2.setBackgroundResource(R.drawable.shape_yellow_radius)
                        tv_day2_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_white))
                        if (d2.is_coin == 1) {
                            Glide.with(iv_day2_bg).load(R.mipmap.task_center3_complete_coin).into(iv_day2_bg)
                            tv_day2_money.visibility = View.GONE
                        } else {
                            Glide.with(iv_day2_bg).load(R.mipmap.task_center3_complete_money).into(iv_day2_bg)
                            tv_day2_money.text = d2.get_amount
                            tv_day2_money.visibility = View.VISIBLE
                        }
                    } else {
                        ll_day2.setBackgroundResource(R.drawable.shape_gray_radius)
                        tv_day2_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_gray))
                        tv_day2_money.visibility = View.GONE
                        if (d2.is_coin == 1) {
                            Glide.with(iv_day2_bg).load(R.mipmap.task_center3_uncomplete_coin).into(iv_day2_bg)
                        } else {
                            Glide.with(iv_day2_bg).load(R.mipmap.task_center3_uncomplete_money).into(iv_day2_bg)
                        }
                    }
                    tv_day2_amount.text = d2.amount

                    if (d3.has_get) {
                        ll_day3.setBackgroundResource(R.drawable.shape_yellow_radius)
                        tv_day3_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_white))
                        if (d3.is_coin == 1) {
                            Glide.with(iv_day3_bg).load(R.mipmap.task_center3_complete_coin).into(iv_day3_bg)
                            tv_day3_money.visibility = View.GONE
                        } else {
                            Glide.with(iv_day3_bg).load(R.mipmap.task_center3_complete_money).into(iv_day3_bg)
                            tv_day3_money.text = d3.get_amount
                            tv_day3_money.visibility = View.VISIBLE
                        }
                    } else {
                        ll_day3.setBackgroundResource(R.drawable.shape_gray_radius)
                        tv_day3_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_gray))
                        tv_day3_money.visibility = View.GONE
                        if (d3.is_coin == 1) {
                            Glide.with(iv_day3_bg).load(R.mipmap.task_center3_uncomplete_coin).into(iv_day3_bg)
                        } else {
                            Glide.with(iv_day3_bg).load(R.mipmap.task_center3_uncomplete_money).into(iv_day3_bg)
                        }
                    }
                    tv_day3_amount.text = d3.amount

                    if (d4.has_get) {
                        ll_day4.setBackgroundResource(R.drawable.shape_yellow_radius)
                        tv_day4_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_white))
                        if (d4.is_coin == 1) {
                            Glide.with(iv_day4_bg).load(R.mipmap.task_center3_complete_coin).into(iv_day4_bg)
                            tv_day4_money.visibility = View.GONE
                        } else {
                            Glide.with(iv_day4_bg).load(R.mipmap.task_center3_complete_money).into(iv_day4_bg)
                            tv_day4_money.text = d4.get_amount
                            tv_day4_money.visibility = View.VISIBLE
                        }
                    } else {
                        ll_day4.setBackgroundResource(R.drawable.shape_gray_radius)
                        tv_day4_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_gray))
                        tv_day4_money.visibility = View.GONE
                        if (d4.is_coin == 1) {
                            Glide.with(iv_day4_bg).load(R.mipmap.task_center3_uncomplete_coin).into(iv_day4_bg)
                        } else {
                            Glide.with(iv_day4_bg).load(R.mipmap.task_center3_uncomplete_money).into(iv_day4_bg)
                        }
                    }
                    tv_day4_amount.text = d4.amount

                    if (d5.has_get) {
                        ll_day5.setBackgroundResource(R.drawable.shape_yellow_radius)
                        tv_day5_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_white))
                        if (d5.is_coin == 1) {
                            Glide.with(iv_day5_bg).load(R.mipmap.task_center3_complete_coin).into(iv_day5_bg)
                            tv_day5_money.visibility = View.GONE
                        } else {
                            Glide.with(iv_day5_bg).load(R.mipmap.task_center3_complete_money).into(iv_day5_bg)
                            tv_day5_money.text = d5.get_amount
                            tv_day5_money.visibility = View.VISIBLE
                        }
                    } else {
                        ll_day5.setBackgroundResource(R.drawable.shape_gray_radius)
                        tv_day5_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_gray))
                        tv_day5_money.visibility = View.GONE
                        if (d5.is_coin == 1) {
                            Glide.with(iv_day5_bg).load(R.mipmap.task_center3_uncomplete_coin).into(iv_day5_bg)
                        } else {
                            Glide.with(iv_day5_bg).load(R.mipmap.task_center3_uncomplete_money).into(iv_day5_bg)
                        }
                    }
                    tv_day5_amount.text = d5.amount

                    if (d6.has_get) {
                        ll_day6.setBackgroundResource(R.drawable.shape_yellow_radius)
                        tv_day6_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_white))
                        if (d6.is_coin == 1) {
                            Glide.with(iv_day6_bg).load(R.mipmap.task_center3_complete_coin).into(iv_day6_bg)
                            tv_day6_money.visibility = View.GONE
                        } else {
                            Glide.with(iv_day6_bg).load(R.mipmap.task_center3_complete_money).into(iv_day6_bg)
                            tv_day6_money.text = d6.get_amount
                            tv_day6_money.visibility = View.VISIBLE
                        }
                    } else {
                        ll_day6.setBackgroundResource(R.drawable.shape_gray_radius)
                        tv_day6_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_gray))
                        tv_day6_money.visibility = View.GONE
                        if (d6.is_coin == 1) {
                            Glide.with(iv_day6_bg).load(R.mipmap.task_center3_uncomplete_coin).into(iv_day6_bg)
                        } else {
                            Glide.with(iv_day6_bg).load(R.mipmap.task_center3_uncomplete_money).into(iv_day6_bg)
                        }
                    }
                    tv_day6_amount.text = d6.amount

                    // The last day of the cycle, styled the same way.
                    if (d7.has_get) {
                        ll_day7.setBackgroundResource(R.drawable.shape_yellow_radius)
                        tv_day7_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_white))
                        if (d7.is_coin == 1) {
                            Glide.with(iv_day7_bg).load(R.mipmap.task_center3_complete_coin).into(iv_day7_bg)
                            tv_day7_money.visibility = View.GONE
                        } else {
                            Glide.with(iv_day7_bg).load(R.mipmap.task_center3_complete_money).into(iv_day7_bg)
                            tv_day7_money.text = d7.get_amount
                            tv_day7_money.visibility = View.VISIBLE
                        }
                    } else {
                        ll_day7.setBackgroundResource(R.drawable.shape_gray_radius)
                        tv_day7_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_gray))
                        tv_day7_money.visibility = View.GONE
                        if (d7.is_coin == 1) {
                            Glide.with(iv_day7_bg).load(R.mipmap.task_center3_uncomplete_coin).into(iv_day7_bg)
                        } else {
                            Glide.with(iv_day7_bg).load(R.mipmap.task_center3_uncomplete_money).into(iv_day7_bg)
                        }
                    }
                    tv_day7_amount.text = d7.amount

                    // The same title goes into two text views.
                    tv_sign_complete_title.text = mark.title
                    tv_sign_title.text = mark.title
                    tv_sign_amount.text = mark.amount
                    // Loads the sign icon through GlideEngine, with the same path prefix as the
                    // shortcut icons.
                    GlideEngine.createGlideEngine().loadImage(
                            requireContext(),
                            "http://img.example/" + mark.img,
                            iv_sign_icon
                    )
                    // is_coin of 1 picks the coin icon and any other value picks the balance icon,
                    // the same test the day cells use.
                    if (mark.is_coin == 1) {
                        Glide.with(iv_sign_coins_icon)
                                .load(R.mipmap.task_center3_coins_icon)
                                .into(iv_sign_coins_icon)
                    } else {
                        Glide.with(iv_sign_coins_icon)
                                .load(R.mipmap.task_center3_balance_icon)
                                .into(iv_sign_coins_icon)
                    }
                    tv_sign_content.text = mark.profile
                    // max is set before progress because ProgressBar clamps progress to the
                    // current max. If the old max were 3 and need became 5 with has 4, setting
                    // progress first would store 3.
                    progress.max = mark.need
                    progress.progress = mark.has
                    tv_current_count.text = mark.has.toString()
                    tv_sum_count.text = mark.need.toString()

                    // The task card follows the sign button's pattern: finished means grey and
                    // unclickable; otherwise it either claims the reward with a pulse or jumps to
                    // the task.
                    if (mark.today_reward_get) {
                        tv_sign_go_complete.clearAnimation()
                        tv_sign_go_complete.setBackgroundResource(R.drawable.shape_14dp_gray_radius)
                        tv_sign_go_complete.text = "已完成"
                        tv_sign_go_complete.isClickable = false
                    } else {
                        tv_sign_go_complete.setBackgroundResource(R.drawable.shape_14dp_red_radius)
                        tv_sign_go_complete.isClickable = true
                        if (mark.today_reward_get_can) {
                            tv_sign_go_complete.text = "领取奖励"
                            tv_sign_go_complete.setOnClickListener {
                                // Signed in the same way as the sign-in request, and with the same
                                // flow: refresh, then show the result dialog.
                                val param = RetrofitManager.getInstance().getParams(null)
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
                                val sign = MD5Coder.encode(param + param.length)
                                commonService.receiveTaskCenter3SignReward(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<TaskCenter3RewardData>>>() {
                                            override fun onNext(t: RespDTO<BusDataDTO<TaskCenter3RewardData>>) {
                                                handleResult(t)
                                            }

                                            private fun handleResult(t: RespDTO<BusDataDTO<TaskCenter3RewardData>>) {
                                                mViewModel.refreshTaskCenter3Info()
                                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), t.data.busData.is_coin, t.data.busData.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }

                                                    override fun complete() {
                                                    }
                                                })
                                            }
                                        })
                            }
                            startPulse(tv_sign_go_complete)
                        } else {
                            tv_sign_go_complete.clearAnimation()
                            tv_sign_go_complete.text = "去完成"
                            tv_sign_go_complete.setOnClickListener {
                                // jump_url 21 opens the download dialog and 28 reloads this
                                // screen. Every other value goes to SalveLauncher.handleAction.
                                when (mark.jump_url) {
                                    21 -> {
                                        DownloadDialogHelper.showDownloadDialog(requireContext(), mViewModel!!)
                                    }
                                    28 -> {
                                        triggerRefresh()
                                    }
                                    else -> {
                                        SalveLauncher.handleAction(mark.jump_url)
                                    }
                                }
                            }
                        }
                    }

                    // A new adapter and layout manager are made on every emission, so the list
                    // shows exactly today_recommend. The view model is passed to the adapter so
                    // that rows can act through it.
                    val recommend = it.today_recommend
                    val adapter = TaskCenter3CommonTaskAdapter(recommend, mViewModel)
                    recycler?.layoutManager = LinearLayoutManager(requireContext())
                    recycler?.adapter = adapter

                    val open = it.guide_open
                    val step = it.guide_step
                    val guideAmount = it.guide_amount
                    // Steps 1 to 3 put guide_amount into the banner text; any other step shows the
                    // generic text.
                    when (step) {
                        1 -> tv_bang_tips.text = "领" + guideAmount + "元到微信"
                        2 -> tv_bang_tips.text = "点击领取" + guideAmount + "元现金"
                        3 -> tv_bang_tips.text = "点击领取" + guideAmount + "元现金"
                        else -> tv_bang_tips.text = "领更多现金红包"
                    }
                    // Nothing about the guide happens unless guide_open is true.
                    if (open) {
                        // On the first emission, the dialog for the current step opens
                        // automatically. Step 1 picks between two helpers on the is_look_video
                        // preference, which defaults to false.
                        if (isFirstLoad) {
                            isFirstLoad = false
                            when (step) {
                                1 -> {
                                    if (SPUtils.getInstance().get("is_look_video", false) as Boolean) {
                                        GuideVideoWatchedHelper.show(requireActivity(), it)
                                    } else {
                                        GuideStep1Helper.show(requireContext(), it)
                                    }
                                }
                                2 -> {
                                    GuideStep2Helper.show(requireContext(), it.balance, it.guide_amount, it.guide_game_count, it.guide_game_target_count)
                                }
                                3 -> {
                                    GuideStep3Helper.show(requireContext(), it.balance, it.guide_amount, it.step3GameHasCount, it.step3GameNeedCount)
                                }
                            }
                        } else {
                            // After the first emission, step 2 or step 3 opens again only once the
                            // played count reaches its target. With guide_game_count 3 and target
                            // 3 it opens; with 2 of 3 it stays closed.
                            if (step == 2) {
                                if (it.guide_game_count >= it.guide_game_target_count) {
                                    GuideStep2Helper.show(requireContext(), it.balance, it.guide_amount, it.guide_game_count, it.guide_game_target_count)
                                }
                            }
                            if (step == 3) {
                                if (it.step3GameHasCount >= it.step3GameNeedCount) {
                                    GuideStep3Helper.show(requireContext(), it.balance, it.guide_amount, it.step3GameHasCount, it.step3GameNeedCount)
                                }
                            }
                        }
                    }
                }
        )
    }

    /**
     * The claim callback. Every call site passes the response's is_coin value as the Int and the
     * amount string on to AccountDialog3_2.
     */
    fun interface ResultCallback {
        fun onResult(i: Int, msg: String)
    }

    /**
     * The base class inflates this layout, and the synthetic widget properties resolve against it.
     */
    override fun getLayoutId() = R.layout.activity_task_center3

    /**
     * Only the SVGA banner needs setting up here; all data-bound views are filled by
     * observeViewModel.
     */
    override fun initView() {
        initSvga()
    }

    override fun initListeners() {
        tv_withdraw?.setOnClickListener {
        }
        tv_exchange?.setOnClickListener {
        }
    }

    /**
     * Reloads the task data on every change, whether visible is true, false or null.
     */
    override fun onVisibilityChanged(visible: Boolean?) {
        super.onVisibilityChanged(visible)
        viewModel?.loadTask3()
        // The floating animation starts half a second after every visibility change, and the
        // posted runnable is never removed, so it skips any coin view that no longer exists.
        val handler = Handler(Looper.getMainLooper())
        HandlerCompat.postDelayed(handler, Runnable {
            fl_coin1?.let { startFloatAnimation(it) }
            fl_coin2?.let { startFloatAnimation(it) }
            fl_coin3?.let { startFloatAnimation(it) }
            fl_coin4?.let { startFloatAnimation(it) }
        }, null, 500)

    }

    /**
     * Cancels the float animation and the four observer timers. Timers keep a reference to the old
     * root view, so a running timer would keep writing to it.
     */
    override fun onDestroyView2() {
        super.onDestroyView2()
        coinAnimation?.cancel()
        timer1?.cancel()
        timer2?.cancel()
        timer3?.cancel()
        timer4?.cancel()
    }

    /**
     * Moves the view down by 20% of its own height and back, over 1500 ms each way, forever.
     * fillAfter keeps the last offset if the animation stops.
     */
    private fun startFloatAnimation(view: ViewGroup) {
        if (coinAnimation == null) {
            coinAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.2f
            )
            coinAnimation?.duration = 1500
            coinAnimation?.fillAfter = true
            coinAnimation?.repeatCount = ValueAnimator.INFINITE
            coinAnimation?.repeatMode = ValueAnimator.REVERSE
        }
        // Starting the same Animation instance on each frame means a later call restarts its
        // timing, so the four coins move together.
        view.startAnimation(coinAnimation)

    }

    /**
     * Decodes the bang.svga asset once. setClearsAfterStop(false) keeps the last frame drawn after
     * playback stops.
     */
    private fun initSvga() {
        svgaParser = SVGAParser(requireContext())
        svg.setClearsAfterStop(false)
        svgaParser?.decodeFromAssets("bang.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {

            }

            // svg is checked because decoding finishes asynchronously and the view may be gone by
            // then. stepToFrame(0, true) starts playback from the first frame.
            override fun onComplete(videoItem: SVGAVideoEntity) {
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0, true)
                }
            }
        })

        // The banner opens the guide dialog for the current step. The is_skin preference only
        // changes the fallback: with skin on, an unknown step shows TaskPackageDialog and a closed
        // guide shows a toast; with skin off, both reload the data.
        svg.setOnClickListener {
            // The task info is fetched again for each field; a click before any data has
            // arrived does nothing.
            if (getTaskInfo() == null) return@setOnClickListener
            val isGuide = getTaskInfo()?.guide_open
            val guideStep = getTaskInfo()?.guide_step
            val guideAmout = getTaskInfo()?.guide_amount
            val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
            if (isSkin) {
                // The !! holds because guide_open was read after the null check on getTaskInfo().
                if (isGuide!!) {
                    when (guideStep) {
                        1 -> {

                            val isLookVideo = SPUtils.getInstance().get(
                                "is_look_video",
                                false
                            ) as Boolean
                            if (isLookVideo) {
                                GuideVideoWatchedHelper.show(
                                    requireActivity(), getTaskInfo()!!
                                )
                            } else {
                                ReceivePackageDialog2.showReceiveDialog(
                                    requireContext(),
                                    getTaskInfo()!!,
                                )
                            }
                        }
                        2 -> {
                            // Each field is read through getTaskInfo() again with !!, which throws
                            // if the model has null values in those fields.
                            GuideGameHelper.showGuideGame(
                                requireContext(),
                                getTaskInfo()?.balance!!,
                                getTaskInfo()?.guide_amount!!,
                                getTaskInfo()?.guide_game_count!!,
                                getTaskInfo()?.guide_game_target_count!!
                            )
                        }
                        3 -> {

                            TaskDialog.showTaskDialog(
                                requireContext(),
                                getTaskInfo()?.balance!!,
                                getTaskInfo()?.guide_amount!!,
                                getTaskInfo()?.step3GameHasCount!!.toInt(),
                                getTaskInfo()?.step3GameNeedCount!!

                            )
                        }
                        else -> {
                            TaskPackageDialog.show(requireContext())
                        }

                    }
                } else {
                    ToastUtil.showToast("请稍后再试...")
                }
            } else {
                if (isGuide!!) {
                    when (guideStep) {
                        1 -> {

                            val isLookVideo = SPUtils.getInstance().get(
                                "is_look_video",
                                false
                            ) as Boolean
                            if (isLookVideo) {
                                GuideVideoWatchedHelper.show(
                                    requireActivity(), getTaskInfo()!!
                                )
                            } else {
                                ReceivePackageDialog2.showReceiveDialog(
                                    requireContext(),
                                    getTaskInfo()!!,
                                )
                            }
                        }
                        2 -> {
                            GuideGameHelper.showGuideGame(
                                requireContext(),
                                getTaskInfo()?.balance!!,
                                getTaskInfo()?.guide_amount!!,
                                getTaskInfo()?.guide_game_count!!,
                                getTaskInfo()?.guide_game_target_count!!
                            )
                        }
                        3 -> {

                            TaskDialog.showTaskDialog(
                                requireContext(),
                                getTaskInfo()?.balance!!,
                                getTaskInfo()?.guide_amount!!,
                                getTaskInfo()?.step3GameHasCount!!.toInt(),
                                getTaskInfo()?.step3GameNeedCount!!

                            )
                        }
                        else -> {

                            triggerRefresh()
                        }

                    }
                } else {
                    triggerRefresh()
                }
            }

        }
        // The callback is empty, so playback events have no effect.
        svg.callback = object : SVGACallback {
            override fun onPause() {}
            override fun onStep(frame: Int, percentage: Double) {}
            override fun onRepeat() {
            }

            override fun onFinished() {
            }

        }

    }

    /**
     * Shows a loading dialog, asks the search endpoint for task records, and opens
     * ZqlTaskDetailsActivity for the first record. loadingDialog comes from the base class and is
     * reused once created.
     */
    private fun loadTaskData() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance()
        }
        loadingDialog?.let {
            it.show(childFragmentManager)
        }
        // The sign field is the MD5 of saleId, a dash, the user id, an ampersand and the key. The
        // remaining four strings are sent exactly as written.
        val t1 = ZqlHomeSearchREQ(
            ConfigManager.zql_saleId,
            TokenManager.useID.toString(),
            MD5Coder.encode(
                "${ConfigManager.zql_saleId}-${TokenManager.useID}&${ConfigManager.zql_key}"
            ),
            "1", "60", "3", "0"
        )
        // The request is serialized to JSON with JsonUtils and sent with no header signature,
        // unlike the task centre calls.
        val parame = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), JsonUtils.toJson(t1))
        commonService.mxlemonSearch(parame)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                // Errors only show a toast.
                override fun onError(e: Throwable) {
                    ToastUtil.showToast("系统繁忙，请稍后再试")
                }

                override fun onNext(t: Any) {
                    // The reply is cast without a type check to RespDTO<ZqlSearchData>.
                    handleSearchResult(t as RespDTO<ZqlSearchData>)

                }

                // data.records must not be empty, since the first record's id is read at once. The
                // detail address carries the same saleId, user id and MD5 sign as the request,
                // plus that id.
                fun handleSearchResult(result: RespDTO<ZqlSearchData>) {
                    val data = result.data
                    val url =
                        "https://www.tasks.example/task/api/detail?saleId=" + ConfigManager.zql_saleId + "&pid=" +
                                TokenManager.useID.toString() + "&sign=" + MD5Coder.encode(
                            ConfigManager.zql_saleId + "-" + TokenManager.useID.toString() + "&" + ConfigManager.zql_key
                        ) + "&id=" + data.records.get(
                            0
                        ).id
                    // Dismisses only when the dialog is showing, so a reply after the dialog has
                    // closed does not touch it.
                    if (loadingDialog?.isShowing == true) {
                        loadingDialog?.dismissDialog()
                    }
                    val intent = Intent(context, ZqlTaskDetailsActivity::class.java)
                    val mBundle = Bundle()
                    mBundle.putString("title", "title")
                    mBundle.putString("url", url)
                    intent.putExtras(mBundle)
                    activity?.startActivity(intent)
                    // The reported price is amount divided by 100 through ArithUtils.div and then
                    // formatted by ArithUtils.formatTwo. An amount of 1250 gives 12.5 before
                    // formatting.
                    EventReporter.report("点击赚钱了任务，标题：" + data.records.get(
                        0
                    ).title + " 价格：" + ArithUtils.formatTwo(
                        ArithUtils.div(
                            data.records.get(0).amount.toDouble(), 100.0
                        )
                    ) + "元；")
                }
            })
    }

    /**
     * Claims one coin slot. req names the coin, c is a root view holding the slot and balance ids,
     * d is the slot index 1 to 4, and b gets the reward result. Every call site passes
     * requireView() as c.
     */
    private fun receiveTimeCoins(
        req: ReceiveTimeCoinNewDataReq,
        c: View,
        d: Int,
        b: ResultCallback
    ) {
        val params = RetrofitManager.getInstance().getParams(req)
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Request signature: MD5 of the body followed by its length
        val encode = MD5Coder.encode(params + params.length)
        commonService
            .receiveTaskCenter3TimeCoins(encode, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<TaskCenter3ReceiveTimeCoinsData>>() {
                @SuppressLint("SetTextI18n")
                override fun onNext(t: RespDTO<TaskCenter3ReceiveTimeCoinsData>) {
                    // The callback runs before the balance views are updated. The result dialog it
                    // opens therefore appears while the old numbers are still on screen for a
                    // moment.
                    b.onResult(t.data.busData.is_coin, t.data.busData.amount)
                    val busData = t.data.busData
                    // The !! makes a root view without tv_coins or tv_amount throw here.
                    c.findViewById<TextView>(R.id.tv_coins)!!.text =
                        busData.coin_balance.toString()
                    c.findViewById<TextView>(R.id.tv_amount)!!.text = "\uffe5${busData.balance}"
                    val count_down = busData.count_down

                    // A count_down of 0 or less leaves the slot as it is. A positive one greys the
                    // slot and starts a new cooldown that will show next_amount when it ends.
                    if (count_down > 0) {
                        if (d == 1) {
                            c.findViewById<ImageView>(R.id.iv_coin_yes1)!!.visibility = View.GONE
                            c.findViewById<ImageView>(R.id.iv_coin_no1)!!.visibility = View.VISIBLE
                            c.findViewById<TextView>(R.id.tv_coin_num1)!!
                                .setTextColor(Color.parseColor("#ffffff"))
                            // count_down is in seconds and the timer wants milliseconds. A
                            // count_down of 300 gives 300,000 ms, and the first tick shows 05:00.
                            firstTimer = CoinCountDownTimer((count_down * 1000).toLong(), 1000, c, d, busData.next_amount)
                            firstTimer?.start()
                        }

                        // The four if blocks differ only in the view ids and the field that stores
                        // the timer. A d outside 1 to 4 starts no timer.
                        if (d == 2) {
                            c.findViewById<ImageView>(R.id.iv_coin_yes2)!!.visibility = View.GONE
                            c.findViewById<ImageView>(R.id.iv_coin_no2)!!.visibility = View.VISIBLE
                            c.findViewById<TextView>(R.id.tv_coin_num2)!!
                                .setTextColor(Color.parseColor("#ffffff"))
                            secondTimer = CoinCountDownTimer((count_down * 1000).toLong(), 1000, c, d, busData.next_amount)
                            secondTimer?.start()
                        }

                        if (d == 3) {
                            c.findViewById<ImageView>(R.id.iv_coin_yes3)!!.visibility = View.GONE
                            c.findViewById<ImageView>(R.id.iv_coin_no3)!!.visibility = View.VISIBLE
                            c.findViewById<TextView>(R.id.tv_coin_num3)!!
                                .setTextColor(Color.parseColor("#ffffff"))

                            thirdTimer = CoinCountDownTimer((count_down * 1000).toLong(), 1000, c, d, busData.next_amount)
                            thirdTimer?.start()
                        }

                        if (d == 4) {
                            c.findViewById<ImageView>(R.id.iv_coin_yes4)!!.visibility = View.GONE
                            c.findViewById<ImageView>(R.id.iv_coin_no4)!!.visibility = View.VISIBLE
                            c.findViewById<TextView>(R.id.tv_coin_num4)!!
                                .setTextColor(Color.parseColor("#ffffff"))

                            fourthTimer = CoinCountDownTimer((count_down * 1000).toLong(), 1000, c, d, busData.next_amount)
                            fourthTimer?.start()
                        }

                    }
                }
            })
    }

    /**
     * An empty load listener. Successful and failed dialog ad loads are both ignored.
     */
    class NativeExpressListener : DialogNativeExpressManager.DialogNativeExpressListener {
        override fun onSuccess() {
        }

        override fun onFailed() {
        }

    }

    /**
     * Makes a new DialogNativeExpressManager on the current activity for each dialog. It attaches
     * the empty listeners and loads into both pairs of frames the dialog passes in.
     */
    private fun loadNativeExpress(
        layout: FrameLayout,
        container: FrameLayout,
        layout_csj: FrameLayout,
        container_csj: FrameLayout
    ) {
        val dialogNativeExpressManager =
            DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dialogNativeExpressManager.setLoadListener(NativeExpressListener())
        dialogNativeExpressManager.setAdListener(NativeExpressCallback())
        dialogNativeExpressManager.loadDialogAd(
            layout,
            container,
            layout_csj,
            container_csj
        )
    }

    /**
     * An empty ad listener. Close, click, show and render events are all ignored.
     */
    class NativeExpressCallback : DialogNativeExpressManager.NativeExpressCustomListener() {
        override fun onAdClose() {
        }

        override fun onAdVideoBarClick() {
        }

        override fun onAdShow() {
        }

        override fun onRenderFail(message: String?, code: Int) {
        }

        override fun onRenderSuccess() {
        }
    }

    /**
     * Scales the text from 70% to full size around its centre over 1500 ms and back, forever. A
     * new instance is made per call, and clearAnimation elsewhere stops it.
     */
    private fun startPulse(view: TextView) {
        val animation =
            ScaleAnimation(
                0.7f,
                1.0f,
                0.7f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        animation.duration = 1500
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        view.startAnimation(animation)
    }

    /**
     * b is the tapped coin, f the whole task data, c the root view and d the slot index. The
     * dialog's buttons lead to the doubled ad flow, a plain claim, or the error-rate split. The
     * dialog is stored in the dialog field so that the ad options can cancel it.
     */
    private fun showDoubleDialog(e: Context, b: TaskCenter3InfoData.Coin, f: TaskCenter3InfoData, c: View, d: Int) {
        dialog = DoubleAccountDialog3_2.show(e,
            b.is_coin,
            b.amount, f.multiple, f.inspire_error_rate,
            object : DoubleAccountNewDialog.DoubleAccountNewDialog_2 {
                // The doubled path passes f.multiple as the count to the ad manager's claim.
                override fun clickDouble() {
                    LoadingDialog.show(e)
                    showRewardDialog(b.id, f.multiple, c, d)
                }

                override fun clickAcquire() {
                    // The plain claim sends the coin id with the other three request arguments
                    // fixed as written. ReceiveCoinCallback shows the result.
                    receiveTimeCoins(ReceiveTimeCoinNewDataReq(b.id, 0, 2, null), c, d, ReceiveCoinCallback())
                }

                // Same split as a coin tap, but it carries f.multiple into both ad paths.
                override fun clickErrorRate() {

                    val random =
                        (1..10).random()

                    // Roughly half the time the rewarded flow is shown
                    if (random <= 5) {
                        LoadingDialog.show(e)
                        showRewardDialog(b.id, f.multiple, c, d)
                    } else {
                        loadFullScreenVideo(b.id, f.multiple, c, d)
                    }
                }

                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout,
                    fl_layout_csj: FrameLayout,
                    fl_container_csj: FrameLayout
                ) = loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            })

    }

    /**
     * b is the task id, c the count sent with the claim, d the root view and e the slot index. The
     * four option callbacks differ only in the label they report: each claims the coin and shows
     * the result dialog.
     */
    private fun showRewardDialog(b: Int, c: Int, d: View, e: Int) {
        // Built on the current activity rather than this fragment's host, like every dialog in
        // this class.
        val adManager = AdManager(ActivityManager.getInstance().currentActivity())
        adManager.loadCallback = RewardDialogListener()
        adManager.optionListener = object : AdManager.AdOptionListener {
            override fun onCancelDialog() {
                // Closes the double-reward dialog when the ad manager asks.
                dialog?.cancel()
            }

            override fun onFirstOption() {
                EventReporter.report("1", 1)
                // Every option claims with the task id and count. The slot and view let
                // receiveTimeCoins redraw the right coin and restart its timer.
                receiveTimeCoins(ReceiveTimeCoinNewDataReq(b, c), d, e, object : ResultCallback {
                    override fun onResult(code: Int, amount: String) {
                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, amount, object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {

                            }

                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) = loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        })
                    }
                })
            }

            override fun onSecondOption() {
                EventReporter.report("2", 1)
                receiveTimeCoins(ReceiveTimeCoinNewDataReq(b, c), d, e, object : ResultCallback {
                    override fun onResult(code: Int, amount: String) {
                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, amount, object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {

                            }

                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) = loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        })
                    }
                })
            }

            override fun onThirdOption() {
                EventReporter.report("3", 1)
                receiveTimeCoins(ReceiveTimeCoinNewDataReq(b, c), d, e, object : ResultCallback {
                    override fun onResult(code: Int, amount: String) {
                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, amount, object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {

                            }

                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) = loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        })
                    }
                })
            }

            override fun onFourthOption() {
                EventReporter.report("4", 1)
                receiveTimeCoins(ReceiveTimeCoinNewDataReq(b, c), d, e, object : ResultCallback {
                    override fun onResult(code: Int, amount: String) {
                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, amount, object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {

                            }

                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) = loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        })
                    }
                })
            }

            // Each failure closes the loading dialog that the caller opened and calls
            // clearPendingState. No claim is made.
            override fun onFirstFailed() {
                LoadingDialog.cancel()
                clearPendingState()
            }

            override fun onSecondFailed() {
                LoadingDialog.cancel()
                clearPendingState()
            }

            override fun onThirdFailed() {
                LoadingDialog.cancel()
                clearPendingState()
            }

            override fun onFourthFailed() {
                LoadingDialog.cancel()
                clearPendingState()
            }

            // Dismissal only closes the loading dialog and skips clearPendingState.
            override fun onLoadingDismissed() {
                LoadingDialog.cancel()
            }

        }
        // Both listeners are set before show is called.
        adManager.show(b, 1, d, e)
    }

    /**
     * Only showExpress does any work: it fills the given frames with a dialog native ad through a
     * fresh manager that has no listeners attached.
     */
    class RewardDialogListener : AdManager.AdShowListener {
        override fun onFailed() {
        }

        override fun onAdClosed() {
        }

        override fun showLoading() {
        }

        override fun show() {
        }

        override fun showExpress(
            layout: FrameLayout,
            container: FrameLayout,
            layout_csj: FrameLayout,
            container_csj: FrameLayout
        ) {
            DialogNativeExpressManager(
                ActivityManager.getInstance().currentActivity()
            ).loadDialogAd(layout, container, layout_csj, container_csj)
        }
    }

    /**
     * A nested class holds no fragment reference, so it cannot call the instance method
     * loadNativeExpress and instead calls DialogNativeExpressManager directly. The effect is the
     * same.
     */
    class ReceiveCoinCallback : ResultCallback {
        override fun onResult(code: Int, amount: String) {
            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(),
                code,
                amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                    override fun complete() {

                    }

                    override fun showNativeExpress(
                        fl_layout: FrameLayout,
                        fl_container: FrameLayout,
                        fl_layout_csj: FrameLayout,
                        fl_container_csj: FrameLayout
                    ) {
                        DialogNativeExpressManager(
                            ActivityManager.getInstance().currentActivity()
                        ).loadDialogAd(
                            fl_layout,
                            fl_container,
                            fl_layout_csj,
                            fl_container_csj
                        )
                    }
                })
        }
    }

    /**
     * coinTT, adId and sigmob hold the placement codes that showRewardAd reads from configuration
     * for its three loaders.
     */
    private var coinTT:String = ""
    private var adId:String = ""
    private var sigmob:String = ""

    /**
     * Reads the ad_video_dialog_new JSON from preferences, finds the style with id 20, and sorts
     * its ads by ad_id into the three code fields. It then starts the loader chosen by adStep and
     * advances the rotation.
     */
    private fun showRewardAd() {
        val configJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
        // With a missing or empty configuration the codes keep whatever values they held before.
        if (!configJson.isNullOrEmpty()) {
            val adConfig2Data: AdConfig2Data.BusData = AdConfigParser.fromJson(configJson,AdConfig2Data.BusData::class.java)
            var ads:ArrayList<AdConfig2Data.Ads>? = null
            val styles = adConfig2Data.styles
            if (styles != null) {
                // The loop does not stop at a match, so if two styles share id 20 the later one's
                // ads are used. The !! throws when a matching style has null ads.
                for (i in 0 until styles.size) {
                    if (styles[i].style_id=="20"){
                        ads = styles[i].ads!!
                    }
                }
            }
            // ad_id 1, 2 and 3 fill coinTT, adId and sigmob. Other ids are skipped, repeated ids
            // keep the last code, and a null code makes the !! throw.
            if (ads != null) for (s in ads.indices) {
                if (ads[s].ad_id == "1") {
                    coinTT = ads[s].code!!
                }else if (ads[s].ad_id == "2") {
                    adId = ads[s].code!!
                }else if (ads[s].ad_id == "3") {
                    sigmob = ads[s].code!!
                }
            }
        }
        // adStep moves before the load starts, so the next call moves on even if this load fails.
        // Starting from 1, calls run in the order 1, 2, 3, 1. A reward callback's applyIndex(2)
        // then sets it to 2.
        when (adStep) {
            1 -> {
                adStep++
                val topActivity = ActivityManager.getInstance().currentActivity()
                loadTtRewardVideo(topActivity,coinTT)
            }
            2 -> {
                adStep++
                val topActivity = ActivityManager.getInstance().currentActivity()
                loadGdtRewardVideo(topActivity,adId)
            }
            3 -> {
                adStep = 1
                val topActivity = ActivityManager.getInstance().currentActivity()
                loadSigmobRewardVideo(topActivity,sigmob)
            }
            else -> {
                // Any value outside 1 to 3, such as one set through applyIndex, resets to 1 and
                // uses the first loader.
                adStep = 1
                val topActivity = ActivityManager.getInstance().currentActivity()
                loadTtRewardVideo(topActivity,coinTT)
            }
        }
    }

    /**
     * 激励视频
     */
    private fun loadTtRewardVideo(activity: Activity,codeId:String) {
        // If AdSdkUtils returns no manager, the safe calls leave mTTAdNative null, and nothing
        // loads and no toast appears.
        val mTTAdManager = AdSdkUtils.getAdManager()
        val mTTAdNative: TTAdNative? = mTTAdManager?.createAdNative(activity)
        // A vertical slot for the given code with an empty user id and the app name as media
        // extra. The size values are passed as written.
        val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(10F,10F)
                .setImageAcceptedSize(1080,1920)
                .setUserID("")
                .setMediaExtra(activity.getString(R.string.app_name))
                .setOrientation(TTAdConstant.VERTICAL)
                .build()
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onRewardVideoAdLoad(mRewardVideoAd: TTRewardVideoAd?) {
                // The interaction listener is attached before showRewardVideoAd, so the show's
                // events reach it.
                mRewardVideoAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                    }

                    override fun onAdVideoBarClick() {
                    }

                    override fun onAdClose() {

                    }

                    override fun onVideoComplete() {

                    }

                    override fun onVideoError() {
                        ToastUtil.showToast("视频加载失败，请稍后再试")
                    }

                    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int,p0:String?) {
                        // Runs for every reward callback, whatever rewardVerify holds, and sets
                        // the next rotation step to 2.
                        applyIndex(2)
                    }

                    override fun onSkippedVideo() {

                    }
                })
                mRewardVideoAd?.showRewardVideoAd(activity)
            }
            override fun onRewardVideoCached() {

            }

            override fun onRewardVideoCached(p0: TTRewardVideoAd?) {

            }

            // A load error only shows a toast; adStep has already moved on.
            override fun onError(p0: Int, p1: String?) {
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

        })
    }

    /**
     * gdt激励视频
     */
    private fun loadGdtRewardVideo(activity: Activity,codeId:String) {
        // The field is assigned when the constructor returns and before loadAD runs, so
        // onVideoCached can show the ad through it.
        rewardVideoAd = RewardVideoAD(activity, codeId, object : RewardVideoADListener {
            override fun onADLoad() {

            }
            override fun onVideoCached() {
                rewardVideoAd?.showAD(activity)
            }
            override fun onADShow() {

            }
            override fun onADExpose() {

            }
            // A reward sets the next rotation step to 2, as in the other two loaders.
            override fun onReward(p0: MutableMap<String, Any>?) {
                applyIndex(2)
            }
            override fun onADClick() {

            }
            override fun onVideoComplete() {

            }
            override fun onADClose() {
            }
            override fun onError(p0: AdError?) {
                ToastUtil.showToast("视频加载失败，请稍后再试")

            }
        })
        rewardVideoAd?.loadAD()
    }

    /**
     * sigmob激励视频
     */
    private fun loadSigmobRewardVideo(activity: Activity,codeId:String) {
        // sharedInstance is shared, so setting the listener below replaces any listener set
        // earlier. The request carries the user id and an empty options map.
        val rewardedVideoAd = WindRewardedVideoAd.sharedInstance()
        val userId = TokenManager.getUseID().toString()
        val options = HashMap<String, Any>()
        val request = WindRewardAdRequest(codeId, userId, options)
        //广告加载
        rewardedVideoAd.loadAd(activity,request)

        // Load success shows the ad with the same request; load and play errors only show a toast.
        rewardedVideoAd.setWindRewardedVideoAdListener(object : WindRewardedVideoAdListener {
            override fun onVideoAdLoadSuccess(p0: String?) {
                rewardedVideoAd.show(activity,request)
            }

            override fun onVideoAdPreLoadSuccess(p0: String?) {
            }

            override fun onVideoAdPreLoadFail(p0: String?) {
            }

            override fun onVideoAdPlayEnd(p0: String?) {
            }

            override fun onVideoAdPlayError(p0: WindAdError?, p1: String?) {
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            override fun onVideoAdClicked(p0: String?) {
            }

            // A close updates the rotation only when info is present and marks the play as
            // complete.
            override fun onVideoAdClosed(info: WindRewardInfo?, p1: String?) {
                if (info!=null&&info.isComplete){
                    applyIndex(2)
                }
            }

            override fun onVideoAdPlayStart(p0: String?) {
            }

            override fun onVideoAdLoadError(p0: WindAdError?, p1: String?) {
                ToastUtil.showToast("视频加载失败，请稍后再试")

            }
        })
    }

    /**
     * Plays a full-screen video and then claims the slot with a count of 1 whether the ad closes
     * or fails to load, and shows the result dialog. The placement code comes from the style with
     * id 32 in short_video_interaction.
     */
    private fun loadFullScreenVideo(taskId: Int, count: Int, view: View, position: Int) {
        // Stays null when there is no configuration or no style 32. Among several matches, the
        // last one's first ad code is used; null or empty ads make ads!![0] throw.
        var codeId :String?= null
        val configJson = SPUtils.getInstance().get("short_video_interaction", "")
        if (!configJson.isNullOrEmpty()) {
            val adConfig2Data:AdConfig2Data.BusData = AdConfigParser.fromJson(configJson,AdConfig2Data.BusData::class.java)
            adConfig2Data.styles?.forEach{
                if (it.style_id=="32"){
                    codeId = it.ads!![0].code
                }
            }
        }
        var mTTAdNative = AdSdkUtils.getAdManager()?.createAdNative(context)
        var adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(200f, 300f)
                .setOrientation(TTAdConstant.VERTICAL)
                .build()
        // The video is shown from onFullScreenVideoCached, not from onFullScreenVideoAdLoad, so
        // playback waits until caching completes.
        mTTAdNative?.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {

            override fun onFullScreenVideoAdLoad(p0: TTFullScreenVideoAd?) {

            }

            // On a load error the claim still happens, so the user gets the slot's coins without
            // an ad.
            override fun onError(p0: Int, p1: String?) {
                Log.e("XXXXXX", p0.toString())
                Log.e("XXXXXX", p1.toString())
                receiveTimeCoins(ReceiveTimeCoinNewDataReq(taskId, 1), view, position, object : ResultCallback {
                    override fun onResult(code: Int, msg: String) {
                        val topActivity = ActivityManager.getInstance().currentActivity()

                        AccountDialog3_2.show(topActivity,code,msg,object : AccountDialog3_2.AccountDialog3_2Listener{
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                               loadNativeExpress(
                                       fl_layout,
                                       fl_container,
                                       fl_layout_csj,
                                       fl_container_csj
                               )
                            }

                            override fun complete() {
                                // Posts CodeEvent 4001 on the default EventBus, the same code that
                                // onEvent checks.
                                EventBus.getDefault().post(CodeEvent<Any>(4001))
                            }

                        })
                    }
                })
            }

            override fun onFullScreenVideoCached() {

            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                if (ad != null) {
                    // The ad is shown on the fragment's own activity, while the result dialog
                    // later uses the current activity.
                    ad.showFullScreenVideoAd(requireActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onSkippedVideo() {
                        }

                        override fun onAdShow() {
                        }

                        override fun onAdVideoBarClick() {
                        }

                        // The claim is made on close, whether or not the video finished.
                        override fun onAdClose() {
                            receiveTimeCoins(ReceiveTimeCoinNewDataReq(taskId, 1), view, position, object : ResultCallback {
                                override fun onResult(code: Int, msg: String) {
                                    val topActivity = ActivityManager.getInstance().currentActivity()

                                    AccountDialog3_2.show(topActivity,code,msg,object : AccountDialog3_2.AccountDialog3_2Listener{
                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                            loadNativeExpress(
                                                    fl_layout,
                                                    fl_container,
                                                    fl_layout_csj,
                                                    fl_container_csj
                                            )
                                        }

                                        override fun complete() {
                                            EventBus.getDefault().post(CodeEvent<Any>(4001))
                                        }

                                    })
                                }

                            })
                        }

                        override fun onVideoComplete() {

                        }
                    })
                }
            }
        })
    }

    /**
     * Reports task taskId as complete with the same signed-body scheme as the claims. Only taskId
     * 1 reloads the screen on success.
     */
    private fun reportTaskCenterTask(taskId: Int) {
        val req = CompleteTaskCenter3ReportReq(taskId)
        val params = RetrofitManager.getInstance().getParams<CompleteTaskCenter3ReportReq>(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        commonService.reportTaskCenter3Task(sign, body).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer()).subscribe(object : BaseObserver<RespDTO<TaskCenter3InfoData>>() {

            override fun onNext(dto: RespDTO<TaskCenter3InfoData>) {
                if (taskId == 1) {
                    viewModel?.loadTask3()
                }
            }
        })
    }

    override fun initListener() {
    }

    override fun getViewModelId2(): Int {
        return 0
    }

    /**
     * Runs on the main thread and reloads the task data for code 4001. All other codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        if (message.code == 4001) {
            viewModel?.loadTask3()
        }
    }

    private var content = ""

    //金币倒计时
    class CoinCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View,
        var coinIndex: Int,
        var amount: String
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Sets the slot back to claimable: yes icon visible, no icon hidden, and the amount given
         * at construction in the active colour. For observer timers that is the coin's amount; for
         * claim timers it is next_amount.
         */
        override fun onFinish() {

            // An index outside 1 to 4 changes nothing.
            when (coinIndex) {
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1)!!.visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no1)!!.visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num1)!!.setText(amount)
                    view.findViewById<TextView>(R.id.tv_coin_num1)!!
                        .setTextColor(Color.parseColor("#893E00"))

                }
                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2)!!.visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no2)!!.visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num2)!!.setText(amount)
                    view.findViewById<TextView>(R.id.tv_coin_num2)!!
                        .setTextColor(Color.parseColor("#893E00"))
                }
                3 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes3)!!.visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no3)!!.visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num3)!!.setText(amount)
                    view.findViewById<TextView>(R.id.tv_coin_num3)!!
                        .setTextColor(Color.parseColor("#893E00"))
                }
                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4)!!.visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no4)!!.visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num4)!!.setText(amount)
                    view.findViewById<TextView>(R.id.tv_coin_num4)!!
                        .setTextColor(Color.parseColor("#893E00"))
                }
                else -> {
                }
            }

        }

        /**
         * Every tick applies the waiting look again and writes minutes and seconds. The timer
         * holds the root view, not the fragment, and finds each slot view by id, so it works on
         * whatever view it was given.
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Splits the remaining milliseconds into days, hours, minutes and seconds. Only minute
            // and second reach the text, so the display covers less than an hour. 125,000 ms gives
            // 0 days, 0 hours, 2 minutes and 5 seconds and shows 02:05, and 3,725,000 ms also
            // shows 02:05.
            val day = millisUntilFinished / (1000 * 60 * 60 * 24)
            var leave1 = millisUntilFinished - day * (1000 * 60 * 60 * 24)
            val hour = leave1 / (1000 * 60 * 60)
            val leave2 = leave1 - hour * (1000 * 60 * 60)
            val minute = leave2 / (1000 * 60)
            val leave3 = leave2 - minute * (1000 * 60)
            val second = leave3 / 1000

            when (coinIndex) {
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1)!!.visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no1)!!.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num1)!!
                        .setTextColor(Color.parseColor("#ffffff"))

                    // Only one of the four checks can match, and each pads a part below 10 with a
                    // zero. Minute 12 and second 7 give 12:07; minute 3 and second 45 give 03:45.
                    if (minute >= 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num1)!!
                            .setText(minute.toString() + ":" + second)
                    }
                    if (minute >= 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num1)!!
                            .setText(minute.toString() + ":0" + second)
                    }
                    if (minute < 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num1)!!
                            .setText("0" + minute.toString() + ":" + second)
                    }
                    if (minute < 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num1)!!
                            .setText("0" + minute.toString() + ":0" + second)
                    }
                }
                // Slot 2 uses the same formatting on its own views.
                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2)!!.visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no2)!!.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num2)!!
                        .setTextColor(Color.parseColor("#ffffff"))

                    if (minute >= 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num2)!!
                            .setText(minute.toString() + ":" + second)
                    }
                    if (minute >= 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num2)!!
                            .setText(minute.toString() + ":0" + second)
                    }
                    if (minute < 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num2)!!
                            .setText("0" + minute.toString() + ":" + second)
                    }
                    if (minute < 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num2)!!
                            .setText("0" + minute.toString() + ":0" + second)
                    }
                }
                // Slot 3 follows the same rules.
                3 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes3)!!.visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no3)!!.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num3)!!
                        .setTextColor(Color.parseColor("#ffffff"))

                    if (minute >= 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num3)!!
                            .setText(minute.toString() + ":" + second)
                    }
                    if (minute >= 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num3)!!
                            .setText(minute.toString() + ":0" + second)
                    }
                    if (minute < 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num3)!!
                            .setText("0" + minute.toString() + ":" + second)
                    }
                    if (minute < 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num3)!!
                            .setText("0" + minute.toString() + ":0" + second)
                    }
                }
                // Slot 4 follows the same rules.
                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4)!!.visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no4)!!.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num4)!!
                        .setTextColor(Color.parseColor("#ffffff"))

                    if (minute >= 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num4)!!
                            .setText(minute.toString() + ":" + second)
                    }
                    if (minute >= 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num4)!!
                            .setText(minute.toString() + ":0" + second)
                    }
                    if (minute < 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num4)!!
                            .setText("0" + minute.toString() + ":" + second)
                    }
                    if (minute < 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num4)!!
                            .setText("0" + minute.toString() + ":0" + second)
                    }
                }
                else -> {
                }
            }

        }
    }

}

/*
 * Builds and runs a task-center dialog anchored to the bottom of the screen. It shows coin
 * balances, three timed coin slots, a browse-coin slot, treasure boxes, recommended and common
 * task lists, and entry icons. showDialog inflates the layout, caches every view in fields, styles
 * the window and then calls loadTaskCenterInfo, whose server response fills each section and wires
 * its click handlers. Claims go through requestTimeCoins or requestBrowseCoins, either directly,
 * after a rewarded or full-screen video, or through a double-reward dialog, and each success opens
 * AccountDialog3_2 with a native express ad. Timed slots keep their waiting state through
 * CoinCountDownTimer instances held in timer1 to timer3, and every request is signed with an MD5
 * of its JSON body followed by the body's length.
 */
package com.zaltavia.module_caipu.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.stx.xhb.androidx.XBanner
import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.ReceiveTimeCoinsNewData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.BoxReq
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.extensions.dismissLoading
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_caipu.R
import com.zaltavia.module_caipu.adapter.CommonTaskAdapter
import com.zaltavia.module_caipu.adapter.RecommendTaskAdapter
import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountNewDialog

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * This is a plain holder rather than a Dialog subclass: it owns the AlertDialog in dialog and all
 * views found in dialogView. showDialog must run before loadTaskCenterInfo or any claim handler,
 * because those dereference dialogView with !!. Calling showDialog again replaces the dialog and
 * every cached view field.
 */
class TaskCenterDialog {

    /**
     * 倒计时1
     */
    private var timer1: CoinCountDownTimer? = null

    /**
     * 倒计时2
     */
    private var timer2: CoinCountDownTimer? = null

    /**
     * 倒计时3
     */
    private var timer3: CoinCountDownTimer? = null

    /**
     * 弹窗
     */
    var dialog: AlertDialog? = null

    /**
     * 自定义布局
     */
    var dialogView: View? = null

    /**
     * Outermost frame of the inflated layout; showDialog sets its height to the screen height
     * minus 100, and with the window height set to WRAP_CONTENT this frame decides how tall the
     * dialog is.
     */
    var outFrame: FrameLayout? = null

    /**
     * Scrolling container that receives shape_dialog_bg as its background in showDialog.
     */
    var scrollContainer: NestedScrollView? = null

    /**
     * Set to INVISIBLE in showDialog, so it still takes up layout space while bgImage2 is shown.
     */
    var bgImage1: ImageView? = null

    var bgImage2: ImageView? = null

    /**
     * Cancels the dialog when tapped; touches outside the dialog are ignored, so this button and
     * the back key are the user's ways to close it.
     */
    var closeButton: ImageView? = null

    /**
     * Total coin balance, set from coin_balance on each load and overwritten after each claim
     * through the R.id.tv_coins lookup in requestTimeCoins and requestBrowseCoins.
     */
    private var coinsText: TextView? = null

    private var withdrawText: TextView? = null

    /**
     * Exchangeable balance text, filled from balance on load and again after each claim through
     * the R.id.tv_amount lookup.
     */
    private var amountText: TextView? = null

    private var exchangeText: TextView? = null


    /**
     * The four frames bob continuously through startBlinkAnimation; frames 1, 2 and 4 hold the
     * timed slots and frame 3 holds the browse slot.
     */
    private var coinFrame1: FrameLayout? = null
    private var coinFrame2: FrameLayout? = null
    private var coinFrame3: FrameLayout? = null
    private var coinFrame4: FrameLayout? = null

    /**
     * Timed slot 1: the yes icon is the claim button, the no icon is the waiting icon that shows a
     * server image and routes on tap, and the number text shows the amount while the slot is
     * claimable.
     */
    private var coinYesIcon1: ImageView? = null
    private var coinNoIcon1: ImageView? = null
    private var coinNumText1: TextView? = null

    private var coinYesIcon2: ImageView? = null
    private var coinNoIcon2: ImageView? = null
    private var coinNumText2: TextView? = null


    /**
     * Browse slot: there is no timer; the tip text shows how many shares are waiting.
     */
    private var coinYesIcon3: ImageView? = null
    private var coinNoIcon3: ImageView? = null
    private var coinNumText3: TextView? = null
    private var coinTipText3: TextView? = null

    /**
     * Slot 4 is driven by the third timer entry from the server and uses position 4 in
     * CoinCountDownTimer and requestTimeCoins.
     */
    private var coinYesIcon4: ImageView? = null
    private var coinNoIcon4: ImageView? = null
    private var coinNumText4: TextView? = null

    /**
     * Fixed entry icons, filled from fixed_jumps in list order.
     */
    private var enterIcon1: ImageView? = null

    private var enterIcon2: ImageView? = null

    private var enterIcon3: ImageView? = null

    /**
     * Carousel of TaskCenterInfoNewData.Banner items; the loader set in showDialog adds the image
     * base prefix to img, and a tap passes jump_url to navigateTo.
     */
    private var banner: XBanner? = null

    /**
     * Tap target that pages the recommended list forward by one group; it is hidden when fewer
     * than columnCount recommendations arrive.
     */
    private var exchangeLayout: LinearLayout? = null

    /**
     * Hidden together with boxFrame when the server sends an empty box list.
     */
    private var boxLayout: LinearLayout? = null

    private var boxFrame: FrameLayout? = null

    /**
     * Progress is derived from today_recommend_complete_count; the mapping is worked through in
     * loadTaskCenterInfo.
     */
    private var progressBar: ProgressBar? = null

    /**
     * Box titles are visible only while their box has status 2.
     */
    private var boxTitle1: TextView? = null

    private var boxIcon1: ImageView? = null

    private var boxText1: TextView? = null

    private var boxTitle2: TextView? = null

    private var boxIcon2: ImageView? = null

    private var boxText2: TextView? = null

    private var boxTitle3: TextView? = null

    private var boxIcon3: ImageView? = null

    private var boxText3: TextView? = null

    private var boxTitle4: TextView? = null

    private var boxIcon4: ImageView? = null

    private var boxText4: TextView? = null

    private var recommendRecycler: RecyclerView? = null

    /**
     * Row holding leftArrow and rightArrow, hidden when enter_position is empty.
     */
    private var enterPositionLayout: LinearLayout? = null

    private var leftArrow: ImageView? = null

    private var rightArrow: ImageView? = null

    /**
     * Common tasks, shown in a two-column staggered grid.
     */
    private var baseRecycler: RecyclerView? = null

    /**
     * Retrofit proxy created once per TaskCenterDialog instance and shared by all four network
     * calls in this class.
     */
    private val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    /**
     * 推荐任务每组展示条数
     */
    private var columnCount: Int = 3

    /**
     * Uses cancel rather than dismiss, so any cancel listener on the dialog runs; does nothing
     * when the dialog was never shown or is already closed. This call does not touch timer1 to
     * timer3.
     */
    fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.cancel()
        }
    }

    /**
     * The order matters: views are cached first, then listeners are attached, then setView, window
     * attributes and show, and finally the data request, which needs the cached fields and a
     * non-null dialogView. The context is used for the builder and the inflater here, and later
     * for colors and layout managers.
     */
    fun showDialog(context: Context) {
        // A new AlertDialog and view tree are built on each call, replacing whatever the fields
        // held before.
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_task_center, null)

        outFrame = dialogView?.findViewById(R.id.fl_out)

        scrollContainer = dialogView?.findViewById(R.id.nsv_container)

        bgImage1 = dialogView?.findViewById(R.id.iv_bg1)

        bgImage2 = dialogView?.findViewById(R.id.iv_bg2)

        closeButton = dialogView?.findViewById(R.id.iv_close)

        coinsText = dialogView?.findViewById(R.id.tv_coins)

        withdrawText = dialogView?.findViewById(R.id.tv_withdraw)

        amountText = dialogView?.findViewById(R.id.tv_amount)

        exchangeText = dialogView?.findViewById(R.id.tv_exchange)

        coinFrame1 = dialogView?.findViewById(R.id.fl_coin1)
        coinFrame2 = dialogView?.findViewById(R.id.fl_coin2)
        coinFrame3 = dialogView?.findViewById(R.id.fl_coin3)
        coinFrame4 = dialogView?.findViewById(R.id.fl_coin4)

        coinYesIcon1 = dialogView?.findViewById(R.id.iv_coin_yes1)
        coinNoIcon1 = dialogView?.findViewById(R.id.iv_coin_no1)
        coinNumText1 = dialogView?.findViewById(R.id.tv_coin_num1)

        coinYesIcon2 = dialogView?.findViewById(R.id.iv_coin_yes2)
        coinNoIcon2 = dialogView?.findViewById(R.id.iv_coin_no2)
        coinNumText2 = dialogView?.findViewById(R.id.tv_coin_num2)

        coinYesIcon3 = dialogView?.findViewById(R.id.iv_coin_yes3)
        coinNoIcon3 = dialogView?.findViewById(R.id.iv_coin_no3)
        coinNumText3 = dialogView?.findViewById(R.id.tv_coin_num3)
        coinTipText3 = dialogView?.findViewById(R.id.tv_coin_tip3)

        coinYesIcon4 = dialogView?.findViewById(R.id.iv_coin_yes4)
        coinNoIcon4 = dialogView?.findViewById(R.id.iv_coin_no4)
        coinNumText4 = dialogView?.findViewById(R.id.tv_coin_num4)

        enterIcon1 = dialogView?.findViewById(R.id.iv_enter_icon1)

        enterIcon2 = dialogView?.findViewById(R.id.iv_enter_icon2)

        enterIcon3 = dialogView?.findViewById(R.id.iv_enter_icon3)

        banner = dialogView?.findViewById(R.id.fl_banner)

        exchangeLayout = dialogView?.findViewById(R.id.ll_exchange)

        boxLayout = dialogView?.findViewById(R.id.ll_box)

        boxFrame = dialogView?.findViewById(R.id.fl_box)

        progressBar = dialogView?.findViewById(R.id.progress)

        boxTitle1 = dialogView?.findViewById(R.id.tv_box_title1)
        boxIcon1 = dialogView?.findViewById(R.id.iv_box1)
        boxText1 = dialogView?.findViewById(R.id.tv_box1)

        boxTitle2 = dialogView?.findViewById(R.id.tv_box_title2)
        boxIcon2 = dialogView?.findViewById(R.id.iv_box2)
        boxText2 = dialogView?.findViewById(R.id.tv_box2)

        boxTitle3 = dialogView?.findViewById(R.id.tv_box_title3)
        boxIcon3 = dialogView?.findViewById(R.id.iv_box3)
        boxText3 = dialogView?.findViewById(R.id.tv_box3)

        boxTitle4 = dialogView?.findViewById(R.id.tv_box_title4)
        boxIcon4 = dialogView?.findViewById(R.id.iv_box4)
        boxText4 = dialogView?.findViewById(R.id.tv_box4)


        recommendRecycler = dialogView?.findViewById(R.id.recycler_recommend)

        enterPositionLayout = dialogView?.findViewById(R.id.ll_enter_position)

        leftArrow = dialogView?.findViewById(R.id.iv_left)

        rightArrow = dialogView?.findViewById(R.id.iv_right)

        baseRecycler = dialogView?.findViewById(R.id.recycler_base)

        /**
         * 处理弹窗的高度
         */
        val params = outFrame?.layoutParams
        // params is null when fl_out has no layout params, in which case the height is left alone;
        // for example, a screen height of 2000 gives a frame height of 1900.
        params?.let {
            it.height = ScreenUtils.getScreenHeight() - 100
        }
        outFrame?.layoutParams = params

        /**
         * 处理默认背景图
         */
        scrollContainer?.setBackgroundResource(R.drawable.shape_dialog_bg)

        bgImage1?.visibility = View.INVISIBLE

        bgImage2?.visibility = View.VISIBLE

        closeButton?.visibility = View.VISIBLE

        // The !! requires all four coin frames to exist in dialog_task_center; from this point
        // each frame bobs without end.
        startBlinkAnimation(coinFrame1!!)
        startBlinkAnimation(coinFrame2!!)
        startBlinkAnimation(coinFrame3!!)
        startBlinkAnimation(coinFrame4!!)

        /**
         * 关闭按钮点击事件
         */
        closeButton?.setOnClickListener {
            dialog?.cancel()
        }

        /**
         * 轮播图加载器
         */
        banner?.loadImage { banner, model, view, position ->
            Glide.with(view).load("http://img.example/" + (model as TaskCenterInfoNewData.Banner).img).into(view as ImageView)
        }

        // The model is cast to Banner, so setBannerData must be given Banner items
        // (loadTaskCenterInfo passes data.banner); jump_url is the integer route code that
        // navigateTo expects.
        banner?.setOnItemClickListener { banner, model, view, position ->
            navigateTo((model as TaskCenterInfoNewData.Banner).jump_url)
        }

        /**
         * 提现点击事件
         */
        withdrawText?.setOnClickListener {
            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
        }

        /**
         * 兑换点击事件
         */
        exchangeText?.setOnClickListener {
            // Exchange and withdraw both open the same withdraw screen.
            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
        }

        // The layout is set before show so it becomes the dialog's content.
        dialog?.setView(dialogView)

        /**
         * 设置弹窗出现在屏幕底部
         */
        dialog?.window?.let {
            // Zeroing the decor padding lets the MATCH_PARENT width reach both screen edges; the
            // height wraps, so the fl_out height set above decides how tall the dialog is.
            it.decorView.setPadding(0, 0, 0, 0)
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = lp
            // Bottom gravity, together with the AnimDefault window animation, makes the dialog
            // appear from the bottom edge.
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.AnimDefault)
        }

        // Outside touches do nothing; the dialog closes through the close button, the back key or
        // dismissDialog.
        dialog?.setCanceledOnTouchOutside(false)

        dialog?.show()

        // Requested after show, so the dialog first appears with layout defaults and fills in when
        // the response arrives on the scheduler chosen by RxAdapter.schedulersTransformer.
        loadTaskCenterInfo(context)
    }

    /**
     * Moves the group down by 20% of its own height and back, 1500 ms each way, repeating without
     * end because repeatCount is INFINITE and repeatMode is REVERSE. For example, a 100 px frame
     * swings between 0 and 20 px. fillAfter keeps the last offset if the animation is stopped, and
     * the listener does nothing.
     */
    private fun startBlinkAnimation(iv: ViewGroup) {
        val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.20f)
        translateAnimation.duration = 1500L
        translateAnimation.fillAfter = true
        translateAnimation.repeatCount = Animation.INFINITE
        translateAnimation.repeatMode = Animation.REVERSE
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        iv.startAnimation(translateAnimation)
    }


    /**
     * 跳转路由
     */
    fun navigateTo(type: Int) {
        when (type) {
            1 -> {//卡牌
                RouterUtils.navigateTo("/gameCard/CardActivity")
            }
            2 -> {//邀请好友
                RouterUtils.navigateTo("/moduleInvitation/InvitationActivity")
            }
            3 -> {
                RouterUtils.navigateTo("/moduleGameGgl/GGLMainActivity")
            }
            4 -> {
                RouterUtils.navigateTo("/moduleGameTurntable/TurntableMainActivity")
            }
            5 -> {
                RouterUtils.navigateTo("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            }
            6 -> {
                RouterUtils.navigateTo("/gameDebris/DebrisActivity")
            }
            7 -> {
                RouterUtils.navigateTo("/moduleGameEarnHealth/EarnHealthMainActivity")
            }
            9 -> {
                RouterUtils.navigateTo("/moduleGameTask/TaskActivity")
            }
            10 -> {
                // The user id is set before the SDK's task screen starts, so the SDK already has
                // it when its UI opens; TokenManager.getUseID() is converted to text.
                SDKManager.get().setUserId(TokenManager.getUseID().toString())
                SDKManager.get().startAsoTaskWithUI()
            }
            11 -> {
                RouterUtils.navigateTo("/moduleGameTask/ZbWebViewActivity")
            }
            12 -> {//提现
                RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
            }
            13 -> {
                RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            }
            14 -> {
                RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            }
            15 -> {
                RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            }
        }
    }

    /**
     * 请求任务中心数据
     */
    fun loadTaskCenterInfo(context: Context) {
        // getParams(null) builds a JSON body with no business fields; the same string serves as
        // the request body and as the input to the signature.
        val params = RetrofitManager.getInstance().getParams(null)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 of the body text followed by its length in decimal. For
        // example, a body of "{}" is signed as the MD5 of "{}2". Every request in this class uses
        // the same scheme.
        val sign = MD5Coder.encode(params + params.length)
        commonService.getTaskCenterNewInfo(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                    // Only onNext is overridden; failures are left to BaseObserver and
                    // RxAdapter.exceptionTransformer.
                    override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                        val data = t.data.busData

                        //金币总额
                        coinsText?.text = data.coin_balance.toString()

                        //可兑换金额
                        amountText?.text = data.balance

                        //误点率
                        val error_rate = data.error_rate
                        //翻倍率
                        val multiple = data.multiple

                        //定时金币（金币数量、秒数、今日是否可领取）
                        val time_coins = data.timer
                        // Indexes 0 to 2 are read unconditionally, so the timer list and the
                        // coin_jumps list must each hold at least three entries. Entry k of
                        // coin_jumps supplies the waiting image and route for timer k.
                        val t1 = time_coins[0]
                        val t2 = time_coins[1]
                        val t3 = time_coins[2]

                        //跳转链接
                        val coin_jumps = data.coin_jumps
                        val a1 = coin_jumps[0]
                        val a2 = coin_jumps[1]
                        val a3 = coin_jumps[2]

                        // When claimable, the slot shows the claim icon and the amount in brown.
                        // Otherwise it shows the waiting icon with the server image, routes taps
                        // on it, and counts down count_down seconds before onFinish makes the slot
                        // claimable again. For example, count_down 300 gives a 300000 ms timer
                        // that ticks every second.
                        if (t1.can_get) {
                            coinYesIcon1?.visibility = View.VISIBLE
                            coinNoIcon1?.visibility = View.GONE
                            coinNumText1?.visibility = View.VISIBLE
                            coinNumText1?.text = t1.amount
                            coinNumText1?.setTextColor(Color.parseColor("#893E00"))
                        } else {
                            coinYesIcon1?.visibility = View.GONE
                            coinNoIcon1?.visibility = View.VISIBLE
                            coinNumText1?.visibility = View.GONE
                            coinNumText1?.setTextColor(Color.parseColor("#ffffff"))
                            Glide.with(coinNoIcon1!!).load("http://img.example/" + a1.img).into(coinNoIcon1!!)
                            coinNoIcon1?.setOnClickListener {
                                navigateTo(a1.jump_url)
                            }
                            // An older timer from a previous load is cancelled before it is
                            // replaced, so a reload does not leave an earlier countdown that flips
                            // the slot at its own finish time.
                            if (timer1 == null) {
                                timer1 = CoinCountDownTimer(t1.count_down * 1000 + 0L, 1000L, dialogView!!, 1, t1.amount)
                                timer1?.start()
                            } else {
                                timer1?.cancel()
                                timer1 = CoinCountDownTimer(t1.count_down * 1000 + 0L, 1000L, dialogView!!, 1, t1.amount)
                                timer1?.start()
                            }
                        }

                        // The claim handler is set on every load, whatever can_get is. It takes
                        // one of three routes: when ErrorRateUtils reports an error click, a video
                        // chosen at even odds; when multiple is 1, a direct claim followed by the
                        // single reward dialog; otherwise, the double-reward dialog. t1, a1 and
                        // error_rate are captured from this load.
                        coinYesIcon1?.setOnClickListener {
                            if (ErrorRateUtils.isErrorClick(error_rate)) {
                                //误点时随机展示激励视频或全屏视频
                                if ((1..10).random() <= 5) {
                                    showTimeRewardVideo(t1.id, 1, dialogView!!, 1, a1.jump_url, a1.img)
                                } else {
                                    showTimeFullScreenVideo(t1.id, 1, dialogView!!, 1, a1.jump_url, a1.img)
                                }
                            } else if (multiple == 1) {
                                // Built with the id only; the two-argument form is used after
                                // videos to pass a multiple.
                                val req = ReceiveTimeCoinNewDataReq(t1.id)
                                requestTimeCoins(req, dialogView!!, 1, a1.jump_url, a1.img, object : RewardCallback {
                                    override fun onSuccess(isCoin: Int, amount: String) {
                                        AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {}
                                        })
                                    }
                                })
                            } else {
                                // The double dialog lets the user claim the base amount or watch a
                                // video for the server's multiple.
                                showDoubleTimerDialog(context, t1, data, dialogView!!, 1, a1.jump_url, a1.img)
                            }
                        }

                        // Slot 2 repeats slot 1, using timer2, coin_jumps entry 1 and position 2.
                        if (t2.can_get) {
                            coinYesIcon2?.visibility = View.VISIBLE
                            coinNoIcon2?.visibility = View.GONE
                            coinNumText2?.visibility = View.VISIBLE
                            coinNumText2?.text = t2.amount
                            coinNumText2?.setTextColor(Color.parseColor("#893E00"))
                        } else {
                            coinYesIcon2?.visibility = View.GONE
                            coinNoIcon2?.visibility = View.VISIBLE
                            coinNumText2?.visibility = View.GONE
                            coinNumText2?.setTextColor(Color.parseColor("#FFFFFF"))
                            Glide.with(coinNoIcon2!!).load("http://img.example/" + a2.img).into(coinNoIcon2!!)
                            coinNoIcon2?.setOnClickListener {
                                navigateTo(a2.jump_url)
                            }
                            if (timer2 == null) {
                                timer2 = CoinCountDownTimer(t2.count_down * 1000 + 0L, 1000L, dialogView!!, 2, t2.amount)
                                timer2?.start()
                            } else {
                                timer2?.cancel()
                                timer2 = CoinCountDownTimer(t2.count_down * 1000 + 0L, 1000L, dialogView!!, 2, t2.amount)
                                timer2?.start()
                            }
                        }

                        coinYesIcon2?.setOnClickListener {
                            if (ErrorRateUtils.isErrorClick(error_rate)) {
                                if ((1..10).random() <= 5) {
                                    showTimeRewardVideo(t2.id, 1, dialogView!!, 2, a2.jump_url, a2.img)
                                } else {
                                    showTimeFullScreenVideo(t2.id, 1, dialogView!!, 2, a2.jump_url, a2.img)
                                }
                            } else if (multiple == 1) {
                                val req = ReceiveTimeCoinNewDataReq(t2.id)
                                requestTimeCoins(req, dialogView!!, 2, a2.jump_url, a2.img, object : RewardCallback {
                                    override fun onSuccess(isCoin: Int, amount: String) {
                                        AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {}
                                        })
                                    }
                                })
                            } else {
                                showDoubleTimerDialog(context, t2, data, dialogView!!, 2, a2.jump_url, a2.img)
                            }
                        }

                        // The third timer entry drives the widgets numbered 4, timer3 and position
                        // 4, because slot 3 is the browse slot.
                        if (t3.can_get) {
                            coinYesIcon4?.visibility = View.VISIBLE
                            coinNoIcon4?.visibility = View.GONE
                            coinNumText4?.visibility = View.VISIBLE
                            coinNumText4?.text = t3.amount
                            coinNumText4?.setTextColor(Color.parseColor("#893E00"))
                        } else {
                            coinYesIcon4?.visibility = View.GONE
                            coinNoIcon4?.visibility = View.VISIBLE
                            coinNumText4?.visibility = View.GONE
                            coinNumText4?.setTextColor(Color.parseColor("#FFFFFF"))
                            Glide.with(coinNoIcon4!!).load("http://img.example/" + a3.img).into(coinNoIcon4!!)
                            coinNoIcon4?.setOnClickListener {
                                navigateTo(a3.jump_url)
                            }
                            if (timer3 == null) {
                                timer3 = CoinCountDownTimer(t3.count_down * 1000 + 0L, 1000L, dialogView!!, 4, t3.amount)
                                timer3?.start()
                            } else {
                                timer3?.cancel()
                                timer3 = CoinCountDownTimer(t3.count_down * 1000 + 0L, 1000L, dialogView!!, 4, t3.amount)
                                timer3?.start()
                            }
                        }

                        coinYesIcon4?.setOnClickListener {
                            if (ErrorRateUtils.isErrorClick(error_rate)) {
                                if ((1..10).random() <= 5) {
                                    showTimeRewardVideo(t3.id, 1, dialogView!!, 4, a3.jump_url, a3.img)
                                } else {
                                    showTimeFullScreenVideo(t3.id, 1, dialogView!!, 4, a3.jump_url, a3.img)
                                }
                            } else if (multiple == 1) {
                                val req = ReceiveTimeCoinNewDataReq(t3.id)
                                requestTimeCoins(req, dialogView!!, 4, a3.jump_url, a3.img, object : RewardCallback {
                                    override fun onSuccess(isCoin: Int, amount: String) {
                                        AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {}
                                        })
                                    }
                                })
                            } else {
                                showDoubleTimerDialog(context, t3, data, dialogView!!, 4, a3.jump_url, a3.img)
                            }
                        }

                        val browse = data.browse

                        //浏览金币数据
                        if (((browse.amount).toInt() > 0) && (browse.wait_count) > 0) {
                            coinYesIcon3?.visibility = View.VISIBLE
                            coinNoIcon3?.visibility = View.GONE
                            coinTipText3?.visibility = View.VISIBLE
                            coinNumText3?.visibility = View.VISIBLE
                            coinNumText3?.text = browse.amount
                            coinNumText3?.setTextColor(Color.parseColor("#893E00"))
                            coinTipText3?.text = "${browse.wait_count}份待领取"
                            coinFrame4?.visibility = View.VISIBLE
                        } else {
                            coinYesIcon3?.visibility = View.GONE
                            coinNoIcon3?.visibility = View.GONE
                            coinNumText3?.visibility = View.GONE
                            coinTipText3?.visibility = View.GONE
                            coinFrame3?.visibility = View.GONE
                            coinNumText3?.setTextColor(Color.parseColor("#FFFFFF"))
                        }

                        // When the server multiple is 1, the browse claim is sent directly with
                        // multiple 1; otherwise the double dialog decides. No error-click check is
                        // made on this slot, unlike the timed slots.
                        coinYesIcon3?.setOnClickListener {
                            if (multiple == 1) {
                                val req = ReceiveBrowerCoinNewDataReq(1)
                                requestBrowseCoins(req, dialogView!!, object : RewardCallback {
                                    override fun onSuccess(isCoin: Int, amount: String) {
                                        AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {}
                                        })
                                    }
                                })
                            } else {
                                showDoubleBrowseDialog(context, data.browse, dialogView!!)
                            }
                        }

                        //固定入口图标
                        if (data.fixed_jumps.isNotEmpty()) {
                            val fixed_jumps = data.fixed_jumps
                            when (fixed_jumps.size) {
                                1 -> {
                                    val f1 = fixed_jumps[0]
                                    Glide.with(enterIcon1!!).load("http://img.example/" + f1.img).into(enterIcon1!!)
                                    //设置入口点击事件
                                    enterIcon1?.setOnClickListener {
                                        navigateTo(f1.jump_url)
                                    }
                                }
                                2 -> {
                                    val f1 = fixed_jumps[0]
                                    val f2 = fixed_jumps[1]
                                    Glide.with(enterIcon1!!).load("http://img.example/" + f1.img).into(enterIcon1!!)
                                    Glide.with(enterIcon2!!).load("http://img.example/" + f2.img).into(enterIcon2!!)
                                    //设置入口点击事件
                                    enterIcon1?.setOnClickListener {
                                        navigateTo(f1.jump_url)
                                    }
                                    enterIcon2?.setOnClickListener {
                                        navigateTo(f2.jump_url)
                                    }
                                }
                                3 -> {
                                    val f1 = fixed_jumps[0]
                                    val f2 = fixed_jumps[1]
                                    val f3 = fixed_jumps[2]
                                    Glide.with(enterIcon1!!).load("http://img.example/" + f1.img).into(enterIcon1!!)
                                    Glide.with(enterIcon2!!).load("http://img.example/" + f2.img).into(enterIcon2!!)
                                    Glide.with(enterIcon3!!).load("http://img.example/" + f3.img).into(enterIcon3!!)
                                    //设置入口点击事件
                                    enterIcon1?.setOnClickListener {
                                        navigateTo(f1.jump_url)
                                    }
                                    enterIcon2?.setOnClickListener {
                                        navigateTo(f2.jump_url)
                                    }
                                    enterIcon3?.setOnClickListener {
                                        navigateTo(f3.jump_url)
                                    }
                                }
                            }
                        }

                        //设置轮播图数据
                        banner?.setBannerData(R.layout.banner, data.banner)

                        //宝箱布局
                        if (data.box.isEmpty()) {
                            boxLayout?.visibility = View.GONE
                            boxFrame?.visibility = View.GONE
                        } else {
                            boxLayout?.visibility = View.VISIBLE
                            boxFrame?.visibility = View.VISIBLE
                            val boxList = data.box
                            val b1 = boxList[0]
                            val b2 = boxList[1]
                            val b3 = boxList[2]
                            val b4 = boxList[3]
                            // Status 1 shows a closed box, a grey count and a no-op listener that
                            // replaces any handler from an earlier load. Status 2 shows the closed
                            // box with an orange count and its title, and opens the reward dialog
                            // on tap. Status 3 shows the open box with 已领取. Any other status
                            // leaves the box as it was.
                            when (b1.status) {
                                1 -> {
                                    Glide.with(boxIcon1!!).load(R.drawable.task_close).into(boxIcon1!!)
                                    boxText1?.text = "${b1.need_count}个"
                                    boxText1?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                    boxTitle1?.visibility = View.INVISIBLE
                                    boxIcon1?.setOnClickListener { }
                                }
                                2 -> {
                                    Glide.with(boxIcon1!!).load(R.drawable.task_close).into(boxIcon1!!)
                                    boxText1?.text = "${b1.need_count}个"
                                    boxText1?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                    boxTitle1?.visibility = View.VISIBLE
                                    boxIcon1?.setOnClickListener {
                                        // The reward dialog is shown from the box's own is_coin
                                        // and amount before any request is made; the box is
                                        // reported to the server only when the dialog calls
                                        // complete().
                                        AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), b1.is_coin, b1.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {
                                                // b1.id is converted with toInt for BoxReq; a
                                                // successful completion triggers a full reload in
                                                // completeBoxTask.
                                                completeBoxTask(context, BoxReq(b1.id.toInt()))
                                            }
                                        })
                                    }
                                }
                                3 -> {
                                    Glide.with(boxIcon1!!).load(R.drawable.task_open).into(boxIcon1!!)
                                    boxText1?.text = "已领取"
                                    boxText1?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                    boxTitle1?.visibility = View.INVISIBLE
                                    boxIcon1?.setOnClickListener { }
                                }
                            }
                            // Boxes 2 to 4 repeat box 1 with their own widgets and ids.
                            when (b2.status) {
                                1 -> {
                                    Glide.with(boxIcon2!!).load(R.drawable.task_close).into(boxIcon2!!)
                                    boxText2?.text = "${b2.need_count}个"
                                    boxText2?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                    boxTitle2?.visibility = View.INVISIBLE
                                    boxIcon2?.setOnClickListener { }
                                }
                                2 -> {
                                    Glide.with(boxIcon2!!).load(R.drawable.task_close).into(boxIcon2!!)
                                    boxText2?.text = "${b2.need_count}个"
                                    boxText2?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                    boxTitle2?.visibility = View.VISIBLE
                                    boxIcon2?.setOnClickListener {
                                        AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), b2.is_coin, b2.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {
                                                completeBoxTask(context, BoxReq(b2.id.toInt()))
                                            }
                                        })
                                    }
                                }
                                3 -> {
                                    Glide.with(boxIcon2!!).load(R.drawable.task_open).into(boxIcon2!!)
                                    boxText2?.text = "已领取"
                                    boxText2?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                    boxTitle2?.visibility = View.INVISIBLE
                                    boxIcon2?.setOnClickListener { }
                                }
                            }
                            when (b3.status) {
                                1 -> {
                                    Glide.with(boxIcon3!!).load(R.drawable.task_close).into(boxIcon3!!)
                                    boxText3?.text = "${b3.need_count}个"
                                    boxText3?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                    boxTitle3?.visibility = View.INVISIBLE
                                    boxIcon3?.setOnClickListener { }
                                }
                                2 -> {
                                    Glide.with(boxIcon3!!).load(R.drawable.task_close).into(boxIcon3!!)
                                    boxText3?.text = "${b3.need_count}个"
                                    boxText3?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                    boxTitle3?.visibility = View.VISIBLE
                                    boxIcon3?.setOnClickListener {
                                        AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), b3.is_coin, b3.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {
                                                completeBoxTask(context, BoxReq(b3.id.toInt()))
                                            }
                                        })
                                    }
                                }
                                3 -> {
                                    Glide.with(boxIcon3!!).load(R.drawable.task_open).into(boxIcon3!!)
                                    boxText3?.text = "已领取"
                                    boxText3?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                    boxTitle3?.visibility = View.INVISIBLE
                                    boxIcon3?.setOnClickListener { }
                                }
                            }
                            when (b4.status) {
                                1 -> {
                                    Glide.with(boxIcon4!!).load(R.drawable.task_close).into(boxIcon4!!)
                                    boxText4?.text = "${b4.need_count}个"
                                    boxText4?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                    boxTitle4?.visibility = View.INVISIBLE
                                    boxIcon4?.setOnClickListener { }
                                }
                                2 -> {
                                    Glide.with(boxIcon4!!).load(R.drawable.task_close).into(boxIcon4!!)
                                    boxText4?.text = "${b4.need_count}个"
                                    boxText4?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                    boxTitle4?.visibility = View.VISIBLE
                                    boxIcon4?.setOnClickListener {
                                        AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), b4.is_coin, b4.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {
                                                completeBoxTask(context, BoxReq(b4.id.toInt()))
                                            }
                                        })
                                    }
                                }
                                3 -> {
                                    Glide.with(boxIcon4!!).load(R.drawable.task_open).into(boxIcon4!!)
                                    boxText4?.text = "已领取"
                                    boxText4?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                    boxTitle4?.visibility = View.INVISIBLE
                                    boxIcon4?.setOnClickListener { }
                                }
                            }
                        }

                        //处理进度条
                        val progress = data.today_recommend_complete_count
                        // Maps completed recommendations to bar progress: 0 gives 0, 1 gives 2, 2
                        // gives 3 and 3 gives 6; only the value 2 is handled separately.
                        if (progress == 2) {
                            progressBar?.progress = progress + 1
                        } else {
                            progressBar?.progress = progress * 2
                        }

                        //推荐任务数据，按每组三条展示
                        var pos = 0
                        val recommendList = data.today_recommend
                        //实际展示的列表
                        val showList = arrayListOf<TaskCenterInfoNewData.Recommend>()
                        // With columnCount 3, eight items give groupSize 2 and lastGroupSize 2,
                        // and six items give groupSize 2 and lastGroupSize 0.
                        val groupSize = recommendList.size / columnCount
                        //余数
                        val lastGroupSize = recommendList.size % columnCount

                        // With at least one full group, the first three items are shown and
                        // exchangeLayout pages through the rest. showList is given to the adapter
                        // and is then cleared and refilled in place on each tap.
                        if (groupSize > 0) {
                            exchangeLayout?.visibility = View.VISIBLE
                            showList.add(recommendList[0])
                            showList.add(recommendList[1])
                            showList.add(recommendList[2])
                            val adapter = RecommendTaskAdapter(showList, this@TaskCenterDialog)
                            recommendRecycler?.layoutManager = LinearLayoutManager(context)
                            recommendRecycler?.adapter = adapter
                            exchangeLayout?.setOnClickListener {
                                showList.clear()
                                // Six items: the first tap shows items 3 to 5; on the next tap pos
                                // reaches groupSize and wraps to 0, so items 0 to 2 show again.
                                if (lastGroupSize == 0) {//没余数，全分组
                                    pos++
                                    if (pos == groupSize) {
                                        pos = 0
                                    }
                                    showList.add(recommendList[columnCount * pos + 0])
                                    showList.add(recommendList[columnCount * pos + 1])
                                    showList.add(recommendList[columnCount * pos + 2])
                                } else {//有余数
                                    // Eight items: the first tap shows items 3 to 5 with pos 1.
                                    // The second tap reaches groupSize, shows the leftover items 6
                                    // and 7, and sets pos to -1 so the next increment lands on
                                    // group 0.
                                    pos++
                                    if (pos == groupSize) {
                                        for (i in 0 until lastGroupSize) {
                                            showList.add(recommendList[columnCount * pos + i])
                                        }
                                        pos = -1
                                    } else {
                                        showList.add(recommendList[columnCount * pos + 0])
                                        showList.add(recommendList[columnCount * pos + 1])
                                        showList.add(recommendList[columnCount * pos + 2])
                                    }
                                }
                                adapter.setList(showList)
                            }
                        } else {//不足一组时
                            // With fewer than three items, all of them are shown and the paging
                            // control is hidden.
                            exchangeLayout?.visibility = View.GONE
                            showList.addAll(recommendList)
                            val adapter = RecommendTaskAdapter(showList, this@TaskCenterDialog)
                            recommendRecycler?.layoutManager = LinearLayoutManager(context)
                            recommendRecycler?.adapter = adapter
                        }

                        //入口位数据
                        val enterPositionList = data.enter_position
                        // An empty list hides the row. Otherwise entries 0 and 1 feed the left and
                        // right arrows, and an entry with an empty img leaves that arrow's image
                        // and listener as they were.
                        if (enterPositionList.isEmpty()) {
                            enterPositionLayout?.visibility = View.GONE
                        } else {
                            enterPositionLayout?.visibility = View.VISIBLE
                            if (enterPositionList[0].img.isNotEmpty()) {
                                Glide.with(leftArrow!!).load("http://img.example/" + enterPositionList[0].img).into(leftArrow!!)
                                leftArrow?.setOnClickListener {
                                    navigateTo(enterPositionList[0].jump_url)
                                }
                            }
                            if (enterPositionList[1].img.isNotEmpty()) {
                                Glide.with(rightArrow!!).load("http://img.example/" + enterPositionList[1].img).into(rightArrow!!)
                                rightArrow?.setOnClickListener {
                                    navigateTo(enterPositionList[1].jump_url)
                                }
                            }
                        }

                        //普通任务列表
                        val commonList = data.common_task
                        // A new adapter and layout manager are set on each load; the grid has two
                        // vertical columns.
                        val adapter = CommonTaskAdapter(commonList)
                        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                        baseRecycler?.layoutManager = layoutManager
                        baseRecycler?.adapter = adapter

                    }
                })
    }

    /**
     * Sends the box id and, on success, reloads the whole task center so that box states and
     * balances come from the server; the response body is not read. context is used only to pass
     * back into loadTaskCenterInfo.
     */
    private fun completeBoxTask(context: Context, req: BoxReq) {
        val params = RetrofitManager.getInstance().getParams(req)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        commonService.completeBoxTask(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                    override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                        loadTaskCenterInfo(context)
                    }
                })
    }

    /**
     * Loads a rewarded video through a new AdManager bound to the current activity. Once the ad
     * reports a verified reward, through either the primary or the backup path, the timed coins
     * are claimed with the given multiple. Each path reports its own event and waits one second
     * before claiming. If the ad reports an error, the coins are claimed at once without a video.
     */
    private fun showTimeRewardVideo(id: Int, multiple: Int, view: View, position: Int, jumpUrl: Int, img: String) {
        val adManager = AdManager(ActivityStack.getInstance().currentActivity())
        // The literal 1 goes to the ad loader, while multiple goes only into the claim request.
        adManager.loadTimeRewardVideo(id, 1, view, position)
        adManager.setLoadListener(object : AdManager.LoadListener {
            override fun onLoadFailed() {}
        })
        adManager.setTimeRewardListener(object : AdManager.TimeRewardListener {
            override fun onAdLoaded() {
                TODO("Not yet implemented")
            }

            override fun onRewardVerify() {
                // Event "1" marks the primary reward path; the backup path reports "2".
                EventReporter.report("1", 1)
                // postDelayed holds the claim for 1000 ms. view, position, jumpUrl and img let
                // requestTimeCoins switch the slot to waiting and start its timer.
                postDelayed(1000L) {
                    requestTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, position, jumpUrl, img, object : RewardCallback {
                        override fun onSuccess(isCoin: Int, amount: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {}
                            })
                        }
                    })
                }
            }

            override fun onAdClose() {
                // Closing the ad only clears the loading indicator; the claim is triggered by
                // reward verification, not by closing.
                dismissLoading()
            }

            override fun onBackupRewardVerify() {
                EventReporter.report("2", 1)
                postDelayed(1000L) {
                    requestTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, position, jumpUrl, img, object : RewardCallback {
                        override fun onSuccess(isCoin: Int, amount: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {}
                            })
                        }
                    })
                }
            }

            override fun onBackupAdClose() {
                dismissLoading()
            }

            override fun onAdShow() {
                TODO("Not yet implemented")
            }

            override fun onAdClick() {
                TODO("Not yet implemented")
            }

            override fun onVideoComplete() {
                TODO("Not yet implemented")
            }

            override fun onSkippedVideo() {
                TODO("Not yet implemented")
            }

            override fun onAdError() {
                // On an ad error the claim still goes ahead with the same multiple, with no delay
                // and no event report.
                requestTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, position, jumpUrl, img, object : RewardCallback {
                    override fun onSuccess(isCoin: Int, amount: String) {
                        AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {}
                        })
                    }
                })
            }
        })
    }

    /**
     * Browse counterpart of showTimeRewardVideo, with the same primary and backup flow; it claims
     * through requestBrowseCoins, which refreshes only the balances and has no slot to reset.
     */
    private fun showBrowseRewardVideo(multiple: Int, view: View) {
        val adManager = AdManager(ActivityStack.getInstance().currentActivity())
        adManager.loadBrowseRewardVideo(multiple, view)
        adManager.setLoadListener(object : AdManager.LoadListener {
            override fun onLoadFailed() {}
        })
        adManager.setBrowseRewardListener(object : AdManager.BrowseRewardListener {
            override fun onAdLoaded() {
                TODO("Not yet implemented")
            }

            override fun onRewardVerify() {
                EventReporter.report("1", 1)
                postDelayed(1000L) {
                    requestBrowseCoins(ReceiveBrowerCoinNewDataReq(multiple), view, object : RewardCallback {
                        override fun onSuccess(isCoin: Int, amount: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {}
                            })
                        }
                    })
                }
            }

            override fun onAdClose() {
                dismissLoading()
            }

            override fun onBackupRewardVerify() {
                EventReporter.report("2", 1)
                postDelayed(1000L) {
                    requestBrowseCoins(ReceiveBrowerCoinNewDataReq(multiple), view, object : RewardCallback {
                        override fun onSuccess(isCoin: Int, amount: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {}
                            })
                        }
                    })
                }
            }

            override fun onBackupAdClose() {
                dismissLoading()
            }

            override fun onAdShow() {
                TODO("Not yet implemented")
            }

            override fun onAdClick() {
                TODO("Not yet implemented")
            }

            override fun onVideoComplete() {
                TODO("Not yet implemented")
            }

            override fun onSkippedVideo() {
                TODO("Not yet implemented")
            }

            override fun onAdError() {
                // On an error the browse claim is sent with multiple 1 instead of the multiple
                // passed in.
                requestBrowseCoins(ReceiveBrowerCoinNewDataReq(1), view, object : RewardCallback {
                    override fun onSuccess(isCoin: Int, amount: String) {
                        AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {}
                        })
                    }
                })
            }
        })
    }

    /**
     * Claims a timed reward and updates the dialog from the response. The callback runs first and
     * opens the reward dialog; balances are then written through lookups on the passed root. When
     * count_down is positive, the slot for position 1, 2 or 4 switches to its waiting icon and a
     * new timer starts. A count_down of 0 or less leaves the slot as it was. jumpUrl and img
     * become the waiting icon's route and image.
     */
    private fun requestTimeCoins(req: ReceiveTimeCoinNewDataReq, view: View, position: Int, jumpUrl: Int, img: String, callback: RewardCallback) {
        val params = RetrofitManager.getInstance().getParams(req)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        commonService.receiveTimeCoins(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<ReceiveTimeCoinsNewData>>() {
                    override fun onNext(t: RespDTO<ReceiveTimeCoinsNewData>) {
                        callback.onSuccess(t.data.busData.is_coin, t.data.busData.amount)
                        val busData = t.data.busData
                        // Callers pass dialogView, so these lookups reach the same TextViews as
                        // coinsText and amountText.
                        view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
                        view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
                        if (busData.count_down > 0) {
                            if (position == 1) {
                                view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.GONE
                                val iv_coin_no1 = view.findViewById<ImageView>(R.id.iv_coin_no1)
                                Glide.with(iv_coin_no1).load("http://img.example/" + img).into(iv_coin_no1)
                                iv_coin_no1.visibility = View.VISIBLE
                                iv_coin_no1.setOnClickListener {
                                    navigateTo(jumpUrl)
                                }
                                // Stored in timer1 so a later loadTaskCenterInfo can cancel it;
                                // for example, count_down 600 gives 600000 ms.
                                timer1 = CoinCountDownTimer(busData.count_down * 1000 + 0L, 1000L, view, position, busData.amount)
                                timer1?.start()
                            }
                            if (position == 2) {
                                view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.GONE
                                val iv_coin_no2 = view.findViewById<ImageView>(R.id.iv_coin_no2)
                                Glide.with(iv_coin_no2).load("http://img.example/" + img).into(iv_coin_no2)
                                iv_coin_no2.visibility = View.VISIBLE
                                iv_coin_no2.setOnClickListener {
                                    navigateTo(jumpUrl)
                                }
                                timer2 = CoinCountDownTimer(busData.count_down * 1000 + 0L, 1000L, view, position, busData.amount)
                                timer2?.start()
                            }
                            if (position == 4) {
                                view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.GONE
                                val iv_coin_no4 = view.findViewById<ImageView>(R.id.iv_coin_no4)
                                Glide.with(iv_coin_no4).load("http://img.example/" + img).into(iv_coin_no4)
                                iv_coin_no4.visibility = View.VISIBLE
                                iv_coin_no4.setOnClickListener {
                                    navigateTo(jumpUrl)
                                }
                                timer3 = CoinCountDownTimer(busData.count_down * 1000 + 0L, 1000L, view, position, busData.amount)
                                timer3?.start()
                            }
                        }
                    }
                })
    }

    /**
     * Claims browse coins and writes the new coin and exchangeable balances; the browse slot
     * itself is not reset here, so it changes only on the next loadTaskCenterInfo.
     */
    private fun requestBrowseCoins(req: ReceiveBrowerCoinNewDataReq, view: View, callback: RewardCallback) {
        val params = RetrofitManager.getInstance().getParams(req)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        commonService.receiveCoins(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData>>() {
                    override fun onNext(t: RespDTO<com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData>) {
                        callback.onSuccess(t.data.busData.is_coin, t.data.busData.amount)
                        view.findViewById<TextView>(R.id.tv_coins).text = t.data.busData.coin_balance.toString()
                        view.findViewById<TextView>(R.id.tv_amount).text = t.data.busData.balance.toString()
                    }
                })
    }

    /**
     * Fills the four frames handed over by a reward dialog with a native express ad bound to the
     * current activity rather than the dialog's context. The manager is a local, so nothing here
     * keeps a reference to it, and its error and close listeners do nothing.
     */
    private fun loadNativeExpressAd(layout1: FrameLayout, layout2: FrameLayout, layout3: FrameLayout, layout4: FrameLayout) {
        val context: Context = ActivityStack.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(context)
        manager.loadNativeExpress(layout1, layout2, layout3, layout4)
        manager.setErrorListener(object : DialogNativeExpressManager.ErrorListener {
            override fun onError() {}
        })
        manager.setCloseListener(object : DialogNativeExpressManager.CloseListener {
            override fun onClose() {}
        })
    }

    /**
     * Opens the double-reward dialog for a timed slot with the timer's is_coin and amount and the
     * server's multiple and inspire_error_rate. Double runs a rewarded video for the multiple; the
     * error-rate choice picks a rewarded or full-screen video at even odds; acquire claims with
     * the id only and shows the single reward dialog.
     */
    private fun showDoubleTimerDialog(context: Context, timer: TaskCenterInfoNewData.Timer, data: TaskCenterInfoNewData.BusData, view: View, position: Int, jumpUrl: Int, img: String) {
        DoubleAccountDialog3_2.show(context, timer.is_coin, timer.amount, data.multiple, data.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }

            override fun clickDouble() {
                showTimeRewardVideo(timer.id, data.multiple, view, position, jumpUrl, img)
            }

            override fun clickErrorRate() {
                if ((1..10).random() <= 5) {
                    showTimeRewardVideo(timer.id, data.multiple, view, position, jumpUrl, img)
                } else {
                    showTimeFullScreenVideo(timer.id, data.multiple, view, position, jumpUrl, img)
                }
            }

            override fun clickAcquire() {
                requestTimeCoins(ReceiveTimeCoinNewDataReq(timer.id), view, position, jumpUrl, img, object : RewardCallback {
                    override fun onSuccess(isCoin: Int, amount: String) {
                        AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {}
                        })
                    }
                })
            }
        })
    }

    /**
     * Works like showDoubleTimerDialog for the browse slot: it shows get_amount, uses the browse
     * entry's own multiple and inspire_error_rate, and on acquire claims with multiple 1.
     */
    private fun showDoubleBrowseDialog(context: Context, browse: TaskCenterInfoNewData.Browse, view: View) {
        DoubleAccountDialog3_2.show(context, browse.is_coin, browse.get_amount, browse.multiple, browse.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }

            override fun clickDouble() {
                showBrowseRewardVideo(browse.multiple, view)
            }

            override fun clickErrorRate() {
                if ((1..10).random() <= 5) {
                    showBrowseRewardVideo(browse.multiple, view)
                } else {
                    showBrowseFullScreenVideo(browse.multiple, view)
                }
            }

            override fun clickAcquire() {
                requestBrowseCoins(ReceiveBrowerCoinNewDataReq(1), view, object : RewardCallback {
                    override fun onSuccess(isCoin: Int, amount: String) {
                        AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {}
                        })
                    }
                })
            }
        })
    }

    /**
     * Plays a full-screen video through the TTAdNative SDK and claims the timed reward when the
     * video closes, or at once when loading fails. The ad code comes from the cached
     * "short_video_interaction" config: the last style with style_id "32" supplies the code of its
     * first ad. If there is no config or no match, codeId stays null and goes into AdSlot as it
     * is. If AdSdkUtils.getAdManager() returns null, no ad loads and no claim is made.
     */
    private fun showTimeFullScreenVideo(id: Int, multiple: Int, view: View, position: Int, jumpUrl: Int, img: String) {
        val config: String? = SPUtils.getInstance().get("short_video_interaction", "")
        var codeId: String? = null
        if (!config.isNullOrEmpty()) {
            val styles = AdConfigParser.fromJson(config, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "32") {
                        val style = styles[i]
                        // ads!! requires a matching style to carry an ads list with at least one
                        // entry; the loop does not break, so a later match overwrites codeId.
                        codeId = styles[i].ads!![0].code
                    }
                }
            }
        }
        val adManager = AdSdkUtils.getAdManager()
        if (adManager != null) {
            val adNative = adManager.createAdNative(ActivityStack.getInstance().currentActivity())
            // The slot enables deep links, accepts an express size of 200 by 300 and asks for
            // vertical orientation.
            adNative?.loadFullScreenVideoAd(AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(200.0f, 300.0f).setOrientation(TTAdConstant.VERTICAL).build(),
                    object : TTAdNative.FullScreenVideoAdListener {
                        // The callback that carries the ad shows it at once and then attaches the
                        // interaction listener; the claim happens only in onAdClose, and the other
                        // interaction callbacks do nothing.
                        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                            if (ad != null) {
                                ad.showFullScreenVideoAd(ActivityStack.getInstance().currentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                    override fun onAdClose() {
                                        requestTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, position, jumpUrl, img, object : RewardCallback {
                                            override fun onSuccess(isCoin: Int, amount: String) {
                                                AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }

                                                    override fun complete() {}
                                                })
                                            }
                                        })
                                    }

                                    override fun onAdShow() {}

                                    override fun onAdVideoBarClick() {}

                                    override fun onSkippedVideo() {}

                                    override fun onVideoComplete() {}
                                })
                            }
                        }

                        // A load error still claims the reward with the same multiple before the
                        // code and message are logged.
                        override fun onError(code: Int, message: String?) {
                            requestTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, position, jumpUrl, img, object : RewardCallback {
                                override fun onSuccess(isCoin: Int, amount: String) {
                                    AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                            loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }

                                        override fun complete() {}
                                    })
                                }
                            })
                            Log.e("XXXXXX", code.toString())
                            Log.e("XXXXXX", message.toString())
                        }

                        // These overloads do nothing; only the cached callback that receives the
                        // ad shows it.
                        override fun onFullScreenVideoAdLoad(p0: TTFullScreenVideoAd?) {}

                        override fun onFullScreenVideoCached() {}
                    })
        }
    }

    /**
     * Browse counterpart of showTimeFullScreenVideo, with the same config lookup and ad slot; it
     * claims through requestBrowseCoins with the passed multiple on close or on a load error.
     */
    private fun showBrowseFullScreenVideo(multiple: Int, view: View) {
        val config: String? = SPUtils.getInstance().get("short_video_interaction", "")
        var codeId: String? = null
        if (!config.isNullOrEmpty()) {
            val styles = AdConfigParser.fromJson(config, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "32") {
                        val style = styles[i]
                        codeId = styles[i].ads!![0].code
                    }
                }
            }
        }
        val adManager = AdSdkUtils.getAdManager()
        if (adManager != null) {
            val adNative = adManager.createAdNative(ActivityStack.getInstance().currentActivity())
            adNative?.loadFullScreenVideoAd(AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(200.0f, 300.0f).setOrientation(TTAdConstant.VERTICAL).build(),
                    object : TTAdNative.FullScreenVideoAdListener {
                        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                            if (ad != null) {
                                ad.showFullScreenVideoAd(ActivityStack.getInstance().currentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                    override fun onAdClose() {
                                        requestBrowseCoins(ReceiveBrowerCoinNewDataReq(multiple), view, object : RewardCallback {
                                            override fun onSuccess(isCoin: Int, amount: String) {
                                                AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }

                                                    override fun complete() {}
                                                })
                                            }
                                        })
                                    }

                                    override fun onAdShow() {}

                                    override fun onAdVideoBarClick() {}

                                    override fun onSkippedVideo() {}

                                    override fun onVideoComplete() {}
                                })
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            requestBrowseCoins(ReceiveBrowerCoinNewDataReq(multiple), view, object : RewardCallback {
                                override fun onSuccess(isCoin: Int, amount: String) {
                                    AccountDialog3_2.show(ActivityStack.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                            loadNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }

                                        override fun complete() {}
                                    })
                                }
                            })
                            Log.e("XXXXXX", code.toString())
                            Log.e("XXXXXX", message.toString())
                        }

                        override fun onFullScreenVideoAdLoad(p0: TTFullScreenVideoAd?) {}

                        override fun onFullScreenVideoCached() {}
                    })
        }
    }

    /**
     * 定时金币倒计时，结束后恢复可领取状态
     */
    class CoinCountDownTimer(millisInFuture: Long, countDownInterval: Long, view: View, position: Int, amount: String) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Selects the slot widgets by id: 1, 2 or 4. Any other value makes onTick and onFinish do
         * nothing.
         */
        var position: Int = position

        /**
         * Root searched for the slot widgets; callers pass dialogView, so the timer holds that
         * view tree until it finishes or is cancelled.
         */
        var view: View = view

        /**
         * Amount text written back into the slot's number view when the countdown ends.
         */
        var amount: String = amount

        /**
         * Makes the slot claimable again: the claim icon and amount become visible and the waiting
         * icon is hidden. The claim listener set by loadTaskCenterInfo is still on the yes icon,
         * so a tap after the finish claims with that load's data.
         */
        override fun onFinish() {
            when (position) {
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num1).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num1).text = amount
                }
                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num2).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num2).text = amount
                }
                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num4).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num4).text = amount
                }
            }
        }

        /**
         * Each tick sets the waiting state again, so the slot stays behind the waiting icon for
         * the whole countdown even if another path made it visible; for example, a 300000 ms timer
         * with a 1000 ms interval ticks about 300 times.
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            val day = 86400000L
            val hour = 3600000L
            val minute = 60000L
            val second = millisUntilFinished % day % hour % minute / 1000
            when (position) {
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num1).visibility = View.GONE
                    val iv_coin_no1 = view.findViewById<ImageView>(R.id.iv_coin_no1)
                    iv_coin_no1.visibility = View.VISIBLE
                }
                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num2).visibility = View.GONE
                    val iv_coin_no2 = view.findViewById<ImageView>(R.id.iv_coin_no2)
                    iv_coin_no2.visibility = View.VISIBLE
                }
                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num4).visibility = View.GONE
                    val iv_coin_no4 = view.findViewById<ImageView>(R.id.iv_coin_no4)
                    iv_coin_no4.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * 领取金币结果回调
     */
    interface RewardCallback {
        /**
         * isCoin and amount come straight from the claim response and are passed on to
         * AccountDialog3_2.
         */
        fun onSuccess(isCoin: Int, amount: String)
    }

}

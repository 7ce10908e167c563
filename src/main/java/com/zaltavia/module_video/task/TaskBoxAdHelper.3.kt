/*
 * Fetches the task-center data from the server and binds it, in one pass, to a fixed set of views:
 * balances, three timed coin rewards, a browse reward, fixed jump icons, a banner, four blind
 * boxes, a paged recommend list, two footer entries and a two-column task grid. loadTaskCenter
 * signs the request with an MD5 of the parameter string plus its length, and the observer's onNext
 * passes the response to bindTaskCenterInfo, which sets visibility, text, images and click
 * listeners. The three CoinCountdownTimer fields survive between loads, so each reload cancels and
 * replaces the running countdown of a slot instead of adding a second one. Every claim path hands
 * anchorView to runTask, playRewardAnimation, receiveTimeCoin, handleTimer or receiveBrowseCoin,
 * so anchorView must be set before data for a non-claimable timer arrives or any claim icon is
 * tapped. CoinCallback brings the granted coin and amount back so the result dialog can be shown.
 */
package com.zaltavia.module_video.task

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.BoxReq
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_video.R
import com.zaltavia.module_video.adapters.CommonTaskAdapter
import com.zaltavia.module_video.adapters.RecommendTaskAdapter
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import java.util.ArrayList
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Holds nullable view references and countdown state for one task-center screen. Most view writes
 * use ?., so a reference left null is skipped, but the Glide targets and anchorView use !!, and a
 * null there throws NullPointerException while binding or on tap.
 */
class TaskBoxAdHelper {
    /** 定时任务一：可领取图标 */
    private var bubbleImage: ImageView? = null
    /** 定时任务一：跳转图标 */
    private var bubbleIcon: ImageView? = null
    /** 定时任务一：金币数量 */
    private var ribbonText: TextView? = null
    /** 定时任务二：可领取图标 */
    private var starIcon: ImageView? = null
    /** 定时任务二：跳转图标 */
    private var starBadge: ImageView? = null
    /** 定时任务二：金币数量 */
    private var tipText: TextView? = null
    /** 定时任务三：可领取图标 */
    private var coinIcon: ImageView? = null
    /** 定时任务三：跳转图标 */
    private var giftIcon: ImageView? = null
    /** 定时任务三：金币数量 */
    private var bonusText: TextView? = null
    /** 浏览赏金：待领取份数 */
    private var timerText: TextView? = null
    /** 浏览赏金：领取图标 */
    private var closeIcon: ImageView? = null
    /**
     * Hidden in both branches of the browse-reward binding, so after any load it is never visible.
     */
    private var arrowIcon: ImageView? = null
    /** 浏览赏金：金额 */
    private var subtitleText: TextView? = null
    private var recruitText: TextView? = null
    private var shareBountyText: TextView? = null
    private var shareSubText: TextView? = null
    /** 固定跳转图标 */
    private var boxIconOne: ImageView? = null
    /**
     * Second and third fixed-jump icons; they get an image and a listener only when fixed_jumps
     * has at least two or three entries.
     */
    private var boxIconTwo: ImageView? = null
    private var boxIconThree: ImageView? = null
    /**
     * Its banner data is replaced on every load, using R.layout.banner as the item layout.
     */
    private var bannerView: XBanner? = null
    private var exchangeLayout: LinearLayout? = null
    /** 盲盒容器 */
    private var boxLayout: LinearLayout? = null
    /**
     * Shown and hidden together with boxLayout, depending on whether bus_data.box is empty.
     */
    private var boxFrame: FrameLayout? = null
    /** 今日推荐完成进度 */
    private var progressBar: ProgressBar? = null

    /** 定时任务一倒计时 */
    private var firstCountdown: CoinCountdownTimer? = null
    /** 定时任务二倒计时 */
    private var secondCountdown: CoinCountdownTimer? = null
    /** 定时任务三倒计时 */
    private var thirdCountdown: CoinCountdownTimer? = null

    /** 倒计时与领取请求使用的视图 */
    var anchorView: View? = null
    var bgImage1: ImageView? = null
    var boxTwoIcon: ImageView? = null
    private var browseLayout: FrameLayout? = null
    /**
     * Browse-reward container; shown only when the browse amount and the waiting count are both
     * positive.
     */
    private var rightLayout: FrameLayout? = null
    private var leftLayout: FrameLayout? = null

    /**
     * Service taken from the shared RetrofitManager once per helper instance and reused for every
     * task-center request.
     */
    private val commonService = RetrofitManager.getInstance().getmRetrofit().a(CommonService::class.java)
    /** 今日推荐每页条数 */
    private var pageSize = 3

    /**
     * 加载任务中心数据并绑定到界面
     */
    fun loadTaskCenter(context: Context) {
        // The same parameter string becomes both the request body and the signature input, so the
        // two always describe identical content.
        val paramsStr = RetrofitManager.getInstance().getParams(null)
        // The body is sent with the JSON media type that RetrofitManager provides.
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsStr)
        // The signature input is the parameter string with its own length appended as decimal
        // text. For params "{}" the input is "{}2", and MD5Coder hashes that into spin.
        val sin = paramsStr + paramsStr.length
        val spin = MD5Coder.encode(sin)
        // spin goes as a separate argument next to the body. The response passes through
        // RxAdapter's schedulersTransformer and exceptionTransformer before it reaches onNext.
        commonService.getTaskCenterNewInfo(
            spin,
            body
        ).a(RxAdapter.schedulersTransformer())
            .a(RxAdapter.exceptionTransformer())
            .f(object :
                BaseObserver() {
                // The observer receives the untyped response and casts it to
                // RespDTO<TaskCenterInfoNewData>; any other runtime type throws ClassCastException
                // here.
                public override fun onNext(respDTO: Any) {
                    bindTaskCenterInfo(respDTO as RespDTO<TaskCenterInfoNewData>)
                }

                // Binds each section from respDTO.data.busData from top to bottom. error_rate and
                // multiple are read once and captured by all three timer click handlers, so the
                // handlers use the values from the load that created them. Because
                // setOnClickListener replaces the previous listener, every reload also replaces
                // the handlers of the earlier load.
                fun bindTaskCenterInfo(respDTO: RespDTO<TaskCenterInfoNewData>) {
                    val bus_data = respDTO.data.busData
                    //顶部余额
                    balanceText?.setText(bus_data.coin_balance.toString())
                    // balance is passed straight to setText, while coin_balance is converted with
                    // toString first.
                    goldText?.setText(bus_data.balance)
                    //错误率
                    val error_rate = bus_data.error_rate
                    //多倍奖励
                    val multiple = bus_data.multiple
                    //定时领取
                    val timerList = bus_data.timer
                    // timer and coin_jumps are read at fixed indexes 0, 1 and 2, so both lists
                    // need at least three entries. Entry n of timer is paired with entry n of
                    // coin_jumps, which supplies that slot's jump image and jump_url.
                    val leftTimer = timerList[0]
                    val rightTimer = timerList[1]
                    val rightTimer2 = timerList[2]
                    //定时推广
                    val coinJumps = bus_data.coin_jumps
                    val leftCoinJumps = coinJumps[0]
                    val rightCoinJumps = coinJumps[1]
                    val rightCoinJumps2 = coinJumps[2]
                    //判断定时任务一是否可以领取
                    if (leftTimer.can_get) {
                        bubbleImage?.visibility = View.VISIBLE
                        bubbleIcon?.visibility = View.GONE
                        ribbonText?.visibility = View.VISIBLE
                        ribbonText?.setText(leftTimer.amount)
                        ribbonText?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        // A timer that is not yet claimable shows the jump icon, loads its image
                        // from the upload host plus coin_jumps.img, sends taps to openJump, and
                        // starts a countdown for the slot.
                        bubbleImage?.visibility = View.GONE
                        bubbleIcon?.visibility = View.VISIBLE
                        ribbonText?.visibility = View.GONE
                        ribbonText?.setTextColor(Color.parseColor("#FFFFFF"))
                        // Glide.with(view) ties the request to that view's lifecycle. The !! means
                        // bubbleIcon must already be set.
                        Glide.with(bubbleIcon!!)
                            .load("http://upload.example/" + leftCoinJumps.img)
                            .into(bubbleIcon!!)
                        //定时任务点击图标
                        bubbleIcon?.setOnClickListener {
                            openJump(leftCoinJumps.jump_url)
                        }
                        //走定时任务一倒计时
                        if (firstCountdown == null) {
                            //倒计时总时长，一秒 tick 一次
                            firstCountdown =
                                CoinCountdownTimer(
                                    (leftTimer.count_down * 1000).toLong(),
                                    1000.toLong(),
                                    anchorView!!, 1, leftTimer.amount
                                )
                            // Countdown for slot 1, built with leftTimer.amount and anchorView.
                            // count_down is in seconds and is scaled to milliseconds: count_down
                            // 90 gives 90000 ms with a 1000 ms interval.
                            firstCountdown?.start()
                        } else {
                            // The old countdown is cancelled before it is replaced, so reloads
                            // never leave two timers running for slot 1.
                            firstCountdown?.cancel()
                            //倒计时总时长，一秒 tick 一次
                            firstCountdown =
                                CoinCountdownTimer(
                                    (leftTimer.count_down * 1000).toLong(),
                                    1000.toLong(),
                                    anchorView!!, 1, leftTimer.amount
                                )
                            firstCountdown?.start()
                        }
                    }
                    // The claim listener is attached whether or not can_get is true. A GONE view
                    // receives no touches, though, so it only reacts after a load has shown the
                    // claim icon. The handler runs only when DoubleClick.isFastClick() returns
                    // true.
                    bubbleImage?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            // When ErrorRateUtils.isErrorClick(error_rate) returns true, a draw
                            // from 1..10 picks the path: 1 to 5 (half the draws) shows
                            // LoadingDialog and calls runTask, and 6 to 10 calls
                            // playRewardAnimation. Both receive the timer id, the constant 1,
                            // anchorView, slot 1 and the slot's jump url and image.
                            if (ErrorRateUtils.isErrorClick(error_rate)) {
                                val s = (1..10).random()
                                if (s <= 5) {
                                    LoadingDialog.show(context)
                                    runTask(leftTimer.id, 1, anchorView!!, 1, leftCoinJumps.jump_url, leftCoinJumps.img)
                                } else {
                                    playRewardAnimation(leftTimer.id, 1, anchorView!!, 1, leftCoinJumps.jump_url, leftCoinJumps.img)
                                }
                            } else {
                                //开启多倍奖励
                                if (multiple == 1) {
                                    // With multiple == 1 the coin is claimed at once through
                                    // receiveTimeCoin, and the callback shows AccountDialog3_2
                                    // with the returned coin and amount. Any other value goes to
                                    // handleTimer instead.
                                    receiveTimeCoin(
                                        ReceiveTimeCoinNewDataReq(leftTimer.id),
                                        anchorView!!,
                                        1,
                                        leftCoinJumps.jump_url,
                                        leftCoinJumps.img,
                                        object : CoinCallback {
                                            override fun onResult(coin: Int, amount: String) {
                                                // The dialog is attached to the activity that
                                                // ActivityManager reports as current, not to the
                                                // context given to loadTaskCenter.
                                                AccountDialog3_2.show(
                                                    ActivityManager.getInstance().currentActivity(),
                                                    coin,
                                                    amount,
                                                    object : AccountDialog3_2.AccountDialog3_2Listener {
                                                        override fun showNativeExpress(
                                                            fl_layout: FrameLayout,
                                                            fl_container: FrameLayout,
                                                            fl_layout_csj: FrameLayout,
                                                            fl_container_csj: FrameLayout
                                                        ) {
                                                            // The dialog hands over its four frame layouts, and
                                                            // bindLayouts fills them.
                                                            bindLayouts(
                                                                fl_layout,
                                                                fl_container,
                                                                fl_layout_csj,
                                                                fl_container_csj
                                                            )
                                                        }

                                                        // After a timer claim, nothing runs when the dialog
                                                        // completes; only the blind-box dialogs act in
                                                        // complete.
                                                        override fun complete() {

                                                        }
                                                    })
                                            }
                                        })

                                } else {
                                    // Unlike the direct claim, handleTimer also receives context
                                    // and the whole bus_data along with the timer and slot 1.
                                    handleTimer(context, leftTimer, bus_data, anchorView!!, 1, leftCoinJumps.jump_url, leftCoinJumps.img)
                                }
                            }
                        }
                    }
                    // Timer two follows the same rules as timer one, using starIcon, starBadge and
                    // tipText and slot number 2.
                    if (rightTimer.can_get) {
                        starIcon?.visibility = View.VISIBLE
                        starBadge?.visibility = View.GONE
                        tipText?.visibility = View.VISIBLE
                        tipText?.setText(rightTimer.amount)
                        tipText?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        starIcon?.visibility = View.GONE
                        starBadge?.visibility = View.VISIBLE
                        tipText?.visibility = View.GONE
                        tipText?.setTextColor(Color.parseColor("#FFFFFF"))
                        Glide.with(starBadge!!)
                            .load("http://upload.example/" + rightCoinJumps.img)
                            .into(starBadge!!)
                        // The jump icon opens coin_jumps[1].jump_url, the entry paired with
                        // timer[1].
                        starBadge?.setOnClickListener {
                            openJump(rightCoinJumps.jump_url)
                        }
                        //走定时任务二倒计时
                        if (secondCountdown == null) {
                            //倒计时总时长，一秒 tick 一次
                            secondCountdown =
                                CoinCountdownTimer(
                                    (rightTimer.count_down * 1000).toLong(),
                                    1000.toLong(),
                                    anchorView!!, 2, rightTimer.amount
                                )
                            secondCountdown?.start()
                        } else {
                            // This cancel-then-replace step keeps a single countdown for slot 2
                            // across reloads.
                            secondCountdown?.cancel()
                            //倒计时总时长，一秒 tick 一次
                            secondCountdown =
                                CoinCountdownTimer(
                                    (rightTimer.count_down * 1000).toLong(),
                                    1000.toLong(),
                                    anchorView!!, 2, rightTimer.amount
                                )
                            secondCountdown?.start()
                        }
                    }
                    // Same claim flow as slot 1. The constant 1 passed to runTask and
                    // playRewardAnimation is the same for every slot; only the slot argument, 2
                    // here, differs.
                    starIcon?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(error_rate)) {
                                val s = (1..10).random()
                                if (s <= 5) {
                                    LoadingDialog.show(context)
                                    runTask(rightTimer.id, 1, anchorView!!, 2, rightCoinJumps.jump_url, rightCoinJumps.img)
                                } else {
                                    playRewardAnimation(rightTimer.id, 1, anchorView!!, 2, rightCoinJumps.jump_url, rightCoinJumps.img)
                                }
                            } else {
                                //开启多倍奖励
                                if (multiple == 1) {
                                    // Direct claim for slot 2, using rightTimer.id and the slot-2
                                    // jump data.
                                    receiveTimeCoin(
                                        ReceiveTimeCoinNewDataReq(rightTimer.id),
                                        anchorView!!,
                                        2,
                                        rightCoinJumps.jump_url,
                                        rightCoinJumps.img,
                                        object : CoinCallback {
                                            override fun onResult(coin: Int, amount: String) {
                                                AccountDialog3_2.show(
                                                    ActivityManager.getInstance().currentActivity(),
                                                    coin,
                                                    amount,
                                                    object : AccountDialog3_2.AccountDialog3_2Listener {
                                                        override fun showNativeExpress(
                                                            fl_layout: FrameLayout,
                                                            fl_container: FrameLayout,
                                                            fl_layout_csj: FrameLayout,
                                                            fl_container_csj: FrameLayout
                                                        ) {
                                                            bindLayouts(
                                                                fl_layout,
                                                                fl_container,
                                                                fl_layout_csj,
                                                                fl_container_csj
                                                            )
                                                        }

                                                        override fun complete() {

                                                        }
                                                    })
                                            }
                                        })
                                } else {
                                    handleTimer(
                                        context, rightTimer, bus_data, anchorView!!, 2,
                                        rightCoinJumps.jump_url, rightCoinJumps.img
                                    )
                                }
                            }
                        }
                    }
                    // Timer three uses slot number 4, not 3, in its countdown and in every claim
                    // call, so the receiving methods must treat 4 as the third slot.
                    if (rightTimer2.can_get) {
                        coinIcon?.visibility = View.VISIBLE
                        giftIcon?.visibility = View.GONE
                        bonusText?.visibility = View.VISIBLE
                        bonusText?.setText(rightTimer2.amount)
                        bonusText?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        coinIcon?.visibility = View.GONE
                        giftIcon?.visibility = View.VISIBLE
                        bonusText?.visibility = View.GONE
                        bonusText?.setTextColor(Color.parseColor("#FFFFFF"))

                        Glide.with(giftIcon!!)
                            .load("http://upload.example/" + rightCoinJumps2.img)
                            .into(giftIcon!!)
                        // Opens coin_jumps[2].jump_url, paired with timer[2].
                        giftIcon?.setOnClickListener {
                            openJump(rightCoinJumps2.jump_url)
                        }
                        //走定时任务三倒计时
                        if (thirdCountdown == null) {
                            //倒计时总时长，一秒 tick 一次
                            thirdCountdown =
                                CoinCountdownTimer(
                                    (rightTimer2.count_down * 1000).toLong(),
                                    1000.toLong(),
                                    anchorView!!, 4, rightTimer2.amount
                                )
                            thirdCountdown?.start()
                        } else {
                            // Replaces any running slot-4 countdown, as for the other two slots.
                            thirdCountdown?.cancel()
                            //倒计时总时长，一秒 tick 一次
                            thirdCountdown =
                                CoinCountdownTimer(
                                    (rightTimer2.count_down * 1000).toLong(),
                                    1000.toLong(),
                                    anchorView!!, 4, rightTimer2.amount
                                )
                            thirdCountdown?.start()
                        }
                    }
                    // Same error-rate split and multiple check as the other slots, all with slot
                    // 4.
                    coinIcon?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(error_rate)) {
                                val s = (1..10).random()
                                if (s <= 5) {
                                    LoadingDialog.show(context)
                                    runTask(rightTimer2.id, 1, anchorView!!, 4, rightCoinJumps2.jump_url, rightCoinJumps2.img)
                                } else {
                                    playRewardAnimation(rightTimer2.id, 1, anchorView!!, 4, rightCoinJumps2.jump_url, rightCoinJumps2.img)
                                }
                            } else {
                                //开启多倍奖励
                                if (multiple == 1) {
                                    // Direct claim for the third timer, passing slot 4 as its
                                    // countdown does.
                                    receiveTimeCoin(
                                        ReceiveTimeCoinNewDataReq(rightTimer2.id),
                                        anchorView!!,
                                        4,
                                        rightCoinJumps2.jump_url,
                                        rightCoinJumps2.img,
                                        object : CoinCallback {
                                            override fun onResult(coin: Int, amount: String) {
                                                AccountDialog3_2.show(
                                                    ActivityManager.getInstance().currentActivity(),
                                                    coin,
                                                    amount,
                                                    object : AccountDialog3_2.AccountDialog3_2Listener {
                                                        override fun showNativeExpress(
                                                            fl_layout: FrameLayout,
                                                            fl_container: FrameLayout,
                                                            fl_layout_csj: FrameLayout,
                                                            fl_container_csj: FrameLayout
                                                        ) {
                                                            bindLayouts(
                                                                fl_layout,
                                                                fl_container,
                                                                fl_layout_csj,
                                                                fl_container_csj
                                                            )
                                                        }

                                                        override fun complete() {

                                                        }
                                                    })
                                            }
                                        })
                                } else {
                                    // When multiple is not 1, handleTimer gets the third timer
                                    // with slot 4.
                                    handleTimer(
                                        context, rightTimer2, bus_data, anchorView!!, 4, rightCoinJumps2.jump_url, rightCoinJumps2.img
                                    )
                                }
                            }
                        }
                    }
                    //浏览赏金
                    val browse = bus_data.browse
                    // browse.amount arrives as a string and is parsed with toInt. For amount "3"
                    // and wait_count 2, the section shows 3 and the text "2份待领取".
                    val typebon: Int = browse.amount.toInt()
                    // Both the parsed amount and the waiting count must be above zero to show the
                    // claim icon, amount and count. Zero in either hides the whole browse section.
                    if (typebon > 0 && browse.wait_count > 0) {
                        closeIcon?.visibility = View.VISIBLE
                        arrowIcon?.visibility = View.GONE
                        timerText?.visibility = View.VISIBLE
                        subtitleText?.visibility = View.VISIBLE
                        subtitleText?.setText(browse.amount)
                        subtitleText?.setTextColor(Color.parseColor("#893E00"))
                        timerText?.setText(browse.wait_count.toString() + "份待领取")
                        // The if branch shows rightLayout, and the else branch hides the same
                        // container.
                        rightLayout?.visibility = View.VISIBLE
                    } else {
                        // The amount's text colour is reset even while it is hidden, so a later
                        // visible state does not inherit it.
                        closeIcon?.visibility = View.GONE
                        arrowIcon?.visibility = View.GONE
                        subtitleText?.visibility = View.GONE
                        timerText?.visibility = View.GONE
                        rightLayout?.visibility = View.GONE
                        subtitleText?.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    // Browse claim: when browse.multiple is 1, it claims directly through
                    // receiveBrowseCoin with ReceiveBrowerCoinNewDataReq(1) and shows the result
                    // dialog. Other values go to handleBrowse with context and the browse block.
                    closeIcon?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (bus_data.browse.multiple == 1) {
                                receiveBrowseCoin(
                                    ReceiveBrowerCoinNewDataReq(
                                        1
                                    ), anchorView!!, object : CoinCallback {
                                        override fun onResult(coin: Int, amount: String) {
                                            AccountDialog3_2.show(
                                                ActivityManager.getInstance().currentActivity(),
                                                coin,
                                                amount,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        bindLayouts(
                                                            fl_layout,
                                                            fl_container,
                                                            fl_layout_csj,
                                                            fl_container_csj
                                                        )
                                                    }

                                                    // As with the timers, the browse dialog's completion
                                                    // does nothing further.
                                                    override fun complete() {

                                                    }
                                                })
                                        }

                                    })
                            } else {
                                handleBrowse(context, bus_data.browse, anchorView!!)
                            }
                        }
                    }
                    // Only list sizes 1, 2 and 3 are handled. An empty list skips the block, and
                    // four or more entries match no branch, so the icons keep whatever image and
                    // listener an earlier load gave them.
                    val fixed_jumps = bus_data.fixed_jumps
                    if (fixed_jumps.isNotEmpty()) {
                        when (fixed_jumps.size) {
                            1 -> {
                                // Each icon loads the upload host plus its entry's img, and a tap
                                // calls openJump with the same entry's jump_url.
                                Glide.with(boxIconOne!!)
                                    .load("http://upload.example/" + fixed_jumps[0].img)
                                    .into(boxIconOne!!)
                                boxIconOne?.setOnClickListener {
                                    openJump(fixed_jumps[0].jump_url)
                                }
                            }
                            2 -> {
                                Glide.with(boxIconOne!!)
                                    .load("http://upload.example/" + fixed_jumps[0].img)
                                    .into(boxIconOne!!)
                                Glide.with(boxIconTwo!!)
                                    .load("http://upload.example/" + fixed_jumps[1].img)
                                    .into(boxIconTwo!!)
                                boxIconOne?.setOnClickListener {
                                    openJump(fixed_jumps[0].jump_url)
                                }
                                boxIconTwo?.setOnClickListener {
                                    openJump(fixed_jumps[1].jump_url)
                                }
                            }
                            // With three entries all three icons are bound in index order: 0 to
                            // boxIconOne, 1 to boxIconTwo, 2 to boxIconThree.
                            3 -> {
                                Glide.with(boxIconOne!!)
                                    .load("http://upload.example/" + fixed_jumps[0].img)
                                    .into(boxIconOne!!)
                                Glide.with(boxIconTwo!!)
                                    .load("http://upload.example/" + fixed_jumps[1].img)
                                    .into(boxIconTwo!!)
                                Glide.with(boxIconThree!!)
                                    .load("http://upload.example/" + fixed_jumps[2].img)
                                    .into(boxIconThree!!)
                                boxIconOne?.setOnClickListener {
                                    openJump(fixed_jumps[0].jump_url)
                                }
                                boxIconTwo?.setOnClickListener {
                                    openJump(fixed_jumps[1].jump_url)
                                }
                                boxIconThree?.setOnClickListener {
                                    openJump(fixed_jumps[2].jump_url)
                                }

                            }
                        }
                    }
                    // The banner is refilled with bus_data.banner on every load.
                    bannerView?.setBannerData(R.layout.banner, bus_data.banner)
                    //盲盒状态
                    val box = bus_data.box
                    // An empty box list hides both box containers. A non-empty list is read at
                    // indexes 0 to 3, so it must hold four boxes.
                    if (bus_data.box.isEmpty()) {
                        boxLayout?.visibility = View.GONE
                        boxFrame?.visibility = View.GONE
                    } else {
                        boxLayout?.visibility = View.VISIBLE
                        boxFrame?.visibility = View.VISIBLE
                        val box_one = box[0]
                        val box_two = box[1]
                        val box_three = box[2]
                        val box_four = box[3]
                        // Status 1 shows the closed icon and need_count in gray, with the badge
                        // invisible. Status 2 shows the closed icon and an orange count, with the
                        // badge visible, and a tap opens the reward dialog. Status 3 shows the
                        // open icon and 已领取 in gray. Any other status leaves the views as they
                        // were.
                        when (box_one.status) {
                            1 -> {
                                Glide.with(boxTitle1!!)
                                    .load(R.drawable.task_close)
                                    .into(boxTitle1!!)
                                boxText1?.setText(box_one.need_count.toString() + "个")
                                boxText1?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxTitle2?.visibility = View.INVISIBLE
                                // The empty listener replaces any handler left by an earlier
                                // status-2 bind, so a locked box ignores taps.
                                boxTitle1?.setOnClickListener { }
                            }
                            2 -> {
                                Glide.with(boxTitle1!!)
                                    .load(R.drawable.task_close)
                                    .into(boxTitle1!!)
                                boxText1?.setText(box_one.need_count.toString() + "个")
                                boxText1?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_orange
                                    )
                                )
                                boxTitle2?.visibility = View.VISIBLE
                                // Tapping a ready box first shows AccountDialog3_2 with the box's
                                // is_coin and amount. openBox runs only from complete, after the
                                // dialog finishes.
                                boxTitle1?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountDialog3_2.show(
                                            ActivityManager.getInstance().currentActivity(),
                                            box_one.is_coin,
                                            box_one.amount,
                                            object :
                                                AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout
                                                ) {
                                                    bindLayouts(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    // BoxReq takes the box id converted with toInt.
                                                    openBox(
                                                        context,
                                                        BoxReq(
                                                            box_one.id
                                                                .toInt()
                                                        )
                                                    )
                                                }
                                            })
                                    }
                                }
                            }
                            3 -> {
                                Glide.with(boxTitle1!!)
                                    .load(R.drawable.task_open)
                                    .into(boxTitle1!!)
                                // A claimed box drops its count and shows 已领取; the empty listener
                                // after it disables taps.
                                boxText1?.setText("已领取")
                                boxText1?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxTitle2?.visibility = View.INVISIBLE
                                boxTitle1?.setOnClickListener { }
                            }
                            else -> {

                            }
                        }
                        // Box two uses boxText2 as its icon view, coinNum3 as its count label and
                        // coinTip3 as its badge, with the same status rules as box one.
                        when (box_two.status) {
                            1 -> {
                                Glide.with(boxText2!!)
                                    .load(R.drawable.task_close)
                                    .into(boxText2!!)
                                coinNum3?.setText(box_two.need_count.toString() + "个")
                                coinNum3?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                coinTip3?.visibility = View.INVISIBLE
                                boxText2?.setOnClickListener { }
                            }
                            2 -> {
                                Glide.with(boxText2!!)
                                    .load(R.drawable.task_close)
                                    .into(boxText2!!)
                                coinNum3?.setText(box_two.need_count.toString() + "个")
                                coinNum3?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_orange
                                    )
                                )
                                coinTip3?.visibility = View.VISIBLE
                                // Claim path for box two: dialog first, then openBox with
                                // box_two.id on complete.
                                boxText2?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountDialog3_2.show(
                                            (ActivityManager.getInstance().currentActivity()),
                                            box_two.is_coin,
                                            box_two.amount,
                                            object :
                                                AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout
                                                ) {
                                                    bindLayouts(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    openBox(
                                                        context,
                                                        BoxReq(
                                                            box_two.id
                                                                .toInt()
                                                        )
                                                    )
                                                }
                                            })
                                    }
                                }
                            }
                            3 -> {
                                Glide.with(boxText2!!)
                                    .load(R.drawable.task_open)
                                    .into(boxText2!!)
                                coinNum3?.setText("已领取")
                                coinNum3?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                coinTip3?.visibility = View.INVISIBLE
                                boxText2?.setOnClickListener { }
                            }
                            else -> {

                            }
                        }
                        // Box three uses boxText3 as its icon, browseCountText as its count label
                        // and boxLayoutText as its badge.
                        when (box_three.status) {
                            1 -> {
                                Glide.with(boxText3!!)
                                    .load(R.drawable.task_close)
                                    .into(boxText3!!)
                                browseCountText?.setText(box_three.need_count.toString() + "个")
                                browseCountText?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxLayoutText?.visibility = View.INVISIBLE
                                boxText3?.setOnClickListener { }
                            }
                            2 -> {
                                Glide.with(boxText3!!)
                                    .load(R.drawable.task_close)
                                    .into(boxText3!!)
                                browseCountText?.setText(box_three.need_count.toString() + "个")
                                browseCountText?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_orange
                                    )
                                )
                                boxLayoutText?.visibility = View.VISIBLE
                                // Claim path for box three, opening box_three.id once the dialog
                                // completes.
                                boxText3?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountDialog3_2.show(
                                            (ActivityManager.getInstance().currentActivity()),
                                            box_three.is_coin,
                                            box_three.amount,
                                            object :
                                                AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout
                                                ) {
                                                    bindLayouts(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    openBox(
                                                        context, BoxReq(
                                                            box_three.id
                                                                .toInt()
                                                        )
                                                    )
                                                }
                                            })
                                    }
                                }
                            }
                            3 -> {
                                Glide.with(boxText3!!)
                                    .load(R.drawable.task_open)
                                    .into(boxText3!!)
                                browseCountText?.setText("已领取")
                                browseCountText?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxLayoutText?.visibility = View.INVISIBLE
                                boxText3?.setOnClickListener { }
                            }
                            else -> {

                            }
                        }
                        // Box four uses boxText4 as its icon, coinNum4 as its count label and
                        // coinTip4 as its badge.
                        when (box_four.status) {
                            1 -> {
                                Glide.with(boxText4!!)
                                    .load(R.drawable.task_close)
                                    .into(boxText4!!)
                                coinNum4?.setText(box_four.need_count.toString() + "个")
                                coinNum4?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                coinTip4?.visibility = View.INVISIBLE
                                boxText4?.setOnClickListener { }
                            }
                            2 -> {
                                Glide.with(boxText4!!)
                                    .load(R.drawable.task_close)
                                    .into(boxText4!!)
                                coinNum4?.setText(box_four.need_count.toString() + "个")
                                coinNum4?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_orange
                                    )
                                )
                                coinTip4?.visibility = View.VISIBLE
                                // Claim path for box four, opening box_four.id once the dialog
                                // completes.
                                boxText4?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountDialog3_2.show(
                                            (ActivityManager.getInstance().currentActivity()),
                                            box_four.is_coin,
                                            box_four.amount,
                                            object :
                                                AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout
                                                ) {
                                                    bindLayouts(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    openBox(
                                                        context,
                                                        BoxReq(
                                                            box_four.id
                                                                .toInt()
                                                        )
                                                    )
                                                }
                                            })
                                    }
                                }
                            }
                            3 -> {
                                Glide.with(boxText4!!)
                                    .load(R.drawable.task_open)
                                    .into(boxText4!!)
                                coinNum4?.setText("已领取")
                                coinNum4?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                coinTip4?.visibility = View.INVISIBLE
                                boxText4?.setOnClickListener { }
                            }
                            else -> {

                            }
                        }
                    }
                    val today_recommend_complete_count =
                        bus_data.today_recommend_complete_count
                    // Progress is twice the completed count, except that a count of 2 maps to 3: 0
                    // gives 0, 1 gives 2, 2 gives 3, 3 gives 6.
                    if (today_recommend_complete_count == 2) {
                        progressBar?.progress = today_recommend_complete_count + 1
                    } else {
                        progressBar?.progress = today_recommend_complete_count * 2
                    }
                    //今日推荐
                    val today_recommend = bus_data.today_recommend
                    //当前页
                    var count = 0
                    // adapterData is the single list the recommend adapter is built on. The
                    // refresh handler clears and refills it, then passes it back through setList.
                    val adapterData = ArrayList<Any>()
                    // i is the number of full pages of pageSize items and j is the leftover. 7
                    // items give i=2, j=1; 6 items give i=2, j=0; 2 items give i=0.
                    val i = today_recommend.size / pageSize
                    val j = today_recommend.size % pageSize
                    // With at least one full page, the first three items are shown and the refresh
                    // button is visible. With fewer than three items, every item is shown and the
                    // button is hidden.
                    if (i > 0) {
                        leftBar?.visibility = View.VISIBLE
                        adapterData.add(today_recommend[0])
                        adapterData.add(today_recommend[1])
                        adapterData.add(today_recommend[2])
                        val adapter = RecommendTaskAdapter(
                            adapterData,
                            this@TaskBoxAdHelper
                        )
                        listView?.setLayoutManager(LinearLayoutManager(context))
                        listView?.setAdapter(adapter)
                        //换一批
                        leftBar?.setOnClickListener {
                            // count is the current page index. The click lambda captures it, so it
                            // persists across taps until the next load creates a new one.
                            adapterData.clear()
                            // With no leftover, pages cycle through 0..i-1. With 6 items, taps
                            // show items 3-5, then 0-2, then 3-5 again.
                            if (j == 0) {
                                count++
                                if (count == i) count = 0
                                adapterData.add(today_recommend[pageSize * count + 0])
                                adapterData.add(today_recommend[pageSize * count + 1])
                                adapterData.add(today_recommend[pageSize * count + 2])
                            } else {
                                // With a leftover, the partial page is page i and holds j items.
                                // After showing it, count becomes -1 so that the next increment
                                // lands on page 0. With 7 items, taps show 3-5, then 6, then 0-2.
                                count++
                                if (count == i) {
                                    for (k in 0 until j) {
                                        adapterData.add(today_recommend[pageSize * count + k])
                                    }
                                    count = -1
                                } else {
                                    adapterData.add(today_recommend[pageSize * count + 0])
                                    adapterData.add(today_recommend[pageSize * count + 1])
                                    adapterData.add(today_recommend[pageSize * count + 2])
                                }
                            }
                            // The same list object is cleared, refilled and handed to setList.
                            adapter.setList(adapterData)
                        }

                    } else {
                        // No full page: the button is hidden and the whole list goes into one
                        // adapter, with no paging.
                        leftBar?.visibility = View.GONE
                        adapterData.addAll(today_recommend)
                        val adapter = RecommendTaskAdapter(
                            adapterData,
                            this@TaskBoxAdHelper
                        )
                        listView?.setLayoutManager(LinearLayoutManager(context))
                        listView?.setAdapter(adapter)
                    }
                    //底部两个按钮
                    val postition = bus_data.enter_position
                    // A non-empty enter_position list is read at indexes 0 and 1, so it needs two
                    // entries. An entry whose img is empty gets no image and no listener.
                    if (!postition.isEmpty()) {
                        footerLayout?.visibility = View.VISIBLE
                        if (postition[0].img.isEmpty() == false) {
                            Glide.with(enterIcon1!!)
                                .load("http://upload.example/" + postition[0].img)
                                .into(enterIcon1!!)
                            enterIcon1?.setOnClickListener {
                                openJump(postition[0].jump_url)
                            }
                        }
                        if (postition[1].img.isEmpty() == false) {
                            // The second entry's image and jump go to closeBadge.
                            Glide.with(closeBadge!!)
                                .load("http://upload.example/" + postition[1].img)
                                .into(closeBadge!!)
                            closeBadge?.setOnClickListener {
                                openJump(postition[1].jump_url)
                            }
                        }
                    } else {
                        // An empty list hides the footer; the icons' previous images and listeners
                        // are left as they were.
                        footerLayout?.visibility = View.GONE
                    }
                    //试做任务列表
                    val common_task = bus_data.common_task
                    // The common-task list goes straight into a new CommonTaskAdapter shown in a
                    // two-column vertical staggered grid. Both the adapter and the layout manager
                    // are rebuilt on every load.
                    val commonTaskAdapter =
                        CommonTaskAdapter(common_task)
                    val layoutManager =
                        StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
                    recordList?.setLayoutManager(layoutManager)
                    recordList?.setAdapter(commonTaskAdapter)
                }
            })

    }

    /**
     * Return channel for receiveTimeCoin and receiveBrowseCoin. Each implementation in this class
     * forwards coin and amount to AccountDialog3_2.show on the current activity.
     */
    interface CoinCallback {
        fun onResult(coin: Int, amount: String)
    }
}

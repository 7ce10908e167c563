/*
 * Builds and runs a bottom-sheet task-center dialog. It shows the coin and cash balances, three
 * timed coin slots, a browse coin slot, progress boxes, recommended and common tasks, a banner and
 * entry icons. showTaskDialog inflates the layout, caches its views in fields, shows the dialog
 * and then calls loadTaskCenterInfo, whose response binds every section and wires its click
 * handlers. Claims go through receiveTimeCoins or receiveBrowseCoins, sometimes after an AdManager
 * flow or a full-screen video ad, and their responses update the balance views and restart the
 * slot countdowns held in coinTimer1 to coinTimer3. Every request body is signed the same way and
 * passes through the RxAdapter transformers before a BaseObserver handles it.
 */
package com.zaltavia.module_news.task

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.bean.ReceiveTimeCoinsNewData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BoxReq
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.event.EventReporter
import com.zaltavia.frame.common.extensions.notifyAdError
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_news.R
import com.zaltavia.module_news.adapter.CommonTaskAdapter2
import com.zaltavia.module_news.adapter.RecommendTaskAdapter2
import com.zaltavia.module_news.decoration.CommonItemDecoration
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Holds one dialog at a time. showTaskDialog must run before any other method that touches
 * dialogView or the cached views, because they are only assigned there and many call sites
 * dereference them with !!. Calling showTaskDialog again replaces these fields with a new dialog
 * and view. Timers and claim requests started earlier keep the view they were given at start.
 */
class TaskCenterDialog {

    /**
     * The dialog created by the latest showTaskDialog call; cancelDialog and the close button act
     * on it.
     */
    var dialog: AlertDialog? = null
    /**
     * Root of the inflated dialog_task_center2 layout. It is passed as the view argument to
     * countdown timers and claim requests, which look up slot and balance views on it by id rather
     * than through the cached fields.
     */
    var dialogView: View? = null

    var flOut: FrameLayout? = null
    var nsvContainer: NestedScrollView? = null
    var ivBg1: ImageView? = null
    var ivBg2: ImageView? = null
    var ivClose: ImageView? = null

    /**
     * Coin balance and cash balance labels. loadTaskCenterInfo fills them from the task-center
     * response, and claim responses later overwrite the same ids through findViewById on the
     * dialog view.
     */
    private var tvCoins: TextView? = null
    private var tvAmount: TextView? = null

    /**
     * Containers of the four coin slots. Slots 1, 2 and 4 hold timed coins and slot 3 holds the
     * browse coin; each container bobs with its own startBlinkAnimation.
     */
    private var flCoin1: FrameLayout? = null
    private var flCoin2: FrameLayout? = null
    private var flCoin3: FrameLayout? = null
    private var flCoin4: FrameLayout? = null

    /**
     * Each timed slot has a claimable icon (Yes), a waiting icon (No) that shows a jump image, and
     * an amount label. After binding, only one of Yes and No is visible, and the label is shown
     * only with Yes.
     */
    private var ivCoinYes1: ImageView? = null
    private var ivCoinNo1: ImageView? = null
    private var tvCoinNum1: TextView? = null

    private var ivCoinYes2: ImageView? = null
    private var ivCoinNo2: ImageView? = null
    private var tvCoinNum2: TextView? = null

    private var ivCoinYes3: ImageView? = null
    private var ivCoinNo3: ImageView? = null
    private var tvCoinNum3: TextView? = null
    /**
     * Shows how many browse rewards are waiting, as the wait_count followed by a fixed suffix; it
     * is visible only while slot 3 has something to claim.
     */
    private var tvCoinTip3: TextView? = null

    private var ivCoinYes4: ImageView? = null
    private var ivCoinNo4: ImageView? = null
    private var tvCoinNum4: TextView? = null

    /**
     * Bottom entry icons, filled from fixed_jumps in list order. With fewer than three entries the
     * unused icons get no image or click handler from this code.
     */
    private var ivEnterIcon1: ImageView? = null
    private var ivEnterIcon2: ImageView? = null
    private var ivEnterIcon3: ImageView? = null

    /**
     * Banner whose items come from busData.banner; image loading and clicks go through
     * BannerImageLoader and BannerItemClickListener.
     */
    private var banner: XBanner? = null

    /**
     * Swap button that pages the recommended tasks three at a time; it is hidden when there are
     * fewer than three tasks.
     */
    private var llExchange: LinearLayout? = null

    /**
     * Progress-box row. The four icon and label pairs map to busData.box[0] to box[3], and the
     * progress bar tracks today_recommend_complete_count.
     */
    private var llBox: LinearLayout? = null
    private var flBox: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    private var ivBox1: ImageView? = null
    private var tvBox1: TextView? = null
    private var ivBox2: ImageView? = null
    private var tvBox2: TextView? = null
    private var ivBox3: ImageView? = null
    private var tvBox3: TextView? = null
    private var ivBox4: ImageView? = null
    private var tvBox4: TextView? = null

    /**
     * Recommended task list and its empty-state view; after binding only one of the two is
     * visible.
     */
    private var recyclerRecommend: RecyclerView? = null
    private var llNoTask: LinearLayout? = null
    private var viewLine: View? = null

    /**
     * Two-sided entry row filled from enter_position: ivLeft uses entry 0 and ivRight uses entry
     * 1.
     */
    private var llEnterPosition: LinearLayout? = null
    private var ivLeft: ImageView? = null
    private var ivRight: ImageView? = null

    /**
     * Two-column grid of common tasks; it gets a new adapter and layout manager on every load.
     */
    private var recyclerBase: RecyclerView? = null

    /**
     * Countdown timers for the timed slots: coinTimer1 drives slot 1, coinTimer2 drives slot 2 and
     * coinTimer3 drives slot 4. loadTaskCenterInfo cancels an existing timer before it replaces
     * it.
     */
    private var coinTimer1: CoinCountDownTimer? = null
    private var coinTimer2: CoinCountDownTimer? = null
    private var coinTimer3: CoinCountDownTimer? = null

    /**
     * Retrofit service created once per TaskCenterDialog. Every request method here builds its
     * params string, signs it and sends it through this instance.
     */
    private val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    /**
     * The double-reward dialog last shown by showBrowseDoubleDialog or showTimerDoubleDialog. The
     * AdManager onClose callbacks cancel it, so a new double dialog replaces the reference the
     * next close will cancel.
     */
    var doubleDialog: AlertDialog? = null

    /**
     * Page size for recommended tasks. row and remainder derive from it, but the page code adds
     * exactly three items per full page and the grid uses three spans, so those lines assume the
     * value is 3.
     */
    private var columnCount = 3

    /**
     * Cancels only while the dialog is showing, so a call before showTaskDialog or after dismissal
     * does nothing. The shown code sets no cancel listener, so running coin timers are not stopped
     * here.
     */
    fun cancelDialog() {
        if (dialog?.isShowing == true) {
            dialog?.cancel()
        }
    }

    /**
     * Creates a new AlertDialog and view on each call, binds the static parts and click handlers,
     * shows the dialog and only then starts the asynchronous load. Views are cached in fields
     * because loadTaskCenterInfo and its listeners read them later, once the response arrives.
     */
    fun showTaskDialog(context: Context) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_task_center2, null)
        // Each view is looked up once. A missing id leaves its field null: the ?. calls tolerate
        // that, but the !! uses in the animation calls and in the Glide calls later do not.
        flOut = dialogView?.findViewById(R.id.fl_out)
        nsvContainer = dialogView?.findViewById(R.id.nsv_container)
        ivBg1 = dialogView?.findViewById(R.id.iv_bg1)
        ivBg2 = dialogView?.findViewById(R.id.iv_bg2)
        ivClose = dialogView?.findViewById(R.id.iv_close)
        tvCoins = dialogView?.findViewById(R.id.tv_coins)
        tvAmount = dialogView?.findViewById(R.id.tv_amount)
        flCoin1 = dialogView?.findViewById(R.id.fl_coin1)
        flCoin2 = dialogView?.findViewById(R.id.fl_coin2)
        flCoin3 = dialogView?.findViewById(R.id.fl_coin3)
        flCoin4 = dialogView?.findViewById(R.id.fl_coin4)
        ivCoinYes1 = dialogView?.findViewById(R.id.iv_coin_yes1)
        ivCoinNo1 = dialogView?.findViewById(R.id.iv_coin_no1)
        tvCoinNum1 = dialogView?.findViewById(R.id.tv_coin_num1)
        ivCoinYes2 = dialogView?.findViewById(R.id.iv_coin_yes2)
        ivCoinNo2 = dialogView?.findViewById(R.id.iv_coin_no2)
        tvCoinNum2 = dialogView?.findViewById(R.id.tv_coin_num2)
        ivCoinYes3 = dialogView?.findViewById(R.id.iv_coin_yes3)
        ivCoinNo3 = dialogView?.findViewById(R.id.iv_coin_no3)
        tvCoinNum3 = dialogView?.findViewById(R.id.tv_coin_num3)
        tvCoinTip3 = dialogView?.findViewById(R.id.tv_coin_tip3)
        ivCoinYes4 = dialogView?.findViewById(R.id.iv_coin_yes4)
        ivCoinNo4 = dialogView?.findViewById(R.id.iv_coin_no4)
        tvCoinNum4 = dialogView?.findViewById(R.id.tv_coin_num4)
        ivEnterIcon1 = dialogView?.findViewById(R.id.iv_enter_icon1)
        ivEnterIcon2 = dialogView?.findViewById(R.id.iv_enter_icon2)
        ivEnterIcon3 = dialogView?.findViewById(R.id.iv_enter_icon3)
        banner = dialogView?.findViewById(R.id.fl_banner)
        llExchange = dialogView?.findViewById(R.id.ll_exchange)
        llBox = dialogView?.findViewById(R.id.ll_box)
        flBox = dialogView?.findViewById(R.id.fl_box)
        progressBar = dialogView?.findViewById(R.id.progress)
        ivBox1 = dialogView?.findViewById(R.id.iv_box1)
        tvBox1 = dialogView?.findViewById(R.id.tv_box1)
        ivBox2 = dialogView?.findViewById(R.id.iv_box2)
        tvBox2 = dialogView?.findViewById(R.id.tv_box2)
        ivBox3 = dialogView?.findViewById(R.id.iv_box3)
        tvBox3 = dialogView?.findViewById(R.id.tv_box3)
        ivBox4 = dialogView?.findViewById(R.id.iv_box4)
        tvBox4 = dialogView?.findViewById(R.id.tv_box4)
        recyclerRecommend = dialogView?.findViewById(R.id.recycler_recommend)
        llNoTask = dialogView?.findViewById(R.id.ll_no_task)
        viewLine = dialogView?.findViewById(R.id.view_line)
        llEnterPosition = dialogView?.findViewById(R.id.ll_enter_position)
        ivLeft = dialogView?.findViewById(R.id.iv_left)
        ivRight = dialogView?.findViewById(R.id.iv_right)
        recyclerBase = dialogView?.findViewById(R.id.recycler_base)

        // Slot 3 is the browse coin; its visibility is set here from config, and the task-center
        // response may show or hide it again later.
        if (ConfigManager.browse_state) flCoin3?.visibility = View.VISIBLE else flCoin3?.visibility = View.GONE
        // 设置高度
        val screenHeight = ScreenUtils.getScreenHeight()
        // Sets the outer frame to 100 less than ScreenUtils.getScreenHeight(), e.g. 2340 becomes
        // 2240, so the sheet stops short of the top edge. The existing layout params object is
        // edited and set back, so its other values stay as inflated.
        val layoutParams = flOut?.layoutParams
        layoutParams?.height = screenHeight - 100
        flOut?.layoutParams = layoutParams

        // The scroll container gets the rounded dialog background; ivBg1 is made invisible while
        // ivBg2 and the close button are shown.
        nsvContainer?.setBackgroundResource(R.drawable.shape_dialog_bg)

        ivBg1?.visibility = View.INVISIBLE
        ivBg2?.visibility = View.VISIBLE
        ivClose?.visibility = View.VISIBLE

        // The !! requires all four slot containers to exist in the layout. Each gets its own
        // animation, slot 3 included, even when config has hidden it.
        startBlinkAnimation(flCoin1!!)
        startBlinkAnimation(flCoin2!!)
        startBlinkAnimation(flCoin3!!)
        startBlinkAnimation(flCoin4!!)

        // The close button cancels the dialog. Since setCanceledOnTouchOutside(false) is set
        // below, touches outside the sheet do not.
        ivClose?.setOnClickListener {
            dialog?.cancel()
        }

        // The banner loader and click listener are attached before any data arrives; setBannerData
        // in loadTaskCenterInfo supplies the items later.
        banner?.loadImage(BannerImageLoader)

        banner?.setOnItemClickListener(BannerItemClickListener)

        // Both balance labels send a logged-out user to the login route first; see
        // AmountClickListener and CoinsClickListener.
        tvAmount?.setOnClickListener(AmountClickListener)
        tvCoins?.setOnClickListener(CoinsClickListener)
        // The view is set before show(). The window then spans the full width, wraps its content
        // height and sits at the bottom with no decor padding, which gives the bottom-sheet look.
        dialog?.setView(dialogView)
        val window = dialog?.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimDefault)
        }
        dialog?.setCanceledOnTouchOutside(false)
        // Shown before the request, so the static layout appears at once and loadTaskCenterInfo
        // fills it when its response returns.
        dialog?.show()

        loadTaskCenterInfo(context)
    }

    /**
     * 创建闪动效果
     */
    private fun startBlinkAnimation(view: ViewGroup) {
        // Moves the view vertically from 0 to 20% of its own height: a 100 px tall slot travels 20
        // px down over 1500 ms, then REVERSE brings it back, and INFINITE repeats the cycle.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.2f
        )
        animation.duration = 1500 // 闪动效果持续时间
        animation.fillAfter = true // 动画结束后保持最后状态
        animation.repeatCount = Animation.INFINITE // 无限重复动画
        animation.repeatMode = Animation.REVERSE // 设置动画重复模式为反向

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        // Each call builds a new animation object, so the four slots animate independently, though
        // in step when they start together.
        view.startAnimation(animation)
    }

    /**
     * Fetches the task-center data and rebinds every section. It runs after showTaskDialog and
     * again after completeBox succeeds, so each step must tolerate repetition: timers are
     * cancelled and replaced, listeners are reassigned, adapters are rebuilt and the item
     * decoration is added once.
     */
    fun loadTaskCenterInfo(context: Context) {
        // The params string is both the JSON body and the input of the sign argument, which
        // MD5Coder.encode computes over the string with its length appended; a params string of
        // length 42 is encoded as params + "42".
        val params = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        // The two RxAdapter transformers are applied before subscribing. Only onNext is overridden
        // here, so a failed request leaves the views as this code last set them.
        commonService.getTaskCenterNewInfo(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                    // busData carries every section below. The amount label wraps balance in a
                    // fixed prefix and suffix, unlike the claim responses, which write the balance
                    // alone.
                    val busData = t.data.busData
                    tvCoins?.text = busData.coin_balance.toString()
                    tvAmount?.text = "余额  ${busData.balance}元"

                    // error_rate and multiple are captured here and read later inside the slot
                    // click handlers, so a click uses the values from the load that bound it.
                    val errorRate = busData.error_rate
                    val multiple = busData.multiple

                    // The timer list is indexed 0 to 2 directly, so the response must carry at
                    // least three timers. timer0, timer1 and timer2 drive slots 1, 2 and 4.
                    val timerArray = busData.timer // 限时金币
                    val timer0 = timerArray[0]
                    val timer1 = timerArray[1]
                    val timer2 = timerArray[2]

                    // coin_jumps is paired by index with the timers and likewise needs at least
                    // three entries; each entry gives the waiting image, and the jump action, for
                    // its slot.
                    val coinJumpsArray = busData.coin_jumps // 金币页跳转
                    val coinJumps0 = coinJumpsArray[0]
                    val coinJumps1 = coinJumpsArray[1]
                    val coinJumps2 = coinJumpsArray[2]

                    // can_get true shows the claimable icon with the amount in dark text. False
                    // shows the waiting image, links it to its jump and starts a countdown of
                    // count_down seconds.
                    if (timer0.can_get) {
                        ivCoinYes1?.visibility = View.VISIBLE
                        ivCoinNo1?.visibility = View.GONE
                        tvCoinNum1?.visibility = View.VISIBLE

                        tvCoinNum1?.text = timer0.amount
                        tvCoinNum1?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        ivCoinYes1?.visibility = View.GONE
                        ivCoinNo1?.visibility = View.VISIBLE
                        tvCoinNum1?.visibility = View.GONE

                        tvCoinNum1?.setTextColor(Color.parseColor("#ffffff"))

                        // The image path is appended to a fixed host prefix, as with every remote
                        // image in this class except the banner.
                        Glide.with(ivCoinNo1!!).load("http://img.example/" + coinJumps0.img).into(ivCoinNo1!!)
                        ivCoinNo1?.setOnClickListener(CoinJumpClickListener(coinJumps0))

                        // count_down is in seconds and the timer in milliseconds: 90 becomes 90000
                        // ms with a tick every 1000 ms. An existing timer is cancelled first, so a
                        // reload does not leave two timers switching the same slot.
                        if (coinTimer1 == null) {
                            coinTimer1 = CoinCountDownTimer(timer0.count_down * 1000L, 1000L, dialogView!!, 1, timer0.amount)
                            coinTimer1?.start()
                        } else {
                            coinTimer1?.cancel()
                            coinTimer1 = CoinCountDownTimer(timer0.count_down * 1000L, 1000L, dialogView!!, 1, timer0.amount)
                            coinTimer1?.start()
                        }
                    }
                    // The handler is set whether or not the slot is claimable. While the slot
                    // waits, its Yes icon is GONE, so the handler cannot be reached by touch until
                    // the countdown ends.
                    ivCoinYes1?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            // DoubleClick.isFastClick() gates each handler; the body runs only
                            // when the call returns true.
                            if (DoubleClick.isFastClick()) {
                                // When isErrorClick(errorRate) returns true, a draw from 1 to 10
                                // picks the path: 1 to 5 (half of the draws) shows the loading
                                // dialog and the AdManager timer flow, and 6 to 10 loads a
                                // full-screen video. Both pass multiple 1. Otherwise multiple
                                // decides between a direct claim and the double-reward dialog.
                                if (ErrorRateUtils.isErrorClick(errorRate)) {
                                    val ran = (1..10).random()
                                    if (ran <= 5) { // 使用普通dialog签到
                                        LoadingDialog.show(context)
                                        showTimerCoinDialog(timer0.id, 1, dialogView!!, 1, coinJumps0.jump_url, coinJumps0.img)
                                    } else { // 使用激励视频签到
                                        loadTimerAd(timer0.id, 1, dialogView!!, 1, coinJumps0.jump_url, coinJumps0.img)
                                    }
                                } else {
                                    // multiple 1 claims with a request that carries only the timer
                                    // id, then shows the result in AccountDialog3_2 with a native
                                    // express ad. Any other multiple opens the double-reward
                                    // dialog instead.
                                    if (multiple == 1) { // 非倍数
                                        val req = ReceiveTimeCoinNewDataReq(timer0.id)
                                        receiveTimeCoins(req, dialogView!!, 1, coinJumps0.jump_url, coinJumps0.img, object : ReceiveCallback {
                                            override fun onReceived(code: Int, message: String) {
                                                AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }

                                                    override fun complete() {

                                                    }

                                                })
                                            }
                                        })
                                    } else {
                                        showTimerDoubleDialog(context, timer0, busData, dialogView!!, 1, coinJumps0.jump_url, coinJumps0.img)
                                    }
                                }
                            }
                        }
                    })

                    // Slot 2 repeats slot 1's binding with timer1, coinJumps1 and coinTimer2. The
                    // slot number 2 that is passed on tells the claim and timer code which view
                    // ids to update.
                    if (timer1.can_get) {
                        ivCoinYes2?.visibility = View.VISIBLE
                        ivCoinNo2?.visibility = View.GONE
                        tvCoinNum2?.visibility = View.VISIBLE

                        tvCoinNum2?.text = timer1.amount
                        tvCoinNum2?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        ivCoinYes2?.visibility = View.GONE
                        ivCoinNo2?.visibility = View.VISIBLE
                        tvCoinNum2?.visibility = View.GONE

                        tvCoinNum2?.setTextColor(Color.parseColor("#ffffff"))

                        Glide.with(ivCoinNo2!!).load("http://img.example/" + coinJumps1.img).into(ivCoinNo2!!)
                        ivCoinNo2?.setOnClickListener(CoinJumpClickListener(coinJumps1))

                        if (coinTimer2 == null) {
                            coinTimer2 = CoinCountDownTimer(timer1.count_down * 1000L, 1000L, dialogView!!, 2, timer1.amount)
                            coinTimer2?.start()
                        } else {
                            coinTimer2?.cancel()
                            coinTimer2 = CoinCountDownTimer(timer1.count_down * 1000L, 1000L, dialogView!!, 2, timer1.amount)
                            coinTimer2?.start()
                        }
                    }
                    // Same decision tree as slot 1, bound to timer1, coinJumps1 and slot number 2.
                    ivCoinYes2?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            if (DoubleClick.isFastClick()) {
                                if (ErrorRateUtils.isErrorClick(errorRate)) {
                                    val ran = (1..10).random()
                                    if (ran <= 5) { // 使用普通dialog签到
                                        LoadingDialog.show(context)
                                        showTimerCoinDialog(timer1.id, 1, dialogView!!, 2, coinJumps1.jump_url, coinJumps1.img)
                                    } else { // 使用激励视频签到
                                        loadTimerAd(timer1.id, 1, dialogView!!, 2, coinJumps1.jump_url, coinJumps1.img)
                                    }
                                } else {
                                    if (multiple == 1) { // 非倍数
                                        val req = ReceiveTimeCoinNewDataReq(timer1.id)
                                        receiveTimeCoins(req, dialogView!!, 2, coinJumps1.jump_url, coinJumps1.img, object : ReceiveCallback {
                                            override fun onReceived(code: Int, message: String) {
                                                AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }

                                                    override fun complete() {

                                                    }

                                                })
                                            }
                                        })
                                    } else {
                                        showTimerDoubleDialog(context, timer1, busData, dialogView!!, 2, coinJumps1.jump_url, coinJumps1.img)
                                    }
                                }
                            }
                        }
                    })

                    // The third timer drives slot 4, not slot 3, because slot 3 holds the browse
                    // coin; its views are the ids ending in 4 and its countdown is coinTimer3.
                    if (timer2.can_get) {
                        ivCoinYes4?.visibility = View.VISIBLE
                        ivCoinNo4?.visibility = View.GONE
                        tvCoinNum4?.visibility = View.VISIBLE

                        tvCoinNum4?.text = timer2.amount
                        tvCoinNum4?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        ivCoinYes4?.visibility = View.GONE
                        ivCoinNo4?.visibility = View.VISIBLE
                        tvCoinNum4?.visibility = View.GONE

                        tvCoinNum4?.setTextColor(Color.parseColor("#ffffff"))

                        Glide.with(ivCoinNo4!!).load("http://img.example/" + coinJumps2.img).into(ivCoinNo4!!)
                        ivCoinNo4?.setOnClickListener(CoinJumpClickListener(coinJumps2))

                        if (coinTimer3 == null) {
                            coinTimer3 = CoinCountDownTimer(timer2.count_down * 1000L, 1000L, dialogView!!, 4, timer2.amount)
                            coinTimer3?.start()
                        } else {
                            coinTimer3?.cancel()
                            coinTimer3 = CoinCountDownTimer(timer2.count_down * 1000L, 1000L, dialogView!!, 4, timer2.amount)
                            coinTimer3?.start()
                        }
                    }
                    // Same decision tree as slot 1, bound to timer2, coinJumps2 and slot number 4.
                    ivCoinYes4?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            if (DoubleClick.isFastClick()) {
                                if (ErrorRateUtils.isErrorClick(errorRate)) {
                                    val ran = (1..10).random()
                                    if (ran <= 5) { // 使用普通dialog签到
                                        LoadingDialog.show(context)
                                        showTimerCoinDialog(timer2.id, 1, dialogView!!, 4, coinJumps2.jump_url, coinJumps2.img)
                                    } else { // 使用激励视频签到
                                        loadTimerAd(timer2.id, 1, dialogView!!, 4, coinJumps2.jump_url, coinJumps2.img)
                                    }
                                } else {
                                    if (multiple == 1) { // 非倍数
                                        val req = ReceiveTimeCoinNewDataReq(timer2.id)
                                        receiveTimeCoins(req, dialogView!!, 4, coinJumps2.jump_url, coinJumps2.img, object : ReceiveCallback {
                                            override fun onReceived(code: Int, message: String) {
                                                AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }

                                                    override fun complete() {

                                                    }

                                                })
                                            }
                                        })
                                    } else {
                                        showTimerDoubleDialog(context, timer2, busData, dialogView!!, 4, coinJumps2.jump_url, coinJumps2.img)
                                    }
                                }
                            }
                        }
                    })

                    // browse.amount is parsed with toInt(), so it must hold an integer string or
                    // the call throws. Slot 3 is claimable only when the amount and wait_count are
                    // both above 0; amount "30" with wait_count 2 shows 30 and a tip starting with
                    // 2.
                    val browse = busData.browse
                    if (browse.amount.toInt() > 0 && browse.wait_count > 0) {
                        ivCoinYes3?.visibility = View.VISIBLE
                        ivCoinNo3?.visibility = View.GONE
                        tvCoinTip3?.visibility = View.VISIBLE
                        tvCoinNum3?.visibility = View.VISIBLE

                        tvCoinNum3?.text = browse.amount
                        tvCoinNum3?.setTextColor(Color.parseColor("#893E00"))
                        tvCoinTip3?.text = browse.wait_count.toString() + "份待领取"

                        // The positive branch shows slot 3, whatever visibility was set
                        // earlier from config.
                        flCoin3?.visibility = View.VISIBLE
                    } else {
                        // Unlike the timed slots, the no-claim branch hides every slot 3 view, the
                        // waiting icon included, and then hides the container itself.
                        ivCoinYes3?.visibility = View.GONE
                        ivCoinNo3?.visibility = View.GONE
                        tvCoinNum3?.visibility = View.GONE

                        tvCoinNum3?.setTextColor(Color.parseColor("#ffffff"))
                        tvCoinTip3?.visibility = View.GONE

                        flCoin3?.visibility = View.GONE
                    }
                    // Browse claims skip the error-rate draw. browse.multiple 1 claims directly
                    // with type 1; any other value opens the browse double dialog, which carries
                    // browse.multiple onward as the type.
                    ivCoinYes3?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            if (DoubleClick.isFastClick()) {
                                if (busData.browse.multiple == 1) { // 非倍数
                                    val req = ReceiveBrowerCoinNewDataReq(1)
                                    receiveBrowseCoins(req, dialogView!!, object : ReceiveCallback {
                                        override fun onReceived(code: Int, message: String) {
                                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }

                                                override fun complete() {

                                                }

                                            })
                                        }
                                    })
                                } else {
                                    showBrowseDoubleDialog(context, busData.browse, dialogView!!)
                                }
                            }
                        }
                    })

                    // fixed_jumps fills the bottom icons by count. A list of more than three
                    // entries matches no branch, so those icons get no image or handler from this
                    // call.
                    if (busData.fixed_jumps.isNotEmpty()) {
                        val fixedJumps = busData.fixed_jumps // 底部金币跳转
                        when (fixedJumps.size) {
                            1 -> {
                                val fixedJump0 = fixedJumps[0]

                                Glide.with(ivEnterIcon1!!).load("http://img.example/" + fixedJump0.img).into(ivEnterIcon1!!)

                                ivEnterIcon1?.setOnClickListener(FixedJumpClickListener(fixedJump0))
                            }

                            2 -> {
                                val fixedJump0 = fixedJumps[0]
                                val fixedJump1 = fixedJumps[1]

                                Glide.with(ivEnterIcon1!!).load("http://img.example/" + fixedJump0.img).into(ivEnterIcon1!!)
                                Glide.with(ivEnterIcon2!!).load("http://img.example/" + fixedJump1.img).into(ivEnterIcon2!!)

                                ivEnterIcon1?.setOnClickListener(FixedJumpClickListener(fixedJump0))
                                ivEnterIcon2?.setOnClickListener(FixedJumpClickListener(fixedJump1))
                            }

                            3 -> {
                                val fixedJump0 = fixedJumps[0]
                                val fixedJump1 = fixedJumps[1]
                                val fixedJump2 = fixedJumps[2]

                                Glide.with(ivEnterIcon1!!).load("http://img.example/" + fixedJump0.img).into(ivEnterIcon1!!)
                                Glide.with(ivEnterIcon2!!).load("http://img.example/" + fixedJump1.img).into(ivEnterIcon2!!)
                                Glide.with(ivEnterIcon3!!).load("http://img.example/" + fixedJump2.img).into(ivEnterIcon3!!)

                                ivEnterIcon1?.setOnClickListener(FixedJumpClickListener(fixedJump0))
                                ivEnterIcon2?.setOnClickListener(FixedJumpClickListener(fixedJump1))
                                ivEnterIcon3?.setOnClickListener(FixedJumpClickListener(fixedJump2))
                            }
                        }
                    }

                    // setBannerData replaces the banner items with this load's list, using the
                    // banner item layout.
                    banner?.setBannerData(R.layout.banner, busData.banner) // banner响应

                    // An empty box list hides the row. A non-empty list is indexed 0 to 3, so it
                    // must hold at least four boxes.
                    if (busData.box.isEmpty()) { // 进度宝箱
                        llBox?.visibility = View.GONE
                    } else {
                        llBox?.visibility = View.VISIBLE

                        val box = busData.box
                        val box0 = box[0]
                        val box1 = box[1]
                        val box2 = box[2]
                        val box3 = box[3]

                        // Box status 1 shows the closed image with a gray count and a handler that
                        // only logs. Status 2 shows the closed image with an orange count and
                        // opens the reward dialog. Status 3 shows the open image labelled as
                        // claimed. Any other status matches no branch and leaves the box as it
                        // was.
                        when (box0.status) {
                            1 -> {
                                Glide.with(ivBox1!!).load(R.drawable.task_close2).into(ivBox1!!)
                                tvBox1?.text = box0.need_count.toString() + "个"
                                tvBox1?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                ivBox1?.setOnClickListener(LockedBoxClickListener)
                            }
                            2 -> {
                                Glide.with(ivBox1!!).load(R.drawable.task_close2).into(ivBox1!!)
                                tvBox1?.text = box0.need_count.toString() + "个"
                                tvBox1?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                ivBox1?.setOnClickListener(object : View.OnClickListener { // 点击未开
                                    override fun onClick(p0: View?) {
                                        if (DoubleClick.isFastClick()) {
                                            // is_coin and amount go to AccountDialog3_2 as its
                                            // code and message arguments, the same places claim
                                            // results use. complete() then posts the box id, and
                                            // on success the whole task center reloads so all
                                            // boxes rebind.
                                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, box0.`is_coin`, box0.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }

                                                override fun complete() {
                                                    val id = box0.id.toInt()
                                                    completeBox(context, BoxReq(id))
                                                }
                                            })
                                        }
                                    }
                                })
                            }
                            3 -> {
                                Glide.with(ivBox1!!).load(R.drawable.task_open2).into(ivBox1!!)
                                tvBox1?.text = "已领取"
                                tvBox1?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                ivBox1?.setOnClickListener(OpenedBoxClickListener)
                            }
                        }

                        // Second box, same status rules as the first, bound to ivBox2 and tvBox2.
                        when (box1.status) {
                            1 -> {
                                Glide.with(ivBox2!!).load(R.drawable.task_close2).into(ivBox2!!)
                                tvBox2?.text = box1.need_count.toString() + "个"
                                tvBox2?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                ivBox2?.setOnClickListener(LockedBoxClickListener)
                            }
                            2 -> {
                                Glide.with(ivBox2!!).load(R.drawable.task_close2).into(ivBox2!!)
                                tvBox2?.text = box1.need_count.toString() + "个"
                                tvBox2?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                ivBox2?.setOnClickListener(object : View.OnClickListener { // 点击未开
                                    override fun onClick(p0: View?) {
                                        if (DoubleClick.isFastClick()) {
                                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, box1.`is_coin`, box1.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }

                                                override fun complete() {
                                                    val id = box1.id.toInt()
                                                    completeBox(context, BoxReq(id))
                                                }
                                            })
                                        }
                                    }
                                })
                            }
                            3 -> {
                                Glide.with(ivBox2!!).load(R.drawable.task_open2).into(ivBox2!!)
                                tvBox2?.text = "已领取"
                                tvBox2?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                ivBox2?.setOnClickListener(OpenedBoxClickListener)
                            }
                        }

                        // Third box, same status rules as the first, bound to ivBox3 and tvBox3.
                        when (box2.status) {
                            1 -> {
                                Glide.with(ivBox3!!).load(R.drawable.task_close2).into(ivBox3!!)
                                tvBox3?.text = box2.need_count.toString() + "个"
                                tvBox3?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                ivBox3?.setOnClickListener(LockedBoxClickListener)
                            }
                            2 -> {
                                Glide.with(ivBox3!!).load(R.drawable.task_close2).into(ivBox3!!)
                                tvBox3?.text = box2.need_count.toString() + "个"
                                tvBox3?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                ivBox3?.setOnClickListener(object : View.OnClickListener { // 点击未开
                                    override fun onClick(p0: View?) {
                                        if (DoubleClick.isFastClick()) {
                                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, box2.`is_coin`, box2.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }

                                                override fun complete() {
                                                    val id = box2.id.toInt()
                                                    completeBox(context, BoxReq(id))
                                                }
                                            })
                                        }
                                    }
                                })
                            }
                            3 -> {
                                Glide.with(ivBox3!!).load(R.drawable.task_open2).into(ivBox3!!)
                                tvBox3?.text = "已领取"
                                tvBox3?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                ivBox3?.setOnClickListener(OpenedBoxClickListener)
                            }
                        }

                        // Fourth box, same status rules as the first, bound to ivBox4 and tvBox4.
                        when (box3.status) {
                            1 -> {
                                Glide.with(ivBox4!!).load(R.drawable.task_close2).into(ivBox4!!)
                                tvBox4?.text = box3.need_count.toString() + "个"
                                tvBox4?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                ivBox4?.setOnClickListener(LockedBoxClickListener)
                            }
                            2 -> {
                                Glide.with(ivBox4!!).load(R.drawable.task_close2).into(ivBox4!!)
                                tvBox4?.text = box3.need_count.toString() + "个"
                                tvBox4?.setTextColor(ContextCompat.getColor(context, R.color.box_orange))
                                ivBox4?.setOnClickListener(object : View.OnClickListener { // 点击未开
                                    override fun onClick(p0: View?) {
                                        if (DoubleClick.isFastClick()) {
                                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, box3.`is_coin`, box3.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }

                                                override fun complete() {
                                                    val id = box3.id.toInt()
                                                    completeBox(context, BoxReq(id))
                                                }
                                            })
                                        }
                                    }
                                })
                            }
                            3 -> {
                                Glide.with(ivBox4!!).load(R.drawable.task_open2).into(ivBox4!!)
                                tvBox4?.text = "已领取"
                                tvBox4?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                ivBox4?.setOnClickListener(OpenedBoxClickListener)
                            }
                        }
                    }

                    // Progress from today's completed recommended tasks: a count of 2 maps to 3
                    // and every other count doubles, so counts 0, 1, 2 and 3 give 0, 2, 3 and 6.
                    // The bar's maximum comes from the layout.
                    val todayCompleteCount = busData.today_recommend_complete_count
                    if (todayCompleteCount == 2) {
                        progressBar?.progress = todayCompleteCount + 1
                    } else {
                        progressBar?.progress = todayCompleteCount * 2
                    }

                    // An empty list shows the no-task view. Otherwise the tasks are shown either
                    // three at a time with a swap button or all together in a linear list when
                    // there are fewer than three.
                    val recommendTasks = busData.today_recommend
                    if (recommendTasks.isEmpty()) {
                        llNoTask?.visibility = View.VISIBLE
                        recyclerRecommend?.visibility = View.GONE
                        // show暂无任务
                        // list 不显示
                    } else {
                        llNoTask?.visibility = View.GONE
                        recyclerRecommend?.visibility = View.VISIBLE
                        // index is the current page. The swap listener captures it, so it persists
                        // across clicks until the next load rebinds. row counts full pages and
                        // remainder the leftover tasks: 7 tasks give row 2 and remainder 1.
                        var index = 0
                        val list = ArrayList<TaskCenterInfoNewData.Recommend>()
                        val row: Int = recommendTasks.size / columnCount
                        val remainder: Int = recommendTasks.size % columnCount
                        if (row > 0) {
                            llExchange?.visibility = View.VISIBLE
                            // The first page is items 0 to 2; row > 0 guarantees at least three
                            // tasks exist.
                            list.add(recommendTasks[0])
                            list.add(recommendTasks[1])
                            list.add(recommendTasks[2])
                            // The adapter is built on the same list object that the swap listener
                            // clears and refills.
                            val adapter = RecommendTaskAdapter2(list, this@TaskCenterDialog)
                            val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                            recyclerRecommend?.layoutManager = layoutManager
                            recyclerRecommend?.adapter = adapter

                            // Each click clears the list, fills the next page and passes it to
                            // adapter.setList.
                            llExchange?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    list.clear()
                                    // With no leftover tasks, index wraps to 0 when it reaches
                                    // row: with 6 tasks, successive clicks show 3 to 5, then 0 to
                                    // 2, then 3 to 5.
                                    if (remainder == 0) { // 没有余数
                                        index += 1
                                        if (index == row) index = 0
                                        list.add(recommendTasks[index * columnCount + 0])
                                        list.add(recommendTasks[index * columnCount + 1])
                                        list.add(recommendTasks[index * columnCount + 2])
                                    } else { // 有余数进来了
                                        // With leftover tasks, reaching row shows the partial last
                                        // page and sets index to -1, so the next click lands on
                                        // page 0. With 7 tasks, clicks show 3 to 5, then task 6
                                        // alone, then 0 to 2.
                                        index += 1
                                        if (index == row) { // 取剩余的几个
                                            for (i in 0 until remainder) {
                                                list.add(recommendTasks[index * columnCount + i])
                                            }
                                            index = -1
                                        } else {
                                            list.add(recommendTasks[index * columnCount + 0])
                                            list.add(recommendTasks[index * columnCount + 1])
                                            list.add(recommendTasks[index * columnCount + 2])
                                        }
                                    }
                                    adapter.setList(list)
                                }
                            })
                        } else {
                            // With fewer than three tasks there is no paging; all tasks go into a
                            // vertical linear list.
                            llExchange?.visibility = View.GONE
                            list.addAll(recommendTasks)
                            val adapter = RecommendTaskAdapter2(list, this@TaskCenterDialog)
                            val layoutManager = LinearLayoutManager(context)
                            recyclerRecommend?.layoutManager = layoutManager
                            recyclerRecommend?.adapter = adapter
                        }
                    }

                    // A non-empty list shows the entry row. Entry 0 is bound to ivLeft only when
                    // its image is non-empty.
                    val enterPosition = busData.enter_position
                    if (enterPosition.isNotEmpty()) {
                        llEnterPosition?.visibility = View.VISIBLE
                        // Entry 1 is bound only when the list has a second entry. An empty image
                        // leaves that side without an image or a click handler.
                        if (enterPosition[0].img.isNotEmpty()) {
                            Glide.with(ivLeft!!).load("http://img.example/" + enterPosition[0].img).into(ivLeft!!)
                            ivLeft?.setOnClickListener(EnterClickListener0(enterPosition))
                        }
                        if (enterPosition.size > 1 && enterPosition[1].img.isNotEmpty()) {
                            Glide.with(ivRight!!).load("http://img.example/" + enterPosition[1].img).into(ivRight!!)
                            ivRight?.setOnClickListener(EnterClickListener1(enterPosition))
                        }
                    } else {
                        llEnterPosition?.visibility = View.GONE
                    }

                    // 底部任务
                    val commonTasks = busData.common_task
                    // A new adapter and layout manager are created on every load and replace the
                    // previous ones; common tasks use two staggered columns.
                    val adapter = CommonTaskAdapter2(commonTasks)
                    val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    // 重新加载时不重复添加间距
                    if (recyclerBase?.itemDecorationCount == 0) {
                        // The spacing is dp2px(10f) truncated to Int.
                        recyclerBase?.addItemDecoration(CommonItemDecoration(DensityUtils.dp2px(10f).toInt()))
                    }
                    recyclerBase?.layoutManager = layoutManager
                    recyclerBase?.adapter = adapter
                }
            })
    }

    /**
     * 金币位点击响应
     */
    inner class CoinJumpClickListener(val coinJump: TaskCenterInfoNewData.CoinJumps) : View.OnClickListener {
        /**
         * Routes the slot's jump_url through ActionRouter only when DoubleClick.isFastClick()
         * returns true.
         */
        override fun onClick(v: View?) {
            if (DoubleClick.isFastClick()) {
                ActionRouter.handleAction(coinJump.jump_url)
            }
        }
    }

    /**
     * 底部入口点击响应
     */
    inner class FixedJumpClickListener(val fixedJump: TaskCenterInfoNewData.FixedJumps) : View.OnClickListener {
        /**
         * Same gate as the coin slots, used for the bottom entry icons.
         */
        override fun onClick(v: View?) {
            if (DoubleClick.isFastClick()) {
                ActionRouter.handleAction(fixedJump.jump_url)
            }
        }
    }

    /**
     * Posts the box id. On success it reloads the whole task center, so the boxes, balances and
     * progress all rebind; the response payload itself is not read.
     */
    private fun completeBox(context: Context, boxReq: BoxReq) {
        val params = RetrofitManager.getInstance().getParams(boxReq)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        commonService.completeBoxTask(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                    loadTaskCenterInfo(context)
                }
            })
    }

    /**
     * Runs the AdManager browse flow for the given type, which is the multiple passed by the
     * browse double dialog. Each option callback reports its option number, waits 1000 ms, then
     * claims with that type. The default path claims with type 1, and the error callbacks only
     * close the loading dialog and notify. The listeners are set before loadBrowseCoinAd starts
     * the load.
     */
    private fun showBrowseCoinDialog(type: Int, view: View) {
        // Each call makes a new AdManager bound to the current top activity; BrowseAdLoadCallback
        // closes the loading dialog whether the load succeeds or fails.
        val activity = ActivityStack.getInstance().topActivity
        val adManager = AdManager(activity)
        adManager.setAdLoadListener(BrowseAdLoadCallback())
        adManager.setBrowseAdListener(object : AdManager.BrowseAdListener {
            // The four option callbacks differ only in the number they report.
            override fun onOption1() {
                EventReporter.report("1", 1)
                // postDelayed(1000) defers the claim by one second after the option callback.
                postDelayed(1000) {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(type), view, object : ReceiveCallback {
                        override fun onReceived(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {

                                }

                            })
                        }
                    })
                }
            }

            override fun onOption2() {
                EventReporter.report("2", 1)
                postDelayed(1000) {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(type), view, object : ReceiveCallback {
                        override fun onReceived(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {

                                }

                            })
                        }
                    })
                }
            }

            override fun onOption3() {
                EventReporter.report("3", 1)
                postDelayed(1000) {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(type), view, object : ReceiveCallback {
                        override fun onReceived(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {

                                }

                            })
                        }
                    })
                }
            }

            override fun onOption4() {
                EventReporter.report("4", 1)
                postDelayed(1000) {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(type), view, object : ReceiveCallback {
                        override fun onReceived(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {

                                }

                            })
                        }
                    })
                }
            }

            override fun onDefault() {
                LoadingDialog.cancel()
                // The default path cancels the loading dialog itself and always claims with type
                // 1, whatever type this method was given.
                receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(1), view, object : ReceiveCallback { // 默认领取普通dialog
                    override fun onReceived(code: Int, message: String) {
                        AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {

                            }

                        })
                    }
                })
            }

            // Each error callback closes the loading dialog and calls notifyAdError without making
            // a claim.
            override fun onError1() {
                LoadingDialog.cancel()
                notifyAdError()
            }

            override fun onError2() {
                LoadingDialog.cancel()
                notifyAdError()
            }

            override fun onError3() {
                LoadingDialog.cancel()
                notifyAdError()
            }

            override fun onError4() {
                LoadingDialog.cancel()
                notifyAdError()
            }

            // Closing the ad also cancels the double dialog that led here, if one is stored.
            override fun onClose() {
                doubleDialog?.cancel()
            }

        })
        adManager.loadBrowseCoinAd(type, view)
    }

    /**
     * Timer counterpart of showBrowseCoinDialog, with the same option, default and error handling.
     * Each claim is a ReceiveTimeCoinNewDataReq(id, multiple) that also updates the given slot.
     * Unlike the browse default path, the default here keeps the multiple that was passed in.
     */
    private fun showTimerCoinDialog(id: Int, multiple: Int, view: View, slot: Int, action: Int, img: String) {
        val activity = ActivityStack.getInstance().topActivity
        val adManager = AdManager(activity)
        adManager.setAdLoadListener(TimerAdLoadCallback())
        adManager.setTimerAdListener(object : AdManager.TimerAdListener {
            // Options 1 to 4 differ only in the number they report; each waits one second and then
            // sends the same request.
            override fun onOption1() {
                EventReporter.report("1", 1)
                postDelayed(1000) {
                    receiveTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, slot, action, img, object : ReceiveCallback {
                        override fun onReceived(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {

                                }

                            })
                        }
                    })
                }
            }

            override fun onOption2() {
                EventReporter.report("2", 1)
                postDelayed(1000) {
                    receiveTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, slot, action, img, object : ReceiveCallback {
                        override fun onReceived(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {

                                }

                            })
                        }
                    })
                }
            }

            override fun onOption3() {
                EventReporter.report("3", 1)
                postDelayed(1000) {
                    receiveTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, slot, action, img, object : ReceiveCallback {
                        override fun onReceived(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {

                                }

                            })
                        }
                    })
                }
            }

            override fun onOption4() {
                EventReporter.report("4", 1)
                postDelayed(1000) {
                    receiveTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, slot, action, img, object : ReceiveCallback {
                        override fun onReceived(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {

                                }

                            })
                        }
                    })
                }
            }

            override fun onDefault() {
                LoadingDialog.cancel()
                receiveTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, slot, action, img, object : ReceiveCallback {
                    override fun onReceived(code: Int, message: String) {
                        AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {

                            }

                        })
                    }
                })
            }

            override fun onError1() {
                LoadingDialog.cancel()
                notifyAdError()
            }

            override fun onError2() {
                LoadingDialog.cancel()
                notifyAdError()
            }

            override fun onError3() {
                LoadingDialog.cancel()
                notifyAdError()
            }

            override fun onError4() {
                LoadingDialog.cancel()
                notifyAdError()
            }

            override fun onClose() {
                doubleDialog?.cancel()
            }

        })
        // loadTimerCoinAd receives 1 as its second argument whatever multiple was passed; the
        // multiple is used only in the claim requests.
        adManager.loadTimerCoinAd(id, 1, view, slot)
    }

    /**
     * Claims a timed coin. On success it gives is_coin and amount to the callback first, then
     * writes both balances into view by id. A positive count_down switches the slot to waiting,
     * links the waiting image to action and starts a new countdown in that slot's timer field.
     * Zero or negative leaves the slot views alone, and slot values other than 1, 2 and 4 change
     * only the balances.
     */
    private fun receiveTimeCoins(receiveTimeCoinsReq: ReceiveTimeCoinNewDataReq, view: View, slot: Int, action: Int, img: String, receiveCallback: ReceiveCallback) {
        val params = RetrofitManager.getInstance().getParams(receiveTimeCoinsReq)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        commonService.receiveTimeCoins(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<ReceiveTimeCoinsNewData>>() {
                override fun onNext(t: RespDTO<ReceiveTimeCoinsNewData>) {
                    receiveCallback.onReceived(t.data.busData.`is_coin`, t.data.busData.amount)
                    val busData = t.data.busData
                    view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
                    // Here tv_amount receives balance.toString() alone, while loadTaskCenterInfo
                    // writes it with a prefix and suffix.
                    view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
                    if (busData.count_down > 0) {
                        if (slot == 1) {
                            view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.GONE
                            view.findViewById<ImageView>(R.id.iv_coin_no1).apply {
                                Glide.with(this).load("http://img.example/" + img).into(this)
                                visibility = View.VISIBLE
                                setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        ActionRouter.handleAction(action)
                                    }
                                })
                            }
                            // count_down seconds become milliseconds, e.g. 600 gives 600000 ms.
                            // The timer's onFinish restores the claimable icon with busData.amount
                            // as its label.
                            coinTimer1 = CoinCountDownTimer(busData.count_down * 1000L, 1000L, view, slot, busData.amount)
                            coinTimer1?.start()
                        }
                        if (slot == 2) {
                            view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.GONE
                            view.findViewById<ImageView>(R.id.iv_coin_no2).apply {
                                Glide.with(this).load("http://img.example/" + img).into(this)
                                visibility = View.VISIBLE
                                setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        ActionRouter.handleAction(action)
                                    }
                                })
                            }
                            coinTimer2 = CoinCountDownTimer(busData.count_down * 1000L, 1000L, view, slot, busData.amount)
                            coinTimer2?.start()
                        }
                        if (slot == 4) {
                            view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.GONE
                            view.findViewById<ImageView>(R.id.iv_coin_no4).apply {
                                Glide.with(this).load("http://img.example/" + img).into(this)
                                visibility = View.VISIBLE
                                setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        ActionRouter.handleAction(action)
                                    }
                                })
                            }
                            coinTimer3 = CoinCountDownTimer(busData.count_down * 1000L, 1000L, view, slot, busData.amount)
                            coinTimer3?.start()
                        }
                    }
                }
            })
    }

    /**
     * Claims browse coins with the given type and hands the response to ReceiveCoinObserver, which
     * reports the result and updates the balance labels on view. The slot 3 views are not changed
     * here.
     */
    private fun receiveBrowseCoins(receiveBrowseCoinsReq: ReceiveBrowerCoinNewDataReq, view: View, receiveCallback: ReceiveCallback) {
        val params = RetrofitManager.getInstance().getParams(receiveBrowseCoinsReq)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val sign = MD5Coder.encode(params + params.length)
        commonService.receiveCoins(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(ReceiveCoinObserver(receiveCallback, view))
    }

    /**
     * A nested class without inner, so it holds only the callback and the view and no reference to
     * the dialog. The callback runs before the balances are written.
     */
    private class ReceiveCoinObserver(private val receiveCallback: ReceiveCallback, private val view: View) : BaseObserver<RespDTO<ReceiveBrowerCoinsNewData>>() {
        override fun onNext(t: RespDTO<ReceiveBrowerCoinsNewData>) {
            val busData = t.data.busData
            receiveCallback.onReceived(busData.`is_coin`, busData.amount)
            view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
            view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
        }
    }

    /**
     * Reads entry 0 at click time from the list captured at bind time.
     */
    inner class EnterClickListener0(val enterPosition: List<TaskCenterInfoNewData.Enter>) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (DoubleClick.isFastClick()) {
                ActionRouter.handleAction(enterPosition[0].jump_url)
            }
        }
    }

    /**
     * Reads entry 1; loadTaskCenterInfo attaches it only when the list has at least two entries.
     */
    inner class EnterClickListener1(val enterPosition: List<TaskCenterInfoNewData.Enter>) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (DoubleClick.isFastClick()) {
                ActionRouter.handleAction(enterPosition[1].jump_url)
            }
        }
    }

    /**
     * Shared stateless handler for locked boxes; it only logs.
     */
    object LockedBoxClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            Log.e("XXXXX", "点击未解锁宝箱")
        }
    }

    /**
     * Shared stateless handler for boxes already claimed; it only logs.
     */
    object OpenedBoxClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            Log.e("XXXXX", "点击已开启宝箱")
        }
    }

    /**
     * Claim callback for the timer double dialog's plain claim: it shows the result in
     * AccountDialog3_2 with a native express ad and does nothing on complete.
     */
    inner class TimerAcquireCallback : ReceiveCallback {
        override fun onReceived(code: Int, message: String) {
            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                }

                override fun complete() {

                }

            })
        }
    }

    /**
     * Closes the loading dialog whether the AdManager load reports success or an error, so the
     * spinner opened by the click goes away once the load reports back.
     */
    class TimerAdLoadCallback : AdManager.AdLoadCallback {
        override fun onError(code: Int, message: String) {
            LoadingDialog.cancel()
        }

        override fun onLoad(view: ViewGroup) {
            LoadingDialog.cancel()
        }
    }

    /**
     * Browse counterpart of TimerAdLoadCallback, with the same behavior.
     */
    class BrowseAdLoadCallback : AdManager.AdLoadCallback {
        override fun onError(code: Int, message: String) {
            LoadingDialog.cancel()
        }

        override fun onLoad(view: ViewGroup) {
            LoadingDialog.cancel()
        }

    }

    /**
     * Browse counterpart of TimerAcquireCallback, used by the browse double dialog's plain claim.
     */
    inner class BrowseAcquireCallback : ReceiveCallback {
        override fun onReceived(code: Int, message: String) {
            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                }

                override fun complete() {

                }
            })
        }

    }

    /**
     * Fills a result dialog's ad containers: a new DialogNativeExpressManager for the top activity
     * loads into the two pairs of frames passed in. Both of its listeners are empty, so load and
     * close events trigger nothing here.
     */
    private fun showNativeExpress11(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val activity = ActivityStack.getInstance().topActivity
        val dialogNativeExpressManager = DialogNativeExpressManager(activity)

        dialogNativeExpressManager.setLoadListener(OnLoadListenerImpl())
        dialogNativeExpressManager.setAdListener(AdStateListenerImpl())

        dialogNativeExpressManager.loadDialogAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    private class OnLoadListenerImpl : DialogNativeExpressManager.OnLoadListener {
        override fun onLoad() {
        }
    }

    private class AdStateListenerImpl : DialogNativeExpressManager.AdStateListener {
        override fun onAdClose() {
        }
    }

    /**
     * Receives a claim result. code carries the response's is_coin value and message its amount,
     * and each implementation passes both on to AccountDialog3_2.
     */
    interface ReceiveCallback {
        fun onReceived(code: Int, message: String)
    }

    /**
     * Shows the browse double dialog and stores it in doubleDialog so that ad close callbacks can
     * cancel it. The double and error-rate paths pass browse.multiple as the type, while the plain
     * claim uses type 1.
     */
    private fun showBrowseDoubleDialog(context: Context, browse: TaskCenterInfoNewData.Browse, view: View) {
        doubleDialog = DoubleAccountDialog3_2.show(context, browse.`is_coin`, browse.get_amount, browse.multiple, browse.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountNewDialog_2 {
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }

            override fun clickDouble() {
                LoadingDialog.show(context)
                showBrowseCoinDialog(browse.multiple, view)
            }

            // A draw from 1 to 10: 1 to 5 shows the loading dialog and the AdManager flow, and 6
            // to 10 loads a full-screen video directly.
            override fun clickErrorRate() {
                val ran = (1..10).random()
                if (ran <= 5) { // 触发Dialog
                    LoadingDialog.show(context)
                    showBrowseCoinDialog(browse.multiple, view)
                } else { // 触发广告
                    loadBrowseAd(browse.multiple, view)
                }
            }

            override fun clickAcquire() {
                receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(1), view, BrowseAcquireCallback())
            }

        })
    }

    /**
     * Timer counterpart of showBrowseDoubleDialog. The dialog shows the timer amount with the
     * response-wide multiple and inspire_error_rate. Every path keeps slot, action and img so that
     * the claim can update the right slot.
     */
    private fun showTimerDoubleDialog(context: Context, timer: TaskCenterInfoNewData.Timer, busData: TaskCenterInfoNewData.BusData, view: View, slot: Int, action: Int, img: String) {
        doubleDialog = DoubleAccountDialog3_2.show(context, timer.`is_coin`, timer.amount, busData.multiple, busData.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountNewDialog_2 {
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }

            override fun clickDouble() {
                LoadingDialog.show(context)
                showTimerCoinDialog(timer.id, busData.multiple, view, slot, action, img)
            }

            override fun clickErrorRate() {
                val ran = (1..10).random()
                if (ran <= 5) { // 触发Dialog
                    LoadingDialog.show(context)
                    showTimerCoinDialog(timer.id, busData.multiple, view, slot, action, img)
                } else { // 触发广告
                    loadTimerAd(timer.id, busData.multiple, view, slot, action, img)
                }
            }

            // The plain claim builds its request from the timer id alone, without a multiple.
            override fun clickAcquire() {
                val timerReq = ReceiveTimeCoinNewDataReq(timer.id)
                receiveTimeCoins(timerReq, view, slot, action, img, TimerAcquireCallback())
            }

        })
    }

    /**
     * Loads a full-screen video and claims the timed coin with the given multiple when the ad
     * closes or fails to load. The code id comes from the saved short_video_interaction JSON: the
     * last style whose style_id matches the fixed value supplies its first ad's code. With no
     * saved config or no match, the id stays null.
     */
    private fun loadTimerAd(id: Int, multiple: Int, view: View, slot: Int, action: Int, img: String) {
        var interstitialCodeId: String? = null
        val shortVideoInteraction = SPUtils.getInstance().get("short_video_interaction", "")
        if (!shortVideoInteraction.isNullOrEmpty()) {
            val interaction = AdConfigParser.fromJson(shortVideoInteraction, AdConfig2Data.BusData::class.java)
            val styles = interaction.styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "32") {
                        // ads!![0] requires a matching style to have a non-null, non-empty ads
                        // list.
                        interstitialCodeId = styles[i].ads!![0].code
                    }
                }
            }
        }
        // If getAdManager() returns null, no ad is requested; the claim lives only in the listener
        // callbacks, so none is made.
        val csjAdManager = AdSdkUtils.getAdManager()
        val mTTAdNative = csjAdManager?.createAdNative(ActivityStack.getInstance().topActivity)
        val adSlot = AdSlot.Builder()
            .setCodeId(interstitialCodeId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(200f, 300f)//期望模板广告view的size,单位dp
            .setOrientation(TTAdConstant.VERTICAL)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
            .build()
        mTTAdNative?.loadFullScreenVideoAd(adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                // A load failure still sends the claim, then logs the code and the message.
                override fun onError(code: Int, message: String?) {
                    receiveTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, slot, action, img, object : ReceiveCallback {
                        override fun onReceived(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {

                                }

                            })
                        }
                    })
                    Log.e("XXXXXX", code.toString())
                    Log.e("XXXXXX", message.toString())
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

                }

                override fun onFullScreenVideoCached() {

                }

                // The ad is shown once it is cached, and the interaction listener is attached
                // right after showFullScreenVideoAd. Only onAdClose claims; the completion and
                // skip callbacks do nothing.
                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    if (ad != null) {
                        ad.showFullScreenVideoAd(ActivityStack.getInstance().topActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                            }

                            override fun onAdVideoBarClick() {
                            }

                            override fun onAdClose() {
                                receiveTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, slot, action, img, object : ReceiveCallback {
                                    override fun onReceived(code: Int, message: String) {
                                        AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {

                                            }

                                        })
                                    }
                                })
                            }

                            override fun onVideoComplete() {
                            }

                            override fun onSkippedVideo() {
                            }
                        })
                    }
                }
            })
    }

    /**
     * Browse counterpart of loadTimerAd, with the same code id lookup and ad handling. It claims
     * browse coins with the given type when the ad fails to load or when it closes.
     */
    private fun loadBrowseAd(type: Int, view: View) {
        var interstitialCodeId: String? = null
        val shortVideoInteraction = SPUtils.getInstance().get("short_video_interaction", "")
        if (!shortVideoInteraction.isNullOrEmpty()) {
            val interaction = AdConfigParser.fromJson(shortVideoInteraction, AdConfig2Data.BusData::class.java)
            val styles = interaction.styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "32") {
                        interstitialCodeId = styles[i].ads!![0].code
                    }
                }
            }
        }
        val csjAdManager = AdSdkUtils.getAdManager()
        val mTTAdNative = csjAdManager?.createAdNative(ActivityStack.getInstance().topActivity)
        val adSlot = AdSlot.Builder()
            .setCodeId(interstitialCodeId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(200f, 300f)//期望模板广告view的size,单位dp
            .setOrientation(TTAdConstant.VERTICAL)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL或TTAdConstant.VERTICAL
            .build()
        mTTAdNative?.loadFullScreenVideoAd(adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                // Here the error is logged before the claim, in reverse of loadTimerAd's order.
                override fun onError(code: Int, message: String?) {
                    Log.e("XXXXXX", code.toString())
                    Log.e("XXXXXX", message.toString())
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(type), view, object : ReceiveCallback {
                        override fun onReceived(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {

                                }

                            })
                        }
                    })
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

                }

                override fun onFullScreenVideoCached() {

                }

                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    if (ad != null) {
                        ad.showFullScreenVideoAd(ActivityStack.getInstance().topActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                            }

                            override fun onAdVideoBarClick() {
                            }

                            override fun onAdClose() {
                                receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(type), view, object : ReceiveCallback {
                                    override fun onReceived(code: Int, message: String) {
                                        AccountDialog3_2.show(ActivityStack.getInstance().topActivity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                showNativeExpress11(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                            }

                                            override fun complete() {

                                            }

                                        })
                                    }
                                })
                            }

                            override fun onVideoComplete() {
                            }

                            override fun onSkippedVideo() {
                            }
                        })
                    }
                }
            })
    }

    /**
     * Stateless singleton. A user who is not logged in is sent to the login route and the method
     * returns; otherwise it opens the WithdrawActivity route.
     */
    object AmountClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!SPUtils.getInstance().isLogin()) {
                com.zaltavia.frame.common.activity.RouterUtils.navigateTo("/moduleLogin/main")
                return
            }
            com.zaltavia.frame.common.activity.RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
        }
    }

    /**
     * Same login gate as AmountClickListener, then opens the ExchangeCoinActivity route.
     */
    object CoinsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!SPUtils.getInstance().isLogin()) {
                com.zaltavia.frame.common.activity.RouterUtils.navigateTo("/moduleLogin/main")
                return
            }
            com.zaltavia.frame.common.activity.RouterUtils.navigateTo("/moduleMine/ExchangeCoinActivity")
        }
    }

    /**
     * Casts the clicked model to TaskCenterInfoNewData.Banner, so the banner data must hold only
     * that type or the cast throws ClassCastException.
     */
    object BannerItemClickListener : XBanner.OnItemClickListener {
        override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
            val bannerBean = model as TaskCenterInfoNewData.Banner
            ActionRouter.handleAction(bannerBean.jump_url)
        }

    }

    /**
     * Loads imgBean.img as given, without the host prefix used for other images, into the item
     * view; that view must be an ImageView and non-null.
     */
    object BannerImageLoader: XBanner.XBannerAdapter {
        override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
            val imgBean = model as TaskCenterInfoNewData.Banner
            Glide.with(view!!).load(imgBean.img).into(view as ImageView)
        }

    }

    /**
     * Countdown that holds a timed slot in its waiting state and restores it at the end. It looks
     * up views by id on view at each call. slot selects the id set, 1, 2 or 4; any other value
     * changes nothing.
     */
    class CoinCountDownTimer(millisInFuture: Long, countDownInterval: Long, var view: View, var slot: Int, var amount: String)
        : CountDownTimer(millisInFuture, countDownInterval) {

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Splits the remaining time into days, hours, minutes and seconds: 3,725,000 ms gives
            // 0 d, 1 h, 2 min, 5 s.
            val day = millisUntilFinished / (1000 * 60 * 60 * 24)
            val hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) /
                    (1000 * 60 * 60)
            val minute = (millisUntilFinished - day * (1000 * 60 * 60 * 24) -
                    hour * (1000 * 60 * 60)) / (1000 * 60)
            val second = (millisUntilFinished - day * (1000 * 60 * 60 * 24) -
                    hour * (1000 * 60 * 60) -
                    minute * (1000 * 60)) / 1000
            // Each tick reasserts the waiting state: the claimable icon and amount are hidden and
            // the waiting icon is shown.
            if (slot == 1) {
                view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num1).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.VISIBLE
            }
            if (slot == 2) {
                view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num2).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.VISIBLE
            }
            if (slot == 4) {
                view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num4).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.VISIBLE
            }
        }

        /**
         * At zero the slot becomes claimable again, labelled with the amount given at
         * construction. The Yes click handler set by loadTaskCenterInfo is still attached, so the
         * slot can be claimed without a reload.
         */
        override fun onFinish() {
            if (slot == 1) {
                view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num1).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_coin_num1).text = amount
            }
            if (slot == 2) {
                view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num2).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_coin_num2).text = amount
            }
            if (slot == 4) {
                view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num4).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_coin_num4).text = amount
            }
        }

    }
}

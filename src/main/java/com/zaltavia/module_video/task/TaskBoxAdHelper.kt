/*
 * Runs a bottom-sheet coin task centre. showDialog inflates dialog_task_center, looks up its
 * views, aliases them through bindSheetViews, shows the sheet and calls loadTaskCenter, whose
 * response fills balances, three timed-coin slots, the browse reward, boxes, banner and task
 * lists. Claim clicks branch on the response's error_rate and multiple into a direct claim, a
 * double-reward dialog, an AdManager reward ad or a full-screen video, which lead on to
 * requestTimeCoins, requestBrowseCoins or submitBoxTask. Those calls refresh balances under
 * anchorView, restart per-slot CoinCountDownTimer objects or reload the whole centre, so
 * showDialog must run before any of them.
 */
package com.zaltavia.module_video.task

import android.annotation.SuppressLint
import android.app.Activity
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
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.extensions.dismissLoading
import com.zaltavia.frame.common.extensions.handleAdFailure
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_video.R
import com.zaltavia.module_video.adapters.CommonTaskAdapter
import com.zaltavia.module_video.adapters.RecommendTaskAdapter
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
import java.util.ArrayList
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The coin task-centre sheet (dialog_task_center): timed coins, browse coin, boxes, banner,
 * recommended and common tasks, withdraw / exchange links. Its parts once stood in six files
 * (TaskBoxAdHelper.kt, .2 to .6) and are one class here.
 */
class TaskBoxAdHelper {

    /**
     * Receives the outcome of a coin claim. requestTimeCoins and requestBrowseCoins call it with
     * the response's is_coin and amount, and most callers pass both straight to
     * AccountDialog3_2.show as its coin flag and shown amount. The callbacks given by the plain
     * acquire buttons of the double dialogs are empty, so those claims open no result dialog.
     */
    interface CoinCallback {
        fun onResult(
            coinType: Int,
            message: String
        )
    }

    /**
     * Built once per helper from the shared Retrofit instance. loadTaskCenter, submitBoxTask,
     * requestTimeCoins and requestBrowseCoins all post through it. Each call sends a JSON
     * RequestBody together with a sign value that is worked out the same way each time.
     */
    private val commonService: CommonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    private var type = 3
    private var mCountDownTimer: CoinCountDownTimer? = null
    private var mCountDownTimer2: CoinCountDownTimer? = null
    private var mCountDownTimer4: CoinCountDownTimer? = null
    /**
     * showDialog sets this to the same AlertDialog as dialog. So the close icon,
     * dismissProgressDialog and AdManager callbacks that cancel it all close the task sheet
     * itself, not a separate progress indicator.
     */
    var progressDialog: AlertDialog? = null
    var popularV: View? = null
    var caidaiLayout: FrameLayout? = null
    var scrContent: NestedScrollView? = null
    var imageview1: ImageView? = null
    var imageview2: ImageView? = null
    var coin4: ImageView? = null
    var cashDialog: AlertDialog? = null
    private var exchangeTextView: TextView? = null
    private var descriptionText: TextView? = null
    private var coinTextView: TextView? = null
    private var coinTextView2: TextView? = null
    private var caidaiBox: FrameLayout? = null
    private var umuView: FrameLayout? = null
    private var umuCaidaiLayout: FrameLayout? = null
    private var coin4Layout: FrameLayout? = null
    private var bigCoinView: ImageView? = null
    private var coinImageView: ImageView? = null
    private var caidaiTextView: TextView? = null
    private var cuImageView: ImageView? = null
    private var coinIcon: ImageView? = null
    private var coinTip: TextView? = null
    private var boxImageView: ImageView? = null
    private var boxTipImageView: ImageView? = null
    private var boxTitleTextView: TextView? = null
    private var boxCoinTextView: TextView? = null
    private var browseImageView: ImageView? = null
    private var browseTipImageView: ImageView? = null
    private var browseTextView: TextView? = null
    private var bannerImageView1: ImageView? = null
    private var bannerImageView2: ImageView? = null
    private var bannerImageView3: ImageView? = null
    private var xBanner: XBanner? = null
    private var taskLayout: LinearLayout? = null
    private var timerLayout: LinearLayout? = null
    private var timerFrameLayout: FrameLayout? = null
    private var timerProgressBar: ProgressBar? = null
    private var stepTitle1: TextView? = null
    private var stepIcon1: ImageView? = null
    private var stepCoin1: TextView? = null
    private var stepTitle2: TextView? = null
    private var stepIcon2: ImageView? = null
    private var stepCoin2: TextView? = null
    private var stepTitle3: TextView? = null
    private var stepIcon3: ImageView? = null
    private var stepCoin3: TextView? = null
    private var stepTitle4: TextView? = null
    private var stepIcon4: ImageView? = null
    private var stepCoin4: TextView? = null
    private var taskRecyclerView: RecyclerView? = null
    private var dailyLayout: LinearLayout? = null
    private var dailyIcon: ImageView? = null
    private var dailyArrow: ImageView? = null
    private var dailyRecyclerView: RecyclerView? = null

    /**
     * Cancels the sheet only when a dialog exists and is currently showing. Calling it before
     * showDialog, or after the sheet has already closed, does nothing. The property is copied into
     * a local first so the null check and the isShowing check both apply to one value.
     */
    fun dismissProgressDialog() {
        val dialog = progressDialog
        if (dialog != null && dialog.isShowing) {
            progressDialog?.cancel()
        }
    }

    /**
     * The AlertDialog that holds the inflated sheet. showDialog builds it again on each call, with
     * the AccountDialogStyle theme, and then shows it at the bottom of the screen.
     */
    internal var dialog: AlertDialog? = null
    /**
     * Root view of the inflated layout. requestTimeCoins, requestBrowseCoins and
     * CoinCountDownTimer find their target views under it by id. The click handlers in
     * loadTaskCenter pass it with !!, so it has to be set before any claim or countdown starts.
     */
    var anchorView: View? = null
    var fl_out: FrameLayout? = null
    var nsv_container: NestedScrollView? = null
    var iv_bg1: ImageView? = null
    var iv_bg2: ImageView? = null
    var iv_close: ImageView? = null
    /**
     * Raw findViewById results from dialog_task_center, one field per layout id, filled in
     * showDialog. bindSheetViews then copies them into the differently named fields that
     * loadTaskCenter writes to.
     */
    private var tv_coins: TextView? = null
    private var tv_withdraw: TextView? = null
    private var tv_amount: TextView? = null
    private var tv_exchange: TextView? = null
    private var fl_coin1: FrameLayout? = null
    private var fl_coin2: FrameLayout? = null
    private var fl_coin3: FrameLayout? = null
    private var fl_coin4: FrameLayout? = null
    private var iv_coin_yes1: ImageView? = null
    private var iv_coin_no1: ImageView? = null
    private var tv_coin_num1: TextView? = null
    private var iv_coin_yes2: ImageView? = null
    private var iv_coin_no2: ImageView? = null
    private var tv_coin_num2: TextView? = null
    private var iv_coin_yes3: ImageView? = null
    private var iv_coin_no3: ImageView? = null
    private var tv_coin_num3: TextView? = null
    private var tv_coin_tip3: TextView? = null
    private var iv_coin_yes4: ImageView? = null
    private var iv_coin_no4: ImageView? = null
    private var tv_coin_num4: TextView? = null
    private var iv_enter_icon1: ImageView? = null
    private var iv_enter_icon2: ImageView? = null
    private var iv_enter_icon3: ImageView? = null
    private var fl_banner: XBanner? = null
    private var ll_exchange: LinearLayout? = null
    private var ll_box: LinearLayout? = null
    private var fl_box: FrameLayout? = null
    private var progress: ProgressBar? = null
    private var tv_box_title1: TextView? = null
    private var iv_box1: ImageView? = null
    private var tv_box1: TextView? = null
    private var tv_box_title2: TextView? = null
    private var iv_box2: ImageView? = null
    private var tv_box2: TextView? = null
    private var tv_box_title3: TextView? = null
    private var iv_box3: ImageView? = null
    private var tv_box3: TextView? = null
    private var tv_box_title4: TextView? = null
    private var iv_box4: ImageView? = null
    private var tv_box4: TextView? = null
    private var recycler_recommend: RecyclerView? = null
    private var ll_enter_position: LinearLayout? = null
    private var iv_left: ImageView? = null
    private var iv_right: ImageView? = null
    private var recycler_base: RecyclerView? = null
    /**
     * Starts at 3; nothing shown here changes it.
     */
    // Names loadTaskCenter binds the response to, set from the sheet's views in bindSheetViews().
    private var balanceText: TextView? = null
    private var goldText: TextView? = null
    private var boxTitle1: ImageView? = null
    private var boxText1: TextView? = null
    private var boxTitle2: TextView? = null
    private var boxText2: ImageView? = null
    private var coinNum3: TextView? = null
    private var coinTip3: TextView? = null
    private var boxText3: ImageView? = null
    private var browseCountText: TextView? = null
    private var boxLayoutText: TextView? = null
    private var boxText4: ImageView? = null
    private var coinNum4: TextView? = null
    private var coinTip4: TextView? = null
    private var footerLayout: LinearLayout? = null
    private var enterIcon1: ImageView? = null
    private var closeBadge: ImageView? = null
    private var leftBar: View? = null
    private var listView: RecyclerView? = null
    private var recordList: RecyclerView? = null
    /**
     * Countdown for the second timed slot. Like firstCountdown and thirdCountdown, it is cancelled
     * and replaced each time loadTaskCenter finds that slot waiting, and requestTimeCoins sets it
     * again after a claim that returns a positive count_down.
     */
    private var secondCountdown: CoinCountDownTimer? = null

    /** Points the names loadTaskCenter writes to at the views showDialog looked up. */
    private fun bindSheetViews() {
        // Must run after the lookups in showDialog. Before it runs, every alias is null: the ?.
        // writes in loadTaskCenter would be skipped, and its !! uses, such as the Glide targets,
        // would throw.
        balanceText = tv_coins
        goldText = tv_amount
        bubbleImage = iv_coin_yes1
        bubbleIcon = iv_coin_no1
        ribbonText = tv_coin_num1
        starIcon = iv_coin_yes2
        starBadge = iv_coin_no2
        tipText = tv_coin_num2
        // The third timed slot reads the *4 views. coinIcon, giftIcon and bonusText become
        // iv_coin_yes4, iv_coin_no4 and tv_coin_num4, which matches the slot number 4 that
        // CoinCountDownTimer and requestTimeCoins use for that slot.
        coinIcon = iv_coin_yes4
        giftIcon = iv_coin_no4
        bonusText = tv_coin_num4
        // The browse reward frame is fl_coin3. timerText shows the waiting count, closeIcon is the
        // claim button and subtitleText shows the amount.
        timerText = tv_coin_tip3
        closeIcon = iv_coin_yes3
        arrowIcon = iv_coin_no3
        subtitleText = tv_coin_num3
        // rightLayout and leftLayout both point at the browse frame fl_coin3. loadTaskCenter
        // changes that frame's visibility through rightLayout.
        rightLayout = fl_coin3
        leftLayout = fl_coin3
        boxIconOne = iv_enter_icon1
        boxIconTwo = iv_enter_icon2
        boxIconThree = iv_enter_icon3
        bannerView = fl_banner
        exchangeLayout = ll_exchange
        boxLayout = ll_box
        boxFrame = fl_box
        progressBar = progress
        // For each box, the aliases pair an image with a count text and a badge text. For box one
        // these are boxTitle1 = iv_box1 (the chest), boxText1 = tv_box1 (the count) and boxTitle2
        // = tv_box_title1 (the badge). Boxes two to four follow the same image, count, badge order
        // through the names below.
        boxTitle1 = iv_box1
        boxText1 = tv_box1
        boxTitle2 = tv_box_title1
        boxText2 = iv_box2
        coinNum3 = tv_box2
        coinTip3 = tv_box_title2
        boxText3 = iv_box3
        browseCountText = tv_box3
        boxLayoutText = tv_box_title3
        boxText4 = iv_box4
        coinNum4 = tv_box4
        coinTip4 = tv_box_title4
        footerLayout = ll_enter_position
        enterIcon1 = iv_left
        closeBadge = iv_right
        // leftBar is the same view as exchangeLayout, ll_exchange. When the recommend list has at
        // least one full page, loadTaskCenter installs the page-change click listener on this
        // view.
        leftBar = ll_exchange
        listView = recycler_recommend
        recordList = recycler_base
    }

    /**
     * Builds the sheet, shows it, then starts loading its data. The response is bound into views
     * that already exist, and each call inflates a fresh layout and sends a new request.
     */
    fun showDialog(context: Context) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        progressDialog = dialog
        anchorView = LayoutInflater.from(context).inflate(R.layout.dialog_task_center, null)
        fl_out = anchorView?.findViewById(R.id.fl_out)
        nsv_container = anchorView?.findViewById(R.id.nsv_container)
        iv_bg1 = anchorView?.findViewById(R.id.iv_bg1)
        iv_bg2 = anchorView?.findViewById(R.id.iv_bg2)
        iv_close = anchorView?.findViewById(R.id.iv_close)
        tv_coins = anchorView?.findViewById(R.id.tv_coins)
        tv_withdraw = anchorView?.findViewById(R.id.tv_withdraw)
        tv_amount = anchorView?.findViewById(R.id.tv_amount)
        tv_exchange = anchorView?.findViewById(R.id.tv_exchange)
        fl_coin1 = anchorView?.findViewById(R.id.fl_coin1)
        fl_coin2 = anchorView?.findViewById(R.id.fl_coin2)
        fl_coin3 = anchorView?.findViewById(R.id.fl_coin3)
        fl_coin4 = anchorView?.findViewById(R.id.fl_coin4)
        iv_coin_yes1 = anchorView?.findViewById(R.id.iv_coin_yes1)
        iv_coin_no1 = anchorView?.findViewById(R.id.iv_coin_no1)
        tv_coin_num1 = anchorView?.findViewById(R.id.tv_coin_num1)
        iv_coin_yes2 = anchorView?.findViewById(R.id.iv_coin_yes2)
        iv_coin_no2 = anchorView?.findViewById(R.id.iv_coin_no2)
        tv_coin_num2 = anchorView?.findViewById(R.id.tv_coin_num2)
        iv_coin_yes3 = anchorView?.findViewById(R.id.iv_coin_yes3)
        iv_coin_no3 = anchorView?.findViewById(R.id.iv_coin_no3)
        tv_coin_num3 = anchorView?.findViewById(R.id.tv_coin_num3)
        tv_coin_tip3 = anchorView?.findViewById(R.id.tv_coin_tip3)
        iv_coin_yes4 = anchorView?.findViewById(R.id.iv_coin_yes4)
        iv_coin_no4 = anchorView?.findViewById(R.id.iv_coin_no4)
        tv_coin_num4 = anchorView?.findViewById(R.id.tv_coin_num4)
        iv_enter_icon1 = anchorView?.findViewById(R.id.iv_enter_icon1)
        iv_enter_icon2 = anchorView?.findViewById(R.id.iv_enter_icon2)
        iv_enter_icon3 = anchorView?.findViewById(R.id.iv_enter_icon3)
        fl_banner = anchorView?.findViewById(R.id.fl_banner)
        ll_exchange = anchorView?.findViewById(R.id.ll_exchange)
        ll_box = anchorView?.findViewById(R.id.ll_box)
        fl_box = anchorView?.findViewById(R.id.fl_box)
        progress = anchorView?.findViewById(R.id.progress)
        tv_box_title1 = anchorView?.findViewById(R.id.tv_box_title1)
        iv_box1 = anchorView?.findViewById(R.id.iv_box1)
        tv_box1 = anchorView?.findViewById(R.id.tv_box1)
        tv_box_title2 = anchorView?.findViewById(R.id.tv_box_title2)
        iv_box2 = anchorView?.findViewById(R.id.iv_box2)
        tv_box2 = anchorView?.findViewById(R.id.tv_box2)
        tv_box_title3 = anchorView?.findViewById(R.id.tv_box_title3)
        iv_box3 = anchorView?.findViewById(R.id.iv_box3)
        tv_box3 = anchorView?.findViewById(R.id.tv_box3)
        tv_box_title4 = anchorView?.findViewById(R.id.tv_box_title4)
        iv_box4 = anchorView?.findViewById(R.id.iv_box4)
        tv_box4 = anchorView?.findViewById(R.id.tv_box4)
        recycler_recommend = anchorView?.findViewById(R.id.recycler_recommend)
        ll_enter_position = anchorView?.findViewById(R.id.ll_enter_position)
        iv_left = anchorView?.findViewById(R.id.iv_left)
        iv_right = anchorView?.findViewById(R.id.iv_right)
        recycler_base = anchorView?.findViewById(R.id.recycler_base)
        bindSheetViews()

        // This first visibility is only an initial state. Once the response arrives,
        // loadTaskCenter sets the same frame, through rightLayout, from the browse amount and wait
        // count, and that setting replaces this one.
        if (ConfigManager.browse_state) {
            fl_coin3?.visibility = View.VISIBLE
        } else {
            fl_coin3?.visibility = View.GONE
        }

        // Gives the outer frame a fixed height 100 short of the screen height. For example, a
        // screen height of 2340 gives 2240. The params object is assigned back to fl_out so the
        // view takes the new height.
        val screenHeight = ScreenUtils.getScreenHeight()
        val layoutParams = fl_out?.layoutParams
        layoutParams?.let {
            it.height = screenHeight - 100
        }
        fl_out?.layoutParams = layoutParams

        // The scroll container gets the rounded sheet background. Of the two background images,
        // only iv_bg2 is shown.
        nsv_container?.setBackgroundResource(R.drawable.shape_dialog_bg)
        iv_bg1?.visibility = View.INVISIBLE
        iv_bg2?.visibility = View.VISIBLE
        iv_close?.visibility = View.VISIBLE
        // Each coin frame gets its own looping bob animation. The !! throws if the layout lacks
        // any of fl_coin1 to fl_coin4.
        startTranslateAnimation(fl_coin1!!)
        startTranslateAnimation(fl_coin2!!)
        startTranslateAnimation(fl_coin3!!)
        startTranslateAnimation(fl_coin4!!)
        // progressDialog is this same dialog, so the close icon closes the whole task sheet.
        iv_close?.setOnClickListener {
            progressDialog?.cancel()
        }
        fl_banner?.loadImage(BannerImageLoader)
        // Each banner model is cast to TaskCenterInfoNewData.Banner, which matches the list that
        // loadTaskCenter passes to setBannerData. The item's jump_url is handed to ActionRouter.
        fl_banner?.setOnItemClickListener { _, model, _, _ ->
            val bannerInfo = model as TaskCenterInfoNewData.Banner
            ActionRouter.handleAction(bannerInfo.jump_url)
        }
        tv_withdraw?.setOnClickListener(WithdrawClickListener)
        tv_exchange?.setOnClickListener(ExchangeClickListener)

        // The window is set up before show(). Zero decor padding and MATCH_PARENT width let the
        // sheet span the screen edge to edge, WRAP_CONTENT height follows fl_out's fixed height,
        // and bottom gravity anchors the sheet to the bottom.
        dialog?.setView(anchorView)
        val window = dialog?.window
        window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val attributes = it.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = attributes
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.AnimDefault) // 添加动画
        }
        // Touches outside the sheet do not close it. It closes through the close icon,
        // dismissProgressDialog, or the dialog's default cancel handling.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()

        // The data request starts only after the sheet is shown. The sheet first appears with
        // layout defaults and is filled in when the response arrives.
        loadTaskCenter(context)
    }

    /**
     * With RELATIVE_TO_SELF, the 0.2 y value is a fraction of the view's own height. A 100 px
     * frame moves 20 px down over 1500 ms and, with REVERSE, back up again, forever. This gives
     * each coin frame a steady bob.
     */
    private fun startTranslateAnimation(view: ViewGroup) {
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0.2f
        )
        translateAnimation.duration = 1500
        translateAnimation.fillAfter = true
        // 开启无限循环
        translateAnimation.repeatCount = Animation.INFINITE
        // 设置重新执行的方式
        translateAnimation.repeatMode = Animation.REVERSE
        view.startAnimation(translateAnimation)
    }

    // Does nothing with the given index.
    fun select(index: Int) {
    }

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
    /** 定时任务三：跳转图标 */
    private var giftIcon: ImageView? = null
    /** 定时任务三：金币数量 */
    private var bonusText: TextView? = null
    /** 浏览赏金：待领取份数 */
    private var timerText: TextView? = null
    /** 浏览赏金：领取图标 */
    private var closeIcon: ImageView? = null
    private var arrowIcon: ImageView? = null
    /** 浏览赏金：金额 */
    private var subtitleText: TextView? = null
    private var recruitText: TextView? = null
    private var shareBountyText: TextView? = null
    private var shareSubText: TextView? = null
    /** 固定跳转图标 */
    private var boxIconOne: ImageView? = null
    private var boxIconTwo: ImageView? = null
    private var boxIconThree: ImageView? = null
    private var bannerView: XBanner? = null
    private var exchangeLayout: LinearLayout? = null
    /** 盲盒容器 */
    private var boxLayout: LinearLayout? = null
    private var boxFrame: FrameLayout? = null
    /** 今日推荐完成进度 */
    private var progressBar: ProgressBar? = null

    /** 定时任务一倒计时 */
    private var firstCountdown: CoinCountDownTimer? = null
    /** 定时任务三倒计时 */
    private var thirdCountdown: CoinCountDownTimer? = null

    /** 倒计时与领取请求使用的视图 */
    var bgImage1: ImageView? = null
    var boxTwoIcon: ImageView? = null
    private var browseLayout: FrameLayout? = null
    private var rightLayout: FrameLayout? = null
    private var leftLayout: FrameLayout? = null

    /** 今日推荐每页条数 */
    private var pageSize = 3

    /**
     * 加载任务中心数据并绑定到界面
     */
    fun loadTaskCenter(context: Context) {
        // Posts the common parameters with no extra payload. The sign is the MD5 of the JSON
        // string followed by its own length; a 120-character body, for example, is hashed as that
        // body plus "120". submitBoxTask, requestTimeCoins and requestBrowseCoins sign their
        // requests the same way.
        val paramsStr = RetrofitManager.getInstance().getParams(null)
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), paramsStr)
        val signSource = paramsStr + paramsStr.length
        val sign = MD5Coder.encode(signSource)
        commonService.getTaskCenterNewInfo(
            sign,
            body
        ).compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object :
                BaseObserver<Any>() {
                // The observer is typed Any, so onNext casts the payload to
                // RespDTO<TaskCenterInfoNewData>. A response of any other shape fails at this
                // cast.
                public override fun onNext(respDTO: Any) {
                    bindTaskCenterInfo(respDTO as RespDTO<TaskCenterInfoNewData>)
                }

                fun bindTaskCenterInfo(respDTO: RespDTO<TaskCenterInfoNewData>) {
                    // Every section below reads from this one busData. A reload started by
                    // submitBoxTask runs this whole method again: it replaces click listeners,
                    // adapters and countdowns across the whole sheet.
                    val bus_data = respDTO.data.busData
                    //顶部余额
                    balanceText?.setText(bus_data.coin_balance.toString())
                    goldText?.setText(bus_data.balance)
                    //错误率
                    val error_rate = bus_data.error_rate
                    //多倍奖励
                    val multiple = bus_data.multiple
                    //定时领取
                    val timerList = bus_data.timer
                    // Timers and coin_jumps are read by index 0 to 2, so the response needs at
                    // least three entries in each. Slot one pairs timer[0] with coin_jumps[0],
                    // slot two pairs index 1 and the third slot pairs index 2.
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
                        bubbleImage?.visibility = View.GONE
                        bubbleIcon?.visibility = View.VISIBLE
                        ribbonText?.visibility = View.GONE
                        ribbonText?.setTextColor(Color.parseColor("#FFFFFF"))
                        Glide.with(bubbleIcon!!)
                            .load("http://upload.example/" + leftCoinJumps.img)
                            .into(bubbleIcon!!)
                        //定时任务点击图标
                        bubbleIcon?.setOnClickListener {
                            ActionRouter.handleAction(leftCoinJumps.jump_url)
                        }
                        //走定时任务一倒计时
                        if (firstCountdown == null) {
                            //倒计时总时长，一秒 tick 一次
                            firstCountdown =
                                CoinCountDownTimer(
                                    (leftTimer.count_down * 1000).toLong(),
                                    1000.toLong(),
                                    anchorView!!, 1, leftTimer.amount
                                )
                            // For count_down 90, the timer runs 90,000 ms. Each onTick keeps the
                            // waiting icons shown; after about 90 seconds onFinish shows the claim
                            // icon with leftTimer.amount. Slot number 1 selects the *1 view ids
                            // inside CoinCountDownTimer.
                            firstCountdown?.start()
                        } else {
                            // The old timer is cancelled before it is replaced, so it cannot later
                            // flip the slot's views on its own schedule. On the first bind this
                            // branch is skipped because firstCountdown is still null.
                            firstCountdown?.cancel()
                            //倒计时总时长，一秒 tick 一次
                            firstCountdown =
                                CoinCountDownTimer(
                                    (leftTimer.count_down * 1000).toLong(),
                                    1000.toLong(),
                                    anchorView!!, 1, leftTimer.amount
                                )
                            firstCountdown?.start()
                        }
                    }
                    // This listener is attached in both states, but bubbleImage is only visible
                    // while the slot is claimable. A click goes ahead only when
                    // DoubleClick.isFastClick() returns true. If
                    // ErrorRateUtils.isErrorClick(error_rate) is true, a draw from 1 to 10 picks
                    // the path: 1 to 5 shows loading and the AdManager reward ad, 6 to 10 uses the
                    // full-screen video in loadTimeCoinAd.
                    bubbleImage?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(error_rate)) {
                                val s = (1..10).random()
                                if (s <= 5) {
                                    LoadingDialog.show(context)
                                    showTimeCoinAd(leftTimer.id, 1, anchorView!!, 1, leftCoinJumps.jump_url, leftCoinJumps.img)
                                } else {
                                    loadTimeCoinAd(leftTimer.id, 1, anchorView!!, 1, leftCoinJumps.jump_url, leftCoinJumps.img)
                                }
                            } else {
                                //开启多倍奖励
                                if (multiple == 1) {
                                    // With multiple equal to 1, the coins are claimed at once with
                                    // only the timer id. AccountDialog3_2 then shows the result
                                    // over the current activity, and its ad slots are filled
                                    // through showNativeAd; complete() does nothing here.
                                    requestTimeCoins(
                                        ReceiveTimeCoinNewDataReq(leftTimer.id),
                                        anchorView!!,
                                        1,
                                        leftCoinJumps.jump_url,
                                        leftCoinJumps.img,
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
                                                            showNativeAd(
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
                                    // Any other multiple opens the double-reward dialog. It is
                                    // passed slot 1, the jump target and the image, so whichever
                                    // claim path the user picks later resets the first slot's
                                    // views.
                                    showTimerDoubleDialog(context, leftTimer, bus_data, anchorView!!, 1, leftCoinJumps.jump_url, leftCoinJumps.img)
                                }
                            }
                        }
                    }
                    // Slot two follows the same flow as slot one, using timer[1], coin_jumps[1],
                    // secondCountdown and slot number 2, which maps to the *2 view ids.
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
                        starBadge?.setOnClickListener {
                            ActionRouter.handleAction(rightCoinJumps.jump_url)
                        }
                        //走定时任务二倒计时
                        if (secondCountdown == null) {
                            //倒计时总时长，一秒 tick 一次
                            secondCountdown =
                                CoinCountDownTimer(
                                    (rightTimer.count_down * 1000).toLong(),
                                    1000.toLong(),
                                    anchorView!!, 2, rightTimer.amount
                                )
                            secondCountdown?.start()
                        } else {
                            secondCountdown?.cancel()
                            //倒计时总时长，一秒 tick 一次
                            secondCountdown =
                                CoinCountDownTimer(
                                    (rightTimer.count_down * 1000).toLong(),
                                    1000.toLong(),
                                    anchorView!!, 2, rightTimer.amount
                                )
                            secondCountdown?.start()
                        }
                    }
                    // Slot two's claim click follows the same error_rate, random draw and multiple
                    // branching as slot one. It passes rightTimer.id and slot 2 down to the ad,
                    // claim and dialog paths.
                    starIcon?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(error_rate)) {
                                val s = (1..10).random()
                                if (s <= 5) {
                                    LoadingDialog.show(context)
                                    showTimeCoinAd(rightTimer.id, 1, anchorView!!, 2, rightCoinJumps.jump_url, rightCoinJumps.img)
                                } else {
                                    loadTimeCoinAd(rightTimer.id, 1, anchorView!!, 2, rightCoinJumps.jump_url, rightCoinJumps.img)
                                }
                            } else {
                                //开启多倍奖励
                                if (multiple == 1) {
                                    requestTimeCoins(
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
                                                            showNativeAd(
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
                                    showTimerDoubleDialog(
                                        context, rightTimer, bus_data, anchorView!!, 2,
                                        rightCoinJumps.jump_url, rightCoinJumps.img
                                    )
                                }
                            }
                        }
                    }
                    // The third slot follows the same flow, but its slot number is 4, not 3.
                    // CoinCountDownTimer and requestTimeCoins map 4 to the iv_coin_*4 and
                    // tv_coin_num4 views, while the *3 views belong to the browse frame.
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
                        giftIcon?.setOnClickListener {
                            ActionRouter.handleAction(rightCoinJumps2.jump_url)
                        }
                        //走定时任务三倒计时
                        if (thirdCountdown == null) {
                            //倒计时总时长，一秒 tick 一次
                            thirdCountdown =
                                CoinCountDownTimer(
                                    (rightTimer2.count_down * 1000).toLong(),
                                    1000.toLong(),
                                    anchorView!!, 4, rightTimer2.amount
                                )
                            thirdCountdown?.start()
                        } else {
                            thirdCountdown?.cancel()
                            //倒计时总时长，一秒 tick 一次
                            thirdCountdown =
                                CoinCountDownTimer(
                                    (rightTimer2.count_down * 1000).toLong(),
                                    1000.toLong(),
                                    anchorView!!, 4, rightTimer2.amount
                                )
                            thirdCountdown?.start()
                        }
                    }
                    // The third slot's claim click uses rightTimer2.id and slot number 4
                    // throughout. This keeps ad claims, direct claims and the double dialog
                    // pointed at the *4 views.
                    coinIcon?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(error_rate)) {
                                val s = (1..10).random()
                                if (s <= 5) {
                                    LoadingDialog.show(context)
                                    showTimeCoinAd(rightTimer2.id, 1, anchorView!!, 4, rightCoinJumps2.jump_url, rightCoinJumps2.img)
                                } else {
                                    loadTimeCoinAd(rightTimer2.id, 1, anchorView!!, 4, rightCoinJumps2.jump_url, rightCoinJumps2.img)
                                }
                            } else {
                                //开启多倍奖励
                                if (multiple == 1) {
                                    requestTimeCoins(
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
                                                            showNativeAd(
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
                                    showTimerDoubleDialog(
                                        context, rightTimer2, bus_data, anchorView!!, 4, rightCoinJumps2.jump_url, rightCoinJumps2.img
                                    )
                                }
                            }
                        }
                    }
                    //浏览赏金
                    val browse = bus_data.browse
                    // browse.amount is converted with toInt() before the check. For example,
                    // amount 5 with wait_count 2 shows the frame, the amount and "2份待领取". An
                    // amount of 0 or a wait_count of 0 hides the whole frame.
                    val browseAmount: Int = browse.amount.toInt()
                    if (browseAmount > 0 && browse.wait_count > 0) {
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
                        closeIcon?.visibility = View.GONE
                        arrowIcon?.visibility = View.GONE
                        subtitleText?.visibility = View.GONE
                        timerText?.visibility = View.GONE
                        rightLayout?.visibility = View.GONE
                        subtitleText?.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                    // browse.multiple equal to 1 claims directly with request type 1 and shows
                    // AccountDialog3_2. Any other value opens the browse double dialog. Unlike the
                    // timer slots, this click has no error_rate branch.
                    closeIcon?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (bus_data.browse.multiple == 1) {
                                requestBrowseCoins(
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
                                                        showNativeAd(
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
                                showBrowseDoubleDialog(context, bus_data.browse, anchorView!!)
                            }
                        }
                    }
                    // List sizes 1 to 3 bind that many icons, taken from the front of the list.
                    // The when has no else branch, so a list with more than three entries binds
                    // none of the icons, and an empty list skips the block. In both cases the
                    // icons keep their earlier image and listener.
                    val fixed_jumps = bus_data.fixed_jumps
                    if (fixed_jumps.isNotEmpty()) {
                        when (fixed_jumps.size) {
                            1 -> {
                                Glide.with(boxIconOne!!)
                                    .load("http://upload.example/" + fixed_jumps[0].img)
                                    .into(boxIconOne!!)
                                boxIconOne?.setOnClickListener {
                                    ActionRouter.handleAction(fixed_jumps[0].jump_url)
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
                                    ActionRouter.handleAction(fixed_jumps[0].jump_url)
                                }
                                boxIconTwo?.setOnClickListener {
                                    ActionRouter.handleAction(fixed_jumps[1].jump_url)
                                }
                            }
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
                                    ActionRouter.handleAction(fixed_jumps[0].jump_url)
                                }
                                boxIconTwo?.setOnClickListener {
                                    ActionRouter.handleAction(fixed_jumps[1].jump_url)
                                }
                                boxIconThree?.setOnClickListener {
                                    ActionRouter.handleAction(fixed_jumps[2].jump_url)
                                }

                            }
                        }
                    }
                    // The banner list is passed as is. Each item later reaches the click listener
                    // set in showDialog, which expects the Banner type.
                    bannerView?.setBannerData(R.layout.banner, bus_data.banner)
                    //盲盒状态
                    val box = bus_data.box
                    // An empty box list hides both box containers. Otherwise the code reads
                    // indexes 0 to 3, so a non-empty list needs at least four boxes. Status 1
                    // shows a closed chest with "N个" in gray, status 2 a closed chest in orange
                    // with its badge, and status 3 an open chest labelled 已领取. Any other status
                    // leaves that box's views unchanged.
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
                        // Status 1 replaces the chest's click listener with an empty one. A
                        // listener left from an earlier status-2 bind therefore stops firing once
                        // the box is no longer claimable.
                        when (box_one.status) {
                            1 -> {
                                Glide.with(boxTitle1!!)
                                    .load(R.drawable.task_close)
                                    .into(boxTitle1!!)
                                boxText1?.setText(box_one.need_count.toString() + "个")
                                boxText1?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxTitle2?.visibility = View.INVISIBLE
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
                                // The reward dialog shows first. Only its complete() posts BoxReq
                                // with the box id converted to Int, and submitBoxTask then reloads
                                // the centre, so the box shows whatever status the server now
                                // returns.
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
                                                    showNativeAd(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    submitBoxTask(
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
                            // Status 3 shows the opened chest and hides the badge. Its empty
                            // listener makes further taps do nothing.
                            3 -> {
                                Glide.with(boxTitle1!!)
                                    .load(R.drawable.task_open)
                                    .into(boxTitle1!!)
                                boxText1?.setText("已领取")
                                boxText1?.setTextColor(ContextCompat.getColor(context, R.color.box_gray))
                                boxTitle2?.visibility = View.INVISIBLE
                                boxTitle1?.setOnClickListener { }
                            }
                            else -> {

                            }
                        }
                        // Box two uses the same status rules. boxText2 is its chest image,
                        // coinNum3 its count text and coinTip3 its badge.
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
                                                    showNativeAd(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    submitBoxTask(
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
                        // Box three uses the same status rules. boxText3 is its chest image,
                        // browseCountText its count text and boxLayoutText its badge.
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
                                                    showNativeAd(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    submitBoxTask(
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
                        // Box four uses the same status rules. boxText4 is its chest image,
                        // coinNum4 its count text and coinTip4 its badge.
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
                                                    showNativeAd(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    submitBoxTask(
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
                    // today_recommend_complete_count maps to progress as 0→0, 1→2, 2→3 and 3→6.
                    // Only a count of 2 uses count + 1; every other value is doubled.
                    if (today_recommend_complete_count == 2) {
                        progressBar?.progress = today_recommend_complete_count + 1
                    } else {
                        progressBar?.progress = today_recommend_complete_count * 2
                    }
                    //今日推荐
                    val today_recommend = bus_data.today_recommend
                    //当前页
                    var count = 0
                    // count and adapterData are locals captured by the page-change listener. The
                    // page position therefore carries over between clicks but starts again at 0
                    // each time loadTaskCenter binds. On each click the same adapterData list is
                    // cleared, refilled and passed to setList.
                    val adapterData = ArrayList<TaskCenterInfoNewData.Recommend>()
                    // For example, 7 items with pageSize 3 give fullPages=2 and lastPageSize=1.
                    val fullPages = today_recommend.size / pageSize
                    val lastPageSize = today_recommend.size % pageSize
                    // With at least one full page, only the first three items are shown at first,
                    // and leftBar becomes the switch that moves to the next page.
                    if (fullPages > 0) {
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
                            adapterData.clear()
                            // With no partial page, count cycles 0, 1, …, fullPages-1 and back to 0. For
                            // example, 6 items show indexes 0–2, then 3–5, then 0–2 again.
                            if (lastPageSize == 0) {
                                count++
                                if (count == fullPages) count = 0
                                adapterData.add(today_recommend[pageSize * count + 0])
                                adapterData.add(today_recommend[pageSize * count + 1])
                                adapterData.add(today_recommend[pageSize * count + 2])
                            } else {
                                // With a partial page, reaching count == fullPages shows the lastPageSize leftover
                                // items and sets count to -1, so the next click increments it to
                                // 0. For example, 7 items cycle through 3–5, then 6, then 0–2.
                                count++
                                if (count == fullPages) {
                                    for (k in 0 until lastPageSize) {
                                        // When count equals fullPages, pageSize * count is the
                                        // first leftover index. With 7 items that is 3 * 2 = 6,
                                        // and k runs over the single leftover item.
                                        adapterData.add(today_recommend[pageSize * count + k])
                                    }
                                    count = -1
                                } else {
                                    adapterData.add(today_recommend[pageSize * count + 0])
                                    adapterData.add(today_recommend[pageSize * count + 1])
                                    adapterData.add(today_recommend[pageSize * count + 2])
                                }
                            }
                            adapter.setList(adapterData)
                        }

                    } else {
                        // Fewer than pageSize items, that is 0 to 2, are all shown at once.
                        // leftBar is hidden and no paging listener is installed.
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
                    // A non-empty enter_position is read at indexes 0 and 1, so it needs two
                    // entries. An entry whose img is empty leaves its icon with the earlier image
                    // and click listener.
                    if (!postition.isEmpty()) {
                        footerLayout?.visibility = View.VISIBLE
                        if (postition[0].img.isEmpty() == false) {
                            Glide.with(enterIcon1!!)
                                .load("http://upload.example/" + postition[0].img)
                                .into(enterIcon1!!)
                            enterIcon1?.setOnClickListener {
                                ActionRouter.handleAction(postition[0].jump_url)
                            }
                        }
                        if (postition[1].img.isEmpty() == false) {
                            Glide.with(closeBadge!!)
                                .load("http://upload.example/" + postition[1].img)
                                .into(closeBadge!!)
                            closeBadge?.setOnClickListener {
                                ActionRouter.handleAction(postition[1].jump_url)
                            }
                        }
                    } else {
                        footerLayout?.visibility = View.GONE
                    }
                    //试做任务列表
                    val common_task = bus_data.common_task
                    // Each bind installs a new CommonTaskAdapter and a two-column vertical
                    // staggered grid on recordList, replacing the previous ones.
                    val commonTaskAdapter =
                        CommonTaskAdapter(common_task)
                    val layoutManager =
                        StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
                    recordList?.setLayoutManager(layoutManager)
                    recordList?.setAdapter(commonTaskAdapter)
                }
            })

    }

    private lateinit var countDownTimer: CoinCountDownTimer
    private var contentView: View? = null
    private var imageView: ImageView? = null
    private var times = 3


    /**
     * 开宝箱等等
     */
    private fun submitBoxTask(context: Context, req: BoxReq) {
                // Sends the box id, signed the same way as the other requests. A successful
                // response is not read field by field; it triggers a full loadTaskCenter, which
                // rebinds every section and restarts any waiting countdowns.
                val gsonString = RetrofitManager.getInstance().getParams(req)
                val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), gsonString)
                val sign = MD5Coder.encode(gsonString + gsonString.length)
                commonService.completeBoxTask(sign, requestBody)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                            override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                                loadTaskCenter(context)
                            }
                        })
    }

    /**
     * Callers pass a timer id as taskType and either 1 or the response's multiple as taskId, and
     * both go into ReceiveTimeCoinNewDataReq. rulePosition is the slot number, while count and url
     * carry the slot's jump target and image path on to requestTimeCoins.
     */
    private fun showTimeCoinAd(taskType: Int, taskId: Int, btnStatus: View, rulePosition: Int,count:Int,url:String) {
        // A new AdManager is built on the top activity for each call, so listeners from earlier
        // ads are not reused.
        val act = ActivityStack.getInstance().topActivity
        val adManager2 = AdManager(act)
        adManager2.setLoadCallback(AdLoadListenerB())
        adManager2.setListener(object : AdManager.AdListener {
            // Closes the double-reward dialog, if one is held in confirmDialog. Either
            // showTimerDoubleDialog or showBrowseDoubleDialog may have stored it.
            override fun onDismiss() {
                confirmDialog?.cancel()
            }

            // Each reward variant reports its own event code, waits 1000 ms, then claims the coins
            // and shows AccountDialog3_2 over the top activity. Variants 2 to 4 below differ only
            // in the code they report.
            override fun onReward1() {
                EventReporter.report("1", 1)
                postDelayed(1000) {
                    requestTimeCoins(ReceiveTimeCoinNewDataReq(taskType, taskId), btnStatus, rulePosition,count,url, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            val act = ActivityStack.getInstance().topActivity
                            AccountDialog3_2.show(act, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) { //这里控制倍数广告样式
                                    showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {
                                }
                            })
                        }
                    })
                }
            }

            // A cancelled ad closes both loading indicators, LoadingDialog and the dismissLoading
            // extension, and claims nothing.
            override fun onCancelled1() {
                LoadingDialog.cancel()
                dismissLoading()
            }

            override fun onReward2() {
                EventReporter.report("2", 1)
                postDelayed(1000) {
                    requestTimeCoins(ReceiveTimeCoinNewDataReq(taskType, taskId), btnStatus, rulePosition,count,url, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            val act = ActivityStack.getInstance().topActivity
                            AccountDialog3_2.show(act, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) { //这里控制倍数广告样式
                                    showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {
                                }
                            })
                        }
                    })
                }
            }

            override fun onCancelled2() {
                LoadingDialog.cancel()
                dismissLoading()
            }

            override fun onReward3() {
                EventReporter.report("3", 1)
                postDelayed(1000) {
                    requestTimeCoins(ReceiveTimeCoinNewDataReq(taskType, taskId), btnStatus, rulePosition,count,url, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            val act = ActivityStack.getInstance().topActivity
                            AccountDialog3_2.show(act, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) { //这里控制倍数广告样式
                                    showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {
                                }
                            })
                        }
                    })
                }
            }

            override fun onCancelled3() {
                LoadingDialog.cancel()
                dismissLoading()
            }

            override fun onReward4() {
                EventReporter.report("4", 1)
                postDelayed(1000) {
                    requestTimeCoins(ReceiveTimeCoinNewDataReq(taskType, taskId), btnStatus, rulePosition,count,url, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            val act = ActivityStack.getInstance().topActivity
                            AccountDialog3_2.show(act, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) { //这里控制倍数广告样式
                                    showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {
                                }
                            })
                        }
                    })
                }
            }

            override fun onCancelled4() {
                LoadingDialog.cancel()
                dismissLoading()
            }

            // The direct-receive path closes the loading dialog and claims at once, without the
            // 1000 ms wait used after a rewarded ad.
            override fun onReceiveDirect() {
                LoadingDialog.cancel()
                requestTimeCoins(ReceiveTimeCoinNewDataReq(taskType, taskId), btnStatus, rulePosition,count,url, object : CoinCallback {
                    override fun onResult(code: Int, message: String) {
                        val act = ActivityStack.getInstance().topActivity
                        AccountDialog3_2.show(act, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) { //这里控制倍数广告样式
                                showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {
                            }
                        })
                    }
                })
            }
        })
        // Starts the ad flow with the timer id, the fixed value 1, the sheet root and the slot
        // number. The listener above decides whether the claim is sent and when.
        adManager2.show(taskType, 1, btnStatus, rulePosition)
    }


    private var count = 3


    /**
     * Holds the latest double-reward dialog so that an ad's dismiss callback can close it. Each
     * new double dialog overwrites it.
     */
    var confirmDialog: AlertDialog? = null


    // 金币奖励回调

    // 播放激励广告并领取浏览奖励
    private fun showRewardDialog(rewardType: Int, view: View) {
        // Browse counterpart of showTimeCoinAd. rewardType, which showBrowseDoubleDialog passes as
        // browse.multiple, is the claim type sent after a reward. Each failure callback closes
        // loading and calls handleAdFailure without claiming.
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        val adManager = AdManager(activity)
        adManager.setLoadCallback(AdLoadListenerA())
        adManager.setListener(object : AdManager.AdManagerCallback {
            override fun onDismissed() {
                confirmDialog?.cancel()
            }

            // After a rewarded view, the browse claim is sent 1000 ms later with rewardType, and
            // its result opens AccountDialog3_2 over the current activity. The other reward
            // variants differ only in the event code they report.
            override fun onRewardType1() {
                EventReporter.report("1", 1)
                postDelayed(1000) {
                    requestBrowseCoins(ReceiveBrowerCoinNewDataReq(rewardType), view, object : CoinCallback {
                        override fun onResult(isCoin: Int, amount: String) {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {}
                            })
                        }
                    })
                }
            }

            override fun onFailed1() {
                LoadingDialog.cancel()
                handleAdFailure()
            }

            override fun onRewardType2() {
                EventReporter.report("2", 1)
                postDelayed(1000) {
                    requestBrowseCoins(ReceiveBrowerCoinNewDataReq(rewardType), view, object : CoinCallback {
                        override fun onResult(isCoin: Int, amount: String) {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {}
                            })
                        }
                    })
                }
            }

            override fun onFailed2() {
                LoadingDialog.cancel()
                handleAdFailure()
            }

            override fun onRewardType3() {
                EventReporter.report("3", 1)
                postDelayed(1000) {
                    requestBrowseCoins(ReceiveBrowerCoinNewDataReq(rewardType), view, object : CoinCallback {
                        override fun onResult(isCoin: Int, amount: String) {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {}
                            })
                        }
                    })
                }
            }

            override fun onFailed3() {
                LoadingDialog.cancel()
                handleAdFailure()
            }

            override fun onRewardType4() {
                EventReporter.report("4", 1)
                postDelayed(1000) {
                    requestBrowseCoins(ReceiveBrowerCoinNewDataReq(rewardType), view, object : CoinCallback {
                        override fun onResult(isCoin: Int, amount: String) {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {}
                            })
                        }
                    })
                }
            }

            override fun onFailed4() {
                LoadingDialog.cancel()
                handleAdFailure()
            }

            // The fallback claims at once with type 1, which is the same type the plain acquire
            // button uses, and not with rewardType.
            override fun onFallback() {
                LoadingDialog.cancel()
                requestBrowseCoins(ReceiveBrowerCoinNewDataReq(1), view, object : CoinCallback {
                    override fun onResult(isCoin: Int, amount: String) {
                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {}
                        })
                    }
                })
            }
        })
        // Starts the browse ad flow for this reward type. The view is passed on so later claims
        // update balances under the same sheet root.
        adManager.show(rewardType, view)
    }

    // 领取定时奖励
    private fun requestTimeCoins(req: ReceiveTimeCoinNewDataReq, view: View, type: Int, position: Int, imagePath: String, callback: CoinCallback) {
        // type selects which slot's views are reset: 1, 2 or 4. position is the jump target given
        // to the slot's jump icon, and imagePath is the image loaded into it.
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        commonService.receiveTimeCoins(MD5Coder.encode(params + params.length), body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<ReceiveTimeCoinsNewData>>() {
                    override fun onNext(respDTO: RespDTO<ReceiveTimeCoinsNewData>) {
                        bindTimeCoinReceive(respDTO)
                    }

                    private fun bindTimeCoinReceive(dto: RespDTO<ReceiveTimeCoinsNewData>) {
                        // The callback receives is_coin and amount first. The balances are then
                        // written straight into tv_coins and tv_amount found under view, not
                        // through the aliased fields.
                        callback.onResult(dto.data.busData.is_coin, dto.data.busData.amount)

                        val bus_data = dto.data.busData

                        val tv_coins = view.findViewById<TextView>(R.id.tv_coins)
                        tv_coins.text = "${bus_data.coin_balance}"

                        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
                        tv_amount.text = bus_data.balance.toString()

                        // A positive count_down sends the claimed slot back to waiting: the claim
                        // icon is hidden, the jump icon is loaded and routed, and a new countdown
                        // starts. For example, count_down 300 runs for 300,000 ms. With count_down
                        // 0 or below, the slot's views stay as they are.
                        if (bus_data.count_down > 0) {
                            if (type == 1) {
                                val iv_coin_yes1 = view.findViewById<ImageView>(R.id.iv_coin_yes1)
                                iv_coin_yes1.visibility = View.GONE
                                val iv_coin_no1 = view.findViewById<ImageView>(R.id.iv_coin_no1)
                                Glide.with(iv_coin_no1).load("http://images.example/$imagePath").into(iv_coin_no1)
                                iv_coin_no1.visibility = View.VISIBLE
                                iv_coin_no1.setOnClickListener(View.OnClickListener { ActionRouter.handleAction(position) })
                                firstCountdown = CoinCountDownTimer((bus_data.count_down * 1000).toLong(), 1000L, view, type, bus_data.amount)
                                firstCountdown?.start()
                            }
                            if (type == 2) {
                                val iv_coin_yes2 = view.findViewById<ImageView>(R.id.iv_coin_yes2)
                                iv_coin_yes2.visibility = View.GONE
                                val iv_coin_no2 = view.findViewById<ImageView>(R.id.iv_coin_no2)
                                Glide.with(iv_coin_no2).load("http://images.example/$imagePath").into(iv_coin_no2)
                                iv_coin_no2.visibility = View.VISIBLE
                                iv_coin_no2.setOnClickListener(View.OnClickListener { ActionRouter.handleAction(position) })
                                secondCountdown = CoinCountDownTimer((bus_data.count_down * 1000).toLong(), 1000L, view, type, bus_data.amount)
                                secondCountdown?.start()
                            }
                            if (type == 4) {
                                val iv_coin_yes4 = view.findViewById<ImageView>(R.id.iv_coin_yes4)
                                iv_coin_yes4.visibility = View.GONE
                                val iv_coin_no4 = view.findViewById<ImageView>(R.id.iv_coin_no4)
                                Glide.with(iv_coin_no4).load("http://images.example/$imagePath").into(iv_coin_no4)
                                iv_coin_no4.visibility = View.VISIBLE
                                iv_coin_no4.setOnClickListener(View.OnClickListener { ActionRouter.handleAction(position) })
                                thirdCountdown = CoinCountDownTimer((bus_data.count_down * 1000).toLong(), 1000L, view, type, bus_data.amount)
                                thirdCountdown?.start()
                            }
                        }
                    }
                })
    }

    // 领取浏览奖励
    private fun requestBrowseCoins(req: ReceiveBrowerCoinNewDataReq, view: View, callback: CoinCallback) {
        // Claims the browse reward and refreshes the two balances under view. It does not touch
        // the browse frame, so that frame changes only on the next loadTaskCenter.
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        commonService.receiveCoins(MD5Coder.encode(params + params.length), body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<ReceiveBrowerCoinsNewData>>() {
                    override fun onNext(respDTO: RespDTO<ReceiveBrowerCoinsNewData>) {
                        callback.onResult(respDTO.data.busData.is_coin, respDTO.data.busData.amount)
                        view.findViewById<TextView>(R.id.tv_coins).text = respDTO.data.busData.coin_balance.toString()
                        view.findViewById<TextView>(R.id.tv_amount).text = respDTO.data.busData.balance.toString()
                    }
                })
    }

    /**
     * Called from each reward or double dialog with that dialog's four ad containers. A new
     * DialogNativeExpressManager, bound to the current activity, loads the native ad into them.
     */
    private fun showNativeAd(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        val nativeExpressManager = DialogNativeExpressManager(activity)
        nativeExpressManager.setLoadListener(AdDialogLoadListener())
        nativeExpressManager.setAdListener(AdDialogExpressListener())
        nativeExpressManager.loadDialogAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Opens the double dialog for a timer slot. It shows the timer's is_coin and amount, along
     * with the response's multiple and inspire_error_rate. position is the slot number and type
     * the jump target, and both are passed through unchanged.
     */
    private fun showTimerDoubleDialog(activity: Context, busData: TaskCenterInfoNewData.Timer, doubleData: TaskCenterInfoNewData.BusData, view: View, position: Int, type: Int, imagePath: String) {
        confirmDialog = DoubleAccountDialog3_2.show(activity, busData.is_coin, busData.amount, doubleData.multiple, doubleData.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountDialog3_2Listener {
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }

            // Always shows loading and the AdManager reward ad, using the response's multiple as
            // the second request value.
            override fun clickDouble() {
                LoadingDialog.show(activity)
                showTimeCoinAd(busData.id, doubleData.multiple, view, position, type, imagePath)
            }

            // Splits the ten draws evenly: values 1 to 5 go to the AdManager reward ad, and values
            // 6 to 10 go to the full-screen video in loadTimeCoinAd.
            override fun clickErrorRate() {
                // 1~10 取随机数，一半概率走翻倍
                val random = (1..10).random()
                if (random <= 5) {
                    LoadingDialog.show(activity)
                    showTimeCoinAd(busData.id, doubleData.multiple, view, position, type, imagePath)
                } else {
                    loadTimeCoinAd(busData.id, doubleData.multiple, view, position, type, imagePath)
                }
            }

            // Claims the base reward with only the timer id. The empty callback opens no result
            // dialog, but requestTimeCoins still refreshes the balances and restarts the slot
            // countdown.
            override fun clickAcquire() {
                requestTimeCoins(ReceiveTimeCoinNewDataReq(busData.id), view, position, type, imagePath, object : CoinCallback {
                    override fun onResult(isCoin: Int, amount: String) {

                    }
                })
            }
        })
    }

    /**
     * Shows get_amount as the amount in the dialog. The multiple becomes the claim type on both ad
     * paths, while clickAcquire claims with type 1.
     */
    private fun showBrowseDoubleDialog(activity: Context, busData: TaskCenterInfoNewData.Browse, view: View) {
        confirmDialog = DoubleAccountDialog3_2.show(activity, busData.is_coin, busData.get_amount, busData.multiple, busData.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountDialog3_2Listener {
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }

            override fun clickDouble() {
                LoadingDialog.show(activity)
                showRewardDialog(busData.multiple, view)
            }

            override fun clickErrorRate() {
                // 1~10 取随机数，一半概率走翻倍
                val random = (1..10).random()
                if (random <= 5) {
                    LoadingDialog.show(activity)
                    showRewardDialog(busData.multiple, view)
                } else {
                    loadBrowseCoinAd(busData.multiple, view)
                }
            }

            override fun clickAcquire() {
                requestBrowseCoins(ReceiveBrowerCoinNewDataReq(1), view, object : CoinCallback {
                    override fun onResult(isCoin: Int, amount: String) {

                    }
                })
            }
        })
    }



    private var rewardType = 3

    private var rightTimer: CoinCountDownTimer? = null

    private fun loadTimeCoinAd(type: Int, time: Int, view: View, coinType: Int, coinCount: Int, amount: String) {
        // Reads the ad code id from the JSON cached under short_video_interaction. The loop has no
        // break, so the last style whose style_id is "32" wins, and the code of its first ad is
        // used. With no cached JSON, adId stays null.
        val adConfigJson = SPUtils.getInstance().get("short_video_interaction", "")
        var adId: String? = null
        if (!adConfigJson.isNullOrEmpty()) {
            val styles = AdConfigParser.fromJson(adConfigJson, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "32") {
                        adId = styles[i].ads!![0].code
                    }
                }
            }
        }
        val mAdManager = AdSdkUtils.adManager
        // If the SDK manager or the created ad native object is null, nothing further happens: no
        // ad is requested and no coins are claimed.
        if (mAdManager != null) {
            val mTTAdNative = mAdManager.createAdNative(ActivityManager.getInstance().currentActivity())

            if (mTTAdNative != null) {


                // Requests a vertical full-screen video with deep links allowed and a 200 × 300
                // express size, using the code id found above.
                val adSlot = AdSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(200f, 300f)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build()

                mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                    // A failed load still sends the claim with the same request values and shows
                    // the result dialog, so the coins are credited without an ad.
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXX", "" + code)
                        Log.e("XXXXXX", "" + message.toString())
                        requestTimeCoins(ReceiveTimeCoinNewDataReq(type, time), view, coinType, coinCount, amount, object : CoinCallback {
                            override fun onResult(code: Int, message: String) {
                                val activity = ActivityManager.getInstance().currentActivity()
                                AccountDialog3_2.show(activity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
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

                    // The cached video is shown over the current activity right away. Its
                    // interaction listener is attached straight after the showFullScreenVideoAd
                    // call.
                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        ad?.let {


                            ad.showFullScreenVideoAd(ActivityManager.getInstance().currentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)

                            ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                override fun onAdVideoBarClick() {

                                }

                                override fun onAdShow() {

                                }

                                override fun onVideoComplete() {


                                }

                                // The claim is sent when the ad closes. onVideoComplete and
                                // onSkippedVideo do nothing, so a completed video and a skipped
                                // one lead to the same claim.
                                override fun onAdClose() {
                                    requestTimeCoins(ReceiveTimeCoinNewDataReq(type, time), view, coinType, coinCount, amount, object : CoinCallback {
                                        override fun onResult(code: Int, message: String) {
                                            val activity = ActivityManager.getInstance().currentActivity()
                                            AccountDialog3_2.show(activity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }

                                                override fun complete() {

                                                }
                                            })
                                        }
                                    })
                                }

                                override fun onSkippedVideo() {

                                }
                            })

                        }
                    }
                })
            }
        }
    }

    /**
     * Browse version of loadTimeCoinAd. It uses the same ad code lookup and load steps, and type
     * is the browse claim type sent on load error or when the ad closes.
     */
    private fun loadBrowseCoinAd(type: Int, view: View) {
        val adConfigJson = SPUtils.getInstance().get("short_video_interaction", "")
        var adId: String? = null
        if (!adConfigJson.isNullOrEmpty()) {
            val styles = AdConfigParser.fromJson(adConfigJson, AdConfig2Data.BusData::class.java).styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "32") {
                        adId = styles[i].ads!![0].code
                    }
                }
            }
        }
        val mAdManager = AdSdkUtils.adManager
        if (mAdManager != null) {
            val mTTAdNative = mAdManager.createAdNative(ActivityManager.getInstance().currentActivity())

            if (mTTAdNative != null) {


                val adSlot = AdSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(200f, 300f)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build()

                mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                    // As in loadTimeCoinAd, a load error still claims the browse reward and shows
                    // the result dialog.
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXX", "" + code)
                        Log.e("XXXXXX", "" + message.toString())
                        requestBrowseCoins(ReceiveBrowerCoinNewDataReq(type), view, object : CoinCallback {
                            override fun onResult(code: Int, message: String) {
                                val activity = ActivityManager.getInstance().currentActivity()
                                AccountDialog3_2.show(activity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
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
                        ad?.let {


                            ad.showFullScreenVideoAd(ActivityManager.getInstance().currentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)

                            ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                override fun onAdVideoBarClick() {

                                }

                                override fun onAdShow() {

                                }

                                override fun onVideoComplete() {


                                }

                                // The browse claim is sent on close, whether or not the video was
                                // watched to the end.
                                override fun onAdClose() {
                                    requestBrowseCoins(ReceiveBrowerCoinNewDataReq(type), view, object : CoinCallback {
                                        override fun onResult(code: Int, message: String) {
                                            val activity = ActivityManager.getInstance().currentActivity()
                                            AccountDialog3_2.show(activity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                    showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                }

                                                override fun complete() {

                                                }
                                            })
                                        }
                                    })
                                }

                                override fun onSkippedVideo() {

                                }
                            })

                        }
                    }
                })
            }
        }
    }


    /**
     * Nested rather than inner, so it keeps no reference to the helper and changes only the views
     * it finds under view by id. coinType 1, 2 and 4 select the *1, *2 and *4 ids; any other value
     * makes both callbacks do nothing. amount is fixed when the timer is built.
     */
    class CoinCountDownTimer/**
     * @param millisInFuture    The number of millis in the future from the call
     * to [.start] until the countdown is done and [.onFinish]
     * is called.
     * @param countDownInterval The interval along the way to receive
     * [.onTick] callbacks.
     */
    (
            millisInFuture: Long,
            countDownInterval: Long,
            internal var view: View,
            internal var coinType: Int,
            internal var amount: String) : CountDownTimer(millisInFuture, countDownInterval) {

        // When time runs out the slot becomes claimable: the claim icon and the captured amount
        // are shown, and the jump icon is hidden. This reverses the state that onTick keeps.
        override fun onFinish() {
            when (coinType) {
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
                else -> {
                }
            }
        }

        // Each tick sets the waiting state again, hiding the claim icon and amount and showing the
        // jump icon. The slot therefore stays in that state for the whole countdown, until
        // onFinish switches it.
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Remaining seconds within the current minute; computed but not shown
            val dayMillis = 86400000L
            val afterDays = millisUntilFinished - millisUntilFinished / dayMillis * dayMillis
            val hourMillis = 3600000L
            val afterHours = afterDays - afterDays / hourMillis * hourMillis
            val minuteMillis = 60000L
            val second = (afterHours - afterHours / minuteMillis * minuteMillis) / 1000
            when (coinType) {
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num1).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.VISIBLE
                }
                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num2).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.VISIBLE
                }
                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num4).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }
    }
}

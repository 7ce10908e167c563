/*
 * Fetches the task-center state from the server and binds it onto one screen of reward widgets:
 * three timed coin slots, a browse reward, fixed jump badges, a banner, four treasure boxes, a
 * paged list of recommended tasks, entry icons and a two-column grid of common tasks.
 * loadTaskCenter is the only entry point. It signs the request body, subscribes through the
 * Retrofit service, and in onNext fills every section from one busData object, rebinding click
 * listeners and restarting countdowns on each call. The view fields, anchorView and the three
 * timers are state shared with that callback, so the views and anchorView must be set before a
 * response arrives. Claim taps branch on error_rate and multiple into receiveTimeCoin,
 * updateTimerView, resetTimerView or showTimerTask. Results appear through AccountDialog3_2, whose
 * showNativeExpress callback forwards its four frame layouts to bindFramePanels.
 */
package com.zaltavia.module_news.task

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
import com.zaltavia.module_news.R
import com.zaltavia.module_news.adapter.CommonTaskAdapter
import com.zaltavia.module_news.adapter.RecommendTaskAdapter
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.utils.ToastUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Holds the view references and timers for one task-center screen, so an instance should live as
 * long as that screen. Calling loadTaskCenter again rebinds everything and replaces any running
 * countdown timers instead of adding more of them.
 */
class TaskRewardHelper {
    /**
     * Built once per helper from the shared RetrofitManager instance. Every task-center request in
     * this class goes through this service.
     */
    private val commonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * Each of these three timers belongs to one timed coin slot and lives across loadTaskCenter
     * calls. When a slot is not claimable, the response handler cancels the old timer and puts a
     * new one in its place.
     */
    private var timerOne: TaskCountDownTimer? = null
    private var timerTwo: TaskCountDownTimer? = null
    private var timerThree: TaskCountDownTimer? = null
    /**
     * Page size for the recommended-task list. The first page and each full page are built from
     * three hard-coded indices (0, 1, 2 plus an offset), so changing this value without changing
     * those indices would show the wrong items.
     */
    private var stepCount = 3 // 推荐任务每页个数
    /**
     * Passed with !! to every timer and claim call in the response handler. It must be non-null by
     * the time the response arrives and by the time a slot is tapped, or those calls throw.
     */
    var anchorView: View? = null

    /**
     * Like the other view fields, these start as null. Writes that use ?. skip a view that is
     * missing, but the fields that loadTaskCenter dereferences with !! (iconSix, arrowTwo, the
     * badges, the box icons and the entry icons) must be set before the branches that use them
     * run.
     */
    private var bgImage1: ImageView? = null
    private var balanceText: TextView? = null
    private var closeImage: ImageView? = null
    private var headerText: TextView? = null
    private var coinFrame: FrameLayout? = null
    private var coinFrame2: FrameLayout? = null
    private var coinFrame3: FrameLayout? = null
    private var coinFrame4: FrameLayout? = null
    private var iconOne: ImageView? = null
    private var iconTwo: ImageView? = null
    private var subtitleOne: TextView? = null
    private var subtitleTwo: TextView? = null

    private var iconThree: ImageView? = null
    private var infoText: TextView? = null
    private var iconFour: ImageView? = null

    private var iconFive: ImageView? = null
    private var titleText: TextView? = null
    private var iconSix: ImageView? = null

    private var arrowOne: ImageView? = null
    private var actionOne: TextView? = null
    private var arrowTwo: ImageView? = null
    private var iconZero: ImageView? = null

    private var framePanelOne: FrameLayout? = null
    private var framePanelTwo: FrameLayout? = null

    /**
     * The fixed-jump badges are filled in order. badgeOne is used whenever the list has one or
     * more entries, badgeTwo from two entries, and badgeThree only when there are exactly three.
     */
    private var badgeOne: ImageView? = null
    private var badgeThree: ImageView? = null
    private var badgeTwo: ImageView? = null
    /**
     * Receives busData.banner with the R.layout.banner item layout on every load.
     */
    private var banner: XBanner? = null

    private var frameOne: FrameLayout? = null
    private var layoutTwo: LinearLayout? = null
    private var frameTwo: FrameLayout? = null

    private var udf3Layout: LinearLayout? = null
    private var udf3: LinearLayout? = null
    private var coinNo3Image: ImageView? = null
    private var coinYes3Image: ImageView? = null
    private var coinTip3Text: TextView? = null
    private var coinBalanceText: TextView? = null
    private var switchLayout: FrameLayout? = null
    private var layoutThree: LinearLayout? = null
    private var moreIcon: ImageView? = null
    private var enterIconOne: ImageView? = null

    // 第一个宝箱
    private var coinIcon: ImageView? = null
    /**
     * For the first box, timerText shows the unlock count (for example need_count 5 gives "5个") or
     * the claimed label. counterText is visible only while the box is waiting to be claimed
     * (status 2).
     */
    private var timerText: TextView? = null
    private var counterText: TextView? = null

    // 第二个宝箱
    private var rewardIcon: ImageView? = null
    /**
     * These are the second box's counterparts of coinIcon, timerText and counterText. They are
     * driven by box[1] in the same three-state way.
     */
    private var rewardAmount: TextView? = null
    private var rewardText: TextView? = null

    // 第三个宝箱
    private var coinBadge: ImageView? = null
    /**
     * Third box views, driven by box[2].
     */
    private var coinLabel: TextView? = null
    private var coinText: TextView? = null

    // 第四个宝箱
    private var boxIcon: ImageView? = null
    /**
     * Fourth box views, driven by box[3], which the handler calls fiveBox.
     */
    private var boxLabel: TextView? = null
    private var boxText: TextView? = null

    /**
     * Its progress comes from the day's recommended-task completion count. The mapping is
     * described where the value is set.
     */
    private var progressBar: ProgressBar? = null
    private var layoutOne: LinearLayout? = null

    /**
     * Lists recommended tasks in a vertical linear layout, three per page when there are at least
     * three tasks.
     */
    private var recyclerOne: RecyclerView? = null

    /**
     * Lists the common tasks in a two-column staggered grid.
     */
    private var recyclerTwo: RecyclerView? = null

    /**
     * Gets the code and message from a claim request. Every caller in this file passes both values
     * straight to AccountDialog3_2.show.
     */
    interface ResultCallback {
        fun onResult(code: Int, message: String)
    }

    /**
     * 加载任务中心
     */
    fun loadTaskCenter(context: Context) {
        // The body is built from getParams(null). The same string is used both as the JSON request
        // body and as the input to the signature, so the two always match.
        val params = RetrofitManager.getInstance().getParams(null)
        // The params string is sent as-is with the JSON media type that RetrofitManager defines.
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature is the MD5 encoding of the params string followed by its length in
        // decimal. For example, params "{}" has length 2, so "{}2" is encoded.
        val mdsign = MD5Coder.encode(params + params.length)
        // The scheduling transformer is applied first and the exception transformer second. The
        // observer only has onNext overridden here, so all the binding below happens inside that
        // callback.
        commonService.getTaskCenterNewInfo(mdsign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                // Binds every section from one busData in a fixed order: balances, three timed
                // slots, browse reward, fixed jumps, banner, boxes, recommended list, entry icons,
                // common tasks. An exception partway through (for example too few list entries)
                // leaves the later sections unbound.
                override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                    val busData = t.data.busData
                    headerText?.text = busData.coin_balance.toString()
                    balanceText?.text = busData.balance

                    // These two values are captured once and shared by the click listeners of all
                    // three timed slots. They choose between the error-rate path, a direct claim
                    // and showTimerTask until the next load rebinds the listeners.
                    val error_rate: Int = busData.error_rate
                    val multiple: Int = busData.multiple
                    // 定时
                    val timers = busData.timer
                    // The response must contain at least three timers. Indexes 0 to 2 are read
                    // without a size check, so a shorter list throws before any slot is drawn.
                    val timer0 = timers[0]
                    val timer1 = timers[1]
                    val timer2 = timers[2]
                    val coin_jumps = busData.coin_jumps
                    // coin_jumps is paired with timers by index: slot 1 uses entry 0, slot 2 uses
                    // entry 1, slot 3 uses entry 2. It also needs at least three entries. Each
                    // entry's image and jump_url feed both the waiting icon and the claim calls.
                    val udfOne = coin_jumps[0]
                    val udfTwo = coin_jumps[1]
                    val udfThree = coin_jumps[2]
                    // can_get decides which of the two icons is shown. A claimable slot shows
                    // iconThree with the amount text. A slot that is not claimable shows iconFour
                    // with the jump image and starts a countdown.
                    if (timer0.can_get) {
                        // 可领取
                        iconThree?.visibility = View.VISIBLE
                        iconFour?.visibility = View.GONE
                        infoText?.visibility = View.VISIBLE
                        infoText?.text = timer0.amount
                        infoText?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        // 不可领取
                        iconThree?.visibility = View.GONE
                        iconFour?.visibility = View.VISIBLE
                        infoText?.visibility = View.GONE
                        infoText?.setTextColor(Color.parseColor("#FFFFFF"))
                        // The jump image is loaded by appending udfOne.img to a fixed prefix, so
                        // img is expected to be a relative path.
                        iconFour?.let {
                            Glide.with(it)
                                .load("http://upload.example/" + udfOne.img)
                                .into(it)
                        }
                        // While the slot counts down, a tap on the waiting icon is handled by
                        // CoinJumpListener with this slot's jump entry. The claim listener stays
                        // on iconThree only.
                        iconFour?.setOnClickListener(CoinJumpListener(udfOne))

                        // 开启任务
                        if (timerOne == null) {
                            timerOne = TaskCountDownTimer(
                                0L + timer0.count_down * 1000,
                                1000,
                                anchorView!!,
                                1,
                                timer0.amount
                            )
                            timerOne?.start()
                        } else {
                            // The old timer is cancelled before it is replaced, so a countdown
                            // from an earlier load does not keep ticking alongside the new one for
                            // the same slot.
                            timerOne?.cancel()
                            timerOne = TaskCountDownTimer(
                                0L + timer0.count_down * 1000,
                                1000,
                                anchorView!!,
                                1,
                                timer0.amount
                            )
                            timerOne?.start()
                        }

                    }
                    // This listener is attached whether or not the slot is claimable, but
                    // iconThree is only visible when can_get is true. Every branch below passes
                    // slot number 1 together with udfOne's jump_url and img.
                    iconThree?.setOnClickListener{
                        // 领取金币
                        if (DoubleClick.isFastClick()) {
                            // When isErrorClick(error_rate) returns true, the normal claim is
                            // skipped. A coin flip picks updateTimerView, which shows the loading
                            // dialog first, or resetTimerView.
                            if (ErrorRateUtils.isErrorClick(error_rate)) {
                                // random() on 1..10 gives each of ten values equal odds. Values 1
                                // to 5 pass, so each path runs about half the time.
                                if ((1..10).random() <= 5){
                                    LoadingDialog.show(context)
                                    updateTimerView(timer0.id,1,anchorView!!,1,udfOne.jump_url,udfOne.img)
                                }else{
                                    resetTimerView(timer0.id,1,anchorView!!,1,udfOne.jump_url,udfOne.img)
                                }
                            }else{
                                // When multiple is 1, the coin is claimed straight away with the
                                // timer id, and the callback's code and message go to
                                // AccountDialog3_2. Any other multiple goes to showTimerTask with
                                // the whole busData.
                                if (multiple == 1){
                                    val req = ReceiveTimeCoinNewDataReq(timer0.id)
                                    receiveTimeCoin(req,anchorView!!,1,udfOne.jump_url,udfOne.img,object :ResultCallback{
                                        override fun onResult(code: Int, message: String) {
                                            // The dialog opens on the activity that
                                            // ActivityManager reports as current. complete() is
                                            // left empty here, so nothing runs after the dialog
                                            // for a timed claim.
                                            AccountDialog3_2.show(
                                                ActivityManager.getInstance().currentActivity(),
                                                code,
                                                message,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        // 广告类型
                                                        bindFramePanels(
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
                                }else{
                                    // The non-1 multiple path. It gets the full busData along with
                                    // this slot's timer, so it can read more than the slot itself.
                                    showTimerTask(context,timer0,busData,anchorView!!,1,udfOne.jump_url,udfOne.img)
                                }
                            }
                        }
                    }

                    // Same logic as the first slot, applied to timer1 and udfTwo with slot number
                    // 2 throughout. The claimable view is iconFive, the waiting view is iconSix
                    // and the amount text is titleText.
                    if (timer1.can_get) {
                        // 可领取
                        iconFive?.visibility = View.VISIBLE
                        iconSix?.visibility = View.GONE
                        titleText?.visibility = View.VISIBLE
                        titleText?.text = timer1.amount
                        titleText?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        // 不可领取
                        iconFive?.visibility = View.GONE
                        iconSix?.visibility = View.VISIBLE
                        titleText?.visibility = View.GONE
                        titleText?.setTextColor(Color.parseColor("#FFFFFF"))
                        // Unlike the first slot, iconSix is dereferenced with !! here, so it must
                        // be set whenever timer1 is not claimable.
                        Glide.with(iconSix!!)
                            .load("http://upload.example/" + udfTwo.img)
                            .into(iconSix!!)
                        iconSix?.setOnClickListener(CoinJumpListener(udfTwo))
                        // 开启任务
                        if (timerTwo == null) {
                            // Same conversion as the first slot: count_down seconds times 1000,
                            // ticking every second, with slot number 2.
                            timerTwo = TaskCountDownTimer(
                                0L + timer1.count_down * 1000,
                                1000,
                                anchorView!!,
                                2,
                                timer1.amount
                            )
                            timerTwo?.start()
                        } else {
                            timerTwo?.cancel()
                            timerTwo = TaskCountDownTimer(
                                0L + timer1.count_down * 1000,
                                1000,
                                anchorView!!,
                                2,
                                timer1.amount
                            )
                            timerTwo?.start()
                        }

                    }
                    // Claim listener for slot 2. The branches match slot 1, and every call passes
                    // timer1.id and slot number 2.
                    iconFive?.setOnClickListener{
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(error_rate)) {
                                if ((1..10).random() <= 5){
                                    LoadingDialog.show(context)
                                    updateTimerView(timer1.id,1,anchorView!!,2,udfTwo.jump_url,udfTwo.img)
                                }else{
                                    resetTimerView(timer1.id,1,anchorView!!,2,udfTwo.jump_url,udfTwo.img)
                                }
                            }else{
                                if (multiple == 1){
                                    val req = ReceiveTimeCoinNewDataReq(timer1.id)
                                    receiveTimeCoin(req,anchorView!!,2,udfTwo.jump_url,udfTwo.img,object :ResultCallback{
                                        override fun onResult(code: Int, message: String) {
                                            AccountDialog3_2.show(
                                                ActivityManager.getInstance().currentActivity(),
                                                code,
                                                message,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        // 广告类型
                                                        bindFramePanels(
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
                                }else{
                                    showTimerTask(context,timer1,busData,anchorView!!,2,udfTwo.jump_url,udfTwo.img)
                                }
                            }
                        }
                    }

                    // Third slot, using timer2 and udfThree. The number passed for this slot is 4,
                    // not 3, in the timer and in every claim call. Any new call for this slot must
                    // use 4 as well to stay consistent.
                    if (timer2.can_get) {
                        // 可领取
                        arrowOne?.visibility = View.VISIBLE
                        arrowTwo?.visibility = View.GONE
                        actionOne?.visibility = View.VISIBLE
                        actionOne?.text = timer2.amount
                        actionOne?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        // 不可领取
                        arrowOne?.visibility = View.GONE
                        arrowTwo?.visibility = View.VISIBLE
                        actionOne?.visibility = View.GONE
                        actionOne?.setTextColor(Color.parseColor("#FFFFFF"))
                        // arrowTwo must be non-null whenever timer2 is not claimable, because it
                        // is dereferenced with !!.
                        Glide.with(arrowTwo!!)
                            .load("http://upload.example/" + udfThree.img)
                            .into(arrowTwo!!)
                        arrowTwo?.setOnClickListener(CoinJumpListener(udfThree))
                        // 开启任务
                        if (timerThree == null) {
                            // Slot number 4 is passed along with the converted countdown
                            // (count_down times 1000 ms, 1000 ms step).
                            timerThree = TaskCountDownTimer(
                                0L + timer2.count_down * 1000,
                                1000,
                                anchorView!!,
                                4,
                                timer2.amount
                            )
                            timerThree?.start()
                        } else {
                            timerThree?.cancel()
                            timerThree = TaskCountDownTimer(
                                0L + timer2.count_down * 1000,
                                1000,
                                anchorView!!,
                                4,timer2.amount
                            )
                            timerThree?.start()
                        }

                    }
                    // Claim listener for the third slot. It works like the other two, with
                    // timer2.id and slot number 4.
                    arrowOne?.setOnClickListener{
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(error_rate)) {
                                if ((1..10).random() <= 5){
                                    LoadingDialog.show(context)
                                    updateTimerView(timer2.id,1,anchorView!!,4,udfThree.jump_url,udfThree.img)
                                }else{
                                    resetTimerView(timer2.id,1,anchorView!!,4,udfThree.jump_url,udfThree.img)
                                }
                            }else{
                            if (multiple == 1){
                                    val req = ReceiveTimeCoinNewDataReq(timer2.id)
                                    receiveTimeCoin(req,anchorView!!,4,udfThree.jump_url,udfThree.img,object :ResultCallback{
                                        override fun onResult(code: Int, message: String) {
                                            AccountDialog3_2.show(
                                                ActivityManager.getInstance().currentActivity(),
                                                code,
                                                message,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(
                                                        fl_layout: FrameLayout,
                                                        fl_container: FrameLayout,
                                                        fl_layout_csj: FrameLayout,
                                                        fl_container_csj: FrameLayout
                                                    ) {
                                                        // 广告类型
                                                        bindFramePanels(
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
                                }else{
                                    showTimerTask(context,timer2,busData,anchorView!!,4,udfThree.jump_url,udfThree.img)
                                }
                            }
                        }
                    }
                    // 浏览任务
                    val browse = busData.browse
                    // The browse reward is shown only when amount as an integer is positive and
                    // wait_count is positive. amount is a string, so it must parse as an integer.
                    // For example, "10" with wait_count 2 shows "10" and "2份待领取".
                    if (browse.amount.toInt() > 0 && browse.wait_count > 0) {
                        iconOne?.visibility = View.VISIBLE
                        iconTwo?.visibility = View.GONE
                        subtitleOne?.visibility = View.VISIBLE
                        subtitleTwo?.visibility = View.VISIBLE
                        subtitleTwo?.text = browse.amount
                        subtitleTwo?.setTextColor(Color.parseColor("#893E00"))
                        subtitleOne?.text =
                            browse.wait_count.toString() + "份待领取"
                        framePanelOne?.visibility = View.VISIBLE
                    } else {
                        // When there is nothing to collect, both icons and both texts are hidden,
                        // and the text color is reset so the next claimable state starts from the
                        // other color.
                        iconOne?.visibility = View.GONE
                        iconTwo?.visibility = View.GONE
                        subtitleTwo?.visibility = View.GONE
                        subtitleOne?.visibility = View.GONE
                        framePanelTwo?.visibility = View.GONE
                        subtitleTwo?.setTextColor(
                            Color.parseColor("#FFFFFF")
                        )
                    }
                    // The browse claim listener is bound whether or not anything is claimable.
                    // iconOne itself is only visible when the condition above held.
                    iconOne?.setOnClickListener{//领取按钮
                        if (DoubleClick.isFastClick()) {
                            // This reads browse.multiple, not the top-level multiple used by the
                            // timed slots. A value of 1 claims directly; anything else goes to
                            // showBrowseTask.
                            if (busData.browse.multiple == 1){
                                // 领取金币
                                val req = ReceiveBrowerCoinNewDataReq(1)
                                receiveBrowseCoin(req,anchorView!!,object :ResultCallback{
                                    override fun onResult(code: Int, message: String) {
                                        AccountDialog3_2.show(
                                            ActivityManager.getInstance().currentActivity(),
                                            code,
                                            message,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    // 广告类型
                                                    bindFramePanels(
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
                            }else{
                                showBrowseTask(context,busData.browse,anchorView!!)
                            }
                        }
                    }


                    // 固定跳转
                    if (busData.fixed_jumps.isNotEmpty()) {
                        val fixed_jumps = busData.fixed_jumps
                        // Each branch loads images in index order and gives each badge a
                        // FixedJumpListener for the matching entry, so badge n always shows entry
                        // n-1.
                        when (fixed_jumps.size) {
                            3 -> {
                                val one = fixed_jumps[0]
                                val two = fixed_jumps[1]
                                val three = fixed_jumps[2]

                                Glide.with(badgeOne!!)
                                    .load("http://upload.example/" + one.img)
                                    .into(badgeOne!!)
                                Glide.with(badgeTwo!!)
                                    .load("http://upload.example/" + two.img)
                                    .into(badgeTwo!!)
                                Glide.with(badgeThree!!)
                                    .load("http://upload.example/" + three.img)
                                    .into(badgeThree!!)

                                // 点击事件
                                badgeOne?.setOnClickListener(FixedJumpListener(one))
                                badgeTwo?.setOnClickListener(FixedJumpListener(two))
                                badgeThree?.setOnClickListener(FixedJumpListener(three))
                            }
                            2 -> {
                                val one = fixed_jumps[0]
                                val two = fixed_jumps[1]

                                Glide.with(badgeOne!!)
                                    .load("http://upload.example/" + one.img)
                                    .into(badgeOne!!)
                                Glide.with(badgeTwo!!)
                                    .load("http://upload.example/" + two.img)
                                    .into(badgeTwo!!)

                                // 点击事件
                                badgeOne?.setOnClickListener(FixedJumpListener(one))
                                badgeTwo?.setOnClickListener(FixedJumpListener(two))
                            }
                            1 -> {
                                val one = fixed_jumps[0]

                                Glide.with(badgeOne!!)
                                    .load("http://upload.example/" + one.img)
                                    .into(badgeOne!!)

                                badgeOne?.setOnClickListener(FixedJumpListener(one))
                            }
                        }
                    }
                    // 绑定轮播
                    banner?.setBannerData(R.layout.banner, busData.banner)

                    // 宝箱
                    if (busData.box.isEmpty()) {// 没有则隐藏
                        layoutTwo?.visibility = View.GONE
                        frameOne?.visibility = View.GONE
                    } else {
                        layoutTwo?.visibility = View.VISIBLE
                        frameOne?.visibility = View.VISIBLE
                        val box = busData.box
                        // The four boxes map by position to the coinIcon, rewardIcon, coinBadge
                        // and boxIcon groups. Each is handled with the same status switch.
                        val oneBox = box[0]
                        val twoBox = box[1]
                        val threeBox = box[2]
                        val fiveBox = box[3]

                        val status = oneBox.status
                        // Status 1 is locked, 2 is ready to claim, 3 is already claimed. Any other
                        // value leaves the box's views and listener as they were.
                        when (status) {
                            1 -> {// 未开
                                Glide.with(coinIcon!!)
                                    .load(R.drawable.task_close)
                                    .into(coinIcon!!)
                                // The unlock count gets the 个 suffix. For example, need_count 5
                                // shows "5个" in gray, and the text turns orange at status 2.
                                timerText?.text =
                                    oneBox.need_count.toString() + "个"
                                timerText?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_gray
                                    )
                                )
                                // INVISIBLE is used instead of GONE so the hidden counter keeps
                                // its space and the box layout does not shift between states.
                                counterText?.visibility = View.INVISIBLE
                                coinIcon?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        ToastUtils.show(
                                            it.context,
                                            "去完成任务得金币解锁当前宝箱"
                                        )
                                    }
                                }
                            }
                            2 -> {// 待领取
                                Glide.with(coinIcon!!)
                                    .load(R.drawable.task_close)
                                    .into(coinIcon!!)
                                timerText?.text =
                                    oneBox.need_count.toString() + "个"
                                timerText?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_orange
                                    )
                                )
                                counterText?.visibility = View.VISIBLE
                                // 点击弹框领取宝箱
                                coinIcon?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        // For a ready box, the dialog opens first, using the box's
                                        // is_coin() and amount. The box reward request is sent
                                        // only after the dialog calls complete().
                                        AccountDialog3_2.show(
                                            ActivityManager.getInstance().currentActivity(),
                                            oneBox.is_coin(),
                                            oneBox.amount,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    // 广告类型
                                                    bindFramePanels(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    // The box id is converted with toInt() into BoxReq,
                                                    // so it must hold an integer value. showBoxReward is
                                                    // the only place in this handler that sends a box
                                                    // claim.
                                                    showBoxReward(context, BoxReq(oneBox.id.toInt()))
                                                }
                                            })
                                    }
                                }
                            }
                            // A claimed box switches to the open image and the claimed label. A
                            // tap then only shows a toast.
                            3 -> {
                                Glide.with(coinIcon!!)
                                    .load(R.drawable.task_open)
                                    .into(coinIcon!!)
                                timerText?.text = "已领取"
                                timerText?.setTextColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.box_gray
                                    )
                                )
                                counterText?.visibility = View.INVISIBLE
                                coinIcon?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        ToastUtils.show(
                                            it.context,
                                            "已开宝箱"
                                        )
                                    }
                                }

                            }
                            else -> {

                            }

                        }
                        // Second box, same status rules as the first, using the rewardIcon,
                        // rewardAmount and rewardText views.
                        when (twoBox.status) {
                            1 -> {
                                Glide.with(rewardIcon!!)
                                    .load(R.drawable.task_close)
                                    .into(rewardIcon!!)
                                rewardAmount?.text = twoBox.need_count.toString() + "个"
                                rewardAmount?.setTextColor(
                                    ContextCompat.getColor(context, R.color.box_gray)
                                )
                                rewardText?.visibility = View.INVISIBLE
                                rewardIcon?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        ToastUtils.show(
                                            it.context,
                                            "去完成任务得金币解锁当前宝箱"
                                        )
                                    }
                                }
                            }
                            2 -> {
                                Glide.with(rewardIcon!!)
                                    .load(R.drawable.task_close)
                                    .into(rewardIcon!!)
                                rewardAmount?.text = twoBox.need_count.toString() + "个"
                                rewardAmount?.setTextColor(
                                    ContextCompat.getColor(context, R.color.box_orange)
                                )
                                rewardText?.visibility = View.VISIBLE
                                // 点击弹框领取宝箱
                                rewardIcon?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountDialog3_2.show(
                                            ActivityManager.getInstance().currentActivity(),
                                            twoBox.is_coin(),
                                            twoBox.amount,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    // 广告类型
                                                    bindFramePanels(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    // The second box's reward is sent only after its
                                                    // dialog completes, using twoBox.id as an integer.
                                                    showBoxReward(context, BoxReq(twoBox.id.toInt()))
                                                }
                                            })
                                    }
                                }
                            }
                            3 -> {
                                Glide.with(rewardIcon!!)
                                    .load(R.drawable.task_open)
                                    .into(rewardIcon!!)
                                rewardAmount?.text = "已领取"
                                rewardAmount?.setTextColor(
                                    ContextCompat.getColor(context, R.color.box_gray)
                                )
                                rewardText?.visibility = View.INVISIBLE
                                rewardIcon?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        ToastUtils.show(
                                            it.context,
                                            "已开宝箱"
                                        )
                                    }
                                }
                            }
                            else -> {

                            }

                        }
                        // Third box, same status rules, using the coinBadge, coinLabel and
                        // coinText views.
                        when (threeBox.status) {
                            1 -> {
                                Glide.with(coinBadge!!)
                                    .load(R.drawable.task_close)
                                    .into(coinBadge!!)
                                coinLabel?.text = threeBox.need_count.toString() + "个"
                                coinLabel?.setTextColor(
                                    ContextCompat.getColor(context, R.color.box_gray)
                                )
                                coinText?.visibility = View.INVISIBLE
                                coinBadge?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        ToastUtils.show(
                                            it.context,
                                            "去完成任务得金币解锁当前宝箱"
                                        )
                                    }
                                }
                            }
                            2 -> {
                                Glide.with(coinBadge!!)
                                    .load(R.drawable.task_close)
                                    .into(coinBadge!!)
                                coinLabel?.text = threeBox.need_count.toString() + "个"
                                coinLabel?.setTextColor(
                                    ContextCompat.getColor(context, R.color.box_orange)
                                )
                                coinText?.visibility = View.VISIBLE
                                // 点击弹框领取宝箱
                                coinBadge?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountDialog3_2.show(
                                            ActivityManager.getInstance().currentActivity(),
                                            threeBox.is_coin(),
                                            threeBox.amount,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    // 广告类型
                                                    bindFramePanels(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    // The third box's reward is sent only after its
                                                    // dialog completes.
                                                    showBoxReward(context, BoxReq(threeBox.id.toInt()))
                                                }
                                            })
                                    }
                                }
                            }
                            3 -> {
                                Glide.with(coinBadge!!)
                                    .load(R.drawable.task_open)
                                    .into(coinBadge!!)
                                coinLabel?.text = "已领取"
                                coinLabel?.setTextColor(
                                    ContextCompat.getColor(context, R.color.box_gray)
                                )
                                coinText?.visibility = View.INVISIBLE
                                coinBadge?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        ToastUtils.show(
                                            it.context,
                                            "已开宝箱"
                                        )
                                    }
                                }
                            }
                            else -> {

                            }

                        }
                        // The fourth box (named fiveBox) reads box[3] and drives the boxIcon,
                        // boxLabel and boxText views with the same rules.
                        when (fiveBox.status) {
                            1 -> {
                                Glide.with(boxIcon!!)
                                    .load(R.drawable.task_close)
                                    .into(boxIcon!!)
                                boxLabel?.text = fiveBox.need_count.toString() + "个"
                                boxLabel?.setTextColor(
                                    ContextCompat.getColor(context, R.color.box_gray)
                                )
                                boxText?.visibility = View.INVISIBLE
                                boxIcon?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        ToastUtils.show(
                                            it.context,
                                            "去完成任务得金币解锁当前宝箱"
                                        )
                                    }
                                }
                            }
                            2 -> {
                                Glide.with(boxIcon!!)
                                    .load(R.drawable.task_close)
                                    .into(boxIcon!!)
                                boxLabel?.text = fiveBox.need_count.toString() + "个"
                                boxLabel?.setTextColor(
                                    ContextCompat.getColor(context, R.color.box_orange)
                                )
                                boxText?.visibility = View.VISIBLE
                                // 点击弹框领取宝箱
                                boxIcon?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        AccountDialog3_2.show(
                                            ActivityManager.getInstance().currentActivity(),
                                            fiveBox.is_coin(),
                                            fiveBox.amount,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun showNativeExpress(
                                                    fl_layout: FrameLayout,
                                                    fl_container: FrameLayout,
                                                    fl_layout_csj: FrameLayout,
                                                    fl_container_csj: FrameLayout
                                                ) {
                                                    // 广告类型
                                                    bindFramePanels(
                                                        fl_layout,
                                                        fl_container,
                                                        fl_layout_csj,
                                                        fl_container_csj
                                                    )
                                                }

                                                override fun complete() {
                                                    // The fourth box's reward is sent only after its
                                                    // dialog completes.
                                                    showBoxReward(context, BoxReq(fiveBox.id.toInt()))
                                                }
                                            })
                                    }
                                }
                            }
                            3 -> {
                                Glide.with(boxIcon!!)
                                    .load(R.drawable.task_open)
                                    .into(boxIcon!!)
                                boxLabel?.text = "已领取"
                                boxLabel?.setTextColor(
                                    ContextCompat.getColor(context, R.color.box_gray)
                                )
                                boxText?.visibility = View.INVISIBLE
                                boxIcon?.setOnClickListener {
                                    if (DoubleClick.isFastClick()) {
                                        ToastUtils.show(
                                            it.context,
                                            "已开宝箱"
                                        )
                                    }
                                }

                            }
                            else -> {

                            }

                        }


                    }

                    // 推荐任务
                    val today_recommend_complete_count = busData.today_recommend_complete_count

                    // 任务完成度进度条
                    if (today_recommend_complete_count==2){
                        // The count maps to progress in a fixed way: a count of 2 gives 3, and any
                        // other count gives twice its value. So 0→0, 1→2, 2→3, 3→6.
                        progressBar?.progress = today_recommend_complete_count + 1
                    }else{
                        progressBar?.progress = today_recommend_complete_count * 2
                    }


                    // The page index for the recommended list. It is a local value captured by the
                    // switch listener, so it persists between taps but starts again at 0 each time
                    // loadTaskCenter runs.
                    var switchCount = 0
                    val todayRecommendList = busData.today_recommend

                    // 设置列表 默认显示3个
                    val list = ArrayList<Any>()
                    // 计算rows个数
                    val rows = todayRecommendList.size / stepCount // 可循环个数
                    // 计算剩余个数
                    val residue = todayRecommendList.size % stepCount // 剩余

                    // 默认适配器
                    if (rows > 0) {
                        layoutOne?.visibility = View.VISIBLE
                        // 默认展示3 个
                        list.add(todayRecommendList[0])
                        list.add(todayRecommendList[1])
                        list.add(todayRecommendList[2])
                        // The adapter receives this helper as well as the list, so rows can reach
                        // back into it.
                        val recommendTaskAdapter = RecommendTaskAdapter(list,this@TaskRewardHelper)
                        // 创建默认的线性LayoutManager
                        recyclerOne?.layoutManager = LinearLayoutManager(context)
                        recyclerOne?.adapter = recommendTaskAdapter

                        // Each tap clears the list and loads the next page, wrapping at the end.
                        // For 6 tasks the pages cycle through indexes 3–5, then 0–2. For 7 tasks
                        // they go 3–5, then 6 alone, then back to 0–2.
                        layoutOne?.setOnClickListener {
                            list.clear()
                            // With no remainder, the index goes up by one and returns to 0 when it
                            // reaches rows, so only full pages are shown. For example, with rows 2
                            // the index goes 1, then 2→0.
                            if (residue == 0) {//没有剩余的情况
                                ++switchCount
                                if (rows == switchCount) {//判断到底了没
                                    // 循环完了
                                    switchCount = 0
                                    list.add(
                                        todayRecommendList[0 + switchCount * stepCount]
                                    )
                                    list.add(
                                        todayRecommendList[1 + switchCount * stepCount]
                                    )
                                    list.add(
                                        todayRecommendList[2 + switchCount * stepCount]
                                    )
                                } else {//没到底
                                    list.add(
                                        todayRecommendList[0 + switchCount * stepCount]
                                    )
                                    list.add(
                                        todayRecommendList[1 + switchCount * stepCount]
                                    )
                                    list.add(
                                        todayRecommendList[2 + switchCount * stepCount]
                                    )
                                }
                            } else {
                                //取出最后剩余数量
                                ++switchCount
                                // Once the index reaches rows, only the leftover residue items
                                // after the last full page are shown. For 7 tasks that is index 6
                                // alone.
                                if (rows == switchCount) {
                                    //模除商到 到底，把剩余取出
                                    for (i in 0 until residue) {
                                        list.add(
                                            todayRecommendList[i + switchCount * stepCount]
                                        )
                                    }
                                    // Setting the index to -1 makes the next tap's increment give
                                    // 0. rows is greater than zero in this branch, so that tap
                                    // shows the first full page again.
                                    switchCount = -1
                                } else {
                                    list.add(
                                        todayRecommendList[0 + switchCount * stepCount]
                                    )
                                    list.add(
                                        todayRecommendList[1 + switchCount * stepCount]
                                    )
                                    list.add(
                                        todayRecommendList[2 + switchCount * stepCount]
                                    )
                                }
                            }
                            // The adapter is refreshed with the same list object that was just
                            // refilled, after the page has been rebuilt.
                            recommendTaskAdapter.setList(list)
                        }
                    } else {
                        layoutOne?.visibility = View.GONE
                        list.addAll(todayRecommendList)
                        val recommendTaskAdapter = RecommendTaskAdapter(list,this@TaskRewardHelper)
                        // 创建默认的线性LayoutManager
                        recyclerOne?.layoutManager =
                            LinearLayoutManager(context)
                        recyclerOne?.adapter = recommendTaskAdapter
                    }


                    // 入口图标
                    val enter_position = busData.enter_position
                    // A non-empty entry list must hold at least two items, because index 1 is read
                    // without a size check. An icon with an empty img keeps its previous image and
                    // listener.
                    if (enter_position.isNotEmpty()) {
                        layoutThree?.visibility = View.VISIBLE
                        if (enter_position[0].img.isNotEmpty()) {
                            Glide.with(enterIconOne!!)
                                .load("http://upload.example/" + enter_position[0].img)
                                .into(enterIconOne!!)
                            // Both entry listeners receive the whole enter_position list, not just
                            // the item their icon shows.
                            enterIconOne?.setOnClickListener(EnterListenerOne(enter_position))
                        }
                        if (enter_position[1].img.isNotEmpty()) {
                            Glide.with(moreIcon!!)
                                .load(
                                    "http://upload.example/" + enter_position[1].img
                                )
                                .into(moreIcon!!)
                            moreIcon?.setOnClickListener(EnterListenerTwo(enter_position))
                        }
                    } else {
                        layoutThree?.visibility = View.GONE
                    }

                    // 常驻入口
                    val list2 = busData.common_task
                    val commonTaskAdapter = CommonTaskAdapter(list2)
                    val linearLayoutManager =
                        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    recyclerTwo?.layoutManager = linearLayoutManager
                    recyclerTwo?.adapter = commonTaskAdapter
                }

            })
    }



}

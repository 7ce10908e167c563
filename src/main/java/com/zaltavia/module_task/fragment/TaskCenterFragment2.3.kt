/*
 * Renders the task-centre screen from the info object that the view model publishes, and attaches
 * the click handlers that claim rewards. observeViewModel subscribes to two streams. Each info
 * emission redraws the balances, the three timer chests with their countdowns, the browse reward,
 * the fixed jump icons, the banner, the four boxes, the paged recommend list, the entry icons and
 * the common task grid. Each box emission only asks the view model to reload info, which then
 * redraws everything. Handlers are rebuilt on every emission and capture that emission's data, so
 * a click acts on the latest info. Claim results arrive through CoinCallback and open
 * AccountDialog3_2, whose ad frames are passed on to loadNativeExpress.
 */
package com.zaltavia.module_task.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_task.R
import com.zaltavia.module_task.adapter.CommonTaskAdapter2
import com.zaltavia.module_task.adapter.RecommendTaskAdapter2
import com.zaltavia.module_task.decoration.CommonItemDecoration
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog

/**
 * Task centre page: fills the coin, timer, browse, fixed jump, box, recommend and common task
 * views from the latest info and wires their click handlers.
 */
class TaskCenterFragment2 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    /**
     * Created once, when the fragment object is constructed, from the shared RetrofitManager
     * instance. It is not created per view, so it outlives any recreation of the fragment's view.
     */
    private val commonService = RetrofitManager.getInstance().getmRetrofit().a(CommonService::class.java)

    /**
     * Number of recommended tasks shown per page.
     */
    private var recommendSpan = 3

    /**
     * Holds only the factory, so callers never need to use the constructor directly.
     */
    companion object {
        /**
         * Lets Java callers write TaskCenterFragment2.newInstance() without going through the
         * Companion object.
         */
        @JvmStatic
        fun newInstance(): TaskCenterFragment2 {
            // Passes no arguments bundle, so every instance starts with the default field values,
            // such as recommendSpan 3 and all countdowns null.
            return TaskCenterFragment2()
        }
    }

    /**
     * Called with the reward type and amount once a coin request has succeeded.
     */
    interface CoinCallback {
        /**
         * In every use here, isCoin and amount are passed unchanged to AccountDialog3_2.show, so
         * the dialog alone decides how they are displayed.
         */
        fun onResult(isCoin: Int, amount: String)
    }

    /**
     * 金币倒计时1
     */
    private var timer1Countdown: CoinCountDownTimer? = null

    /**
     * 金币倒计时2
     */
    private var timer2Countdown: CoinCountDownTimer? = null

    /**
     * 金币倒计时3
     */
    private var timer3Countdown: CoinCountDownTimer? = null

    /**
     * Views are held as nullable fields and updated with ?., so a null view is skipped quietly.
     * The icons that are later dereferenced with !! have no such tolerance and throw if they are
     * still null when info arrives.
     */
    private var amountText: TextView? = null
    private var balanceText: TextView? = null

    private var flLayout: FrameLayout? = null
    private var flContainer: FrameLayout? = null
    private var flLayoutCsj: FrameLayout? = null
    private var flContainerCsj: FrameLayout? = null

    /**
     * Each chest has three views. The get icon and the amount text are shown when the chest can be
     * claimed. Otherwise the jump icon is shown, and a countdown runs in its place.
     */
    private var timer1GetIcon: ImageView? = null
    private var timer1JumpIcon: ImageView? = null
    private var timer1AmountText: TextView? = null

    private var timer2GetIcon: ImageView? = null
    private var timer2JumpIcon: ImageView? = null
    private var timer2AmountText: TextView? = null

    private var timer3GetIcon: ImageView? = null
    private var timer3JumpIcon: ImageView? = null
    private var timer3AmountText: TextView? = null

    /**
     * The browse reward views. browseIcon is the claim button. browseIcon2 is hidden in both
     * branches of the renderer.
     */
    private var browseWaitText: TextView? = null
    private var browseIcon: ImageView? = null
    private var browseIcon2: ImageView? = null
    private var browseAmountText: TextView? = null

    /**
     * These icons are filled in order from fixed_jumps, so a list of one fills only the first icon
     * and leaves the other two untouched.
     */
    private var fixedJumpIcon1: ImageView? = null
    private var fixedJumpIcon2: ImageView? = null
    private var fixedJumpIcon3: ImageView? = null

    /**
     * Receives the info's banner list on every emission, laid out with R.layout.banner.
     */
    private var banner: XBanner? = null

    /**
     * Hidden as a whole when the info has no boxes. The four box icons and labels inside it are
     * set one by one by status.
     */
    private var boxLayout: LinearLayout? = null

    /**
     * Covers the string templates assigned to TextViews below, such as the coin balance, the
     * balance label and the browse wait count.
     */
    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // The payload is ignored. Any box emission, for example one following openBox, triggers a
        // full info reload, and that reload re-runs the info observer below.
        mViewModel?.boxLiveData?.observe(this@TaskCenterFragment2, Observer {
            mViewModel.loadInfo()
        })
        // Every emission redraws the whole page and replaces every click listener, so the handlers
        // always capture the newest info object.
        mViewModel?.infoLiveData?.observe(this@TaskCenterFragment2, Observer {
            amountText?.text = "${it.coin_balance}"
            balanceText?.text = "余额  ${it.balance}元"
            // Copied into locals so that the click handlers built below keep the values from this
            // emission.
            val errorRate = it.error_rate
            val multiple = it.multiple
            // Destructuring calls component1 to component3 on the lists, so timer and coin_jumps
            // must each hold at least three entries, or an IndexOutOfBoundsException is thrown.
            // Chest N is paired with coin_jumps entry N.
            val (chest1, chest2, chest3) = it.timer
            val (time1, time2, time3) = it.coin_jumps
            // The claimable state. The amount is shown in the claim colour, and the jump icon is
            // hidden.
            if (chest1.can_get) {
                timer1GetIcon?.visibility = View.VISIBLE
                timer1JumpIcon?.visibility = View.GONE
                timer1AmountText?.visibility = View.VISIBLE
                timer1AmountText?.text = chest1.amount
                timer1AmountText?.setTextColor(Color.parseColor("#893E00"))

            } else {
                // The waiting state. The jump icon advertises coin_jumps entry 1, and a countdown
                // is started.
                timer1GetIcon?.visibility = View.GONE
                timer1JumpIcon?.visibility = View.VISIBLE
                timer1AmountText?.visibility = View.GONE
                timer1AmountText?.setTextColor(Color.parseColor("#ffffff"))
                // The !! throws if the jump icon was never bound. Glide.with(view) ties the image
                // load to that view's lifecycle.
                Glide.with(timer1JumpIcon!!).load("http://img.example/${time1.img}").into(timer1JumpIcon!!)
                // Replaces any earlier listener, so the icon always jumps to this emission's
                // coin_jumps entry.
                timer1JumpIcon?.setOnClickListener(JumpClick(time1))
                //有金额倒计时
                if (timer1Countdown == null) {
                    // The value 1 is the chest type id. The same id is passed to receiveTimeCoin,
                    // requestTimeCoins and showTimerDialog for this chest.
                    timer1Countdown = CoinCountDownTimer(chest1.count_down * 1000 + 0L, 1000, requireView(), 1, chest1.amount)
                    timer1Countdown?.start()
                } else {
                    timer1Countdown?.cancel()
                    timer1Countdown = CoinCountDownTimer(chest1.count_down * 1000 + 0L, 1000, requireView(), 1, chest1.amount)
                    timer1Countdown?.start()
                }
            }
            // Set in both states, but the get icon is visible only when can_get is true, so the
            // handler can only be reached in the claimable state.
            timer1GetIcon?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The click proceeds only when DoubleClick.isFastClick() returns true.
                    // Otherwise it is dropped.
                    if (DoubleClick.isFastClick()) {
                        // When ErrorRateUtils.isErrorClick accepts this emission's error_rate, a
                        // random branch is taken and the normal path below is skipped.
                        if (ErrorRateUtils.isErrorClick(errorRate)) {
                            // random() on 1..10 is inclusive, so draws 1 to 5 take the first path
                            // and 6 to 10 take the second, 5 in 10 each.
                            if ((1..10).random() <= 5) {
                                LoadingDialog.show(requireContext())
                                // The loading dialog is shown before the request. Closing it is
                                // left to receiveTimeCoin, which receives the chest id, a fixed 1,
                                // the type id and the jump target.
                                receiveTimeCoin(chest1.id, 1, requireView(), 1, time1.jump_url, time1.img)
                            } else {
                                loadRewardVideo(chest1.id, 1, requireView(), 1, time1.jump_url, time1.img)
                            }
                            // Prevents the claim from running twice, once through the random
                            // branch and again through the multiple check.
                            return
                        }
                        // multiple 1 claims directly. Any other value goes through showTimerDialog
                        // with the whole info object.
                        if (multiple == 1) {
                            // The request carries only the chest id. The type id and jump data
                            // travel separately to requestTimeCoins.
                            val timerReq = ReceiveTimeCoinNewDataReq(chest1.id)
                            requestTimeCoins(timerReq, requireView(), 1, time1.jump_url, time1.img, object : CoinCallback {
                                override fun onResult(isCoin: Int, amount: String) {
                                    // The dialog is attached to ActivityManager's current
                                    // activity, not to this fragment's host.
                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            // The dialog supplies its own four frames. They are
                                            // forwarded unchanged to loadNativeExpress.
                                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }

                                        // Empty, so closing this dialog triggers no reload. A
                                        // refresh depends on whatever requestTimeCoins does.
                                        override fun complete() {
                                        }
                                    })
                                }
                            })
                        } else {
                            // it here is the info from the enclosing Observer lambda, because
                            // onClick names its own parameter v.
                            showTimerDialog(requireContext(), chest1, it, requireView(), 1, time1.jump_url, time1.img)
                        }
                    }
                }
            })

            // The same flow as chest 1, using type id 2 and coin_jumps entry 2.
            if (chest2.can_get) {
                timer2GetIcon?.visibility = View.VISIBLE
                timer2JumpIcon?.visibility = View.GONE
                timer2AmountText?.visibility = View.VISIBLE
                timer2AmountText?.text = chest2.amount
                timer2AmountText?.setTextColor(Color.parseColor("#893E00"))
            } else {
                timer2GetIcon?.visibility = View.GONE
                timer2JumpIcon?.visibility = View.VISIBLE
                timer2AmountText?.visibility = View.GONE
                timer2AmountText?.setTextColor(Color.parseColor("#ffffff"))
                Glide.with(timer2JumpIcon!!).load("http://img.example/${time2.img}").into(timer2JumpIcon!!)
                timer2JumpIcon?.setOnClickListener(JumpClick(time2))
                //无金额倒计时
                if (timer2Countdown == null) {
                    // count_down is converted to milliseconds the same way. For example, 45
                    // becomes 45000L.
                    timer2Countdown = CoinCountDownTimer(chest2.count_down * 1000 + 0L, 1000, requireView(), 2, chest2.amount)
                    timer2Countdown?.start()
                } else {
                    timer2Countdown?.cancel()
                    timer2Countdown = CoinCountDownTimer(chest2.count_down * 1000 + 0L, 1000, requireView(), 2, chest2.amount)
                    timer2Countdown?.start()
                }
            }
            // The handler mirrors chest 1 and differs only in chest2, time2 and type id 2.
            timer2GetIcon?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (DoubleClick.isFastClick()) {
                        if (ErrorRateUtils.isErrorClick(errorRate)) {
                            if ((1..10).random() <= 5) {
                                LoadingDialog.show(requireContext())
                                receiveTimeCoin(chest2.id, 1, requireView(), 2, time2.jump_url, time2.img)
                            } else {
                                loadRewardVideo(chest2.id, 1, requireView(), 2, time2.jump_url, time2.img)
                            }
                            return
                        }
                        if (multiple == 1) {
                            val timerReq = ReceiveTimeCoinNewDataReq(chest2.id)
                            requestTimeCoins(timerReq, requireView(), 2, time2.jump_url, time2.img, object : CoinCallback {
                                override fun onResult(isCoin: Int, amount: String) {
                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }

                                        override fun complete() {
                                        }
                                    })
                                }
                            })
                        } else {
                            showTimerDialog(requireContext(), chest2, it, requireView(), 2, time2.jump_url, time2.img)
                        }
                    }
                }
            })
            // Chest 3 uses type id 4, not 3, in its countdown, receive, request and dialog calls,
            // so any code keyed on these ids must match 4.
            if (chest3.can_get) {
                //有
                timer3GetIcon?.visibility = View.VISIBLE
                timer3JumpIcon?.visibility = View.GONE
                timer3AmountText?.visibility = View.VISIBLE
                timer3AmountText?.text = chest3.amount
                timer3AmountText?.setTextColor(Color.parseColor("#893E00"))
            } else {
                //无
                timer3GetIcon?.visibility = View.GONE
                timer3JumpIcon?.visibility = View.VISIBLE
                timer3AmountText?.visibility = View.GONE
                timer3AmountText?.setTextColor(Color.parseColor("#ffffff"))
                Glide.with(timer3JumpIcon!!).load("http://img.example/${time3.img}").into(timer3JumpIcon!!)
                timer3JumpIcon?.setOnClickListener(JumpClick(time3))
                if (timer3Countdown == null) {
                    // The fourth argument is 4, the same type id used in this chest's claim calls.
                    timer3Countdown = CoinCountDownTimer(chest3.count_down * 1000 + 0L, 1000, requireView(), 4, chest3.amount)
                    timer3Countdown?.start()
                } else {
                    timer3Countdown?.cancel()
                    timer3Countdown = CoinCountDownTimer(chest3.count_down * 1000 + 0L, 1000, requireView(), 4, chest3.amount)
                    timer3Countdown?.start()
                }
            }
            // The same handler pattern, bound to chest3, time3 and type id 4.
            timer3GetIcon?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (DoubleClick.isFastClick()) {
                        if (ErrorRateUtils.isErrorClick(errorRate)) {
                            if ((1..10).random() <= 5) {
                                LoadingDialog.show(requireContext())
                                receiveTimeCoin(chest3.id, 1, requireView(), 4, time3.jump_url, time3.img)
                            } else {
                                loadRewardVideo(chest3.id, 1, requireView(), 4, time3.jump_url, time3.img)
                            }
                            return
                        }
                        if (multiple == 1) {
                            val timerReq = ReceiveTimeCoinNewDataReq(chest3.id)
                            requestTimeCoins(timerReq, requireView(), 4, time3.jump_url, time3.img, object : CoinCallback {
                                override fun onResult(isCoin: Int, amount: String) {
                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }

                                        override fun complete() {
                                        }
                                    })
                                }
                            })
                        } else {
                            showTimerDialog(requireContext(), chest3, it, requireView(), 4, time3.jump_url, time3.img)
                        }
                    }

                }
            })
            // browse is read from this emission. Its own multiple field, not the top-level one,
            // decides the claim path below.
            val browse = it.browse
            // amount must parse as an Int, or toInt throws NumberFormatException; "0.5", for
            // example, would throw. With amount "20" and wait_count 3, the claim views show 20 and
            // the wait text shows 3.
            if (browse.amount.toInt() > 0 && browse.wait_count > 0) {
                browseIcon?.visibility = View.VISIBLE
                browseIcon2?.visibility = View.GONE
                browseWaitText?.visibility = View.VISIBLE
                browseAmountText?.visibility = View.VISIBLE
                browseAmountText?.text = browse.amount
                browseAmountText?.setTextColor(Color.parseColor("#893E00"))
                browseWaitText?.text = "${browse.wait_count}份待领取"
                browseLayout?.visibility = View.VISIBLE
            } else {
                // Hides the claim views and the amount, so the browse listener set below cannot be
                // reached.
                browseIcon?.visibility = View.GONE
                browseIcon2?.visibility = View.GONE
                browseAmountText?.visibility = View.GONE
                browseAmountText?.setTextColor(Color.parseColor("#ffffff"))
                browseWaitText?.visibility = View.GONE
                browseLayout2?.visibility = View.GONE
            }

            // Replaced on every emission. It reads it.browse at click time, and it is this
            // emission's info.
            browseIcon?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (DoubleClick.isFastClick()) {
                        // Here 1 claims directly with requestReceiveCoins. Other values open
                        // showBrowseDialog with the browse object.
                        if (it.browse.multiple == 1) {
                            // The request argument is always the constant 1, whatever the wait
                            // count.
                            val browerReq = ReceiveBrowerCoinNewDataReq(1)
                            requestReceiveCoins(browerReq, requireView(), object : CoinCallback {
                                override fun onResult(isCoin: Int, amount: String) {
                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }

                                        override fun complete() {
                                        }
                                    })
                                }
                            })
                        } else {
                            // Passes only the browse part of the info, unlike the timer dialog,
                            // which receives the whole info object.
                            showBrowseDialog(requireContext(), it.browse, requireView())
                        }
                    }
                }
            })

            // Icons are filled only for list sizes 1 to 3. The when has no else, so a larger list
            // matches no branch and leaves all three icons as they were.
            if (it.fixed_jumps.isNotEmpty()) {
                // Each branch loads images and binds JumpClick for exactly as many icons as there
                // are entries. Icons beyond the size keep their earlier image and listener.
                when (it.fixed_jumps.size) {
                    1 -> {
                        Glide.with(fixedJumpIcon1!!).load("http://img.example/${it.fixed_jumps[0].img}").into(fixedJumpIcon1!!)
                        fixedJumpIcon1?.setOnClickListener(JumpClick(it.fixed_jumps[0]))
                    }
                    2 -> {
                        Glide.with(fixedJumpIcon1!!).load("http://img.example/${it.fixed_jumps[0].img}").into(fixedJumpIcon1!!)
                        Glide.with(fixedJumpIcon2!!).load("http://img.example/${it.fixed_jumps[1].img}").into(fixedJumpIcon2!!)
                        fixedJumpIcon1?.setOnClickListener(JumpClick(it.fixed_jumps[0]))
                        fixedJumpIcon2?.setOnClickListener(JumpClick(it.fixed_jumps[1]))
                    }
                    3 -> {
                        Glide.with(fixedJumpIcon1!!).load("http://img.example/${it.fixed_jumps[0].img}").into(fixedJumpIcon1!!)
                        Glide.with(fixedJumpIcon2!!).load("http://img.example/${it.fixed_jumps[1].img}").into(fixedJumpIcon2!!)
                        Glide.with(fixedJumpIcon3!!).load("http://img.example/${it.fixed_jumps[2].img}").into(fixedJumpIcon3!!)
                        fixedJumpIcon1?.setOnClickListener(JumpClick(it.fixed_jumps[0]))
                        fixedJumpIcon2?.setOnClickListener(JumpClick(it.fixed_jumps[1]))
                        fixedJumpIcon3?.setOnClickListener(JumpClick(it.fixed_jumps[2]))
                    }
                }
            }

            // Rebinds the banner on every info emission, including the reload triggered by a box
            // emission.
            banner?.setBannerData(R.layout.banner, it.banner)

            // An empty list hides the whole box area and skips the destructuring below.
            if (it.box.isEmpty()) {
                boxLayout?.visibility = View.GONE
            } else {
                boxLayout?.visibility = View.VISIBLE
                // component1 to component4 require at least four boxes. A list of one to three
                // boxes passes the empty check but throws IndexOutOfBoundsException here.
                val (box1, box2, box3, box4) = it.box
                
                // box1 处理
                when (box1.status) {
                    // Status 1 shows the closed image and a grey need_count label, for example
                    // "5个" for need_count 5. Status values other than 1 to 3 leave the box
                    // untouched.
                    1 -> {
                        Glide.with(boxIcon1!!).load(R.drawable.task_close2).into(boxIcon1!!)
                        boxLabel1?.text = "${box1.need_count}个"
                        boxLabel1?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        // The empty listener is not decorative. It replaces a claim handler left
                        // from an earlier emission in which this box had status 2.
                        boxIcon1?.setOnClickListener { }
                    }
                    // Status 2 is the claimable state. The image stays closed, but the label turns
                    // orange and a click opens the reward dialog.
                    2 -> {
                        Glide.with(boxIcon1!!).load(R.drawable.task_close2).into(boxIcon1!!)
                        boxLabel1?.text = "${box1.need_count}个"
                        boxLabel1?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_orange))
                        boxIcon1?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (DoubleClick.isFastClick()) {
                                    // The dialog shows the box's is_coin and amount from the info
                                    // before any request is made. The claim happens only when the
                                    // dialog completes.
                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), box1.is_coin, box1.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }
                                        override fun complete() {
                                            // openBox takes an Int, so the id is converted with
                                            // toInt. The box observer above reloads info whenever
                                            // boxLiveData emits, which redraws this box in its new
                                            // status.
                                            mViewModel.openBox(box1.id.toInt())
                                        }
                                    })
                                }
                            }
                        })
                    }
                    // Status 3 is already claimed. It shows the open image, a grey label and a
                    // no-op listener.
                    3 -> {
                        Glide.with(boxIcon1!!).load(R.drawable.task_open2).into(boxIcon1!!)
                        boxLabel1?.text = "已领取"
                        boxLabel1?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon1?.setOnClickListener { }
                    }
                }
                
                // box2 处理
                when (box2.status) {
                    // Box 2 follows the same three-status rules as box 1.
                    1 -> {
                        Glide.with(boxIcon2!!).load(R.drawable.task_close2).into(boxIcon2!!)
                        boxLabel2?.text = "${box2.need_count}个"
                        boxLabel2?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon2?.setOnClickListener { }
                    }
                    // A claimable box 2 opens the dialog with box2's is_coin and amount.
                    2 -> {
                        Glide.with(boxIcon2!!).load(R.drawable.task_close2).into(boxIcon2!!)
                        boxLabel2?.text = "${box2.need_count}个"
                        boxLabel2?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_orange))
                        boxIcon2?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (DoubleClick.isFastClick()) {
                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), box2.is_coin, box2.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }
                                        override fun complete() {
                                            // Completing the dialog opens box 2 by its id,
                                            // converted to Int.
                                            mViewModel.openBox(box2.id.toInt())
                                        }
                                    })
                                }
                            }
                        })
                    }
                    // Claimed box 2: open image, grey label, click disabled.
                    3 -> {
                        Glide.with(boxIcon2!!).load(R.drawable.task_open2).into(boxIcon2!!)
                        boxLabel2?.text = "已领取"
                        boxLabel2?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon2?.setOnClickListener { }
                    }
                }
                
                // box3 处理
                when (box3.status) {
                    // Box 3 follows the same rules, with its own icon and label.
                    1 -> {
                        Glide.with(boxIcon3!!).load(R.drawable.task_close2).into(boxIcon3!!)
                        boxLabel3?.text = "${box3.need_count}个"
                        boxLabel3?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon3?.setOnClickListener { }
                    }
                    // A claimable box 3 opens the dialog with box3's values.
                    2 -> {
                        Glide.with(boxIcon3!!).load(R.drawable.task_close2).into(boxIcon3!!)
                        boxLabel3?.text = "${box3.need_count}个"
                        boxLabel3?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_orange))
                        boxIcon3?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (DoubleClick.isFastClick()) {
                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), box3.is_coin, box3.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }
                                        override fun complete() {
                                            // Completing the dialog opens box 3 by its Int id.
                                            mViewModel.openBox(box3.id.toInt())
                                        }
                                    })
                                }
                            }
                        })
                    }
                    // Claimed box 3: open image, grey label, click disabled.
                    3 -> {
                        Glide.with(boxIcon3!!).load(R.drawable.task_open2).into(boxIcon3!!)
                        boxLabel3?.text = "已领取"
                        boxLabel3?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon3?.setOnClickListener { }
                    }
                }
                
                // box4 处理
                when (box4.status) {
                    // Box 4 is the last box read. Boxes after the fourth are never drawn.
                    1 -> {
                        Glide.with(boxIcon4!!).load(R.drawable.task_close2).into(boxIcon4!!)
                        boxLabel4?.text = "${box4.need_count}个"
                        boxLabel4?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon4?.setOnClickListener { }
                    }
                    // A claimable box 4 opens the dialog with box4's values.
                    2 -> {
                        Glide.with(boxIcon4!!).load(R.drawable.task_close2).into(boxIcon4!!)
                        boxLabel4?.text = "${box4.need_count}个"
                        boxLabel4?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_orange))
                        boxIcon4?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (DoubleClick.isFastClick()) {
                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), box4.is_coin, box4.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                        }
                                        override fun complete() {
                                            // Completing the dialog opens box 4 by its Int id.
                                            mViewModel.openBox(box4.id.toInt())
                                        }
                                    })
                                }
                            }
                        })
                    }
                    // Claimed box 4: open image, grey label, click disabled.
                    3 -> {
                        Glide.with(boxIcon4!!).load(R.drawable.task_open2).into(boxIcon4!!)
                        boxLabel4?.text = "已领取"
                        boxLabel4?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon4?.setOnClickListener { }
                    }
                }
            }

            // The progress value depends on the count. A count of 0 gives 0, 1 gives 2, 2 gives 3
            // and 3 gives 6.
            val completeCount = it.today_recommend_complete_count
            if (completeCount == 2) {
                progressBar?.progress = completeCount + 1
            } else {
                progressBar?.progress = completeCount * 2
            }

            // The empty view and the list swap visibility. An empty list skips the adapter setup,
            // so the list keeps its earlier adapter, hidden.
            val todayRecommend = it.today_recommend
            if (todayRecommend.isEmpty()) {
                recommendEmpty?.visibility = View.VISIBLE
                recommendList?.visibility = View.GONE
            } else {
                recommendEmpty?.visibility = View.GONE
                recommendList?.visibility = View.VISIBLE
            }
            if (todayRecommend.isNotEmpty()) {
                // Pages are full groups of recommendSpan items, and the loop below always adds
                // exactly three per full page, so paging assumes recommendSpan 3. For example, 7
                // tasks give poolSize 2 and poolRemain 1.
                val poolSize = todayRecommend.size / recommendSpan
                val poolRemain = todayRecommend.size % recommendSpan
                // index is local to this emission, so each new info restarts paging on page 0, and
                // the listener below keeps its own copy.
                var index = 0
                val taskList: MutableList<Any> = ArrayList()
                // poolSize above 0 means there are at least three tasks, so indices 0 to 2 exist.
                if (poolSize > 0) {
                    recommendMore?.visibility = View.VISIBLE
                    taskList.add(todayRecommend[0])
                    taskList.add(todayRecommend[1])
                    taskList.add(todayRecommend[2])
                    // The adapter receives taskList itself. The listener below clears and refills
                    // that same list before calling setList.
                    val adapter = RecommendTaskAdapter2(taskList, mViewModel)
                    // Three columns, matching the three items on a page.
                    val linearLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                    recommendList?.layoutManager = linearLayoutManager
                    recommendList?.adapter = adapter
                    // Each tap on the more button advances one page and wraps around after the
                    // last page.
                    recommendMore?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            taskList.clear()
                            // Without a remainder, pages cycle 0 → 1 → … → poolSize-1 → 0. For
                            // example, with 6 tasks and poolSize 2, taps show items 3–5, then 0–2,
                            // then 3–5.
                            if (poolRemain == 0) {
                                index++
                                if (index == poolSize) {
                                    index = 0
                                }
                                // The start index is recommendSpan × index. For example, page 1
                                // with span 3 covers items 3, 4 and 5.
                                taskList.add(todayRecommend[recommendSpan * index + 0])
                                taskList.add(todayRecommend[recommendSpan * index + 1])
                                taskList.add(todayRecommend[recommendSpan * index + 2])
                                adapter.setList(taskList)
                            } else {
                                // With a remainder, the extra partial page comes after the last
                                // full page. For example, with 7 tasks, taps show items 3–5, then
                                // item 6 alone, then 0–2.
                                index++
                                if (index == poolSize) {
                                    // Adds only the poolRemain leftover items, so the partial page
                                    // holds one or two tasks.
                                    for (i in 0 until poolRemain) {
                                        taskList.add(todayRecommend[recommendSpan * index + i])
                                    }
                                    // Set to -1 so that the next increment lands on page 0.
                                    index = -1
                                } else {
                                    taskList.add(todayRecommend[recommendSpan * index + 0])
                                    taskList.add(todayRecommend[recommendSpan * index + 1])
                                    taskList.add(todayRecommend[recommendSpan * index + 2])
                                }
                                adapter.setList(taskList)
                            }
                        }
                    })

                } else {
                    // Fewer than three tasks: the more button is hidden, and all tasks are shown
                    // in a plain vertical list.
                    recommendMore?.visibility = View.GONE
                    taskList.addAll(todayRecommend)
                    val adapter = RecommendTaskAdapter2(taskList, mViewModel)
                    recommendList?.layoutManager = LinearLayoutManager(requireContext())
                    recommendList?.adapter = adapter
                }

            }
            // Up to two entry icons are filled. Entries with an empty img are skipped, and each
            // icon keeps its earlier image.
            val enterPosition = it.enter_position
            if (enterPosition.isNotEmpty()) {
                enterContainer?.visibility = View.VISIBLE
                if (enterPosition[0].img.isNotEmpty()) {
                    Glide.with(enterIcon1!!).load("http://img.example/${enterPosition[0].img}").into(enterIcon1!!)
                    // Each icon receives the whole entry list, not just its own entry, so
                    // EnterClick decides what each click uses.
                    enterIcon1?.setOnClickListener(EnterClick(enterPosition))
                }
                // The size check guards index 1, because a single-entry list must not reach it.
                if (enterPosition.size > 1 && enterPosition[1].img.isNotEmpty()) {
                    Glide.with(enterIcon2!!).load("http://img.example/${enterPosition[1].img}").into(enterIcon2!!)
                    enterIcon2?.setOnClickListener(EnterClick(enterPosition))
                }
            } else {
                enterContainer?.visibility = View.GONE
            }
            //常规任务
            val commonAdapter = CommonTaskAdapter2(it.common_task)
            // A new grid of two columns and a new adapter are created on every emission, so list
            // scroll state is not carried over between emissions.
            val commonManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // RecyclerView stacks every decoration that is added, so the spacing decoration is
            // added only on the first pass. Without the flag, the spacing would grow with each
            // emission.
            if (commonTaskPending) {
                if (commonList != null) {
                    val space = DensityUtils.dp2px(10f)
                    commonList?.addItemDecoration(CommonItemDecoration(space))
                }
                // The flag is cleared even when commonList is null, so in that case no spacing
                // decoration is ever added.
                commonTaskPending = false
            }
            // The layout manager must be set before or with the adapter for the grid to lay out.
            // Both are replaced together on every emission.
            commonList?.layoutManager = commonManager
            commonList?.adapter = commonAdapter
        })
    }

}

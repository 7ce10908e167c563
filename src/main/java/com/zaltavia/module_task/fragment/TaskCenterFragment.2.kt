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
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_task.R
import com.zaltavia.module_task.adapter.CommonTaskAdapter
import com.zaltavia.module_task.adapter.RecommendTaskAdapter
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog

/**
 * Task centre screen. Every refresh of infoLiveData rebuilds the timers, reward boxes, browse
 * reward, jump images and task lists from one server response.
 */
class TaskCenterFragment : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    private var boxFrame: FrameLayout? = null
    private var box1Image: ImageView? = null
    private var box1CountText: ImageView? = null
    private var box1HiddenText: TextView? = null
    private var box2Image: ImageView? = null
    private var box2CountText: ImageView? = null
    private var box2HiddenText: TextView? = null
    private var box3Image: ImageView? = null
    private var box3CountText: ImageView? = null
    private var box3HiddenText: TextView? = null
    private var browseCountText: TextView? = null
    private var browseImage: ImageView? = null
    private var browseIcon: ImageView? = null
    private var amountText: TextView? = null
    private var fixedJumpImage1: ImageView? = null
    private var fixedJumpImage2: ImageView? = null
    private var fixedJumpImage3: ImageView? = null
    private var exchangeLayout: LinearLayout? = null
    private var bottomRow: LinearLayout? = null
    private var coin1Layout: FrameLayout? = null
    /**
     * Each box slot keeps a single countdown here, so a refresh can cancel the running one before
     * it starts a replacement.
     */
    private var browseTimer: CoinCountDownTimer? = null
    private var receiveTimer: CoinCountDownTimer? = null
    private var timeTimer: CoinCountDownTimer? = null
    private var coinsText: TextView? = null
    private var coinText: TextView? = null
    private var amountText2: TextView? = null
    private var coin4NumText: TextView? = null
    private var browseLayout: FrameLayout? = null
    private var coin2Layout: FrameLayout? = null
    private var coin3Layout: FrameLayout? = null

    private val commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    /**
     * Page size for the recommended task list. The pager in initView reads three items per page
     * through this value.
     */
    private var attemptCount: Int = 3

    interface ResultCallback {
        fun onResult(isCoin: Int, amount: String)
    }

    companion object {
        @JvmStatic
        fun newInstance(): TaskCenterFragment {
            return TaskCenterFragment()
        }
    }

    // Binds the task centre data from the view model to the timers, browse reward,
    // fixed jumps, banner, reward boxes, recommended and common task lists.
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Any change to boxLiveData reloads the whole task info, so the box states shown always
        // come from a fresh response.
        mViewModel?.boxLiveData?.observe(this, Observer {
            mViewModel.getTaskInfo()
        })

        mViewModel?.infoLiveData?.observe(this, Observer { data ->

            coinsText?.text = data.coin_balance.toString()
            coinText?.text = data.balance

            val error_rate = data.error_rate
            val multiple = data.multiple
            val timer = data.timer

            // The timer list must hold at least three entries. Index 0 drives box slot 1, index 1
            // drives slot 2 and index 2 drives slot 3.
            val timer1 = timer[0]
            val timer2 = timer[1]
            val timer3 = timer[2]
            val coin_jumps = data.coin_jumps
            // The coin_jumps list is read the same way, one entry per timer box, so it also needs
            // at least three entries.
            val coin_jumps1 = coin_jumps[0]
            val coin_jumps2 = coin_jumps[1]
            val coin_jumps3 = coin_jumps[2]

            // A reward that can be collected shows the box and its amount. Otherwise the slot
            // shows a jump image and a countdown instead.
            if (timer1.can_get) {
                box1Image?.visibility = View.VISIBLE
                box1CountText?.visibility = View.GONE
                box1HiddenText?.visibility = View.VISIBLE
                box1HiddenText?.text = timer1.amount
                box1HiddenText?.setTextColor(Color.parseColor("#893E00"))
            } else {
                box1Image?.visibility = View.GONE
                box1CountText?.visibility = View.VISIBLE
                box1HiddenText?.visibility = View.GONE
                box1HiddenText?.setTextColor(Color.parseColor("#ffffff"))
                Glide.with(box1CountText!!).load("http://upload.example/" + coin_jumps1.img).into(box1CountText!!)
                box1CountText?.setOnClickListener {
                    jumpTo(coin_jumps1.jump_url)
                }

                // count_down is in seconds and is turned into milliseconds with a one second tick,
                // so 30 gives a 30000 ms timer. Any older timer is cancelled first, so two
                // countdowns never update the same slot.
                if (browseTimer == null) {
                    browseTimer = CoinCountDownTimer((timer1.count_down * 1000).toLong(), 1000L, requireView(), 1, timer1.amount)
                    browseTimer?.start()
                } else {
                    browseTimer?.cancel()
                    browseTimer = CoinCountDownTimer((timer1.count_down * 1000).toLong(), 1000L, requireView(), 1, timer1.amount)
                    browseTimer?.start()
                }
            }

            // This listener is set in both states, so it is replaced on every refresh and always
            // sees the latest timer1 and data.
            box1Image?.setOnClickListener {
                if (DoubleClick.isFastClick()) {
                    // When the error check fires, the random draw picks 1 to 5 out of 1 to 10, so
                    // each of the two error paths runs about half the time. Only the first path
                    // shows the loading dialog.
                    if (ErrorRateUtils.isErrorClick(error_rate)) {
                        if ((1..10).random() <= 5) {
                            LoadingDialog.show(requireContext())
                            loadErrorClickTask(timer1.id, 1, requireView(), 1, coin_jumps1.jump_url, coin_jumps1.img)
                        } else {
                            handleErrorClickTask(timer1.id, 1, requireView(), 1, coin_jumps1.jump_url, coin_jumps1.img)
                        }
                    } else if (multiple == 1) {
                        receiveTimeCoin(ReceiveTimeCoinNewDataReq(timer1.id), requireView(), 1, coin_jumps1.jump_url, coin_jumps1.img, object : ResultCallback {
                            override fun onResult(isCoin: Int, amount: String) {
                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    // Nothing happens when the dialog completes for a timer
                                    // reward, unlike the reward boxes, which open the box at that
                                    // point.
                                    override fun complete() {
                                    }
                                })
                            }
                        })
                    } else {
                        showTimerDialog(requireContext(), timer1, data, requireView(), 1, coin_jumps1.jump_url, coin_jumps1.img)
                    }
                }
            }

            if (timer2.can_get) {
                box2Image?.visibility = View.VISIBLE
                box2CountText?.visibility = View.GONE
                box2HiddenText?.visibility = View.VISIBLE
                box2HiddenText?.text = timer2.amount
                box2HiddenText?.setTextColor(Color.parseColor("#893E00"))
            } else {
                box2Image?.visibility = View.GONE
                box2CountText?.visibility = View.VISIBLE
                box2HiddenText?.visibility = View.GONE
                box2HiddenText?.setTextColor(Color.parseColor("#ffffff"))
                Glide.with(box2CountText!!).load("http://upload.example/" + coin_jumps2.img).into(box2CountText!!)
                box2CountText?.setOnClickListener {
                    jumpTo(coin_jumps2.jump_url)
                }
                if (receiveTimer == null) {
                    // Slot 2 passes type 2 to its timer. Slot 3 passes 4, not 3, and the same
                    // numbers go to the claim calls for each slot.
                    receiveTimer = CoinCountDownTimer((timer2.count_down * 1000).toLong(), 1000L, requireView(), 2, timer2.amount)
                    receiveTimer?.start()
                } else {
                    receiveTimer?.cancel()
                    receiveTimer = CoinCountDownTimer((timer2.count_down * 1000).toLong(), 1000L, requireView(), 2, timer2.amount)
                    receiveTimer?.start()
                }
            }

            box2Image?.setOnClickListener {
                if (DoubleClick.isFastClick()) {
                    if (ErrorRateUtils.isErrorClick(error_rate)) {
                        if ((1..10).random() <= 5) {
                            LoadingDialog.show(requireContext())
                            loadErrorClickTask(timer2.id, 1, requireView(), 2, coin_jumps2.jump_url, coin_jumps2.img)
                        } else {
                            handleErrorClickTask(timer2.id, 1, requireView(), 2, coin_jumps2.jump_url, coin_jumps2.img)
                        }
                    } else if (multiple == 1) {
                        receiveTimeCoin(ReceiveTimeCoinNewDataReq(timer2.id), requireView(), 2, coin_jumps2.jump_url, coin_jumps2.img, object : ResultCallback {
                            override fun onResult(isCoin: Int, amount: String) {
                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {
                                    }
                                })
                            }
                        })
                    } else {
                        showTimerDialog(requireContext(), timer2, data, requireView(), 2, coin_jumps2.jump_url, coin_jumps2.img)
                    }
                }
            }

            if (timer3.can_get) {
                box3Image?.visibility = View.VISIBLE
                box3CountText?.visibility = View.GONE
                box3HiddenText?.visibility = View.VISIBLE
                box3HiddenText?.text = timer3.amount
                box3HiddenText?.setTextColor(Color.parseColor("#893E00"))
            } else {
                box3Image?.visibility = View.GONE
                box3CountText?.visibility = View.VISIBLE
                box3HiddenText?.visibility = View.GONE
                box3HiddenText?.setTextColor(Color.parseColor("#ffffff"))
                Glide.with(box3CountText!!).load("http://upload.example/" + coin_jumps3.img).into(box3CountText!!)
                box3CountText?.setOnClickListener {
                    jumpTo(coin_jumps3.jump_url)
                }

                if (timeTimer == null) {
                    // Type 4 matches the value used for this slot in loadErrorClickTask,
                    // handleErrorClickTask, receiveTimeCoin and showTimerDialog below.
                    timeTimer = CoinCountDownTimer((timer3.count_down * 1000).toLong(), 1000L, requireView(), 4, timer3.amount)
                    timeTimer?.start()
                } else {
                    timeTimer?.cancel()
                    timeTimer = CoinCountDownTimer((timer3.count_down * 1000).toLong(), 1000L, requireView(), 4, timer3.amount)
                    timeTimer?.start()
                }
            }

            box3Image?.setOnClickListener {
                if (DoubleClick.isFastClick()) {
                    if (ErrorRateUtils.isErrorClick(error_rate)) {
                        if ((1..10).random() <= 5) {
                            LoadingDialog.show(requireContext())
                            loadErrorClickTask(timer3.id, 1, requireView(), 4, coin_jumps3.jump_url, coin_jumps3.img)
                        } else {
                            handleErrorClickTask(timer3.id, 1, requireView(), 4, coin_jumps3.jump_url, coin_jumps3.img)
                        }
                    } else if (multiple == 1) {
                        receiveTimeCoin(ReceiveTimeCoinNewDataReq(timer3.id), requireView(), 4, coin_jumps3.jump_url, coin_jumps3.img, object : ResultCallback {
                            override fun onResult(isCoin: Int, amount: String) {
                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {
                                    }
                                })
                            }
                        })
                    } else {
                        showTimerDialog(requireContext(), timer3, data, requireView(), 4, coin_jumps3.jump_url, coin_jumps3.img)
                    }
                }
            }

            val browse = data.browse
            // amount is a string parsed with toInt. Both a positive amount and at least one
            // waiting share are needed before the browse reward shows.
            if (browse.amount.toInt() > 0 && browse.wait_count > 0) {
                browseImage?.visibility = View.VISIBLE
                browseIcon?.visibility = View.GONE
                browseCountText?.visibility = View.VISIBLE
                amountText?.visibility = View.VISIBLE
                amountText?.text = browse.amount
                amountText?.setTextColor(Color.parseColor("#893E00"))
                // For example, a wait_count of 3 shows "3份待领取".
                browseCountText?.text = browse.wait_count.toString() + "份待领取"
                coin1Layout?.visibility = View.VISIBLE
            } else {
                browseImage?.visibility = View.GONE
                browseIcon?.visibility = View.GONE
                amountText?.visibility = View.GONE
                amountText?.setTextColor(Color.parseColor("#ffffff"))
                browseCountText?.visibility = View.GONE
                browseLayout?.visibility = View.GONE
            }
            browseImage?.setOnClickListener {
                if (DoubleClick.isFastClick()) {
                    // This reads data.browse from the response captured when the listener was set,
                    // so the choice between a direct claim and the dialog follows the latest
                    // refresh.
                    if (data.browse.multiple == 1) {
                        // The browse claim always sends 1 in the request.
                        val receiveBrowerCoinNewDataReq = ReceiveBrowerCoinNewDataReq(1)
                        receiveBrowseCoins(receiveBrowerCoinNewDataReq, requireView(), object : ResultCallback {
                            override fun onResult(isCoin: Int, amount: String) {
                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {
                                    }
                                })
                            }
                        })
                    } else {
                        showBrowseDialog(requireContext(), data.browse, requireView())
                    }
                }
            }

            // Only lists of one, two or three entries are bound. Any other size leaves the fixed
            // jump images as they were.
            if (data.fixed_jumps.isNotEmpty()) {
                val fixed_jumps = data.fixed_jumps
                when (fixed_jumps.size) {
                    1 -> {
                        val coinJump1 = fixed_jumps[0]
                        Glide.with(fixedJumpImage1!!).load("http://upload.example/" + coinJump1.img).into(fixedJumpImage1!!)
                        fixedJumpImage1?.setOnClickListener {
                            jumpTo(coinJump1.jump_url)
                        }
                    }
                    2 -> {
                        val coinJump1 = fixed_jumps[0]
                        val coinJump2 = fixed_jumps[1]
                        Glide.with(fixedJumpImage1!!).load("http://upload.example/" + coinJump1.img).into(fixedJumpImage1!!)
                        Glide.with(fixedJumpImage2!!).load("http://upload.example/" + coinJump2.img).into(fixedJumpImage2!!)
                        fixedJumpImage1?.setOnClickListener {
                            jumpTo(coinJump1.jump_url)
                        }
                        fixedJumpImage2?.setOnClickListener {
                            jumpTo(coinJump2.jump_url)
                        }
                    }
                    3 -> {
                        val coinJump1 = fixed_jumps[0]
                        val coinJump2 = fixed_jumps[1]
                        val coinJump3 = fixed_jumps[2]
                        Glide.with(fixedJumpImage1!!).load("http://upload.example/" + coinJump1.img).into(fixedJumpImage1!!)
                        Glide.with(fixedJumpImage2!!).load("http://upload.example/" + coinJump2.img).into(fixedJumpImage2!!)
                        Glide.with(fixedJumpImage3!!).load("http://upload.example/" + coinJump3.img).into(fixedJumpImage3!!)
                        fixedJumpImage1?.setOnClickListener {
                            jumpTo(coinJump1.jump_url)
                        }
                        fixedJumpImage2?.setOnClickListener {
                            jumpTo(coinJump2.jump_url)
                        }
                        fixedJumpImage3?.setOnClickListener {
                            jumpTo(coinJump3.jump_url)
                        }
                    }
                }
            }

            banner?.setBannerData(R.layout.banner, data.banner)

            // An empty box list hides the exchange area. A non-empty list must hold at least four
            // boxes, one for each slot.
            if (data.box.isEmpty()) {
                exchangeLayout?.visibility = View.GONE
                boxFrame?.visibility = View.GONE
            } else {
                exchangeLayout?.visibility = View.VISIBLE
                boxFrame?.visibility = View.VISIBLE

                val boxX = data.box
                val box1 = boxX[0]
                val box2 = boxX[1]
                val box3 = boxX[2]
                val box4 = boxX[3]
                // Status 1 shows a closed box in grey with a no-op click. Status 2 shows it in
                // orange with the hint and makes it claimable. Status 3 shows the open box as
                // collected. Any other status leaves the slot unchanged.
                when (box1.status) {
                    1 -> {
                        Glide.with(boxImage1!!).load(R.drawable.task_close).into(boxImage1!!)
                        boxCountText1?.text = box1.need_count.toString() + "个"
                        boxCountText1?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxHintText1?.visibility = View.INVISIBLE
                        // An empty listener replaces the claim handler a previous refresh may have
                        // set, so a box that is not ready cannot be claimed.
                        boxImage1?.setOnClickListener { }
                    }
                    2 -> {
                        Glide.with(boxImage1!!).load(R.drawable.task_close).into(boxImage1!!)
                        boxCountText1?.text = box1.need_count.toString() + "个"
                        boxCountText1?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_orange))
                        boxHintText1?.visibility = View.VISIBLE
                        boxImage1?.setOnClickListener {
                            if (DoubleClick.isFastClick()) {
                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), box1.is_coin, box1.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {
                                        // The box is opened only after the reward dialog
                                        // completes. box1.id is converted to Int for the view
                                        // model call.
                                        mViewModel.openBox(box1.id.toInt())
                                    }
                                })
                            }
                        }
                    }
                    3 -> {
                        Glide.with(boxImage1!!).load(R.drawable.task_open).into(boxImage1!!)
                        boxCountText1?.text = "已领取"
                        boxCountText1?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxHintText1?.visibility = View.INVISIBLE
                        boxImage1?.setOnClickListener { }
                    }
                }
                when (box2.status) {
                    1 -> {
                        Glide.with(boxImage2!!).load(R.drawable.task_close).into(boxImage2!!)
                        boxCountText2?.text = box2.need_count.toString() + "个"
                        boxCountText2?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxHintText2?.visibility = View.INVISIBLE
                        boxImage2?.setOnClickListener { }
                    }
                    2 -> {
                        Glide.with(boxImage2!!).load(R.drawable.task_close).into(boxImage2!!)
                        boxCountText2?.text = box2.need_count.toString() + "个"
                        boxCountText2?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_orange))
                        boxHintText2?.visibility = View.VISIBLE
                        boxImage2?.setOnClickListener {
                            if (DoubleClick.isFastClick()) {
                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), box2.is_coin, box2.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {
                                        // Same flow as box 1: show the reward first, then open the
                                        // box when the dialog completes.
                                        mViewModel.openBox(box2.id.toInt())
                                    }
                                })
                            }
                        }
                    }
                    3 -> {
                        Glide.with(boxImage2!!).load(R.drawable.task_open).into(boxImage2!!)
                        boxCountText2?.text = "已领取"
                        boxCountText2?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxHintText2?.visibility = View.INVISIBLE
                        boxImage2?.setOnClickListener { }
                    }
                }

                when (box3.status) {
                    1 -> {
                        Glide.with(boxImage3!!).load(R.drawable.task_close).into(boxImage3!!)
                        boxCountText3?.text = box3.need_count.toString() + "个"
                        boxCountText3?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxHintText3?.visibility = View.INVISIBLE
                        boxImage3?.setOnClickListener { }
                    }
                    2 -> {
                        Glide.with(boxImage3!!).load(R.drawable.task_close).into(boxImage3!!)
                        boxCountText3?.text = box3.need_count.toString() + "个"
                        boxCountText3?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_orange))
                        boxHintText3?.visibility = View.VISIBLE
                        boxImage3?.setOnClickListener {
                            if (DoubleClick.isFastClick()) {
                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), box3.is_coin, box3.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {
                                        // Same flow as box 1: show the reward first, then open the
                                        // box when the dialog completes.
                                        mViewModel.openBox(box3.id.toInt())
                                    }
                                })
                            }
                        }
                    }
                    3 -> {
                        Glide.with(boxImage3!!).load(R.drawable.task_open).into(boxImage3!!)
                        boxCountText3?.text = "已领取"
                        boxCountText3?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxHintText3?.visibility = View.INVISIBLE
                        boxImage3?.setOnClickListener { }
                    }
                }

                when (box4.status) {
                    1 -> {
                        Glide.with(boxImage4!!).load(R.drawable.task_close).into(boxImage4!!)
                        boxCountText4?.text = box4.need_count.toString() + "个"
                        boxCountText4?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxHintText4?.visibility = View.INVISIBLE
                        boxImage4?.setOnClickListener { }
                    }
                    2 -> {
                        Glide.with(boxImage4!!).load(R.drawable.task_close).into(boxImage4!!)
                        boxCountText4?.text = box4.need_count.toString() + "个"
                        boxCountText4?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_orange))
                        boxHintText4?.visibility = View.VISIBLE
                        boxImage4?.setOnClickListener {
                            if (DoubleClick.isFastClick()) {
                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), box4.is_coin, box4.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {
                                        // Same flow as box 1: show the reward first, then open the
                                        // box when the dialog completes.
                                        mViewModel.openBox(box4.id.toInt())
                                    }
                                })
                            }
                        }
                    }
                    3 -> {
                        Glide.with(boxImage4!!).load(R.drawable.task_open).into(boxImage4!!)
                        boxCountText4?.text = "已领取"
                        boxCountText4?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxHintText4?.visibility = View.INVISIBLE
                        boxImage4?.setOnClickListener { }
                    }
                }
            }

            val today_recommend_complete_count = data.today_recommend_complete_count
            // The progress value is 3 for two completed tasks and double the count otherwise. So 0
            // gives 0, 1 gives 2 and 3 gives 6.
            if (today_recommend_complete_count == 2) {
                recommendProgress?.progress = today_recommend_complete_count + 1
            } else {
                recommendProgress?.progress = today_recommend_complete_count * 2
            }

            val today_recommend = data.today_recommend
            var pageIndex = 0
            val mList = ArrayList<Any>()
            // size counts full pages and size2 counts the items left over. For example, 7 items
            // give two full pages and one leftover item.
            val size = today_recommend.size / attemptCount
            val size2 = today_recommend.size % attemptCount
            // At least one full page shows the first three items and the button for the next page.
            // With fewer than three items, all of them are shown and the button is hidden.
            if (size > 0) {
                bottomRow?.visibility = View.VISIBLE
                mList.add(today_recommend[0])
                mList.add(today_recommend[1])
                mList.add(today_recommend[2])

                val homeTaskAdapter = RecommendTaskAdapter(mList, mViewModel)
                homeRecListView?.layoutManager = LinearLayoutManager(requireContext())
                homeRecListView?.adapter = homeTaskAdapter
                // Shows the next page of recommendations; a short last page wraps back to the first.
                bottomRow?.setOnClickListener {
                    // pageIndex and mList are captured by this listener, so the current page
                    // survives between clicks until the next refresh builds a new listener.
                    mList.clear()
                    // With no leftover items, 6 items cycle through pages 0, 1, 0 and so on.
                    if (size2 == 0) {
                        pageIndex++
                        if (pageIndex == size) {
                            pageIndex = 0
                        }
                        mList.add(today_recommend[attemptCount * pageIndex + 0])
                        mList.add(today_recommend[attemptCount * pageIndex + 1])
                        mList.add(today_recommend[attemptCount * pageIndex + 2])
                    } else {
                        pageIndex++
                        if (pageIndex == size) {
                            // Here pageIndex equals size, so this is the short last page. With 7
                            // items it shows item 6. Setting pageIndex to -1 makes the next click
                            // go back to page 0.
                            for (i in 0 until size2) {
                                mList.add(today_recommend[attemptCount * pageIndex + i])
                            }
                            pageIndex = -1
                        } else {
                            mList.add(today_recommend[attemptCount * pageIndex + 0])
                            mList.add(today_recommend[attemptCount * pageIndex + 1])
                            mList.add(today_recommend[attemptCount * pageIndex + 2])
                        }
                    }
                    homeTaskAdapter.setList(mList)
                }
            } else {
                bottomRow?.visibility = View.GONE
                mList.addAll(today_recommend)
                val homeTaskAdapter = RecommendTaskAdapter(mList, mViewModel)
                homeRecListView?.layoutManager = LinearLayoutManager(requireContext())
                homeRecListView?.adapter = homeTaskAdapter
            }

            val enter_position = data.enter_position
            // A non-empty enter_position list must hold at least two entries. An entry with an
            // empty img is skipped and keeps its old image and listener.
            if (enter_position.isNotEmpty()) {
                enterLayout?.visibility = View.VISIBLE
                if (enter_position[0].img.isNotEmpty()) {
                    Glide.with(enterImage1!!).load("http://upload.example/" + enter_position[0].img).into(enterImage1!!)
                    enterImage1?.setOnClickListener {
                        jumpTo(enter_position[0].jump_url)
                    }
                }
                if (enter_position[1].img.isNotEmpty()) {
                    Glide.with(enterImage2!!).load("http://upload.example/" + enter_position[1].img).into(enterImage2!!)
                    enterImage2?.setOnClickListener {
                        jumpTo(enter_position[1].jump_url)
                    }
                }
            } else {
                enterLayout?.visibility = View.GONE
            }

            val common_task = data.common_task
            val mCommonTaskAdapter = CommonTaskAdapter(common_task)
            // Common tasks use a two column vertical staggered grid. A new adapter is created on
            // every refresh.
            val staggeredGridLayoutManager1 = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            hotTaskListView?.layoutManager = staggeredGridLayoutManager1
            hotTaskListView?.adapter = mCommonTaskAdapter
        })
    }

}

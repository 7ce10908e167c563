/*
 * Drives a coin task-centre screen. Each emission of the view model's info LiveData is drawn into
 * three timed coin slots, a browse reward, fixed and entry jump images, a banner, four unlockable
 * boxes, a paged recommended list and a two-column common task grid. A claim takes one of three
 * routes: straight to the signed coin request, through a double-reward dialog, or through an ad
 * whose click, close or reward callback then sends the claim. The three CoinCountDownTimer fields
 * switch each slot between its claim image and its jump image, and onDestroyView cancels them.
 * initView looks up every view before it registers the observers, and the delayed float animation
 * asserts those views are non-null, so the rest of the class relies on initView having run first.
 */
package com.zaltavia.module_task.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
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
import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.ReceiveTimeCoinsNewData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.config.BusinessIdConstant
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.extensions.dismissAllLoading
import com.zaltavia.frame.common.extensions.hideLoading
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.router.Router
import com.zaltavia.frame.common.router.RouterHelper
import com.zaltavia.frame.common.trace.Trace
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_task.R
import com.zaltavia.module_task.adapter.CommonTaskAdapter
import com.zaltavia.module_task.adapter.RecommendTaskAdapter
import com.zaltavia.module_task.advisory.GuoguoCommonClass
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.utils.MmkvUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Fragment on BaseMvvmFragment whose view model is a TaskCenterViewModel. The factory below
 * supplies it. All screen content arrives through that view model's LiveData, never through
 * arguments.
 */
class TaskCenterFragment : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): TaskCenterFragment {
            // Takes no arguments, so no Bundle is set. Everything shown later comes from the view
            // model and the stored ad config.
            return TaskCenterFragment()
        }
    }

    override fun getViewModelClass(): Class<TaskCenterViewModel> {
        return TaskCenterViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The factory result is asserted non-null. requireActivity throws if the fragment is not
        // attached when the base class asks for the factory.
        return TaskModelFactory.getInstance(
            requireActivity().application
        )!!
    }

    private var tagCache: HashMap<*, *>? = null
    /**
     * Created once per fragment instance, when its fields are initialised. Both coin claims,
     * receiveTimeCoin and receiveBrowseCoins, send through this service.
     */
    private val commonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * Holds the double-reward dialog most recently opened by showTimerDialog or showBrowseDialog.
     * Ad callbacks cancel it when an ad shows or when the ad's own dialog is cancelled. The next
     * open replaces it rather than clearing it.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Page size of the recommended list. today_recommend is cut into full pages of this many items
     * plus a shorter remainder page. The paging code adds offsets +0, +1 and +2 by hand, so this
     * value and those lines must change together.
     */
    private var attemptCount = 3
    /**
     * A single animation shared by all four floating coin frames. startTranslateAnimation stores
     * it on first use, and one cancel in onFragmentPause stops the float on every frame at once.
     */
    var slideAnimation: TranslateAnimation? = null

    /**
     * Carries a claim result to the code that shows it. receiveTimeCoin passes the response's
     * is_coin and amount, and every caller forwards the pair unchanged to AccountDialog3_2.show.
     */
    interface ResultCallback {
        fun onResult(coins: Int, message: String)
    }

    /**
     * Container of the four unlockable boxes. It is hidden together with exchangeLayout when the
     * info data has an empty box list.
     */
    private var boxFrame: FrameLayout? = null
    /**
     * Timer slot 1. The claim image shows while the reward can be taken. The jump image, an
     * ImageView, shows while the slot counts down. The text holds the amount and is turned dark
     * when shown and white when hidden.
     */
    private var box1Image: ImageView? = null
    /**
     * ImageView holding the slot's jump picture, loaded with Glide. Clicking it runs the slot's
     * jump action through ActionRouter.
     */
    private var box1CountText: ImageView? = null
    private var box1HiddenText: TextView? = null
    /**
     * Timer slot 2, with the same roles as slot 1, bound to the views suffixed 2.
     */
    private var box2Image: ImageView? = null
    private var box2CountText: ImageView? = null
    private var box2HiddenText: TextView? = null
    /**
     * Timer slot 3. Its views and its countdown type use index 4 (iv_coin_yes4 and the like),
     * because index 3 belongs to the browse reward.
     */
    private var box3Image: ImageView? = null
    private var box3CountText: ImageView? = null
    private var box3HiddenText: TextView? = null
    /**
     * Shows how many browse rewards are waiting, followed by a fixed suffix.
     */
    private var browseCountText: TextView? = null
    /**
     * Claim image of the browse reward. Its click either claims once or opens the browse double
     * dialog, depending on browse.multiple.
     */
    private var browseImage: ImageView? = null
    /**
     * The observer sets this GONE in both browse branches, so it never shows after data arrives.
     */
    private var browseIcon: ImageView? = null
    /**
     * Browse reward amount, dark when shown and white when hidden.
     */
    private var amountText: TextView? = null
    /**
     * Up to three fixed jump images, filled from fixed_jumps in list order. An image with no
     * matching entry keeps whatever picture and listener an earlier emission gave it.
     */
    private var fixedJumpImage1: ImageView? = null
    private var fixedJumpImage2: ImageView? = null
    private var fixedJumpImage3: ImageView? = null
    /**
     * Exchange row. It is shown and hidden together with boxFrame.
     */
    private var exchangeLayout: LinearLayout? = null
    /**
     * Bound to ll_box and used as the next-page button of the recommended list. It is visible only
     * when there is at least one full page of three.
     */
    private var bottomRow: LinearLayout? = null
    /**
     * One of the four frames that float up and down after each visibility change.
     */
    private var coin1Layout: FrameLayout? = null
    /**
     * Countdown of timer slot 1 (type 1). Despite its name it has no link to the browse reward.
     */
    private var browseTimer: CoinCountDownTimer? = null
    /**
     * Countdown of timer slot 2 (type 2). The observer and receiveTimeCoin both replace it with a
     * new timer.
     */
    private var receiveTimer: CoinCountDownTimer? = null
    /**
     * Countdown of timer slot 3, built with type 4 so it drives the views suffixed 4.
     */
    private var timeTimer: CoinCountDownTimer? = null
    /**
     * Coin balance, written from coin_balance by the observer and again by receiveTimeCoin after a
     * claim.
     */
    private var coinsText: TextView? = null
    /**
     * Money balance, from the info data's balance field.
     */
    private var coinText: TextView? = null
    /**
     * The tv_exchange text. Clicking it opens the exchange web page through ExchangeClickListener.
     */
    private var amountText2: TextView? = null
    private var coin4NumText: TextView? = null
    /**
     * The same view as coin3Layout, assigned in initView. Hiding the browse reward therefore hides
     * that whole frame.
     */
    private var browseLayout: FrameLayout? = null
    /**
     * Floating frame of timer slot 2.
     */
    private var coin2Layout: FrameLayout? = null
    /**
     * Browse frame. initView sets its visibility from ConfigManager.browse_state, and the observer
     * overrides it through browseLayout.
     */
    private var coin3Layout: FrameLayout? = null

    // Binds the task centre data from the view model to the timers, browse reward,
    // fixed jumps, banner, reward boxes, recommended and common task lists.
    @SuppressLint("SetTextI18n")
    private fun observeTaskCenter() {
        // Each emission on boxLiveData asks the view model for the task info again. The box result
        // dialogs call openBox, and infoLiveData then redraws the screen from the observer below.
        mViewModel?.boxLiveData?.observe(this, Observer {
            mViewModel.getTaskInfo()
        })

        // Runs on every info emission and rebinds everything from scratch: click listeners are
        // replaced, adapters are rebuilt and the recommended list goes back to its first page. The
        // fragment itself, not its view, is passed as lifecycle owner.
        mViewModel?.infoLiveData?.observe(this, Observer { data ->

            coinsText?.text = data.coin_balance.toString()
            // Unlike coin_balance, balance is set directly as a string.
            coinText?.text = data.balance

            // error_rate decides, on each click, whether a timer claim goes through an ad first
            // via ErrorRateUtils.isErrorClick. multiple chooses between an instant claim (1) and
            // the double dialog (any other value).
            val error_rate = data.error_rate
            val multiple = data.multiple
            val timer = data.timer

            // timer and coin_jumps must each hold at least three entries. Entry i of coin_jumps
            // supplies the jump picture and jump action that slot i shows while timer i counts
            // down.
            val timer1 = timer[0]
            val timer2 = timer[1]
            val timer3 = timer[2]
            val coin_jumps = data.coin_jumps
            val coin_jumps1 = coin_jumps[0]
            val coin_jumps2 = coin_jumps[1]
            val coin_jumps3 = coin_jumps[2]

            // Claimable slot: show the claim image and put the amount in dark text. This branch
            // does not touch the slot's countdown.
            if (timer1.can_get) {
                box1Image?.visibility = View.VISIBLE
                box1CountText?.visibility = View.GONE
                box1HiddenText?.visibility = View.VISIBLE
                box1HiddenText?.text = timer1.amount
                box1HiddenText?.setTextColor(Color.parseColor("#893E00"))
            } else {
                // Slot still counting: show the jump image, whiten the amount and restart the
                // countdown. For example, count_down 45 gives a 45 000 ms timer ticking every 1000
                // ms.
                box1Image?.visibility = View.GONE
                box1CountText?.visibility = View.VISIBLE
                box1HiddenText?.visibility = View.GONE
                box1HiddenText?.setTextColor(Color.parseColor("#ffffff"))
                Glide.with(box1CountText!!).load("http://upload.example/" + coin_jumps1.img).into(box1CountText!!)
                // The listener stays on the view after the countdown ends. onFinish only hides the
                // image, and receiveTimeCoin later sets a listener of the same kind on it.
                box1CountText?.setOnClickListener {
                    jumpTo(coin_jumps1.jump_url)
                }

                // Both branches end with a fresh, started timer. Cancelling the old one first
                // keeps two timers from toggling the same views.
                if (browseTimer == null) {
                    browseTimer = CoinCountDownTimer((timer1.count_down * 1000).toLong(), 1000L, requireView(), 1, timer1.amount)
                    browseTimer?.start()
                } else {
                    browseTimer?.cancel()
                    browseTimer = CoinCountDownTimer((timer1.count_down * 1000).toLong(), 1000L, requireView(), 1, timer1.amount)
                    browseTimer?.start()
                }
            }

            // Set on every emission whatever can_get is, this listener captures this emission's
            // timer1, coin_jumps1, error_rate and multiple. After the DoubleClick gate, an
            // error-rate hit splits 50/50: (1..10).random() yields 1 to 10 and values 1 to 5 take
            // the ad-first claim with a loading dialog, the rest take the full-screen video claim.
            // Otherwise multiple 1 claims at once and any other multiple opens the double dialog.
            box1Image?.setOnClickListener {
                if (DoubleClick.isFastClick()) {
                    if (ErrorRateUtils.isErrorClick(error_rate)) {
                        if ((1..10).random() <= 5) {
                            LoadingDialog.show(requireContext())
                            // Passes 1 as the multiple, 1 as the slot, and the jump action and
                            // picture that the slot shows again if the claim starts a new
                            // countdown.
                            loadErrorClickTask(timer1.id, 1, requireView(), 1, coin_jumps1.jump_url, coin_jumps1.img)
                        } else {
                            handleErrorClickTask(timer1.id, 1, requireView(), 1, coin_jumps1.jump_url, coin_jumps1.img)
                        }
                    } else if (multiple == 1) {
                        // Instant claim: the request carries only the timer id. receiveTimeCoin
                        // updates the balances and, when the response has a positive count_down,
                        // restarts slot 1's countdown.
                        receiveTimeCoin(ReceiveTimeCoinNewDataReq(timer1.id), requireView(), 1, coin_jumps1.jump_url, coin_jumps1.img, object : ResultCallback {
                            override fun onResult(isCoin: Int, amount: String) {
                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), isCoin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    // Closing this result dialog refreshes nothing. The balances
                                    // were already written by receiveTimeCoin.
                                    override fun complete() {
                                    }
                                })
                            }
                        })
                    } else {
                        // Passes the whole info data so the dialog can read multiple and
                        // inspire_error_rate.
                        showTimerDialog(requireContext(), timer1, data, requireView(), 1, coin_jumps1.jump_url, coin_jumps1.img)
                    }
                }
            }

            // Slot 2 repeats slot 1 with the views suffixed 2, receiveTimer and type 2.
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
                    receiveTimer = CoinCountDownTimer((timer2.count_down * 1000).toLong(), 1000L, requireView(), 2, timer2.amount)
                    receiveTimer?.start()
                } else {
                    receiveTimer?.cancel()
                    receiveTimer = CoinCountDownTimer((timer2.count_down * 1000).toLong(), 1000L, requireView(), 2, timer2.amount)
                    receiveTimer?.start()
                }
            }

            // The same decision chain as slot 1, sending slot index 2 and timer2's jump entry.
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

            // Slot 3 uses the views suffixed 4, timeTimer and type 4.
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
                    // Type 4, not 3, so that CoinCountDownTimer updates this slot's views.
                    timeTimer = CoinCountDownTimer((timer3.count_down * 1000).toLong(), 1000L, requireView(), 4, timer3.amount)
                    timeTimer?.start()
                } else {
                    timeTimer?.cancel()
                    timeTimer = CoinCountDownTimer((timer3.count_down * 1000).toLong(), 1000L, requireView(), 4, timer3.amount)
                    timeTimer?.start()
                }
            }

            // The same decision chain, with slot index 4 in every call.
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
            // amount is a String parsed with toInt, so it must hold a whole number. For example,
            // amount "20" with wait_count 2 shows the frame, "20" in dark text and the count 2
            // with its suffix. Either value at 0 hides the whole browse frame. Because that frame
            // is coin3Layout, this overrides the browse_state choice made in initView.
            if (browse.amount.toInt() > 0 && browse.wait_count > 0) {
                browseImage?.visibility = View.VISIBLE
                browseIcon?.visibility = View.GONE
                browseCountText?.visibility = View.VISIBLE
                amountText?.visibility = View.VISIBLE
                amountText?.text = browse.amount
                amountText?.setTextColor(Color.parseColor("#893E00"))
                browseCountText?.text = browse.wait_count.toString() + "份待领取"
                browseLayout?.visibility = View.VISIBLE
            } else {
                browseImage?.visibility = View.GONE
                browseIcon?.visibility = View.GONE
                amountText?.visibility = View.GONE
                amountText?.setTextColor(Color.parseColor("#ffffff"))
                browseCountText?.visibility = View.GONE
                browseLayout?.visibility = View.GONE
            }
            // Set on every emission and reads data.browse from the emission that set it. multiple
            // 1 claims at once with a request value of 1; any other multiple opens the browse
            // double dialog.
            browseImage?.setOnClickListener {
                if (DoubleClick.isFastClick()) {
                    if (data.browse.multiple == 1) {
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

            // Only sizes 1 to 3 bind anything. A list of four or more matches no branch, so all
            // three images keep their earlier content.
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

            // Each Banner item is drawn by the loader set in initView, and clicks go to
            // BannerItemClickListener.
            banner?.setBannerData(R.layout.banner, data.banner)

            // An empty box list hides both box containers. A non-empty list must hold at least
            // four entries, read by index 0 to 3.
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
                // Status 1 is locked: grey count, hidden hint, and an empty listener that replaces
                // any claim listener from an earlier emission. Status 2 is claimable: orange
                // count, visible hint, and a click opens the result dialog. Status 3 is opened:
                // open picture and a fixed label. Any other status leaves the box as it was.
                when (box1.status) {
                    1 -> {
                        Glide.with(boxImage1!!).load(R.drawable.task_close).into(boxImage1!!)
                        boxCountText1?.text = box1.need_count.toString() + "个"
                        boxCountText1?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxHintText1?.visibility = View.INVISIBLE
                        boxImage1?.setOnClickListener { }
                    }
                    2 -> {
                        Glide.with(boxImage1!!).load(R.drawable.task_close).into(boxImage1!!)
                        boxCountText1?.text = box1.need_count.toString() + "个"
                        boxCountText1?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_orange))
                        boxHintText1?.visibility = View.VISIBLE
                        boxImage1?.setOnClickListener {
                            if (DoubleClick.isFastClick()) {
                                // The dialog shows the box's own is_coin and amount before the
                                // server is told. openBox runs only from the dialog's complete(),
                                // and boxLiveData then triggers a fresh info load.
                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), box1.is_coin, box1.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                    }

                                    override fun complete() {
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
                // Box 2, with the same three statuses, bound to the views suffixed 2.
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

                // Box 3, with the same three statuses, bound to the views suffixed 3.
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

                // Box 4, with the same three statuses, bound to the views suffixed 4.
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

            // Maps today's completed recommendations onto the bar: a count of 2 becomes 3 and any
            // other count doubles, so 0→0, 1→2, 2→3 and 3→6. The bar is the same view as
            // progressBar.
            val today_recommend_complete_count = data.today_recommend_complete_count
            if (today_recommend_complete_count == 2) {
                recommendProgress?.progress = today_recommend_complete_count + 1
            } else {
                recommendProgress?.progress = today_recommend_complete_count * 2
            }

            val today_recommend = data.today_recommend
            var pageIndex = 0
            val mList = ArrayList<Any>()
            // size is the number of full pages and size2 the count left over. With 7 items size is
            // 2 and size2 is 1. With 2 items size is 0, so everything shows at once and the
            // next-page row is hidden.
            val size = today_recommend.size / attemptCount
            val size2 = today_recommend.size % attemptCount
            // At least one full page exists: show items 0 to 2 and let bottomRow cycle the pages.
            // pageIndex and mList belong to this emission only, so the next emission starts again
            // at page 0 with a new adapter.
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
                    // Trace with 7 items (size 2, size2 1): page 0 shows 0 to 2. A click moves
                    // pageIndex to 1 and shows 3 to 5. The next click reaches 2, which equals
                    // size, so item 6 shows alone and pageIndex becomes -1. The click after that
                    // gives 0 and items 0 to 2 again.
                    mList.clear()
                    // With no remainder the index simply wraps. For example, 6 items cycle 0 to 2,
                    // 3 to 5, then 0 to 2.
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
                            for (i in 0 until size2) {
                                mList.add(today_recommend[attemptCount * pageIndex + i])
                            }
                            // Set to -1 so that the next click's increment lands on page 0.
                            pageIndex = -1
                        } else {
                            mList.add(today_recommend[attemptCount * pageIndex + 0])
                            mList.add(today_recommend[attemptCount * pageIndex + 1])
                            mList.add(today_recommend[attemptCount * pageIndex + 2])
                        }
                    }
                    // mList is the same instance, cleared and refilled in place above, before it
                    // goes to the adapter.
                    homeTaskAdapter.setList(mList)
                }
            } else {
                // Fewer than three items: show all of them and hide the next-page row.
                bottomRow?.visibility = View.GONE
                mList.addAll(today_recommend)
                val homeTaskAdapter = RecommendTaskAdapter(mList, mViewModel)
                homeRecListView?.layoutManager = LinearLayoutManager(requireContext())
                homeRecListView?.adapter = homeTaskAdapter
            }

            val enter_position = data.enter_position
            // A second entry is bound only when the list has one. An entry with an empty img is
            // skipped and keeps its old image and listener.
            if (enter_position.isNotEmpty()) {
                enterLayout?.visibility = View.VISIBLE
                if (enter_position[0].img.isNotEmpty()) {
                    Glide.with(enterImage1!!).load("http://upload.example/" + enter_position[0].img).into(enterImage1!!)
                    enterImage1?.setOnClickListener {
                        jumpTo(enter_position[0].jump_url)
                    }
                }
                if (enter_position.size > 1 && enter_position[1].img.isNotEmpty()) {
                    Glide.with(enterImage2!!).load("http://upload.example/" + enter_position[1].img).into(enterImage2!!)
                    enterImage2?.setOnClickListener {
                        jumpTo(enter_position[1].jump_url)
                    }
                }
            } else {
                // An empty list hides the whole entry row. Its two images keep any earlier
                // content.
                enterLayout?.visibility = View.GONE
            }

            // A new adapter and a two-column vertical staggered grid are created on every
            // emission, so the grid always shows the latest common_task list.
            val common_task = data.common_task
            val mCommonTaskAdapter = CommonTaskAdapter(common_task)
            val staggeredGridLayoutManager1 = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            hotTaskListView?.layoutManager = staggeredGridLayoutManager1
            hotTaskListView?.adapter = mCommonTaskAdapter
        })
    }

    override fun getLayoutId(): Int {
        // This layout must contain every id looked up in initView, receiveTimeCoin and
        // CoinCountDownTimer. Those lookups use !! and throw on a missing id.
        return R.layout.common_task_center
    }

    /**
     * XBanner filled with TaskCenterInfoNewData.Banner items. The loader in initView casts each
     * model to that type.
     */
    private var banner: XBanner? = null
    private var progressBar: ProgressBar? = null
    private var recommendProgress: ProgressBar? = null
    /**
     * The four box pictures, counts and hints, matched by index to data.box entries 0 to 3.
     */
    private var boxImage1: ImageView? = null
    private var boxImage2: ImageView? = null
    private var boxImage3: ImageView? = null
    private var boxImage4: ImageView? = null
    private var boxCountText1: TextView? = null
    private var boxCountText2: TextView? = null
    private var boxCountText3: TextView? = null
    private var boxCountText4: TextView? = null
    private var boxHintText1: TextView? = null
    private var boxHintText2: TextView? = null
    private var boxHintText3: TextView? = null
    private var boxHintText4: TextView? = null
    /**
     * Recommended list, paged three at a time by the observer.
     */
    private var homeRecListView: RecyclerView? = null
    /**
     * Common task grid, laid out as two staggered columns.
     */
    private var hotTaskListView: RecyclerView? = null
    /**
     * Row of up to two entry images from enter_position.
     */
    private var enterLayout: LinearLayout? = null
    private var enterImage1: ImageView? = null
    private var enterImage2: ImageView? = null
    private var bannerContainer: FrameLayout? = null

    /**
     * Binds the layout's views: timer slots 1, 2 and 3 are the coin frames fl_coin1, fl_coin2 and
     * fl_coin4 (claim image iv_coin_yesN, jump image iv_coin_noN, amount tv_coin_numN); the browse
     * reward is fl_coin3 (iv_coin_yes3, iv_coin_no3, amount tv_coin_num3, tip tv_coin_tip3); the
     * four boxes are iv_boxN/tv_boxN/tv_box_titleN; then the observers of the task data.
     */
    override fun initView() {
        // If the fragment has no view yet, nothing is bound and no observer is registered. Every
        // lookup afterwards asserts with !!, so a layout missing any of these ids throws here.
        val root = view ?: return
        coinsText = root.findViewById(R.id.tv_coins)!!
        coinText = root.findViewById(R.id.tv_amount)!!
        amountText2 = root.findViewById(R.id.tv_exchange)!!
        coin1Layout = root.findViewById(R.id.fl_coin1)!!
        coin2Layout = root.findViewById(R.id.fl_coin2)!!
        coin3Layout = root.findViewById(R.id.fl_coin3)!!
        // bannerContainer is the fl_coin4 frame of timer slot 3, not the XBanner. It only takes
        // part in the float animation.
        bannerContainer = root.findViewById(R.id.fl_coin4)!!
        // browseLayout and coin3Layout now refer to the same frame, so visibility set through
        // either one affects the other.
        browseLayout = coin3Layout
        box1Image = root.findViewById(R.id.iv_coin_yes1)!!
        box1CountText = root.findViewById(R.id.iv_coin_no1)!!
        box1HiddenText = root.findViewById(R.id.tv_coin_num1)!!
        box2Image = root.findViewById(R.id.iv_coin_yes2)!!
        box2CountText = root.findViewById(R.id.iv_coin_no2)!!
        box2HiddenText = root.findViewById(R.id.tv_coin_num2)!!
        box3Image = root.findViewById(R.id.iv_coin_yes4)!!
        box3CountText = root.findViewById(R.id.iv_coin_no4)!!
        box3HiddenText = root.findViewById(R.id.tv_coin_num4)!!
        browseImage = root.findViewById(R.id.iv_coin_yes3)!!
        browseIcon = root.findViewById(R.id.iv_coin_no3)!!
        amountText = root.findViewById(R.id.tv_coin_num3)!!
        browseCountText = root.findViewById(R.id.tv_coin_tip3)!!
        fixedJumpImage1 = root.findViewById(R.id.iv_enter_icon1)!!
        fixedJumpImage2 = root.findViewById(R.id.iv_enter_icon2)!!
        fixedJumpImage3 = root.findViewById(R.id.iv_enter_icon3)!!
        banner = root.findViewById(R.id.fl_banner)!!
        exchangeLayout = root.findViewById(R.id.ll_exchange)!!
        bottomRow = root.findViewById(R.id.ll_box)!!
        boxFrame = root.findViewById(R.id.fl_box)!!
        progressBar = root.findViewById(R.id.progress)!!
        // recommendProgress and progressBar are the same ProgressBar.
        recommendProgress = progressBar
        boxImage1 = root.findViewById(R.id.iv_box1)!!
        boxImage2 = root.findViewById(R.id.iv_box2)!!
        boxImage3 = root.findViewById(R.id.iv_box3)!!
        boxImage4 = root.findViewById(R.id.iv_box4)!!
        boxCountText1 = root.findViewById(R.id.tv_box1)!!
        boxCountText2 = root.findViewById(R.id.tv_box2)!!
        boxCountText3 = root.findViewById(R.id.tv_box3)!!
        boxCountText4 = root.findViewById(R.id.tv_box4)!!
        boxHintText1 = root.findViewById(R.id.tv_box_title1)!!
        boxHintText2 = root.findViewById(R.id.tv_box_title2)!!
        boxHintText3 = root.findViewById(R.id.tv_box_title3)!!
        boxHintText4 = root.findViewById(R.id.tv_box_title4)!!
        homeRecListView = root.findViewById(R.id.recycler_recommend)!!
        enterLayout = root.findViewById(R.id.ll_enter_position)!!
        enterImage1 = root.findViewById(R.id.iv_left)!!
        enterImage2 = root.findViewById(R.id.iv_right)!!
        hotTaskListView = root.findViewById(R.id.recycler_base)!!

        // Initial browse frame visibility. The first info emission may change it through
        // browseLayout.
        if (ConfigManager.browse_state) {
            coin3Layout?.visibility = View.VISIBLE
        } else {
            coin3Layout?.visibility = View.GONE
        }
        // Each page's model is cast to TaskCenterInfoNewData.Banner, so setBannerData must only
        // receive that type. The picture comes from the app's upload host joined with img.
        banner?.loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(
                banner: XBanner?,
                model: Any,
                view: View,
                position: Int
            ) {
                val catePic = view.findViewById<ImageView>(R.id.item_img)!!
                val url = (model as TaskCenterInfoNewData.Banner).img
                GlideEngine.createGlideEngine().loadImage(requireActivity(), "http://upload.app.example/${url}",catePic)
            }
        })
        // The click listeners are singleton objects. They hold no reference to this fragment, and
        // every instance shares them.
        banner?.setOnItemClickListener(BannerItemClickListener)
        // Observers are registered only after every view field is set, so the first emission finds
        // them bound.
        observeTaskCenter()
        // tv_withdraw is looked up here directly and is not kept in a field.
        view?.findViewById<View>(R.id.tv_withdraw)?.setOnClickListener(WithdrawClickListener)
        amountText2?.setOnClickListener(ExchangeClickListener)
    }

    /**
     * Runs on every visibility change with whatever value is passed, false or null included. It
     * reloads the info and, 500 ms later on the main thread, starts the float on the four coin
     * frames. The !! on those frames needs initView to have bound them by then.
     */
    override fun onVisibleChanged(isVisible: Boolean?) {
        super.onVisibleChanged(isVisible)
        viewModel?.loadInfo()
        // Start the floating animation on the coin frames after a short delay
        HandlerCompat.postDelayed(
            Handler(Looper.getMainLooper()),
            Runnable{
                startTranslateAnimation(coin1Layout!!)
                startTranslateAnimation(coin2Layout!!)
                startTranslateAnimation(coin3Layout!!)
                startTranslateAnimation(bannerContainer!!)
            },
            null,
            500
        )

    }

    /**
     * Cancelling the shared animation stops the float on all four frames. The next visibility
     * change starts it again with the same stored instance.
     */
    override fun onFragmentPause() {
        super.onFragmentPause()
        slideAnimation?.cancel()
    }

    /**
     * Stops all three countdowns, whose views belong to the destroyed view. A new view gets new
     * timers when the next emission shows a slot still counting.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        browseTimer?.cancel()
        receiveTimer?.cancel()
        timeTimer?.cancel()
    }

    /**
     * Stores the animation that startTranslateAnimation reuses. Passing null makes the next start
     * build a fresh one.
     */
    fun setTranslateAnimation(animation: TranslateAnimation?) {
        slideAnimation = animation
    }

    fun getTranslateAnimation(): TranslateAnimation? {
        return slideAnimation
    }

    /**
     * Reuses slideAnimation if set; otherwise builds and stores a move from 0 to 20% of the view's
     * own height downward over 1500 ms, reversed and repeated forever, with fillAfter. A 100 px
     * tall frame moves 20 px down and back, one full cycle taking 3 s. Because the first frame
     * stores the instance, all four frames share it.
     */
    private fun startTranslateAnimation(target: ViewGroup) {

        val translateAnimation1 = getTranslateAnimation() ?: TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0.2f
        ).apply {
            duration = 1500
            fillAfter = true
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            setTranslateAnimation(this)
        }
        target.startAnimation(translateAnimation1)
    }

    /**
     * Records a trace, then routes on the stored "is_me" flag. True opens an in-app web page with
     * a fixed title and an income URL; false opens the native withdraw screen.
     */
    private object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Trace.startWithdraw()

            if (MmkvUtils.getBoolean("is_me")){
                Router.instance
                    .setPath(RouterHelper.H5_BLANK)
                    .withString("title","收益")
                    .withString("url","http://www.fm.example/wechat/me/income?token=YOUR_TOKEN&userCode=YOUR_USER_CODE&orderId&type=&payMethod=&status=")
                    .navigation()
            }else{
                Router.instance.setPath(RouterHelper.COMMON_WITHDRAW).navigation()
            }
        }
    }

    /**
     * Records a trace and always opens the web page route with a fixed title and a payment URL.
     * Unlike withdraw, it checks no flag.
     */
    private object ExchangeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            Trace.startExchanged()

                Router.instance
                    .setPath(RouterHelper.H5_BLANK)
                    .withString("title","兑付")
                    .withString("url","http://www.fm.example/wechat/me/pay?token=YOUR_TOKEN&userCode=YOUR_USER_CODE")
                    .navigation()
        }

    }

    /**
     * Casts the model to Banner and acts only when position_value equals "custom": it records a
     * trace and starts the advisory screen with the business id, the user tag constant and a fixed
     * title. Other values do nothing. The view's context must be an Activity, or the cast throws.
     */
    private object BannerItemClickListener : XBanner.OnItemClickListener {
        private const val TAG_USERID = "demo_user01"

        override fun onItemClick(
            banner: XBanner?,
            model: Any?,
            view: View,
            position: Int
        ) {

            if ("custom"==(model as TaskCenterInfoNewData.Banner).position_value){
                Trace.startCustom()
                GuoguoCommonClass.startAdvisory(BusinessIdConstant.SWWM_CUSTOM, (view.context as Activity), TAG_USERID, "在线咨询")
            }
        }
    }

    // Shows an ad; a click or close of it claims the timed coin reward and shows the result dialog.
    private fun startReceiveTimeCoin(type: Int, id: Int, view: View, index: Int, position: Int, text: String) {

        // The ad manager is built on the top activity of ActivityStack, not on this fragment's
        // activity. type and id go into ReceiveTimeCoinNewDataReq(type, id), index is the slot,
        // position the jump action and text the jump picture. The helpers pass the timer id as
        // type and the multiple as id.
        val activity = ActivityStack.getInstance().topActivity
        val adManager = AdManager(activity)
        // An empty AdLoadListenerAlt, so load events are ignored here. Only the status callbacks
        // below act.
        adManager.setAdLoadListener(object : AdManager.AdLoadListenerAlt() {
        })
        adManager.setAdStatusListener(object : AdManager.AdStatusListener {
            // When the ad shows, the open double-reward dialog, if any, is cancelled.
            override fun toutiaoBannerFeedShow() {
                alertDialog?.cancel()
            }

            // Each of the four click callbacks reports its own trace code "1" to "4", waits 1000
            // ms and then sends the claim. Every click callback that fires sends its own claim.
            override fun toutiaoBannerFeedClicked() {
                EventReporter.adTrace("1", 1)
                postDelayed(1000) {
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(type, id), view, index, position, text, object : ResultCallback {
                        override fun onResult(code: Int, msg: String) {
                            val activity1 = ActivityStack.getInstance().topActivity
                            AccountDialog3_2.show(activity1, code, msg, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

                                }

                                override fun complete() {

                                }
                            })
                        }

                    })
                }
            }

            // The error callbacks only close the loading dialogs. No claim is sent, so the reward
            // stays unclaimed.
            override fun toutiaoBannerFeedError() {
                LoadingDialog.cancel()
                dismissAllLoading()
            }

            override fun baner_click() {
                EventReporter.adTrace("2", 1)
                postDelayed(1000) {
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(type, id), view, index, position, text, object : ResultCallback {
                        override fun onResult(code: Int, msg: String) {
                            val activity1 = ActivityStack.getInstance().topActivity
                            AccountDialog3_2.show(activity1, code, msg, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

                                }

                                override fun complete() {

                                }
                            })
                        }

                    })
                }
            }

            override fun baner_error() {
                LoadingDialog.cancel()
                dismissAllLoading()
            }

            override fun splansClick() {
                EventReporter.adTrace("3", 1)
                postDelayed(1000) {
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(type, id), view, index, position, text, object : ResultCallback {
                        override fun onResult(code: Int, msg: String) {
                            val activity1 = ActivityStack.getInstance().topActivity
                            AccountDialog3_2.show(activity1, code, msg, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

                                }

                                override fun complete() {

                                }
                            })
                        }

                    })
                }
            }

            override fun splansError() {
                LoadingDialog.cancel()
                dismissAllLoading()
            }

            override fun feedClicked() {
                EventReporter.adTrace("4", 1)
                postDelayed(1000) {
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(type, id), view, index, position, text, object : ResultCallback {
                        override fun onResult(code: Int, msg: String) {
                            val activity1 = ActivityStack.getInstance().topActivity
                            AccountDialog3_2.show(activity1, code, msg, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

                                }

                                override fun complete() {

                                }
                            })
                        }

                    })
                }
            }

            override fun setpError() {
                LoadingDialog.cancel()
                dismissAllLoading()
            }

            // intergralCloseAd closes the loading dialog and claims at once, with no delay.
            override fun intergralCloseAd() {
                LoadingDialog.cancel()
                receiveTimeCoin(ReceiveTimeCoinNewDataReq(type, id), view, index, position, text, object : ResultCallback {
                    override fun onResult(code: Int, msg: String) {
                        val activity1 = ActivityStack.getInstance().topActivity
                        AccountDialog3_2.show(activity1, code, msg, object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

                            }

                            override fun complete() {

                            }
                        })
                    }

                })

            }
        })
        // Both listeners are attached before this call, so the first callback already reaches
        // them. The first argument is the value passed as type, which is the timer id when called
        // through the helpers.
        adManager.loadActivityWindowAds(type, 1, view, index)
    }

    /**
     * 展示奖励
     */
    private fun showRewardDialog(requestType: Int, root: View) {
        // Shows an ad for the browse reward and claims afterwards. requestType is the browse
        // multiple that handleTaskClick passes. Load completion and load failure only bump this
        // fragment's counters.
        val adManager = AdManager(ActivityStack.getInstance().topActivity)
        adManager.setAdLoadCallback(object : AdManager.AdLoadCallback2 {
            override fun completeResult() {
                recordSucceedPayRewardCount()
            }

            override fun failureResult() {
                recordFailedPayRewardCount()

            }
        })
        adManager.setAdEventListener(object : AdManager.AdEventListener {
            // A direct reward claims at once with a fixed request value of 1, not requestType.
            override fun onDirectReward() {

                LoadingDialog.cancel()

                receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(1), root, object : ResultCallback {
                    override fun onResult(isCoin: Int, message: String) {
                        AccountDialog3_2.show(ActivityStack.getInstance().topActivity,isCoin, message, object : AccountDialog3_2.AccountDialog3_2Listener {

                            override fun complete() {
                            }
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }
                        })
                    }
                })
            }

            // Cancelling the ad's own dialog also cancels the double-reward dialog.
            override fun onDialogCancel() {
                alertDialog?.cancel()
            }

            // Each of the four reward types reports its code "1" to "4", waits 1000 ms and claims
            // with requestType.
            override fun onRewardType1() {

                EventReporter.report("1", 1)

                postDelayed(1000) {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(requestType), root, object : ResultCallback {
                        override fun onResult(isCoin: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity,isCoin, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {
                                }
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }
                            })
                        }
                    })
                }
            }

            // The load-finished callbacks only clear the loading indicators; they send no claim.
            override fun onLoadFinished1() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onRewardType2() {

                EventReporter.report("2", 1)

                postDelayed(1000) {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(requestType), root, object : ResultCallback {
                        override fun onResult(isCoin: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity,isCoin, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {
                                }
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }
                            })
                        }
                    })
                }
            }

            override fun onLoadFinished2() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onRewardType3() {

                EventReporter.report("3", 1)

                postDelayed(1000) {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(requestType), root, object : ResultCallback {
                        override fun onResult(isCoin: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity,isCoin, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {
                                }
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }
                            })
                        }
                    })
                }
            }

            override fun onLoadFinished3() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onRewardType4() {

                EventReporter.report("4", 1)

                postDelayed(1000) {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(requestType), root, object : ResultCallback {
                        override fun onResult(isCoin: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity,isCoin, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {
                                }
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }
                            })
                        }
                    })
                }
            }

            override fun onLoadFinished4() {
                LoadingDialog.cancel()
                hideLoading()
            }
        })

        // requestType also serves as the ad's type argument. The listeners were attached above, so
        // none of the ad's callbacks are lost.
        adManager.showAd(requestType, root)

    }

    /**
     * Sends a signed time-coin claim. requestType is the slot (1, 2 or 4), m1ActionId the jump
     * action and url the jump picture path. Any other requestType only updates the balances.
     */
    private fun receiveTimeCoin(req: ReceiveTimeCoinNewDataReq, root: View, requestType: Int, m1ActionId: Int, url: String, callback: ResultCallback) {
        val json = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The signature is the MD5 of the JSON text followed by its length in decimal; a
        // 20-character JSON is hashed as that JSON plus "20". Body and sign must both come from
        // this same json string.
        val sign = MD5Coder.encode(json + json.length)

        // RxAdapter's transformers set the schedulers and map exceptions. Only onNext is
        // overridden here; other outcomes go to BaseObserver.
        commonService.receiveTimeCoins(sign, body)
                .compose(RxAdapter.schedulersTransformer<RespDTO<ReceiveTimeCoinsNewData>>())
                .compose(RxAdapter.exceptionTransformer<RespDTO<ReceiveTimeCoinsNewData>>())
                .subscribe(object : BaseObserver<RespDTO<ReceiveTimeCoinsNewData>>() {
                    override fun onNext(respDTO: RespDTO<ReceiveTimeCoinsNewData>) {
                        // The callback fires before the views update, so the result dialog opens
                        // first. The views below are looked up from root by id, not taken from the
                        // fields.
                        callback.onResult(respDTO.data.busData.`is_coin`, respDTO.data.busData.`amount`)

                        val data = respDTO.data
                        val busData = data.busData

                        // 金币数量
                        val coinBalance = busData.coin_balance
                        // 金额
                        val balance = busData.balance

                        // Overwrites the balances shown by the observer, without waiting for a new
                        // info emission.
                        root.findViewById<TextView>(R.id.tv_coins)!!.text = coinBalance.toString()
                        root.findViewById<TextView>(R.id.tv_amount)!!.text = balance.toString()

                        //倒计时
                        if (busData.count_down > 0) {
                            // A positive count_down puts the slot back into counting mode: the
                            // claim image hides, the jump picture loads from the images host and
                            // routes to m1ActionId, and a new started timer replaces the field.
                            // For example, count_down 60 gives 60 000 ms. A count_down of zero
                            // leaves the slot unchanged.
                            if (requestType == 1) {
                                root.findViewById<ImageView>(R.id.iv_coin_yes1)!!.visibility = View.GONE
                                Glide.with(root.findViewById<ImageView>(R.id.iv_coin_no1)!!).load("http://images.example/" + url).into(root.findViewById(R.id.iv_coin_no1)!!)
                                root.findViewById<ImageView>(R.id.iv_coin_no1)!!.visibility = View.VISIBLE
                                root.findViewById<ImageView>(R.id.iv_coin_no1)!!.setOnClickListener {
                                    ActionRouter.handleAction(m1ActionId)
                                }

                                // The + 0L turns the product into the Long that CountDownTimer
                                // takes.
                                browseTimer = CoinCountDownTimer(busData.count_down * 1000 + 0L, 1000, root, 1, busData.amount)
                                browseTimer?.start()
                            }

                            if (requestType == 2) {
                                root.findViewById<ImageView>(R.id.iv_coin_yes2)!!.visibility = View.GONE
                                Glide.with(root.findViewById<ImageView>(R.id.iv_coin_no2)!!).load("http://images.example/" + url).into(root.findViewById(R.id.iv_coin_no2)!!)
                                root.findViewById<ImageView>(R.id.iv_coin_no2)!!.visibility = View.VISIBLE
                                root.findViewById<ImageView>(R.id.iv_coin_no2)!!.setOnClickListener {
                                    ActionRouter.handleAction(m1ActionId)
                                }

                                // Slot 2 takes the same steps with the views suffixed 2 and
                                // receiveTimer.
                                receiveTimer = CoinCountDownTimer(busData.count_down * 1000 + 0L, 1000, root, 2, busData.amount)
                                receiveTimer?.start()
                            }

                            if (requestType == 4) {
                                root.findViewById<ImageView>(R.id.iv_coin_yes4)!!.visibility = View.GONE
                                Glide.with(root.findViewById<ImageView>(R.id.iv_coin_no4)!!).load("http://images.example/" + url).into(root.findViewById(R.id.iv_coin_no4)!!)
                                root.findViewById<ImageView>(R.id.iv_coin_no4)!!.visibility = View.VISIBLE
                                root.findViewById<ImageView>(R.id.iv_coin_no4)!!.setOnClickListener {
                                    ActionRouter.handleAction(m1ActionId)
                                }

                                // Slot 3 takes the same steps with the views suffixed 4 and
                                // timeTimer.
                                timeTimer = CoinCountDownTimer(busData.count_down * 1000 + 0L, 1000, root, 4, busData.amount)
                                timeTimer?.start()
                            }
                        }

                    }
                })
    }

    /**
     * 领取浏览金币
     */
    private fun receiveBrowseCoins(red: ReceiveBrowerCoinNewDataReq, view: View?, callback: ResultCallback) {
        // Signed the same way as receiveTimeCoin: MD5 of params plus its length. view is asserted
        // non-null when the observer is built, so callers must pass one. CoinBalanceObserver
        // receives the response and the callback.
        val params = RetrofitManager.getInstance().getParams<Any>(red)
        val body: RequestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        val signStr = MD5Coder.encode(params + params.length)
        commonService.receiveCoins(signStr, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(CoinBalanceObserver(callback, view!!))
    }

    /*
   *
   * 双倍弹窗自渲染广告
   * */
    private fun loadNativeExpress(
        mVerticalExpressLayout: FrameLayout,
        mVerticalExpress: FrameLayout,
        mHorizontalExpressLayout: FrameLayout,
        mHorizontalExpress: FrameLayout
    ) {
        // Builds a new manager on the top activity for each dialog. Its load and ad listeners are
        // empty, so load failures pass silently here. The first pair of frames is the vertical
        // layout and container, the second pair the horizontal one; the dialogs pass their _csj
        // frames as the second pair.
        val dialogNativeExpressManager = DialogNativeExpressManager(ActivityStack.getInstance().topActivity as Context)
        dialogNativeExpressManager.setLoadListener(EmptyExpressAdLoadCallback())
        dialogNativeExpressManager.setAdListener(EmptyExpressAdListener())

        dialogNativeExpressManager.loadDialogAd(mVerticalExpressLayout, mVerticalExpress, mHorizontalExpressLayout, mHorizontalExpress)
    }
    /**
     * Opens the double dialog for a timer slot and keeps it in alertDialog. parentIndex is the
     * slot, childIndex the jump action and type the jump picture, passed unchanged to the claim
     * calls. Double and error-rate choices claim through an ad with the multiple; plain acquire
     * claims the base reward.
     */
    private fun showTimerDialog(context: Context, mTimed: TaskCenterInfoNewData.Timer, mBusData: TaskCenterInfoNewData.BusData, view: View, parentIndex: Int, childIndex: Int, type: String) {
        alertDialog = DoubleAccountDialog3_2.show(
            context, mTimed.is_coin, mTimed.amount, mBusData.multiple, mBusData.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                override fun showNativeExpress(
                    mVerticalExpressLayout: FrameLayout,
                    mVerticalExpress: FrameLayout,
                    mVerticalExpressLayoutCSJ: FrameLayout,
                    mVerticalExpressCSJ: FrameLayout,
                ) {
                    loadNativeExpress(mVerticalExpressLayout, mVerticalExpress, mVerticalExpressLayoutCSJ, mVerticalExpressCSJ)

                }
                // Ad-first claim with mBusData.multiple. The loading dialog stays until an ad
                // callback closes it.
                override fun clickDouble() {
                    LoadingDialog.show(context)
                    handleTaskEvent(mTimed.id, mBusData.multiple, view, parentIndex, childIndex, type)
                }
                override fun clickErrorRate() {
                    // 50/50 split, since values 1 to 5 of 1 to 10 take the ad-first claim and the
                    // rest take the full-screen video claim.
                    val randomNumber = (1..10).random()
                    if (randomNumber <= 5) {
                        LoadingDialog.show(context)
                        handleTaskEvent(mTimed.id, mBusData.multiple, view, parentIndex, childIndex, type)
                    } else {
                        showFullScreenVideoAd(mTimed.id, mBusData.multiple, view, parentIndex, childIndex, type)
                    }
                }

                override fun clickAcquire() {
                    // Plain claim with only the timer id. Unlike the instant claims in the
                    // observer, this result dialog reloads the info when it completes.
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(mTimed.id), view, parentIndex, childIndex, type, object : ResultCallback {
                        override fun onResult(amount: Int, message: String) {
                            AccountDialog3_2.show(
                                ActivityStack.getInstance().topActivity as Context,
                                amount, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                    override fun complete() {
                                        // The view model may be null here. The reload is then
                                        // skipped, and the balances written by receiveTimeCoin
                                        // stay.
                                        val viewModel = getViewModel()
                                        if (viewModel != null) {
                                            viewModel.loadInfo()
                                        }
                                    }
                                    override fun showNativeExpress(
                                        mVerticalExpressLayout: FrameLayout,
                                        mVerticalExpress: FrameLayout,
                                        mVerticalExpressLayoutCSJ: FrameLayout,
                                        mVerticalExpressCSJ: FrameLayout,
                                    ) {
                                        loadNativeExpress(mVerticalExpressLayout, mVerticalExpress, mVerticalExpressLayoutCSJ, mVerticalExpressCSJ)

                                    }
                                })
                        }
                    })
                }
            })

    }
    /**
     * Browse version of the double dialog, showing get_amount with the browse multiple and
     * inspire_error_rate. Double goes to showRewardDialog with the multiple. The error-rate choice
     * splits 50/50 between that and the full-screen video. Acquire claims with a request value of
     * 1 and reloads on complete.
     */
    private fun showBrowseDialog(context: Context, mBrowse: TaskCenterInfoNewData.Browse, view: View) {
        alertDialog = DoubleAccountDialog3_2.show(
            context, mBrowse.is_coin, mBrowse.get_amount, mBrowse.multiple, mBrowse.inspire_error_rate,
            object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                override fun showNativeExpress(
                    mVerticalExpressLayout: FrameLayout,
                    mVerticalExpress: FrameLayout,
                    mVerticalExpressLayoutCSJ: FrameLayout,
                    mVerticalExpressCSJ: FrameLayout,
                ) {
                    loadNativeExpress(mVerticalExpressLayout, mVerticalExpress, mVerticalExpressLayoutCSJ, mVerticalExpressCSJ)

                }
                override fun clickDouble() {
                    LoadingDialog.show(context)
                    // The multiple becomes showRewardDialog's requestType, which is the value its
                    // reward callbacks claim with.
                    handleTaskClick(mBrowse.multiple, view)
                }
                override fun clickErrorRate() {
                    val randomNumber = (1..10).random()
                    if (randomNumber <= 5) {
                        LoadingDialog.show(context)
                        handleTaskClick(mBrowse.multiple, view)
                    } else {
                        handleSecondaryClick(mBrowse.multiple, view)
                    }
                }

                override fun clickAcquire() {
                    receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(1), view,
                        object : ResultCallback {
                            override fun onResult(amount: Int, message: String) {
                                AccountDialog3_2.show(
                                    ActivityStack.getInstance().topActivity as Context,
                                    amount, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun complete() {
                                            val viewModel = getViewModel()
                                            if (viewModel != null) {
                                                viewModel.loadInfo()
                                            }
                                        }
                                        override fun showNativeExpress(
                                            mVerticalExpressLayout: FrameLayout,
                                            mVerticalExpress: FrameLayout,
                                            mVerticalExpressLayoutCSJ: FrameLayout,
                                            mVerticalExpressCSJ: FrameLayout,
                                        ) {
                                            loadNativeExpress(mVerticalExpressLayout, mVerticalExpress, mVerticalExpressLayoutCSJ, mVerticalExpressCSJ)

                                        }
                                    })
                            }
                        })
                }
            }
        )
    }

    //展示全屏广告
    private fun showFullScreenVideoAd(
        tId: Int,
        multiple: Int,
        view: View,
        parentIndex: Int,
        childIndex: Int,
        type: String
    ) {
        // Reads the stored ad config. An empty or missing string leaves adId null, and the ad slot
        // is then built without a code id.
        val adDataStr = SPUtils.getInstance().get("short_video_interaction", "")
        var adId: String? = null
        // 处理广告数据
        if (!adDataStr.isNullOrEmpty()) {
            // Walks every style and takes the first ad code of each one whose style_id is "32"; if
            // several match, the last one wins. A matching style needs a non-null, non-empty ads
            // list.
            val adDataBean = AdConfigParser.parse(adDataStr, AdConfig2Data.BusData::class.java)
            val feed = adDataBean.styles
            feed?.let { ads ->
                for (i in ads.indices) {
                    val style = feed[i]
                    if (style.style_id == "32") {
                        adId = feed[i].ads!![0].code
                    }
                }
            }
        }
        // If AdSdkUtils returns no manager, mTTAdNative stays null, the ?. call skips the load,
        // and neither a claim nor an error callback follows.
        val mTTAdNative: TTAdNative?
        //获取广告管理器
        val ttAdManager: TTAdManager? = AdSdkUtils.getAdManager()
        //创建TTAdNative对象
        mTTAdNative = ttAdManager?.createAdNative(context)
        //加载广告
        mTTAdNative?.loadFullScreenVideoAd(
            AdSlot.Builder().setCodeId(adId ?: null) //广告位id
                .setSupportDeepLink(true).setExpressViewAcceptedSize(200f, 300f)
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build(),
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    // A load error still claims the reward with tId and multiple, then logs the
                    // code and the message.
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(tId, multiple), view, parentIndex, childIndex, type, object : ResultCallback {
                        override fun onResult(amount: Int, message: String) {
                            AccountDialog3_2.show(ActivityStack.getInstance().topActivity as Context, amount, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(
                                    mVerticalExpressLayout: FrameLayout,
                                    mVerticalExpress: FrameLayout,
                                    mVerticalExpressLayoutCSJ: FrameLayout,
                                    mVerticalExpressCSJ: FrameLayout,
                                ) {
                                    loadNativeExpress(mVerticalExpressLayout, mVerticalExpress, mVerticalExpressLayoutCSJ, mVerticalExpressCSJ)

                                }
                                override fun complete() {
                                    val viewModel = getViewModel()
                                    if (viewModel != null) {
                                        viewModel.loadInfo()
                                    }
                                }
                            })
                        }
                    })

                    Log.e("XXXXXX", code.toString())
                    Log.e("XXXXXX", message.toString())
                }
                // The no-argument load and cache callbacks do nothing; only the cached callback
                // that receives the ad shows it.
                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                }
                //视频广告加载后,视频资源缓存到本地的回调，在此回调后，播放本地视频，会有利于视频播放的流程
                override fun onFullScreenVideoCached() {
                }
                // Shows the video in this fragment's activity once it is cached, then attaches the
                // interaction listener. Only onAdClose claims.
                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    //在合适的的时机弹出广告
                    ad?.showFullScreenVideoAd(requireActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    //设置视频播放相关的监听，此处监听播放页中视频播放完成或者被点击跳过的状态
                    ad?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            //广告显示
                        }
                        override fun onAdVideoBarClick() {
                        }
                        override fun onAdClose() {
                            // Closing the video claims with tId and multiple, and the result
                            // dialog reloads the info when it completes.
                            receiveTimeCoin(ReceiveTimeCoinNewDataReq(tId, multiple), view, parentIndex, childIndex, type, object : ResultCallback {
                                override fun onResult(amount: Int, message: String) {
                                    AccountDialog3_2.show(ActivityStack.getInstance().topActivity as Context, amount, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            mVerticalExpressLayout: FrameLayout,
                                            mVerticalExpress: FrameLayout,
                                            mVerticalExpressLayoutCSJ: FrameLayout,
                                            mVerticalExpressCSJ: FrameLayout,
                                        ) {
                                            loadNativeExpress(mVerticalExpressLayout, mVerticalExpress, mVerticalExpressLayoutCSJ, mVerticalExpressCSJ)

                                        }
                                        override fun complete() {
                                            val viewModel = getViewModel()
                                            if (viewModel != null) {
                                                viewModel.loadInfo()
                                            }
                                        }
                                    })
                                }
                            })
                        }
                        //播放完成
                        override fun onVideoComplete() {
                        }
                        override fun onSkippedVideo() {
                        }
                    })
                }
            }
        )
    }

    /**加载全屏视频广告*/
    private fun loadFullScreenVideoAd(type: Int, view: View) {
        // Browse version of showFullScreenVideoAd. type is the browse multiple, put into
        // ReceiveBrowerCoinNewDataReq. Both the native ad object and the video use ActivityStack's
        // top activity.
        val adInteraction: String? = SPUtils.getInstance().get("short_video_interaction", "")
        var codeId: String? = null
        if (!adInteraction.isNullOrEmpty()) {
            val dataConfig2 = AdConfigParser.parse(adInteraction, AdConfig2Data.BusData::class.java)
            val styles: ArrayList<AdConfig2Data.Style>? = dataConfig2.styles
            if (styles != null) {
                for (i in 0 until styles.size) {
                    if (styles[i].style_id == "32") {
                        // A matching style must carry at least one ad. A null ads list hits the
                        // !!, and an empty one throws on get(0).
                        codeId = styles[i].ads?.get(0)!!.code
                    }
                }
            }
        }
        // 创建TTAdNative对象
        val mTTAdNative = AdSdkUtils.instance.adManager?.createAdNative(ActivityStack.getInstance().topActivity)
        // 创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(200f, 300f)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()

        // Both onError and onAdClose send the browse claim with type. The other callbacks send
        // nothing.
        mTTAdNative?.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(type), view, object : ResultCallback{
                    override fun onResult(code: Int, message: String) {
                        AccountDialog3_2.show(ActivityStack.getInstance().topActivity!!,code,message,object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                loadNativeExpress(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                            }

                            override fun complete() {
                                // viewModel is the base-class property; when it is null the reload
                                // is skipped.
                                viewModel?.loadInfo()
                            }
                        })
                    }
                })
                Log.e("XXXXXX", code.toString())
                Log.e("XXXXXX", message.toString())
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                //广告已加载
            }

            override fun onFullScreenVideoCached() {
                //广告缓存成功
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                // A null ad shows nothing and sends no claim.
                if (ad != null) {
                    ad.showFullScreenVideoAd(ActivityStack.getInstance().topActivity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                    ad.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                        }

                        override fun onAdVideoBarClick() {//点击事件
                        }

                        override fun onAdClose() {//广告关闭调用方法
                            receiveBrowseCoins(ReceiveBrowerCoinNewDataReq(type), view, object : ResultCallback{

                                override fun onResult(code: Int, message: String) {
                                    AccountDialog3_2.show(ActivityStack.getInstance().topActivity!!,code,message,object :
                                        AccountDialog3_2.AccountDialog3_2Listener {
                                        override fun showNativeExpress(
                                            fl_layout: FrameLayout,
                                            fl_container: FrameLayout,
                                            fl_layout_csj: FrameLayout,
                                            fl_container_csj: FrameLayout
                                        ) {
                                            loadNativeExpress(fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                        }

                                        override fun complete() {
                                            viewModel?.loadInfo()
                                        }
                                    })
                                }

                            })
                        }

                        override fun onVideoComplete() {//视频播放完毕
                        }

                        override fun onSkippedVideo() {//用户点击跳过广告
                        }
                    })
                }

            }
        })
    }

    override fun initData() {
        // the base class runs the observer hooks (observeViewModel) from here
        super.initData()
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    /**倒计时结束后显示对应位置的金币数量*/
    class CoinCountDownTimer : CountDownTimer {

        /**
         * amount is written into the slot's text when the countdown ends. type picks the slot
         * views: 1, 2 or 4, while any other type changes nothing. view is the root holding those
         * ids. The class is nested, not inner, so it reaches only the view it is given.
         */
        var amount: String
        var type: Int
        var view: View

        /**
         * millisInFuture is the whole countdown and countDownInterval the spacing between ticks.
         * The observer passes count_down * 1000 and 1000, so 30 seconds gives about 30 ticks and
         * then onFinish.
         */
        constructor(millisInFuture:Long, countDownInterval:Long, view: View, type:Int, amount:String) : super(millisInFuture,
                countDownInterval) {
            this.view = view
            this.type = type
            this.amount = amount
        }

        /**
         * Turns the slot back to claimable: the claim image and the amount show and the jump image
         * hides.
         */
        override fun onFinish() {
            when (type) {
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1)!!.visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no1)!!.visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num1)!!.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num1)!!.text = amount
                }
                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2)!!.visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no2)!!.visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num2)!!.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num2)!!.text = amount
                }
                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4)!!.visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no4)!!.visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num4)!!.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num4)!!.text = amount
                }
            }
        }

        /**
         * Every tick sets the counting state again, so the slot stays in it even if other code
         * changed the views mid-count. second is the seconds within the current minute: with 90
         * 500 ms left, 90 500 % 60 000 = 30 500, and / 1000 gives 30.
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            /**
             * 取秒
             */
            val second = millisUntilFinished % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) % (60 * 1000) / 1000

            when (type) {
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1)!!.visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num1)!!.visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no1)!!.visibility = View.VISIBLE
                }
                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2)!!.visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num2)!!.visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no2)!!.visibility = View.VISIBLE
                }
                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4)!!.visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num4)!!.visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no4)!!.visibility = View.VISIBLE
                }
            }
        }

    }

    // ---- the names the parts call one another by

    /** A jump image or fixed jump: the app's action for [jumpUrl]. */
    private fun jumpTo(jumpUrl: Int) = ActionRouter.handleAction(jumpUrl)

    /** Error-rate click on a timer box (first half): an ad first, then the claim (multiple [multiple]). */
    private fun loadErrorClickTask(id: Int, multiple: Int, view: View, slot: Int, jumpUrl: Int, img: String) =
        startReceiveTimeCoin(id, multiple, view, slot, jumpUrl, img)

    /** Error-rate click on a timer box (second half): a full-screen video, then the claim. */
    private fun handleErrorClickTask(id: Int, multiple: Int, view: View, slot: Int, jumpUrl: Int, img: String) =
        showFullScreenVideoAd(id, multiple, view, slot, jumpUrl, img)

    /** "Double" on a timer reward: an ad, then the claim with the multiple. */
    private fun handleTaskEvent(id: Int, multiple: Int, view: View, slot: Int, jumpUrl: Int, img: String) =
        startReceiveTimeCoin(id, multiple, view, slot, jumpUrl, img)

    /** "Double" on the browse reward: an ad, then the browse claim with the multiple. */
    private fun handleTaskClick(multiple: Int, view: View) = showRewardDialog(multiple, view)

    /** Error-rate path of the browse reward: a full-screen video, then the claim. */
    private fun handleSecondaryClick(multiple: Int, view: View) = loadFullScreenVideoAd(multiple, view)

    /** Reward-ad outcome counters (this session). */
    var rewardSucceedCount = 0
        private set
    /**
     * Both counters start at 0 for each fragment instance and can be written only inside this
     * class. Nothing here resets them.
     */
    var rewardFailedCount = 0
        private set

    /**
     * Called only from completeResult in showRewardDialog's load callback.
     */
    private fun recordSucceedPayRewardCount() {
        rewardSucceedCount++
    }

    /**
     * Called only from failureResult in showRewardDialog's load callback.
     */
    private fun recordFailedPayRewardCount() {
        rewardFailedCount++
    }
}

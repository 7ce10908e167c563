/*
 * Drives a task-center screen: initViews binds the layout's views, and each infoLiveData emission
 * from TaskCenterViewModel redraws it and rebinds every click listener. The redraw covers
 * balances, three timed coin slots, a browse reward, shortcut icons, a banner, up to four boxes,
 * recommended tasks paged three at a time and a two-column common-task grid. Claims are signed
 * JSON posts through CommonService, sent either directly or after an ad from AdManager or a
 * TTAdNative full-screen video, and results appear in AccountDialog3_2 with a native-express ad in
 * its frames. Three CoinCountDownTimer fields, tied to slots 1, 2 and 4, are replaced by the
 * observer and by requestTimeCoins and cancelled in onDestroyView. initViews must run before data
 * or visibility callbacks arrive, since many of those paths dereference the bound views with !!.
 */
package com.zaltavia.module_task.fragment

import android.annotation.SuppressLint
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
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.completeTask
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_task.R
import com.zaltavia.module_task.adapter.CommonTaskAdapter2
import com.zaltavia.module_task.adapter.RecommendTaskAdapter2
import com.zaltavia.module_task.decoration.CommonItemDecoration
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class TaskCenterFragment2 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>(){

    /**
     * Static factory callable from Java as TaskCenterFragment2.newInstance(); it takes no
     * arguments and returns a new fragment.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(): TaskCenterFragment2 = TaskCenterFragment2()
    }

    override fun provideViewModelClass(): Class<TaskCenterViewModel> {
        return TaskCenterViewModel::class.java
    }

    override fun provideViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null result from TaskModelFactory.getInstance into a NullPointerException
        // as soon as the view model is requested, and requireActivity means this only works while
        // the fragment is attached.
        return TaskModelFactory.getInstance(requireActivity().application)!!
    }

    private var boxIcon1: ImageView? = null
    private var boxLabel1: TextView? = null
    private var boxIcon2: ImageView? = null
    private var coinNoIcon2: ImageView? = null
    private var amountText1: TextView? = null
    private var coinYesIcon3: ImageView? = null
    private var boxIcon3: ImageView? = null
    private var boxLabel3: TextView? = null
    private var coinNumText3: TextView? = null
    private var coinYesIcon4: ImageView? = null
    private var coinNoIcon4: ImageView? = null
    private var amountText2: TextView? = null
    private var enterIcon1: ImageView? = null
    private var enterIcon2: ImageView? = null
    private var browseIcon: ImageView? = null
    private var banner: XBanner? = null
    private var enterContainer: LinearLayout? = null
    private var boxLayout: LinearLayout? = null
    private var boxFrame: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    private var boxIcon12: ImageView? = null
    private var boxText1: TextView? = null
    private var boxIcon22: ImageView? = null
    private var boxText2: TextView? = null
    private var boxIcon32: ImageView? = null
    private var boxText3: TextView? = null
    private var boxIcon4: ImageView? = null
    private var boxText4: TextView? = null
    private var recommendRecycler: RecyclerView? = null
    private var noTaskLayout: LinearLayout? = null
    private var lineView: View? = null
    private var enterPositionLayout: LinearLayout? = null
    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Holds the last DoubleAccountDialog3_2 opened by showTimerDialog or showBrowseDialog;
     * showCoinDialog's onDialogDismiss hook cancels it through this field.
     */
    var dialog: AlertDialog? = null
    /**
     * One animation object, created lazily by startTranslateAnimation and started on all four coin
     * frames, so the single cancel in onFragmentPause stops all of them together.
     */
    var translateAnimation: TranslateAnimation? = null
    /**
     * Countdowns for timer slots 1, 2 and 4 in that order; observeViewModel and requestTimeCoins
     * replace them, and onDestroyView cancels them and sets them back to null.
     */
    private var timer1Countdown: CoinCountDownTimer? = null
    private var timer2Countdown: CoinCountDownTimer? = null
    private var timer3Countdown: CoinCountDownTimer? = null
    private var browseAmountText: TextView? = null
    private var amountText: TextView? = null
    private var coinFrame1: FrameLayout? = null
    private var adContainer: FrameLayout? = null
    private var coinFrame3: FrameLayout? = null
    private var adContainer2: FrameLayout? = null
    private var browseIcon2: ImageView? = null
    /**
     * Retrofit proxy created once, when the fragment object is constructed; requestTimeCoins and
     * requestReceiveCoins post every claim through it.
     */
    private val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    private var currentCount = 3
    private var isFirstShow = true

    /**
     * Receives the outcome of a claim; requestTimeCoins passes the response's is_coin value as
     * code and its amount as message, and most callers forward both straight to AccountDialog3_2.
     */
    interface CoinCallback {
        fun onResult(code: Int, message: String)
    }

    /**
     * Number of recommended tasks shown per page.
     */
    private var recommendSpan = 3

    /**
     * Shows the balance line, rebuilt from info.balance on each emission.
     */
    private var balanceText: TextView? = null

    private var flLayout: FrameLayout? = null
    private var flContainer: FrameLayout? = null
    private var flLayoutCsj: FrameLayout? = null
    private var flContainerCsj: FrameLayout? = null

    /**
     * Each timer slot has a get icon, a jump icon and an amount; the observer, requestTimeCoins
     * and CoinCountDownTimer switch the two icons together, so one shows while the other hides.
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
     * Shows wait_count followed by a fixed suffix; it is visible only together with the browse
     * icon.
     */
    private var browseWaitText: TextView? = null

    /**
     * Bound in order to fixed_jumps entries 0, 1 and 2 when the info carries them.
     */
    private var fixedJumpIcon1: ImageView? = null
    private var fixedJumpIcon2: ImageView? = null
    private var fixedJumpIcon3: ImageView? = null

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Any emission on boxLiveData ignores its value and calls loadInfo, so box changes reach
        // the screen through a fresh infoLiveData emission rather than being patched here.
        mViewModel?.boxLiveData?.observe(this@TaskCenterFragment2, Observer {
            mViewModel.loadInfo()
        })
        // Renders everything from one info object; every emission rebinds all visibilities, images
        // and click listeners, so listeners capture the latest data, and both task adapters are
        // rebuilt.
        mViewModel?.infoLiveData?.observe(this@TaskCenterFragment2, Observer {
            amountText?.text = "${it.coin_balance}"
            balanceText?.text = "余额  ${it.balance}元"
            val errorRate = it.error_rate
            val multiple = it.multiple
            // List destructuring reads entries 0 to 2 of timer and coin_jumps, so each list needs
            // at least three entries or IndexOutOfBoundsException is thrown; the three slots use
            // views with suffixes 1, 2 and 4.
            val (chest1, chest2, chest3) = it.timer
            val (time1, time2, time3) = it.coin_jumps
            // A claimable slot shows the get icon and the amount; otherwise it shows the jump
            // icon, whose click opens time1's target, and counts down until the slot turns
            // claimable.
            if (chest1.can_get) {
                timer1GetIcon?.visibility = View.VISIBLE
                timer1JumpIcon?.visibility = View.GONE
                timer1AmountText?.visibility = View.VISIBLE
                timer1AmountText?.text = chest1.amount
                timer1AmountText?.setTextColor(Color.parseColor("#893E00"))

            } else {
                timer1GetIcon?.visibility = View.GONE
                timer1JumpIcon?.visibility = View.VISIBLE
                timer1AmountText?.visibility = View.GONE
                timer1AmountText?.setTextColor(Color.parseColor("#ffffff"))
                // The !! requires initViews to have bound iv_coin_no1; the image name from time1
                // is appended to a fixed host.
                Glide.with(timer1JumpIcon!!).load("http://img.example/${time1.img}").into(timer1JumpIcon!!)
                timer1JumpIcon?.setOnClickListener(JumpClick(time1))
                //有金额倒计时
                if (timer1Countdown == null) {
                    // count_down is in seconds; multiplying by 1000 gives milliseconds and adding
                    // 0L widens the product to Long, so count_down 90 starts a 90,000 ms timer
                    // that ticks every 1000 ms on the slot-1 views.
                    timer1Countdown = CoinCountDownTimer(chest1.count_down * 1000 + 0L, 1000, requireView(), 1, chest1.amount)
                    timer1Countdown?.start()
                } else {
                    // Cancelling first stops the older timer, so its later onTick or onFinish
                    // cannot flip the slot's views after this emission has set them.
                    timer1Countdown?.cancel()
                    timer1Countdown = CoinCountDownTimer(chest1.count_down * 1000 + 0L, 1000, requireView(), 1, chest1.amount)
                    timer1Countdown?.start()
                }
            }
            // Rebound on every emission, whether or not the slot is claimable; taps only reach it
            // while the icon is visible, which is the can_get state or after the countdown
            // finishes.
            timer1GetIcon?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Proceeds only when DoubleClick.isFastClick() returns true; any other tap is
                    // dropped without effect.
                    if (DoubleClick.isFastClick()) {
                        // When ErrorRateUtils.isErrorClick picks this tap from the info's
                        // error_rate, the claim goes through an ad: (1..10).random() <= 5 holds
                        // for 5 of the 10 values, so half the taps get a loading dialog and
                        // receiveTimeCoin, the rest loadFullScreenAd. The return skips the direct
                        // claim below.
                        if (ErrorRateUtils.isErrorClick(errorRate)) {
                            if ((1..10).random() <= 5) {
                                LoadingDialog.show(requireContext())
                                // The 1 becomes the second field of ReceiveTimeCoinNewDataReq,
                                // slot 1 picks the views, and time1's jump_url and img are bound
                                // to the jump icon if the response restarts the countdown.
                                receiveTimeCoin(chest1.id, 1, requireView(), 1, time1.jump_url, time1.img)
                            } else {
                                loadFullScreenAd(chest1.id, 1, requireView(), 1, time1.jump_url, time1.img)
                            }
                            return
                        }
                        // multiple equal to 1 claims at once and shows the result dialog; any
                        // other value opens DoubleAccountDialog3_2 through showTimerDialog, which
                        // offers the ad-backed claims.
                        if (multiple == 1) {
                            // Only the id is sent on this path, while the ad paths also pass a
                            // second field.
                            val timerReq = ReceiveTimeCoinNewDataReq(chest1.id)
                            requestTimeCoins(timerReq, requireView(), 1, time1.jump_url, time1.img, object : CoinCallback {
                                override fun onResult(isCoin: Int, amount: String) {
                                    // The result dialog is hosted by the current activity from
                                    // ActivityManager, not by this fragment; showNativeExpress
                                    // hands its four frames to loadNativeExpress, and complete
                                    // does nothing, so no reload follows.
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
                            // The whole info object goes along so the dialog can read its multiple
                            // and inspire_error_rate.
                            showTimerDialog(requireContext(), chest1, it, requireView(), 1, time1.jump_url, time1.img)
                        }
                    }
                }
            })

            // Slot 2 repeats slot 1's rendering with chest2 and time2 and the views with suffix 2.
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
                    // Slot number 2 makes CoinCountDownTimer drive iv_coin_yes2, iv_coin_no2 and
                    // tv_coin_num2.
                    timer2Countdown = CoinCountDownTimer(chest2.count_down * 1000 + 0L, 1000, requireView(), 2, chest2.amount)
                    timer2Countdown?.start()
                } else {
                    timer2Countdown?.cancel()
                    timer2Countdown = CoinCountDownTimer(chest2.count_down * 1000 + 0L, 1000, requireView(), 2, chest2.amount)
                    timer2Countdown?.start()
                }
            }
            // Same tap handling as slot 1, with chest2, time2 and slot 2 passed along to every
            // claim path.
            timer2GetIcon?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (DoubleClick.isFastClick()) {
                        if (ErrorRateUtils.isErrorClick(errorRate)) {
                            if ((1..10).random() <= 5) {
                                LoadingDialog.show(requireContext())
                                receiveTimeCoin(chest2.id, 1, requireView(), 2, time2.jump_url, time2.img)
                            } else {
                                loadFullScreenAd(chest2.id, 1, requireView(), 2, time2.jump_url, time2.img)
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
            // Timer slot 3 uses the suffix-4 views and slot number 4 throughout, because suffix 3
            // belongs to the browse reward.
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
                    // CoinCountDownTimer's when has a branch for 4 but none for 3, so this slot
                    // must pass 4 to be updated at all.
                    timer3Countdown = CoinCountDownTimer(chest3.count_down * 1000 + 0L, 1000, requireView(), 4, chest3.amount)
                    timer3Countdown?.start()
                } else {
                    timer3Countdown?.cancel()
                    timer3Countdown = CoinCountDownTimer(chest3.count_down * 1000 + 0L, 1000, requireView(), 4, chest3.amount)
                    timer3Countdown?.start()
                }
            }
            // Same tap handling as slots 1 and 2, sending chest3 and time3 with slot number 4.
            timer3GetIcon?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (DoubleClick.isFastClick()) {
                        if (ErrorRateUtils.isErrorClick(errorRate)) {
                            if ((1..10).random() <= 5) {
                                LoadingDialog.show(requireContext())
                                receiveTimeCoin(chest3.id, 1, requireView(), 4, time3.jump_url, time3.img)
                            } else {
                                loadFullScreenAd(chest3.id, 1, requireView(), 4, time3.jump_url, time3.img)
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
            // The browse reward is rendered from its own sub-object with its own multiple and
            // amounts.
            val browse = it.browse
            // The browse reward shows only when its amount read with toInt() and its wait_count
            // are both positive; amount "0" with wait_count 2, for example, hides it.
            if (browse.amount.toInt() > 0 && browse.wait_count > 0) {
                browseIcon?.visibility = View.VISIBLE
                browseIcon2?.visibility = View.GONE
                browseWaitText?.visibility = View.VISIBLE
                browseAmountText?.visibility = View.VISIBLE
                browseAmountText?.text = browse.amount
                browseAmountText?.setTextColor(Color.parseColor("#893E00"))
                browseWaitText?.text = "${browse.wait_count}份待领取"
                // browseLayout and browseLayout2 both hold coinFrame3, so showing here and hiding
                // below act on one frame and override the visibility initViews chose from
                // ConfigManager.browse_state.
                browseLayout?.visibility = View.VISIBLE
            } else {
                browseIcon?.visibility = View.GONE
                browseIcon2?.visibility = View.GONE
                browseAmountText?.visibility = View.GONE
                browseAmountText?.setTextColor(Color.parseColor("#ffffff"))
                browseWaitText?.visibility = View.GONE
                browseLayout2?.visibility = View.GONE
            }

            // The listener captures this emission's info, so it.browse.multiple is the value from
            // the latest render.
            browseIcon?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (DoubleClick.isFastClick()) {
                        if (it.browse.multiple == 1) {
                            // The direct path sends 1 as the request's only argument; the double
                            // path in showBrowseDialog sends browse.multiple instead.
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
                            // Any multiple other than 1 opens the browse variant of the
                            // double-reward dialog.
                            showBrowseDialog(requireContext(), it.browse, requireView())
                        }
                    }
                }
            })

            // Up to three fixed shortcuts are bound in order; a list longer than three matches no
            // when branch, so none of its icons are bound, and icons past a shorter list keep
            // their earlier image and listener.
            if (it.fixed_jumps.isNotEmpty()) {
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

            // Items must be TaskCenterInfoNewData.Banner, because the loader set in initViews
            // casts every model to that type.
            banner?.setBannerData(R.layout.banner, it.banner)

            // An empty box list hides the whole row; otherwise entries 0 to 3 are destructured, so
            // a non-empty list needs at least four boxes.
            if (it.box.isEmpty()) {
                boxLayout?.visibility = View.GONE
            } else {
                boxLayout?.visibility = View.VISIBLE
                val (box1, box2, box3, box4) = it.box
                
                // box1 处理
                when (box1.status) {
                    1 -> {
                        Glide.with(boxIcon1!!).load(R.drawable.task_close2).into(boxIcon1!!)
                        boxLabel1?.text = "${box1.need_count}个"
                        boxLabel1?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        // The empty listener replaces any claim listener left from an earlier
                        // emission in which this box had status 2.
                        boxIcon1?.setOnClickListener { }
                    }
                    2 -> {
                        Glide.with(boxIcon1!!).load(R.drawable.task_close2).into(boxIcon1!!)
                        boxLabel1?.text = "${box1.need_count}个"
                        boxLabel1?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_orange))
                        boxIcon1?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View) {
                                if (DoubleClick.isFastClick()) {
                                    // The reward dialog shows box1's is_coin and amount; only when
                                    // the dialog reports complete is openBox sent, with the box id
                                    // converted by toInt().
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
                                            mViewModel.openBox(box1.id.toInt())
                                        }
                                    })
                                }
                            }
                        })
                    }
                    3 -> {
                        Glide.with(boxIcon1!!).load(R.drawable.task_open2).into(boxIcon1!!)
                        boxLabel1?.text = "已领取"
                        boxLabel1?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon1?.setOnClickListener { }
                    }
                }
                
                // box2 处理
                when (box2.status) {
                    // Box 2 follows the same status rules with boxIcon2 and boxLabel2.
                    1 -> {
                        Glide.with(boxIcon2!!).load(R.drawable.task_close2).into(boxIcon2!!)
                        boxLabel2?.text = "${box2.need_count}个"
                        boxLabel2?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon2?.setOnClickListener { }
                    }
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
                                            mViewModel.openBox(box2.id.toInt())
                                        }
                                    })
                                }
                            }
                        })
                    }
                    3 -> {
                        Glide.with(boxIcon2!!).load(R.drawable.task_open2).into(boxIcon2!!)
                        boxLabel2?.text = "已领取"
                        boxLabel2?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon2?.setOnClickListener { }
                    }
                }
                
                // box3 处理
                when (box3.status) {
                    // Box 3 follows the same status rules with boxIcon3 and boxLabel3.
                    1 -> {
                        Glide.with(boxIcon3!!).load(R.drawable.task_close2).into(boxIcon3!!)
                        boxLabel3?.text = "${box3.need_count}个"
                        boxLabel3?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon3?.setOnClickListener { }
                    }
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
                                            mViewModel.openBox(box3.id.toInt())
                                        }
                                    })
                                }
                            }
                        })
                    }
                    3 -> {
                        Glide.with(boxIcon3!!).load(R.drawable.task_open2).into(boxIcon3!!)
                        boxLabel3?.text = "已领取"
                        boxLabel3?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon3?.setOnClickListener { }
                    }
                }
                
                // box4 处理
                when (box4.status) {
                    // Box 4 follows the same status rules with boxIcon4 and boxLabel4.
                    1 -> {
                        Glide.with(boxIcon4!!).load(R.drawable.task_close2).into(boxIcon4!!)
                        boxLabel4?.text = "${box4.need_count}个"
                        boxLabel4?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon4?.setOnClickListener { }
                    }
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
                                            mViewModel.openBox(box4.id.toInt())
                                        }
                                    })
                                }
                            }
                        })
                    }
                    3 -> {
                        Glide.with(boxIcon4!!).load(R.drawable.task_open2).into(boxIcon4!!)
                        boxLabel4?.text = "已领取"
                        boxLabel4?.setTextColor(ContextCompat.getColor(requireContext(), R.color.box_gray))
                        boxIcon4?.setOnClickListener { }
                    }
                }
            }

            // Progress comes from today's completed recommendations: a count of 2 maps to 3 and
            // any other count to twice itself, so 0, 1 and 3 give 0, 2 and 6.
            val completeCount = it.today_recommend_complete_count
            if (completeCount == 2) {
                progressBar?.progress = completeCount + 1
            } else {
                progressBar?.progress = completeCount * 2
            }

            val todayRecommend = it.today_recommend
            // The empty hint and the list swap visibility on whether today_recommend has any
            // entries.
            if (todayRecommend.isEmpty()) {
                recommendEmpty?.visibility = View.VISIBLE
                recommendList?.visibility = View.GONE
            } else {
                recommendEmpty?.visibility = View.GONE
                recommendList?.visibility = View.VISIBLE
            }
            if (todayRecommend.isNotEmpty()) {
                // poolSize counts full pages of recommendSpan items and poolRemain the items left
                // over; 7 items with recommendSpan 3 give poolSize 2 and poolRemain 1.
                val poolSize = todayRecommend.size / recommendSpan
                val poolRemain = todayRecommend.size % recommendSpan
                // index is the page currently shown; the click listener captures it together with
                // taskList, so paging state lasts only until the next emission installs a new
                // listener.
                var index = 0
                val taskList: MutableList<Any> = ArrayList()
                if (poolSize > 0) {
                    recommendMore?.visibility = View.VISIBLE
                    // The first page takes items 0 to 2 directly, which stays in range because
                    // poolSize above 0 means at least three items.
                    taskList.add(todayRecommend[0])
                    taskList.add(todayRecommend[1])
                    taskList.add(todayRecommend[2])
                    val adapter = RecommendTaskAdapter2(taskList, mViewModel)
                    // Three columns hold one page of three items side by side.
                    val linearLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                    recommendList?.layoutManager = linearLayoutManager
                    recommendList?.adapter = adapter
                    recommendMore?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The list the adapter was built with is cleared and refilled in
                            // place, then handed to setList.
                            taskList.clear()
                            // With no leftover, pages cycle 0, 1 up to poolSize−1 and back to 0;
                            // with 6 items, successive taps show items 3 to 5, then 0 to 2.
                            if (poolRemain == 0) {
                                index++
                                if (index == poolSize) {
                                    index = 0
                                }
                                taskList.add(todayRecommend[recommendSpan * index + 0])
                                taskList.add(todayRecommend[recommendSpan * index + 1])
                                taskList.add(todayRecommend[recommendSpan * index + 2])
                                adapter.setList(taskList)
                            } else {
                                // With a leftover, the page after the last full one shows only the
                                // poolRemain items and sets index to −1, so the next increment
                                // returns to page 0; with 7 items, taps show 3 to 5, then item 6,
                                // then 0 to 2.
                                index++
                                if (index == poolSize) {
                                    for (i in 0 until poolRemain) {
                                        taskList.add(todayRecommend[recommendSpan * index + i])
                                    }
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
                    // Fewer than three items show in a plain vertical list with the more control
                    // hidden, so no paging happens.
                    recommendMore?.visibility = View.GONE
                    taskList.addAll(todayRecommend)
                    val adapter = RecommendTaskAdapter2(taskList, mViewModel)
                    recommendList?.layoutManager = LinearLayoutManager(requireContext())
                    recommendList?.adapter = adapter
                }

            }
            // An empty list hides the container; the first icon is bound when entry 0 has a
            // non-empty img, the second only when a second entry exists with a non-empty img.
            val enterPosition = it.enter_position
            if (enterPosition.isNotEmpty()) {
                enterContainer?.visibility = View.VISIBLE
                if (enterPosition[0].img.isNotEmpty()) {
                    Glide.with(enterIcon1!!).load("http://img.example/${enterPosition[0].img}").into(enterIcon1!!)
                    enterIcon1?.setOnClickListener(EnterClick(enterPosition))
                }
                if (enterPosition.size > 1 && enterPosition[1].img.isNotEmpty()) {
                    Glide.with(enterIcon2!!).load("http://img.example/${enterPosition[1].img}").into(enterIcon2!!)
                    enterIcon2?.setOnClickListener(EnterClick(enterPosition, 1))
                }
            } else {
                enterContainer?.visibility = View.GONE
            }
            //常规任务
            val commonAdapter = CommonTaskAdapter2(it.common_task)
            // The common task adapter and a two-column staggered layout manager are created anew
            // on every emission.
            val commonManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // addItemDecoration adds to the decorations already present, so repeating it would
            // stack spacing; the flag is cleared even when commonList is null, which ends further
            // attempts.
            if (commonTaskPending) {
                if (commonList != null) {
                    // 10 dp converted to pixels for the current screen density.
                    val space = DensityUtils.dp2px(10f)
                    commonList?.addItemDecoration(CommonItemDecoration(space))
                }
                commonTaskPending = false
            }
            commonList?.layoutManager = commonManager
            commonList?.adapter = commonAdapter
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.common_task_center2
    }

    /**
     * Both set to coinFrame3 in initViews.
     */
    private var browseLayout: FrameLayout? = null
    private var browseLayout2: FrameLayout? = null
    private var boxLabel2: TextView? = null
    private var boxLabel4: TextView? = null
    /**
     * Empty-state layout shown when today_recommend has no entries.
     */
    private var recommendEmpty: LinearLayout? = null
    private var recommendList: RecyclerView? = null
    /**
     * Tapping this layout pages through the recommended tasks; it is hidden when there are fewer
     * than three.
     */
    private var recommendMore: LinearLayout? = null
    private var commonList: RecyclerView? = null
    /** The common list's spacing is added once, on the first data. */
    private var commonTaskPending = true

    /**
     * Binds the layout's views: timer slots 1, 2 and 3 are the coin frames fl_coin1, fl_coin2 and
     * fl_coin4 (get icon iv_coin_yesN, jump icon iv_coin_noN, amount tv_coin_numN); the browse
     * reward is fl_coin3 (iv_coin_yes3, iv_coin_no3, tv_coin_num3, tip tv_coin_tip3); the boxes are
     * iv_boxN/tv_boxN.
     */
    override fun initViews(){
        // Returns without binding anything when the fragment has no view yet, leaving every field
        // null; later !! uses, such as in onVisibleChanged, then throw.
        val root = view ?: return
        amountText = root.findViewById(R.id.tv_coins)
        balanceText = root.findViewById(R.id.tv_amount)
        coinFrame1 = root.findViewById(R.id.fl_coin1)
        adContainer = root.findViewById(R.id.fl_coin2)
        coinFrame3 = root.findViewById(R.id.fl_coin3)
        adContainer2 = root.findViewById(R.id.fl_coin4)
        timer1GetIcon = root.findViewById(R.id.iv_coin_yes1)
        timer1JumpIcon = root.findViewById(R.id.iv_coin_no1)
        timer1AmountText = root.findViewById(R.id.tv_coin_num1)
        timer2GetIcon = root.findViewById(R.id.iv_coin_yes2)
        timer2JumpIcon = root.findViewById(R.id.iv_coin_no2)
        timer2AmountText = root.findViewById(R.id.tv_coin_num2)
        timer3GetIcon = root.findViewById(R.id.iv_coin_yes4)
        timer3JumpIcon = root.findViewById(R.id.iv_coin_no4)
        timer3AmountText = root.findViewById(R.id.tv_coin_num4)
        browseIcon = root.findViewById(R.id.iv_coin_yes3)
        browseIcon2 = root.findViewById(R.id.iv_coin_no3)
        browseAmountText = root.findViewById(R.id.tv_coin_num3)
        browseWaitText = root.findViewById(R.id.tv_coin_tip3)
        browseLayout = coinFrame3
        browseLayout2 = coinFrame3
        fixedJumpIcon1 = root.findViewById(R.id.iv_enter_icon1)
        fixedJumpIcon2 = root.findViewById(R.id.iv_enter_icon2)
        fixedJumpIcon3 = root.findViewById(R.id.iv_enter_icon3)
        banner = root.findViewById(R.id.fl_banner)
        boxLayout = root.findViewById(R.id.ll_exchange)
        boxFrame = root.findViewById(R.id.fl_box)
        progressBar = root.findViewById(R.id.progress)
        boxIcon1 = root.findViewById(R.id.iv_box1)
        boxIcon2 = root.findViewById(R.id.iv_box2)
        boxIcon3 = root.findViewById(R.id.iv_box3)
        boxIcon4 = root.findViewById(R.id.iv_box4)
        boxLabel1 = root.findViewById(R.id.tv_box1)
        boxLabel2 = root.findViewById(R.id.tv_box2)
        boxLabel3 = root.findViewById(R.id.tv_box3)
        boxLabel4 = root.findViewById(R.id.tv_box4)
        recommendList = root.findViewById(R.id.recycler_recommend)
        recommendEmpty = root.findViewById(R.id.ll_no_task)
        recommendMore = root.findViewById(R.id.ll_box)
        lineView = root.findViewById(R.id.view_line)
        enterContainer = root.findViewById(R.id.ll_enter_position)
        enterIcon1 = root.findViewById(R.id.iv_left)
        enterIcon2 = root.findViewById(R.id.iv_right)
        commonList = root.findViewById(R.id.recycler_base)

        // ConfigManager.browse_state only sets the browse frame's starting visibility; the
        // observer may show or hide the same frame later.
        if(ConfigManager.browse_state){
            coinFrame3?.visibility = View.VISIBLE
        }else{
            coinFrame3?.visibility = View.GONE
        }

        // Each banner item's img is appended to a fixed image host and loaded through GlideEngine
        // into item_img; the !! requires the banner item layout to contain that id.
        banner?.loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
                val imageView = view.findViewById<ImageView>(R.id.item_img)!!
                GlideEngine.createGlideEngine().loadImage(requireActivity(),  "http://images.example/${(model as TaskCenterInfoNewData.Banner).img}", imageView)
            }
        })
        // These empty listeners make taps on banner items, the coin balance and the browse amount
        // do nothing.
        banner?.setOnItemClickListener { _, _, _, _ -> }
        amountText?.setOnClickListener { }
        browseAmountText?.setOnClickListener { }

    }

    /**
     * Runs on every visibility change, shown or hidden, reloading the info each time; the bobbing
     * animation starts 500 ms later on the main looper.
     */
    override fun onVisibleChanged(ishow: Boolean?) {
        super.onVisibleChanged(ishow)
        viewModel?.loadInfo()
        HandlerCompat.postDelayed(Handler(Looper.getMainLooper()),Runnable {

            // The !! require initViews to have bound all four coin frames before the delayed
            // runnable fires.
            startTranslateAnimation(coinFrame1!!)
            startTranslateAnimation(adContainer!!)
            startTranslateAnimation(coinFrame3!!)
            startTranslateAnimation(adContainer2!!)

        }, null, 500L)
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Cancelling the one shared animation stops the bobbing on all four frames;
        // onVisibleChanged starts it again.
        translateAnimation?.cancel()
    }

    private fun startTranslateAnimation(view: ViewGroup) {
        // Built once and reused: it moves a view from its place down by 0.2 of its own height over
        // 1500 ms, then back, repeating forever, and fillAfter keeps the final transform applied.
        if (translateAnimation == null) {
            translateAnimation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0F,
                TranslateAnimation.RELATIVE_TO_SELF, 0F,
                TranslateAnimation.RELATIVE_TO_SELF, 0F,
                TranslateAnimation.RELATIVE_TO_SELF, 0.2F
            ).apply {
                duration = 1500
                fillAfter = true
                repeatCount = Animation.INFINITE // 无限循环
                repeatMode = Animation.REVERSE // 交替循环
            }
        }
        // All four frames are given the same Animation object rather than a copy each.
        view.startAnimation(translateAnimation)
    }

    /**
     * 加载广告，在回调中领取计时金币并弹出结果弹窗
     */
    private fun receiveTimeCoin(taskId: Int, start_time: Int, layout: View, position: Int, taskStatus: Int, reward: String) {
        // A new AdManager on the current activity is created for every claim; its ad listener
        // decides when the coin request is sent.
        var manager = AdManager(ActivityManager.getInstance().currentActivity())
        manager.setLoadListener(InterstitialAdLoadListener())
        manager.setAdListener(object : AdManager.AdListener {
            // Showing an ad closes the loading dialog the caller opened before calling this.
            override fun onAdShow() {
                getLoadingDialog()?.cancel()
            }

            // Each close callback reports its number, "1" to "4", to EventReporter, waits 1000 ms,
            // then sends the same claim and shows the result dialog; which callback fires is up to
            // AdManager.
            override fun onFirstAdClose() {
                EventReporter.report("1", 1)
                postDelayed(1000) {
                    // The second request field is start_time, which callers fill with 1 or with
                    // the info's multiple.
                    requestTimeCoins(ReceiveTimeCoinNewDataReq(taskId, start_time), layout, position, taskStatus, reward, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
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

            // Any ad failure closes the loading dialog and runs handleAdFailure; no claim is sent
            // on these paths.
            override fun onFirstAdError() {
                LoadingDialog.cancel()
                com.zaltavia.frame.common.extensions.handleAdFailure()
            }

            override fun onSecondAdClose() {
                EventReporter.report("2", 1)
                postDelayed(1000) {
                    requestTimeCoins(ReceiveTimeCoinNewDataReq(taskId, start_time), layout, position, taskStatus, reward, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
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

            override fun onSecondAdError() {
                LoadingDialog.cancel()
                com.zaltavia.frame.common.extensions.handleAdFailure()
            }

            override fun onThirdAdClose() {
                EventReporter.report("3", 1)
                postDelayed(1000) {
                    requestTimeCoins(ReceiveTimeCoinNewDataReq(taskId, start_time), layout, position, taskStatus, reward, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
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

            override fun onThirdAdError() {
                LoadingDialog.cancel()
                com.zaltavia.frame.common.extensions.handleAdFailure()
            }

            override fun onFourthAdClose() {
                EventReporter.report("4", 1)
                postDelayed(1000) {
                    requestTimeCoins(ReceiveTimeCoinNewDataReq(taskId, start_time), layout, position, taskStatus, reward, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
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

            override fun onFourthAdError() {
                LoadingDialog.cancel()
                com.zaltavia.frame.common.extensions.handleAdFailure()
            }

            // The direct reward claims at once, with no delay and no EventReporter call.
            override fun onDirectReward() {
                LoadingDialog.cancel()
                requestTimeCoins(ReceiveTimeCoinNewDataReq(taskId, start_time), layout, position, taskStatus, reward, object : CoinCallback {
                    override fun onResult(code: Int, message: String) {
                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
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
        // Loads with the task id, a fixed 1, the root view and the slot; the listener above
        // receives the outcome.
        manager.loadAd(taskId, 1, layout, position)

    }

    private var fl_container: FrameLayout? = null
    private var retryCount = 3

    private var frameLayout: FrameLayout? = null

    /**
     * Runs the browse claim through AdManager's dialog flow; type is both the
     * ReceiveBrowerCoinNewDataReq argument and the first argument of show. Options 1 to 4 report
     * their number, wait 1000 ms and claim, option 5 claims at once with argument 1 whatever type
     * is, and every cancel closes the loading dialog and calls completeTask.
     */
    private fun showCoinDialog(type: Int, view: View) {
        val activity = ActivityManager.getInstance().currentActivity()
        val adManager = AdManager(activity)
        // The reward-ad load listener is an empty subclass, so its default callbacks apply.
        adManager.setRewardAdLoadListener(object : AdManager.RewardAdLoadListener() {

        })
        adManager.setDialogActionListener(object : AdManager.DialogActionListener {
            // Dismissal cancels the DoubleAccountDialog3_2 that showBrowseDialog saved in dialog.
            override fun onDialogDismiss() {
                dialog?.cancel()
            }

            override fun onOption1() {
                EventReporter.report("1", 1)
                postDelayed(1000L) {
                    requestReceiveCoins(ReceiveBrowerCoinNewDataReq(type), view, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            val activity = ActivityManager.getInstance().currentActivity()
                            AccountDialog3_2.show(activity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {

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

            override fun onCancel1() {
                com.zaltavia.view.dialog.LoadingDialog.cancel()
                completeTask()
            }

            override fun onOption2() {
                EventReporter.report("2", 1)
                postDelayed(1000L) {
                    requestReceiveCoins(ReceiveBrowerCoinNewDataReq(type), view, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            val activity = ActivityManager.getInstance().currentActivity()
                            AccountDialog3_2.show(activity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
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

            override fun onCancel2() {
                LoadingDialog.cancel()
                completeTask()
            }

            override fun onOption3() {
                EventReporter.report("3", 1)
                postDelayed(1000L) {
                    requestReceiveCoins(ReceiveBrowerCoinNewDataReq(type), view, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            val activity = ActivityManager.getInstance().currentActivity()
                            AccountDialog3_2.show(activity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {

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

            override fun onCancel3() {
                LoadingDialog.cancel()
                completeTask()
            }

            override fun onOption4() {
                EventReporter.report("4", 1)
                postDelayed(1000L) {
                    requestReceiveCoins(ReceiveBrowerCoinNewDataReq(type), view, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            val activity = ActivityManager.getInstance().currentActivity()
                            AccountDialog3_2.show(activity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {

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

            override fun onCancel4() {
                LoadingDialog.cancel()
                completeTask()
            }

            override fun onOption5() {
                LoadingDialog.cancel()
                // Unlike options 1 to 4, this request sends 1 rather than type.
                requestReceiveCoins(ReceiveBrowerCoinNewDataReq(1), view, object : CoinCallback {
                    override fun onResult(code: Int, message: String) {
                        val activity = ActivityManager.getInstance().currentActivity()
                        AccountDialog3_2.show(activity, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {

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
        // Both listeners are attached before show is called, so none of its callbacks can arrive
        // unhandled.
        adManager.show(type, view)
    }

    /**
     * Posts a signed time-coin claim and, on each response, calls callback first, then writes the
     * new coin balance and balance into tv_coins and tv_amount under view; a positive count_down
     * switches the slot given by position back to its jump icon with img, routes its click to
     * ActionRouter.handleAction(actionId) and stores a fresh countdown.
     */
    private fun requestTimeCoins(req: ReceiveTimeCoinNewDataReq, view: View, position: Int, actionId: Int, img: String, callback: CoinCallback) {
        // getParams turns req into the JSON text that serves as both the body and the signing
        // input; params "{}" would be signed as the MD5 of "{}2".
        val params = RetrofitManager.getInstance().getParams(req)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The request is signed with the MD5 of the body followed by its length
        val sign = com.zaltavia.utils.coder.MD5Coder.encode(params + params.length)
        // The sign travels as its own argument beside the body, and both RxAdapter transformers
        // are applied before subscribing.
        commonService.receiveTimeCoins(sign, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<*>>() {
                // Views are looked up under view on every response instead of through the fields,
                // so view must be the fragment root holding these ids; each !! throws if one is
                // absent.
                fun bindResult(dto: RespDTO<ReceiveTimeCoinsNewData>) {

                    callback.onResult(dto.data.busData.is_coin, dto.data.busData.amount)
                    val data = dto.data.busData
                    val tv_coins = view.findViewById<TextView>(R.id.tv_coins)!!
                    val tv_amount = view.findViewById<TextView>(R.id.tv_amount)!!
                    tv_coins.setText(data.coin_balance.toString())
                    tv_amount.setText(data.balance.toString())
                    // A count_down of 0 or less leaves the slot as it is; count_down 600 on slot 1
                    // starts a 600,000 ms timer on the slot-1 views.
                    if (data.count_down > 0) {
                        if (position == 1) {
                            val iv_coin_yes1 = view.findViewById<ImageView>(R.id.iv_coin_yes1)!!
                            iv_coin_yes1.visibility = View.GONE
                            val iv_coin_no1 = view.findViewById<ImageView>(R.id.iv_coin_no1)!!
                            Glide.with(iv_coin_no1).load("http://images.example/" + img).into(iv_coin_no1)
                            iv_coin_no1.visibility = View.VISIBLE
                            iv_coin_no1.setOnClickListener(
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        ActionRouter.handleAction(actionId)
                                    }

                                })
                            timer1Countdown = CoinCountDownTimer((data.count_down * 1000).toLong(), 1000L, view, position, data.amount)
                            timer1Countdown?.start()
                        }
                        if (position == 2) {
                            val iv_coin_yes2 = view.findViewById<ImageView>(R.id.iv_coin_yes2)!!
                            iv_coin_yes2.visibility = View.GONE
                            val iv_coin_no2 = view.findViewById<ImageView>(R.id.iv_coin_no2)!!
                            Glide.with(iv_coin_no2).load("http://images.example/" + img).into(iv_coin_no2)
                            iv_coin_no2.visibility = View.VISIBLE
                            iv_coin_no2.setOnClickListener(
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        ActionRouter.handleAction(actionId)
                                    }

                                })
                            timer2Countdown = CoinCountDownTimer((data.count_down * 1000).toLong(), 1000L, view, position, data.amount)
                            timer2Countdown?.start()
                        }
                        if (position == 4) {
                            val iv_coin_yes4 = view.findViewById<ImageView>(R.id.iv_coin_yes4)!!
                            iv_coin_yes4.visibility = View.GONE
                            val iv_coin_no4 = view.findViewById<ImageView>(R.id.iv_coin_no4)!!
                            Glide.with(iv_coin_no4).load("http://images.example/" + img).into(iv_coin_no4)
                            iv_coin_no4.visibility = View.VISIBLE
                            iv_coin_no4.setOnClickListener(
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        ActionRouter.handleAction(actionId)
                                    }

                                })
                            timer3Countdown = CoinCountDownTimer((data.count_down * 1000).toLong(), 1000L, view, position, data.amount)
                            timer3Countdown?.start()
                        }
                    }
                }

                // RespDTO's type argument is erased at run time, so this cast is unchecked; a
                // payload of another type fails only when bindResult reads busData.
                override fun onNext(dto: RespDTO<*>) {
                    bindResult(dto as RespDTO<ReceiveTimeCoinsNewData>)
                }
            })
    }

    /**
     * 领取浏览两个小时奖励
     */
    private fun requestReceiveCoins(req: ReceiveBrowerCoinNewDataReq, view: View, coinCallback: CoinCallback) {
        val _params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), _params)
        // Signed the same way as requestTimeCoins: the MD5 of the JSON text followed by its
        // length.
        val _signs: String = MD5Coder.encode(_params + _params.length)
        commonService.receiveCoins(_signs, body).compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(CoinBalanceObserver(object : TaskCenterFragment.ResultCallback {
                    override fun onResult(coins: Int, message: String) = coinCallback.onResult(coins, message)
                }, view))
    }

    /**
     * Fills the four frames a result dialog supplies with a native-express ad, using a new
     * DialogNativeExpressManager on the current activity for each call; its listeners only log, so
     * nothing here reacts to a failed load.
     */
    private fun loadNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
        val context: Context = ActivityManager.getInstance().currentActivity()
        val dialogNativeExpressManager = DialogNativeExpressManager(context)

        dialogNativeExpressManager.setLoadListener(object : DialogNativeExpressManager.AdLoadListener {
            override fun onStartLoad() {
                Log.e("TAG", "广告>>>>>>>>>>开始请求数据")
            }

            override fun onAdLoaded(id: String, platform: Int) {
                Log.e("TAG", "广告>>>>>>>>>>加载成功")
            }

            override fun onAdFailedToLoad(errorCode: Int, errorMsg: String?, platform: Int) {
                Log.e("TAG", "广告>>>>>>>>>>加载失败2")
            }
        })

        dialogNativeExpressManager.setAdListener(object : DialogNativeExpressManager.NativeExpressAdListener {
            override fun onAdExposure(id: String, platform: Int) {

            }

            override fun onAdClosed(id: String, platform: Int) {

                Log.e("TAG", "广告>>>>>>>>>>时间到")

            }
        })

        dialogNativeExpressManager.loadDialogAd(
                flLayout,
                flContainer,
                flLayoutCsj,
                flContainerCsj
        )
    }

    /**
     * 展示限时推荐
     */
    private fun showTimerDialog(context: Context, timer: TaskCenterInfoNewData.Timer, busData: TaskCenterInfoNewData.BusData, view: View, index: Int, total: Int, tag: String) {
        // The dialog shows the timer's is_coin and amount with the info's multiple and
        // inspire_error_rate, and is kept in dialog so showCoinDialog's dismissal hook can cancel
        // it.
        dialog = DoubleAccountDialog3_2.show(context, timer.is_coin, timer.amount, busData.multiple, busData.inspire_error_rate, object : DoubleAccountNewDialog.Listener {
            override fun showNativeExpress(
                    flLayout: FrameLayout,
                    flContainer: FrameLayout,
                    flLayoutCsj: FrameLayout,
                    flContainerCsj: FrameLayout) {
                loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
            }

            // The doubled claim goes through receiveTimeCoin with the info's multiple as the
            // second request field.
            override fun clickDouble() {
                LoadingDialog.show(context)
                receiveTimeCoin(timer.id, busData.multiple, view, index, total, tag)
            }

            // Same even split as the slot taps: a loading dialog plus receiveTimeCoin, or
            // loadFullScreenAd.
            override fun clickErrorRate() {
                if ((1..10).random() <= 5) {
                    LoadingDialog.show(context)
                    receiveTimeCoin(timer.id, busData.multiple, view, index, total, tag)
                } else {
                    loadFullScreenAd(timer.id, busData.multiple, view, index, total, tag)
                }
            }

            // The plain claim sends only the id and ignores the callback, so no result dialog
            // opens, though requestTimeCoins still updates the balances and the slot.
            override fun clickAcquire() {
                requestTimeCoins(ReceiveTimeCoinNewDataReq(timer.id), view, index, total, tag, object : CoinCallback {
                    override fun onResult(code: Int, message: String) {

                    }
                })
            }
        })
    }

    /**
     * 展示浏览2小时
     */
    private fun showBrowseDialog(
            context: Context,
            browse: TaskCenterInfoNewData.Browse,
            view: View) {
        // Shows get_amount rather than amount; ad-backed claims go through showCoinDialog or
        // loadRewardVideo with browse.multiple, while the plain claim sends 1 and opens no result
        // dialog.
        dialog = DoubleAccountDialog3_2.show(context, browse.is_coin, browse.get_amount, browse.multiple, browse.inspire_error_rate, object : DoubleAccountNewDialog.Listener {
            override fun showNativeExpress(
                    flLayout: FrameLayout,
                    flContainer: FrameLayout,
                    flLayoutCsj: FrameLayout,
                    flContainerCsj: FrameLayout) {
                loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
            }

            override fun clickDouble() {
                LoadingDialog.show(context)
                showCoinDialog(browse.multiple, view)
            }

            override fun clickErrorRate() {
                if ((1..10).random() <= 5) {
                    LoadingDialog.show(context)
                    showCoinDialog(browse.multiple, view)
                } else {
                    // The non-loading half uses loadRewardVideo, the browse counterpart of
                    // loadFullScreenAd.
                    loadRewardVideo(browse.multiple, view)
                }

            }

            override fun clickAcquire() {
                requestReceiveCoins(ReceiveBrowerCoinNewDataReq(1), view, object : CoinCallback {
                    override fun onResult(code: Int, message: String) {

                    }
                })
            }
        })
    }

    /**
     * Claims a timer slot behind a full-screen video ad; the claim, with id and multiple, is sent
     * when the ad fails to load or when the shown ad closes, and each result dialog's complete
     * reloads the info.
     */
    private fun loadFullScreenAd(id: Int, multiple: Int, view: View, index: Int, total: Int, tag: String) {
        var codeId: String? = null
        // A missing or empty config leaves codeId null, and the AdSlot is then built with that
        // null id.
        val config = SPUtils.getInstance().get("short_video_interaction", "")
        if (!config.isNullOrEmpty()) {

            val info = AdConfigParser.fromJson(config, AdConfig2Data.BusData::class.java)

            // Every style whose style_id equals "32" overwrites codeId, so the last match wins;
            // that style's ads list must be non-null and non-empty or the !! and [0] throw.
            info.styles?.forEachIndexed { _, streamAd ->
                if (streamAd.style_id == "32") {
                    codeId = streamAd.ads!![0].code
                }
            }
        }
        // If the SDK manager or the ad native is unavailable nothing happens: no ad, no claim and
        // no dialog.
        AdSdkUtils.instance.getAdManager()?.let { adManager ->
            adManager.createAdNative(context)?.let {
                it.loadFullScreenVideoAd(
                        AdSlot.Builder()
                                .setCodeId(codeId) //广告位id
                                .setSupportDeepLink(true)
                                .setExpressViewAcceptedSize(200f, 300f)
                                .setOrientation(TTAdConstant.VERTICAL)
                                .build(), object : TTAdNative.FullScreenVideoAdListener {

                    // A failed load still sends the claim and shows its result, then logs the SDK
                    // code and message.
                    override fun onError(code: Int, message: String?) {
                        requestTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, index, total, tag, object : CoinCallback {
                            override fun onResult(code: Int, message: String) {
                                AccountDialog3_2.show(
                                        ActivityManager.getInstance().currentActivity(),
                                        code,
                                        message,
                                        object : AccountDialog3_2.AccountDialog3_2Listener {
                                            override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                                loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                            }

                                            override fun complete() {
                                                viewModel?.loadInfo()
                                            }
                                        }
                                )
                            }
                        })
                        Log.e("XXXXXX", code.toString())
                        Log.e("XXXXXX", message.toString())

                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {

                    }

                    override fun onFullScreenVideoCached() {

                    }

                    // Once cached, the video is shown on the fragment's activity and the
                    // interaction listener is attached after that; requireActivity throws if the
                    // fragment has detached by then.
                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        ad?.showFullScreenVideoAd(requireActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null)
                        ad?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                            override fun onAdShow() {
                            }

                            override fun onAdVideoBarClick() {

                            }

                            // Only closing the ad sends the claim; the completion and skip
                            // callbacks are empty.
                            override fun onAdClose() {
                                requestTimeCoins(ReceiveTimeCoinNewDataReq(id, multiple), view, index, total, tag, object : CoinCallback {
                                    override fun onResult(code: Int, message: String) {
                                        AccountDialog3_2.show(
                                                ActivityManager.getInstance().currentActivity(),
                                                code,
                                                message,
                                                object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                                                        loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                                                    }

                                                    override fun complete() {
                                                        viewModel?.loadInfo()
                                                    }
                                                }
                                        )
                                    }
                                })
                            }

                            override fun onVideoComplete() {

                            }

                            override fun onSkippedVideo() {

                            }
                        })
                    }
                })
            }
        }
    }

    // 视图缓存
    private var viewCache: HashMap<Int, View>? = null

    private var textView: TextView? = null
    private var imageView: ImageView? = null

    override fun getLayoutId2(): Int {
        return 0
    }

    override fun initData() {
        // the base class runs the observer hooks (observeViewModel) from here
        super.initData()
    }

    /** 缓存 findViewById,减少重复查找  */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                viewCache!![id] = view
            }
        }
        return view
    }

    /**
     * Browse counterpart of loadFullScreenAd: the same config lookup for style_id "32" with the
     * last match winning, but the ad is created and shown on the current activity from
     * ActivityManager and the claim is a browse request with coinSlot as its argument.
     */
    private fun loadRewardVideo(coinSlot: Int, view: View) {

        var csjId: String? = null
        val config = SPUtils.getInstance().get("short_video_interaction", "")
        if (!config.isNullOrEmpty()) {
            val adConfig2 = AdConfigParser.parse(
                config,
                AdConfig2Data.BusData::class.java
            )
            val styles1 = adConfig2.styles
            if (styles1 != null) {

                for (i3 in styles1.indices) {
                    if (styles1[i3].style_id == "32") {
                        csjId = styles1[i3].ads!!.get(0).code
                    }
                }
            }
        }

        // 从AdSdkUtils获取全屏视频广告管理器
        val adManager: TTAdManager? = AdSdkUtils.adManager

        // A null manager or a null ad native ends the call with no ad shown and no claim sent.
        adManager?.let {
            val adNative: TTAdNative? = it.createAdNative(
                ActivityManager.getInstance().currentActivity()
            )

            adNative?.let {
                // 创建全屏视频广告请求
                val mExpressAdS = AdSlot.Builder().setCodeId(csjId) //广告位id
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(200F, 300F) //期望个性化模板广告view的size,单位dp
                    .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build()

                it.loadFullScreenVideoAd(
                    mExpressAdS,
                    object : TTAdNative.FullScreenVideoAdListener {

                        // A failed load still claims the browse reward and shows the result
                        // dialog, whose complete reloads the info.
                        override fun onError(code: Int, message: String?) {

                            requestReceiveCoins(
                                ReceiveBrowerCoinNewDataReq(coinSlot),
                                view,
                                object : CoinCallback {
                                    // coinSlot and int here are the callback's two values,
                                    // shadowing the method's coinSlot, and are passed on to
                                    // AccountDialog3_2.
                                    override fun onResult(coinSlot: Int, int: String) {

                                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(),
                                            coinSlot,
                                            int,
                                            object : AccountDialog3_2.AccountDialog3_2Listener {
                                                override fun complete() {
                                                    viewModel?.loadInfo()
                                                }

                                                override fun showNativeExpress(
                                                    flLayout: FrameLayout,
                                                    flContainer: FrameLayout,
                                                    flLayoutCsj: FrameLayout,
                                                    flContainerCsj: FrameLayout
                                                ) {
                                                    loadNativeExpress(
                                                        flLayout,
                                                        flContainer,
                                                        flLayoutCsj,
                                                        flContainerCsj
                                                    )
                                                }
                                            })
                                    }
                                })

                            Log.e("XXXXXX", code.toString())
                            Log.e("XXXXXX", message.toString())
                        }

                        override fun onFullScreenVideoCached() {
                        }

                        //广告视频缓存
                        override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                            // A null ad is ignored; otherwise it is shown first and its
                            // interaction listener attached afterwards.
                            if (ad != null) {
                                ad.showFullScreenVideoAd(
                                    ActivityManager.getInstance().currentActivity(),
                                    TTAdConstant.RitScenes.GAME_GIFT_BONUS,
                                    null
                                )
                                ad.setFullScreenVideoAdInteractionListener(object :
                                    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                    override fun onAdShow() {
                                    }

                                    override fun onAdVideoBarClick() {
                                    }

                                    // Closing the video sends the browse claim with the same
                                    // coinSlot argument as the failure path.
                                    override fun onAdClose() {
                                        requestReceiveCoins(
                                            ReceiveBrowerCoinNewDataReq(coinSlot),
                                            view,
                                            object : CoinCallback {
                                                override fun onResult(
                                                    coinSlot: Int,
                                                    int: String
                                                ) {

                                                    AccountDialog3_2.show(
                                                        ActivityManager.getInstance().currentActivity(),
                                                        coinSlot,
                                                        int,
                                                        object :
                                                            AccountDialog3_2.AccountDialog3_2Listener {
                                                            override fun complete() {
                                                                viewModel?.loadInfo()
                                                            }

                                                            override fun showNativeExpress(
                                                                flLayout: FrameLayout,
                                                                flContainer: FrameLayout,
                                                                flLayoutCsj: FrameLayout,
                                                                flContainerCsj: FrameLayout
                                                            ) {
                                                                loadNativeExpress(
                                                                    flLayout,
                                                                    flContainer,
                                                                    flLayoutCsj,
                                                                    flContainerCsj
                                                                )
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

                        override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                        }

                    })
            }

        }
    }

    /**
     * Counts down one timer slot and drives its three views under view: while ticking it keeps the
     * get icon and amount hidden and the jump icon shown, and on finish it shows the get icon and
     * amount text. coinSlot 1, 2 and 4 select the view id suffix; any other value touches nothing.
     * As a nested, not inner, class it holds view but no fragment reference.
     */
    class CoinCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View,
        var coinSlot: Int,
        var amount: String
    ) : CountDownTimer(
        millisInFuture,
        countDownInterval
    ) {

        /**
         * Finishing makes the slot claimable without a fresh info load; the get icon keeps
         * whatever listener the last emission attached.
         */
        override fun onFinish() {
            when (coinSlot) {
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1)!!.visibility =
                        View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no1)!!.visibility =
                        View.GONE

                    view.findViewById<TextView>(R.id.tv_coin_num1)!!.visibility =
                        View.VISIBLE
                    // amount is the value captured when this timer was created, not a fresh one
                    // from the server.
                    view.findViewById<TextView>(R.id.tv_coin_num1)!!.text = amount
                }

                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2)!!.visibility =
                        View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no2)!!.visibility =
                        View.GONE

                    view.findViewById<TextView>(R.id.tv_coin_num2)!!.visibility =
                        View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num2)!!.text = amount
                }

                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4)!!.visibility =
                        View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no4)!!.visibility =
                        View.GONE

                    view.findViewById<TextView>(R.id.tv_coin_num4)!!.visibility =
                        View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num4)!!.text = amount
                }

            }

        }

        /**
         * Runs every countDownInterval, 1000 ms for all timers created in the fragment, with the
         * time still left.
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            //天数
            val day = millisUntilFinished / (1000 * 60 * 60 * 24)
            //小时
            val hour = millisUntilFinished - day * (1000 * 60 * 60 * 24)
            // The remaining time is split into days, hours, minutes and seconds; 3,725,000 ms
            // gives day 0, hh 1, mm 2 and ss 5.
            val hh = hour / (1000 * 60 * 60)
            //分钟
            val minute = hour - hh * (1000 * 60 * 60)
            val mm = minute / (1000 * 60)
            //秒
            val second = minute - mm * (1000 * 60)
            val ss = second / 1000

            // The visibility writes repeat on every tick, so the waiting state is restored even if
            // other code changed these views in between.
            when (coinSlot) {

                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1)!!.visibility =
                        View.GONE

                    view.findViewById<TextView>(R.id.tv_coin_num1)!!.visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no1)!!.visibility =
                        View.VISIBLE
                }

                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2)!!.visibility =
                        View.GONE

                    view.findViewById<TextView>(R.id.tv_coin_num2)!!.visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no2)!!.visibility =
                        View.VISIBLE
                }

                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4)!!.visibility =
                        View.GONE

                    view.findViewById<TextView>(R.id.tv_coin_num4)!!.visibility =
                        View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no4)!!.visibility =
                        View.VISIBLE
                }
            }

        }
    }

    /**
     * The timers hold the old root view and would keep writing to it; cancelling and nulling them
     * also makes the next emission take the creation branch.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer1Countdown?.cancel()
        timer1Countdown = null
        timer2Countdown?.cancel()
        timer2Countdown = null
        timer3Countdown?.cancel()
        timer3Countdown = null
        // 清理视图缓存
        clearViewCache()
    }

    /**
     * 清理视图缓存
     */
    fun clearViewCache() {
        // Cached views belong to the destroyed hierarchy; clearing the map forces findCachedView
        // to look them up again under the next view.
        viewCache?.clear()
    }
}

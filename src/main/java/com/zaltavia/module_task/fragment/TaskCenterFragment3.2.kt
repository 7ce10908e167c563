/*
 * Drives a task-center screen through one observer on the view model's task LiveData, which
 * rebinds the whole page each time new TaskCenter3InfoData arrives. That covers balance and coin
 * totals, four timed coin slots with count-down timers, up to four shortcut icons, a seven-day
 * sign-in strip with its reward task, a recommended-task list and a staged guide. Both sign-in
 * claims call mViewModel.refreshTaskCenter3Info() on success, which emits fresh data and re-runs
 * the same binding code. Listeners are reassigned with setOnClickListener on every pass, replacing
 * rather than stacking. The four timer fields and the first-load flag carry state between passes,
 * and a companion integer is shared by all instances.
 */
package com.zaltavia.module_task.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.api.bean.TaskCenter3RewardData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.manager.ActivityManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.config.SalveLauncher
import com.zaltavia.module_task.R
import com.zaltavia.module_task.adapter.TaskCenter3CommonTaskAdapter
import com.zaltavia.module_task.helper.DownloadDialogHelper
import com.zaltavia.module_task.helper.GuideStep1Helper
import com.zaltavia.module_task.helper.GuideStep2Helper
import com.zaltavia.module_task.helper.GuideStep3Helper
import com.zaltavia.module_task.dialog.GuideVideoWatchedHelper
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.ErrorRateUtils
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.NewbieGuideView
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog

import kotlinx.android.synthetic.main.fragment_task_center3.*

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Fragment built on BaseMvvmFragment with a generic binding and TaskCenterViewModel. Views are
 * reached through synthetic layout properties, so all binding in observeViewModel assumes the
 * fragment view exists when data arrives.
 */
class TaskCenterFragment3 : BaseMvvmFragment<ViewDataBinding,TaskCenterViewModel>(){

    /**
     * Holds state outside any single instance, so taskState outlives a recreated fragment and is
     * read and written only through applyState and getTaskState.
     */
    companion object {
        /**
         * Starts at 0 and changes only through applyState. As a companion field it is shared by
         * every TaskCenterFragment3 in the process.
         */
        private var taskState : Int = 0

        @JvmStatic
        fun newInstance(): TaskCenterFragment3 {
            return TaskCenterFragment3()
        }

        /**
         * Overwrites the shared task state, so the last caller wins.
         */
        fun applyState(i : Int) {
            taskState = i
        }

        /**
         * Returns whatever applyState last stored, or 0 if it was never called.
         */
        fun getTaskState() : Int {
            return taskState
        }
    }

    /**
     * One count-down timer per coin slot (1 to 4). Each is kept so a later data pass can cancel it
     * before starting a replacement, which leaves at most one timer per slot started by this code.
     */
    private var timer1 : CoinCountDownTimer? = null
    private var timer2 : CoinCountDownTimer? = null
    private var timer3 : CoinCountDownTimer? = null
    private var timer4 : CoinCountDownTimer? = null

    /**
     * Hands the result of a video-gated coin claim back to the fragment. is_coin and amount are
     * passed straight into AccountDialog3_2.show to display the reward.
     */
    interface ResultCallback {
        fun onResult(is_coin: Int, amount: String)
    }

    /**
     * Registers the single observer that rebinds the page. It must be called once the fragment
     * view exists, because the observer uses requireView() and synthetic views. Observing with
     * this fragment as owner ties delivery to its lifecycle.
     */
    @SuppressLint("SetTextI18n")
    @RequiresApi(23)
    override fun observeViewModel() {

        // Every emission, whether the first load or a refresh triggered by a claim, runs this
        // whole block top to bottom; nothing is compared with the previous data.
        mViewModel?.getTask3LiveData()?.observe(
                this,
                Observer<TaskCenter3InfoData> {
                    // The balance is shown with a currency-sign prefix, and coin_total is shown as
                    // given.
                    tv_amount.text = "￥" + it.balance
                    tv_coins.text = it.coin_total
                    // Stored so the click handlers created below can read the latest data.
                    // applyCoinReward later takes it with !!, which relies on this assignment
                    // having run before any click.
                    taskInfo = it
                    // error_rate is only forwarded to ErrorRateUtils.isErrorClick inside the coin
                    // click handlers.
                    val errorRate: Int = it.error_rate
                    // multiple selects the claim path in the handlers: 1 goes through
                    // receiveTimeCoinsWithCallback and the reward dialog, and any other value goes
                    // through applyCoinReward.
                    val is_look_video: Int = it.multiple
                    // The coin list must hold at least four entries. Indexes 0..3 are read without
                    // a size check, so a shorter list throws IndexOutOfBoundsException and stops
                    // the whole binding pass.
                    val c1 = it.coin.get(0)
                    val c2 = it.coin.get(1)
                    val c3 = it.coin.get(2)
                    val c4 = it.coin.get(3)

                    // If slot 1 is claimable, show the active icon and the amount in the claimable
                    // text color. Otherwise show the inactive icon, switch the text to white, and
                    // (re)start a count-down for count_down seconds.
                    if (c1.can_get) {
                        iv_coin_yes1?.visibility = View.VISIBLE
                        iv_coin_no1?.visibility = View.GONE
                        tv_coin_num1?.text = c1.amount
                        tv_coin_num1?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        iv_coin_yes1?.visibility = View.GONE
                        iv_coin_no1?.visibility = View.VISIBLE
                        tv_coin_num1?.setTextColor(Color.parseColor("#ffffff"))
                        // Both branches build the same timer. The else branch cancels the old one
                        // first, so a refresh never leaves two timers ticking for slot 1.
                        if (timer1 == null) {
                            // count_down is treated as seconds: 45 becomes 45 * 1000 + 0L = 45000
                            // ms, ticking every 1000 ms. The + 0L widens the product to Long for
                            // the constructor. Slot number 1 and the amount let the timer update
                            // this slot's views.
                            timer1 = CoinCountDownTimer(c1.count_down * 1000 + 0L, 1000L, requireView(), 1, c1.amount)
                            timer1?.start()
                        } else {
                            timer1?.cancel()
                            timer1 = CoinCountDownTimer(c1.count_down * 1000 + 0L, 1000L, requireView(), 1, c1.amount)
                            timer1?.start()
                        }
                    }

                    // The listener is set on every pass and replaces the previous one, so the
                    // captured c1, errorRate and is_look_video always come from the newest data.
                    iv_coin_yes1?.setOnClickListener {
                        // The handler acts only when DoubleClick.isFastClick() returns true;
                        // otherwise the tap is ignored.
                        if (DoubleClick.isFastClick()) {
                            // When isErrorClick returns true, a random draw from 1..10 splits the
                            // call evenly. Values 1–5 (five of ten) show the loading dialog and
                            // call requestReceiveCoin; values 6–10 call receiveTimeCoins. Both
                            // pass 1 as the second argument, plus this slot's id and number.
                            if (ErrorRateUtils.isErrorClick(errorRate)) {
                                val index = (1..10).random()
                                if (index <= 5) {
                                    // The loading dialog is shown only on this branch;
                                    // receiveTimeCoins below is called without it.
                                    LoadingDialog.show(requireContext())
                                    requestReceiveCoin(c1.id, 1, requireView(), 1)
                                } else {
                                    receiveTimeCoins(c1.id, 1, requireView(), 1)
                                }
                            } else {
                                // On the video path, the request object wraps only the coin id.
                                // When receiveTimeCoinsWithCallback reports back, the reward
                                // dialog opens in whichever activity ActivityManager reports as
                                // current.
                                if (is_look_video == 1) {
                                    receiveTimeCoinsWithCallback(ReceiveTimeCoinNewDataReq(c1.id), requireView(), 1,
                                            object : ResultCallback {
                                                override fun onResult(is_coin: Int, amount: String) {
                                                    // showNativeExpress hands the dialog's four frame
                                                    // layouts to applyFrameLayouts to fill. complete()
                                                    // is empty, so closing the dialog triggers nothing
                                                    // here.
                                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), is_coin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                            applyFrameLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                        }
                                                        override fun complete() {
                                                        }
                                                    })
                                                }
                                            })
                                } else {
                                    // The non-video path passes the coin entry, the stored page
                                    // data and slot number 1 to applyCoinReward.
                                    applyCoinReward(requireContext(), c1, taskInfo!!, requireView(), 1)
                                }
                            }
                        }
                    }

                    // Slot 2 follows slot 1's rules with c2 and timer2. If claimable, it shows the
                    // amount and active icon; otherwise a fresh count-down replaces any earlier
                    // timer2.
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
                            // Example: count_down 120 gives a 120000 ms timer with 1000 ms ticks,
                            // tagged with slot number 2.
                            timer2 = CoinCountDownTimer(c2.count_down * 1000 + 0L, 1000L, requireView(), 2, c2.amount)
                            timer2?.start()
                        } else {
                            timer2?.cancel()
                            timer2 = CoinCountDownTimer(c2.count_down * 1000 + 0L, 1000L, requireView(), 2, c2.amount)
                            timer2?.start()
                        }
                    }
                    // Same click rules as slot 1, passing slot number 2 so results land on the
                    // second slot's views.
                    iv_coin_yes2?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            // Same even 1..10 split as slot 1: values up to 5 go through
                            // requestReceiveCoin with the loading dialog, and higher values go
                            // through receiveTimeCoins.
                            if (ErrorRateUtils.isErrorClick(errorRate)) {
                                val index = (1..10).random()
                                if (index <= 5) {
                                    LoadingDialog.show(requireContext())
                                    requestReceiveCoin(c2.id, 1, requireView(), 2)
                                } else {
                                    receiveTimeCoins(c2.id, 1, requireView(), 2)
                                }
                            } else {
                                if (is_look_video == 1) {
                                    // Video-gated claim for slot 2; the callback's is_coin and
                                    // amount go straight into the reward dialog.
                                    receiveTimeCoinsWithCallback(ReceiveTimeCoinNewDataReq(c2.id), requireView(), 2,
                                            object : ResultCallback {
                                                override fun onResult(is_coin: Int, amount: String) {
                                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), is_coin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                            applyFrameLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                        }
                                                        override fun complete() {
                                                        }
                                                    })
                                                }
                                            })
                                } else {
                                    // Non-video claim for slot 2. taskInfo is non-null here
                                    // because it is assigned earlier in the same pass that set
                                    // this listener.
                                    applyCoinReward(requireContext(), c2, taskInfo!!, requireView(), 2)
                                }
                            }
                        }
                    }

                    // Slot 3 follows the same visibility, color and timer rules, using c3 and
                    // timer3.
                    if (c3.can_get) {
                        iv_coin_yes3?.visibility = View.VISIBLE
                        iv_coin_no3?.visibility = View.GONE
                        tv_coin_num3?.text = c3.amount
                        tv_coin_num3?.setTextColor(Color.parseColor("#893E00"))
                    } else {
                        iv_coin_yes3?.visibility = View.GONE
                        iv_coin_no3?.visibility = View.VISIBLE
                        tv_coin_num3?.setTextColor(Color.parseColor("#ffffff"))

                        // Cancel-then-replace keeps a single timer3. On the first pass, timer3 is
                        // still null, so one timer is only created and started.
                        if (timer3 == null) {
                            timer3 = CoinCountDownTimer(c3.count_down * 1000 + 0L, 1000L, requireView(), 3, c3.amount)
                            timer3?.start()
                        } else {
                            timer3?.cancel()
                            timer3 = CoinCountDownTimer(c3.count_down * 1000 + 0L, 1000L, requireView(), 3, c3.amount)
                            timer3?.start()
                        }
                    }
                    // Slot 3 click handler, with the same routing and slot number 3.
                    iv_coin_yes3?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(errorRate)) {
                                val index = (1..10).random()
                                if (index <= 5) {
                                    LoadingDialog.show(requireContext())
                                    requestReceiveCoin(c3.id, 1, requireView(), 3)
                                } else {
                                    receiveTimeCoins(c3.id, 1, requireView(), 3)
                                }
                            } else {
                                if (is_look_video == 1) {
                                    // On result, the reward dialog shows is_coin and amount, and
                                    // its ad layouts are filled through applyFrameLayouts.
                                    receiveTimeCoinsWithCallback(ReceiveTimeCoinNewDataReq(c3.id), requireView(), 3,
                                        object : ResultCallback {
                                            override fun onResult(is_coin: Int, amount: String) {
                                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), is_coin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        applyFrameLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }
                                                    override fun complete() {
                                                    }
                                                })
                                            }
                                        })
                                } else {
                                    // Slot 3 reward without the video step.
                                    applyCoinReward(requireContext(), c3, taskInfo!!, requireView(), 3)
                                }
                            }
                        }
                    }


                    // Slot 4 uses the last fixed entry read from the coin list, with timer4.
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
                            // Slot number 4 tells the timer which slot's views to update when it
                            // ticks or finishes.
                            timer4 = CoinCountDownTimer(c4.count_down * 1000 + 0L, 1000L, requireView(), 4, c4.amount)
                            timer4?.start()
                        } else {
                            timer4?.cancel()
                            timer4 = CoinCountDownTimer(c4.count_down * 1000 + 0L, 1000L, requireView(), 4, c4.amount)
                            timer4?.start()
                        }
                    }
                    // Slot 4 click handler, with the same fast-click gate, random split and video
                    // switch.
                    iv_coin_yes4?.setOnClickListener {
                        if (DoubleClick.isFastClick()) {
                            if (ErrorRateUtils.isErrorClick(errorRate)) {
                                val index = (1..10).random()
                                if (index <= 5) {
                                    LoadingDialog.show(requireContext())
                                    requestReceiveCoin(c4.id, 1, requireView(), 4)
                                } else {
                                    receiveTimeCoins(c4.id, 1, requireView(), 4)
                                }
                            } else {
                                if (is_look_video == 1) {
                                    receiveTimeCoinsWithCallback(ReceiveTimeCoinNewDataReq(c4.id), requireView(), 4,
                                            object : ResultCallback {
                                                override fun onResult(is_coin: Int, amount: String) {
                                                    AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), is_coin, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                        override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                            applyFrameLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                        }
                                                        override fun complete() {
                                                        }
                                                    })
                                                }
                                            })
                                } else {
                                    // Slot 4 reward without the video step.
                                    applyCoinReward(requireContext(), c4, taskInfo!!, requireView(), 4)
                                }
                            }
                        }
                    }



                    // Shortcut icons. An empty list skips the block. Sizes 1 to 4 each fill that
                    // many icons in order. Any other size matches no branch and leaves every icon
                    // as it was, and icons beyond the list size keep whatever earlier passes set.
                    if (it.fixed_jumps.isNotEmpty()) {
                        val jumps = it.fixed_jumps
                        // Each branch loads jumps[i].img, appended to a fixed image-host prefix,
                        // into icon i+1. A tap passes that entry's jump_url to
                        // SalveLauncher.handleAction.
                        when (jumps.size) {
                            1 -> {
                                val j1 = jumps[0]
                                // The !! assumes the synthetic icon view exists in the current
                                // layout. Glide.with(view) ties the load to that view's lifecycle.
                                Glide.with(iv_enter_icon1!!)
                                        .load("http://img.example/" + j1.img)
                                        .into(iv_enter_icon1!!)
                                iv_enter_icon1?.setOnClickListener {
                                    SalveLauncher.handleAction(j1.jump_url)
                                }
                            }
                            // Two entries fill icons 1 and 2 only.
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
                            // Three entries fill icons 1 to 3.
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
                            // Four entries fill all four icons.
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

                    // Sign-in counts come from mark.day, which must parse as an integer. If
                    // claimed today: done = day and left = 7 − day, so day "3" gives 3 and 4. If
                    // not yet claimed, today is not counted: done = day − 1 and left = 8 − day, so
                    // day "3" gives 2 and 5. Both cases sum to seven.
                    val mark = it.mark
                    if (mark.today_get) {
                        tv_sign_complete_days.text = mark.day
                        tv_sign_remaining_days.text = (7 - mark.day.toInt()).toString()
                    } else {
                        tv_sign_complete_days.text = (mark.day.toInt() - 1).toString()
                        tv_sign_remaining_days.text = (8 - mark.day.toInt()).toString()
                    }
                    // If claimed today, the button turns grey and non-clickable, shows its done
                    // label and has no pulse. Otherwise it is clickable with a gradient
                    // background, and today_get_can chooses between claiming directly and opening
                    // the guide overlay.
                    if (mark.today_get) {
                        tv_go_sign.setBackgroundResource(R.drawable.shape_14dp_gray_radius)
                        tv_go_sign.text = "已签到"
                        tv_go_sign.isClickable = false
                        // Clearing here stops a pulse started on an earlier unclaimed pass once
                        // the claim is recorded.
                        tv_go_sign.clearAnimation()
                    } else {
                        tv_go_sign.isClickable = true
                        tv_go_sign.setBackgroundResource(R.drawable.shape_gradient_task_center3)
                        if (mark.today_get_can) {
                            tv_go_sign.text = "领取奖励"
                            // The claim request body is the JSON from
                            // RetrofitManager.getParams(null). The sign is the MD5 of that string
                            // followed by its own length, so a 48-character param is hashed as
                            // param + "48". The response passes through the scheduler and
                            // exception transformers before reaching the observer.
                            tv_go_sign.setOnClickListener {
                                val param = RetrofitManager.getInstance().getParams(null)
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
                                val sign = MD5Coder.encode(param + param.length)
                                mService.taskCenter3Sign(sign, body).compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<TaskCenter3RewardData>>>() {
                                            // Only onNext is overridden; errors are left to
                                            // BaseObserver.
                                            override fun onNext(t: RespDTO<BusDataDTO<TaskCenter3RewardData>>) {
                                                handleResult(t)
                                            }

                                            // Order matters: first request a fresh page, whose
                                            // emission rebinds this screen and updates the sign
                                            // state. Then show the reward dialog with the returned
                                            // is_coin and amount.
                                            private fun handleResult(t: RespDTO<BusDataDTO<TaskCenter3RewardData>>) {
                                                mViewModel.refreshTaskCenter3Info()
                                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), t.data.busData.is_coin, t.data.busData.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        applyFrameLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }

                                                    override fun complete() {
                                                    }
                                                })
                                            }
                                        })
                            }
                            // The pulse starts only when the reward is claimable; both other
                            // states clear the animation.
                            startPulse(tv_go_sign)
                        } else {
                            // Not yet claimable: tapping opens NewbieGuideView anchored on the
                            // sign-in area ll_sign instead of calling the server.
                            tv_go_sign.text = "去签到"
                            tv_go_sign.clearAnimation()
                            tv_go_sign.setOnClickListener {
                                NewbieGuideView.init(requireActivity(), ll_sign)
                            }
                        }
                    }
                    // days must hold at least seven entries, read by index 0..6 without a check.
                    // Each entry drives one day cell below.
                    val days = mark.days
                    val d1 = days[0]
                    val d2 = days[1]
                    val d3 = days[2]
                    val d4 = days[3]
                    val d5 = days[4]
                    val d6 = days[5]
                    val d7 = days[6]

                    // This day-cell rule repeats for all seven days. A claimed cell gets the
                    // yellow background, white amount text and a "complete" coin or money image,
                    // and money days also show get_amount. An unclaimed cell gets a grey
                    // background and text, hides the money label and shows the "uncomplete" image.
                    // is_coin == 1 chooses the coin image; any other value chooses the money
                    // image.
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
                    // The amount is shown whatever the claimed state.
                    tv_day1_amount.text = d1.amount

                    // Day 2 cell, same rules with d2.
                    if (d2.has_get) {
                        ll_day2.setBackgroundResource(R.drawable.shape_yellow_radius)
                        tv_day2_amount.setTextColor(ContextCompat.getColor(requireContext(), R.color.days_text_white))
                        if (d2.is_coin == 1) {
                            Glide.with(iv_day2_bg).load(R.mipmap.task_center3_complete_coin).into(iv_day2_bg)
                            tv_day2_money.visibility = View.GONE
                        } else {
                            Glide.with(iv_day2_bg).load(R.mipmap.task_center3_complete_money).into(iv_day2_bg)
                            // Only claimed money days show get_amount; a claimed coin day hides
                            // this label.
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

                    // Day 3 cell, same rules with d3.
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
                        // Hidden on every unclaimed day so a value from an earlier pass does not
                        // linger.
                        tv_day3_money.visibility = View.GONE
                        if (d3.is_coin == 1) {
                            Glide.with(iv_day3_bg).load(R.mipmap.task_center3_uncomplete_coin).into(iv_day3_bg)
                        } else {
                            Glide.with(iv_day3_bg).load(R.mipmap.task_center3_uncomplete_money).into(iv_day3_bg)
                        }
                    }
                    tv_day3_amount.text = d3.amount

                    // Day 4 cell, same rules with d4.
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

                    // Day 5 cell, same rules with d5.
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

                    // Day 6 cell, same rules with d6.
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

                    // Day 7 cell, the last index read from days.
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

                    // The same title is written to both title views.
                    tv_sign_complete_title.text = mark.title
                    tv_sign_title.text = mark.title
                    tv_sign_amount.text = mark.amount
                    // The sign task image is mark.img appended to the image-host prefix, loaded
                    // through GlideEngine rather than Glide directly.
                    GlideEngine.createGlideEngine().loadImage(
                            requireContext(),
                            "http://img.example/" + mark.img,
                            iv_sign_icon
                    )
                    // is_coin == 1 shows the coins icon and any other value the balance icon,
                    // matching the rule used for the day cells.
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
                    // max is set before progress, so progress is measured against the new need.
                    // For example, has 2 and need 5 fills two fifths, and the labels read 2 and 5.
                    progress.max = mark.need
                    progress.progress = mark.has
                    tv_current_count.text = mark.has.toString()
                    tv_sum_count.text = mark.need.toString()

                    // Reward task button. If finished today, it is grey, non-clickable and has no
                    // pulse. Otherwise it is red and clickable, and today_reward_get_can chooses
                    // between a direct claim and the go-do action.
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
                                // Uses the same body and MD5 sign scheme as the sign-in claim,
                                // sent to receiveTaskCenter3SignReward.
                                val param = RetrofitManager.getInstance().getParams(null)
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), param)
                                val sign = MD5Coder.encode(param + param.length)
                                mService.receiveTaskCenter3SignReward(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<TaskCenter3RewardData>>>() {
                                            override fun onNext(t: RespDTO<BusDataDTO<TaskCenter3RewardData>>) {
                                                handleResult(t)
                                            }

                                            // Refresh first, then show the reward dialog; its
                                            // complete() does nothing.
                                            private fun handleResult(t: RespDTO<BusDataDTO<TaskCenter3RewardData>>) {
                                                mViewModel.refreshTaskCenter3Info()
                                                AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), t.data.busData.is_coin, t.data.busData.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                                                    override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                                        applyFrameLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                                    }

                                                    override fun complete() {
                                                    }
                                                })
                                            }
                                        })
                            }
                            // Pulses only while the reward can be claimed.
                            startPulse(tv_sign_go_complete)
                        } else {
                            tv_sign_go_complete.clearAnimation()
                            tv_sign_go_complete.text = "去完成"
                            tv_sign_go_complete.setOnClickListener {
                                // mark.jump_url is compared as an integer: 21 opens the download
                                // dialog with this view model, 28 calls triggerRefresh, and any
                                // other code goes to SalveLauncher.handleAction.
                                when (mark.jump_url) {
                                    21 -> {
                                        // mViewModel!! assumes the view model is set, which it
                                        // must already be, since this observer is only registered
                                        // through mViewModel?.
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



                    // A new adapter and layout manager are created on every pass, so the list
                    // always reflects the latest today_recommend and no adapter state carries
                    // over.
                    val recommend = it.today_recommend
                    val adapter = TaskCenter3CommonTaskAdapter(recommend, mViewModel)
                    recycler?.layoutManager = LinearLayoutManager(requireContext())
                    recycler?.adapter = adapter

                    // The guide banner text depends only on guide_step. Steps 1, 2 and 3 embed
                    // guide_amount; any other step uses a generic label.
                    val open = it.guide_open
                    val step = it.guide_step
                    val guideAmount = it.guide_amount
                    when (step) {
                        1 -> tv_bang_tips.text = "领" + guideAmount + "元到微信"
                        2 -> tv_bang_tips.text = "点击领取" + guideAmount + "元现金"
                        3 -> tv_bang_tips.text = "点击领取" + guideAmount + "元现金"
                        else -> tv_bang_tips.text = "领更多现金红包"
                    }
                    // Guide dialogs appear only when guide_open is true. The first pass while
                    // isFirstLoad is set shows the helper for the current step. Later passes
                    // re-show step 2 or 3 only when its game count has reached its target.
                    if (open) {
                        if (isFirstLoad) {
                            // Cleared before showing, so later refreshes take the else branch and
                            // never reopen the step-1 dialog.
                            isFirstLoad = false
                            when (step) {
                                1 -> {
                                    // The stored is_look_video flag, read from SPUtils with
                                    // default false, chooses between the watched-video helper and
                                    // the plain step-1 helper. The cast assumes the stored value
                                    // is a Boolean.
                                    if (SPUtils.getInstance().get("is_look_video", false) as Boolean) {
                                        GuideVideoWatchedHelper.show(requireActivity(), it)
                                    } else {
                                        GuideStep1Helper.show(requireContext(), it)
                                    }
                                }
                                2 -> {
                                    // The step 2 dialog gets the balance, guide amount, and the
                                    // played and target game counts.
                                    GuideStep2Helper.show(requireContext(), it.balance, it.guide_amount, it.guide_game_count, it.guide_game_target_count)
                                }
                                3 -> {
                                    // The step 3 dialog uses the step-3 counters instead.
                                    GuideStep3Helper.show(requireContext(), it.balance, it.guide_amount, it.step3GameHasCount, it.step3GameNeedCount)
                                }
                            }
                        } else {
                            if (step == 2) {
                                // Example: guide_game_count 5 with target 5 shows the step-2
                                // dialog again, while 4 with target 5 shows nothing. Counts above
                                // the target also show it.
                                if (it.guide_game_count >= it.guide_game_target_count) {
                                    GuideStep2Helper.show(requireContext(), it.balance, it.guide_amount, it.guide_game_count, it.guide_game_target_count)
                                }
                            }
                            if (step == 3) {
                                // Same reach-the-target rule for step 3, comparing
                                // step3GameHasCount with step3GameNeedCount.
                                if (it.step3GameHasCount >= it.step3GameNeedCount) {
                                    GuideStep3Helper.show(requireContext(), it.balance, it.guide_amount, it.step3GameHasCount, it.step3GameNeedCount)
                                }
                            }
                        }
                    }
                }
        )
    }



}

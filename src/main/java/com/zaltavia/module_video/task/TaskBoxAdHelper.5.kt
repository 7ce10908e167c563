package com.zaltavia.module_video.task

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.bean.ReceiveTimeCoinsNewData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.event.EventReporter
import com.zaltavia.frame.common.extensions.handleAdFailure
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_video.R
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog

import okhttp3.MediaType
import okhttp3.RequestBody

class TaskBoxAdHelper {

    private val commonService = RetrofitManager.getInstance().getmRetrofit().a(CommonService::class.java)

    private var count = 3

    /**
     * One timer is kept per slot type so each slot's countdown can run on its own.
     */
    private var firstCountdown: CoinCountDownTimer? = null
    private var thirdCountdown: CoinCountDownTimer? = null

    /**
     * This holds the most recent double dialog so that ad callbacks can close it.
     */
    var confirmDialog: AlertDialog? = null

    var bgImage1: ImageView? = null
    var anchorView: View? = null

    // 金币奖励回调
    interface CoinCallback {
        fun onResult(isCoin: Int, amount: String)
    }

    // 播放激励广告并领取浏览奖励
    private fun showRewardDialog(rewardType: Int, view: View) {
        // The ad is tied to whichever activity is on top when this runs, not to the activity that
        // opened the dialog.
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        val adManager = AdManager(activity)
        adManager.setLoadCallback(AdLoadListenerA())
        adManager.setListener(object : AdManager.AdManagerCallback {
            override fun onDismissed() {
                // Closing the ad also cancels the double dialog kept in confirmDialog, if there is
                // one.
                confirmDialog?.cancel()
            }

            override fun onRewardType1() {
                EventReporter.report("1", 1)
                // Waits one second after the reward callback before claiming. The claim then runs
                // on a delayed task rather than inside the ad SDK callback.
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
                // Each failure path clears the loading dialog shown by clickDouble before handling
                // the ad failure, so the spinner does not stay on screen.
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

            override fun onFallback() {
                LoadingDialog.cancel()
                // Fallback claims with type 1 right away, without the delay and no matter which
                // rewardType was asked for. The loading dialog is closed first because no ad
                // screen will do it.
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
        // rewardType picks the ad flow. Each of onRewardType1 to onRewardType4 still claims with
        // the same rewardType captured here.
        adManager.show(rewardType, view)
    }

    // 领取定时奖励
    private fun requestTimeCoins(req: ReceiveTimeCoinNewDataReq, view: View, type: Int, position: Int, imagePath: String, callback: CoinCallback) {
        // The request object is turned into the JSON string that is both signed and sent, so they
        // cannot drift apart.
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The signature header is the MD5 of the JSON body text with its character count appended,
        // so it has to be built from the same params string sent as the body. Editing either one
        // alone makes the two disagree.
        commonService.receiveTimeCoins(MD5Coder.encode(params + params.length), body)
                .a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer())
                .f(object : BaseObserver<ReceiveTimeCoinsNewData>() {
                    override fun onNext(respDTO: RespDTO<ReceiveTimeCoinsNewData>) {
                        bindTimeCoinReceive(respDTO)
                    }

                    private fun bindTimeCoinReceive(dto: RespDTO<ReceiveTimeCoinsNewData>) {
                        // The callback fires before the views are touched, so the caller's dialog
                        // appears even if a later findViewById lookup fails.
                        callback.onResult(dto.data.busData.is_coin, dto.data.busData.amount)

                        val bus_data = dto.data.busData

                        val tv_coins = view.findViewById<TextView>(R.id.tv_coins)
                        tv_coins.text = "${bus_data.coin_balance}"

                        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
                        tv_amount.text = bus_data.balance.toString()

                        // Slot icons and timers change only while the server reports time left.
                        // With zero or a negative value, only the balances and the callback are
                        // updated.
                        if (bus_data.count_down > 0) {
                            if (type == 1) {
                                val iv_coin_yes1 = view.findViewById<ImageView>(R.id.iv_coin_yes1)
                                iv_coin_yes1.visibility = View.GONE
                                val iv_coin_no1 = view.findViewById<ImageView>(R.id.iv_coin_no1)
                                Glide.with(iv_coin_no1).load("http://images.example/$imagePath").into(iv_coin_no1)
                                iv_coin_no1.visibility = View.VISIBLE
                                // Clicking the greyed icon during the countdown hands this slot's
                                // position to setPosition instead of claiming again.
                                iv_coin_no1.setOnClickListener(View.OnClickListener { setPosition(position) })
                                // count_down arrives in seconds and the timer takes milliseconds,
                                // ticking every 1000 ms. For example, 30 becomes 30000L, which
                                // gives 30 ticks. The multiplication is done in Int before
                                // toLong(), so a very large count_down would overflow before it is
                                // widened.
                                firstCountdown = CoinCountDownTimer((bus_data.count_down * 1000).toLong(), 1000L, view, type, bus_data.amount)
                                firstCountdown?.start()
                            }
                            if (type == 2) {
                                val iv_coin_yes2 = view.findViewById<ImageView>(R.id.iv_coin_yes2)
                                iv_coin_yes2.visibility = View.GONE
                                val iv_coin_no2 = view.findViewById<ImageView>(R.id.iv_coin_no2)
                                Glide.with(iv_coin_no2).load("http://images.example/$imagePath").into(iv_coin_no2)
                                iv_coin_no2.visibility = View.VISIBLE
                                iv_coin_no2.setOnClickListener(View.OnClickListener { setPosition(position) })
                                secondCountdown = CoinCountDownTimer((bus_data.count_down * 1000).toLong(), 1000L, view, type, bus_data.amount)
                                secondCountdown?.start()
                            }
                            if (type == 4) {
                                val iv_coin_yes4 = view.findViewById<ImageView>(R.id.iv_coin_yes4)
                                iv_coin_yes4.visibility = View.GONE
                                val iv_coin_no4 = view.findViewById<ImageView>(R.id.iv_coin_no4)
                                Glide.with(iv_coin_no4).load("http://images.example/$imagePath").into(iv_coin_no4)
                                iv_coin_no4.visibility = View.VISIBLE
                                iv_coin_no4.setOnClickListener(View.OnClickListener { setPosition(position) })
                                thirdCountdown = CoinCountDownTimer((bus_data.count_down * 1000).toLong(), 1000L, view, type, bus_data.amount)
                                thirdCountdown?.start()
                            }
                        }
                    }
                })
    }

    // 领取浏览奖励
    private fun requestBrowseCoins(req: ReceiveBrowerCoinNewDataReq, view: View, callback: CoinCallback) {
        val params = RetrofitManager.getInstance().getParams(req)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Signed the same way as the time reward: MD5 of the params string followed by its length.
        // A body of 12 characters is hashed as params + "12".
        commonService.receiveCoins(MD5Coder.encode(params + params.length), body)
                .a(RxAdapter.schedulersTransformer())
                .a(RxAdapter.exceptionTransformer())
                .f(object : BaseObserver<ReceiveBrowerCoinsNewData>() {
                    override fun onNext(respDTO: RespDTO<ReceiveBrowerCoinsNewData>) {
                        // The reward dialog is shown first, then the coin and cash balances in the
                        // passed view are refreshed from the same response.
                        callback.onResult(respDTO.data.busData.is_coin, respDTO.data.busData.amount)
                        view.findViewById<TextView>(R.id.tv_coins).text = respDTO.data.busData.coin_balance.toString()
                        view.findViewById<TextView>(R.id.tv_amount).text = respDTO.data.busData.balance.toString()
                    }
                })
    }

    /**
     * Each call builds a new native express manager on the current top activity and loads into
     * whichever container pair the dialog supplies.
     */
    private fun showNativeAd(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        val nativeExpressManager = DialogNativeExpressManager(activity)
        nativeExpressManager.setLoadListener(AdDialogLoadListener())
        nativeExpressManager.setAdListener(AdDialogExpressListener())
        nativeExpressManager.loadDialogAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    private fun showTimerDoubleDialog(activity: Context, busData: TaskCenterInfoNewData.Timer, doubleData: TaskCenterInfoNewData.BusData, view: View, position: Int, type: Int, imagePath: String) {
        // The returned dialog is stored so that onDismissed can cancel it later. A second call
        // replaces the stored reference.
        confirmDialog = DoubleAccountDialog3_2.show(activity, busData.is_coin, busData.amount, doubleData.multiple, doubleData.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountDialog3_2Listener {
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }

            override fun clickDouble() {
                LoadingDialog.show(activity)
                // clickDouble always takes the double path for the timer reward, using the
                // server's multiple.
                runTask(busData.id, doubleData.multiple, view, position, type, imagePath)
            }

            override fun clickErrorRate() {
                // 1~10 取随机数，一半概率走翻倍
                val random = (1..10).random()
                if (random <= 5) {
                    LoadingDialog.show(activity)
                    runTask(busData.id, doubleData.multiple, view, position, type, imagePath)
                } else {
                    playRewardAnimation(busData.id, doubleData.multiple, view, position, type, imagePath)
                }
            }

            override fun clickAcquire() {
                // The callback is empty, so only the balance and slot views react to this claim
                // and no result dialog is shown.
                requestTimeCoins(ReceiveTimeCoinNewDataReq(busData.id), view, position, type, imagePath, object : CoinCallback {
                    override fun onResult(isCoin: Int, amount: String) {

                    }
                })
            }
        })
    }

    private fun showBrowseDoubleDialog(activity: Context, busData: TaskCenterInfoNewData.Browse, view: View) {
        // Browse rewards show get_amount in the dialog, while timer rewards show amount.
        confirmDialog = DoubleAccountDialog3_2.show(activity, busData.is_coin, busData.get_amount, busData.multiple, busData.inspire_error_rate, object : DoubleAccountNewDialog.DoubleAccountDialog3_2Listener {
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                showNativeAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            }

            override fun clickDouble() {
                LoadingDialog.show(activity)
                // For browse rewards, doubling means playing a rewarded ad. The multiple is passed
                // as the ad's rewardType.
                showRewardDialog(busData.multiple, view)
            }

            override fun clickErrorRate() {
                // 1~10 取随机数，一半概率走翻倍
                val random = (1..10).random()
                if (random <= 5) {
                    LoadingDialog.show(activity)
                    showRewardDialog(busData.multiple, view)
                } else {
                    refreshItem(busData.multiple, view)
                }
            }

            override fun clickAcquire() {
                // A plain acquire always claims with type 1, and the empty callback means only the
                // balance views refresh.
                requestBrowseCoins(ReceiveBrowerCoinNewDataReq(1), view, object : CoinCallback {
                    override fun onResult(isCoin: Int, amount: String) {

                    }
                })
            }
        })
    }
}

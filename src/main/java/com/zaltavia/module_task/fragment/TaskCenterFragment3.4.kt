package com.zaltavia.module_task.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.api.bean.TaskCenter3ReceiveTimeCoinsData
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.clearPendingState
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountDialog3_2
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

class TaskCenterFragment3 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {
    private val commonService: CommonService =
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    var dialog: AlertDialog? = null

    interface ResultCallback {
        fun onResult(code: Int, amount: String)
    }

    companion object {
        @JvmStatic
        fun newInstance(): TaskCenterFragment3 {
            return TaskCenterFragment3()
        }

        var position: Int = 0
    }

    private fun receiveTimeCoins(
        req: ReceiveTimeCoinNewDataReq,
        c: View,
        d: Int,
        b: ResultCallback
    ) {
        val params = RetrofitManager.getInstance().getParams(req)
        val body =
            RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Request signature: MD5 of the body followed by its length
        val encode = MD5Coder.encode(params + params.length)
        commonService
            .receiveTaskCenter3TimeCoins(encode, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<TaskCenter3ReceiveTimeCoinsData>>() {
                @SuppressLint("SetTextI18n")
                override fun onNext(t: RespDTO<TaskCenter3ReceiveTimeCoinsData>) {
                    b.onResult(t.data.busData.is_coin, t.data.busData.amount)
                    val busData = t.data.busData
                    c.findViewById<TextView>(R.id.tv_coins).text =
                        busData.coin_balance.toString()
                    c.findViewById<TextView>(R.id.tv_amount).text = "\uffe5${busData.balance}"
                    val count_down = busData.count_down

                    if (count_down > 0) {
                        if (d == 1) {
                            c.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.GONE
                            c.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.VISIBLE
                            c.findViewById<TextView>(R.id.tv_coin_num1)
                                .setTextColor(Color.parseColor("#ffffff"))
                            firstTimer = CoinCountDownTimer((count_down * 1000).toLong(), 1000, c, d, busData.next_amount)
                            firstTimer?.start()
                        }

                        if (d == 2) {
                            c.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.GONE
                            c.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.VISIBLE
                            c.findViewById<TextView>(R.id.tv_coin_num2)
                                .setTextColor(Color.parseColor("#ffffff"))
                            secondTimer = CoinCountDownTimer((count_down * 1000).toLong(), 1000, c, d, busData.next_amount)
                            secondTimer?.start()
                        }

                        if (d == 3) {
                            c.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.GONE
                            c.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.VISIBLE
                            c.findViewById<TextView>(R.id.tv_coin_num3)
                                .setTextColor(Color.parseColor("#ffffff"))

                            thirdTimer = CoinCountDownTimer((count_down * 1000).toLong(), 1000, c, d, busData.next_amount)
                            thirdTimer?.start()
                        }

                        if (d == 4) {
                            c.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.GONE
                            c.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.VISIBLE
                            c.findViewById<TextView>(R.id.tv_coin_num4)
                                .setTextColor(Color.parseColor("#ffffff"))

                            fourthTimer = CoinCountDownTimer((count_down * 1000).toLong(), 1000, c, d, busData.next_amount)
                            fourthTimer?.start()
                        }

                    }
                }
            })
    }

    class NativeExpressListener : DialogNativeExpressManager.DialogNativeExpressListener {
        override fun onSuccess() {
        }

        override fun onFailed() {
        }

    }

    private fun loadNativeExpress(
        layout: FrameLayout,
        container: FrameLayout,
        layout_csj: FrameLayout,
        container_csj: FrameLayout
    ) {
        val dialogNativeExpressManager =
            DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        dialogNativeExpressManager.setLoadListener(NativeExpressListener())
        dialogNativeExpressManager.setAdListener(NativeExpressCallback())
        dialogNativeExpressManager.loadDialogAd(
            layout,
            container,
            layout_csj,
            container_csj
        )
    }

    class NativeExpressCallback : DialogNativeExpressManager.NativeExpressCustomListener() {
        override fun onAdClose() {
        }

        override fun onAdVideoBarClick() {
        }

        override fun onAdShow() {
        }

        override fun onRenderFail(message: String?, code: Int) {
        }

        override fun onRenderSuccess() {
        }
    }

    private fun startPulse(view: TextView) {
        val animation =
            ScaleAnimation(
                0.7f,
                1.0f,
                0.7f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        animation.duration = 1500
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        view.startAnimation(animation)
    }

    private fun showDoubleDialog(e: Context, b: TaskCenter3InfoData.Coin, f: TaskCenter3InfoData, c: View, d: Int) {
        dialog = DoubleAccountDialog3_2.show(e,
            b.is_coin,
            b.amount, f.multiple, f.inspire_error_rate,
            object : DoubleAccountNewDialog.DoubleAccountNewDialog_2 {
                override fun clickDouble() {
                    LoadingDialog.show(e)
                    showRewardDialog(b.id, f.multiple, c, d)
                }

                override fun clickAcquire() {
                    receiveTimeCoins(ReceiveTimeCoinNewDataReq(b.id, 0, 2, null), c, d, ReceiveCoinCallback())
                }

                override fun clickErrorRate() {

                    val random =
                        (1..10).random()

                    // Roughly half the time the rewarded flow is shown
                    if (random <= 5) {
                        LoadingDialog.show(e)
                        showRewardDialog(b.id, f.multiple, c, d)
                    } else {
                        updateCoinView(b.id, f.multiple, c, d)
                    }
                }

                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout,
                    fl_layout_csj: FrameLayout,
                    fl_container_csj: FrameLayout
                ) = loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            })

    }

    private fun showRewardDialog(b: Int, c: Int, d: View, e: Int) {
        val adManager = AdManager(ActivityManager.getInstance().currentActivity())
        adManager.loadCallback = RewardDialogListener()
        adManager.optionListener = object : AdManager.AdOptionListener {
            override fun onCancelDialog() {
                dialog?.cancel()
            }

            override fun onFirstOption() {
                EventReporter.report("1", 1)
                receiveTimeCoins(ReceiveTimeCoinNewDataReq(b, c), d, e, object : ResultCallback {
                    override fun onResult(code: Int, amount: String) {
                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, amount, object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {

                            }

                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) = loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        })
                    }
                })
            }

            override fun onSecondOption() {
                EventReporter.report("2", 1)
                receiveTimeCoins(ReceiveTimeCoinNewDataReq(b, c), d, e, object : ResultCallback {
                    override fun onResult(code: Int, amount: String) {
                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, amount, object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {

                            }

                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) = loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        })
                    }
                })
            }

            override fun onThirdOption() {
                EventReporter.report("3", 1)
                receiveTimeCoins(ReceiveTimeCoinNewDataReq(b, c), d, e, object : ResultCallback {
                    override fun onResult(code: Int, amount: String) {
                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, amount, object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {

                            }

                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) = loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        })
                    }
                })
            }

            override fun onFourthOption() {
                EventReporter.report("4", 1)
                receiveTimeCoins(ReceiveTimeCoinNewDataReq(b, c), d, e, object : ResultCallback {
                    override fun onResult(code: Int, amount: String) {
                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, amount, object :
                            AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {

                            }

                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) = loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        })
                    }
                })
            }

            override fun onFirstFailed() {
                LoadingDialog.cancel()
                clearPendingState()
            }


            override fun onSecondFailed() {
                LoadingDialog.cancel()
                clearPendingState()
            }

            override fun onThirdFailed() {
                LoadingDialog.cancel()
                clearPendingState()
            }

            override fun onFourthFailed() {
                LoadingDialog.cancel()
                clearPendingState()
            }

            override fun onLoadingDismissed() {
                LoadingDialog.cancel()
            }

        }
        adManager.show(b, 1, d, e)
    }

    class RewardDialogListener : AdManager.AdShowListener {
        override fun onFailed() {
        }

        override fun onAdClosed() {
        }

        override fun showLoading() {
        }

        override fun show() {
        }

        override fun showExpress(
            layout: FrameLayout,
            container: FrameLayout,
            layout_csj: FrameLayout,
            container_csj: FrameLayout
        ) {
            DialogNativeExpressManager(
                ActivityManager.getInstance().currentActivity()
            ).loadDialogAd(layout, container, layout_csj, container_csj)
        }
    }

    class ReceiveCoinCallback : ResultCallback {
        override fun onResult(code: Int, amount: String) {
            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(),
                code,
                amount, object : AccountDialog3_2.AccountDialog3_2Listener {
                    override fun complete() {

                    }

                    override fun showNativeExpress(
                        fl_layout: FrameLayout,
                        fl_container: FrameLayout,
                        fl_layout_csj: FrameLayout,
                        fl_container_csj: FrameLayout
                    ) {
                        DialogNativeExpressManager(
                            ActivityManager.getInstance().currentActivity()
                        ).loadDialogAd(
                            fl_layout,
                            fl_container,
                            fl_layout_csj,
                            fl_container_csj
                        )
                    }
                })
        }
    }
}

package com.zaltavia.module_task.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.ReceiveTimeCoinsNewData
import com.zaltavia.frame.api.dto.ReceiveBrowerCoinNewDataReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.event.EventReporter
import com.zaltavia.frame.common.extensions.completeTask
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody

class TaskCenterFragment2 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {
    private var recyclerView: RecyclerView? = null

    private var frameLayout: FrameLayout? = null

    private val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit().a(CommonService::class.java)

    private var retryCount = 3

    companion object Factory {
        @JvmStatic
        fun newInstance(): TaskCenterFragment2 {
            return TaskCenterFragment2()
        }
    }

    private fun showCoinDialog(type: Int, view: View) {
        val activity = ActivityManager.getInstance().currentActivity()
        val adManager = AdManager(activity)
        adManager.setRewardAdLoadListener(object : AdManager.RewardAdLoadListener() {

        })
        adManager.setDialogActionListener(object : AdManager.DialogActionListener {
            override fun onDialogDismiss() {
                alertDialog()?.cancel()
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
        adManager.show(type, view)
    }

    private fun requestTimeCoins(req: ReceiveTimeCoinNewDataReq, view: View, position: Int, actionId: Int, img: String, callback: CoinCallback) {
        val params = RetrofitManager.getInstance().getParams(req)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // The request is signed with the MD5 of the body followed by its length
        val sign = com.zaltavia.utils.coder.MD5Coder.encode(params + params.length)
        commonService.receiveTimeCoins(sign, requestBody)
            .a(RxAdapter.schedulersTransformer())
            .a(RxAdapter.exceptionTransformer())
            .f(object : BaseObserver() {
                fun bindResult(dto: RespDTO<ReceiveTimeCoinsNewData>) {

                    callback.onResult(dto.data.busData.is_coin, dto.data.busData.amount)
                    val data = dto.data.busData
                    val tv_coins = view.findViewById<TextView>(R.id.tv_coins)
                    val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
                    tv_coins.setText(data.coin_balance.toString())
                    tv_amount.setText(data.balance.toString())
                    if (data.count_down > 0) {
                        if (position == 1) {
                            val iv_coin_yes1 = view.findViewById<ImageView>(R.id.iv_coin_yes1)
                            iv_coin_yes1.visibility = View.GONE
                            val iv_coin_no1 = view.findViewById<ImageView>(R.id.iv_coin_no1)
                            Glide.with(iv_coin_no1).load("http://images.example/" + img).into(iv_coin_no1)
                            iv_coin_no1.visibility = View.VISIBLE
                            iv_coin_no1.setOnClickListener(
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        ActionRouter.handleAction(actionId)
                                    }

                                })
                            coinCountDown1 = CoinCountDownTimer((data.count_down * 1000).toLong(), 1000L, view, position, data.amount)
                            coinCountDown1?.start()
                        }
                        if (position == 2) {
                            val iv_coin_yes2 = view.findViewById<ImageView>(R.id.iv_coin_yes2)
                            iv_coin_yes2.visibility = View.GONE
                            val iv_coin_no2 = view.findViewById<ImageView>(R.id.iv_coin_no2)
                            Glide.with(iv_coin_no2).load("http://images.example/" + img).into(iv_coin_no2)
                            iv_coin_no2.visibility = View.VISIBLE
                            iv_coin_no2.setOnClickListener(
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        ActionRouter.handleAction(actionId)
                                    }

                                })
                            coinCountDown2 = CoinCountDownTimer((data.count_down * 1000).toLong(), 1000L, view, position, data.amount)
                            coinCountDown2?.start()
                        }
                        if (position == 4) {
                            val iv_coin_yes4 = view.findViewById<ImageView>(R.id.iv_coin_yes4)
                            iv_coin_yes4.visibility = View.GONE
                            val iv_coin_no4 = view.findViewById<ImageView>(R.id.iv_coin_no4)
                            Glide.with(iv_coin_no4).load("http://images.example/" + img).into(iv_coin_no4)
                            iv_coin_no4.visibility = View.VISIBLE
                            iv_coin_no4.setOnClickListener(
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        ActionRouter.handleAction(actionId)
                                    }

                                })
                            coinCountDown4 = CoinCountDownTimer((data.count_down * 1000).toLong(), 1000L, view, position, data.amount)
                            coinCountDown4?.start()
                        }
                    }
                }

                override fun onNext(dto: RespDTO<*>) {
                    bindResult(dto as RespDTO<ReceiveTimeCoinsNewData>)
                }
            })
    }


    interface CoinCallback {

        fun onResult(code: Int, message: String)
    }


}

package com.zaltavia.module_video.task

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.BoxReq
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.extensions.dismissLoading
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

class TaskBoxAdHelper {
    private lateinit var countDownTimer: CoinCountdownTimer
    private var contentView: View? = null
    private var imageView: ImageView? = null
    private val commonService = RetrofitManager.getInstance().getmRetrofit().a(CommonService::class.java)
    private var times = 3

    interface CoinCallback {
        fun onResult(code: Int, message: String)
    }

    /**
     * 开宝箱等等
     */
    private fun submitBoxTask(context: Context, req: BoxReq) {
                val gsonString = RetrofitManager.getInstance().getParams(req)
                val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), gsonString)
                val sign = MD5Coder.encode(gsonString + gsonString.length)
                commonService.completeBoxTask(sign, requestBody)
                        .a(RxAdapter.schedulersTransformer())
                        .a(RxAdapter.exceptionTransformer())
                        .f(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                            override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                                loadTaskCenter(context)
                            }
                        })
    }

    private fun showTimeCoinAd(taskType: Int, taskId: Int, btnStatus: View, rulePosition: Int,count:Int,url:String) {
        val act = ActivityStack.getInstance().topActivity
        val adManager2 = AdManager(act)
        adManager2.setLoadCallback(AdLoadListenerB())
        adManager2.setListener(object : AdManager.AdListener {
            override fun onDismiss() {
                confirmDialog?.cancel()
            }

            override fun onReward1() {
                EventReporter.report("1", 1)
                postDelayed(1000) {
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(taskType, taskId), btnStatus, rulePosition,count,url, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            val act = ActivityStack.getInstance().topActivity
                            AccountDialog3_2.show(act, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) { //这里控制倍数广告样式
                                    bindLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {
                                }
                            })
                        }
                    })
                }
            }

            override fun onCancelled1() {
                LoadingDialog.cancel()
                dismissLoading()
            }

            override fun onReward2() {
                EventReporter.report("2", 1)
                postDelayed(1000) {
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(taskType, taskId), btnStatus, rulePosition,count,url, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            val act = ActivityStack.getInstance().topActivity
                            AccountDialog3_2.show(act, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) { //这里控制倍数广告样式
                                    bindLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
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
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(taskType, taskId), btnStatus, rulePosition,count,url, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            val act = ActivityStack.getInstance().topActivity
                            AccountDialog3_2.show(act, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) { //这里控制倍数广告样式
                                    bindLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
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
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(taskType, taskId), btnStatus, rulePosition,count,url, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            val act = ActivityStack.getInstance().topActivity
                            AccountDialog3_2.show(act, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) { //这里控制倍数广告样式
                                    bindLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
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

            override fun onReceiveDirect() {
                LoadingDialog.cancel()
                receiveTimeCoin(ReceiveTimeCoinNewDataReq(taskType, taskId), btnStatus, rulePosition,count,url, object : CoinCallback {
                    override fun onResult(code: Int, message: String) {
                        val act = ActivityStack.getInstance().topActivity
                        AccountDialog3_2.show(act, code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) { //这里控制倍数广告样式
                                bindLayouts(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {
                            }
                        })
                    }
                })
            }
        })
        adManager2.show(taskType, 1, btnStatus, rulePosition)
    }
}

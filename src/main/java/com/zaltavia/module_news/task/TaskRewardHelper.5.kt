/*
 * Sends signed box-task completions and drives a rewarded-ad flow that pays out time coins.
 * `submitBoxTask` serializes a `BoxReq`, signs it and posts it; on success it reloads the task
 * center. `showRewardDialog` builds a fresh `AdManager` for the current activity and registers a
 * listener before calling `loadAd`. The listener's option callbacks then claim coins through
 * `receiveTimeCoin` and show the outcome in `AccountDialog3_2`. Both flows are asynchronous, so
 * results arrive later through callbacks rather than as return values.
 */
package com.zaltavia.module_news.task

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
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.hideLoading
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody

// Submits box tasks and runs the ad flow that grants time coins and shows the reward dialog.
class TaskRewardHelper {

    /**
     * Built once per helper instance from the shared Retrofit client and reused by every request
     * this helper makes.
     */
    private val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    private fun submitBoxTask(context: Context, req: BoxReq) {
        // The same JSON string is used as the request body and as the signing input, so the
        // signature matches the exact bytes sent.
        val params = RetrofitManager.getInstance().getParams(req)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
        // Signature is the MD5 of the JSON body followed by its length
        val sign = MD5Coder.encode(params + params.length)
        // For example, a 7-character body `{"a":1}` is hashed as `{"a":1}7`; the signature and
        // body travel together in one call, with scheduling and error mapping applied by the two
        // transformers.
        commonService.completeBoxTask(sign, requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<TaskCenterInfoNewData>>() {
                    // Only the success path is handled here, so the task center is reloaded only
                    // after the server accepts the completion.
                    override fun onNext(t: RespDTO<TaskCenterInfoNewData>) {
                        loadTaskCenter(context)
                    }
                })
    }

    /**
     * Carries the code and message from a coin claim; every caller in this class passes them
     * straight to `AccountDialog3_2.show`.
     */
    interface ResultCallback {
        fun onResult(code: Int, message: String)
    }

    private var coinLimit = 3

    private var bgImage1: ImageView? = null

    private var firstTimer: TaskCountDownTimer? = null

    private var anchorView: View? = null

    /**
     * Each call creates a new `AdManager` bound to whichever activity is current, not to a stored
     * context. The `position` and `title` values are only forwarded to `receiveTimeCoin`.
     */
    private fun showRewardDialog(type: Int, task_type: Int, view: View, coinA: Int, position: Int, title: String) {
        val context =ActivityManager.getInstance().currentActivity()
        val adManager = AdManager(context)
        adManager.setAdLoadCallback(BannerAdLoadListener())
        // The listener is attached before `loadAd` runs, so it is in place for any callback that
        // the load triggers.
        adManager.setListener(object : AdManager.AdListener {
            // All four loading-closed callbacks do the same thing: they dismiss both the loading
            // dialog and the loading indicator.
            override fun onLoadingClosed1() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onLoadingClosed2() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onLoadingClosed3() {
                LoadingDialog.cancel()
                hideLoading()
            }

            override fun onLoadingClosed4() {
                LoadingDialog.cancel()
                hideLoading()
            }

            // Options 1 to 4 differ only in the event label they report. Each waits 1000 ms, then
            // claims coins with the same `type`/`task_type` request.
            override fun onOption1() {
                EventReporter.report("1",1)
                postDelayed(1000) {
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(type,task_type),view,coinA,position,title, object : ResultCallback {
                        override fun onResult(code: Int, message: String) {
                            // The activity is looked up again when the result arrives, because
                            // after the delay and the network call it may differ from the one used
                            // to build the ad.
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                // Closing the result dialog triggers nothing further in this flow.
                                override fun complete() {}

                                // The dialog hands over its four frame containers, and
                                // `bindFramePanels` fills them.
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    bindFramePanels(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }
                            })
                        }
                    })
                }
            }

            override fun onOption2() {
                EventReporter.report("2",1)
                postDelayed(1000) {
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(type,task_type),view,coinA,position,title, object : ResultCallback {
                        override fun onResult(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {}

                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    bindFramePanels(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }
                            })
                        }
                    })
                }
            }

            override fun onOption3() {
                EventReporter.report("3",1)
                postDelayed(1000) {
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(type,task_type),view,coinA,position,title, object : ResultCallback {
                        override fun onResult(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {}

                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    bindFramePanels(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }
                            })
                        }
                    })
                }
            }

            override fun onOption4() {
                EventReporter.report("4",1)
                postDelayed(1000) {
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(type,task_type),view,coinA,position,title, object : ResultCallback {
                        override fun onResult(code: Int, message: String) {
                            AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun complete() {}

                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    bindFramePanels(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }
                            })
                        }
                    })
                }
            }

            // Unlike options 1 to 4, this path clears the loading dialog first and claims at once,
            // without reporting an event or waiting.
            override fun onOption5() {
                LoadingDialog.cancel()
                receiveTimeCoin(ReceiveTimeCoinNewDataReq(type,task_type),view,coinA,position,title, object : ResultCallback {
                    override fun onResult(code: Int, message: String) {
                        AccountDialog3_2.show(ActivityManager.getInstance().currentActivity(), code, message, object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun complete() {}

                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                bindFramePanels(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }
                        })
                    }
                })
            }

            override fun onCancel() {
                // The safe call makes this a no-op when `dialog` is null.
                dialog?.cancel()
            }
        })
        // The ad load is started last, once the callback and listener are both attached; `type`
        // and `coinA` are the same values that later go into the coin claim.
        adManager.loadAd(type,1,view,coinA)

    }
}

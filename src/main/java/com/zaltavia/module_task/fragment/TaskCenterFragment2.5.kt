package com.zaltavia.module_task.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog

/**
 * Task center screen that plays ads and then claims timed coin rewards.
 */
class TaskCenterFragment2 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    companion object {
        /**
         * JvmStatic lets Java callers use TaskCenterFragment2.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance() = TaskCenterFragment2()
    }

    /**
     * 加载广告，在回调中领取计时金币并弹出结果弹窗
     */
    private fun receiveTimeCoin(taskId: Int, start_time: Int, layout: View, position: Int, taskStatus: Int, reward: String) {
        // A new AdManager is built on every call and bound to the activity that is current at that
        // moment.
        var manager = AdManager(ActivityManager.getInstance().currentActivity())
        manager.setLoadListener(InterstitialAdLoadListener())
        manager.setAdListener(object : AdManager.AdListener {
            override fun onAdShow() {
                // The loading dialog stays up until the ad is actually visible.
                getLoadingDialog()?.cancel()
            }

            override fun onFirstAdClose() {
                // Each close handler reports its own ordinal, "1" to "4", so the reports show
                // which ad in the sequence was closed.
                EventReporter.report("1", 1)
                // The coin request is sent one second after the ad closes, never while it is
                // showing; the second, third and fourth close handlers repeat this with the same
                // taskId and start_time.
                postDelayed(1000) {
                    requestTimeCoins(ReceiveTimeCoinNewDataReq(taskId, start_time), layout, position, taskStatus, reward, object : CoinCallback {
                        override fun onResult(code: Int, message: String) {
                            // The current activity is looked up again when the result arrives, so
                            // the dialog attaches to whatever activity is in front then, which may
                            // not be the one the ad loaded in.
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

            // On a failed ad the loading dialog is closed and no coin request is made; the same
            // holds for the second, third and fourth failures.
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

            // A direct reward claims the coins at once, with no one-second delay and no
            // EventReporter call, unlike the four ad-close paths.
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
        manager.loadAd(taskId, 1, layout, position)

    }

    private var fl_container: FrameLayout? = null
    private var retryCount = 3

    /**
     * Passes the code and message from requestTimeCoins to AccountDialog3_2.show unchanged.
     */
    interface CoinCallback {
        fun onResult(code: Int, message: String)
    }

}

package com.zaltavia.module_task.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.api.dto.ReceiveTimeCoinNewDataReq
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.extensions.dismissAllLoading
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.view.dialog.AccountDialog3_2
import com.zaltavia.view.dialog.LoadingDialog

class TaskCenterFragment : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    private var amountText2: TextView? = null
    /**
     * Starts at 3.
     */
    private var attemptCount = 3
    /**
     * Takes the claim result code and message, which are passed unchanged to AccountDialog3_2.
     */
    interface ResultCallback {
        fun onResult(code: Int, msg: String)
    }


    companion object {
        @JvmStatic
        fun newInstance(): TaskCenterFragment {
            return TaskCenterFragment()
        }
    }


    // Shows an ad; a click or close of it claims the timed coin reward and shows the result dialog.
    private fun startReceiveTimeCoin(type: Int, id: Int, view: View, index: Int, position: Int, text: String) {

        val activity = ActivityStack.getInstance().topActivity
        // A new AdManager is built on each call, bound to whichever activity is on top of the
        // stack at that moment, not necessarily this fragment's host.
        val adManager = AdManager(activity)
        adManager.setAdLoadListener(object : AdManager.AdLoadListenerAlt() {
        })
        adManager.setAdStatusListener(object : AdManager.AdStatusListener {
            override fun toutiaoBannerFeedShow() {
                // Once the toutiao banner feed is shown, the dialog in alertDialog is cancelled,
                // if there is one.
                alertDialog?.cancel()
            }

            override fun toutiaoBannerFeedClicked() {
                // The first argument to adTrace tells the click paths apart: "1" toutiao banner
                // feed, "2" banner, "3" splash, "4" feed.
                EventReporter.adTrace("1", 1)
                // Four click paths, for toutiao banner feed, banner, splash and feed ads, each
                // wait one second before claiming; only the integral close path claims at once,
                // with no delay.
                postDelayed(1000) {
                    // Nothing here stops a second claim if more than one click or close callback
                    // fires for the same ad, so receiveTimeCoin can be reached several times per
                    // call.
                    receiveTimeCoin(ReceiveTimeCoinNewDataReq(type, id), view, index, position, text, object : ResultCallback {
                        override fun onResult(code: Int, msg: String) {
                            // The top activity is read again after the delay because the one
                            // captured before the ad was shown may have changed by then.
                            val activity1 = ActivityStack.getInstance().topActivity
                            AccountDialog3_2.show(activity1, code, msg, object : AccountDialog3_2.AccountDialog3_2Listener {
                                override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                    // The reward dialog hands its four frames over so they can be
                                    // filled through showRewardFrames.
                                    showRewardFrames(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

                                }

                                // Closing the reward dialog triggers no further action.
                                override fun complete() {

                                }
                            })
                        }

                    })
                }
            }

            // Every ad error path cancels both the LoadingDialog and any remaining loading
            // indicators, and never claims the reward.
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
                                    showRewardFrames(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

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
                                    showRewardFrames(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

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
                                    showRewardFrames(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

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

            // Closing the integral ad is the one path that claims the reward without a click: it
            // drops the loading dialog and claims straight away.
            override fun intergralCloseAd() {
                LoadingDialog.cancel()
                receiveTimeCoin(ReceiveTimeCoinNewDataReq(type, id), view, index, position, text, object : ResultCallback {
                    override fun onResult(code: Int, msg: String) {
                        val activity1 = ActivityStack.getInstance().topActivity
                        AccountDialog3_2.show(activity1, code, msg, object : AccountDialog3_2.AccountDialog3_2Listener {
                            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {
                                showRewardFrames(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

                            }

                            override fun complete() {

                            }
                        })
                    }

                })

            }
        })
        // The ad is requested only after both listeners are attached, so no callback can arrive
        // before there is a listener to take it.
        adManager.loadActivityWindowAds(type, 1, view, index)
    }

}

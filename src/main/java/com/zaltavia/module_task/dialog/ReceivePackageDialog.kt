/*
 * Shows a non-dismissable reward dialog: an SVGA animation from assets plays first, and the amount
 * and claim button are revealed once it passes 70% or finishes. Tapping claim loads a rewarded ad
 * through AdManager, whose callbacks share a one-element reward flag. The verify callback sets the
 * flag. The close, complete, end and playing callbacks then report the task to the server with a
 * signed JSON request, store a local flag, close this dialog and open TaskGuideDialog2 a second
 * later. The server reply may post an EventBus message.
 */
package com.zaltavia.module_task.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.appcompat.app.AlertDialog
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.frame.api.dto.CompleteTaskCenter3ReportReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.event.entity.EventMessage
import com.zaltavia.frame.common.extensions.hideLoading
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_task.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

object ReceivePackageDialog {

    /**
     * Created once with the object and reused for every report request.
     */
    private val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit().create(
        CommonService::class.java
    )

    @SuppressLint("SetTextI18n")
    fun show(context: Context, data: TaskCenter4InfoData) {
        var dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_receive_package, null)

        val iv_close = view.findViewById<ImageView>(R.id.iv_close)
        val iv_svg = view.findViewById<SVGAImageView>(R.id.svg)
        val fl_container = view.findViewById<FrameLayout>(R.id.fl_container)
        val tv_amount = view.findViewById<TextView>(R.id.tv_amount)
        val iv_withdraw = view.findViewById<ImageView>(R.id.iv_withdraw)
        val iv_finger = view.findViewById<ImageView>(R.id.iv_finger)
        val ll_container = view.findViewById<LinearLayout>(R.id.ll_container)

        // Both containers start hidden and are shown only by SvgaStepCallback as the animation
        // advances.
        fl_container.visibility = View.GONE
        ll_container.visibility = View.GONE
        // Shows the amount from the current guide step as received, with no formatting.
        tv_amount.text = data.guides.current.amount
        pulseFinger(iv_finger)

        playSvgaAnimation(iv_svg, fl_container, ll_container)


        // The close icon is the only way to dismiss without claiming, because back and outside
        // taps are disabled below.
        iv_close.setOnClickListener(CancelClickListener(dialog))
        iv_withdraw.setOnClickListener(ReceiveClickListener(data, dialog))




        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * The four-argument ScaleAnimation pivots at the view's top-left corner. Repeat mode 2 is
     * Animation.REVERSE, so the finger grows from 70% to full size over 1500 ms, shrinks back, and
     * repeats.
     */
    private fun pulseFinger(iv_finger: ImageView) {
        val animation = ScaleAnimation(
            0.7f, 1.0f,
            0.7f, 1.0f
        )

        animation.duration = 1500

        animation.repeatMode = 2// 动画模式

        animation.repeatCount = Animation.INFINITE// 无限循环

        iv_finger.startAnimation(animation)
    }
    private fun playSvgaAnimation(iv_svg: SVGAImageView, fl_container: FrameLayout, ll_container: LinearLayout) {
        // The parser is built from the activity on top of ActivityStack, not from the context
        // given to show.
        val context = ActivityStack.getInstance().topActivity as Context
        val svgAParser = SVGAParser(context)
        // Keeps the last frame drawn after playback stops, so the opened package stays visible
        // under the revealed containers.
        iv_svg.setClearsAfterStop(false)
        svgAParser.decodeFromAssets("red_package.svga", SvgaParseCallback(iv_svg))

        // Gives the animation a click listener that does nothing, so taps on it have no effect.
        iv_svg.setOnClickListener(EmptyClickListener)

        iv_svg.setCallback(SvgaStepCallback(fl_container, ll_container))
    }

    class CancelClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            dialog.cancel()
        }
    }

    /**
     * Each tap starts a fresh ad load with its own reward flag.
     */
    class ReceiveClickListener(
        private val data: TaskCenter4InfoData,
        private val dialog: AlertDialog

    ) : View.OnClickListener {
        override fun onClick(v: View) {
            loadAdAndClaim(data, dialog)
        }
    }

    private fun loadAdAndClaim(data: TaskCenter4InfoData, dialog: AlertDialog) {
        // A one-element array gives every callback method of the anonymous object one shared
        // mutable flag. It stays false until onRewardVerify, so an ad closed before verification
        // ends in the failure toast.
        val isRewarded = booleanArrayOf(false)
        // The ad is tied to whichever activity is on top when claim is tapped.
        val topActivity = ActivityStack.getInstance().topActivity
        val taskCenter4RewardAd2 = AdManager(topActivity)
        taskCenter4RewardAd2.setLoadCallback(object : AdManager.AdLoadCallback2 {
            override fun onLoad(adId: String?) {
                EventReporter.reportAdLoad(adId!!, 1)
            }
        })
        taskCenter4RewardAd2.setRewardCallback(object : AdManager.AdRewardCallback {
            override fun onRewardVerify() {
                isRewarded[0] = true
            }

            // Example: the reward is verified, then the ad closes. The task is reported as (2, 0),
            // is_look_video is stored as true, the dialog is cancelled, and 1000 ms later the
            // guide dialog opens. Without verification only the toast appears, and the dialog
            // stays open for another try.
            override fun onAdClose() {
                EventReporter.reportAdEvent("1", 1)

                if (isRewarded[0]) {
                    reportTaskCompletion(2, 0)
                    SPUtils.getInstance().put("is_look_video", true)
                    dialog.cancel()
                    postDelayed(1000) {
                        // The top activity is looked up after the delay, so the guide dialog
                        // attaches to whichever activity is current then.
                        val activity = ActivityStack.getInstance().topActivity
                        TaskGuideDialog2.showInfoDialog(activity, data)
                    }
                } else {
                    ToastUtil.showToast("奖励领取失败，请重新领取")
                }
            }

            // The failure paths only hide loading indicators and leave the dialog open, so claim
            // can be tapped again.
            override fun onAdFail() {
                LoadingDialog.cancel()
                hideLoading()
            }

            // Follows the same reward branch as onAdClose, reporting event "2" instead of "1".
            override fun onVideoComplete() {
                EventReporter.reportAdEvent("2", 1)
                if (isRewarded[0]) {
                    reportTaskCompletion(2, 0)
                    SPUtils.getInstance().put("is_look_video", true)

                    dialog.cancel()
                    postDelayed(1000) {
                        val activity = ActivityStack.getInstance().topActivity
                        TaskGuideDialog2.showInfoDialog(activity, data)
                    }
                } else {
                    ToastUtil.showToast("奖励领取失败，请重新领取")
                }
            }

            override fun onVideoError() {
                LoadingDialog.cancel()
                hideLoading()
            }

            // Same reward branch, with event "3".
            override fun onPlayEnd() {
                EventReporter.reportAdEvent("3", 1)
                if (isRewarded[0]) {
                    reportTaskCompletion(2, 0)
                    SPUtils.getInstance().put("is_look_video", true)

                    dialog.cancel()
                    postDelayed(1000) {
                        val activity = ActivityStack.getInstance().topActivity
                        TaskGuideDialog2.showInfoDialog(activity, data)
                    }
                } else {
                    ToastUtil.showToast("奖励领取失败，请重新领取")
                }
            }

            override fun onPlayStop() {
                LoadingDialog.cancel()
                hideLoading()
            }

            // Same reward branch, with event "4". It depends only on the flag, not on playback
            // having ended.
            override fun onPlaying() {
                EventReporter.reportAdEvent("4", 1)
                if (isRewarded[0]) {
                    reportTaskCompletion(2, 0)
                    SPUtils.getInstance().put("is_look_video", true)

                    dialog.cancel()
                    postDelayed(1000) {
                        val activity = ActivityStack.getInstance().topActivity
                        TaskGuideDialog2.showInfoDialog(activity, data)
                    }
                } else {
                    ToastUtil.showToast("奖励领取失败，请重新领取")
                }
            }

            override fun onSkip() {
                LoadingDialog.cancel()
                hideLoading()
            }

            // Only LoadingDialog is dismissed here; hideLoading is not called.
            override fun onAdShow() {
                LoadingDialog.cancel()
            }
        })
        taskCenter4RewardAd2.loadAd()
    }

    private fun reportTaskCompletion(taskType: Int, taskSource: Int) {
        val reqDTO = CompleteTaskCenter3ReportReq(taskType)

        val json = RetrofitManager.getInstance().getParams(reqDTO)
        // The same json string is both the body and the signature input. For a body of 8
        // characters, the hashed text is the body followed by "8".
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // request signature: MD5 of the body followed by its length
        val signature = MD5Coder.encode(json + json.length)

        // The Rx transformers set the threading and the error mapping before ReportTaskCallback
        // receives the result.
        commonService.reportTaskCenter4Task(signature, requestBody)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(ReportTaskCallback(taskType, taskSource))
    }


    class ReportTaskCallback(
        private val taskType: Int,
        private val taskSource: Int
    ) : BaseObserver<Any>() {
        override fun onNext(s: Any) {
            // Unchecked cast of the emitted value; handleResponse never reads the response
            // contents.
            handleResponse(s as RespDTO<TaskCenter4InfoData>)
        }

        /**
         * Posts EventMessage 4002 when taskType is 1, or else when taskSource is 1. For example,
         * (1, 0) posts it and (2, 0) posts nothing.
         */
        fun handleResponse(resp: RespDTO<TaskCenter4InfoData>) {
            if (taskType == 1) {
                EventBus.getDefault().post(EventMessage<Any>(4002))
            } else if (taskSource == 1) {
                EventBus.getDefault().post(EventMessage<Any>(4002))
            }
        }
    }

    class SvgaParseCallback(private val iv_svg: SVGAImageView) : SVGAParser.ParseCompletion {
        /**
         * Parse errors are ignored, so the view gets no video item.
         */
        override fun onError() {
        }

        override fun onComplete(item: SVGAVideoEntity) {
            iv_svg.setVideoItem(item)
            // Passing true both moves to frame 0 and starts playback.
            iv_svg.stepToFrame(0, true)
        }
    }

    class SvgaStepCallback(
        private val fl_container: FrameLayout,
        private val ll_container: LinearLayout
    ) : SVGACallback {
        override fun onPause() {}

        /**
         * Also reveals the containers when playback ends, whatever percentage the step callbacks
         * last reported.
         */
        override fun onFinished() {
            fl_container.visibility = View.VISIBLE
            ll_container.visibility = View.VISIBLE
        }

        override fun onRepeat() {}

        /**
         * Percentage runs from 0 to 1 across the animation. From 0.71 onward every step sets both
         * containers visible again, which has no further effect once they are shown.
         */
        override fun onStep(frame: Int, percentage: Double) {
            Log.e("XXXXXXXXXX", percentage.toString())
            if (percentage > 0.7) {
                fl_container.visibility = View.VISIBLE
                ll_container.visibility = View.VISIBLE
            }
        }
    }


    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

}

/*
 * Shows a non-cancelable red-package dialog that reveals the amount and withdraw button partway
 * through an SVGA animation, while a finger hint pulses. Tapping withdraw loads a rewarded video
 * through AdManager. loadRewardVideo creates a BooleanRef that it shares with AdRewardListener.
 * onRewardVerify sets it, and each onAdClose callback reads it to choose between success and a
 * failure toast. On success the callback stores "is_look_video", cancels the dialog and opens
 * GuideVideoWatchedHelper one second later, so the reward must be verified before the ad closes.
 */
package com.zaltavia.module_task.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.extensions.finishAdLoading
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_task.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialog
import kotlin.jvm.internal.Ref

/**
 * Each listener is a nested class that holds the views or dialog it changes. Nested classes of an
 * object can call its private loadRewardVideo.
 */
object ReceivePackageDialog2 {

    @SuppressLint("SetTextI18n")
    fun showReceiveDialog(context: Context, data: TaskCenter3InfoData) {
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_receive_package, null)

        // These view ids must exist in dialog_receive_package, because findViewById with a
        // non-null declared type throws when an id is missing.
        val ivClose: ImageView = dialogView.findViewById(R.id.iv_close)
        val svg: SVGAImageView = dialogView.findViewById(R.id.svg)
        val flContainer: FrameLayout = dialogView.findViewById(R.id.fl_container)
        val tvAmount: TextView = dialogView.findViewById(R.id.tv_amount)
        val ivWithDraw: ImageView = dialogView.findViewById(R.id.iv_withdraw)
        val ivFinger: ImageView = dialogView.findViewById(R.id.iv_finger)
        val llContainer: LinearLayout = dialogView.findViewById(R.id.ll_container)
        // Both containers stay hidden until RedPackageAnimListener shows them late in the SVGA
        // playback or when it finishes.
        flContainer.visibility = View.GONE
        llContainer.visibility = View.GONE

        tvAmount.text = data.guide_amount

        startPulseAnimation(ivFinger)

        playRedPackageAnimation(svg, flContainer, llContainer)

        // This listener is one of only two paths that dismiss the dialog, because back presses and
        // outside taps are disabled below. The other is a rewarded ad close.
        ivClose.setOnClickListener(CloseClickListener(dialog))

        ivWithDraw.setOnClickListener(ReceiveClickListener(data, dialog))

        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // setView must come before show() to affect the dialog.
        dialog.setView(dialogView)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * The four-argument ScaleAnimation constructor scales around the view's top-left corner, not
     * its centre.
     */
    private fun startPulseAnimation(target: ImageView) {
        val pulseAnimation = ScaleAnimation(
            0.7f, 1.0f, // X轴的缩放比例，从0.7到1.0
            0.7f, 1.0f  // Y轴的缩放比例，从0.7到1.0
        )
        // With REVERSE and INFINITE, one 1500 ms pass grows the view from 0.7 to 1.0 and the next
        // shrinks it back. A full pulse therefore takes 3000 ms and never ends on its own.
        pulseAnimation.duration = 1500 // 动画持续时间，单位毫秒
        pulseAnimation.repeatMode = Animation.REVERSE // 动画重复模式，REVERSE表示反向重复
        pulseAnimation.repeatCount = Animation.INFINITE // 动画重复次数，这里表示无限重复
        target.startAnimation(pulseAnimation) // 开始动画
    }

    // 播放红包的 SVGA 动画
    private fun playRedPackageAnimation(svga: SVGAImageView, flContainer: FrameLayout, llContainer: LinearLayout) {
        // The parser is built from the top activity of ActivityStack, not from the dialog's
        // context.
        val svgaParser = SVGAParser(ActivityStack.getInstance().topActivity)
        // 动画停止后不清除画面，保留最后一帧
        svga.clearsAfterStop = false
        // 加载并解析 "red_package.svga" 动画文件
        svgaParser.decodeFromAssets("red_package.svga", SvgaLoadListener(svga))
        // 设置 SVGA 图片的空点击监听
        svga.setOnClickListener(EmptyClickListener)
        // 设置 SVGA 图片的回调监听器
        svga.callback = RedPackageAnimListener(flContainer, llContainer)
    }

    // 加载并播放激励视频广告
    private fun loadRewardVideo(data: TaskCenter3InfoData, dialog: AlertDialog) {
        // 初始化一个 BooleanRef 对象，用于标记广告是否已奖励
        val isAdRewarded = Ref.BooleanRef()
        // Each tap creates a new AdManager and a new flag, so every attempt starts unrewarded. The
        // flag is the only state shared with AdRewardListener.
        isAdRewarded.element = false

        // 获取当前顶层的 Activity
        val topActivity: Activity = ActivityStack.getInstance().topActivity
        // 创建 AdManager 对象，并设置广告加载监听器
        val adManager = AdManager(topActivity)
        // AdLoadListener only reports the load. Hiding the loading dialog is left to the onAdShow
        // and onAdError callbacks below.
        adManager.setLoadCallback(AdLoadListener())
        // 设置广告奖励监听器
        adManager.setRewardCallback(AdRewardListener(isAdRewarded, dialog, data))
        // 开始加载广告
        adManager.loadAd()
    }

    // 广告加载回调类，实现 AdLoadCallback2 接口
    class AdLoadListener : AdManager.AdLoadCallback2 {
        /**
         * 广告加载完成回调方法
         * @param pid 广告位 ID
         */
        override fun onLoad(pid: String?) {
            // 上报广告加载事件
            EventReporter.reportAdLoaded(pid!!, 1)
        }
    }

    // 广告奖励回调类，实现 AdRewardCallback 接口
    class AdRewardListener(
        private val isAdRewarded: Ref.BooleanRef, // 标记广告是否已奖励
        private val dialog: AlertDialog, // 传入的 AlertDialog 对象
        private val data: TaskCenter3InfoData // 任务中心的数据信息
    ) : AdManager.AdRewardCallback {

        /**
         * 广告奖励回调方法
         */
        override fun onRewardVerify() {
            // 标记广告已奖励
            isAdRewarded.element = true
        }

        /**
         * The outcome depends on whether onRewardVerify ran earlier for this ad. The dialog is
         * cancelled first, and the guide opens a second later on whatever activity is on top at
         * that moment.
         */
        override fun onAdClose1() {
            // 上报广告事件
            EventReporter.reportAdEvent("1", 1)
            // 如果广告已奖励
            if (isAdRewarded.element) {
                // 将广告是否已观看状态存储到 SharedPreferences
                SPUtils.getInstance().put("is_look_video", true)
                // 关闭传入的 dialog
                dialog.cancel()
                // 延迟执行任务，延迟时间为 1000 毫秒
                postDelayed(1000) {
                    // The dialog's data object is passed on unchanged to the guide.
                    GuideVideoWatchedHelper.show(ActivityStack.getInstance().topActivity, data)
                }
            } else {
                // 若广告未奖励，显示提示信息
                ToastUtil.showToast("奖励领取失败，请重新领取")
            }
        }

        /**
         * Dismisses both loading indicators once the ad is visible.
         */
        override fun onAdShow1() {
            // 关闭加载对话框
            LoadingDialog.cancel()
            finishAdLoading()
        }

        /**
         * Same flow as onAdClose1, but it reports event id "2".
         */
        override fun onAdClose2() {
            // 上报广告事件
            EventReporter.reportAdEvent("2", 1)
            // 如果广告已奖励
            if (isAdRewarded.element) {
                // 将广告是否已观看状态存储到 SharedPreferences
                SPUtils.getInstance().put("is_look_video", true)
                // 关闭传入的 dialog
                dialog.cancel()
                // 延迟执行任务，延迟时间为 1000 毫秒
                postDelayed(1000) {
                    // Same delayed hand-off to the guide as in the first close callback.
                    GuideVideoWatchedHelper.show(ActivityStack.getInstance().topActivity, data)
                }
            } else {
                // 若广告未奖励，显示提示信息
                ToastUtil.showToast("奖励领取失败，请重新领取")
            }
        }

        /**
         * Same cleanup as onAdShow1.
         */
        override fun onAdShow2() {
            // 关闭加载对话框
            LoadingDialog.cancel()
            finishAdLoading()
        }

        /**
         * Same flow as onAdClose1, but it reports event id "3".
         */
        override fun onAdClose3() {
            // 上报广告事件
            EventReporter.reportAdEvent("3", 1)
            // 如果广告已奖励
            if (isAdRewarded.element) {
                // 将广告是否已观看状态存储到 SharedPreferences
                SPUtils.getInstance().put("is_look_video", true)
                // 关闭传入的 dialog
                dialog.cancel()
                // 延迟执行任务，延迟时间为 1000 毫秒
                postDelayed(1000) {
                    GuideVideoWatchedHelper.show(ActivityStack.getInstance().topActivity, data)
                }
            } else {
                // 若广告未奖励，显示提示信息
                ToastUtil.showToast("奖励领取失败，请重新领取")
            }
        }

        /**
         * Same cleanup as onAdShow1.
         */
        override fun onAdShow3() {
            // 关闭加载对话框
            LoadingDialog.cancel()
            finishAdLoading()
        }

        /**
         * Same flow as onAdClose1, but it reports event id "4".
         */
        override fun onAdClose4() {
            // 上报广告事件
            EventReporter.reportAdEvent("4", 1)
            // 如果广告已奖励
            if (isAdRewarded.element) {
                // 将广告是否已观看状态存储到 SharedPreferences
                SPUtils.getInstance().put("is_look_video", true)
                // 关闭传入的 dialog
                dialog.cancel()
                // 延迟执行任务，延迟时间为 1000 毫秒
                postDelayed(1000) {
                    GuideVideoWatchedHelper.show(ActivityStack.getInstance().topActivity, data)
                }
            } else {
                // 若广告未奖励，显示提示信息
                ToastUtil.showToast("奖励领取失败，请重新领取")
            }
        }

        /**
         * Same cleanup as onAdShow1.
         */
        override fun onAdShow4() {
            // 关闭加载对话框
            LoadingDialog.cancel()
            finishAdLoading()
        }

        /**
         * Only LoadingDialog is cancelled here. The reward dialog stays open, so the user can tap
         * withdraw again.
         */
        override fun onAdError() {
            // 关闭加载对话框
            LoadingDialog.cancel()
        }
    }

    // 空点击事件监听器
    object EmptyClickListener : View.OnClickListener {
        /**
         * Setting any click listener makes the SVGA view clickable, so taps on the animation are
         * consumed and do not reach the views beneath it.
         */
        override fun onClick(v: View?) {}
    }

    // SVGA 动画回调监听器，实现 SVGACallback 接口
    class RedPackageAnimListener(
        private val flContainer: FrameLayout,
        private val llContainer: LinearLayout
    ) : SVGACallback {
        /**
         * Called for each rendered frame, with percentage running from 0 toward 1 over the
         * playback.
         */
        override fun onStep(frame: Int, percentage: Double) {
            Log.e("XXXXXXXXXX", "$percentage")
            // For example, at percentage 0.71 both containers appear. Later frames set VISIBLE
            // again, which has no further effect.
            if (percentage > 0.7) {
                flContainer.visibility = View.VISIBLE
                llContainer.visibility = View.VISIBLE
            }
        }

        /**
         * Pausing leaves the reveal state as it is.
         */
        override fun onPause() {

        }

        /**
         * Repeats need no handling, because the containers never hide again once shown.
         */
        override fun onRepeat() {

        }

        /**
         * 动画结束回调方法
         */
        override fun onFinished() {
            // 显示两个容器
            flContainer.visibility = View.VISIBLE
            // This covers playback that ends without any step passing 0.7. Because clearsAfterStop
            // is false, the last frame stays drawn behind the revealed views.
            llContainer.visibility = View.VISIBLE
        }
    }

    // 关闭按钮点击事件监听器
    class CloseClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            // cancel() dismisses the dialog without storing "is_look_video" or opening the guide.
            dialog.cancel()
        }
    }

    // 领取按钮点击事件监听器
    class ReceiveClickListener(
        private val data: TaskCenter3InfoData,
        private val dialog: AlertDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Every tap starts a new ad load, with its own AdManager and reward flag.
            loadRewardVideo(data, dialog)
        }
    }

    // SVGA 动画加载监听器，实现 ParseCompletion 接口
    class SvgaLoadListener(private val svga: SVGAImageView) : SVGAParser.ParseCompletion {
        /**
         * 动画加载完成回调方法
         * @param videoItem SVGAVideoEntity 对象，包含解析后的 SVGA 动画数据
         */
        override fun onComplete(videoItem: SVGAVideoEntity) {
            // 设置 SVGA 图片展示的视频数据
            svga.setVideoItem(videoItem)
            // 跳到第 0 帧，true 表示开始播放
            svga.stepToFrame(0, true)
        }

        /**
         * 动画加载失败回调方法
         */
        override fun onError() {
        }
    }
}

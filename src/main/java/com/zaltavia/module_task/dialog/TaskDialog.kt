/*
 * Shows a modal progress dialog for the scratch-card task and wires its main button to one of two
 * actions. The bar and counters come from currentCount and SUM. Below the target, the button
 * closes the dialog and routes to the game screen. At or above it, the button sends a
 * step-complete request through the shared Retrofit service; on response it closes the dialog,
 * opens the reward dialog and posts an EventBus event. The close icon only cancels, and animation
 * helpers drive the pulsing finger hint.
 */
package com.zaltavia.module_task.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter3StepData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CompleteTaskCenter3GuideStepReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.event.message.EventMessage
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_task.R
import com.zaltavia.utils.coder.MD5Coder

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

object TaskDialog {
    /**
     * Created once when the object is first used and shared by every dialog; RewardClickListener
     * calls it directly, since nested classes can read the object's private members.
     */
    private val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    private var step: TaskCenter3StepData? = null
    @SuppressLint("SetTextI18n")
    fun showTaskDialog(context: Context, balance: String, amount: String, currentCount: Int, SUM: Int) {
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val alertDialog = builder.create()
        val customView: View = LayoutInflater.from(context).inflate(R.layout.dialog_task2_new, null)
        val ivClose = customView.findViewById<ImageView>(R.id.iv_close)
        val tv1 = customView.findViewById<TextView>(R.id.tv1)
        val tv2 = customView.findViewById<TextView>(R.id.tv2)
        val tv3 = customView.findViewById<TextView>(R.id.tv3)
        val tvTitle = customView.findViewById<TextView>(R.id.tv_title)
        val progress = customView.findViewById<ProgressBar>(R.id.progress)
        val tvCurrentCount = customView.findViewById<TextView>(R.id.tv_current_count)
        val tvSumCount = customView.findViewById<TextView>(R.id.tv_sum_count)
        val ivImg = customView.findViewById<ImageView>(R.id.iv_img)
        val tvGoComplete = customView.findViewById<TextView>(R.id.tv_go_complete)
        val ivFinger = customView.findViewById<ImageView>(R.id.iv_finger)
        val flLayout = customView.findViewById<FrameLayout>(R.id.fl_layout)
        val flContainer = customView.findViewById<FrameLayout>(R.id.fl_container)
        startPulseAnimation(ivFinger)
        tvTitle.text = "完成" + SUM + "次刮刮乐"
        // Max is set before progress so the value is kept within the new range.
        progress.setMax(SUM)
        progress.setProgress(currentCount)
        tvCurrentCount.text = "$currentCount"
        tvSumCount.text = "$SUM"
        // Using >= means an overshoot such as 6 of 5 still takes the finished branch, while the
        // bar stays at its max of 5.
        if (currentCount >= SUM) {
            //此时是完成了任务了，点击去完成的点击事件需要变化了
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.GONE
            tv3.visibility = View.GONE
            tv1.text = "任务已完成，点击下方领取奖励"
            tvGoComplete.text = "领取奖励"
            //去完成改为领取奖励的点击事件
            tvGoComplete.setOnClickListener(
                RewardClickListener(
                    alertDialog, context
                )
            )
        } else {
            //此时只是一个未完成的任务
            tv1.visibility = View.VISIBLE
            tv2.visibility = View.VISIBLE
            tv3.visibility = View.VISIBLE
            tv1.text = "完成下方任务，领取"
            // Only the unfinished branch shows amount, as the reward text split across tv1 to tv3.
            tv2.text = amount + "元"
            tv3.text = "奖励"
            tvGoComplete.text = "去完成"
            //去完成跳转到刮刮乐页面
            tvGoComplete.setOnClickListener(
                GoToGameClickListener(
                    alertDialog
                )
            )
        }
        ivClose.setOnClickListener(DismissClickListener(alertDialog))
        // With touch-outside and back-press cancelling both off, the dialog closes only through
        // the close icon or the action button.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.setView(customView)
        val window = alertDialog.window
        // Window may be null before the dialog is shown, hence the safe call.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        alertDialog.show()
    }

    private class DismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            // cancel() runs any cancel listener and then dismisses.
            dialog.cancel()
        }
    }

    private class GoToGameClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            // The dialog is closed first, then the route path is handed to RouterUtils.
            dialog.cancel()
            RouterUtils.navigateTo("/moduleGameGgl/GGLMainActivity")
        }
    }

    private class RewardClickListener(private val dialog: AlertDialog, private val context: Context) : View.OnClickListener {
        override fun onClick(v: View) {
            // Step 3 is the step this request marks as complete.
            val dto = CompleteTaskCenter3GuideStepReq(3)
            val json = RetrofitManager.getInstance().getParams(dto)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
            // The sign is the MD5 of the JSON text with its character length appended, so a
            // 20-character body is hashed as the body followed by "20"; body and sign must come
            // from the same json string.
            val sign = MD5Coder.encode(json + json.length)
            // The button stays enabled until a response closes the dialog, so repeated taps each
            // send another request.
            service.completeTaskCenter3GuideStep(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<TaskCenter3StepData>>>() {
                        // The dialog is cancelled before the reward dialog opens, and event 4001
                        // is posted last so EventBus subscribers learn the step is complete.
                        override fun handleResponse(t: RespDTO<BusDataDTO<TaskCenter3StepData>>) {
                            val busData = t.data.busData
                            dialog.cancel()
                            RewardDialogs.showRewardDialog(context, busData.balance, busData.amount)
                            EventBus.getDefault().post(EventMessage<Any>(4001))
                        }
                    })
        }
    }

    private class HideOnAnimationEnd(private val view: ImageView) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationEnd(animation: Animation?) {
            // GONE removes the view from layout, so space it held is freed once the animation
            // ends.
            view.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation?) {}
    }

    private fun loadNativeAd(content1: FrameLayout, content2: FrameLayout, content3: FrameLayout) {
        // The manager is built from the top activity on ActivityStack rather than a passed
        // context, so an activity must be on the stack.
        val activity = ActivityStack.getInstance().topActivity
        val dm = DialogNativeExpressManager(activity)
        // Both listeners are empty, so load results and ad states are ignored.
        dm.setLoadListener(object : DialogNativeExpressManager.OnLoadListener {
            override fun onLoad(slotId: String?) {}
        })
        dm.setAdListener(object : DialogNativeExpressManager.AdStateListener {
            override fun onAdReady() {}
            override fun onExpressAdReady(ad: TTNativeExpressAd?) {}
            override fun onAdFailed() {}
        })
        dm.loadDialogAd(
                content1,
                content2,
                content1,
                content2
        )
    }

    // 动画效果：放大缩小
    private fun startPulseAnimation(view: ImageView) {
        // Scales from 70% to full size about the view's top-left corner, the default pivot for
        // this constructor.
        val scaleAnimation = ScaleAnimation(
                0.7f, 1.0f, 0.7f, 1.0f
        )
        scaleAnimation.duration = 1500
        // REVERSE with INFINITE makes it grow over 1500 ms, shrink over the next 1500 ms and loop.
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        view.startAnimation(scaleAnimation)
    }

    // 动画效果：缩小并平移，结束后隐藏
    private fun startCompleteAnimation(view: ImageView) {
        // Shrinks to zero while the translation moves from an offset of 150 by 350 pixels back to
        // the origin.
        val scaleAnimation = ScaleAnimation(1f, 0.0f, 1f, 0.0f)
        val translateAnimation = TranslateAnimation(
                150.0f, 0f, 350f, 0f
        )
        // Passing true makes both animations share one interpolator, and the set's 1000 ms
        // duration applies to both.
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(translateAnimation)
        animationSet.duration = (1000).toLong()
        // fillAfter keeps the shrunk end state drawn instead of snapping back to full size.
        animationSet.fillAfter = true
        animationSet.repeatCount = Animation.INFINITE
        view.startAnimation(animationSet)
        // The listener is attached right after start but still receives the end callback, which
        // hides the view.
        animationSet.setAnimationListener(HideOnAnimationEnd(view))
    }
}

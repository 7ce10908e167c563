/*
 * showGuide builds one AlertDialog from the guide's current step, records it in shown, and wires
 * two buttons: close, and a go button whose action depends on whether has has reached need. Any
 * dialog already in shown is cancelled first, so at most one is tracked, and every close path here
 * also clears shown through setDialogShowing(false). A claim posts a signed JSON request; only the
 * success callback cancels the dialog, opens StepRewardDialog with the returned busData and posts
 * event 4002. TaskGuideDialog2 and ProgressDialogRouter only forward to the same entry points.
 */
package com.zaltavia.module_task.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.frame.api.bean.TaskCenter4StepData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CompleteTaskCenter4GuideStepReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.message.EventMessage
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_task.R
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * Task centre v4's guide-step dialog (layout dialog_task2_new): the current step's name, reward and
 * progress has/need. A step whose target is reached ("立即领取") is claimed on the server
 * (task/completeGuideStep/v3); the reward dialog then shows the server's amount and balance and
 * EventMessage(4002) tells the task centre to reload. An unfinished step ("去完成") closes the dialog
 * and goes to the step's jump_url. One dialog at a time: [getDialogShowing] is the one on screen.
 */
object TaskGuideDialogs {
    /**
     * The service is created on first use from the shared Retrofit instance.
     */
    private val commonService by lazy { RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java) }
    /**
     * This is the dialog last opened by showGuide. It becomes null when the close, go or claim
     * path cancels it. A dialog cancelled any other way stays here until the next showGuide
     * cancels it again.
     */
    private var shown: AlertDialog? = null

    fun getDialogShowing(): AlertDialog? = shown

    /** false forgets the dialog on screen (after it was cancelled). */
    fun setDialogShowing(showing: Boolean) {
        // Passing true does nothing; only showGuide assigns shown.
        if (!showing) shown = null
    }

    fun showStepDialog(context: Context, data: TaskCenter4StepData) = showGuide(context, data.guides)

    fun showInfoDialog(context: Context, data: TaskCenter4InfoData) = showGuide(context, data.guides)

    fun showGuide(context: Context, guides: TaskCenter4InfoData.Guides): AlertDialog {
        // The previous dialog is cancelled so two guide dialogs never stack.
        shown?.cancel()
        val current = guides.current
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_task2_new, null)
        view.findViewById<TextView>(R.id.tv_title)!!.text = current.name
        // For example, amount "0.5" with is_coin 0 reads "+0.5元", and with is_coin 1 it reads
        // "+0.5金币".
        view.findViewById<TextView>(R.id.tv1)!!.text = "+" + current.amount + if (current.is_coin == 1) "金币" else "元"
        view.findViewById<TextView>(R.id.tv_current_count)!!.text = current.has.toString()
        view.findViewById<TextView>(R.id.tv_sum_count)!!.text = current.need.toString()
        val progress = view.findViewById<ProgressBar>(R.id.progress)!!
        // A ProgressBar max must be positive, so a need of 0 or below is drawn against max 1.
        progress.max = if (current.need > 0) current.need else 1
        // has is clamped to max, so overshooting shows a full bar: has 7 with need 5 draws 5 of 5.
        progress.progress = current.has.coerceAtMost(progress.max)
        // A need of 0 or below counts as done, so a step with no target goes straight to the
        // claim.
        val done = current.need <= 0 || current.has >= current.need
        val go = view.findViewById<TextView>(R.id.tv_go_complete)!!
        go.text = if (done) "立即领取" else "去完成"
        // This starts an endless scale animation on the finger icon.
        pulseView(view.findViewById<ImageView>(R.id.iv_finger)!!)
        view.findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dialog.cancel()
            setDialogShowing(false)
        }
        go.setOnClickListener {
            if (done) {
                // The dialog stays open while the request runs; claimStep closes it only on a
                // successful answer.
                claimStep(context, dialog, current.step)
            } else {
                // The dialog is cancelled and forgotten before routing, so the jump target opens
                // without the guide on top.
                dialog.cancel()
                setDialogShowing(false)
                ActionRouter.handleAction(current.jump_url)
            }
        }
        // Outside taps do not close the dialog, which leaves the close button, and its clearing of
        // shown, as the normal exit.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(view)
        dialog.show()
        // This is set after show(), because AlertDialog applies its own window size when shown.
        // The result is full width with height wrapped to the content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // shown is recorded only after show() has returned.
        shown = dialog
        return dialog
    }

    /** Claims guide step [step]; the reward shown and the balance are the server's. */
    fun claimStep(context: Context, dialog: AlertDialog?, step: Int) {
        // The request carries the step number; its second field is always null here.
        val json = RetrofitManager.getInstance().getParams(CompleteTaskCenter4GuideStepReq(step, null))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        // The sign header is the MD5 of the JSON text followed by its length. For example, a
        // 40-character body is hashed as that body plus "40".
        commonService.completeTaskCenter4GuideStep(MD5Coder.encode(json + json.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<TaskCenter4StepData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<TaskCenter4StepData>>) {
                    // dialog may be null when a caller claims without a guide dialog, and then no
                    // cancel is attempted.
                    dialog?.cancel()
                    setDialogShowing(false)
                    // The reward dialog shows what the server granted, not the amount the guide
                    // advertised.
                    StepRewardDialog.show(context, t.data.busData)
                    // Event 4002 makes subscribers such as TaskCenterFragment4 reload from the
                    // server.
                    EventBus.getDefault().post(EventMessage<Any>(4002))
                }
            })
    }

    /** A soft endless pulse (scale 1 -> 1.1) that draws the eye to [view]. */
    fun pulseView(view: View) {
        // Both axes share the keyframes 1, 1.1 and 1, so each cycle ends where it began and the
        // repeat has no jump.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f)
        )
        animator.duration = 1000
        // With INFINITE repeats, this code never stops the animation.
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
    }
}

/** The guide dialog for steps whose jump is 31; same dialog as [TaskGuideDialogs]. */
object TaskGuideDialog2 {
    /**
     * These calls are pure forwarding, so the behaviour is exactly that of TaskGuideDialogs.
     */
    fun showStepDialog(context: Context, data: TaskCenter4StepData) = TaskGuideDialogs.showStepDialog(context, data)
    fun showInfoDialog(context: Context, data: TaskCenter4InfoData) = TaskGuideDialogs.showInfoDialog(context, data)
}

/** A step whose has < need: the guide dialog shows its progress and "去完成" (see [TaskGuideDialogs]). */
object ProgressDialogRouter {
    fun showStepProgress(context: Context, data: TaskCenter4StepData) = TaskGuideDialogs.showStepDialog(context, data)
    fun showInfoProgress(context: Context, data: TaskCenter4InfoData) = TaskGuideDialogs.showInfoDialog(context, data)
}

/*
 * GuideStepDialog keeps at most one dialog open: show cancels the previous one, builds the step
 * view and records the new dialog in shown. The two helpers only map a guide step onto show. Step
 * 1 always opens ready to claim, and step 2 passes the game counts. A successful claim closes the
 * step dialog, opens the reward dialog and posts the reload event.
 */
package com.zaltavia.module_task.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.api.bean.TaskCenter3StepData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.CompleteTaskCenter3GuideStepReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.message.EventMessage
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_task.R
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * Task centre v3's guide-step dialog (layout dialog_task2_new): the step's cash reward and its
 * progress has/need. When the target is reached "立即领取" claims step [step] on the server
 * (task/completeGuideStep/v2); the reward dialog then shows the server's amount and balance and
 * EventMessage(4001) tells the task centre to reload. Before that, "去完成" just closes it.
 */
object GuideStepDialog {
    private val commonService by lazy { RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java) }
    var shown: AlertDialog? = null
        private set

    fun show(context: Context, step: Int, balance: String, amount: String, has: Int, need: Int): AlertDialog {
        // Cancelling the previous dialog first keeps step dialogs from stacking.
        shown?.cancel()
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_task2_new, null)
        // Every id must exist in dialog_task2_new, because a missing view fails here with a
        // NullPointerException.
        view.findViewById<TextView>(R.id.tv_title)!!.text = "新手任务第" + step + "步"
        view.findViewById<TextView>(R.id.tv1)!!.text = amount + "元"
        view.findViewById<TextView>(R.id.tv2)!!.text = "余额" + balance + "元"
        view.findViewById<TextView>(R.id.tv_current_count)!!.text = has.toString()
        view.findViewById<TextView>(R.id.tv_sum_count)!!.text = need.toString()
        val progress = view.findViewById<ProgressBar>(R.id.progress)!!
        // A need of 0 or less would give a zero max, so max falls back to 1. has is capped at max,
        // so has 5 with need 3 draws a full bar at 3.
        progress.max = if (need > 0) need else 1
        progress.progress = has.coerceAtMost(progress.max)
        // done compares the raw counts and is fixed when the dialog is built. So need 0 counts as
        // done even with has 0, and the button never re-reads progress.
        val done = has >= need
        val go = view.findViewById<TextView>(R.id.tv_go_complete)!!
        go.text = if (done) "立即领取" else "去完成"
        TaskGuideDialogs.pulseView(view.findViewById<ImageView>(R.id.iv_finger)!!)
        view.findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener { dialog.cancel() }
        go.setOnClickListener {
            if (done) claim(context, dialog, step) else dialog.cancel()
        }
        // Outside touches do not close the dialog, but the close icon, the button and Back still
        // do.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(view)
        dialog.show()
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        shown = dialog
        return dialog
    }

    fun claim(context: Context, dialog: AlertDialog?, step: Int) {
        // The JSON from getParams is both the request body and, with its length appended, the
        // input to the MD5 argument. A 10-character JSON is hashed as that JSON followed by "10".
        val json = RetrofitManager.getInstance().getParams(CompleteTaskCenter3GuideStepReq(step))
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json)
        commonService.completeTaskCenter3GuideStep(MD5Coder.encode(json + json.length), body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<BusDataDTO<TaskCenter3StepData>>>() {
                override fun onNext(t: RespDTO<BusDataDTO<TaskCenter3StepData>>) {
                    // The step dialog closes before the reward dialog opens, so the two are never
                    // shown together.
                    dialog?.cancel()
                    val busData = t.data.busData
                    // The reward dialog uses the server's balance and amount, not the values this
                    // dialog was built with.
                    RewardDialogs.showRewardDialog(context, busData.balance, busData.amount)
                    // The event is posted only after a successful answer, so the task centre
                    // reloads once the server has accepted the claim.
                    EventBus.getDefault().post(EventMessage<Any>(4001))
                }
            })
    }
}

/** Guide step 1 after its video was watched: the step is done, so the dialog offers the claim. */
object GuideVideoWatchedHelper {
    fun show(activity: Activity, data: TaskCenter3InfoData) {
        // has 1 and need 1 make done true, so the button reads 立即领取 at once.
        GuideStepDialog.show(activity, 1, data.balance, data.guide_amount, 1, 1)
    }
}

/** Guide step 2 (play games): progress guide_game_count of guide_game_target_count. */
object GuideGameHelper {
    fun showGuideGame(context: Context, balance: String, amount: String, count: Int, target: Int) {
        // count and target pass straight in as has and need, so 2 of 5 shows 去完成 and a 2/5 bar.
        GuideStepDialog.show(context, 2, balance, amount, count, target)
    }
}

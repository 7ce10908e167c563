/*
 * Fills a guide dialog's views from a step-task response and sets up its tap area. onNext hands
 * each response to renderGuide. renderGuide sets the balance, amount and unit, then picks a
 * completed layout or a current-task layout from guides.all_complete. It then pulses the balance
 * view, posts an event on the default EventBus and replaces the click listener. That listener
 * closes the dialog through TaskGuideDialogs' shared showing state and, while tasks remain,
 * dispatches the current task.
 */
package com.zaltavia.module_task.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zaltavia.frame.api.bean.TaskCenter4StepData
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.module_task.download.AppInstallChecker
import org.greenrobot.eventbus.EventBus
import com.zaltavia.frame.common.event.message.EventMessage

/**
 * 引导任务步骤观察者
 * 根据接口返回的数据更新引导弹窗的界面，并设置点击事件
 */
class GuideStepObserver(
    private val tvMoney: TextView,
    private val tvAmount: TextView,
    private val tvUnit: TextView,
    private val llTask: LinearLayout,
    private val tvToGo: TextView,
    private val tvDialogTitle: TextView,
    private val llAmount: LinearLayout,
    private val context: Context,
    private val ivGuide: ImageView,
    private val tvTaskTitle: TextView,
    private val tvCurrentAmount: TextView,
    private val clickArea: FrameLayout
) : BaseObserver<RespDTO<BusDataDTO<TaskCenter4StepData>>>() {

    override fun onNext(t: RespDTO<BusDataDTO<TaskCenter4StepData>>) {
        renderGuide(t)
    }

    fun renderGuide(t:RespDTO<BusDataDTO<TaskCenter4StepData>>){
        val stepData = t.data.busData
        tvMoney.text = stepData.balance
        tvAmount.text = stepData.amount
        // Only is_coin == 1 shows the coin unit; any other value, such as 0, falls back to yuan.
        if (stepData.is_coin == 1) {
            tvUnit.text = "金币"
        } else {
            tvUnit.text = "元"
        }
        if (stepData.guides.all_complete) {
            llTask.visibility = View.GONE
            tvToGo.text = "确定"
            // These casts assume both views sit directly in a FrameLayout; any other parent makes
            // them throw ClassCastException.
            val titleParams = tvDialogTitle.layoutParams as FrameLayout.LayoutParams
            val amountParams = llAmount.layoutParams as FrameLayout.LayoutParams
            titleParams.gravity = Gravity.CENTER
            // LayoutParams margins are raw pixels, and the params objects are changed in place
            // rather than replaced.
            titleParams.bottomMargin = 100
            amountParams.gravity = Gravity.CENTER
            amountParams.topMargin = 100
        } else {
            GlideEngine.createGlideEngine().loadImage(
                context, "http://images.example/" + stepData.guides.current.img, ivGuide
            )
            tvTaskTitle.text = stepData.guides.current.name
            llTask.visibility = View.VISIBLE
            tvToGo.text = "继续领取"
            GlideEngine.createGlideEngine().loadImage(
                context,
                "http://images.example/" + stepData.guides.current.img,
                ivGuide
            )
            tvTaskTitle.text = stepData.guides.current.name
            if (stepData.guides.current.is_coin == 1) {
                // With amount "5" and is_coin 1 this shows +5金币; with any other is_coin it shows
                // +5元.
                tvCurrentAmount.text = "+" + stepData.guides.current.amount + "金币"
            } else {
                tvCurrentAmount.text = "+" + stepData.guides.current.amount + "元"
            }
        }
        TaskGuideDialogs.pulseView(tvMoney)

        // 通过 EventBus 发送事件
        EventBus.getDefault().post(EventMessage<Any>(4002))

        // The lambda captures this call's stepData, and each render replaces the previous
        // listener, so a tap acts on the latest response.
        clickArea.setOnClickListener {
            if (stepData.guides.all_complete) {
                TaskGuideDialogs.getDialogShowing()?.cancel()
                TaskGuideDialogs.setDialogShowing(false)
            } else {
                // The dialog is cancelled and its flag cleared before dispatching, so no guide
                // dialog is recorded as showing while the task is launched.
                TaskGuideDialogs.getDialogShowing()?.cancel()
                TaskGuideDialogs.setDialogShowing(false)
                AppInstallChecker.dispatchStepTaskByType(context, stepData.guides.current.jump_url, stepData)
            }
        }
    }
}

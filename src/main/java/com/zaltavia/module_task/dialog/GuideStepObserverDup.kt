/*
 * Updates a guide dialog from a step-task response: onNext forwards to renderGuide, which writes
 * balance, amount and unit, then branches on guides.all_complete. The completed branch hides the
 * task row and recentres the title and amount. The other branch loads the current task's image,
 * title and reward. Both branches then pulse the balance, post an EventBus event and install a
 * click listener. The listener closes the dialog via TaskGuideDialogs' shared showing state and,
 * if tasks remain, dispatches the current task's jump_url together with the full step data.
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
class GuideStepObserverDup(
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
        // busData is read once here and is also captured by the click listener set below.
        val stepData = t.data.busData
        tvMoney.text = stepData.balance
        tvAmount.text = stepData.amount

        // 首先设置单位文字
        if (stepData.is_coin == 1) {
            // Any is_coin other than 1, for example 0, takes the yuan branch.
            tvUnit.text = "金币"
        } else {
            tvUnit.text = "元"
        }

        if (stepData.guides.all_complete) {
            // 所有引导任务均已完成
            llTask.visibility = View.GONE
            tvToGo.text = "确定"

            // 调整标题和金额的位置
            val titleParams = tvDialogTitle.layoutParams as FrameLayout.LayoutParams
            // Both casts require a FrameLayout parent; any other parent makes them throw
            // ClassCastException.
            val amountParams = llAmount.layoutParams as FrameLayout.LayoutParams

            // 将标题和金额都设置为居中
            titleParams.gravity = Gravity.CENTER
            // The 100 margins are pixel values written into the existing params objects.
            titleParams.bottomMargin = 100
            amountParams.gravity = Gravity.CENTER
            amountParams.topMargin = 100
        } else {
            // 存在未完成的引导任务
            GlideEngine.createGlideEngine().loadImage(
                context,
                "http://images.example/" + stepData.guides.current.img,
                ivGuide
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
                // For amount "3" and is_coin 1 the text becomes +3金币, otherwise +3元.
                tvCurrentAmount.text = "+" + stepData.guides.current.amount + "金币"
            } else {
                tvCurrentAmount.text = "+" + stepData.guides.current.amount + "元"
            }
        }
        // Runs after the balance text is set, whichever branch was taken.
        TaskGuideDialogs.pulseView(tvMoney)

        // 通过 EventBus 发送事件
        EventBus.getDefault().post(EventMessage<Any>(4002))

        // Each render overwrites the previous listener, so a tap always uses the stepData from the
        // most recent response.
        clickArea.setOnClickListener {
            if (stepData.guides.all_complete) {
                // 全部完成时只关闭对话框
                TaskGuideDialogs.getDialogShowing()?.cancel()
                TaskGuideDialogs.setDialogShowing(false)
            } else {
                // 尚未全部完成：关闭对话框后跳转到当前任务
                // 1. 首先关闭对话框
                TaskGuideDialogs.getDialogShowing()?.cancel()
                // Clearing the flag before dispatching keeps TaskGuideDialogs from still treating
                // a dialog as showing once the task starts.
                TaskGuideDialogs.setDialogShowing(false)

                // 2. 按当前任务的跳转类型进行跳转
                AppInstallChecker.dispatchStepTaskByType(context, stepData.guides.current.jump_url, stepData)
            }
        }
    }
}

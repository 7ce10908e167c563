/*
 * Builds and shows a guide dialog that lists red packet amounts per step from TaskCenter4InfoData.
 * It inflates the layout and fills in the total and the step amounts. It shows or hides a QQ icon,
 * stores a shared-preference flag and starts a looping finger pulse. The close icon gets a
 * DismissClickListener and the complete icon gets a CompleteTaskClickListener. Both hold this same
 * dialog, so either one can cancel it. Touching outside and the back key cannot close it.
 */
package com.zaltavia.module_task.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_task.R
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils

object RedPacketDialog {
    @SuppressLint("SetTextI18n")
    fun showRedPacketDialog(context: Context, data: TaskCenter4InfoData) {
        // 使用AlertDialog构造方法，至少传入Context，另外，可以传入整型主题
        val mDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        // 使用inflate将XML新建为View
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_task_center4_new_red, null)
        // 获取控件
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvSumAmount = view.findViewById<TextView>(R.id.tv_sum_amount)
        val llTop = view.findViewById<LinearLayout>(R.id.ll_top)
        // There are six amount slots, and steps.size below decides which ones get text and which
        // are hidden.
        val flRed1 = view.findViewById<FrameLayout>(R.id.fl_red1)
        val tvRedAmount1 = view.findViewById<TextView>(R.id.tv_red_amount1)
        val flRed2 = view.findViewById<FrameLayout>(R.id.fl_red2)
        val tvRedAmount2 = view.findViewById<TextView>(R.id.tv_red_amount2)
        val flRed3 = view.findViewById<FrameLayout>(R.id.fl_red3)
        val tvRedAmount3 = view.findViewById<TextView>(R.id.tv_red_amount3)
        val llDown = view.findViewById<LinearLayout>(R.id.ll_down)
        val flRed4 = view.findViewById<FrameLayout>(R.id.fl_red4)
        val tvRedAmount4 = view.findViewById<TextView>(R.id.tv_red_amount4)
        val flRed5 = view.findViewById<FrameLayout>(R.id.fl_red5)
        val tvRedAmount5 = view.findViewById<TextView>(R.id.tv_red_amount5)
        val flRed6 = view.findViewById<FrameLayout>(R.id.fl_red6)
        val tvRedAmount6 = view.findViewById<TextView>(R.id.tv_red_amount6)
        val ivGoComplete = view.findViewById<ImageView>(R.id.iv_go_complete)
        val ivQQ = view.findViewById<ImageView>(R.id.iv_qq)
        tvSumAmount.text = "${data.guides.sum} "
        // Status 1 loads the icon image from qq.img and makes a tap open QQ through ActionRouter.
        // Any other status uses GONE, so the icon takes no space.
        if (data.qq.status==1){
            ivQQ.visibility = View.VISIBLE
            GlideEngine.createGlideEngine().loadImage(context,"http://upload.example/" + data.qq.img,ivQQ)
            data.qq.qq
            ivQQ.setOnClickListener {
                ActionRouter.openQq()
            }
        }else{
            ivQQ.visibility = View.GONE
        }
        val steps = data.guides.steps
        // Only sizes 3 to 6 are handled. Any other count fills no slot and hides nothing. With 3
        // steps, llDown is hidden and slots 1 to 3 are filled.
        if (steps.size == 3){
            llDown.visibility = View.GONE
            tvRedAmount1.text = steps[0].amount
            tvRedAmount2.text = steps[1].amount
            tvRedAmount3.text = steps[2].amount
        }
        // With 4 steps, slots 3 and 6 are hidden, so steps[2] goes to slot 4 and steps[3] goes to
        // slot 5.
        if (steps.size == 4){
            flRed3.visibility = View.GONE
            flRed6.visibility = View.GONE
            tvRedAmount1.text = steps[0].amount
            tvRedAmount2.text = steps[1].amount
            tvRedAmount4.text = steps[2].amount
            tvRedAmount5.text = steps[3].amount
        }
        // With 5 steps, slots 1 to 5 are filled in order and only slot 6 is hidden.
        if (steps.size == 5){
            flRed6.visibility = View.GONE
            tvRedAmount1.text = steps[0].amount
            tvRedAmount2.text = steps[1].amount
            tvRedAmount3.text = steps[2].amount
            tvRedAmount4.text = steps[3].amount
            tvRedAmount5.text = steps[4].amount
        }
        // With 6 steps, every slot is filled and nothing is hidden.
        if (steps.size == 6){
            tvRedAmount1.text = steps[0].amount
            tvRedAmount2.text = steps[1].amount
            tvRedAmount3.text = steps[2].amount
            tvRedAmount4.text = steps[3].amount
            tvRedAmount5.text = steps[4].amount
            tvRedAmount6.text = steps[5].amount
        }
        val ivFinger = view.findViewById<ImageView>(R.id.iv_finger)
        //动画
        SPUtils.getInstance().put("is_alert_newer_welfare", true)
        startFingerAnimation(ivFinger)
        ivClose.setOnClickListener(DismissClickListener(mDialog))
        ivGoComplete.setOnClickListener(CompleteTaskClickListener(data, mDialog))
        // 任意点击不消失
        mDialog.setCanceledOnTouchOutside(false)
        // 点击返回键不消失
        mDialog.setCancelable(false)
        // 设置XML对话框
        mDialog.setView(view)
        // 修改样式
        val window = mDialog.window
        // This step is skipped if the dialog has no window. Otherwise the width is set to fill the
        // parent and the height wraps the content.
        if (window != null) {
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        // 展示对话框
        mDialog.show()
}




    /**
     * The finger grows from 70% to full size over 1500 ms, then shrinks back, and this repeats
     * forever. Because no pivot is given, it scales from the view's top-left corner.
     */
    private fun startFingerAnimation(
        ivFinger: ImageView
    ) {
        val scaleAnimation: ScaleAnimation = android.view.animation.ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f)
        scaleAnimation.duration = 1500
        scaleAnimation.repeatMode = ScaleAnimation.REVERSE //设置重复模式
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE) //设置重复次数
        ivFinger.startAnimation(scaleAnimation)
    }
}

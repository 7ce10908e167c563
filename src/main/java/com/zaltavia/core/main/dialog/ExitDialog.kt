/*
 * Builds and shows one exit dialog filled from the showMsgDetail of an IndexV3Data, keeping the
 * AlertDialog in a shared field so the listener objects declared below can reach it. show()
 * inflates the layout, writes the amount and two reminder strings, then wires the exits: the back
 * key and the exit text cancel the dialog and kill the app through ActivityManager, the close icon
 * only cancels, and the withdraw text opens the withdraw route. Each call to show replaces the
 * stored dialog, so CloseClickListener always cancels the newest one.
 */
package com.zaltavia.core.main.dialog

import android.app.ActionBar
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.request.target.ImageViewTarget
import com.zaltavia.core.main.R
import com.zaltavia.frame.api.bean.IndexV3Data
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouterUtils

object ExitDialog {
    /**
     * Written by show and read by CloseClickListener; it stays null until show first runs and is
     * not cleared after cancel.
     */
    var dialog: AlertDialog? = null

    fun show(context: Context, data: IndexV3Data) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle)
                .create()
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null)

        // The !! on each lookup makes a view id missing from dialog_exit fail here with a
        // NullPointerException rather than on first use.
        val iv_close: ImageView = root.findViewById<ImageView>(R.id.iv_close)!!
        val tv_amount: TextView = root.findViewById<TextView>(R.id.tv_amount)!!
        val tv_step1: TextView = root.findViewById<TextView>(R.id.tv_step1)!!
        val iv_step1: ImageView = root.findViewById<ImageView>(R.id.iv_step1)!!
        val tv_step2: TextView = root.findViewById<TextView>(R.id.tv_step2)!!
        val iv_step2: ImageView = root.findViewById<ImageView>(R.id.iv_step2)!!
        val tv_step3: TextView = root.findViewById<TextView>(R.id.tv_step3)!!
        val iv_step3: ImageView = root.findViewById<ImageView>(R.id.iv_step3)!!
        val tv_exit: TextView = root.findViewById<TextView>(R.id.tv_exit)!!
        val tv_withdraw: TextView = root.findViewById<TextView>(R.id.tv_withdraw)!!

        tv_amount.text = data.showMsgDetail.amount
        tv_step2.text = data.showMsgDetail.ruleRemindString
        tv_step3.text = data.showMsgDetail.amountRemindString
        // The back key closes the dialog and exits the app
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog?.cancel()
                ActivityManager.getInstance().killApp(context, true)
                // Returning true consumes the back event so the dialog does not also handle it;
                // any other key returns false and passes on.
                true
            } else false
        }
        iv_close.setOnClickListener(CloseClickListener)
        tv_exit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog?.cancel()
                ActivityManager.getInstance().killApp(context, true)
            }
        })
        tv_withdraw.setOnClickListener(WithdrawClickListener)

        // An outside touch only cancels, so unlike the back key or the exit text it leaves the app
        // running.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setView(root)
        // The width fills the screen and the height follows the content of dialog_exit.
        dialog?.window?.setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT)
        dialog?.show()
    }

    private fun createImageTarget(image: ImageView): ImageViewTarget<Drawable> {
        return object : ImageViewTarget<Drawable>(image) {
            override fun setResource(resource: Drawable?) {
                image.setImageDrawable(resource)
            }
        }
    }

    private object CloseClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog?.cancel()
        }
    }

    /**
     * The dialog is not cancelled here, so it is still open when the user returns from the
     * withdraw screen.
     */
    private object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
        }
    }
}

/*
 * Builds and shows a reward dialog that cannot be cancelled and displays a coin amount with a unit
 * label. It hands two frame containers to the listener to fill and makes the close icon visible
 * after three seconds. Either the close icon or the acquire image dismisses the dialog and then
 * calls complete.
 */
package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

object AccountDialog {
    fun show(context: Context, unit: Int, coins: String = "0", listener: AccountDialogListener) {
        val accountDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.dialog_account, null)
        val tv_coins = dialogView.findViewById<TextView>(R.id.tv_coins)
        val tv_unit = dialogView.findViewById<TextView>(R.id.tv_unit)
        val iv_close = dialogView.findViewById<ImageView>(R.id.iv_close)
        val iv_acquire = dialogView.findViewById<ImageView>(R.id.iv_acquire)
        val fl_layout = dialogView.findViewById<FrameLayout>(R.id.fl_layout)
        val fl_container = dialogView.findViewById<FrameLayout>(R.id.fl_container)
        tv_coins.text = coins
        // A unit of 1 labels the amount with 金币, and every other value, including 0, gets 元.
        if (unit == 1) {
            tv_unit.text = "金币"
        } else {
            tv_unit.text = "元"
        }
        // The runnable is posted on the close icon itself, so it runs on that view's thread 3000
        // ms after show was called.
        iv_close.postDelayed({
            iv_close.visibility = View.VISIBLE
        }, 3000)
        listener.showNativeExpress(fl_layout, fl_container)
        iv_close.setOnClickListener {
            accountDialog.dismiss()
            listener.complete();
        }
        iv_acquire.setOnClickListener {
            accountDialog.dismiss()
            listener.complete();
        }
        // Both flags are off, so back presses and outside taps do nothing and complete is reached
        // only through the two click handlers.
        accountDialog.setCanceledOnTouchOutside(false)
        accountDialog.setCancelable(false)
        accountDialog.setView(dialogView)
        val window = accountDialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        accountDialog.show()
    }

    interface AccountDialogListener {
        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout)

        fun complete()

    }

}

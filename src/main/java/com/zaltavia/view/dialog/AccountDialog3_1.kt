/*
 * Shows a coin reward dialog that cannot be cancelled, built from the dialog_double_account_3_1
 * layout. It fills in the amount and unit, then restarts a shared four-second countdown that keeps
 * the close icon hidden while it counts. It passes two pairs of frame containers to the listener
 * and plays the earn_coins sound once. The close icon and the acquire text both dismiss the dialog
 * and then call complete.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.view.R

object AccountDialog3_1 {
    /**
     * This single timer slot is shared by every show call and keeps the close icon and countdown
     * text of the most recent dialog until the next call replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private var mCountDownTimer: CustomeTimer? = null

    @SuppressLint("SetTextI18n")
    fun show(context: Context, unit: Int, coins: String = "0", listener: AccountDialog3_1Listener) {
        val accountDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.dialog_double_account_3_1, null)
        val ivClose = dialogView.findViewById<ImageView>(R.id.iv_close)
        val tvCountDown = dialogView.findViewById<TextView>(R.id.tv_count_down)
        val tvCoins = dialogView.findViewById<TextView>(R.id.tv_coins)
        val tvUnit = dialogView.findViewById<TextView>(R.id.tv_unit)
        val flAcquire = dialogView.findViewById<FrameLayout>(R.id.fl_acquire)
        val flGoMultiple1 = dialogView.findViewById<FrameLayout>(R.id.fl_go_multiple1)
        val tvMultiple = dialogView.findViewById<TextView>(R.id.tv_multiple)
        val llGoMultiple2 = dialogView.findViewById<LinearLayout>(R.id.ll_go_multiple2)
        val tvAcquire = dialogView.findViewById<TextView>(R.id.tv_acquire)
        val tvGoMultiple = dialogView.findViewById<TextView>(R.id.tv_go_multiple)
        //flow自有广告实例
        val flLayout = dialogView.findViewById<FrameLayout>(R.id.fl_layout)
        val flContainer = dialogView.findViewById<FrameLayout>(R.id.fl_container)
        //flow头条广告实例
        val flLayoutCsj = dialogView.findViewById<FrameLayout>(R.id.fl_layout_csj)
        val flContainerCsj = dialogView.findViewById<FrameLayout>(R.id.fl_container_csj)
        tvCoins.text = coins
        // Only 1 and 0 set a label, so any other value leaves whatever text the layout gives the
        // unit view.
        if (unit == 1) {
            tvUnit.text = "金币"
        } else if (unit == 0) {
            tvUnit.text = "元"
        }
        // The acquire frame is hidden, yet the click handler on the acquire text below is still
        // wired.
        flAcquire.visibility = View.GONE
        // A countdown left over from an earlier dialog is cancelled first so it cannot keep
        // toggling the old views. Both branches then start a fresh 4000 ms timer with 1000 ms
        // ticks.
        if (mCountDownTimer == null) {
            mCountDownTimer = CustomeTimer(4000, 1000, ivClose, tvCountDown)
            mCountDownTimer?.start()
        } else {
            mCountDownTimer?.cancel()
            mCountDownTimer = CustomeTimer(4000, 1000, ivClose, tvCountDown)
            mCountDownTimer?.start()
        }
        // This runs before setView and show, so the listener gets the four containers while the
        // dialog view is not yet in a window.
        listener.showNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
        ivClose.setOnClickListener {
            accountDialog.dismiss()
            listener.complete();
        }
        tvAcquire.setOnClickListener {
            accountDialog.dismiss()
            listener.complete();
        }
        // Each show creates a new player that plays the earn_coins raw resource once and releases
        // itself in its completion listener. Because prepare is synchronous, a load failure throws
        // out of show before the dialog appears.
        val player = MediaPlayer()
        val assetFileDescriptor = context.resources.openRawResourceFd(R.raw.earn_coins)
        player.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length);
        player.setOnCompletionListener { it.release() }
        if (!player.isPlaying) {
            player.prepare()
            player.start()
        }

        accountDialog.setCanceledOnTouchOutside(false)
        accountDialog.setCancelable(false)
        accountDialog.setView(dialogView)
        val window = accountDialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        accountDialog.show()
    }

    /**
     * Drives the close icon from the countdown: it stays hidden while the seconds left are
     * displayed, and it reappears when the number is removed at the end.
     */
    class CustomeTimer(millisInFuture: Long, countDownInterval: Long, var iv_close: ImageView, var tv_count_down: TextView) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            iv_close.visibility = View.VISIBLE
            tv_count_down.visibility = View.GONE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            iv_close.visibility = View.GONE
            // Integer division truncates, so with 4000 ms total a first tick at about 3999 ms
            // shows 3, and 1500 ms left shows 1.
            tv_count_down.text = (millisUntilFinished / 1000).toString()
            tv_count_down.visibility = View.VISIBLE
        }
    }

    /**
     * The caller implements this: showNativeExpress receives two container pairs to fill, and
     * complete is invoked after either button dismisses the dialog.
     */
    interface AccountDialog3_1Listener {
        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout)
        fun complete()
    }

}

/*
 * Shows a coin reward dialog that cannot be cancelled, built from the dialog_double_account_3_2
 * layout. It fills in the amount and unit, restarts a four-second countdown that keeps the close
 * icon hidden, passes two pairs of frame containers to the listener, and plays the earn_coins
 * sound. The close icon and the acquire text both dismiss the dialog and then call complete. A
 * single countdown timer is kept in the object across calls and replaced by each show. Error-level
 * log lines under one tag mark each stage of show.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.HandlerCompat
import com.zaltavia.view.R

object AccountDialog3_2 {
    /**
     * This slot is shared by all calls and holds the close icon and countdown text of the latest
     * dialog until a later show cancels and replaces its timer.
     */
    @SuppressLint("StaticFieldLeak")
    private var mCountDownTimer: CustomeTimer? = null

    @SuppressLint("SetTextI18n", "CheckResult")
    fun show(context: Context, unit: Int, coins: String = "0", listener: AccountDialog3_2Listener) {
        // The numbered log messages trace show in order, from the start to just after the dialog
        // is shown, so logcat reveals how far a call got.
        Log.e("XXXXXXXX", "1111111111")
        val accountDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.dialog_double_account_3_2, null)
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
        Log.e("XXXXXXXX", "2222222222")
        tvCoins.text = coins
        // Only 1 and 0 set a label, so any other unit value keeps the text the layout gives the
        // unit view.
        if (unit == 1) {
            tvUnit.text = "金币"
        } else if (unit == 0) {
            tvUnit.text = "元"
        }
        // The acquire frame is hidden, while the acquire text keeps its click handler below.
        flAcquire.visibility = View.GONE
        // The log tells the branches apart. 3333333 marks a first call with no timer yet, and
        // 44444444 marks a call that cancels an earlier timer so it stops touching the old
        // dialog's views. Both paths end with a new 4000 ms timer ticking every 1000 ms.
        if (mCountDownTimer == null) {
            Log.e("XXXXXXXX", "3333333")
            mCountDownTimer = CustomeTimer(4000, 1000, ivClose, tvCountDown)
            mCountDownTimer?.start()
        } else {
            Log.e("XXXXXXXX", "44444444")
            mCountDownTimer?.cancel()
            mCountDownTimer = CustomeTimer(4000, 1000, ivClose, tvCountDown)
            mCountDownTimer?.start()
        }
        // This is called before the view is attached to the dialog, so the listener fills the
        // containers before anything is on screen.
        listener.showNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
        ivClose.setOnClickListener {
            accountDialog.dismiss()
            listener.complete();
        }
        // This gives the same outcome as the close icon: dismiss first, then complete, once per
        // click.
        tvAcquire.setOnClickListener {
            accountDialog.dismiss()
            listener.complete();
        }

        Log.e("XXXXXXXX", "5555555")
        // A fresh player per show plays the earn_coins raw resource from its file descriptor range
        // and releases itself on completion. Because prepare is synchronous, a load failure throws
        // before the dialog is shown.
        val player = MediaPlayer()
        val assetFileDescriptor = context.resources.openRawResourceFd(R.raw.earn_coins)
        player.setDataSource(assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length);
        player.setOnCompletionListener { it.release() }
        if (!player.isPlaying) {
            player.prepare()
            player.start()
        }
        Log.e("XXXXXXXX", "66666")

        // With both flags off, only the two click handlers can close the dialog and trigger
        // complete.
        accountDialog.setCanceledOnTouchOutside(false)
        Log.e("XXXXXXXX", "77777777")
        accountDialog.setCancelable(false)
        Log.e("XXXXXXXX", "8888888")
        accountDialog.setView(dialogView)
        Log.e("XXXXXXXX", "999999")
        // The window is set to full width and content height, and the window may be null, in which
        // case sizing is skipped.
        val window = accountDialog.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        Log.e("XXXXXXXX", "00000000")
        accountDialog.show()
        Log.e("XXXXXXXX", "0000000011111")

    }

    private fun setBorderVisible1(iv_border1: ImageView, iv_border2: ImageView) {
        if (iv_border1.visibility == View.VISIBLE && iv_border2.visibility == View.GONE) {
            val border1 = Runnable {
                iv_border1.visibility = View.GONE
                iv_border2.visibility = View.VISIBLE
            }
            HandlerCompat.postDelayed(  //return：如果消息被堆放到消息队列上 则为ture、 否则为false
                    Handler(Looper.getMainLooper()), border1,  0,500)
        }
    }

    private fun setBorderVisible2(iv_border1: ImageView, iv_border2: ImageView) {
        if (iv_border1.visibility == View.GONE && iv_border2.visibility == View.VISIBLE) {
            val border2 = Runnable {
                iv_border1.visibility = View.VISIBLE
                iv_border2.visibility = View.GONE
            }
            HandlerCompat.postDelayed(  //return：如果消息被堆放到消息队列上 则为ture、 否则为false
                    Handler(Looper.getMainLooper()), border2,  0,500)
        }
    }

    /**
     * While time remains, each tick hides the close icon and shows the whole seconds left. When
     * the timer finishes, the icon is restored and the number is hidden.
     */
    class CustomeTimer(millisInFuture: Long, countDownInterval: Long, var iv_close: ImageView, var tv_count_down: TextView) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            iv_close.visibility = View.VISIBLE
            tv_count_down.visibility = View.GONE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            iv_close.visibility = View.GONE
            // Integer division truncates, so a first tick at about 3999 ms of the 4000 ms total
            // shows 3, and 1200 ms left shows 1.
            tv_count_down.text = (millisUntilFinished / 1000).toString()
            tv_count_down.visibility = View.VISIBLE
        }
    }

    /**
     * The caller implements this to fill the own and csj container pairs and to react in complete
     * after the dialog has been dismissed.
     */
    interface AccountDialog3_2Listener {
        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout)
        fun complete()
    }
}

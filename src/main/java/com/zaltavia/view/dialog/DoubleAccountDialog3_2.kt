/*
 * Builds, fills and shows a reward dialog that cannot be cancelled, and returns it. It shows the
 * base amount, its unit, and a multiplied reward line unless the multiple is 1. A random draw
 * picks one of two button styles, and a four-second countdown hides the close icon until it ends.
 * The listener receives four ad containers, and the close, claim and both style buttons get click
 * handlers before a sound plays. A single object-level timer is shared across calls and replaced
 * on each show, and two private helpers post delayed runnables to the main thread.
 */
package com.zaltavia.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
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

object DoubleAccountDialog3_2 {

    /**
     * 显示双倍金币框
     */
    @SuppressLint("SetTextI18n")
    fun show(
        context: Context,
        unit: Int,     //1 金币  0 元
        coins: String = "0",     //基本收益
        multiple: Int,        //倍数
        inspire_error_rate: Int = 0,
        listener: DoubleAccountNewDialog.DialogListener
    ): AlertDialog {
        // The dialog exists here, but its content view is attached only just before show.
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_double_account_3_2, null)
        val iv_close = inflate.findViewById<ImageView>(R.id.iv_close)
        val tv_count_down = inflate.findViewById<TextView>(R.id.tv_count_down)
        val tv_coins = inflate.findViewById<TextView>(R.id.tv_coins)
        val tv_unit = inflate.findViewById<TextView>(R.id.tv_unit)
        val fl_acquire = inflate.findViewById<FrameLayout>(R.id.fl_acquire)
        val fl_go_multiple1 = inflate.findViewById<FrameLayout>(R.id.fl_go_multiple1)
        val tv_multiple = inflate.findViewById<TextView>(R.id.tv_multiple)
        val ll_go_multiple2 = inflate.findViewById<LinearLayout>(R.id.ll_go_multiple2)
        val tv_acquire = inflate.findViewById<TextView>(R.id.tv_acquire)
        val tv_go_multiple = inflate.findViewById<TextView>(R.id.tv_go_multiple)
        val fl_layout = inflate.findViewById<FrameLayout>(R.id.fl_layout)
        val fl_container = inflate.findViewById<FrameLayout>(R.id.fl_container)
        val fl_layout_csj = inflate.findViewById<FrameLayout>(R.id.fl_layout_csj)
        val fl_container_csj = inflate.findViewById<FrameLayout>(R.id.fl_container_csj)
        // The amount is displayed verbatim, while the multiplied line below requires it to parse
        // as a number.
        tv_coins.text = coins            // 金额
        // 单位
        if (unit == 1) {
            // A unit outside 1 and 0 leaves tv_unit with its layout text.
            tv_unit.text = "金币"
        } else if (unit == 0) {
            tv_unit.text = "元"
        }
        // 倍数
        if (multiple == 1) {
            // A multiple of 1 hides the bonus block, and tv_multiple and tv_go_multiple are then
            // never set.
            fl_acquire.visibility = View.GONE
        } else {
            fl_acquire.visibility = View.VISIBLE
            // For example, multiple 2 shows "x2".
            tv_multiple.text = "x$multiple"
            // coins must parse as a decimal number; e.g. "20" with multiple 2 shows "领40金币", and
            // "0.5" in yuan with multiple 3 shows "领1.5元".
            tv_go_multiple.text = "领${coins.toBigDecimal().multiply(multiple.toBigDecimal()).stripTrailingZeros().toPlainString()}${if (unit == 0) "元" else "金币"}"
        }
        // 显示样式1还是样式2
        if ((1..10).random() > 5)  {
            // Draws of 6 to 10 (five of ten) pick style 2, and 1 to 5 pick style 1.
            fl_go_multiple1.visibility = View.GONE
            ll_go_multiple2.visibility = View.VISIBLE
        } else {
            fl_go_multiple1.visibility = View.VISIBLE
            ll_go_multiple2.visibility = View.GONE
        }
        // 开启倒计时
        if (mCountDownTimer == null) {
            // A 4000 ms countdown ticking every 1000 ms; the first tick shows 3, because just
            // under 4000 ms remain.
            mCountDownTimer = CustomeTimer(4000, 1000, iv_close, tv_count_down)
            mCountDownTimer?.start()
        } else {
            // The previous timer still points at the previous dialog's views, so it is stopped
            // before being replaced.
            mCountDownTimer?.cancel()
            mCountDownTimer = CustomeTimer(4000, 1000, iv_close, tv_count_down)
            mCountDownTimer?.start()
        }
        listener.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
        // Both the close and claim handlers receive the dialog and inspire_error_rate; iv_close
        // stays hidden until the countdown finishes.
        iv_close.setOnClickListener(ShowClick1(inspire_error_rate, listener, dialog))    // 关闭
        tv_acquire.setOnClickListener(ShowClick2(inspire_error_rate, listener, dialog))  // 领取
        tv_go_multiple.setOnClickListener(ShowClick3(listener))
        fl_go_multiple1.setOnClickListener(ShowClick4(listener))
        // Each call creates its own player, which releases itself when the sound completes.
        val mediaPlayer = MediaPlayer()  // 播放音效
        val afd = context.resources.openRawResourceFd(R.raw.earn_coins)
        mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        mediaPlayer.setOnCompletionListener { it.release() }
        if (!mediaPlayer.isPlaying) {
            // prepare runs synchronously on the calling thread and must come before start.
            mediaPlayer.prepare() // 准备播放器资源
            mediaPlayer.start() // 播放音频
        }
        // Outside touches and the back key are both disabled, so the dialog closes only through
        // its click handlers.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(inflate)
        val window = dialog.getWindow()
        if (window != null) {
            // Full width, with height fitted to the inflated layout.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
        return dialog
    }

    /**
     * Keeps the last dialog's views reachable from a static field until the next show replaces the
     * timer.
     */
    @SuppressLint("StaticFieldLeak")
    private var mCountDownTimer: CustomeTimer? = null
    /**
     * A countdown that hides iv_close while ticking and reveals it when finished.
     */
    class CustomeTimer(
        millisInFuture: Long, countDownInterval: Long,
        var iv_close: ImageView,
        var tv_count_down: TextView
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // Once finished, the close icon appears and the countdown label is removed from
            // layout.
            iv_close.visibility = View.VISIBLE
            tv_count_down.visibility = View.GONE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            iv_close.visibility = View.GONE
            // Integer division floors the remaining time; for example, 1999 ms shows 1.
            tv_count_down.text = (millisUntilFinished / 1000).toString()
            tv_count_down.visibility = View.VISIBLE
        }
    }

    /**
     * Acts only when border 1 is visible and border 2 is gone; it then posts the runnable to the
     * main thread with token 0 after 500 ms, using a new Handler each call.
     */
    private fun setBorderVisible1(iv_border1: ImageView,iv_border2: ImageView) {
        if (iv_border1.visibility == View.VISIBLE && iv_border2.visibility == View.GONE) {
            val handler = Handler(Looper.getMainLooper())
            HandlerCompat.postDelayed(handler, SetBorderVisible1Runnable(iv_border1,iv_border2), 0, 500)
        }
    }

    /**
     * This is the mirror of setBorderVisible1: it acts only when border 1 is gone and border 2 is
     * visible, and posts its runnable 500 ms later on the main looper.
     */
    private fun setBorderVisible2(iv_border1: ImageView,iv_border2: ImageView) {
        if (iv_border1.visibility == View.GONE && iv_border2.visibility == View.VISIBLE) {
            val handler = Handler(Looper.getMainLooper())
            HandlerCompat.postDelayed(handler, SetBorderVisible2Runnable(iv_border1,iv_border2), 0, 500)
        }
    }
}

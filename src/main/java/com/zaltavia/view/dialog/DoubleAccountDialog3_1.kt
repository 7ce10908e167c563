/*
 * Builds, fills and shows a reward dialog that cannot be cancelled, and returns it. It shows the
 * base amount and its unit, and a multiplied reward line when the multiple is above 1. It picks
 * one of two button styles at random and starts a four-second countdown that keeps the close icon
 * hidden. It then passes four ad containers to the listener, wires the click handlers and plays a
 * sound. Only one countdown timer exists per object, so each call cancels the previous one before
 * starting its own.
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

object DoubleAccountDialog3_1 {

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
        // The dialog is created here, but its content view is only attached further down, just
        // before show.
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_double_account_3_1, null)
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
        // The base amount is shown exactly as passed, while the multiplied line below has to parse
        // it as a number.
        tv_coins.text = coins            // 金额
        // 单位
        if (unit == 1) {
            // A unit other than 1 or 0 sets no text, so the layout's default text stays.
            tv_unit.text = "金币"
        } else if (unit == 0) {
            tv_unit.text = "元"
        }
        // 倍数
        if (multiple == 1) {
            // With multiple 1 the whole bonus block is hidden, so tv_multiple and tv_go_multiple
            // keep their layout text.
            fl_acquire.visibility = View.GONE
        } else {
            fl_acquire.visibility = View.VISIBLE
            // For example, multiple 3 shows "x3".
            tv_multiple.text = "x$multiple"
            // coins must parse as a decimal number; e.g. coins "50" with multiple 3 gives
            // "领150金币", and "0.5" in yuan with multiple 3 gives "领1.5元".
            tv_go_multiple.text = "领${coins.toBigDecimal().multiply(multiple.toBigDecimal()).stripTrailingZeros().toPlainString()}${if (unit == 0) "元" else "金币"}"
        }
        // 显示样式1还是样式2
        if ((1..10).random() > 5) {
            // random() over 1..10 gives 6 to 10 in five of ten cases, so each style shows with
            // even odds on each call.
            fl_go_multiple1.visibility = View.GONE
            ll_go_multiple2.visibility = View.VISIBLE
        } else {
            fl_go_multiple1.visibility = View.VISIBLE
            ll_go_multiple2.visibility = View.GONE
        }
        // 开启倒计时计时
        if (mCountDownTimer == null) {
            // 4000 ms with 1000 ms ticks; the first tick comes just after start with under 4000 ms
            // left, so integer division shows 3.
            mCountDownTimer = CustomeTimer(4000, 1000, iv_close, tv_count_down)
            mCountDownTimer?.start()
        } else {
            // The old timer still holds the views of the previous dialog, so it is cancelled
            // before being replaced.
            mCountDownTimer?.cancel()
            mCountDownTimer = CustomeTimer(4000, 1000, iv_close, tv_count_down)
            mCountDownTimer?.start()
        }
        listener.showNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
        // The close handler receives the dialog and inspire_error_rate; it is only reachable once
        // the countdown reveals iv_close.
        iv_close.setOnClickListener(ShowClick1(inspire_error_rate, listener, dialog))  // 关闭
        tv_go_multiple.setOnClickListener(ShowClick2(listener))
        fl_go_multiple1.setOnClickListener(ShowClick3(listener))
        // Each show creates a new MediaPlayer, released when the sound ends; prepare() is
        // synchronous and runs on the calling thread.
        val mediaPlayer = MediaPlayer()  // 播放音效
        // The descriptor covers the raw sound resource, by offset and length.
        val afd = context.resources.openRawResourceFd(R.raw.earn_coins)
        mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        mediaPlayer.setOnCompletionListener { it.release() }
        if (!mediaPlayer.isPlaying) {
            // prepare must finish before start, or start fails on a player with no prepared data.
            mediaPlayer.prepare() // 准备播放器资源
            mediaPlayer.start() // 播放音频
        }
        // Neither an outside touch nor the back key can close the dialog, so only the click
        // handlers can end it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(inflate)
        val window = dialog.getWindow()
        if (window != null) {
            // The window spans the full width, and its height wraps the inflated content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
        return dialog
    }

    /**
     * Holds views of the most recently shown dialog until the next show replaces the timer, which
     * is why the lint check is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private var mCountDownTimer: CustomeTimer? = null
    /**
     * A countdown bound to the close icon and the countdown label.
     */
    class CustomeTimer(
        millisInFuture: Long, countDownInterval: Long,
        var iv_close: ImageView,
        var tv_count_down: TextView
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // When the time runs out, the close icon replaces the countdown number.
            iv_close.visibility = View.VISIBLE
            tv_count_down.visibility = View.GONE
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            iv_close.visibility = View.GONE
            // Whole seconds left, rounded down; for example, 2450 ms shows 2.
            tv_count_down.text = (millisUntilFinished / 1000).toString()
            tv_count_down.visibility = View.VISIBLE
        }
    }
}

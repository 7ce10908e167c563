package com.zaltavia.module_task.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import kotlin.jvm.JvmStatic

class TaskCenterFragment3 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {
    private var content = ""

    //金币倒计时
    class CoinCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        var view: View,
        var coinIndex: Int,
        var amount: String
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {

            // When the countdown ends, slot coinIndex switches to its claimable state: the "yes"
            // icon shown, the "no" icon hidden and the label replaced by amount in a dark colour.
            // Indexes other than 1..4 change nothing.
            when (coinIndex) {
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num1).setText(amount)
                    view.findViewById<TextView>(R.id.tv_coin_num1)
                        .setTextColor(Color.parseColor("#893E00"))

                }
                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num2).setText(amount)
                    view.findViewById<TextView>(R.id.tv_coin_num2)
                        .setTextColor(Color.parseColor("#893E00"))
                }
                3 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num3).setText(amount)
                    view.findViewById<TextView>(R.id.tv_coin_num3)
                        .setTextColor(Color.parseColor("#893E00"))
                }
                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_coin_num4).setText(amount)
                    view.findViewById<TextView>(R.id.tv_coin_num4)
                        .setTextColor(Color.parseColor("#893E00"))
                }
                else -> {
                }
            }

        }


        /**
         * The label is built by string concatenation instead of a string resource, which this lint
         * warning would otherwise flag.
         */
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Splits the remaining time into days, hours, minutes and seconds; only minute and
            // second are shown, so any whole hours are dropped from the label. For example
            // 3,725,000 ms gives hour 1, minute 2, second 5 and shows "02:05".
            val day = millisUntilFinished / (1000 * 60 * 60 * 24)
            var leave1 = millisUntilFinished - day * (1000 * 60 * 60 * 24)
            val hour = leave1 / (1000 * 60 * 60)
            val leave2 = leave1 - hour * (1000 * 60 * 60)
            val minute = leave2 / (1000 * 60)
            val leave3 = leave2 - minute * (1000 * 60)
            val second = leave3 / 1000

            // Each tick puts slot coinIndex into its counting state: the "no" icon shown, the
            // "yes" icon hidden and the label in white. Any coinIndex outside 1..4 leaves the view
            // untouched.
            when (coinIndex) {
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes1).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no1).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num1)
                        .setTextColor(Color.parseColor("#ffffff"))

                    // The four checks zero-pad minute and second to two digits. Exactly one branch
                    // matches for any minute and second, so each tick writes the label once, e.g.
                    // minute 5 and second 7 give "05:07".
                    if (minute >= 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num1)
                            .setText(minute.toString() + ":" + second)
                    }
                    if (minute >= 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num1)
                            .setText(minute.toString() + ":0" + second)
                    }
                    if (minute < 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num1)
                            .setText("0" + minute.toString() + ":" + second)
                    }
                    if (minute < 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num1)
                            .setText("0" + minute.toString() + ":0" + second)
                    }
                }
                2 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes2).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no2).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num2)
                        .setTextColor(Color.parseColor("#ffffff"))

                    if (minute >= 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num2)
                            .setText(minute.toString() + ":" + second)
                    }
                    if (minute >= 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num2)
                            .setText(minute.toString() + ":0" + second)
                    }
                    if (minute < 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num2)
                            .setText("0" + minute.toString() + ":" + second)
                    }
                    if (minute < 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num2)
                            .setText("0" + minute.toString() + ":0" + second)
                    }
                }
                3 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num3)
                        .setTextColor(Color.parseColor("#ffffff"))

                    if (minute >= 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num3)
                            .setText(minute.toString() + ":" + second)
                    }
                    if (minute >= 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num3)
                            .setText(minute.toString() + ":0" + second)
                    }
                    if (minute < 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num3)
                            .setText("0" + minute.toString() + ":" + second)
                    }
                    if (minute < 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num3)
                            .setText("0" + minute.toString() + ":0" + second)
                    }
                }
                4 -> {
                    view.findViewById<ImageView>(R.id.iv_coin_yes4).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.iv_coin_no4).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_coin_num4)
                        .setTextColor(Color.parseColor("#ffffff"))

                    if (minute >= 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num4)
                            .setText(minute.toString() + ":" + second)
                    }
                    if (minute >= 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num4)
                            .setText(minute.toString() + ":0" + second)
                    }
                    if (minute < 10 && second >= 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num4)
                            .setText("0" + minute.toString() + ":" + second)
                    }
                    if (minute < 10 && second < 10) {
                        view.findViewById<TextView>(R.id.tv_coin_num4)
                            .setText("0" + minute.toString() + ":0" + second)
                    }
                }
                else -> {
                }
            }

        }
    }

    interface ResultCallback {
        fun onResult(data: Int, msg: String)
    }

    companion object {
        /**
         * Shared by every instance of this fragment, since it lives in the companion object rather
         * than on one fragment.
         */
        var currentIndex = 0

        @JvmStatic
        fun newInstance(): TaskCenterFragment3 {
            return TaskCenterFragment3()
        }
    }
}

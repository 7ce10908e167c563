/*
 * Applies a ReceiveBrowerCoinsNewData response. It hands the result to the reward callback, writes
 * the new coin and cash balances into the given view, and shows or hides the third coin slot
 * depending on how many rewards are still waiting. onNext receives the raw value and casts it to
 * RespDTO<ReceiveBrowerCoinsNewData> before updateCoinView does the work.
 */
package com.zaltavia.module_caipu.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_caipu.R

class CoinBalanceObserver(
    private val callback: TaskCenterDialog.RewardCallback,
    private val view: View
) : BaseObserver<Any>() {

    override fun onNext(t: Any) {
        this.updateCoinView(t as RespDTO<ReceiveBrowerCoinsNewData>)
    }

    fun updateCoinView(t: RespDTO<ReceiveBrowerCoinsNewData>) {

        val busData = t.data.busData
        // The callback runs before any view changes, with is_coin and get_amount taken from
        // busData.
        callback.onSuccess(busData.is_coin, busData.get_amount)

        view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
        view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()

        // For example, wait_count 2 shows the tip "2份待领取", the amount and the yes icon. A
        // wait_count of 0 or less hides the whole third slot, including both icons.
        if (busData.wait_count > 0) {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_tip3).text =
                busData.wait_count.toString() + "份待领取"
            view.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_num3).text = busData.amount
            view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.VISIBLE

        } else {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.GONE

        }


    }
}

/*
 * Turns a coin-balance response into screen state. The observer is built with a callback and an
 * inflated view, and each response it receives goes straight to showCoinBalance. That method
 * reports two fields to the callback, then fills or hides child views of that view by id.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_task.R

class CoinBalanceObserver internal constructor(private val callback: TaskCenterFragment.ResultCallback, private val view: View) :
    BaseObserver<RespDTO<ReceiveBrowerCoinsNewData>>() {
    override fun onNext(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        showCoinBalance(t)
    }

    fun showCoinBalance(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        val busData = t.data.busData
        // The callback runs before any view is touched, so it receives the result even if a view
        // update below fails.
        callback.onResult(t.data.busData.`is_coin`, t.data.busData.get_amount)
        view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
        view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
        // A positive wait_count shows the pending group: the tip (2 gives "2份待领取"), the amount and
        // the yes icon, with the no icon hidden. Zero or less hides the whole group.
        if (busData.wait_count > 0) {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_tip3).text = "${busData.wait_count}份待领取"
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

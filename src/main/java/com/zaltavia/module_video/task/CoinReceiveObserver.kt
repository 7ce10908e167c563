/*
 * Handles a coin-receipt response by first passing is_coin and get_amount to a
 * TaskBoxAdHelper.CoinCallback. It then updates the coin and balance texts and the third coin slot
 * inside the given view. onNext casts the untyped value to RespDTO<ReceiveBrowerCoinsNewData> and
 * passes it to bindCoinReceive, which reads every value from data.busData.
 */
package com.zaltavia.module_video.task

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_video.R

class CoinReceiveObserver(
    private val callback: TaskBoxAdHelper.CoinCallback,
    private val view: View
) : BaseObserver<Any>() {
    
    override fun onNext(t: Any) {
        // Only the RespDTO type is checked at runtime. A response with another payload fails
        // later, when busData is read.
        bindCoinReceive(t!! as RespDTO<ReceiveBrowerCoinsNewData>)
    }
    
    fun bindCoinReceive(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        val busData = t.data.busData
        // The callback runs before any view update, so it still receives the result if a later
        // view lookup throws.
        callback.onResult(
            t.data.busData.is_coin,
            t.data.busData.get_amount
        )
        view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
        view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
        
        // With wait_count 3, the tip reads "3份待领取" and the slot shows amount with the yes icon,
        // while the no icon is hidden. A wait_count of zero or less hides every part of the slot.
        if (busData.wait_count > 0) {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_tip3).text = busData.wait_count.toString() + "份待领取"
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

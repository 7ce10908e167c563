/*
 * TaskCenterDialog.CoinReceiveCallback that discards the received coin flag and amount.
 */
package com.zaltavia.module_video.task

internal class CoinCallbackNoopC : TaskCenterDialog.CoinReceiveCallback {
    override fun onCoinReceived(isCoin: Int, amount: String) {}
}

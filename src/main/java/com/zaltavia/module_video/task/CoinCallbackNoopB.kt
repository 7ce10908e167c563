/*
 * Empty CoinCallback: onResult discards both isCoin and amount.
 */
package com.zaltavia.module_video.task

internal class CoinCallbackNoopB : TaskBoxAdHelper.CoinCallback {
    override fun onResult(isCoin: Int, amount: String) {}
}

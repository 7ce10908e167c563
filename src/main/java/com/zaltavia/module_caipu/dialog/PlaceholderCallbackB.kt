/*
 * Same as PlaceholderCallbackA: onSuccess discards both arguments and does nothing.
 */
package com.zaltavia.module_caipu.dialog

/**
 *  无操作回调
 */
class PlaceholderCallbackB: TaskCenterDialog.RewardCallback {
    override fun onSuccess(isCoin: Int, int: String) {}
}

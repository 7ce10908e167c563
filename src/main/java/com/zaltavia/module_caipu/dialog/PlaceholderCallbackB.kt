package com.zaltavia.module_caipu.dialog

/**
 *  无操作回调
 */
class PlaceholderCallbackB: TaskCenterDialog.RewardCallback {
    /**
     * Ignores the reward, for use where only the view refresh matters.
     */
    override fun onReward(isCoin: Int, int: String) {}
}

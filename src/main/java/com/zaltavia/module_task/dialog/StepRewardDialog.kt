/*
 * StepRewardDialog and RewardDialogs both record the reward they are about to show and then open
 * the shared AccountDialog3_2. They pass no-op listener callbacks, so the dialog's ad frames stay
 * empty and finishing it triggers nothing more here. StepRewardDialog passes the step's is_coin
 * flag through, while RewardDialogs always passes 0 and only stores the balance for later reads.
 */
package com.zaltavia.module_task.dialog

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.zaltavia.frame.api.bean.TaskCenter4StepData
import com.zaltavia.view.dialog.AccountDialog3_2

/**
 * The reward of a claimed guide step: the amount the server granted, in 金币 (is_coin 1) or 元.
 * [lastReward] keeps the last one shown.
 */
object StepRewardDialog {
    var lastReward: TaskCenter4StepData? = null
        private set

    fun show(context: Context, data: TaskCenter4StepData) {
        // This is set before the dialog opens, so lastReward holds the data even if the show call
        // throws.
        lastReward = data
        AccountDialog3_2.show(context, data.is_coin, data.amount, object : AccountDialog3_2.AccountDialog3_2Listener {
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {}
            override fun complete() {}
        })
    }

    /**
     * This behaves the same as show, since an Activity is a Context.
     */
    fun showStepReward(activity: Activity, data: TaskCenter4StepData) = show(activity, data)
}

/** The reward of a v3 guide step: [amount] granted, [balance] the server's new balance (元). */
object RewardDialogs {
    var lastAmount: String? = null
        private set
    var lastBalance: String? = null
        private set

    fun showRewardDialog(context: Context, balance: String, amount: String) {
        lastAmount = amount
        lastBalance = balance
        // The coin flag is fixed at 0, so the amount always reads as 元. The balance never reaches
        // the dialog; it is only kept in lastBalance.
        AccountDialog3_2.show(context, 0, amount, object : AccountDialog3_2.AccountDialog3_2Listener {
            override fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout) {}
            override fun complete() {}
        })
    }
}

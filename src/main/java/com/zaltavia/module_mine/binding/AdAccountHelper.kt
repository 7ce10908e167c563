/*
 * Shows the sign-in dialog and routes its reward through the shared account dialog. A reward is
 * credited by closing the dialog it came from, reporting a tag and posting event 3003. The
 * object's fields are shared state. The sign confirm button sets isAccountReady, dialogTitle and
 * dialogContent before it opens the account dialog, and RewardDialogListener reads them later to
 * reopen that account dialog after an ad option is selected. showRewardAd clears isAccountReady,
 * so later option callbacks show nothing until a new reward is staged. Every account dialog opened
 * here fills its ad slots through loadNativeExpress.
 */
package com.zaltavia.module_mine.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.module_mine.R
import org.greenrobot.eventbus.EventBus
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.extensions.dismissLoading
import com.zaltavia.module_ad.manager.AdLoader
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.view.dialog.AccountDialog3_1
import com.zaltavia.view.dialog.LoadingDialog

/**
 * Ad account helper
 */
object AdAccountHelper {

    /** Set when a reward ad reports it is prepared. */
    var isAdPrepared = false

    /** True once a reward is waiting to be shown in the account dialog. */
    var isAccountReady = false

    /** The account dialog's unit (the rule's is_coin: 1 coins, else cash) and amount. */
    var dialogTitle = 1
    var dialogContent = "0"

    /** The sign-in dialog of MineFragment (shown on tapping the sign icon, or once when not signed today). */
    fun showSignAd(context: Context, info: SignInfoData.BusData) = showSignDialog(context, info)

    /**
     * Shows the sign-in state (days in a row, today's reward); "立即签到" credits today's reward
     * through the account dialog.
     */
    fun showSignDialog(context: Context, info: SignInfoData.BusData) {
        // The dialog is created first so that the close and confirm listeners below can capture
        // it; its content view is attached only at the end, just before show.
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.mine_dialog_sign, null)
        // Uses the streak length as an index into the rules: with continuity_day 2, the rule at
        // index 2 is today's. If the index is past the end, the first rule is used instead, and an
        // empty rules list leaves today null.
        val today = info.rules.getOrNull(info.continuity_day) ?: info.rules.firstOrNull()
        // Each !! turns a layout that lacks the id into an immediate exception rather than a
        // silent null.
        view.findViewById<TextView>(R.id.tv_sign_days)!!.text = "已连续签到" + info.continuity_day + "天"
        // The if/else is the right operand of the +, so a rule with amount "0.5" and is_coin 0
        // shows "0.5元", and is_coin 1 shows "0.5金币". With no rule, the text is empty.
        view.findViewById<TextView>(R.id.tv_sign_reward)!!.text =
            if (today == null) "" else today.amount + if (today.is_coin == 1) "金币" else "元"
        view.findViewById<View>(R.id.iv_sign_close)!!.setOnClickListener { dialog.cancel() }
        val confirm = view.findViewById<TextView>(R.id.tv_sign_confirm)!!
        // Both an already signed day and a missing rule turn the button into a plain close; only
        // an unsigned day with a rule can stage a reward.
        if (info.today_mark || today == null) {
            confirm.text = "今日已签到"
            confirm.setOnClickListener { dialog.cancel() }
        } else {
            // Stages the reward in the shared fields before the account dialog opens, so
            // RewardDialogListener can show the same unit and amount again later.
            confirm.setOnClickListener {
                isAccountReady = true
                dialogTitle = today.is_coin
                dialogContent = today.amount
                AccountDialog3_1.show(context, dialogTitle, dialogContent,
                    object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            // Finishing the account dialog credits the reward under the tag "sign"
                            // and cancels this sign dialog through the captured dialog and view.
                            showRewardAd(dialog, view, "sign")
                        }

                        override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout,
                            flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                            loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                        }
                    })
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(view)
        // The window is stretched to full width, with its height following the content.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Credits the reward of [tag]: closes the dialog it came from, reports it and asks the user
     * pages to reload the balances (event 3003).
     */
    fun showRewardAd(dialog: AlertDialog, view: View, tag: String) {
        // Cleared first so that RewardDialogListener's option callbacks stop reopening the account
        // dialog for a reward that is being credited now.
        isAccountReady = false
        dialog.cancel()
        view.isEnabled = false
        // Reports the given tag with a count of 1: the sign flow passes "sign", and
        // RewardDialogListener passes the tag it was built with.
        EventReporter.report(tag, 1)
        // Event 3003 carries no payload; its code alone tells subscribers to reload.
        EventBus.getDefault().post(EventMessage<Any>(3003))
    }

    /** Fills the account dialog's two ad slots (and their csj pair) with a native express ad. */
    fun loadNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
        // Prefers the top activity on the stack and falls back to the slot's own context when the
        // stack has none.
        val manager = DialogNativeExpressManager(ActivityStack.getInstance().topActivity ?: flLayout.context)
        // The load callback gets a listener that ignores the reported ad id.
        manager.setLoadListener(EmptyNativeExpressListener())
        manager.loadDialogAd(flLayout, flContainer, flLayoutCsj, flContainerCsj)
    }
    
    /**
     * Empty native express listener implementation
     */
    class EmptyNativeExpressListener : DialogNativeExpressManager.OnLoadListener {
        override fun onLoad(ad_id: String?) {
            // No-op implementation
        }
    }

    /**
     * Reward dialog listener
     */
    class RewardDialogListener(
        private val dialog: AlertDialog,
        private val view: View,
        private val tag: String
    ) : AdLoader.AdListener {

        override fun onAdPrepare() {
            AdAccountHelper.isAdPrepared = true
        }

        /**
         * Each of the four option callbacks reports its option number ("1" to "4") with a count of
         * 1. Only while a reward is staged does it reopen the account dialog over the current
         * activity, with the staged unit and amount. Completing that dialog credits the reward to
         * this listener's dialog, view and tag.
         */
        override fun onFirstOptionSelected() {
            EventReporter.report("1", 1)
            if (AdAccountHelper.isAccountReady) {
                AccountDialog3_1.show(ActivityManager.getInstance().currentActivity(), 
                    AdAccountHelper.dialogTitle,
                    AdAccountHelper.dialogContent,
                    object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            AdAccountHelper.showRewardAd(dialog, view, tag)
                        }

                        override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, 
                            flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                            AdAccountHelper.loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                        }
                    })
            }
        }

        /**
         * Each dismissal closes the loading dialog and calls the dismissLoading extension, without
         * crediting anything.
         */
        override fun onFirstOptionDismissed() {
            LoadingDialog.cancel()
            dismissLoading()
        }

        /**
         * Same flow as the first option, reported as "2".
         */
        override fun onSecondOptionSelected() {
            EventReporter.report("2", 1)
            if (AdAccountHelper.isAccountReady) {
                AccountDialog3_1.show(ActivityManager.getInstance().currentActivity(), 
                    AdAccountHelper.dialogTitle,
                    AdAccountHelper.dialogContent,
                    object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            AdAccountHelper.showRewardAd(dialog, view, tag)
                        }

                        override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, 
                            flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                            AdAccountHelper.loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                        }
                    })
            }
        }

        override fun onSecondOptionDismissed() {
            LoadingDialog.cancel()
            dismissLoading()
        }

        /**
         * Same flow as the first option, reported as "3".
         */
        override fun onThirdOptionSelected() {
            EventReporter.report("3", 1)
            if (AdAccountHelper.isAccountReady) {
                AccountDialog3_1.show(ActivityManager.getInstance().currentActivity(), 
                    AdAccountHelper.dialogTitle,
                    AdAccountHelper.dialogContent,
                    object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            AdAccountHelper.showRewardAd(dialog, view, tag)
                        }

                        override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, 
                            flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                            AdAccountHelper.loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                        }
                    })
            }
        }

        override fun onThirdOptionDismissed() {
            LoadingDialog.cancel()
            dismissLoading()
        }

        /**
         * Same flow as the first option, reported as "4".
         */
        override fun onFourthOptionSelected() {
            EventReporter.report("4", 1)
            if (AdAccountHelper.isAccountReady) {
                AccountDialog3_1.show(ActivityManager.getInstance().currentActivity(), 
                    AdAccountHelper.dialogTitle,
                    AdAccountHelper.dialogContent,
                    object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            AdAccountHelper.showRewardAd(dialog, view, tag)
                        }

                        override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, 
                            flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                            AdAccountHelper.loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                        }
                    })
            }
        }

        override fun onFourthOptionDismissed() {
            LoadingDialog.cancel()
            dismissLoading()
        }

        /**
         * A finished ad credits the reward directly, whether or not isAccountReady is set, because
         * showRewardAd does not check that flag.
         */
        override fun onAdFinished() {
            LoadingDialog.cancel()
            AdAccountHelper.showRewardAd(dialog, view, tag)
        }
    }
}

package com.zaltavia.module_mine.binding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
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
    
    /**
     * Empty native express listener implementation
     */
    class EmptyNativeExpressListener : DialogNativeExpressManager.OnLoadListener {
        /**
         * Used where a listener is required but the loaded ad id is not needed.
         */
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
            // Sets shared state on the helper object, so every listener instance sees the same
            // prepared flag.
            AdAccountHelper.isAdPrepared = true
        }

        override fun onFirstOptionSelected() {
            EventReporter.report("1", 1)
            // Only a prepared account opens the account dialog; otherwise picking this option
            // reports the event and does nothing else.
            if (AdAccountHelper.isAccountReady) {
                AccountDialog3_1.show(ActivityManager.getInstance().currentActivity(), 
                    AdAccountHelper.dialogTitle,
                    AdAccountHelper.dialogContent,
                    object : AccountDialog3_1.AccountDialog3_1Listener {
                        override fun complete() {
                            // Completing the account dialog leads to the reward ad for the same
                            // dialog, view and tag this listener was built with.
                            AdAccountHelper.showRewardAd(dialog, view, tag)
                        }

                        override fun showNativeExpress(flLayout: FrameLayout, flContainer: FrameLayout, 
                            flLayoutCsj: FrameLayout, flContainerCsj: FrameLayout) {
                            // The account dialog hands over both pairs of frame layouts, and all
                            // four are passed on unchanged to load the native express ad.
                            AdAccountHelper.loadNativeExpress(flLayout, flContainer, flLayoutCsj, flContainerCsj)
                        }
                    })
            }
        }

        /**
         * Dismissing an option closes both the loading dialog and the extension loading indicator,
         * so neither stays on screen.
         */
        override fun onFirstOptionDismissed() {
            LoadingDialog.cancel()
            dismissLoading()
        }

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
         * When the ad finishes, the loading dialog is closed before the reward ad is shown.
         */
        override fun onAdFinished() {
            LoadingDialog.cancel()
            AdAccountHelper.showRewardAd(dialog, view, tag)
        }
    }
}

/*
 * Listens to a rewarded-ad flow. When either the primary or the secondary reward fires, it reports
 * an ad event and opens AccountDialog3_1 over whichever activity ActivityManager reports as
 * current. The dialog's two values come from CaipuAdHelper, and its listener routes back into
 * CaipuAdHelper. Completing the dialog runs performTaskAndRefresh with the dialog, view and
 * ad_position captured at construction. Its native-express hook hands the four frame layouts to
 * showNativeExpressAd. Closing either ad only dismisses the loading dialog.
 */
package com.zaltavia.module_caipu.dialog

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.dismissLoadingDialog
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdLoader
import com.zaltavia.view.dialog.AccountDialog3_1

/**
 * 广告回调，奖励后展示账号弹窗
 */
class AccountDialogCallback(
    private val dialog: AlertDialog,
    private val view: View,
    private val ad_position: String
) : AdLoader.AdListener {

    /**
     * Nothing happens when the ad starts; work begins only when a reward callback fires.
     */
    override fun onAdStart() {
    }

    override fun onPrimaryReward() {
        // Reports with event key "1", while the secondary path uses "2"; apart from that key, the
        // two reward handlers do the same thing.
        EventReporter.reportAdEvent("1", 1)
        val act = ActivityManager.getInstance().currentActivity()
        AccountDialog3_1.show(
            act, CaipuAdHelper.accountDialogPrimaryValue(),
            CaipuAdHelper.accountDialogSecondaryValue(),
            object : AccountDialog3_1.AccountDialog3_1Listener {
                override fun complete() {
                    // Passes the dialog, view and ad_position this callback was built with, so the
                    // refresh acts on those, not on anything from AccountDialog3_1.
                    CaipuAdHelper.performTaskAndRefresh(dialog, view, ad_position)
                }

                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout,
                    fl_layout_csj: FrameLayout,
                    fl_container_csj: FrameLayout
                ) {
                    CaipuAdHelper.showNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                }
            })
    }

    override fun onPrimaryClose() {
        dismissLoadingDialog()
    }

    override fun onSecondaryReward() {
        EventReporter.reportAdEvent("2", 1)
        val act = ActivityManager.getInstance().currentActivity()
        AccountDialog3_1.show(
            act,
            CaipuAdHelper.accountDialogPrimaryValue(),
            CaipuAdHelper.accountDialogSecondaryValue(),
            object : AccountDialog3_1.AccountDialog3_1Listener {
                override fun complete() {
                    CaipuAdHelper.performTaskAndRefresh(dialog, view, ad_position)
                }

                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout,
                    fl_layout_csj: FrameLayout,
                    fl_container_csj: FrameLayout,
                ) {
                    CaipuAdHelper.showNativeExpressAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                }
            })
    }

    override fun onSecondaryClose() {
        dismissLoadingDialog()
    }

    override fun onPrimaryError() {
        TODO("Not yet implemented")
    }

    override fun onSecondaryError() {
        TODO("Not yet implemented")
    }

    override fun onAdClick() {
        TODO("Not yet implemented")
    }

    override fun onAdSkip() {
        TODO("Not yet implemented")
    }

    override fun onAdEnd() {
    }
}

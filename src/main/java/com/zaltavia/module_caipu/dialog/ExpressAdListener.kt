/*
 * Reports ad readiness: an express ad becoming ready sends event "1" and the plain ready callback
 * sends "2", each with value 1. Failures are not reported.
 */
package com.zaltavia.module_caipu.dialog

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class ExpressAdListener : DialogNativeExpressManager.AdStateListener {
    override fun onExpressAdReady(ad: TTNativeExpressAd?) {
        EventReporter.reportAdEvent("1", 1)
    }

    override fun onAdReady() {
        EventReporter.reportAdEvent("2", 1)
    }

    override fun onAdFailed() {
    }

}

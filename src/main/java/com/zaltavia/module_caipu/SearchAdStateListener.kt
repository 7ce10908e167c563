/*
 * Reports banner load and shown events to EventReporter.reportAdStatus with status "1" and "2"
 * respectively and 1 as the second argument. A failure reports nothing.
 */
package com.zaltavia.module_caipu

import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.BannerAdManager5

class SearchAdStateListener : BannerAdManager5.OnBannerAdListener {
    override fun onAdLoaded() {
        EventReporter.reportAdStatus("1",1)
    }
    override fun onAdShown() {
        EventReporter.reportAdStatus("2",1)
    }
    override fun onAdFailed() {

    }
}

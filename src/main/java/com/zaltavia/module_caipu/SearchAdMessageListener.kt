/*
 * Passes the banner ad id chosen by BannerAdManager5 to EventReporter.reportSelection, with 1 as
 * the second argument.
 */
package com.zaltavia.module_caipu

import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.BannerAdManager5

class SearchAdMessageListener : BannerAdManager5.OnAdIdListener {
    override fun onAdIdSelected(adId: String?) {
        EventReporter.reportSelection(adId!!, 1)
    }
}

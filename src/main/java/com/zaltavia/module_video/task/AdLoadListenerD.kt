/*
 * On each ad load, reports the ad id to EventReporter with the value 1.
 */
package com.zaltavia.module_video.task

import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdManager

internal class AdLoadListenerD : AdManager.AdLoadCallback2 {
    override fun onLoad(ad_id: String?) {
        // Throws a NullPointerException if ad_id is null.
        EventReporter.report(ad_id!!, 1)
    }
}

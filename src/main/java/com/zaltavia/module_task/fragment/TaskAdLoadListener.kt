/*
 * Reports each ad load to EventReporter with a fixed second argument of 1. The id must not be
 * null, since !! throws.
 */
package com.zaltavia.module_task.fragment

import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdManager

class TaskAdLoadListener : AdManager.OnLoadListener {
    override fun onLoad(adId:String?) {
        EventReporter.reportAdLoad(adId!!,1)
    }
}

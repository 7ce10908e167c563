/*
 * Reports each ad load to EventReporter with 1, like TaskAdLoadListener. A null id throws through
 * !!.
 */
package com.zaltavia.module_task.fragment

import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdManager

class TaskAdLoadListenerAlt : AdManager.OnLoadListener {
    override fun onLoad(adId: String?) {
        EventReporter.reportAdLoad(adId!!, 1)
    }
}

/*
 * Same reporting as AdLoadCallbackB: each AdManager.AdLoadCallback2 load goes to reportAdLoad with
 * the id and 1.
 */
package com.zaltavia.module_caipu.dialog

import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdManager

class AdLoadCallbackC : AdManager.AdLoadCallback2 {
    override fun onLoad(ad_id: String?) {
        EventReporter.reportAdLoad(ad_id!!, 1)
    }

}

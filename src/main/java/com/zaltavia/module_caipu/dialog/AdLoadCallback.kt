/*
 * Forwards every DialogNativeExpressManager load notice to EventReporter.reportAdLoad, passing the
 * ad id and the value 1.
 */
package com.zaltavia.module_caipu.dialog

import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.DialogNativeExpressManager

class AdLoadCallback : DialogNativeExpressManager.OnLoadListener {
    override fun onLoad(ad_id: String?) {
        EventReporter.reportAdLoad(ad_id!!, 1)
    }

}

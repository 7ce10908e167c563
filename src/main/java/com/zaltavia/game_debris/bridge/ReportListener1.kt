/*
 * Passes each tag from the reward ad manager to EventReporter.reportEvent with 1; a null tag
 * throws.
 */
package com.zaltavia.game_debris.bridge

import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.RewardAdManager

class ReportListener1 : RewardAdManager.ReportCallback {
    override fun onReport(tag: String?) {
        EventReporter.reportEvent(tag!!, 1)
    }

}

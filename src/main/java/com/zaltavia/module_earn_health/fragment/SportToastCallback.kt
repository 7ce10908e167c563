/*
 * Forwards each message from MessageManager to EventReporter.report with the value 1, asserting
 * the message is non-null first.
 */
package com.zaltavia.module_earn_health.fragment

import com.zaltavia.frame.common.util.EventReporter
import com.zaltavia.module_ad.manager.MessageManager

class SportToastCallback : MessageManager.Callback2 {
    override fun onMessage(message: String?) {
        EventReporter.report(message!!, 1)
    }

}

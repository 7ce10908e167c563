/*
 * Each method records a bare "trace:" event with no value through EventReporter, for example
 * "trace:withdraw".
 */
package com.zaltavia.frame.common.trace

import com.zaltavia.frame.common.report.EventReporter

/** Funnel marks of the task center's buttons. */
object Trace {
    @JvmStatic fun startWithdraw() = EventReporter.report("trace:withdraw")
    @JvmStatic fun startExchanged() = EventReporter.report("trace:exchanged")
    @JvmStatic fun startCustom() = EventReporter.report("trace:custom")
}

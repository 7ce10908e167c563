/*
 * Each function sends one fixed event name to EventReporter.report and takes no arguments;
 * @JvmStatic lets Java call them as StatHelper.onResume() without going through INSTANCE.
 */
package com.zaltavia.frame.common.activity

import com.zaltavia.frame.common.report.EventReporter

/** Page statistics marks (reported through EventReporter). */
object StatHelper {
    @JvmStatic fun onFragmentCreated() = EventReporter.report("stat:fragmentCreated")
    @JvmStatic fun onAnswerSelected() = EventReporter.report("stat:answerSelected")
    @JvmStatic fun onAdRequest() = EventReporter.report("stat:adRequest")
    @JvmStatic fun onResume() = EventReporter.report("stat:resume")
    @JvmStatic fun onStop() = EventReporter.report("stat:stop")
    @JvmStatic fun onDestroy() = EventReporter.report("stat:destroy")
    @JvmStatic fun clickDrinkAdd() = EventReporter.report("stat:clickDrinkAdd")
}

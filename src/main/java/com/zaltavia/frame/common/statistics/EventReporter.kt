package com.zaltavia.frame.common.statistics

/** Same reporter as [com.zaltavia.frame.common.report.EventReporter]. */
typealias EventReporter = com.zaltavia.frame.common.report.EventReporter

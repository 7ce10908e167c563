package com.zaltavia.frame.common.util

/** Same reporter as [com.zaltavia.frame.common.report.EventReporter]. */
typealias EventReporter = com.zaltavia.frame.common.report.EventReporter

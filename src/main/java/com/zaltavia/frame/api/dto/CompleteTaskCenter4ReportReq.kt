package com.zaltavia.frame.api.dto

/**
 * Reports task `task_type` of task centre v3 as done; `task_source` tells where it was done.
 */
data class CompleteTaskCenter4ReportReq(val task_type: Int, val task_source: Int)

package com.zaltavia.frame.api.dto

/**
 * Reports task `task_type` of task centre v2 as done.
 */
data class CompleteTaskCenter3ReportReq(val task_type: Int)

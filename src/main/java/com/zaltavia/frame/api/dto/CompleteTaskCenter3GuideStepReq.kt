package com.zaltavia.frame.api.dto

/**
 * Marks guide step `step` of task centre v2 as done.
 */
data class CompleteTaskCenter3GuideStepReq(val step: Int)

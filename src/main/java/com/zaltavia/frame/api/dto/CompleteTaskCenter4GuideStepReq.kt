package com.zaltavia.frame.api.dto

/**
 * Marks guide step `step` of task centre v3 as done; `content` is what the user typed for it.
 */
data class CompleteTaskCenter4GuideStepReq(val step: Int, val content: String?)

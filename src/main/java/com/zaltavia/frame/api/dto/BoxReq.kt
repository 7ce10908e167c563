package com.zaltavia.frame.api.dto

/**
 * Opens the task-centre box with this id.
 */
data class BoxReq(val id: Int)

package com.zaltavia.frame.api.dto

/**
 * One page of a crowd task list, from 1.
 */
data class ZbPageReq(val page: Int)

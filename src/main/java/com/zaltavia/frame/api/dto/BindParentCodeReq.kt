package com.zaltavia.frame.api.dto

/**
 * Binds the inviting user by invite code.
 */
data class BindParentCodeReq(val code: String)

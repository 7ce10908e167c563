package com.zaltavia.frame.api.dto

/**
 * Binds the invite code the user entered.
 */
data class UploadInviteCodeReq(val code: String)

package com.zaltavia.frame.api.dto

/**
 * Upgrades the user to a crowd employer with a phone number and the SMS code sent to it.
 */
data class BindingPhoneReq(val phone: String, val code: String)

/*
 * Carries one non-null phone string for an SMS request.
 */
package com.zaltavia.frame.api.dto

data class GetSmsReq(

        val phone: String

)

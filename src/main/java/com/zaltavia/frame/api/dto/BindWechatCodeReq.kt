/*
 * Holds account profile fields for a bind request; all five accept null.
 */
package com.zaltavia.frame.api.dto

data class BindWechatCodeReq(

        val openid: String?,

        val nickname: String?,

        val headimgurl: String?,

        val sex: Int?,

        val union_id: String?

)

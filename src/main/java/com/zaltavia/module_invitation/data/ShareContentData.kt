/*
 * A nested response model whose fields are all nullable with null defaults. Callers must handle
 * any section being absent, for example wechat_detail missing while wechat_type is 1.
 */
package com.zaltavia.module_invitation.data

/**
 * Answer of config/share (ShareConfigApi): how the invite is shared. wechat_type 1 shares the QR
 * poster (background [WechatDetail.img] with a QR code of [WechatDetail.link]?uid=invite code),
 * anything else a link card ([WechatDetail.card_title], [WechatDetail.card_sub_title], logo).
 */
data class ShareContentData(val busData: BusData? = null) {

    data class BusData(
        val wechat_type: Int = 0,
        val wechat_detail: WechatDetail? = null,
        val wechat_moments_detail: WechatMomentsDetail? = null
    )

    data class WechatDetail(
        val img: String? = null,
        val link: String? = null,
        val show_invite_code: String? = null,
        val text: String? = null,
        val card_title: String? = null,
        val card_sub_title: String? = null
    )

    data class WechatMomentsDetail(
        val logo: String? = null
    )
}

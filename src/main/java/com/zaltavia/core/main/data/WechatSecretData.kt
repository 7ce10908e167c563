/*
 * Both BusData fields are nullable, so a missing id or secret reads as null.
 */
package com.zaltavia.core.main.data

/**
 * WeChat open-platform app id and secret of this app, loaded by the splash.
 */
data class WechatSecretData(
    val busData: BusData
) {
    data class BusData(
        val app_id: String?,
        val app_secret: String?
    )
}

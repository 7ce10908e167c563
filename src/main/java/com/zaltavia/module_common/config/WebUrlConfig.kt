/*
 * Builds the page address on every read from the current user id and token, so a later sign-in is
 * picked up without any caching.
 */
package com.zaltavia.module_common.config

import com.zaltavia.frame.api.http.TokenManager

/**
 * Address of the ZhiBan (职伴) web task page opened by action 11 (ZbWebViewActivity), for the
 * current user.
 */
object WebUrlConfig {
    private const val BASE = "http://app.example/zbTask"

    val url: String
        get() = "$BASE?user_id=${TokenManager.getUseID()}&token=${TokenManager.getToken()}"
}

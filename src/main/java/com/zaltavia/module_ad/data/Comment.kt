/*
 * Models a recipe's comment page for serialization. The SDK ad is @Transient, so Java
 * serialization skips it and it comes back null.
 */
package com.zaltavia.module_ad.data

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import java.io.Serializable

/**
 * A recipe's comments as the detail JSON carries them ([total] and the [rows]); a row can instead
 * be an ad row (isAd) showing its CSJ express ad ([adData]).
 */
class Comment(
    var total: Int = 0,
    var rows: ArrayList<Rows>? = ArrayList()
) : Serializable {
    /**
     * Each row is either a user comment or an ad row; isAd defaults to false, so rows built
     * without it are comments.
     */
    class Rows(
        var id: Long = 0,
        var nickname: String? = null,
        var avatar: String? = null,
        var content: String? = null,
        var create_time: String? = null,
        var isAd: Boolean = false,
        @Transient var adData: TTNativeExpressAd? = null
    ) : Serializable
}

/*
 * Items implements XBanner's BaseBannerInfo, so a banner takes its image straight from
 * resource_url and its caption from title, with no mapping step.
 */
package com.zaltavia.module_sleep.data

import com.stx.xhb.androidx.entity.BaseBannerInfo
import java.io.Serializable

/** Answer of the sleep pictures call: the pictures (GIFs) of a category. */
data class SleepPicData(var items: List<Items> = emptyList()) : Serializable {
    data class Items(
        var id: String = "",
        var title: String = "",
        var resource_url: String = ""
    ) : BaseBannerInfo, Serializable {
        override fun getXBannerUrl(): Any = resource_url
        override fun getXBannerTitle(): String = title
    }
}

/*
 * Adapts one picture address to XBanner's BaseBannerInfo.
 */
package com.zaltavia.module_man_clothes.data

import com.stx.xhb.androidx.entity.BaseBannerInfo

/** One picture of the goods detail banner. */
data class GoodsDetailBanner(val url: String?) : BaseBannerInfo {
    override fun getXBannerUrl(): Any? = url

    /**
     * Always empty, so no picture carries a title.
     */
    override fun getXBannerTitle(): String = ""
}

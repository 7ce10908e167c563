/*
 * Lets one banner list mix local and remote pictures.
 */
package com.zaltavia.module_e_commerce.data

import com.stx.xhb.androidx.entity.BaseBannerInfo

/**
 * A banner page: a local image ([res], a drawable/mipmap id) or a remote one ([img] or [imgUrl]).
 * [getXBannerUrl] is what the banner's image loader gets: the resource id for a local page, the
 * url otherwise.
 */
data class E_C_Banner(
    val res: Int = 0,
    val img: String = "",
    val imgUrl: String = ""
) : BaseBannerInfo {

    /**
     * A non-zero res wins; otherwise imgUrl is used, and img when imgUrl is empty.
     */
    override fun getXBannerUrl(): Any = if (res != 0) res else imgUrl.ifEmpty { img }

    override fun getXBannerTitle(): String = ""
}

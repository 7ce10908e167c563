/*
 * Wraps a local drawable resource as a banner item.
 */
package com.zaltavia.module_bells.data

import androidx.annotation.DrawableRes
import com.stx.xhb.androidx.entity.SimpleBannerInfo

/** A banner picture of the v2 recommend page (a drawable/mipmap resource). */
class Bells2BannerData(@DrawableRes val img: Int) : SimpleBannerInfo() {
    /**
     * Gives the banner the resource id itself as its picture source, not a URL string.
     */
    override fun getXBannerUrl(): Any = img
}

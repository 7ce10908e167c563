/*
 * Every property has a default, so each class also has a no-argument constructor. A fresh instance
 * starts with empty lists, empty strings and jump_id 0.
 */
package com.zaltavia.module_mine.data

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 * User-centre configuration (`config/userCenter`, busData): the banners on top and the two entry
 * grids (`enter.game`, `enter.common`). Images are paths under the upload host; jump_id picks the
 * page an entry opens (MineFragment.navigateByCode).
 */
data class UserCenterConfigData(
    val banner: List<Banner> = ArrayList(),
    val enter: Enter = Enter()
) {
    data class Enter(
        val game: List<Game> = ArrayList(),
        val common: List<Common> = ArrayList()
    )

    data class Banner(
        val img: String = "",
        val jump_id: Int = 0
    ) : SimpleBannerInfo() {
        /**
         * XBanner asks each item for its image source through this method. The bare path is
         * returned unchanged.
         */
        override fun getXBannerUrl(): Any = img
    }

    /** Game entry; img is rewritten to the full url before it is bound. */
    data class Game(
        var img: String = "",
        val name: String = "",
        val jump_id: Int = 0
    )

    /**
     * Unlike Game, img here is read-only. MineCommonAdapter joins it to the host at bind time
     * instead.
     */
    data class Common(
        val img: String = "",
        val name: String = "",
        val jump_id: Int = 0
    )
}

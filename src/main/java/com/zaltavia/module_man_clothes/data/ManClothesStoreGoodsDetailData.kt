/*
 * Parsed holder of one goods detail; its Data also carries the user's chosen spec to the screens
 * that follow.
 */
package com.zaltavia.module_man_clothes.data

import java.io.Serializable

/**
 * A goods detail (mall/api/item/detail). pics and desc come as JSON-array text; color, size and sum
 * are not sent by the server: the spec picker fills them before the order screens.
 */
data class ManClothesStoreGoodsDetailData(val data: Data) {

    data class Data(
        val id: String,
        val name: String,
        val price: String,
        val vip_price: String?,
        val likes: Int,
        val pics: String,
        val desc: String,
    ) : Serializable {
        /**
         * Declared in the body, so color, size and sum are outside equals, hashCode and copy, and
         * they start as null.
         */
        var color: String? = null
        var size: String? = null
        var sum: Int? = null
    }
}

/*
 * Holds process-wide state that the confirm-order and pay pages share, and @JvmStatic lets Java
 * use it through static getters and setters.
 */
package com.zaltavia.module_pet.payment

import com.zaltavia.module_pet.data.Pet_GoodsDetailsData

/**
 * The order being confirmed: the goods the confirm-order page shows and the address chosen there
 * ("name-phone-address"); the pay page pays it.
 */
object PetOrder {
    @JvmStatic
    var goods: Pet_GoodsDetailsData? = null

    @JvmStatic
    var address: String? = null

    /** A new confirm-order page starts a new order. */
    @JvmStatic
    fun start(goods: Pet_GoodsDetailsData) {
        this.goods = goods
        // Clearing the address stops a previous order's address from carrying over.
        address = null
    }
}

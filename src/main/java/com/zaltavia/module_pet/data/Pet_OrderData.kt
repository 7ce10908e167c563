/*
 * Holds one order in the server's shape; isPaid derives the paid flag from the status text.
 */
package com.zaltavia.module_pet.data

/** An order of the pet shop as the server keeps it; status "paid" or "unpaid". */
data class Pet_OrderData(
    var orderNo: String = "",
    var goodsId: String = "",
    var title: String = "",
    var price: String = "",
    var name: String = "",
    var phone: String = "",
    var address: String = "",
    var status: String = ""
) {
    val isPaid: Boolean get() = status == "paid"
}

/*
 * Each tab carries only a name, and list order is tab order.
 */
package com.zaltavia.module_caipu.data

/** Answer of /api/Category/homecatetories: the home page's category tabs, in order. */
data class HomeData(val busData: List<BusData>) {
    data class BusData(val name: String)
}

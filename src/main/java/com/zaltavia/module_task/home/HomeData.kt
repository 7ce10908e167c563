/*
 * Holds a mutable list of BusData entries, each of which can nest child entries.
 */
package com.zaltavia.module_task.home

data class HomeData(
    val busData: MutableList<BusData> = mutableListOf()
){
   data class BusData(
        val alias: String,
        val children: List<BusData>,
        val imageUrl: String,
        val name: String
    )
}

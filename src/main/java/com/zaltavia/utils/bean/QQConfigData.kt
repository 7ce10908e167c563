/*
 * Holds one config entry with two strings and an integer, none of them nullable.
 */
package com.zaltavia.utils.bean

//qq配置
class QQConfigData(val busData: BusData) {

    data class BusData(
        val about_qq: String,
        val about_qq_group: String,
        val first_qq: Int
    )
}

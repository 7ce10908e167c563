/*
 * Parsed holder of the channel list: data carries one Channel per tab, in the order the server
 * sends them.
 */
package com.zaltavia.module_man_clothes.data

/**
 * The article channels (school-kinds): each channel's tab title and the kind id its article list
 * asks for.
 */
data class ManClothesChannelData(val data: List<Channel>) {
    data class Channel(val title: String, val kind_id: Int)
}

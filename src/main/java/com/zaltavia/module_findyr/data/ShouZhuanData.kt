/*
 * Config of the make-money tab. Home4Fragment reads video_url and jumps, and turns a null
 * video_url into "".
 */
package com.zaltavia.module_findyr.data

/**
 * The make-money tab's config (config/makeMoney): the tutorial video, the banner and the entries,
 * each entry opening ActionRouter's action jump_id.
 */
data class ShouZhuanData(
    val video_url: String? = "",
    val banner: List<Jump> = ArrayList(),
    val jumps: List<Jump> = ArrayList()
) {
    data class Jump(
        val name: String = "",
        val img: String = "",
        val jump_id: Int = 0
    )
}

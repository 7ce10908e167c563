/*
 * Holds one page of category content: a list of items, a hasNext flag for loading more, a
 * recommendation flag and tag, and a total count. Each item keeps its content fields as vals and
 * its like, focus, collection, video and ad state as vars that can be changed in place.
 */
package com.zaltavia.module_common.data

import com.zaltavia.module_ad.data.AdType
import com.zaltavia.utils.DensityUtils
import java.io.Serializable

class CategoryData(
    val busData: ArrayList<BusData>,
    val hasNext: Boolean,
    val isRecommend: Boolean,
    val recommendTag: String? = "",
    val total: Int
) : Serializable {
    /**
     * Serializable together with its parent, so writing a BusData to a stream also writes the
     * adData it references when that field is set.
     */
    data class BusData(
        var isVideo: Boolean = false,
        var isLiked: Boolean = false,
        var isFocused: Boolean = false,
        val contentId: Long = 0,
        val threadId: Long = 0,
        val favoriteCount: String? = "",
        val header: String = "",
        val imageUrl: String = "",
        val likeCount: String? = "",
        val title: String = "",
        val userName: String = "",
        val video: String? = "",
        val commentCount: String? = "",
        var isCollection: Boolean = false,
        var isAd:Boolean = false,
        var adData:AdType? = null
    ) : Serializable{
        // Picks one of three image heights at random on each call
        fun getImgHeight():Int{
            // The index range 0..2 is inclusive, so every entry can be picked; for example, index
            // 1 gives dp2px(280).
            return DensityUtils.dp2px(arrayOf<Int>(270,280,290)[(0..2).random()])
        }
    }
}

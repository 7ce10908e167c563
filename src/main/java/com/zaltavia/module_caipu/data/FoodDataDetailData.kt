/*
 * The recipe detail answer. collect is the only var, so the page can change the collect state in
 * place. contentId and threadId default to 0 and the text fields default to empty. The three JSON
 * strings have to be parsed again before use.
 */
package com.zaltavia.module_caipu.data

/**
 * Answer of /api/Article/fooddatadetailbyid. contentFoodClassify, recipeStep and comment are
 * JSON strings (lists of ContentFoodClassifyItem / ReceiveStepDTO, and a module_ad Comment).
 */
data class FoodDataDetailData(val busData: BusData) {
    data class BusData(
        val contentId: Long = 0,
        val threadId: Long = 0,
        var collect: Boolean = false,
        val video: String? = "",
        val imageUrl: String? = "",
        val favoriteCount: String? = "",
        val likeCount: String? = "",
        val header: String? = "",
        val userName: String? = "",
        val title: String = "",
        val summary: String? = "",
        val coverImage: String? = "",
        val contentFoodClassify: String? = "",
        val recipeStep: String? = "",
        val comment: String? = ""
    )
}

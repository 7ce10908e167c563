package com.zaltavia.module_caipu.data

/** One ingredient group of a recipe (e.g. main ingredients) with its materials. */
data class ContentFoodClassifyItem(
    val name: String? = "",
    val recipeMaterDTOs: ArrayList<RecipeMaterDTO> = ArrayList()
) {
    /** One material and its amount, e.g. "鸡蛋" "2个". */
    data class RecipeMaterDTO(val name: String? = "", val amount: String? = "")
}

package com.zaltavia.module_pet.data

/** One news article by id. */
data class Pet_DetailsData(
    var id: String = "",
    var title: String = "",
    var content: String? = null
)

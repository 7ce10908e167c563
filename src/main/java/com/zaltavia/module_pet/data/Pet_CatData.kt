package com.zaltavia.module_pet.data

/** A breed of the handbook: path is [kind, group, breed name], article the id of its page. */
data class Pet_CatData(
    var path: List<Any?> = emptyList(),
    var article: String = "",
    var cover: String = ""
)

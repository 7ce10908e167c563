package com.zaltavia.module_pet.data

/** A classroom category: type is its name, id the key of its article list. */
data class Pet_ClassifyData(
    var id: String = "",
    var type: String = ""
)

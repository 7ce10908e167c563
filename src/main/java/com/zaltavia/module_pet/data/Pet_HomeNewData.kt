package com.zaltavia.module_pet.data

import java.io.Serializable

/** A news article of the pet home; content is HTML, attachment the picture paths. */
data class Pet_HomeNewData(
    var id: String = "",
    var title: String = "",
    var summary: String = "",
    var content: String? = null,
    var attachment: List<String>? = null
) : Serializable

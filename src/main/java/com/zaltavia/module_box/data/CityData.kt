package com.zaltavia.module_box.data

import java.io.Serializable

/** Answer of the area-code calls: a list of areas (provinces/cities, or the areas under one). */
data class CityData(
    var status: Int = 0,
    var msg: String? = null,
    var result: List<Result>? = null
) : Serializable {
    /** An area with its telephone area code and postcode; id is the key of its sub-areas. */
    data class Result(
        var id: String = "",
        var name: String = "",
        var parentid: String? = null,
        var areacode: String? = null,
        var zipcode: String? = null,
        var depth: String? = null
    ) : Serializable
}

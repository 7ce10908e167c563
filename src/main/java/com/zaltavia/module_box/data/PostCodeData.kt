/*
 * Holds the postcode query answer as Gson fills it; status and msg carry the service's outcome.
 */
package com.zaltavia.module_box.data

import java.io.Serializable

/** Answer of the postcode calls: the places matching a place name or an address. */
data class PostCodeData(
    var status: Int = 0,
    var msg: String? = null,
    var result: List<Result>? = null
) : Serializable {
    /**
     * One matching place, from province down to town, with its postcode. Any field may be null.
     */
    data class Result(
        var province: String? = null,
        var city: String? = null,
        var town: String? = null,
        var zipcode: String? = null
    ) : Serializable
}

/*
 * Holds the standard-weight answer as Gson fills it; result is null when the service sends none.
 */
package com.zaltavia.module_box.data

import java.io.Serializable

/** Answer of the standard-weight call: ideal weight (kg), BMI and its level. */
data class StandardWeightData(
    var status: Int = 0,
    var msg: String? = null,
    var result: Result? = null
) : Serializable {
    /**
     * The service gives every field as text, so callers parse numbers themselves.
     */
    data class Result(
        var idealweight: String? = null,
        var bmi: String? = null,
        var level: String? = null
    ) : Serializable
}

/*
 * Holds the text-conversion answer as Gson fills it; result may be null.
 */
package com.zaltavia.module_box.data

import java.io.Serializable

/** Answer of the text-conversion call: the converted text (rcontent). */
data class TextConvertData(
    var status: Int = 0,
    var msg: String? = null,
    var result: Result? = null
) : Serializable {
    /**
     * type and content echo the request, and rcontent carries the converted text.
     */
    data class Result(
        var type: String? = null,
        var content: String? = null,
        var rcontent: String? = null
    ) : Serializable
}

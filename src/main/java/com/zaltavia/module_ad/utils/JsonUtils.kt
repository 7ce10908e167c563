/*
 * Serializes any value to JSON text through one shared Gson instance.
 */
package com.zaltavia.module_ad.utils

import com.google.gson.Gson

object JsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)
}

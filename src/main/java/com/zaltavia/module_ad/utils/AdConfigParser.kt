/*
 * Both functions share one Gson instance. Unparsable JSON throws Gson's runtime exception, which
 * the reward and native-ad readers catch and treat as no config.
 */
package com.zaltavia.module_ad.utils

import com.google.gson.Gson

/**
 * Turns a stored ad position config (the JSON kept in SP, one AdConfig2Data.BusData each) into its
 * bean. parse and fromJson are the same call under the two names the callers use.
 */
object AdConfigParser {
    private val gson = Gson()

    @JvmStatic
    fun <T> parse(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)
}

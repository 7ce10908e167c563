/*
 * Computes the goods API's sign header value from a parameter map and a secret string.
 */
package com.zaltavia.module_e_commerce.utils

import com.zaltavia.utils.coder.MD5Coder
import java.util.Locale

/**
 * The goods API's request signature: the parameters present when signing, sorted by key, joined
 * as "k1=v1&k2=v2...", followed by "&key=<secret>", MD5, upper case. Parameters added to the map
 * afterwards are not covered.
 */
object SignUtil {

    @JvmStatic
    fun getSign(params: MutableMap<String, String>, secret: String): String {
        // toSortedMap orders keys by natural String order. For example, {b=2, a=1} with secret s
        // becomes "a=1&b=2&key=s" before hashing. Values are joined as they are, without
        // URL-encoding.
        val plain = params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" } + "&key=" + secret
        return MD5Coder.encode(plain).uppercase(Locale.ROOT)
    }
}

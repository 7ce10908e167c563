package com.zaltavia.utils

import kotlin.random.Random

/**
 * The configured "error rate" of reward buttons: isErrorClick(rate) is true for about rate percent
 * of the clicks (0 = never, 100 = always); such a click shows an ad before the reward.
 */
object ErrorRateUtils {
    /**
     * random is a public var, so setting a seeded Random makes the results repeatable.
     */
    @JvmStatic
    var random: Random = Random.Default

    @JvmStatic
    fun isErrorClick(rate: Int): Boolean = rate > 0 && random.nextInt(100) < rate

    @JvmStatic
    fun isErrorClick(rate: String?): Boolean = isErrorClick(rate?.trim()?.toDoubleOrNull()?.toInt() ?: 0)
}

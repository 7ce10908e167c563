/*
 * Holds the newbie modules in exactly three slots. It is Serializable, like Module and Step, so
 * the whole set can go into a Bundle.
 */
package com.zaltavia.module_findyr.data

import java.io.Serializable

/**
 * The three newbie task modules; each has a title, its steps, the withdrawable amount, whether it
 * was withdrawn already and whether it shows expanded.
 */
data class Modules(
    val module1: Module,
    val module2: Module,
    val module3: Module
) : Serializable {
    data class Module(
        val title: String = "",
        val steps: List<Step> = ArrayList(),
        val amount: String = "",
        val has_withdraw: Boolean = false,
        val show: Boolean = true
    ) : Serializable
}

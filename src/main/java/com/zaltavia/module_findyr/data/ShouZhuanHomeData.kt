package com.zaltavia.module_findyr.data

/**
 * The newbie task page (makeMoneyNewUserTask/View): three modules of steps and the balance.
 */
data class ShouZhuanHomeData(
    val modules: Modules,
    val balance: String = ""
)

package com.zaltavia.module_e_commerce.data

/** The search page's hot words. */
data class E_C_SearchData(
    val hotWords: MutableList<String> = mutableListOf()
)

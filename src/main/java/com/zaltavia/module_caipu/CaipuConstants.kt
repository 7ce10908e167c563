package com.zaltavia.module_caipu

/** Constants of the recipe module: page type, toolbar id and the binding variable ids (see BR). */
object CaipuConstants {
    /** Page type of the recipe home (PageType.CP_1). */
    const val PAGE_TYPE: Int = 1
    /** No toolbar in the module's fragments. */
    const val TOOLBAR_ID: Int = 0
    const val ___all: Int = 0
    const val item: Int = 1
    const val viewModel: Int = 2
}

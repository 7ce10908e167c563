package com.zaltavia.module_caipu

/** Constants of the recipe module: page type and toolbar id. */
object CaipuConstants {
    /** Page type of the recipe home (PageType.CP_1). */
    const val PAGE_TYPE: Int = 1
    /** No toolbar in the module's fragments. */
    const val TOOLBAR_ID: Int = 0
}

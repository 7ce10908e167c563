package com.zaltavia.module_caipu

/** Page ids of the module's screens. */
object ModuleConstants {
    /** The search page. */
    const val PAGE_ID: Int = 2
}

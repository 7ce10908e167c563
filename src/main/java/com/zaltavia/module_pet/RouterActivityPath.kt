/*
 * Keeps route strings as constants so screens navigate by name. Each value must equal the target
 * page's @Route path for the router to find it.
 */
package com.zaltavia.module_pet

/** Route paths of the pet module's own pages that the screens open by path. */
object RouterActivityPath {
    object Pet {
        /** The page after "pay" on the confirm-order page: pays the order and shows the result. */
        const val PAGER_Pet_PaySuccessActivity = "/moduleCore_Pet/Pet_PaySuccessActivity"
        const val PAGER_Pet_AboutUsActivity = "/moduleCore_Pet/Pet_AboutUsActivity"
    }
}

/*
 * Hands out the application from Utils to code that has no context of its own.
 */
package com.zaltavia.module_pet

import android.app.Application
import com.zaltavia.utils.Utils

/** The running application, for the pet pages' listeners that hold no activity. */
object Starter {
    @JvmStatic
    fun instance(): Application = Utils.getApplication()
}

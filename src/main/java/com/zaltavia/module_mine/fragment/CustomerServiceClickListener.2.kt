/*
 * Handles the customer-service row by delegating entirely to ActionRouter.openQq, with no
 * arguments.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.module_common.config.ActionRouter

internal object CustomerServiceClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ActionRouter.openQq()
    }
}

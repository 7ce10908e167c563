/*
 * Singleton click listener that ignores the clicked view and calls ActionRouter.openQq() on every
 * click.
 */
package com.zaltavia.module_micro_mall.fragment

import android.view.View
import com.zaltavia.module_common.config.ActionRouter

internal object ContactClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        //联系我们
        ActionRouter.openQq()
    }
}

/*
 * A shared click listener that calls ActionRouter.openQq() on every click, whatever view fired it.
 */
package com.zaltavia.module_man_clothes.fragment

import android.view.View
import com.zaltavia.module_common.config.ActionRouter

internal object ServiceClickListener : View.OnClickListener {

    override fun onClick(v: View?) {

        ActionRouter.openQq()

    }
}

/*
 * A shared click listener that calls ActionRouter.openQq() on every click, whatever view was
 * tapped.
 */
package com.zaltavia.module_man_clothes.fragment

import android.view.View
import com.zaltavia.module_common.config.ActionRouter

internal object PublishClickListener : View.OnClickListener {

    override fun onClick(v: View?) {

        ActionRouter.openQq()

    }
}

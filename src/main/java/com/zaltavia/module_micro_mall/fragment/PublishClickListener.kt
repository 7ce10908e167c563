/*
 * Singleton click listener for the publish action that calls ActionRouter.openQq() on every click.
 */
package com.zaltavia.module_micro_mall.fragment

import android.view.View
import com.zaltavia.module_common.config.ActionRouter

internal object PublishClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        //点击发布
        ActionRouter.openQq()
    }
}

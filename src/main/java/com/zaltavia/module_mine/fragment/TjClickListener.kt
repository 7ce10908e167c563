/*
 * Shows the same fixed placeholder toast as the other unopened entries, without any navigation.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

internal object TjClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("暂未开放，等待开发")
    }
}

/*
 * Click handler that shows a toast urging the user to complete more tasks.
 */
package com.zaltavia.module_caipu.dialog

import android.view.View
import com.zaltavia.utils.ToastUtil

private object ToastClickListenerA : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("去完成更多任务吧")
    }
}

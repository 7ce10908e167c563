/*
 * Same as ToastClickListenerA: each click shows the "complete more tasks" toast.
 */
package com.zaltavia.module_caipu.dialog

import android.view.View
import com.zaltavia.utils.ToastUtil

private object ToastClickListenerC : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("去完成更多任务吧")
    }
}

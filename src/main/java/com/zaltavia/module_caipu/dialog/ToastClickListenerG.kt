/*
 * Same as ToastClickListenerE: each click shows the chest-already-claimed toast.
 */
package com.zaltavia.module_caipu.dialog

import android.view.View
import com.zaltavia.utils.ToastUtil

private object ToastClickListenerG : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("该宝箱已领取")
    }
}

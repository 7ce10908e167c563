/*
 * Click handler whose toast says this treasure chest has already been claimed.
 */
package com.zaltavia.module_caipu.dialog

import android.view.View
import com.zaltavia.utils.ToastUtil

private object ToastClickListenerE : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("该宝箱已领取")
    }
}

/*
 * Shows a centered tips dialog whose two buttons both dismiss it and send their clicks to a
 * WechatTipsClickListener.
 */
package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.umeng.socialize.UMAuthListener
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer

object WechatTipsDialog {
    /**
     * umAuthListener is not used here. It is passed unchanged to the click listener together with
     * the activity.
     */
    fun show(context: FragmentActivity, umAuthListener: UMAuthListener) {
        AnyLayer.dialog(context)
                .contentView(R.layout.findyr_dialog_wechat_tips)
                .cancelableOnTouchOutside(true)
                .backgroundBlurPercent(0.05f)
                .animStyle(DialogLayer.AnimStyle.ALPHA)
                .gravity(Gravity.CENTER)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .onClickToDismiss(WechatTipsClickListener(context, umAuthListener), R.id.btnDismiss, R.id.btnBind)
                .show()
    }
}

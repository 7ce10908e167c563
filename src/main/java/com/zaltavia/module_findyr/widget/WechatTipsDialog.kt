package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.umeng.socialize.UMAuthListener
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2

object WechatTipsDialog {
    fun show(context: FragmentActivity, umAuthListener: UMAuthListener) {
        d_2.b(context)
                .a(R.layout.findyr_dialog_wechat_tips)
                .c(true)
                .b(0.05f)
                .a(DialogLayer.a_2.ALPHA)
                .c(Gravity.CENTER)
                .e(Color.parseColor("#33000000"))
                .a(WechatTipsClickListener(context, umAuthListener), R.id.btnDismiss, R.id.btnBind)
                .P_()
    }
}

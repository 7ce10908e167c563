package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2

object WatchVideoTipsDialog {
    fun show(context: FragmentActivity) {
        d_2.b(context)
                .a(R.layout.findyr_dialog_watch_video_tips)
                .c(true)
                .b(0.05f)
                .a(DialogLayer.a_2.ALPHA)
                .c(Gravity.CENTER)
                .e(Color.parseColor("#33000000"))
                .a(WatchVideoTipsClickListener(context), R.id.btn_dismiss, R.id.btn_continue, R.id.btn_giveup)
                .P_()
    }
}

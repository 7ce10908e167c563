package com.zaltavia.module_box.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.zaltavia.module_box.R
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2
import per.goweii.anylayer.g

object TextTypeDialog {

    fun show(context: Context, textView: TextView, listener: OnClick?) {
        d_2.b(context)
            .a(R.layout.box_dialog_text_type)
            .c(true)
            .b(0.05f)
            .c(Gravity.BOTTOM)
            .e(Color.parseColor("#00000000"))
            .a(DialogLayer.a_2.BOTTOM)
            .a(g.e_2 { _, view ->
                val type = when (view.id) {
                    R.id.item_1 -> "宋体"
                    R.id.item_2 -> "微软雅黑"
                    else -> "黑体"
                }
                listener?.onclick(type)
                textView.typeface = Typeface.create(type, Typeface.NORMAL)
            }, R.id.item_1, R.id.item_2, R.id.item_3)
            .P_()
    }

    interface OnClick {
        fun onclick(type: String)
    }
}

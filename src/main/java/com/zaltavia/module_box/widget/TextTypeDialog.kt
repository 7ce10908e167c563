/*
 * Shows a picker anchored to the bottom of the screen with three items. Tapping any item dismisses
 * it, passes a font family string to the optional listener and applies that family to the given
 * TextView.
 */
package com.zaltavia.module_box.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.widget.TextView
import com.zaltavia.module_box.R
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object TextTypeDialog {

    fun show(context: Context, textView: TextView, listener: OnClick?) {
        AnyLayer.dialog(context)
            .contentView(R.layout.box_dialog_text_type)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .gravity(Gravity.BOTTOM)
            .backgroundColorInt(Color.parseColor("#00000000"))
            .animStyle(DialogLayer.AnimStyle.BOTTOM)
            .onClickToDismiss(Layer.OnClickListener { _, view ->
                val type = when (view.id) {
                    R.id.item_1 -> "2s"
                    R.id.item_2 -> "2t"
                    else -> "2h"
                }
                listener?.onclick(type)
                // This runs after the listener, so the listener still sees the TextView's previous
                // typeface.
                textView.typeface = Typeface.create(type, Typeface.NORMAL)
            }, R.id.item_1, R.id.item_2, R.id.item_3)
            .show()
    }

    interface OnClick {
        fun onclick(type: String)
    }
}

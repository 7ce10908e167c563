package com.zaltavia.module_pet.payment

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData
import per.goweii.anylayer.DragLayout
import per.goweii.anylayer.d_2

/**
 * Single shared entry point; each call builds and shows a new layer.
 */
object PayDialog2 {

    // Pay dialog anchored to the bottom; btn_dismiss and btn_pay share one click listener
    fun show(context: Context, item: Pet_GoodsDetailsData) {
        d_2.b(context)
            .a(R.layout.pet_dialog_pay)
            .B()
            .a(DragLayout.b_2.Bottom)
            .c(Gravity.BOTTOM)
            .c(true)
            .b(0.05f)
            .e(Color.parseColor("#33000000"))
            .a(
                PayDialogClickListener(context, item),
                R.id.btn_dismiss,
                R.id.btn_pay
            )
            .a(PayDialogDismissListener(item, context))
            .P_()
    }
}

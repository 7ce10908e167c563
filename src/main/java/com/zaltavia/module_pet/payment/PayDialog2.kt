/*
 * Shows a bottom-anchored AnyLayer dialog for paying for one item. The background is dimmed, and
 * the dialog can be dragged down or tapped outside to close. Both of its buttons dismiss it and
 * report to PayDialogClickListener. PayDialogDismissListener receives the same item and context
 * when it closes.
 */
package com.zaltavia.module_pet.payment

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData
import per.goweii.anylayer.DragLayout
import per.goweii.anylayer.AnyLayer

object PayDialog2 {

    // Pay dialog anchored to the bottom; btn_dismiss and btn_pay share one click listener
    fun show(context: Context, item: Pet_GoodsDetailsData) {
        AnyLayer.dialog(context)
            .contentView(R.layout.pet_dialog_pay)
            .backgroundDimDefault()
            .dragDismiss(DragLayout.DragStyle.Bottom)
            .gravity(Gravity.BOTTOM)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .onClickToDismiss(
                PayDialogClickListener(context, item),
                R.id.btn_dismiss,
                R.id.btn_pay
            )
            .onDismissListener(PayDialogDismissListener(item, context))
            .show()
    }
}

package com.zaltavia.module_man_clothes.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.data.ManClothesStoreGoodsDetailData
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2

/**
 * Entry point for the bottom spec picker; each call builds a fresh dialog with its own binder, so
 * no selection state carries over between openings.
 */
object ChooseGoodsDialog {

    @SuppressLint("SetTextI18n")
    fun show(
            context: Context,
            img: String,
            data: ManClothesStoreGoodsDetailData.Data,
    ) {
        // The chained calls use single-letter library methods whose meaning is not shown; only the
        // layout, the bottom gravity and the translucent dim colour are evident here.
        d_2.b(context)
                .a(R.layout.dialog_choose_goods)
                .c(true)
                .b(0.05f)
                .a(DialogLayer.a_2.BOTTOM)
                .c(Gravity.BOTTOM)
                .e(Color.parseColor("#33000000"))
                .j(true)
                .a(
                        ChooseGoodsBinder(context, img, data)
                )
                .P_()
    }

}

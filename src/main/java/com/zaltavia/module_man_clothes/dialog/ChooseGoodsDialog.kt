/*
 * Shows the goods-choice dialog as a bottom sheet filled by ChooseGoodsBinder.
 */
package com.zaltavia.module_man_clothes.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.data.ManClothesStoreGoodsDetailData
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer

object ChooseGoodsDialog {

    /**
     * Each call builds a new ChooseGoodsBinder, so a reopened dialog starts again with no colour,
     * no size and a quantity of 1.
     */
    @SuppressLint("SetTextI18n")
    fun show(
            context: Context,
            img: String,
            data: ManClothesStoreGoodsDetailData.Data,
    ) {
        // The sheet slides in from the bottom and sits there over a lightly blurred, tinted
        // backdrop. A tap outside or the back key closes it.
        AnyLayer.dialog(context)
                .contentView(R.layout.dialog_choose_goods)
                .cancelableOnTouchOutside(true)
                .backgroundBlurPercent(0.05f)
                .animStyle(DialogLayer.AnimStyle.BOTTOM)
                .gravity(Gravity.BOTTOM)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .cancelableOnClickKeyBack(true)
                .bindData(
                        ChooseGoodsBinder(context, img, data)
                )
                .show()
    }

}

package com.zaltavia.module_micro_mall.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.module_micro_mall.R
import com.zaltavia.module_micro_mall.model.BusinessCardResponse.ShopItem
import com.zaltavia.utils.picture.GlideEngine
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2
import per.goweii.anylayer.g

object QrCodeDialog {

    fun show(context: Context, item: ShopItem) {
        d_2.b(context)
                .a(R.layout.micro_mall_qrcode_tips)
                .c(true)
                .b(.05f)
                .a(DialogLayer.a_2.ZOOM)
                .c(Gravity.CENTER)
                .e(Color.parseColor("#33000000"))
                .a(*intArrayOf(R.id.btn_dismiss))
                .a(QrCodeBinder(item, context))
                .P_()

    }

    private class QrCodeBinder constructor(private val item: ShopItem, private val context: Context) : g.c_2 {
        override fun bindData(layer: g) {
            layer.g<TextView>(R.id.tv_title).text = item.shopName
            layer.g<TextView>(R.id.tv_content).text = item.synopsis
            GlideEngine.createGlideEngine().loadImage(context, "http://app.mall.example" + item.shopLogo, layer.g<ImageView>(R.id.img_head))
        }
    }


}

/*
 * Shows a centred dialog describing one shop with its name, synopsis and logo, all taken from a
 * ShopItem. show passes the item and context to QrCodeBinder, which fills the views after AnyLayer
 * has inflated the layout. btn_dismiss or an outside tap closes the dialog.
 */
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
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object QrCodeDialog {

    fun show(context: Context, item: ShopItem) {
        AnyLayer.dialog(context)
                .contentView(R.layout.micro_mall_qrcode_tips)
                .cancelableOnTouchOutside(true)
                .backgroundBlurPercent(.05f)
                .animStyle(DialogLayer.AnimStyle.ZOOM)
                .gravity(Gravity.CENTER)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .onClickToDismiss(*intArrayOf(R.id.btn_dismiss))
                .bindData(QrCodeBinder(item, context))
                .show()

    }

    private class QrCodeBinder constructor(private val item: ShopItem, private val context: Context) : Layer.DataBinder {
        override fun bindData(layer: Layer) {
            layer.getView<TextView>(R.id.tv_title).text = item.shopName
            layer.getView<TextView>(R.id.tv_content).text = item.synopsis
            // shopLogo is joined to a fixed host by plain string concatenation, so it must be a
            // path with its own leading slash. The image is then loaded through GlideEngine into
            // img_head.
            GlideEngine.createGlideEngine().loadImage(context, "http://app.mall.example" + item.shopLogo, layer.getView<ImageView>(R.id.img_head))
        }
    }


}

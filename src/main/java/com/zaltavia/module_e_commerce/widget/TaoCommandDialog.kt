/*
 * Shows a dialog built with AnyLayer from a layout resource that closes on an outside touch, over
 * a slightly blurred, translucent black backdrop, and binds its view through
 * TaoCommandShowCallback.INSTANCE.
 */
package com.zaltavia.module_e_commerce.widget

import android.content.Context
import android.graphics.Color
import com.zaltavia.module_e_commerce.R

object TaoCommandDialog {
    /**
     * A mutable string shared through the object; show itself never reads it.
     */
    var content = "1.0￥JuB7XbJpiVn￥ https://m.tb.cn/h.\n" +
            "4nUm6ny  红豆早餐心里软夹心吐司紫米\n" +
            "糕点营养美味健康必备"

    fun show(context: Context) {
        per.goweii.anylayer.AnyLayer.dialog(context)
            .contentView(R.layout.e_commerce_dialog_tao_command)
            .cancelableOnTouchOutside(true) // 关闭Dialog点击外部是否关闭
            .backgroundBlurPercent(0.05f) // 背景遮罩透明度
            .backgroundColorInt(Color.parseColor("#33000000")) // 背景遮罩颜色
            .bindData(TaoCommandShowCallback.INSTANCE) // 显示回调
            .show()
    }
}

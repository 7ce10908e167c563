package com.zaltavia.module_e_commerce.widget

import android.content.Context
import android.graphics.Color
import com.zaltavia.module_e_commerce.R

object TaoCommandDialog {
    var content = "1.0￥JuB7XbJpiVn￥ https://m.tb.cn/h.\n" +
            "4nUm6ny  红豆早餐心里软夹心吐司紫米\n" +
            "糕点营养美味健康必备"

    fun show(context: Context) {
        per.goweii.anylayer.d_2.b(context)
            .a(R.layout.e_commerce_dialog_tao_command)
            .c(true) // 关闭Dialog点击外部是否关闭
            .b(0.05f) // 背景遮罩透明度
            .e(Color.parseColor("#33000000")) // 背景遮罩颜色
            .a(TaoCommandShowCallback.INSTANCE) // 显示回调
            .P_()
    }
}

package com.zaltavia.module_micro_mall.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.zaltavia.module_micro_mall.R
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.CopyUtils
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2
import per.goweii.anylayer.g

object ContactDialog {

    fun show(context: Context) {
        d_2.b(context)
                .a(R.layout.micro_mall_contact_ta)
                .c(true)
                .b(.05f)
                .a(DialogLayer.a_2.ZOOM)
                .c(Gravity.CENTER)
                .e(Color.parseColor("#33000000"))
                .a(*intArrayOf(R.id.btn_dismiss))
                .b(ContactClickListener(context), R.id.btn_copy_wechat, R.id.btn_copy_qq, R.id.btn_call)
                .P_()
    }

    private class ContactClickListener constructor(private val context: Context) : g.e_2 {
        override fun onClick(layer: g?, view: View) {
            when (view.id) {
                R.id.btn_copy_wechat -> {
                    CopyUtils.copyText("demo_wechat")
                }

                R.id.btn_copy_qq -> {
                    CopyUtils.copyText("123456789")
                }
                R.id.btn_call -> {
                    AppOpenUtils.openCall(context, "13000000000")
                }
            }

        }
    }
}

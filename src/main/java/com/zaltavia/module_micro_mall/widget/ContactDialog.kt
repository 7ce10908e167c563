/*
 * Shows a centred, zoom-animated dialog whose three buttons copy a messaging handle, copy a number
 * or start a phone call. show registers one ContactClickListener for all three button ids, and the
 * listener routes by the clicked view's id. Only btn_dismiss or a tap outside closes the dialog,
 * so it stays open after each action.
 */
package com.zaltavia.module_micro_mall.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import com.zaltavia.module_micro_mall.R
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.CopyUtils
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object ContactDialog {

    fun show(context: Context) {
        AnyLayer.dialog(context)
                .contentView(R.layout.micro_mall_contact_ta)
                .cancelableOnTouchOutside(true)
                .backgroundBlurPercent(.05f)
                .animStyle(DialogLayer.AnimStyle.ZOOM)
                .gravity(Gravity.CENTER)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .onClickToDismiss(*intArrayOf(R.id.btn_dismiss))
                .onClick(ContactClickListener(context), R.id.btn_copy_wechat, R.id.btn_copy_qq, R.id.btn_call)
                .show()
    }

    private class ContactClickListener constructor(private val context: Context) : Layer.OnClickListener {
        /**
         * This receives only the three ids registered in show, so the when needs no else branch.
         * Because nothing here dismisses the layer, the user can copy a value and then call.
         */
        override fun onClick(layer: Layer?, view: View) {
            when (view.id) {
                R.id.btn_copy_wechat -> {
                    CopyUtils.copyText("demo_wechat")
                }

                R.id.btn_copy_qq -> {
                    CopyUtils.copyText("123456789")
                }
                R.id.btn_call -> {
                    // The dial itself is delegated to AppOpenUtils.openCall with the activity
                    // context.
                    AppOpenUtils.openCall(context, "13000000000")
                }
            }

        }
    }
}

/*
 * Handles clicks on the pay dialog's buttons. btn_pay opens Pet_ConfirmOrderActivity through
 * RouterUtils with the item attached. btn_dismiss matches no branch, so it only gets the dismiss
 * that the dialog already performs for both buttons.
 */
package com.zaltavia.module_pet.payment

import android.content.Context
import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_pet.Pet_ConfirmOrderActivity
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData
import per.goweii.anylayer.Layer

internal class PayDialogClickListener(private val context: Context, private val item: Pet_GoodsDetailsData) :
    Layer.OnClickListener {
    override fun onClick(layer: Layer, v: View) {
        when (v.id) {
            R.id.btn_pay -> RouterUtils.startActivityWithObject(
                context,
                Pet_ConfirmOrderActivity::class.java,
                item
            )
        }
    }

}

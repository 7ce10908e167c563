/*
 * Implements both AnyLayer dismiss callbacks: onDismissing as the sheet starts to close and
 * onDismissed once it is gone. Both bodies are empty, so a dismissal changes no state.
 */
package com.zaltavia.module_pet.payment

import android.content.Context
import com.zaltavia.module_pet.data.Pet_GoodsDetailsData
import per.goweii.anylayer.Layer

/**
 * Dismiss listener of the pay sheet of [item]. Closing the sheet leaves the goods page as it was:
 * nothing is bought until the confirm-order page pays.
 */
internal class PayDialogDismissListener(private val item: Pet_GoodsDetailsData, private val context: Context) :
    Layer.OnDismissListener {

    override fun onDismissing(layer: Layer) {
    }

    override fun onDismissed(layer: Layer) {
    }
}

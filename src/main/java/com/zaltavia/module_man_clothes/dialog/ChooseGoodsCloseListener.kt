/*
 * A click listener that only dismisses the AnyLayer layer it was built with.
 */
package com.zaltavia.module_man_clothes.dialog

import android.view.View
import per.goweii.anylayer.Layer

/** Closes the spec picker without choosing. */
class ChooseGoodsCloseListener(private val layer: Layer) : View.OnClickListener {
    override fun onClick(v: View?) {
        layer.dismiss()
    }
}

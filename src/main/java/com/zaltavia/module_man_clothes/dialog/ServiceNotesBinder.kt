/*
 * Wires the sheet's two buttons when the layer binds its data; both buttons only dismiss it.
 */
package com.zaltavia.module_man_clothes.dialog

import android.view.View
import per.goweii.anylayer.Layer
import com.zaltavia.module_man_clothes.R

/** The service notes sheet: its text is in the layout; the close button and "知道了" dismiss it. */
object ServiceNotesBinder : Layer.DataBinder {
    override fun bindData(layer: Layer) {
        // ?. leaves a button that the layout lacks unwired, instead of throwing.
        layer.getView<View>(R.id.iv_close)?.setOnClickListener { layer.dismiss() }
        layer.getView<View>(R.id.tv_confirm)?.setOnClickListener { layer.dismiss() }
    }
}

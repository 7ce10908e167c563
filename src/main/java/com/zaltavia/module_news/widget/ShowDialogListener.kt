/*
 * Fills the all-channels layer when it is bound. It shows a four-column grid backed by the adapter
 * held in AllChannelDialog; a tap moves the selection, reports the index and dismisses the layer.
 */
package com.zaltavia.module_news.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.module_news.R
import per.goweii.anylayer.Layer

/**
 * Binds the all-channels dialog: its grid shows AllChannelDialog.mAdapter; a tapped channel becomes
 * the selected one, is reported to [listener] by index, and the dialog closes.
 */
class ShowDialogListener(private val context: Context, private val listener: AllChannelDialog.OnClick?) : Layer.DataBinder {
    override fun bindData(layer: Layer) {
        // If the layout has no rv_channel, binding stops here and no adapter or listener is set.
        val recycler = layer.getView<RecyclerView>(R.id.rv_channel) ?: return
        recycler.layoutManager = GridLayoutManager(context, 4)
        val adapter = AllChannelDialog.mAdapter
        recycler.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            for (i in adapter.data.indices) adapter.data[i].isSlect = i == position
            adapter.notifyDataSetChanged()
            listener?.onclick(position)
            layer.dismiss()
        }
    }
}

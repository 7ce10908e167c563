/*
 * Binds the channel grid when the dialog layer opens. A tap marks the channel in the shared
 * adapter, dismisses the layer, then reports the position. Subclasses swap the adapter and the
 * listener by overriding the two open members.
 */
package com.zaltavia.module_bells.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.module_bells.R
import per.goweii.anylayer.Layer

/**
 * Fills the all-channels dialog of the ring home: the channels in a grid; a tap marks the channel,
 * closes the dialog and reports its position (the tab order) to the listener.
 */
open class ShowCallback(private val context: Context, private val listener: AllChannelDialog.OnClick?) :
    Layer.DataBinder {

    /**
     * This is a getter, so it reads the dialog's shared adapter each time. The marked channel
     * therefore persists between openings.
     */
    protected open val adapter: ChannelAdapter get() = AllChannelDialog.mAdapter

    protected open fun report(position: Int) {
        listener?.onclick(position)
    }

    override fun bindData(layer: Layer) {
        // If the layout has no recycler_channel, nothing is bound.
        val list = layer.getView<RecyclerView>(R.id.recycler_channel) ?: return
        val channels = adapter
        // Channels are laid out three per row.
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = channels
        // The selection is set before dismissing, so the mark is already stored if the dialog is
        // reopened. The listener runs last.
        channels.setOnItemClickListener { _, _, position ->
            channels.select(position)
            layer.dismiss()
            report(position)
        }
    }
}

/*
 * Points the channel dialog binder at the category page's dialog adapter and listener. It passes
 * null for the base listener so only listener1 is told.
 */
package com.zaltavia.module_bells.widget

import android.content.Context

/** ShowCallback for the classify page's dialog (AllChannelDialog1). */
class ShowCallback1(context: Context, private val listener1: AllChannelDialog1.OnClick?) : ShowCallback(context, null) {
    /**
     * Reads the category dialog's shared adapter, so that dialog keeps its own marked channel.
     */
    override val adapter: ChannelAdapter get() = AllChannelDialog1.mAdapter

    override fun report(position: Int) {
        listener1?.onclick(position)
    }
}

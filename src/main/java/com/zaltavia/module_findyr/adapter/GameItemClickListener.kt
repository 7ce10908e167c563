/*
 * Handles row taps by reading the tapped position from its own list, not the adapter's. The item
 * there must be a ShouZhuanData.Jump, and its jump_id goes to ActionRouter.
 */
package com.zaltavia.module_findyr.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_findyr.data.ShouZhuanData

internal class GameItemClickListener(private val list: ArrayList<Any>) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = list[position] as ShouZhuanData.Jump
        ActionRouter.handleAction(item.jump_id)
    }
}

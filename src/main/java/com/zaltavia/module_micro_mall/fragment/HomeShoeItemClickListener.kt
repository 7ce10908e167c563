/*
 * Item-click listener for a Micro_Mall_HomeShoeAdapter grid. It reads the tapped item from the
 * adapter it was built with and routes to the Micro_Mall_Deails_1_Activity path, passing that
 * item's id.
 */
package com.zaltavia.module_micro_mall.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_micro_mall.adapter.Micro_Mall_HomeShoeAdapter
import com.zaltavia.module_micro_mall.model.RecommendShopData

internal class HomeShoeItemClickListener(private val adapter: Micro_Mall_HomeShoeAdapter) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads from the constructor's adapter, not the callback's adapter argument. Every item
        // must be a RecommendShopData.RecommendShop, or the cast throws ClassCastException.
        RouterUtils.navigateToWithObject("/Modulecore_Micro_Mall/Micro_Mall_Deails_1_Activity", (this.adapter.data[position] as RecommendShopData.RecommendShop).id)
    }
}

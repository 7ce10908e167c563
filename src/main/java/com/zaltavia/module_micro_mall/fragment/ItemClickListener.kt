/*
 * Opens the shop details page for a tapped recommended shop by routing to a fixed path with that
 * shop's shopId.
 */
package com.zaltavia.module_micro_mall.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_micro_mall.adapter.Micro_Mall_HomeAdapter
import com.zaltavia.module_micro_mall.model.RecommendShopData

class ItemClickListener(private  val adapter:Micro_Mall_HomeAdapter): OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads from the adapter passed at construction, not the callback argument. The cast fails
        // if the row isn't a RecommendShop.
        RouterUtils.navigateToWithObject("/Modulecore_Micro_Mall/Micro_Mall_Deails_1_Activity", (this.adapter.data[position] as RecommendShopData.RecommendShop).shopId)
    }
}

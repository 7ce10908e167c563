/*
 * Binds each details row to an inner three-column grid of images. Every convert call resets the
 * grid's layout manager, swaps its single spacing decoration and attaches a new
 * Micro_Mall_DetailsImgAdapter, so a recycled holder carries nothing over from its previous bind.
 */
package com.zaltavia.module_micro_mall.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_micro_mall.R
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration

class Micro_Mall_DetailsAdapter(data: List<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.micro_mall_item_details, data as MutableList<Any>),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Any) {

        holder.getView<RecyclerView>(R.id.mRecylerview).layoutManager = GridLayoutManager(
            context,
            3
        )
        // The decoration is cleared before it is re-added. Without this step, each rebind of a
        // recycled holder would add another 10 dp gap.
        if (holder.getView<RecyclerView>(R.id.mRecylerview).itemDecorationCount > 0) {
            holder.getView<RecyclerView>(R.id.mRecylerview).removeItemDecorationAt(0)
        }
        holder.getView<RecyclerView>(R.id.mRecylerview).addItemDecoration(
            GridItemDecoration(
                3,
                DensityUtils.dp2px(10f)
            )
        )

        // A new inner adapter replaces whatever adapter the recycled view held before.
        holder.getView<RecyclerView>(R.id.mRecylerview).adapter = Micro_Mall_DetailsImgAdapter(ArrayList<String>())

    }
}

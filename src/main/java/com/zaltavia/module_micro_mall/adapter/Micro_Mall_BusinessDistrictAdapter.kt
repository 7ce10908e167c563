/*
 * Renders each business-district row as a nested three-column image grid. On every bind, convert
 * installs a fresh GridLayoutManager, replaces the spacing decoration and sets a new
 * Micro_Mall_DetailsImgAdapter as the inner adapter.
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

class Micro_Mall_BusinessDistrictAdapter(data: List<Any>):
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.micro_mall_business_district, data as MutableList<Any>),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: Any) {

        val mRecylerview = holder.getView<RecyclerView>(R.id.mRecylerview)

        mRecylerview.layoutManager = GridLayoutManager(
                context,
                3
        )
        // Holders are recycled, so the decoration added on an earlier bind must be removed first
        // or the spacing would stack on each rebind. Removing index 0 is enough because this
        // method adds exactly one decoration per bind.
        if (mRecylerview.itemDecorationCount > 0) {
            mRecylerview.removeItemDecorationAt(0)
        }
        // The first argument is the span count and must match the layout manager's 3 columns; the
        // gap is 10 dp converted to pixels.
        mRecylerview.addItemDecoration(
            GridItemDecoration(
                3,
                DensityUtils.dp2px(10f)
            )
        )
        val arrayList = ArrayList<String>()

        mRecylerview.adapter = Micro_Mall_DetailsImgAdapter(
                arrayList)
    }

}

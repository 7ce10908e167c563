/*
 * Each group row gets a new TagAdapter over the group's categories for its TagFlowLayout, plus a
 * click listener. The listener routes to the search page with a CategoryReq carrying the tapped
 * category's name. A group whose list is null shows an empty flow.
 */
package com.zaltavia.module_caipu.adapter

import android.view.LayoutInflater
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_caipu.R
import com.zaltavia.module_caipu.data.ClassfyData
import com.zaltavia.module_caipu.req.CategoryReq
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Right pane of the categories page: per group its title and its categories; tapping a category
 * searches its recipes (/moduleHome/SearchActivity with the category name).
 */
class ClassfyAdapter(list: List<ClassfyData.BusData>) :
    BaseQuickAdapter<ClassfyData.BusData, BaseViewHolder>(R.layout.item_classfy_content, list.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: ClassfyData.BusData) {
        holder.setText(R.id.tv_group_name, item.name)
        // Both the tag adapter and the click listener capture items, so the position the listener
        // receives indexes the same list that was drawn.
        val items = item.list ?: ArrayList()
        val flow = holder.getView<TagFlowLayout>(R.id.flow_category)
        // A new adapter is set on every bind because a recycled row can move to a different group.
        flow.adapter = object : TagAdapter<ClassfyData.Item>(items) {
            override fun getView(parent: FlowLayout, position: Int, t: ClassfyData.Item): android.view.View {
                // The view is inflated with attachToRoot false, so the flow layout adds it to
                // itself.
                val tv = LayoutInflater.from(parent.context).inflate(R.layout.flowlayout_search, parent, false) as TextView
                tv.text = t.name
                return tv
            }
        }
        flow.setOnTagClickListener { _, position, _ ->
            RouterUtils.navigateToWithObject("/moduleHome/SearchActivity", CategoryReq(categoryName = items[position].name))
            true
        }
    }
}

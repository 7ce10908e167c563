/*
 * Rows are bound from a toMutableList copy of the materials, so later changes to the caller's list
 * don't reach the adapter. groups is only kept as a property. A null name or amount shows as empty
 * text.
 */
package com.zaltavia.module_caipu

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_caipu.data.ContentFoodClassifyItem

/**
 * The ingredients of a recipe: one row per material (name and amount) of the given group's
 * materials; groups holds all the recipe's ingredient groups.
 */
class IngredientAdapter(
    val groups: List<ContentFoodClassifyItem>,
    layoutResId: Int,
    materials: List<ContentFoodClassifyItem.RecipeMaterDTO>
) : BaseQuickAdapter<ContentFoodClassifyItem.RecipeMaterDTO, BaseViewHolder>(layoutResId, materials.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: ContentFoodClassifyItem.RecipeMaterDTO) {
        holder.setText(R.id.tv_material_name, item.name ?: "")
        holder.setText(R.id.tv_material_amount, item.amount ?: "")
    }
}

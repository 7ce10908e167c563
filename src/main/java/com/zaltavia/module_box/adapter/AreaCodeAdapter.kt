/*
 * Binds each area record to a grid cell showing only its name.
 */
package com.zaltavia.module_box.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_box.R
import com.zaltavia.module_box.data.CityData

/** The area-code grid: one cell per province/city, its name. */
class AreaCodeAdapter(data: MutableList<CityData.Result>) :
    BaseQuickAdapter<CityData.Result, BaseViewHolder>(R.layout.box_item_area_code, data) {
    /**
     * The id is not shown; callers use it to ask for the areas under this one.
     */
    override fun convert(holder: BaseViewHolder, item: CityData.Result) {
        holder.setText(R.id.item_name, item.name)
    }
}

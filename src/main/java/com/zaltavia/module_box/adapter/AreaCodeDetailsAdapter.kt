/*
 * Binds area records to rows showing name, area code and postcode, each code after a Chinese
 * label.
 */
package com.zaltavia.module_box.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_box.R
import com.zaltavia.module_box.data.CityData

/** The areas under one: name, area code and postcode. */
class AreaCodeDetailsAdapter(data: MutableList<CityData.Result>) :
    BaseQuickAdapter<CityData.Result, BaseViewHolder>(R.layout.box_item_area_code_details, data) {
    override fun convert(holder: BaseViewHolder, item: CityData.Result) {
        holder.setText(R.id.item_name, item.name)
        // A null code shows the label with nothing after it rather than the text "null".
        holder.setText(R.id.item_area_code, "区号：" + (item.areacode ?: ""))
        holder.setText(R.id.item_zip_code, "邮编：" + (item.zipcode ?: ""))
    }
}

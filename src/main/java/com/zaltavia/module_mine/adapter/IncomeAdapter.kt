/*
 * Fills each income record row directly from the server strings. With LoadMoreModule, the record
 * list can page more rows in at the bottom.
 */
package com.zaltavia.module_mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.IncomeRecordListData

/** Rows of the cash / coin record list: reason, time and the signed amount. */
class IncomeAdapter(data: ArrayList<IncomeRecordListData.Data>) :
    BaseQuickAdapter<IncomeRecordListData.Data, BaseViewHolder>(R.layout.mine_item_income_record, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: IncomeRecordListData.Data) {
        holder.setText(R.id.tv_record_reason, item.reason)
        holder.setText(R.id.tv_record_time, item.created_at)
        // No sign or unit is added here, unlike the exchange list, so the server's string must
        // already carry them.
        holder.setText(R.id.tv_record_amount, item.amount)
    }
}

/*
 * Binds each past coin exchange to a row and adds unit text to the raw server strings.
 * LoadMoreModule lets the list page append further pages at the bottom.
 */
package com.zaltavia.module_mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData

/** Rows of the coin exchange history: coins spent, cash received, time. */
class ExchangeCoinAdapter(data: MutableList<CoinsHistoryRecordListData.History>) :
    BaseQuickAdapter<CoinsHistoryRecordListData.History, BaseViewHolder>(R.layout.mine_item_exchange_history, data), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CoinsHistoryRecordListData.History) {
        // Values are joined as received, with no number parsing. For example, coin "500" shows as
        // 500 with the coin suffix, and amount "5" as +5 with the yuan suffix. The plus sign is
        // always added, because an exchange only credits cash.
        holder.setText(R.id.tv_history_coin, item.coin + "金币")
        holder.setText(R.id.tv_history_amount, "+" + item.amount + "元")
        holder.setText(R.id.tv_history_time, item.created_at)
    }
}

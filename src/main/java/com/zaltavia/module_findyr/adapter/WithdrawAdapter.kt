/*
 * Each rule row shows its amount with "元" and its title. Each bind attaches a new listener holding
 * that row's rule, so a recycled view opens the tier it now shows.
 */
package com.zaltavia.module_findyr.adapter

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_findyr.data.WithdrawInfoData

/**
 * Visible only in this file and built per bound row, so each instance carries one tier's index to
 * the withdraw route.
 */
private class RuleClickListener(private val rules: WithdrawInfoData.Rules) : View.OnClickListener {
    override fun onClick(v: View?) {
        RouterUtils.navigateToWithObject(
            "/moduleWithdraw/WithdrawActivity",
            rules.index
        )
    }

}

/**
 * Withdraw tiers of the search task page: amount and title per tier; a tap opens the withdraw
 * page for the tier (RuleClickListener).
 */
class WithdrawAdapter(data: ArrayList<WithdrawInfoData.Rules>) :
    com.chad.library.adapter.base.BaseQuickAdapter<WithdrawInfoData.Rules, com.chad.library.adapter.base.viewholder.BaseViewHolder>(
        com.zaltavia.module_findyr.R.layout.findyr_item_withdraw, data
    ) {
    override fun convert(holder: com.chad.library.adapter.base.viewholder.BaseViewHolder, item: WithdrawInfoData.Rules) {
        // amount is joined as text, so "10" is shown as "10元".
        holder.setText(com.zaltavia.module_findyr.R.id.tv_withdraw_amount, item.amount + "元")
            .setText(com.zaltavia.module_findyr.R.id.tv_withdraw_title, item.title)
        holder.itemView.setOnClickListener(RuleClickListener(item))
    }
}

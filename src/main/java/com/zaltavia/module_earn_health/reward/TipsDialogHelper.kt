/*
 * Shows the fixed water rules in an AlertDialog with one button that just closes it; the rules are
 * constants and are not loaded.
 */
package com.zaltavia.module_earn_health.reward

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** The water tab's rules. */
object TipsDialogHelper {
    const val TITLE = "喝水规则"
    const val RULES = "1. 每喝一杯水可领取金币奖励，每天目标8杯。\n2. 连续每天喝满目标杯数，记录连续天数。\n3. 看视频可领取翻倍奖励。"

    fun show(context: Context): AlertDialog =
        AlertDialog.Builder(context).setTitle(TITLE).setMessage(RULES).setPositiveButton("知道了", null).show()
}

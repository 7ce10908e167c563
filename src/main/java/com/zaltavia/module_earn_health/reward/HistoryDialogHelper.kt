/*
 * Turns the water history into one block of text and shows it in a plain AlertDialog whose button
 * only closes it.
 */
package com.zaltavia.module_earn_health.reward

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_earn_health.data.HealthViewData

/** The water tab's record: cups drunk of the target on each past day. */
object HistoryDialogHelper {
    const val TITLE = "喝水记录"

    /**
     * Each day becomes one line: a count of 8 with a target of 8 reads "date  8/8杯  达标", while 5
     * of 8 has no suffix. A null or empty list gives the no-record text.
     */
    fun lines(history: List<HealthViewData.History>?): String =
        if (history.isNullOrEmpty()) "暂无记录"
        else history.joinToString("\n") { "${it.date}  ${it.count}/${it.target}杯" + if (it.count >= it.target) "  达标" else "" }

    fun show(context: Context, history: List<HealthViewData.History>?): AlertDialog =
        AlertDialog.Builder(context).setTitle(TITLE).setMessage(lines(history)).setPositiveButton("关闭", null).show()
}

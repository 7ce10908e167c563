/*
 * Runs when the dialog's countdown completes. It forces the bar and label to full, then closes the
 * dialog the same way the close icon does.
 */
package com.zaltavia.module_task.dialog

import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.reactivex.functions.Action
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouterUtils

internal class CompleteAction internal constructor(
    private val bar: ProgressBar,
    private val view: TextView,
    private val dialog: AlertDialog
) :
    Action {
    override fun run() {
        // The timer stops at 4 of 5 steps, so this fills the last step.
        bar.max = 5
        bar.progress = 5
        view.text = "100%"
        dialog.cancel()
        RouterUtils.navigateTo("/zaltavia/LucencyActivity")
        ActivityManager.getInstance().currentActivity().finish()
    }
}

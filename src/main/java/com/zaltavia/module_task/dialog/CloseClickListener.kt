/*
 * Handles the dialog's close icon. It cancels the dialog, navigates to the LucencyActivity route,
 * then finishes whichever activity is current at that moment.
 */
package com.zaltavia.module_task.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouterUtils

internal class CloseClickListener internal constructor(private val dialog: AlertDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.cancel()
        RouterUtils.navigateTo("/zaltavia/LucencyActivity")
        ActivityManager.getInstance().currentActivity().finish()
    }
}

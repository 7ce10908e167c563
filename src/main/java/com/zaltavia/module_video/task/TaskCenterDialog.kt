/*
 * Opens the coin task-centre sheet by building a new TaskBoxAdHelper on every call and recording
 * it in a companion field that all instances share.
 */
package com.zaltavia.module_video.task

import android.app.Activity
import android.content.Context

/**
 * The name the watch reward ("go receive") and the coin observers use for the coin task-centre
 * sheet: it opens a [TaskBoxAdHelper] sheet. The open sheet is shared, so cancelDialog() on any
 * instance closes the one that is showing.
 */
class TaskCenterDialog {

    /** Told the coin flag and amount of a claimed reward. */
    interface CoinReceiveCallback {
        fun onCoinReceived(isCoin: Int, amount: String)
    }

    fun showDialog(context: Context?) {
        if (context == null) return
        // Finishing or destroyed activities are skipped, because a sheet can't show on them.
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        val helper = TaskBoxAdHelper()
        // Replaces the previous reference without dismissing that sheet.
        current = helper
        helper.showDialog(context)
    }

    fun cancelDialog() {
        current?.dismissProgressDialog()
        // Cleared, so a second cancel does nothing.
        current = null
    }

    companion object {
        /** The sheet opened last, or null. */
        @JvmStatic
        var current: TaskBoxAdHelper? = null
            private set
    }
}

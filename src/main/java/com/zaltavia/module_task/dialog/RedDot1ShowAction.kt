/*
 * Function object that makes one red-dot image visible and pulses it through TaskGuideDialogs.
 */
package com.zaltavia.module_task.dialog

import android.view.View
import android.widget.ImageView

/**
 * 显示红点视图的Lambda函数
 */
class RedDot1ShowAction(
    private val redDot: ImageView
) : () -> Unit {
    /**
     * Invoking the instance like a lambda just forwards to showRedDot.
     */
    override fun invoke() {
        showRedDot()
    }

    fun showRedDot() {
        redDot.visibility = View.VISIBLE
        TaskGuideDialogs.pulseView(redDot)
    }
}

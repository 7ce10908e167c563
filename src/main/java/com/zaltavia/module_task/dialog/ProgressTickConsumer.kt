/*
 * Maps each zero-based timer tick onto a five-step bar and a percentage label. Tick 0 shows 1/5
 * and "20%", and tick 3 shows 4/5 and "80%".
 */
package com.zaltavia.module_task.dialog

import android.widget.ProgressBar
import android.widget.TextView
import io.reactivex.functions.Consumer

internal class ProgressTickConsumer internal constructor(private val bar: ProgressBar, private val view: TextView) :
    Consumer<Long> {
    override fun accept(t: Long?) {
        onTick(t!!)
    }

    fun onTick(t: Long) {
        bar.max = 5
        bar.progress = (t+1).toInt()
        view.text = ((t.toInt() + 1) * 20).toString() + "%"
    }
}

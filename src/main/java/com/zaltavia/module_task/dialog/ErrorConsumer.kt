/*
 * Consumes errors from the dialog timer stream by handing them to ignoreError, which discards
 * them.
 */
package com.zaltavia.module_task.dialog

import io.reactivex.functions.Consumer

internal object ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        ignoreError(t)
    }

    fun ignoreError(t: Throwable?) {
    }
}

package com.zaltavia.module_task.dialog

import c.a.f.Consumer

internal object ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        ignoreError(t)
    }

    fun ignoreError(t: Throwable?) {
    }
}

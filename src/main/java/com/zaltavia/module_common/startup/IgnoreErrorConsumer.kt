/*
 * Swallows each Throwable: accept forwards it to ignore, whose body is empty.
 */
package com.zaltavia.module_common.startup

import io.reactivex.functions.Consumer

/**
 * RxJava 全局错误处理（忽略所有错误）
 */
internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ignore(e)
    }

    fun ignore(throwable: Throwable) {
    }
}

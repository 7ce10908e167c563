/*
 * Supplies the default coroutine parts as parameterless function objects, so each part is built
 * only when invoked. The scope factory joins a SupervisorJob with LoggingExceptionHandler, the
 * handler that LoggingExceptionHandlerFactory creates.
 */
package com.zaltavia.frame.common.extensions

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Initialiser of DEFAULT_DISPATCHER: the IO pool. */
object DefaultDispatcherFactory : () -> CoroutineDispatcher {
    /**
     * Dispatchers.IO is a shared, elastic pool meant for blocking calls, and every invoke returns
     * that same instance.
     */
    override fun invoke(): CoroutineDispatcher = Dispatchers.IO
}

/** Initialiser of DEFAULT_COROUTINE_SCOPE: an app-wide scope whose children fail independently and are logged. */
object DefaultCoroutineScopeFactory : () -> CoroutineScope {
    /**
     * Each invoke creates a new scope with its own SupervisorJob, so two calls give two scopes
     * that are cancelled separately.
     */
    override fun invoke(): CoroutineScope = CoroutineScope(SupervisorJob() + LoggingExceptionHandler)
}

/** Initialiser of LoggingExceptionHandler. */
object LoggingExceptionHandlerFactory : () -> LoggingHandler {
    override fun invoke(): LoggingHandler = LoggingHandler()
}

/** A CoroutineExceptionHandler that logs uncaught coroutine errors instead of crashing. */
class LoggingHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The handler only logs; the failed coroutine stays failed and is not retried.
        Log.e("Coroutine", "uncaught in $context", exception)
    }
}

/*
 * Wraps kotlinx coroutines so callers can pick a thread without naming dispatchers: background
 * work goes to DEFAULT_DISPATCHER and UI work to Dispatchers.Main. The suspending helpers switch
 * context, then resume the caller with the block's result. The launch and async builders return a
 * Job or Deferred, either in DEFAULT_COROUTINE_SCOPE or in a receiver scope. The three top-level
 * values are built by their factories on first read only.
 */
package com.zaltavia.frame.common.extensions

import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built once, on first access, by calling DefaultDispatcherFactory; lazy's default mode locks, so
 * concurrent first reads get the same instance.
 */
val DEFAULT_DISPATCHER: CoroutineDispatcher by lazy(DefaultDispatcherFactory)

val DEFAULT_COROUTINE_SCOPE: CoroutineScope by lazy(DefaultCoroutineScopeFactory)

val LoggingExceptionHandler: LoggingHandler by lazy(LoggingExceptionHandlerFactory)

/**
 * Only the main looper counts as main: a thread with no Looper gets null from myLooper() and so is
 * treated as background.
 */
fun isBackgroundThread(): Boolean = Looper.myLooper() != Looper.getMainLooper()

//CoroutineScope
//常规调度值:
//
//Dispatchers.Main - 使用此调度器在 Android 主线程上运行协程。这应该用于只涉及 UI 的交互和快速工作。例如调用suspend功能，运行Android UI框架操作，并更新LiveData对象。
//Dispatchers.IO - 此调度器已为在主线程之外执行磁盘或网络 I/O 进行了优化。例如使用Room组件，读取或写入文件，以及运行任何网络操作。
//Dispatchers.Default - 此调度程序已优化为在主线程之外执行 CPU 密集型工作。示例用例包括对列表进行排序和解析 JSON。
suspend  fun runOnMainSuspend (block:Runnable) = if (isMainThread()) {
    block.run()
}else {
    withContext(Dispatchers.Main) {
        block.run()
    }
}

/**
 * Always switches to DEFAULT_DISPATCHER, even from a background thread, and resumes the caller on
 * its own context afterwards.
 */
suspend  fun runOnBackgroundSuspend (block:Runnable) = withContext(DEFAULT_DISPATCHER) {
    block.run()
}

/**
 * 在分发器DEFAULT_DISPATCHER线程执行
 */
suspend  fun  <T>  withBackground (block : suspend  CoroutineScope.()->T) = withContext(DEFAULT_DISPATCHER) {
    block()
}

suspend fun <T> withMain(block: suspend CoroutineScope.() -> T) = withContext(Dispatchers.Main) {
    block()
}

// On the main thread the runnable is handed to DEFAULT_DISPATCHER; on any other thread it runs in place.
fun runOffMainThread(runnable: Runnable) {
    if (!isBackgroundThread()) {
        // The Job is dropped, so the caller can neither wait for nor cancel this work.
        launchInBackground {
            runnable.run()
        }
    } else {
        runnable.run()
    }
}

/**
 * crossinline is needed because the lambda is called from inside the Runnable object, not directly
 * in the inlined body.
 */
inline fun runOffMainThread(crossinline runnable: () -> Unit) = runOffMainThread(Runnable {
    runnable()
})

/**
 * Functions named In take a scope defaulting to DEFAULT_COROUTINE_SCOPE; those named On use the
 * receiver scope instead.
 */
fun launchInBackground(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(DEFAULT_DISPATCHER, block = block)

fun CoroutineScope.launchOnBackground(block: suspend CoroutineScope.() -> Unit): Job = launch(DEFAULT_DISPATCHER, block = block)

fun <T> asyncInBackground(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> T): Deferred<T> = scope.async(DEFAULT_DISPATCHER, block = block)

fun <T> CoroutineScope.asyncOnBackground(block: suspend CoroutineScope.() -> T): Deferred<T> = async(DEFAULT_DISPATCHER, block = block)

/**
 * With CoroutineStart.LAZY nothing runs until start(), join() or, for Deferred, await() is called;
 * a job that is never started never runs.
 */
fun launchLazyInBackground(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)

fun CoroutineScope.launchOnBackgroundLazy(block: suspend CoroutineScope.() -> Unit): Job = launch(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)

fun <T> asyncLazyInBackground(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> T): Deferred<T> = scope.async(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)

fun <T> CoroutineScope.asyncOnBackgroundLazy(block: suspend CoroutineScope.() -> T): Deferred<T> = async(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)


/**
 * Dispatchers.Main posts the block even when called on the main thread, so it runs after the
 * current work there finishes.
 */
fun launchInMain(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(Dispatchers.Main, block = block)

fun CoroutineScope.launchOnMain(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Main, block = block)

fun <T> asyncInMain(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> T): Deferred<T> = scope.async(Dispatchers.Main, block = block)

fun <T> CoroutineScope.asyncOnMain(block: suspend CoroutineScope.() -> T): Deferred<T> = async(Dispatchers.Main, block = block)

/**
 * The lazy main variants combine both rules: the block is posted to Main only once the job is
 * started.
 */
fun launchLazyInMain(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(Dispatchers.Main, CoroutineStart.LAZY, block)

fun CoroutineScope.launchOnMainLazy(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Main, CoroutineStart.LAZY, block)

fun <T> asyncLazyInMain(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> T): Deferred<T> = scope.async(Dispatchers.Main, CoroutineStart.LAZY, block)

fun <T> CoroutineScope.asyncOnMainLazy(block: suspend CoroutineScope.() -> T): Deferred<T> = async(Dispatchers.Main, CoroutineStart.LAZY, block)

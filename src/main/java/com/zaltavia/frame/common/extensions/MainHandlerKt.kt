/*
 * Runs code on the main thread, directly when already on it, otherwise by posting to one shared
 * main-looper Handler. The Runnable is returned so a pending post can be cancelled with
 * removeFromMainThread.
 */
package com.zaltavia.frame.common.extensions

import android.os.Handler
import android.os.Looper

val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

/**
 * 是否运行时在主线程
 *
 * @return 是否运行时在主线程
 */
fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}

fun runOnMainThread(runnable: Runnable): Runnable {
    if (isMainThread()) {
        runnable.run()
    } else {
        mainHandler.post(runnable)
    }
    return runnable
}

/**
 * 在主线程运行的代码块
 *
 * @param runnable 代码块
 */
fun runOnMainThread(runnable: () -> Unit): Runnable {
    // On the main thread the block has already run when the wrapper is returned.
    if (isMainThread()) {
        return Runnable {
            runnable()
        }.apply {
            run()
        }
    }
    return runOnMainThread(Runnable {
        runnable()
    })
}

fun removeFromMainThread(runnable: Runnable) {
    // Cancels only posts that have not run yet, and only for the same Runnable instance that was
    // posted.
    mainHandler.removeCallbacks(runnable)
}

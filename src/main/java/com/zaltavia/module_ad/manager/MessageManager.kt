/*
 * Callbacks live in one process-wide list in registration order. post delivers to a snapshot copy,
 * so a callback may unregister itself during delivery without disturbing the loop.
 */
package com.zaltavia.module_ad.manager

/** Hands a message (an ad's toast text or id) to the caller's callbacks. */
object MessageManager {
    interface Callback2 {
        fun onMessage(message: String?)
    }

    private val callbacks = mutableListOf<Callback2>()

    @JvmStatic
    fun register(callback: Callback2) {
        callbacks.add(callback)
    }

    @JvmStatic
    fun unregister(callback: Callback2) {
        callbacks.remove(callback)
    }

    @JvmStatic
    fun post(message: String?) {
        callbacks.toList().forEach { it.onMessage(message) }
    }
}

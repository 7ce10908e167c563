/*
 * Offers an init() entry point whose call does nothing at all.
 */
package com.zaltavia.module_common.config

object NoopInitHelper {
    fun init() {
        // no-op
    }
}

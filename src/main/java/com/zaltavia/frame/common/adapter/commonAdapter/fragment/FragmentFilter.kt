/*
 * Defines a predicate type for matching fragments and a helper that climbs a Context's wrapper
 * chain until it reaches an AppCompatActivity.
 */
package com.zaltavia.frame.common.adapter.commonAdapter.fragment

/** Condition a found fragment must meet (FragmentFinder). */
fun interface FragmentFilter<T> {
    fun accept(t: T): Boolean
}

/** The AppCompatActivity behind context (unwrapping ContextWrappers), or null. */
fun findActivity(context: android.content.Context?): androidx.appcompat.app.AppCompatActivity? {
    var c = context
    while (c != null) {
        if (c is androidx.appcompat.app.AppCompatActivity) return c
        // The walk stops when a wrapper reports itself as its own base context, which would
        // otherwise loop forever.
        c = (c as? android.content.ContextWrapper)?.baseContext?.takeIf { it !== c }
    }
    return null
}

/*
 * Declares a view predicate and a reified Activity shortcut. The shortcut starts its search at the
 * window's decor view and passes T's class implicitly.
 */
package com.zaltavia.frame.common.extensions.viewfinder

import android.app.Activity
import android.view.View

/** Condition a found view must meet (ViewFinder). */
fun interface ViewFilter<T> {
    fun test(t: T): Boolean
}

/** The first view of type T in the activity's content, or null. */
inline fun <reified T : View> Activity.findFromActivity(filter: ViewFilter<T> = ViewFilter { true }): T? =
    ViewFinder.findDescendantView(window.decorView, T::class.java, filter)

// Stand-in for androidx.core:core-ktx's View.isVisible extension (core-ktx not served; androidx.core:core-ktx:1.6.0
// would replace this file). com.yj.zbsdk's task details page uses it.
@file:JvmName("ViewKt")

package androidx.core.view

import android.view.View

inline var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

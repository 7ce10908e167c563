/*
 * A text view that shows a message and then hides itself two seconds later, using a runnable
 * posted to its own handler queue.
 */
package com.zaltavia.module_news.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** The strip over a channel's feed that shows "为您更新N条信息" for a moment after a refresh. */
class NewsTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private val hide = Runnable { visibility = View.GONE }

    fun show(text: String) {
        this.text = text
        visibility = View.VISIBLE
        // Removing the pending hide restarts the window: a second show one second after the first
        // stays visible for two full seconds.
        removeCallbacks(hide)
        postDelayed(hide, SHOW_MS)
    }

    companion object {
        const val SHOW_MS = 2000L
    }
}

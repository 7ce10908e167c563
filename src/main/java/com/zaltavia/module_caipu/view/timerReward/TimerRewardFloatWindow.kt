/*
 * Keeps one inflated float per title in a map and attaches it to the activity's content view on
 * first use. show, update, dismiss and isShown act on that map, calculateView gives a float its
 * position, and destroy detaches them all. The activity is held weakly, so once it is finished or
 * collected, no new floats are made.
 */
package com.zaltavia.module_caipu.view.timerReward

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.module_caipu.R

/**
 * The reading-reward float windows of an activity, one per page title: a
 * caipu_timer_reward_float view laid over the activity's content at the right edge.
 * [callback] is told taps on it.
 */
open class TimerRewardFloatWindow(activity: Activity, private val callback: ITimerFloat.Callback? = null) {

    private val activityRef = java.lang.ref.WeakReference(activity)
    private val views = HashMap<String, View>()

    /** The float for [title], made on first call; null once the activity is gone. */
    fun getView(title: String): View? {
        views[title]?.let { return it }
        val activity = activityRef.get() ?: return null
        if (activity.isFinishing) return null
        // The view is inflated without a parent, so the root's layout parameters are dropped until
        // calculateView sets them.
        val view = LayoutInflater.from(activity).inflate(R.layout.caipu_timer_reward_float, null, false)
        view.visibility = View.GONE
        view.setOnClickListener { callback?.onFloatClick() }
        // If the content view is missing, the float is still cached but not attached.
        activity.findViewById<ViewGroup>(android.R.id.content)?.addView(view)
        views[title] = view
        return view
    }

    /** Places the float at the right edge, a third of the way down. */
    fun calculateView(title: String) {
        val view = views[title] ?: return
        val activity = activityRef.get() ?: return
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP
        )
        // On a screen 2400 px tall, the float sits 800 px from the top.
        params.topMargin = activity.resources.displayMetrics.heightPixels / 3
        view.layoutParams = params
    }

    fun show(title: String) {
        getView(title)?.visibility = View.VISIBLE
    }

    /** Shows [progress] of [total] on the float's ring. */
    fun update(title: String, progress: Float = 0f, total: Float = 0f) {
        val ring = views[title]?.findViewById<CircleProgressBar>(R.id.progress) ?: return
        ring.max = 100
        // The ring shows a percentage: 12 of 30 gives 40, and a total of 0 shows 0.
        ring.progress = if (total > 0f) (progress * 100 / total).toInt() else 0
    }

    fun dismiss(title: String) {
        views[title]?.visibility = View.GONE
    }

    fun isShown(title: String): Boolean = views[title]?.visibility == View.VISIBLE

    /** Removes every float from the activity. */
    fun destroy() {
        for (view in views.values) {
            (view.parent as? ViewGroup)?.removeView(view)
        }
        views.clear()
    }
}

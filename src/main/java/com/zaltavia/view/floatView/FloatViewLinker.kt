/*
 * Places one floating image button per activity and slot over the activity's content view. The
 * button is created on the first refresh() that should show it; later refreshes only toggle its
 * visibility. Visibility combines the type's enable switch read through isEnabled(), an optional
 * class set by bind(), and the resumed state of a fragment tracked by link(). Each concrete type
 * keeps its linkers in a weak per-activity map reached through get(), and changing the enable
 * switch refreshes them all.
 */
package com.zaltavia.view.floatView

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference

/**
 * A floating image button laid over an activity's content at one edge slot. It shows only when
 * its linker is enabled, the activity is of the bound class, and the linked fragment is resumed;
 * a click runs the button action.
 */
abstract class FloatViewLinker(activity: FragmentActivity, private val alignRight: Boolean, private val slot: Int) {
    /**
     * Weak, so the linker never keeps the activity alive by itself, and refresh() becomes a no-op
     * once the activity is collected.
     */
    private val activityRef = WeakReference(activity)
    private var boundClass: Class<*>? = null
    /**
     * Starts true, so a linker never linked to a fragment is not hidden on that account.
     */
    private var linkedVisible = true
    protected var action: (() -> Unit)? = null
    protected var imageUrl: String? = null

    /** The button view (null until first shown). */
    var view: ImageView? = null
        private set

    protected abstract fun isEnabled(): Boolean

    /** Shows the button only on activities of class cls. */
    fun bind(cls: Class<*>) {
        boundClass = cls
        refresh()
    }

    /** Shows the button only while fragment is resumed. */
    fun link(fragment: Fragment) {
        // The resumed state is read now because the observer reports only later events; events
        // other than resume and pause leave the flag unchanged.
        linkedVisible = fragment.isResumed
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> { linkedVisible = true; refresh() }
                Lifecycle.Event.ON_PAUSE -> { linkedVisible = false; refresh() }
                else -> {}
            }
        })
        refresh()
    }

    protected fun applyBackground(url: String?) {
        // The url is stored even before the view exists, so refresh() can load it once the button
        // is created. A null url leaves the current image as it is.
        imageUrl = url
        val v = view ?: return
        if (url != null) {
            try {
                Glide.with(v).load(url).into(v)
            } catch (e: RuntimeException) {
            }
        }
    }

    protected fun applyAction(a: (() -> Unit)?) {
        // The click handler reads action at click time, so a new action takes effect without
        // rebuilding the view.
        action = a
    }

    fun refresh() {
        val activity = activityRef.get() ?: return
        // The class match is exact: a subclass of the bound class does not count, and a null
        // boundClass allows every activity.
        val show = isEnabled() && linkedVisible && (boundClass == null || boundClass == activity.javaClass)
        if (show && view == null) {
            // Without a content view the method returns before touching visibility, and view stays
            // null.
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            val size = (56 * activity.resources.displayMetrics.density).toInt()
            val iv = ImageView(activity)
            iv.setOnClickListener { action?.invoke() }
            val lp = FrameLayout.LayoutParams(size, size)
            lp.gravity = (if (alignRight) Gravity.END else Gravity.START) or Gravity.TOP
            // Integer math evaluated as (slot * 3) / 2: slot 0 gives 2 × size, slot 1 gives 3 ×
            // size and slot 2 gives 5 × size. At density 3.0 (size 168px) that is 336, 504 and
            // 840px from the top.
            lp.topMargin = size * (2 + slot * 3 / 2)
            content.addView(iv, lp)
            view = iv
            applyBackground(imageUrl)
        }
        // Covers both a new view and an existing one; hiding never removes the view from the
        // hierarchy.
        view?.visibility = if (show) View.VISIBLE else View.GONE
    }
}

/** Linkers of the recipe home page: one per slot and activity. */
abstract class HomeFloatViewLinker(activity: FragmentActivity, alignRight: Boolean, slot: Int) :
    FloatViewLinker(activity, alignRight, slot) {
    fun setBackground(url: String?) = applyBackground(url)
    fun setButtonAction(a: () -> Unit) = applyAction(a)
}

/**
 * The activity's linker, dropped when the activity is destroyed: its view holds the activity, so
 * the weak key alone never clears.
 */
private fun <T> java.util.WeakHashMap<FragmentActivity, T>.linkerOf(activity: FragmentActivity, create: (FragmentActivity) -> T): T =
    getOrPut(activity) {
        // A new linker is not refreshed on creation, so its button appears only after bind(),
        // link(), refresh() or an enable change.
        create(activity).also {
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) remove(activity)
            })
        }
    }

/** Keeps one linker per activity. */
open class LinkerRegistry<T : FloatViewLinker>(private val create: (FragmentActivity) -> T) {
    private val linkers = java.util.WeakHashMap<FragmentActivity, T>()
    /**
     * One switch shared by every linker of this registry; setEnable refreshes all linkers still in
     * the map.
     */
    private var enabled = false

    fun get(activity: FragmentActivity): T = linkers.linkerOf(activity, create)

    fun setEnable(enable: Boolean) {
        enabled = enable
        linkers.values.forEach { it.refresh() }
    }

    fun isEnable(): Boolean = enabled
}

/**
 * The private constructor means instances come only from the companion's get(), one per activity;
 * this type uses the left edge, slot 0.
 */
class HomeFragmentFloatViewLinkerLeft1 private constructor(a: FragmentActivity) : HomeFloatViewLinker(a, false, 0) {
    override fun isEnabled() = isEnable()
    companion object : LinkerRegistry<HomeFragmentFloatViewLinkerLeft1>({ HomeFragmentFloatViewLinkerLeft1(it) })
}

class HomeFragmentFloatViewLinkerLeft2 private constructor(a: FragmentActivity) : HomeFloatViewLinker(a, false, 1) {
    override fun isEnabled() = isEnable()
    companion object : LinkerRegistry<HomeFragmentFloatViewLinkerLeft2>({ HomeFragmentFloatViewLinkerLeft2(it) })
}

class HomeFragmentFloatViewLinkerLeft3 private constructor(a: FragmentActivity) : HomeFloatViewLinker(a, false, 2) {
    override fun isEnabled() = isEnable()
    companion object : LinkerRegistry<HomeFragmentFloatViewLinkerLeft3>({ HomeFragmentFloatViewLinkerLeft3(it) })
}

class HomeFragmentFloatViewLinkerRight1 private constructor(a: FragmentActivity) : HomeFloatViewLinker(a, true, 0) {
    override fun isEnabled() = isEnable()
    companion object : LinkerRegistry<HomeFragmentFloatViewLinkerRight1>({ HomeFragmentFloatViewLinkerRight1(it) })
}

class HomeFragmentFloatViewLinkerRight2 private constructor(a: FragmentActivity) : HomeFloatViewLinker(a, true, 1) {
    override fun isEnabled() = isEnable()
    companion object : LinkerRegistry<HomeFragmentFloatViewLinkerRight2>({ HomeFragmentFloatViewLinkerRight2(it) })
}

/** The recipe detail page's left float button (property-style API). */
class MenuDetailActivityFloatViewLinkerLeft1 private constructor(a: FragmentActivity) : FloatViewLinker(a, false, 0) {
    override fun isEnabled() = enable

    var background: String?
        get() = imageUrl
        set(value) = applyBackground(value)

    var buttonAction: (() -> Unit)?
        get() = action
        set(value) = applyAction(value)

    companion object {
        private val linkers = java.util.WeakHashMap<FragmentActivity, MenuDetailActivityFloatViewLinkerLeft1>()

        var enable: Boolean = false
            set(value) {
                field = value
                linkers.values.forEach { it.refresh() }
            }

        fun get(activity: FragmentActivity): MenuDetailActivityFloatViewLinkerLeft1 =
            linkers.linkerOf(activity) { MenuDetailActivityFloatViewLinkerLeft1(it) }
    }
}

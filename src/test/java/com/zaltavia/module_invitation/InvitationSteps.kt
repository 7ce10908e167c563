/*
 * Helpers for the module_invitation tests that drive the app through AppDriver under Robolectric:
 * reach the home shell, wait for a screen or a started intent, put a provider's fragment over the
 * shell, and read a page's web view, dialogs, views and toasts. Waiting helpers poll through
 * AppDriver.waitFor until their condition holds or the timeout passes. Checks that must hold fail
 * the test through JUnit asserts, while startedIntent and toasted hand a null or a Boolean back to
 * the caller.
 */
package com.zaltavia.module_invitation

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.frame.common.provider.ModuleProvider
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.webview.X5WebView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView

/** Steps of module_invitation's tests: reach its pages the way the app does, and read them. */
object InvitationSteps {

    /** Launcher start to the home shell (the device login gives a token). */
    fun main(): MainActivity = AppDriver.main()

    /** The next started screen of this class, created and shown. */
    fun <T : Activity> opened(cls: Class<T>, timeoutMs: Long = 15000): T {
        // The `!!` inside the match assumes every started intent names a component.
        val next = AppDriver.nextActivity(timeoutMs) { it.component!!.className == cls.name }
        assertNotNull("${cls.simpleName} was opened", next)
        // Pauses 500 ms before returning, so callers read the screen after its start-up work has
        // had that time.
        AppDriver.settle(500)
        return cls.cast(next)!!
    }

    /** The next intent the app starts for an activity named cls (not created), or null. */
    fun startedIntent(cls: String, timeoutMs: Long = 5000): Intent? {
        var found: Intent? = null
        AppDriver.waitFor(timeoutMs) {
            // Robolectric's nextStartedActivity takes each intent off the queue, so intents for
            // other classes are dropped here and later checks cannot see them.
            var next = shadowOf(AppDriver.app).nextStartedActivity
            while (next != null && next.component?.className != cls) next = shadowOf(AppDriver.app).nextStartedActivity
            found = next
            // The block's result is the wait condition; on timeout found stays null and null is
            // returned.
            next != null
        }
        return found
    }

    /** Adds the fragment a provider route hands out over the shell, as MainActivity does for its tabs. */
    fun showProvided(main: MainActivity, path: String): Fragment {
        // Casting to the nullable type lets a missing route reach the assert below; an object that
        // is not a ModuleProvider throws ClassCastException instead.
        val provider = ARouter.getInstance().build(path).navigation() as ModuleProvider?
        assertNotNull("route $path gives a provider", provider)
        val fragment = provider!!.getFragment()
        // commitNow adds the fragment synchronously, tagged with the route path, so its view
        // exists before the settle starts.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, path).commitNow()
        AppDriver.settle(1000)
        return fragment
    }

    /** The system web view the X5 view runs on here (no X5 core), with Robolectric's shadow. */
    fun shadow(x5: X5WebView): ShadowWebView = shadowOf(x5.view as android.webkit.WebView)

    /** The object the page registered for its JavaScript as "jrcpsecret". */
    fun <T> bridge(x5: X5WebView, cls: Class<T>): T {
        // Returns whatever was registered under that name with addJavascriptInterface; when
        // nothing was registered it is null and the isInstance check fails.
        val b = shadow(x5).getJavascriptInterface("jrcpsecret")
        assertTrue("the page's bridge is a ${cls.simpleName}, not $b", cls.isInstance(b))
        return cls.cast(b)!!
    }

    /** The newest dialog once it shows a text containing s. */
    fun dialogShowing(s: String, timeoutMs: Long = 5000): Dialog {
        var dialog: Dialog? = null
        AppDriver.waitFor(timeoutMs) {
            // Only the latest dialog is read on each poll, so an older dialog showing the text
            // does not count.
            dialog = ShadowDialog.getLatestDialog()?.takeIf { d ->
                d.isShowing && AppDriver.texts(d.window!!.decorView).any { it.contains(s) }
            }
            dialog != null
        }
        assertNotNull("a dialog showing \"$s\"", dialog)
        return dialog!!
    }

    /** Taps the view showing exactly this text under root. */
    fun tapText(root: View, text: String) {
        val v = findText(root, text)
        assertNotNull("\"$text\" is shown", v)
        v!!.performClick()
        AppDriver.settle(300)
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * string exactly; the root itself is checked first.
     */
    private fun findText(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Gives an empty string when no toast has been recorded.
     */
    fun lastToast(): String = ToastUtil.getLastText()?.toString().orEmpty()

    /** Forgets the last toast, so the next check sees only toasts shown after this. */
    fun clearToast() {
        // Reflection sets the static field lastText to null, so this depends on ToastUtil keeping
        // a static field with that exact name.
        ToastUtil::class.java.getDeclaredField("lastText").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Returns the wait result instead of asserting, so callers choose how to fail.
     */
    fun toasted(s: String, timeoutMs: Long = 8000): Boolean = AppDriver.waitFor(timeoutMs) { lastToast().contains(s) }
}

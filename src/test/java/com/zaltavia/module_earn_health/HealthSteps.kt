/*
 * Opens the health home through its route from the main shell, finds the home's fragments once
 * their views exist, and reads or waits on texts, dialog views and server answers. open comes
 * first in a test because it starts the main activity and then navigates. The other helpers poll
 * with AppDriver.waitFor and give null, an empty string or false on timeout, except fragment,
 * which throws an AssertionError.
 */
package com.zaltavia.module_earn_health

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.localserver.LocalServer
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog

/** Steps of the health tests: open the health home by its route, as the mine page does, and read it. */
object HealthSteps {
    const val ROUTE = "/moduleGameEarnHealth/EarnHealthMainActivity"

    fun main(): MainActivity = AppDriver.main()

    /** The health home on tab [tab] (0 water, 1 meals, 2 sport), opened as MineFragment opens it. */
    fun open(tab: Int): EarnHealthMainActivity {
        // Starting the main shell first gives the route a running app to navigate from.
        main()
        // The tab index travels with the route, so the home opens on that tab.
        RouterUtils.navigateToUserTask(ROUTE, tab)
        val screen = AppDriver.nextActivity(5000)
        // The message names whatever did open, which helps when the route lands elsewhere.
        assertTrue("the route opens the health home, not $screen", screen is EarnHealthMainActivity)
        // Gives the home's fragments time to attach before callers look for them.
        AppDriver.settle(1500)
        return screen as EarnHealthMainActivity
    }

    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? = AppDriver.find(fm, cls)

    /** The fragment of [cls] in the screen, once its view is there. */
    fun <T : Fragment> fragment(screen: Activity, cls: Class<T>): T {
        var found: T? = null
        AppDriver.waitFor(5000) {
            // Looked up again on every poll, so a fragment added late is still found; the cast
            // needs screen to be a FragmentActivity.
            found = find((screen as androidx.fragment.app.FragmentActivity).supportFragmentManager, cls)
            found?.view != null
        }
        return found ?: throw AssertionError("${cls.simpleName} is not shown")
    }

    /**
     * A missing view gives "", so shows keeps polling instead of throwing.
     */
    fun text(root: View, id: Int): String = root.findViewById<TextView>(id)?.text?.toString() ?: ""

    /** Waits until the view [id] under root shows [expected]. */
    fun shows(root: View, id: Int, expected: String, timeoutMs: Long = 8000): Boolean =
        AppDriver.waitFor(timeoutMs) { text(root, id) == expected }

    /** The view [id] of the latest shown dialog, waiting for it. */
    fun dialogView(id: Int, timeoutMs: Long = 5000): View? {
        var v: View? = null
        AppDriver.waitFor(timeoutMs) {
            // the loading dialog of the tap may be shown after the reward dialog: look at every shown one
            v = ShadowDialog.getShownDialogs().reversed().filter { it.isShowing }.firstNotNullOfOrNull { it.findViewById<View>(id) }
            v != null
        }
        return v
    }

    fun answered(server: LocalServer, path: String, timeoutMs: Long = 8000): Boolean =
        AppDriver.waitFor(timeoutMs) { server.requests().any { it.contains(path) && it.endsWith("code=200") } }
}

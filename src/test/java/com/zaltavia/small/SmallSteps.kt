/*
 * Shared steps for the small modules' tests, built on AppDriver. withTab makes the LocalServer
 * serve a navigation holding one module tab, and each test calls it before openTab. openTab then
 * starts the app to MainActivity, selects that tab and waits for its fragment. tapTo, tapRow and
 * toasted drive the screens and observe what they show.
 */
package com.zaltavia.small

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.localserver.LocalServer
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue

/** Steps of the small modules' tests (box, calendar, joke, sleep, wallpaper): their tabs, taps and lists. */
object SmallSteps {
    /** PageType ids of the small modules' tabs. */
    const val JOKE = 21
    const val WALLPAPER = 23
    const val CALENDAR = 25
    const val ALMANAC = 26
    const val BOX = 27
    const val SLEEP_HOME = 34
    const val SLEEP_PICTURES = 35
    const val SLEEP_ARTICLES = 36

    /** The server's navigation with the given tab first, then 我的 (the stock navigation has none of these). */
    fun withTab(server: LocalServer, masterId: Int) {
        // The module tab is listed first and 我的 second. openTab finds the tab by master id, so its
        // position does not matter there.
        AppDriver.withNavigation(server, listOf(AppDriver.tab(9, "小工具", masterId), AppDriver.tab(3, "我的", 6)))
    }

    /** From the launcher to the home shell, then a tap on the tab: its fragment once its view is there. */
    fun <T : Fragment> openTab(masterId: Int, cls: Class<T>): T {
        val screen = AppDriver.startToMain()
        assertTrue("the start should reach MainActivity, not ${screen.javaClass.name}", screen is MainActivity)
        val main = screen as MainActivity
        // Index of the first bar item whose master_id matches, or −1 when the navigation has no
        // such tab.
        val index = AppDriver.bar(main).items.indexOfFirst { it.master_id == masterId }
        assertTrue("the navigation has tab $masterId", index >= 0)
        AppDriver.selectTab(main, index)
        var f: T? = null
        // Waits up to 8 seconds until the fragment exists and its view has been created.
        AppDriver.waitFor(8000) {
            f = find(main.supportFragmentManager, cls)
            f?.view != null
        }
        assertNotNull("tab $masterId shows ${cls.simpleName}", f)
        return f!!
    }

    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? = AppDriver.find(fm, cls)

    /** Taps a view and returns the screen the tap starts. */
    fun tapTo(v: View): Activity {
        v.performClick()
        // Fails when no new screen appears within the default wait of AppDriver.nextActivity.
        return AppDriver.nextActivity() ?: throw AssertionError("the tap opened no screen")
    }

    /** Taps the row at position (laying the list out first). */
    fun tapRow(list: RecyclerView, position: Int, childId: Int = 0) {
        // Scrolling first makes the RecyclerView bind the row, since a row outside the laid-out
        // range has no holder.
        list.scrollToPosition(position)
        AppDriver.waitFor(3000) { list.findViewHolderForAdapterPosition(position) != null }
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("row $position is laid out", holder)
        // A childId of 0 means the whole row is tapped. Otherwise the view with that id inside the
        // row is tapped.
        val v = if (childId == 0) holder!!.itemView else holder!!.itemView.findViewById(childId)
        v.performClick()
        // A short settle lets the click's effects run before the caller checks them.
        AppDriver.settle(300)
    }

    /** Waits for a toast with this text. */
    fun toasted(text: String): Boolean = AppDriver.waitFor(5000) { ShadowToast.getTextOfLatestToast()?.toString() == text }
}

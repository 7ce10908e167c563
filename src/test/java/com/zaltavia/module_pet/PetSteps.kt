/*
 * Shared helpers for the pet tests, built on AppDriver: they serve the pet navigation from the
 * local server, start the app from its launcher, pick a tab by page type and wait for its
 * fragment's view. Every wait polls with a fixed timeout and fails the test through an assertion
 * instead of returning null, so callers can use the results directly.
 */
package com.zaltavia.module_pet

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.localserver.LocalServer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue

/** Steps of the pet tests: reach the pet tabs the way the app does and read them. */
object PetSteps {
    /** PageType PET_MAIN, PET_CLASSROOM, PET_SHOPPING, PET_MINE, PET_WALLPAPER. */
    const val HOME = 52
    const val CLASSROOM = 53
    const val SHOP = 54
    const val MINE = 55
    const val WALLPAPER = 56

    /** The server's navigation of the pet app's five tabs (the stock navigation has none). */
    fun withPetTabs(server: LocalServer) {
        // Tab ids run 1 to 5 while the wallpaper tab sits before the mine tab; openTab finds tabs
        // by page type, not by position, so this order does not affect it.
        AppDriver.withNavigation(server, listOf(
            AppDriver.tab(1, "首页", HOME), AppDriver.tab(2, "课堂", CLASSROOM), AppDriver.tab(3, "商店", SHOP),
            AppDriver.tab(4, "壁纸", WALLPAPER), AppDriver.tab(5, "我的", MINE)
        ))
    }

    /** Launcher start to the home shell, then the tab of the given page type; its fragment of class cls. */
    fun <T : Fragment> openTab(master: Int, cls: Class<T>): Pair<MainActivity, T> {
        val screen = AppDriver.startToMain()
        assertTrue("the start should reach MainActivity, not ${screen.javaClass.name}", screen is MainActivity)
        val main = screen as MainActivity
        // The tab is found by master_id; index is -1 when the navigation lacks that page type,
        // which the next assert reports.
        val index = AppDriver.bar(main).items.indexOfFirst { it.master_id == master }
        assertTrue("the navigation has the tab $master", index >= 0)
        AppDriver.selectTab(main, index)
        var f: T? = null
        // A fragment counts as shown only once its view exists, so callers may call requireView on
        // the result right away.
        AppDriver.waitFor(8000) {
            f = find(main.supportFragmentManager, cls)
            f?.view != null
        }
        assertNotNull("tab $master shows ${cls.simpleName}", f)
        return main to f!!
    }

    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? = AppDriver.find(fm, cls)

    /** The list once it has at least n rows. */
    fun rows(list: RecyclerView, n: Int = 1): RecyclerView {
        // A list with no adapter counts as zero rows, so it waits out the timeout and fails the
        // assertion.
        assertTrue("the list shows $n rows", AppDriver.waitFor(8000) { (list.adapter?.itemCount ?: 0) >= n })
        return list
    }

    /** Taps the row at position (laying the list out first). */
    fun tapRow(list: RecyclerView, position: Int) {
        // Scrolling first makes the list bind a holder for an off-screen row; without it
        // findViewHolderForAdapterPosition stays null.
        list.scrollToPosition(position)
        AppDriver.waitFor(3000) { list.findViewHolderForAdapterPosition(position) != null }
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("row $position is laid out", holder)
        holder!!.itemView.performClick()
    }

    /** Taps the view and returns the activity it starts. */
    fun tapOpens(v: View): Activity {
        v.performClick()
        // Waits up to 8 seconds for the activity started by the tap.
        val next = AppDriver.nextActivity(8000)
        assertNotNull("the tap opens a page", next)
        return next!!
    }

    fun texts(activity: Activity): List<String> = AppDriver.screenTexts(activity)
}

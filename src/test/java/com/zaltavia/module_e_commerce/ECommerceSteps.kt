/*
 * Helpers for the coupon-shop tests, built on the shared app driver. A test gives the local server
 * a navigation with coupon tabs through withTabs, then starts the home shell with main and opens a
 * tab. From there it waits on a list's adapter data, lays out and taps rows, and checks which
 * activity, toast or server request followed. Rows are counted by data position, so row and tapRow
 * add the adapter's header count before asking the RecyclerView for a holder.
 */
package com.zaltavia.module_e_commerce

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.localserver.LocalServer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast

/** Steps of the coupon-shop tests: reach its tabs the way the app does and read them. */
object ECommerceSteps {
    /** PageType DISCOUNT_1_MAIN, _CLASSIFY, _ACTIVITY, _MINE and DISCOUNT_2_BUY, _HALF, _LIST, _MINE. */
    const val HOME_1 = 44
    const val CLASSIFY_1 = 45
    const val EVENTS_1 = 46
    const val MINE_1 = 47
    const val BUY_2 = 48
    const val HALF_2 = 49
    const val MINE_2 = 51

    /** The server's navigation with the given coupon tabs (the stock navigation has none). */
    fun withTabs(server: LocalServer, vararg masterIds: Int) {
        // Tab positions count from 1. For example, masterIds 7 and 9 become tab(1, "券7", 7) and
        // tab(2, "券9", 9); with no ids the navigation gets an empty tab list.
        AppDriver.withNavigation(server, masterIds.mapIndexed { i, m -> AppDriver.tab(i + 1, "券$m", m) })
    }

    /** Launcher start to the home shell. */
    fun main(): MainActivity = AppDriver.main()

    /** Taps the tab of masterId and returns its fragment of class cls once its view is made. */
    fun <T : Fragment> openTab(main: MainActivity, masterId: Int, cls: Class<T>): T =
        AppDriver.openTab(main, masterId, cls)

    /**
     * Returns null when fm holds no fragment of cls, unlike openTab, whose result is non-null.
     */
    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? = AppDriver.find(fm, cls)

    /** Data of the list's adapter. */
    fun data(list: RecyclerView): List<*> = (list.adapter as BaseQuickAdapter<*, *>).data

    /** The list once it has at least n rows of data. */
    fun rows(list: RecyclerView, n: Int = 1): RecyclerView {
        // The predicate rereads the adapter's data on every poll, so rows loaded after the call
        // are counted. n defaults to 1, which means "any data", and the assertion fails after 8
        // seconds.
        assertTrue("the list should get $n rows, has ${data(list).size}", AppDriver.waitFor(8000) { data(list).size >= n })
        return list
    }

    /** The laid-out view of data row i (after the adapter's headers). */
    fun row(list: RecyclerView, i: Int): View {
        // Data index to adapter position: with one header, data row 0 sits at adapter position 1.
        val position = i + (list.adapter as BaseQuickAdapter<*, *>).headerLayoutCount
        // Scrolling first makes the RecyclerView bind a holder for a row off screen;
        // findViewHolderForAdapterPosition gives null for positions that are not laid out.
        list.scrollToPosition(position)
        // The wait's Boolean is ignored; the assertNotNull below is what fails the test.
        AppDriver.waitFor(3000) { list.findViewHolderForAdapterPosition(position) != null }
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("row $i is laid out", holder)
        return holder!!.itemView
    }

    /**
     * Returns performClick's result, which is true only when the row view has a click listener.
     */
    fun tapRow(list: RecyclerView, i: Int) = row(list, i).performClick()

    /** The next activity of class cls the app starts, created and shown. */
    fun <T : Activity> opened(cls: Class<T>, timeoutMs: Long = 8000): T {
        // Picks the activity by its intent's component class name; the settle afterwards gives it
        // time to draw before it is returned.
        val a = AppDriver.nextActivity(timeoutMs) { it.component!!.className == cls.name }
        assertNotNull("${cls.simpleName} should open", a)
        AppDriver.settle(1000)
        return cls.cast(a)!!
    }

    /**
     * ShadowToast.showedToast looks at every toast shown so far, so a matching toast from before
     * this call also counts.
     */
    fun toastShown(text: String, timeoutMs: Long = 5000): Boolean =
        AppDriver.waitFor(timeoutMs) { ShadowToast.showedToast(text) }

    /**
     * Any recorded request containing path counts, whatever its result code, unlike
     * HealthSteps.answered, which also needs code=200.
     */
    fun answered(server: LocalServer, path: String, timeoutMs: Long = 8000): Boolean =
        AppDriver.waitFor(timeoutMs) { server.requests().any { it.contains(path) } }
}

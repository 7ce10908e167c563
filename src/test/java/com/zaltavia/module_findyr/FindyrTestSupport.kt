/*
 * Collects the steps that the module_findyr tests share on top of AppDriver and the Robolectric
 * shadows: reaching MainActivity, selecting the make-money tab, waiting for list rows and hall
 * tabs, and watching activity starts. Every wait goes through AppDriver.waitFor and turns a
 * timeout into a failed assertion with a message, so a caller gets either a ready view or a clear
 * failure. nextStart and clearStarts share the application shadow's queue of started intents: a
 * test drains the queue with clearStarts, acts, and then reads the next start.
 */
package com.zaltavia.module_findyr

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_findyr.fragment.CrowdsourcingTaskAllFragment
import com.zaltavia.module_findyr.fragment.Home4Fragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Shared steps of the module_findyr tests: the app started to its make-money tab, rows, taps. */
object FindyrTestSupport {
    /** The make-money tab's default page: the app started from the launcher to MainActivity. */
    fun startToMain(): MainActivity {
        val screen: Activity = AppDriver.startToMain()
        // The type is asserted first, so a launch that stops at another screen fails with that
        // screen's class name instead of a cast exception.
        assertTrue("the start should reach MainActivity, not ${screen.javaClass.name}", screen is MainActivity)
        return screen as MainActivity
    }

    /** The make-money tab (navigation master_id 10, MAKE_MONEY_1): selected and its fragment. */
    fun makeMoneyTab(main: MainActivity): Home4Fragment {
        val bar = AppDriver.bar(main)
        // The tab is found by master_id 10 rather than by position, because its index depends on
        // the navigation items.
        val index = bar.items.indexOfFirst { it.master_id == 10 }
        assertTrue("the navigation has the make-money tab", index >= 0)
        AppDriver.selectTab(main, index)
        var home: Home4Fragment? = null
        AppDriver.waitFor {
            // Takes the first Home4Fragment that is added and has a view; the lambda writes to
            // home, so the found fragment outlives the wait.
            home = main.supportFragmentManager.fragments.filterIsInstance<Home4Fragment>().firstOrNull { it.isAdded && it.view != null }
            home != null
        }
        assertNotNull("the make-money tab shows Home4Fragment", home)
        return home!!
    }

    /** The crowd hall's tabs, once each has its first answer in, so none lands after a search. */
    fun hallPages(hall: FragmentActivity): List<CrowdsourcingTaskAllFragment> {
        // Hall tabs are child fragments of the activity's fragments, so only that one level of
        // childFragmentManager is searched.
        val pages = hall.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<CrowdsourcingTaskAllFragment>()
        assertTrue("every tab is loaded", AppDriver.waitFor {
            // A tab counts as loaded once it has rows or shows its empty view.
            pages.all { it.adapter.data.isNotEmpty() || it.requireView().findViewById<View>(R.id.tv_empty).visibility == View.VISIBLE }
        })
        return pages
    }

    /** Waits until the list has a row at position and taps it. */
    fun clickRow(list: RecyclerView, position: Int) {
        assertTrue("row $position of the list", AppDriver.waitFor {
            // The view holder is null until layout has bound the row, so the test polls for it.
            list.findViewHolderForAdapterPosition(position) != null
        })
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppDriver.settle(300)
    }

    /** The next activity start the app asks for (not built), or null after timeoutMs. */
    fun nextStart(timeoutMs: Long = 5000): Intent? {
        var intent: Intent? = null
        AppDriver.waitFor(timeoutMs) {
            // nextStartedActivity removes the intent it returns, so each start is seen once, and
            // it returns null when the queue is empty.
            intent = shadowOf(AppDriver.app).nextStartedActivity
            intent != null
        }
        return intent
    }

    /** Drops the activity starts asked for so far. */
    fun clearStarts() {
        // Pops intents until the queue returns null.
        while (shadowOf(AppDriver.app).nextStartedActivity != null) {
        }
    }

    /**
     * A view is visible only if it is non-null, its own visibility is VISIBLE and isShown is true,
     * which also needs every ancestor visible and the view attached.
     */
    fun visible(v: View?) = v != null && v.visibility == View.VISIBLE && v.isShown

    /** A request of the local server's log ("POST http://host/path -> 200 code=200") ending OK. */
    fun requestedOk(server: LocalServer, path: String) =
        server.requests().any { it.contains(path) && it.endsWith("code=200") }

    /** The view with id in the activity's window (layers of AnyLayer are added there too). */
    fun <T : View> view(activity: FragmentActivity, id: Int): T? = activity.findViewById(id)
}

/*
 * Holds the shared steps of the bible tests in one object that keeps no state of its own. reset
 * must run before each test, because otherwise the DAO manager's static instance and the
 * view-model factory keep an earlier test's database; dao then builds a manager on the current
 * app. withBibleTab sets the server's navigation list. openBibleTab finds that tab by master id
 * and waits for the testament pager. bookGrid, bookNames and tapRow then select a testament page,
 * read its books and tap a row.
 */
package com.zaltavia.module_bible

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_bible.adapter.ItemAdapter
import com.zaltavia.module_bible.fragment.HomeFragment
import com.zaltavia.module_bible.fragment.HomeListFragment
import com.zaltavia.module_bible.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bible.utils.BibleGreenDaoManager
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue

/** Steps of the bible tests: reach the bible tab the way the app does and read it. */
object BibleSteps {
    /** PageType.BIBLE_1: the navigation master id of the bible tab. */
    const val BIBLE_TAB = 28

    /** The books and verses of the bundled src/main/assets/bible.db. */
    val OLD_BOOKS = listOf("创世记", "诗篇")
    val NEW_BOOKS = listOf("约翰福音")

    /** The server's navigation with a bible tab first (the stock navigation has none). */
    fun withBibleTab(server: LocalServer) {
        // The bible tab is placed first and followed by two other tabs, so the bar still has
        // several items.
        AppDriver.withNavigation(server, listOf(AppDriver.tab(9, "圣经", BIBLE_TAB), AppDriver.tab(2, "任务", 8), AppDriver.tab(3, "我的", 6)))
    }

    /** The module's singletons outlive a Robolectric test (the database of an earlier test's app). */
    fun reset() {
        // Reflection sets the private static field instance to null, so getInstance has to build a
        // new manager.
        BibleGreenDaoManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The factory exposes its own clear method, so it needs no reflection.
        HomeModelFactory.clearInstance()
    }

    fun dao(): BibleGreenDaoManager = BibleGreenDaoManager.getInstance(AppDriver.app)

    /** Launcher start to the home shell. */
    fun main(): MainActivity = AppDriver.main()

    /** Taps the bible tab and returns its HomeFragment once its testament pager is set. */
    fun openBibleTab(main: MainActivity): HomeFragment {
        val bar = AppDriver.bar(main)
        // The tab is found by master_id rather than by position, so its place in the bar does not
        // matter.
        val index = bar.items.indexOfFirst { it.master_id == BIBLE_TAB }
        assertTrue("the navigation has the bible tab", index >= 0)
        AppDriver.selectTab(main, index)
        var home: HomeFragment? = null
        // Waits for up to 8000 ms; finding the fragment is not enough, because its ViewPager needs
        // an adapter before a page can be chosen.
        AppDriver.waitFor(8000) {
            home = find(main.supportFragmentManager, HomeFragment::class.java)
            home?.view?.findViewById<ViewPager>(R.id.viewpager)?.adapter != null
        }
        assertNotNull("the bible tab shows HomeFragment", home)
        return home!!
    }

    /** The book grid of testament page (0 old, 1 new), once its books are in. */
    fun bookGrid(home: HomeFragment, page: Int): RecyclerView {
        // Selects the page first, so that testament's list fragment is present before the search.
        home.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = page
        var list: RecyclerView? = null
        // Waits for up to 8000 ms; a list with no adapter counts as 0 items, so the wait ends only
        // once books have arrived.
        AppDriver.waitFor(8000) {
            val f = home.childFragmentManager.fragments.filterIsInstance<HomeListFragment>()
                .firstOrNull { it.view != null && it.arguments?.getString("param") == page.toString() }
            list = f?.requireView()?.findViewById(R.id.mRecyclerView)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        assertNotNull("testament page $page shows its books", list)
        return list!!
    }

    /**
     * Casts to ItemAdapter, so any other adapter throws ClassCastException.
     */
    fun bookNames(list: RecyclerView): List<String> = (list.adapter as ItemAdapter).data.map { it.fullName }

    /** Taps the row at position (laying the list out first). */
    fun tapRow(list: RecyclerView, position: Int) {
        // Scrolls first, because a row that is not laid out has no view holder to click.
        list.scrollToPosition(position)
        AppDriver.waitFor(3000) { list.findViewHolderForAdapterPosition(position) != null }
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("row $position is laid out", holder)
        holder!!.itemView.performClick()
    }

    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? = AppDriver.find(fm, cls)
}

/*
 * Shared steps for the news tests: they set up a navigation with the news tab, open it, find the
 * current channel's feed, and read or tap its rows. Each lookup polls through AppDriver.waitFor
 * until the screen is in the wanted state and then asserts, so callers get a fragment or view that
 * is ready to use. Channel ids follow position, with page i being channel i + 1, which ties
 * currentFeed to the order of the server's channel list. Request checks match substrings of the
 * server's request log lines.
 */
package com.zaltavia.module_news

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_news.adapter.NewsHomeListAdapter
import com.zaltavia.module_news.fragment.NewsHomeFragment
import com.zaltavia.module_news.fragment.NewsHomeListFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue

/** Steps of the news tests: reach the news tab the way the app does and read it. */
object NewsSteps {
    /** PageType.NEWS_INFORMATION: the navigation master id of the news tab. */
    const val NEWS_TAB = 4

    /** The server's navigation with a news tab first (the stock navigation has none). */
    fun withNewsTab(server: LocalServer) {
        // The last argument of each tab is its master id: NEWS_TAB for the first tab and 6 for 我的,
        // the id MineSteps looks for.
        AppDriver.withNavigation(server, listOf(AppDriver.tab(9, "资讯", NEWS_TAB), AppDriver.tab(2, "任务", 8), AppDriver.tab(3, "我的", 6)))
    }

    /** Launcher start to the home shell. */
    fun main(): MainActivity = AppDriver.main()

    /** Taps the news tab and returns its NewsHomeFragment once its channel pager is filled. */
    fun openNewsTab(main: MainActivity): NewsHomeFragment {
        val bar = AppDriver.bar(main)
        val index = bar.items.indexOfFirst { it.master_id == NEWS_TAB }
        assertTrue("the navigation has the news tab", index >= 0)
        AppDriver.selectTab(main, index)
        var home: NewsHomeFragment? = null
        // Waits for the pager's adapter and not just the fragment; with an empty channel list the
        // adapter stays null.
        AppDriver.waitFor(8000) {
            home = find(main.supportFragmentManager, NewsHomeFragment::class.java)
            home?.view?.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)?.adapter != null
        }
        assertNotNull("the news tab shows NewsHomeFragment", home)
        return home!!
    }

    /** The feed fragment of the pager's current page, once its rows are in. */
    fun currentFeed(home: NewsHomeFragment): NewsHomeListFragment {
        val pager = home.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        var feed: NewsHomeListFragment? = null
        // rows, not the item count: the feed's empty view counts as an item before its page is in
        assertTrue("the current page shows its feed", AppDriver.waitFor(8000) {
            // The child fragments include every page the pager has created; the filter keeps the
            // one whose "param" argument is the current page's channel id, so page 3 gives "4".
            feed = home.childFragmentManager.fragments.filterIsInstance<NewsHomeListFragment>()
                .firstOrNull { it.view != null && it.arguments?.getString("param") == channelIdAt(pager.currentItem) }
            (feed?.let { (rows(it).adapter as NewsHomeListAdapter).data.size } ?: 0) > 0
        })
        return feed!!
    }

    /** Channel ids of data/news.json, in order. */
    fun channelIdAt(i: Int): String = (i + 1).toString()

    fun rows(feed: NewsHomeListFragment): RecyclerView = feed.requireView().findViewById(R.id.mRecyclerView)

    /** Taps the row at position (laying the list out first). */
    fun tapRow(list: RecyclerView, position: Int) {
        // Scrolling comes first because findViewHolderForAdapterPosition returns null for rows
        // that are not laid out.
        list.scrollToPosition(position)
        AppDriver.waitFor(3000) { list.findViewHolderForAdapterPosition(position) != null }
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("row $position is laid out", holder)
        holder!!.itemView.performClick()
    }

    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? = AppDriver.find(fm, cls)

    fun answered(server: LocalServer, path: String, timeoutMs: Long = 8000): Boolean =
        AppDriver.waitFor(timeoutMs) { server.requests().any { it.contains(path) && it.endsWith("code=200") } }

    /**
     * Counts every logged request to the path, whatever code it got.
     */
    fun count(server: LocalServer, path: String): Int = server.requests().count { it.contains(path) }

    fun visible(v: View?): Boolean = v != null && v.visibility == View.VISIBLE
}

/*
 * Gives the video tests their way into the app. It sets the server's navigation, selects tabs by
 * master id through AppDriver's bottom bar, and polls until the tab's fragment and its list data
 * are in before handing them back. The getters for rows, adapters and laid-out items assert as
 * they go, so a missing screen fails the test at the step where it happens. answered and count
 * read the LocalServer's request log, whose lines carry the path and, once answered, the status.
 */
package com.zaltavia.module_video

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_video.adapters.VideoHomeListAdapter
import com.zaltavia.module_video.fragment.VideoDetailsFragment
import com.zaltavia.module_video.fragment.VideoMainFragment
import com.zaltavia.module_video.fragment.VideoMainListFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue

/** Steps of the video tests: reach the video tabs the way the app does and read them. */
object VideoSteps {
    /** PageType.VIDEO_HORIZONTAL_1: the video home (category tabs). */
    const val VIDEO_TAB = 5
    /** PageType.VIDEO_FULL_SCREEN_VERTICAL_1: the full-screen short videos. */
    const val SHORT_VIDEO_TAB = 2

    /** The server's navigation with the two video tabs first. */
    fun withVideoTabs(server: LocalServer) {
        // The video tab (5) and short-video tab (2) come first, followed by master ids 8 and 6.
        AppDriver.withNavigation(server, listOf(AppDriver.tab(9, "视频", VIDEO_TAB), AppDriver.tab(10, "小视频", SHORT_VIDEO_TAB), AppDriver.tab(2, "任务", 8), AppDriver.tab(3, "我的", 6)))
    }

    fun main(): MainActivity = AppDriver.main()

    private fun selectMaster(main: MainActivity, master: Int) {
        val bar = AppDriver.bar(main)
        // The bar's items come in server order, so the master id is mapped to its index before the
        // tab is selected.
        val index = bar.items.indexOfFirst { it.master_id == master }
        // A -1 from indexOfFirst fails the test here instead of selecting a wrong tab.
        assertTrue("the navigation has tab $master", index >= 0)
        AppDriver.selectTab(main, index)
    }

    /** Taps the video tab and returns its VideoMainFragment once its category pager is filled. */
    fun openVideoTab(main: MainActivity): VideoMainFragment {
        selectMaster(main, VIDEO_TAB)
        var home: VideoMainFragment? = null
        AppDriver.waitFor(8000) {
            home = find(main.supportFragmentManager, VideoMainFragment::class.java)
            // The adapter is set once the categories are in, and it may hold zero pages, as an
            // empty /config/video shows.
            home?.view?.findViewById<ViewPager>(R.id.viewpager)?.adapter != null
        }
        assertNotNull("the video tab shows VideoMainFragment", home)
        return home!!
    }

    /** Taps the short-video tab and returns its VideoDetailsFragment once its pages are in. */
    fun openShortVideoTab(main: MainActivity): VideoDetailsFragment {
        selectMaster(main, SHORT_VIDEO_TAB)
        var page: VideoDetailsFragment? = null
        // rows, not the item count: the list's empty view counts as an item before its page is in
        assertTrue("the short-video tab shows VideoDetailsFragment with its videos", AppDriver.waitFor(8000) {
            page = find(main.supportFragmentManager, VideoDetailsFragment::class.java)
            ((page?.view?.findViewById<RecyclerView>(R.id.video_details_list)?.adapter as? VideoDetailsFragment.DetailsAdapter)?.data?.size ?: 0) > 0
        })
        return page!!
    }

    /** The list fragment of the pager's current page, once its rows are in. */
    fun currentList(home: VideoMainFragment): VideoMainListFragment {
        val pager = home.requireView().findViewById<ViewPager>(R.id.viewpager)
        var list: VideoMainListFragment? = null
        assertTrue("the current page shows its videos", AppDriver.waitFor(8000) {
            // Each page carries a param one above its pager index (item 2 is the page with param
            // "3"). The view != null check skips fragments the pager holds without a view.
            list = home.childFragmentManager.fragments.filterIsInstance<VideoMainListFragment>()
                .firstOrNull { it.view != null && it.arguments?.getString("param") == (pager.currentItem + 1).toString() }
            (list?.let { adapter(it).data.size } ?: 0) > 0
        })
        return list!!
    }

    fun rows(list: VideoMainListFragment): RecyclerView = list.requireView().findViewById(R.id.mRecyclerView)

    /**
     * The cast fails if the list's adapter is not a VideoHomeListAdapter.
     */
    fun adapter(list: VideoMainListFragment): VideoHomeListAdapter = rows(list).adapter as VideoHomeListAdapter

    /** The laid-out row at position. */
    fun row(list: RecyclerView, position: Int): View {
        // Scrolls first, because a RecyclerView only has view holders for laid-out positions.
        list.scrollToPosition(position)
        // The wait's result isn't checked here; the assertNotNull below fails and names the
        // position.
        AppDriver.waitFor(3000) { list.findViewHolderForAdapterPosition(position) != null }
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("row $position is laid out", holder)
        return holder!!.itemView
    }

    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? = AppDriver.find(fm, cls)

    /**
     * A request counts as answered only when its log line contains " -> 200".
     */
    fun answered(server: LocalServer, path: String, timeoutMs: Long = 8000): Boolean =
        AppDriver.waitFor(timeoutMs) { server.requests().any { it.contains(path) && it.contains(" -> 200") } }

    /**
     * Counts every logged request to the path, answered or not, without waiting.
     */
    fun count(server: LocalServer, path: String): Int = server.requests().count { it.contains(path) }
}

/*
 * Shared steps for the part-time tests: page-type ids for the four 副业 tabs, the feed contents the
 * tests expect, and helpers that install those tabs on a LocalServer, open a tab in MainActivity,
 * switch the feed's ViewPager, and tap rows. The tests call reset first, install the tabs before
 * main(), and then use openFeed with feedList, or openTab with tapRow and next. Every wait goes
 * through AppDriver.waitFor or nextActivity with a timeout, and failures surface as assertion
 * messages that name the page, row or expected activity.
 */
package com.zaltavia.module_part_time

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_part_time.fragment.HomeFragment
import com.zaltavia.module_part_time.fragment.Part_Time_HomeList_HotFragment
import com.zaltavia.module_part_time.fragment.Part_Time_HomeList_IdeaFragment
import com.zaltavia.module_part_time.fragment.Part_Time_HomeList_Q_AFragment
import com.zaltavia.module_part_time.mvvm.factory.HomeModelFactory
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue

/** Steps of the part-time tests: reach the 副业 tabs the way the app does and read them. */
object PartTimeSteps {
    /** PageType AVOCATION_MAIN, _START_BUSINESS, _PRIVATE_LETTER, _MINE. */
    const val HOME_TAB = 61
    /**
     * These ids must match the page types that withPartTimeTabs passes to AppDriver.tab.
     */
    const val AVOCATION_TAB = 62
    const val LETTER_TAB = 63
    const val MINE_TAB = 64

    /** The first page (10 rows) of the 资讯 rows of src/main/assets/taojianzhi_data.db, and the rest. */
    val HOT_PAGE_1 = listOf(
        "下班后做什么副业最靠谱", "宝妈在家能做的五种兼职", "大学生兼职避坑指南", "外卖骑手一个月能赚多少",
        "自媒体新手如何起步", "摆地摊卖什么最赚钱", "线上家教的接单渠道", "做手工副业的心得",
        "闲鱼卖货的三个技巧", "短视频剪辑接单经验"
    )
    /**
     * Page 2 holds the last two of the twelve 资讯 rows.
     */
    val HOT_PAGE_2 = listOf("翻译兼职需要什么证书", "周末兼职推荐")
    val IDEA_AUTHORS = listOf("兼职达人", "木子", "老王", "晴天")
    val QUESTIONS = listOf("上班族适合做什么副业？", "摆地摊需要办证吗？", "兼职被骗了怎么办？")

    /** The server's navigation with the four 副业 tabs (the stock navigation has none). */
    fun withPartTimeTabs(server: LocalServer) {
        // Each tab gets a position, a label and the page type that MainActivity opens.
        AppDriver.withNavigation(server, listOf(
            AppDriver.tab(1, "首页", HOME_TAB), AppDriver.tab(2, "创业", AVOCATION_TAB),
            AppDriver.tab(3, "私信", LETTER_TAB), AppDriver.tab(4, "我的", MINE_TAB)
        ))
    }

    /** The factory outlives a Robolectric test (it keeps an earlier test's application). */
    fun reset() {
        HomeModelFactory.clearInstance()
    }

    fun main(): MainActivity = AppDriver.main()

    /** Taps the tab of page type masterId; its fragment of class cls once it has a view. */
    fun <T : Fragment> openTab(main: MainActivity, masterId: Int, cls: Class<T>): T =
        AppDriver.openTab(main, masterId, cls)

    fun openFeed(main: MainActivity): HomeFragment = openTab(main, HOME_TAB, HomeFragment::class.java)

    /** The feed list of page (0 热门, 1 想法, 2 问答), once it has rows. */
    fun feedList(home: HomeFragment, page: Int): RecyclerView {
        // Selecting the page first makes the pager create its fragment, which the wait below then
        // looks for.
        home.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = page
        // The page index picks the fragment class; a page outside 0..2 throws an
        // IndexOutOfBoundsException.
        val cls = listOf(Part_Time_HomeList_HotFragment::class.java, Part_Time_HomeList_IdeaFragment::class.java,
            Part_Time_HomeList_Q_AFragment::class.java)[page]
        var list: RecyclerView? = null
        // rows, not the item count: the list's empty view counts as an item before the database is read
        assertTrue("feed page $page shows its rows", AppDriver.waitFor(8000) {
            // The fragment may be created only after a few polls, so each poll searches for it
            // again.
            val f = home.childFragmentManager.fragments.firstOrNull { cls.isInstance(it) }
            list = f?.view?.findViewById(R.id.mRecycleView)
            ((list?.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: 0) > 0 && f?.isResumed == true
        })
        // Safe after the assertion, because the wait set list before it returned true.
        return list!!
    }

    /** Taps the row at position (laying the list out first). */
    fun tapRow(list: RecyclerView, position: Int) {
        // The scroll lays the row out, because a view holder exists only for laid-out rows.
        list.scrollToPosition(position)
        AppDriver.waitFor(3000) { list.findViewHolderForAdapterPosition(position) != null }
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("row $position is laid out", holder)
        holder!!.itemView.performClick()
    }

    /**
     * Reified so the check can test the type and name the expected class in the message.
     */
    inline fun <reified T : Activity> next(): T {
        val a = AppDriver.nextActivity(5000)
        // The message names what opened instead, which is null if nothing started within 5
        // seconds.
        assertTrue("${T::class.java.simpleName} opens, not $a", a is T)
        // The pause gives the new activity time to finish its setup before it is returned.
        AppDriver.settle(300)
        return a as T
    }

    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? = AppDriver.find(fm, cls)
}

/*
 * Test helpers that put a navigation with the recipe tabs on the local server, open the main
 * screen, switch to a tab by its master id, and return a fragment only once it has loaded data.
 * withCaipuTabs must run before main so the app reads these tabs. openHome and openClassify poll
 * the main activity's fragment manager until the recipe pager has an adapter or the category title
 * list has rows. grid then moves that pager to a page and waits for the matching HomeListFragment
 * to fill. tapRow and next click a row and pick up the screen it starts.
 */
package com.zaltavia.module_caipu

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_caipu.adapter.HomeAdapter
import com.zaltavia.module_caipu.fragment.ClassifyFragment
import com.zaltavia.module_caipu.fragment.HomeFragment
import com.zaltavia.module_caipu.fragment.HomeListFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue

/** Steps of the recipe tests: reach the recipe tabs the way the app does and read them. */
object CaipuSteps {
    /** PageType.CP_1 and PageType.CP_CLASSIFY: the navigation master ids of the recipe tabs. */
    const val HOME_TAB = 1
    const val CLASSIFY_TAB = 24

    /** The server's recipes (data/caipu_recipes.json): 24 in 4 categories of 6. */
    const val RECIPES = 24

    /** The server's navigation with the recipe home and the recipe categories first. */
    fun withCaipuTabs(server: LocalServer) {
        // The recipe home and categories tabs come first, followed by a third tab. The last
        // argument of each tab is the master id that select later looks up.
        AppDriver.withNavigation(server, listOf(AppDriver.tab(11, "菜谱", HOME_TAB), AppDriver.tab(12, "分类", CLASSIFY_TAB), AppDriver.tab(3, "我的", 6)))
    }

    fun main(): MainActivity = AppDriver.main()

    private fun select(main: MainActivity, masterId: Int) {
        // The bar item is found by master id, not by position, so the tab order can change without
        // breaking this. An id that isn't there gives -1 and fails the assertion before selectTab
        // runs.
        val index = AppDriver.bar(main).items.indexOfFirst { it.master_id == masterId }
        assertTrue("the navigation has tab $masterId", index >= 0)
        AppDriver.selectTab(main, index)
    }

    /** Taps the recipe tab and returns its HomeFragment once its category pager is set. */
    fun openHome(main: MainActivity): HomeFragment {
        select(main, HOME_TAB)
        // home is declared outside the wait block so the last fragment found is returned. The wait
        // lasts up to 8000 ms and ends when the fragment's view exists and its ViewPager has an
        // adapter.
        var home: HomeFragment? = null
        AppDriver.waitFor(8000) {
            home = find(main.supportFragmentManager, HomeFragment::class.java)
            home?.view?.findViewById<ViewPager>(R.id.viewpager)?.adapter != null
        }
        assertNotNull("the recipe tab shows HomeFragment", home)
        return home!!
    }

    fun openClassify(main: MainActivity): ClassifyFragment {
        select(main, CLASSIFY_TAB)
        var f: ClassifyFragment? = null
        AppDriver.waitFor(8000) {
            f = find(main.supportFragmentManager, ClassifyFragment::class.java)
            (f?.view?.findViewById<RecyclerView>(R.id.rvTitle)?.adapter?.itemCount ?: 0) > 0
        }
        assertNotNull("the categories tab shows ClassifyFragment", f)
        return f!!
    }

    /** The recipe grid of category page index, once its first page is in. */
    fun grid(home: HomeFragment, index: Int): RecyclerView {
        // Setting currentItem first makes the pager create this page's fragment, and the page
        // title read next is the key that identifies it.
        home.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = index
        // The title is matched against each HomeListFragment's "param" argument. The child
        // fragment manager can also hold fragments for other pages, so the argument is what ties
        // the wanted page to its fragment.
        val title = (home.requireView().findViewById<ViewPager>(R.id.viewpager).adapter!!).getPageTitle(index).toString()
        var list: RecyclerView? = null
        AppDriver.waitFor(8000) {
            // Only fragments that have a view count. The wait ends once the HomeAdapter's data is
            // non-empty, meaning the first page of recipes has arrived.
            val f = home.childFragmentManager.fragments.filterIsInstance<HomeListFragment>()
                .firstOrNull { it.view != null && it.arguments?.getString("param") == title }
            list = f?.view?.findViewById(R.id.recview)
            (list?.adapter as? HomeAdapter)?.data?.isNotEmpty() == true
        }
        assertNotNull("category page $index shows its recipes", list)
        return list!!
    }

    /**
     * Ad rows are dropped, so indexes here can differ from adapter positions when ads are mixed
     * in. tapRow takes adapter positions.
     */
    fun titles(list: RecyclerView): List<String> = (list.adapter as HomeAdapter).data.filter { !it.isAd }.map { it.title }

    /** Taps the row at adapter position (laying the list out first). */
    fun tapRow(list: RecyclerView, position: Int) {
        // Scrolling first makes the RecyclerView lay out a holder for the position; a row off
        // screen has no holder until then.
        list.scrollToPosition(position)
        AppDriver.waitFor(3000) { list.findViewHolderForAdapterPosition(position) != null }
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("row $position is laid out", holder)
        holder!!.itemView.performClick()
    }

    /** The next screen of class cls the app opens. */
    fun <T : Activity> next(cls: Class<T>): T {
        // Waits up to 8000 ms for a started activity whose component class name equals cls.name.
        // If something else opened, the check below fails and names it.
        val screen = AppDriver.nextActivity(8000) { it.component!!.className == cls.name }
        assertTrue("${cls.simpleName} opens, not $screen", cls.isInstance(screen))
        return cls.cast(screen)!!
    }

    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? = AppDriver.find(fm, cls)
}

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

    private fun tab(id: Int, name: String, masterId: Int) = mapOf(
        "id" to id, "name" to name, "salve_id" to 0, "master_id" to masterId, "color" to "#FF5A3C",
        "color_lose" to "#999999", "icon_choose" to "http://upload.example/nav/t_on.png",
        "icon_lose" to "http://upload.example/nav/t_off.png", "status" to 1
    )

    /** The server's navigation of the pet app's five tabs (the stock navigation has none). */
    fun withPetTabs(server: LocalServer) {
        val nav = mapOf(
            "busData" to mapOf(
                "first_open" to 0, "open_create_task" to 1,
                "view" to listOf(
                    tab(1, "首页", HOME), tab(2, "课堂", CLASSROOM), tab(3, "商店", SHOP),
                    tab(4, "壁纸", WALLPAPER), tab(5, "我的", MINE)
                )
            )
        )
        for (p in listOf("/config/navigation", "/navigation", "/config/navigationV2"))
            server.route(p, LocalServer.SIGNED) { nav }
    }

    /** Launcher start to the home shell, then the tab of the given page type; its fragment of class cls. */
    fun <T : Fragment> openTab(master: Int, cls: Class<T>): Pair<MainActivity, T> {
        val screen = AppDriver.startToMain()
        assertTrue("the start should reach MainActivity, not ${screen.javaClass.name}", screen is MainActivity)
        val main = screen as MainActivity
        val index = AppDriver.bar(main).items.indexOfFirst { it.master_id == master }
        assertTrue("the navigation has the tab $master", index >= 0)
        AppDriver.selectTab(main, index)
        var f: T? = null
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
        assertTrue("the list shows $n rows", AppDriver.waitFor(8000) { (list.adapter?.itemCount ?: 0) >= n })
        return list
    }

    /** Taps the row at position (laying the list out first). */
    fun tapRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        AppDriver.waitFor(3000) { list.findViewHolderForAdapterPosition(position) != null }
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("row $position is laid out", holder)
        holder!!.itemView.performClick()
    }

    /** Taps the view and returns the activity it starts. */
    fun tapOpens(v: View): Activity {
        v.performClick()
        val next = AppDriver.nextActivity(8000)
        assertNotNull("the tap opens a page", next)
        return next!!
    }

    fun texts(activity: Activity): List<String> = AppDriver.screenTexts(activity)
}

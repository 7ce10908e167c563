/*
 * Shared steps for the men's-clothes tests, mostly thin wrappers over AppDriver plus list, toast
 * and request polls. withClothesTabs must run on the server before main() and openTab() look up a
 * tab by master id. List steps run in order: rows() waits for data, then row() or tapRow() reaches
 * a laid-out view. Every wait polls through AppDriver.waitFor with a time limit. rows(), row() and
 * opened() assert when the limit passes, so a test fails at the step that stalled rather than
 * later.
 */
package com.zaltavia.module_man_clothes

import android.app.Activity
import android.content.Intent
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Steps of the men's-clothes tests: reach its tabs the way the app does and read them. */
object ManClothesSteps {
    /** PageType MAN_CLOTHES_MAIN, _COUNSELOR, _STORE, _CLASSIFY, _MINE: navigation master ids. */
    const val MAIN = 57
    const val COUNSELOR = 58
    const val STORE = 59
    const val CLASSIFY = 69
    const val MINE = 60

    /** The server's navigation with the five men's-clothes tabs (the stock navigation has none). */
    fun withClothesTabs(server: LocalServer) {
        // Replaces the server's navigation with five entries, each a position, a title and a
        // master id. openTab finds its tab by that id.
        AppDriver.withNavigation(server, listOf(
            AppDriver.tab(1, "穿搭", MAIN), AppDriver.tab(2, "顾问", COUNSELOR), AppDriver.tab(3, "商城", STORE),
            AppDriver.tab(4, "分类", CLASSIFY), AppDriver.tab(5, "我的", MINE)
        ))
    }

    /** Launcher start to the home shell. */
    fun main(): MainActivity = AppDriver.main()

    /** Taps the tab of masterId and returns its fragment of class cls once its view is made. */
    fun <T : Fragment> openTab(main: MainActivity, masterId: Int, cls: Class<T>): T =
        AppDriver.openTab(main, masterId, cls)

    /**
     * Gives null rather than failing when no fragment of cls is present.
     */
    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? = AppDriver.find(fm, cls)

    /** Rows of data in the list (an adapter's load-more footer not counted). */
    fun count(list: RecyclerView): Int =
        (list.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: list.adapter?.itemCount ?: 0

    /** The list once it has at least n rows. */
    fun rows(list: RecyclerView, n: Int = 1): RecyclerView {
        // The failure message reports how many rows the list actually had when the 8-second wait
        // ran out.
        assertTrue("the list should get $n rows, has ${count(list)}", AppDriver.waitFor(8000) { count(list) >= n })
        return list
    }

    /** Texts of a laid-out row. */
    fun rowTexts(list: RecyclerView, position: Int): List<String> = AppDriver.texts(row(list, position))

    fun row(list: RecyclerView, position: Int): View {
        // A RecyclerView makes holders only for rows on screen, so the list scrolls to the
        // position first. Without that, the lookup gives null for a row that is off screen.
        list.scrollToPosition(position)
        // The wait's result is ignored; if the row never appears, the assertNotNull below fails
        // with the position in its message.
        AppDriver.waitFor(3000) { list.findViewHolderForAdapterPosition(position) != null }
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("row $position is laid out", holder)
        return holder!!.itemView
    }

    fun tapRow(list: RecyclerView, position: Int) {
        row(list, position).performClick()
    }

    /** The next activity of class cls the app starts, created and shown. */
    fun <T : Activity> opened(cls: Class<T>, timeoutMs: Long = 8000): T {
        // Waits for the next activity whose component class is cls. It then settles for a second
        // so the screen's first loads can run before it is cast and returned.
        val a = AppDriver.nextActivity(timeoutMs) { it.component!!.className == cls.name }
        assertNotNull("${cls.simpleName} should open", a)
        AppDriver.settle(1000)
        return cls.cast(a)!!
    }

    /** The next started intent (not built into an activity), or null. */
    fun nextIntent(timeoutMs: Long = 3000): Intent? {
        var i: Intent? = null
        AppDriver.waitFor(timeoutMs) {
            // Robolectric's nextStartedActivity removes the intent from the queue, so each call
            // consumes one started intent, including intents for other screens.
            i = shadowOf(AppDriver.app).nextStartedActivity
            i != null
        }
        return i
    }

    fun toastShown(text: String, timeoutMs: Long = 5000): Boolean =
        AppDriver.waitFor(timeoutMs) { ShadowToast.showedToast(text) }

    /**
     * True as soon as any logged request contains the path, whatever the server answered.
     */
    fun answered(server: LocalServer, path: String, timeoutMs: Long = 8000): Boolean =
        AppDriver.waitFor(timeoutMs) { server.requests().any { it.contains(path) } }
}

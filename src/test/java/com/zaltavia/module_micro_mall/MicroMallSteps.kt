/*
 * Test helpers that drive the micro mall module through the real app against a local server. A
 * test first gives the server the four mall tabs with withMallTabs and clears leftover module
 * state with reset. It then starts the app with main, opens a tab with openTab, and reaches a home
 * page list with homePage. From there it reads rows with rows and rowTexts, or taps them with
 * tapRow. next, layer, toast, picker and pickAvatar follow the screens, dialogs, toasts and
 * gallery requests that those taps produce.
 */
package com.zaltavia.module_micro_mall

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_micro_mall.mvvm.factory.HomeModelFactory
import com.zaltavia.utils.ToastUtil
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Steps of the micro mall tests: reach its tabs the way the app does and read its screens. */
object MicroMallSteps {
    /** PageType GOODS_MAIN, GOODS_BUSINESS_CARD, GOODS_ENTER, GOODS_MINE. */
    const val HOME_TAB = 65
    const val CARD_TAB = 66
    const val ENTER_TAB = 67
    const val MINE_TAB = 68

    /** Shops of stubs/.../data/micro_mall_shops.json, in its order. */
    val ALL_SHOPS = listOf("潮流女装批发", "男装尾货仓", "莆田运动鞋源头", "休闲鞋工厂店", "箱包一手货源")

    /** The server's navigation with the four micro mall tabs (the stock navigation has none). */
    fun withMallTabs(server: LocalServer) {
        // Each tab pairs a navigation id and label with one of the tab constants above, so opening
        // a tab by its constant lands on the matching mall page.
        AppDriver.withNavigation(server, listOf(AppDriver.tab(21, "货源", HOME_TAB), AppDriver.tab(22, "名片", CARD_TAB), AppDriver.tab(23, "入驻", ENTER_TAB), AppDriver.tab(24, "我的", MINE_TAB)))
    }

    /** The module's singletons outlive a Robolectric test (the application of an earlier test). */
    fun reset() {
        // Call this before starting the app in each test, so the module builds its models again
        // instead of reusing ones made for an earlier test's application.
        HomeModelFactory.clearInstance()
    }

    fun main(): MainActivity = AppDriver.main()

    /** Taps the tab of masterId and returns the fragment of cls it shows, once its view is there. */
    fun <T : Fragment> openTab(main: MainActivity, masterId: Int, cls: Class<T>): T =
        AppDriver.openTab(main, masterId, cls)

    /** The list of the home page at index (0 = 全部), once it has rows. */
    fun homePage(home: Fragment, index: Int): RecyclerView {
        // Switching the pager only asks for the page, and the page's fragment may attach later, so
        // the lookup below runs inside the wait.
        home.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = index
        var list: RecyclerView? = null
        AppDriver.waitFor(8000) {
            val f = home.childFragmentManager.fragments.firstOrNull {
                // Each page fragment carries its index as the "param" argument, and the first page
                // carries an empty string; for example, index 2 matches "2" and index 0 matches
                // "".
                it.view != null && it.arguments?.getString("param") == (if (index == 0) "" else index.toString())
            }
            // This stays null until a page fragment with a view matches, so the wait keeps polling
            // until the list exists and its adapter has at least one row.
            list = f?.view?.findViewById(R.id.mRecylerview)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        // If the wait times out, this fails the test with a message instead of letting the later
        // !! throw a bare exception.
        assertNotNull("home page $index shows shops", list)
        return list!!
    }

    /** Waits until the list has rows, then lays it out. */
    fun rows(list: RecyclerView, min: Int = 1): RecyclerView {
        // min lets callers wait for a specific row to exist, not just any row.
        assertTrue("the list gets rows", AppDriver.waitFor(8000) { (list.adapter?.itemCount ?: 0) >= min })
        // Without a size there is no layout, and findViewHolderForAdapterPosition finds nothing.
        // The fixed 1080x4000 size gives room for many rows; rows below that height get no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list
    }

    /** Texts of the laid out rows (each row's TextViews joined by "|"). */
    fun rowTexts(list: RecyclerView): List<String> {
        rows(list)
        // Positions with no laid-out holder are dropped, so the result can be shorter than
        // itemCount when rows overflow the 4000 pixel height.
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .map { AppDriver.texts(it).joinToString("|") }
    }

    fun tapRow(list: RecyclerView, position: Int) {
        // Waiting for position + 1 rows means the row exists before it is looked up; for example,
        // position 2 needs 3 rows.
        rows(list, position + 1)
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("row $position is laid out", holder)
        holder!!.itemView.performClick()
    }

    fun <T : Activity> next(cls: Class<T>): T {
        // Matches on the started intent's component class name. a can be null on timeout, and the
        // assertion below then reports what opened instead.
        val a = AppDriver.nextActivity(8000) { it.component!!.className == cls.name }
        assertTrue("${cls.simpleName} opens, not ${a?.javaClass?.name}", cls.isInstance(a))
        // Lets the new activity finish its start-up work before the caller reads its views.
        AppDriver.settle(1000)
        return cls.cast(a)!!
    }

    /** The top layer (AnyLayer dialog) shown over the activity's content. */
    fun layer(activity: Activity): View {
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)
        // The activity's own layout is the first child of content, so more than one child means a
        // layer was added on top.
        assertTrue("a layer is shown", content.childCount > 1)
        return content.getChildAt(content.childCount - 1)
    }

    /**
     * Returns an empty string, never null, when no toast has been shown.
     */
    fun toast(): String = ToastUtil.getLastText()?.toString() ?: ""

    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? = AppDriver.find(fm, cls)

    /** The gallery request the screen started; earlier requests (e.g. permissions) are answered "cancelled" first. */
    fun picker(main: android.app.Activity): org.robolectric.shadows.ShadowActivity.IntentForResult {
        var next = shadowOf(main).nextStartedActivityForResult
        // Any other request started earlier, such as a permission screen, is answered as cancelled
        // so the screen moves on to its gallery request. The loop stops at the first content or
        // chooser intent.
        while (next != null && next.intent.action != android.content.Intent.ACTION_GET_CONTENT && next.intent.action != android.content.Intent.ACTION_CHOOSER) {
            shadowOf(main).receiveResult(next.intent, android.app.Activity.RESULT_CANCELED, android.content.Intent())
            next = shadowOf(main).nextStartedActivityForResult
        }
        // The queue ran out without a gallery request.
        return next ?: throw AssertionError("no picture picker was opened")
    }

    /**
     * Searches depth first in child order and returns the first TextView whose whole text equals
     * text exactly, or null.
     */
    fun findText(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The shop avatar as a user sets it: the form's avatar row, the dialog's gallery entry, a picture picked. */
    fun pickAvatar(main: Activity, form: View) {
        form.findViewById<View>(R.id.btnupdata_head).performClick()
        AppDriver.settle(500)
        // The dialog opened by the tap is taken to be the newest root view, which is why the
        // settle above comes first.
        val pick = AppDriver.rootViews().last()
        findText(pick, "从相册选择")!!.performClick()
        val ask = picker(main)
        // Answers the gallery request as picked, with a content Uri, as the system would return a
        // chosen image.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.parse("content://media/shop_head.jpg")))
        AppDriver.settle(300)
    }
}

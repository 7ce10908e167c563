/*
 * Helpers shared by the ringtone tests. They set the server's navigation, start the app into
 * MainActivity and open the ring tab, then search nested fragment managers, wait for RecyclerView
 * lists to fill and reach their rows. They also read the player returned by
 * AudioPlayer.getInstance() and the download folder. The order the tests follow is withTab, then
 * openTab, then find or filled on the opened fragment, then row, tapRow and data on the list. Each
 * wait polls through AppDriver.waitFor with a timeout and then asserts, so a slow screen fails
 * with the message given.
 */
package com.zaltavia.module_bells

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.module_bells.utils.AudioPlayer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File

/** Steps of the ringtone tests: reach the ring tabs the way the app does, and read/tap them. */
object BellsSteps {
    /** PageType master ids of the ring tabs. */
    const val BELL_1 = 22
    const val BELL_1_FIND = 38
    const val BELL_1_FM = 39
    const val BELL_1_CLASSIFY = 40
    const val BELL_2_MAIN = 41
    const val BELL_2_RANK = 43

    /**
     * Prefixed to every BellsData.mp3Url, for example "ringres/bells/r05.mp3", to form both the
     * request URL and the URI the player reports.
     */
    const val HOST = "http://cdnringbd.shoujiduoduo.com/"

    /** The bundled src/main/assets/ring-data.json. */
    val rings: List<BellsData> by lazy {
        // The path is relative to the test run's working directory. lazy parses the file once on
        // first use, and the anonymous TypeToken keeps the List<BellsData> element type for Gson.
        Gson().fromJson(File("src/main/assets/ring-data.json").readText(), object : TypeToken<List<BellsData>>() {}.type)
    }

    /**
     * Names of the rings whose categoryId equals the given string, in file order; an unknown
     * category gives an empty list.
     */
    fun names(category: String) = rings.filter { it.categoryId == category }.map { it.name }

    /** The server's navigation with the given ring tab first, then "我的". */
    fun withTab(server: LocalServer, masterId: Int) {
        // Two tabs with the ring tab at index 0, which openTab relies on when it selects tab 0.
        AppDriver.withNavigation(server, listOf(AppDriver.tab(9, "铃声", masterId), AppDriver.tab(3, "我的", 6)))
    }

    /** Launcher start to the home shell, then a tap on the ring tab; its fragment of cls once shown. */
    fun <T : Fragment> openTab(cls: Class<T>): Pair<MainActivity, T> {
        val screen = AppDriver.startToMain()
        // The assertion comes before the cast, so landing on another screen reports its class name
        // instead of a ClassCastException.
        assertTrue("the start should reach MainActivity, not ${screen.javaClass.name}", screen is MainActivity)
        val main = screen as MainActivity
        // Called before the tab opens, so every ring started afterwards lasts 30 s and is still
        // playing while the tests wait and assert.
        longRings()
        AppDriver.selectTab(main, 0)
        var f: T? = null
        // f is assigned inside the predicate, and polling stops once the fragment has a view.
        // After a timeout, f holds the last search result and assertNotNull decides.
        AppDriver.waitFor(8000) { f = find(main.supportFragmentManager, cls); f?.view != null }
        assertNotNull("the ring tab shows ${cls.simpleName}", f)
        return main to f!!
    }

    /** The shadow player plays every ring for 30 s (the launch sets half a second). */
    fun longRings() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(30_000, 0) }
    }

    /**
     * Depth-first search: each fragment is tested first, then its child manager, but only if the
     * fragment is added. The first match in fragment order is returned. The default accept takes
     * any instance.
     */
    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>, accept: (T) -> Boolean = { true }): T? {
        for (f in fm.fragments) {
            if (cls.isInstance(f) && accept(cls.cast(f)!!)) return cls.cast(f)
            if (f.isAdded) find(f.childFragmentManager, cls, accept)?.let { return it }
        }
        return null
    }

    /** The list once it has rows. */
    fun filled(root: View, id: Int): RecyclerView {
        val list = root.findViewById<RecyclerView>(id)
        assertTrue("list ${root.resources.getResourceEntryName(id)} fills",
            AppDriver.waitFor(8000) { list.isShown && (list.adapter?.itemCount ?: 0) > 0 })
        return list
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> data(list: RecyclerView): List<T> = (list.adapter as BaseQuickAdapter<T, *>).data

    fun ringNames(list: RecyclerView): List<String> = data<BellsData>(list).map { it.name }

    /** The row view at position (laid out first). */
    fun row(list: RecyclerView, position: Int): View {
        // Scrolling makes the holder exist, because findViewHolderForAdapterPosition returns null
        // for rows that are not laid out.
        list.scrollToPosition(position)
        AppDriver.waitFor(3000) { list.findViewHolderForAdapterPosition(position) != null }
        val holder = list.findViewHolderForAdapterPosition(position)
        assertNotNull("row $position is laid out", holder)
        return holder!!.itemView
    }

    fun tapRow(list: RecyclerView, position: Int) {
        row(list, position).performClick()
        // The 500 ms settle lets work posted by the click run before the caller checks state.
        AppDriver.settle(500)
    }

    /** The next activity the app starts, of this class. */
    fun <T : Activity> next(cls: Class<T>, accept: (Intent) -> Boolean = { true }): T {
        // Matches on the intent's component class name plus accept; the component `!!` throws for
        // an intent without an explicit component.
        val a = AppDriver.nextActivity(8000) { it.component!!.className == cls.name && accept(it) }
        assertNotNull("${cls.simpleName} is opened", a)
        AppDriver.settle(500)
        return cls.cast(a)!!
    }

    /**
     * null when the player reports no URI.
     */
    fun playing(): String? = AudioPlayer.getInstance().getPlayingUri()?.toString()

    /** The ring file the app downloads to set as ringtone. */
    fun ringFile(name: String) = File(AppDriver.app.getExternalFilesDir("Rings"), "$name.mp3")

    /**
     * True when a log line starts with "GET " + HOST + mp3Url and contains "-> 200" anywhere, as
     * in the "r99.mp3 -> 404" lines the tests search.
     */
    fun fetched(server: LocalServer, ring: BellsData) =
        server.requests().any { it.startsWith("GET " + HOST + ring.mp3Url) && it.contains("-> 200") }
}

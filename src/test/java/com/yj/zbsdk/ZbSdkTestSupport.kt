/*
 * Test steps shared by the zbsdk tests, in two objects. ZbSdk drives the SDK directly: install
 * resets the static state an earlier test left and calls the builder, saveUser and loggedIn hand
 * over a user and wait for the token, and waitFor and settle advance the paused main looper.
 * nextStart, open, host and texts catch and build the screens the SDK asks for. ZbApp drives the
 * whole app instead: it reinstalls the SDK through the app's initializer, walks MainActivity to
 * the employer tab so the app itself hands the user over, and finds and taps views and list rows
 * once they are laid out. Every wait polls, so it must be called after the action whose result it
 * waits for.
 */
package com.yj.zbsdk

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yj.zbsdk.manager.ADManager
import com.zaltavia.localserver.LocalServer
import org.json.JSONObject
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.module_common.config.ZbSdkInitializer
import com.zaltavia.module_mine.fragment.MineZbFragment
import com.umeng.socialize.UMShareAPI
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Shared steps of the zbsdk tests: the SDK installed as ZbSdkInitializer installs it (builder with
 * the app index and its key), the user handed over as the app hands it (saveUserInfo), the
 * screens the SDK asks to start built, and waits that run the main looper.
 */
object ZbSdk {
    /**
     * Read afresh on each use, so it is always the current test's application.
     */
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Runs the main looper (100 ms of clock a step) until check() holds or the time is up. */
    fun waitFor(timeoutMs: Long = 15000, check: () -> Boolean): Boolean {
        // The deadline is wall-clock time while each step moves the looper's clock 100 ms; the 20
        // ms sleep gives background threads, such as HTTP calls, real time to answer before the
        // next idle runs their posted callbacks.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return true
            Thread.sleep(20)
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return check()
    }

    fun settle(ms: Long = 1500) {
        // The condition never holds, so this always runs the full ms as a fixed-length pump of the
        // looper.
        waitFor(ms) { false }
    }

    /** Installs the SDK afresh (the release of an earlier test first) with app index and key. */
    fun install(appIndex: Int = 1, appKey: String = "YOUR_ZB_APP_KEY_$appIndex") {
        try {
            SDKManager.get().release()
        } catch (e: RuntimeException) {
            // not installed yet
        }
        // Reset before the builder runs, together with the user id and token below, so no login
        // state from an earlier test carries into this install.
        ADManager.getInstance().setDataInitialized(false)
        // subscriptions of pages left from earlier tests would post their own pipelines (the SDK
        // runs only the newest one posted)
        val subs = com.yj.zbsdk.util.EventBus::class.java.getDeclaredField("subscriptions")
        subs.isAccessible = true
        (subs.get(com.yj.zbsdk.util.EventBus.getInstance()) as MutableMap<*, *>).clear()
        ADManager.getInstance().setAppUserId(0)
        ADManager.getInstance().setToken("")
        // Granted up front so the SDK's permission checks pass without a dialog.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // the refresh header and footer the app's MyApplication sets for every SmartRefreshLayout
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        // The default key is built from the index, e.g. index 1 gives "YOUR_ZB_APP_KEY_1";
        // wrongAppKeyIsRefusedAndNothingOpens passes another key to get a refused login.
        SDKManager.builder(app)
            .setThemeStyleId(R.style.zb_activity_theme)
            .setTitleColor(0xFF2088FE.toInt())
            .setAppId(appIndex)
            .setAppKey(appKey)
            .enableCrashReport(true)
            .setChannel("ceshi")
            .initialize()
    }

    /** Hands the user to the SDK (which then logs in to its server). */
    fun saveUser(appUserId: Int = 7, appId: Int = 1) {
        // The device id is built from the user id, e.g. 7 gives "zb-device-7", so different users
        // look like different devices.
        val user = JSONObject()
            .put("app_user_id", appUserId).put("app_id", appId).put("name", "测试用户")
            .put("android_id", "zb-device-$appUserId").put("head_img", "")
        SDKManager.get().saveUserInfo(user.toString())
    }

    /** Installs, hands the user over and waits for the SDK's login token. */
    fun loggedIn(appUserId: Int = 7) {
        install()
        saveUser(appUserId)
        // A non-empty token is the only sign the login finished.
        assertTrue("the SDK logs in", waitFor { ADManager.getInstance().token.isNotEmpty() })
        settle(500) // lets the login chain end before the next one is posted
    }

    /** The next activity start the SDK asks for, or null after timeoutMs. */
    fun nextStart(timeoutMs: Long = 10000): Intent? {
        var intent: Intent? = null
        waitFor(timeoutMs) {
            // nextStartedActivity removes the intent it returns, so a start read here is not seen
            // by a later call.
            intent = shadowOf(app).nextStartedActivity
            intent != null
        }
        return intent
    }

    fun clearStarts() {
        // The empty body is enough: each call removes one queued start until none is left.
        while (shadowOf(app).nextStartedActivity != null) {
        }
    }

    /** Builds the activity the intent names, with the SDK's theme, up to resumed. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T {
        // The intent must name its component; an implicit intent fails here.
        val cls = Class.forName(intent.component!!.className) as Class<T>
        val controller = Robolectric.buildActivity(cls, intent)
        // The theme is set before setup() so the views inflated in onCreate already use it.
        controller.get().setTheme(R.style.zb_activity_theme)
        return controller.setup().get()
    }

    /** A plain host activity with the fragment added, as MainActivity adds the SDK's tab. */
    fun host(fragment: Fragment): FragmentActivity {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.zb_activity_theme)
        val activity = controller.setup().get()
        // commitNow attaches the fragment and creates its view before returning, so a presenter
        // built on it can be used at once.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /**
     * Depth-first walk sharing one out list across the recursion; empty TextViews are skipped.
     */
    fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    fun shows(activity: Activity, text: String): Boolean =
        texts(activity.window.decorView).any { it.contains(text) }

    /**
     * Plain substring match on the server's request log, so one part such as "/task/apply/102 ->
     * 200 code=4000" checks path, HTTP status and body code at once.
     */
    fun requested(server: LocalServer, part: String): Boolean = server.requests().any { it.contains(part) }
}

/**
 * The SDK as the app reaches it from its start (MyApplication installs it): the server's navigation
 * with the crowd "me" tab (71) and the crowd home tab (72), the user handed over by the employer-tab
 * tap on 71 with WeChat bound, as MainActivity and MineZbFragment do.
 */
object ZbApp {
    const val ME_TAB = 71
    const val HOME_TAB = 72

    /** The navigation: the crowd home tab (shown at start), the crowd "me" tab, then any other (e.g. action) tabs. */
    fun withCrowdTabs(server: LocalServer, vararg more: Map<String, Any>) {
        // The home tab is listed first, which makes it the tab shown at start.
        AppDriver.withNavigation(server, listOf(AppDriver.tab(1, "众包", HOME_TAB), AppDriver.tab(2, "我的", ME_TAB)) + more)
    }

    /** A navigation item that runs an action (status 2, salve id = action) instead of showing a page. */
    fun actionTab(id: Int, name: String, action: Int): Map<String, Any> =
        AppDriver.tab(id, name, 0) + mapOf("status" to 2, "salve_id" to action)

    /**
     * The SDK's install, user and pipelines of an earlier test are forgotten (the SDK keeps them
     * statically, so MyApplication's install was skipped): the app's initializer installs it afresh.
     */
    private fun forgetEarlierUser() {
        // Same release as ZbSdk.install; the catch covers the case where nothing is installed.
        try {
            SDKManager.get().release()
        } catch (e: RuntimeException) {
            // not installed
        }
        // Reinstalls through the app's own initializer, so key, index and settings are the app's
        // and not ZbSdk.install's.
        ZbSdkInitializer.initZbSdk()
        // Runs after initZbSdk, so any subscription held at this point, including one the fresh
        // install may have made, is dropped.
        val subs = com.yj.zbsdk.util.EventBus::class.java.getDeclaredField("subscriptions")
        subs.isAccessible = true
        (subs.get(com.yj.zbsdk.util.EventBus.getInstance()) as MutableMap<*, *>).clear()
        ADManager.getInstance().setAppUserId(0)
        ADManager.getInstance().setToken("")
        // Unlike ZbSdk.install, the user, token and flag are reset after the install here.
        ADManager.getInstance().setDataInitialized(false)
    }

    /** From the launcher to MainActivity; on tab 71 the employer-tab tap binds WeChat, logs in and hands the user to the SDK. */
    fun mainWithSdkUser(server: LocalServer): MainActivity {
        forgetEarlierUser()
        // the user allows what the SDK asks for (phone state, storage)
        shadowOf(AppDriver.app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = AppDriver.main()
        // WeChat is installed and signed in: the employer-tab tap binds it, then logs in
        UMShareAPI.setSignedInProfile(mapOf("openid" to "wx-open-zb", "unionid" to "wx-union-zb", "name" to "众包用户"))
        val me = AppDriver.openTab(main, ME_TAB, MineZbFragment::class.java)
        val tab2 = me.requireView().findViewById<View>(com.zaltavia.module_mine.R.id.tab_2)!!
        // The tab gets its click listener only once the app knows its user; a tap before that
        // would do nothing.
        assertTrue("the employer tab is armed once the user is known", AppDriver.waitFor { tab2.hasOnClickListeners() })
        tab2.performClick()
        assertTrue("the SDK logs in with the app's user: ${server.requests()}", AppDriver.waitFor { ADManager.getInstance().token.isNotEmpty() })
        // not an employer: the app asks for a phone, which the user closes
        AppDriver.waitFor(3000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog()?.dismiss()
        AppDriver.settle(500)
        return main
    }

    /** The first shown view with this id under root. */
    fun shown(root: View, id: Int): View? {
        // Only shown views count, so a hidden view with the same id elsewhere is skipped; the
        // first depth-first match is returned.
        if (root.id == id && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) shown(root.getChildAt(i), id)?.let { return it }
        return null
    }

    /** Taps the first shown view with this id in the activity, once there is one. */
    fun tap(activity: Activity, id: Int) {
        var v: View? = null
        // The failure message names the id's resource entry and the activity class, to tell which
        // lookup timed out.
        assertTrue("a view ${activity.resources.getResourceEntryName(id)} shows on ${activity.javaClass.simpleName}",
            AppDriver.waitFor { v = shown(activity.window.decorView, id); v != null })
        v!!.performClick()
    }

    /** The row view at i, laid out (scrolled to) first. */
    fun row(list: RecyclerView, i: Int): View {
        assertTrue("row $i is laid out", AppDriver.waitFor {
            // Scrolls on every poll, since a view holder exists only for a row that has been laid
            // out.
            list.scrollToPosition(i)
            list.findViewHolderForAdapterPosition(i) != null
        })
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Taps the row of the list whose item satisfies which. */
    fun tapRow(list: RecyclerView, which: (Int) -> Boolean) {
        var found: Int? = null
        assertTrue("the row is listed", AppDriver.waitFor {
            // itemCount is read again on every poll, so rows loaded late are still found; a
            // missing adapter counts as zero rows.
            found = (0 until (list.adapter?.itemCount ?: 0)).firstOrNull(which)
            found != null
        })
        row(list, found!!).performClick()
    }

    /**
     * Reads texts through AppDriver.screenTexts rather than walking the decor view as ZbSdk.shows
     * does.
     */
    fun shows(activity: Activity, text: String): Boolean = AppDriver.screenTexts(activity).any { it.contains(text) }

    /** The next screen the app or the SDK starts, of this class. */
    fun next(className: String): Activity {
        // Waits for the next started activity whose component matches; if none comes, the
        // assertion fails naming the class.
        val a = AppDriver.nextActivity { it.component!!.className == className }
        assertNotNull("$className is opened", a)
        return a!!
    }
}

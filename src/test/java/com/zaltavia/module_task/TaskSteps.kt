/*
 * Drives the task centre in Robolectric tests through the app's own entry points. AppDriver
 * launches the home shell and opens tabs, a LocalServer supplies the navigation and records
 * requests, and the helpers read text, toasts and dialogs back. Most waits poll AppDriver.waitFor
 * until a timeout and return a Boolean for the caller to assert; dialogWith asserts by itself.
 * openTab4 sets the server's navigation before it calls main().
 */
package com.zaltavia.module_task

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.frame.common.provider.TaskCenterService
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_task.fragment.TaskCenterFragment4
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog

/** Steps of the task centre's tests: reach its screens the way the app does and read them. */
object TaskSteps {

    /** Launcher start to the home shell. */
    fun main(): MainActivity = AppDriver.main()

    /** The device id the app logs in with (the local server's key for the user). */
    fun device(): String = DeviceIdUtils.getDeviceId()

    /** Taps the tab whose navigation master id is [masterId] (8 = TASK_CENTER_1) and returns the fragment of [cls] it shows. */
    fun <T : Fragment> openTab(main: MainActivity, masterId: Int, cls: Class<T>): T =
        AppDriver.openTab(main, masterId, cls, 5000)

    /** Launcher start with the server's navigation giving the v4 task tab (master id 73); its fragment once shown. */
    fun openTab4(server: LocalServer): TaskCenterFragment4 {
        // Puts the task tab at master id 73 and a second tab at 6. This runs before main(), so the
        // shell that main() launches is built with these tabs.
        AppDriver.withNavigation(server, listOf(AppDriver.tab(2, "任务", 73), AppDriver.tab(3, "我的", 6)))
        return openTab(main(), 73, TaskCenterFragment4::class.java)
    }

    /** Adds the fragment the provider route hands out (as MainActivity does for its tabs) over the shell. */
    fun showProvided(main: MainActivity, path: String): Fragment {
        val provider = ARouter.getInstance().build(path).navigation() as TaskCenterService
        val fragment = provider.getFragment()!!
        // commitNow adds the fragment at once, under the route path as its tag. The settle then
        // lets the fragment's first work run before the caller reads it.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, path).commitNow()
        AppDriver.settle(1000)
        return fragment
    }

    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? = AppDriver.find(fm, cls)

    /**
     * The !! fails the test at once when no view has this id, rather than returning an empty
     * string.
     */
    fun text(root: View, id: Int): String = root.findViewById<TextView>(id)!!.text.toString()

    /** Waits until the text of view [id] is [expected]. */
    fun shows(root: View, id: Int, expected: String, timeoutMs: Long = 8000): Boolean =
        AppDriver.waitFor(timeoutMs) { root.findViewById<TextView>(id)?.text?.toString() == expected }

    fun tap(root: View, id: Int) {
        root.findViewById<View>(id)!!.performClick()
        AppDriver.settle(500)
    }

    /**
     * Empty when nothing has been toasted yet, so toasted(s) with a non-empty s stays false.
     */
    fun lastToast(): String = ToastUtil.getLastText()?.toString().orEmpty()

    fun clearToast() {
        // Writes null into the static lastText field by reflection; a null receiver works only for
        // a static field. An earlier toast then can't satisfy the next toasted check.
        ToastUtil::class.java.getDeclaredField("lastText").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Matches by substring, so a part of the toast text is enough.
     */
    fun toasted(s: String, timeoutMs: Long = 8000): Boolean = AppDriver.waitFor(timeoutMs) { lastToast().contains(s) }

    /** The newest showing dialog that holds the view id (another, e.g. the home's new-user package, may show over it). */
    fun dialogWith(id: Int, timeoutMs: Long = 8000): Dialog {
        var dialog: Dialog? = null
        AppDriver.waitFor(timeoutMs) {
            // lastOrNull keeps the newest match. Dialogs that are still in the shown list but no
            // longer showing are skipped by the isShowing check.
            dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
            dialog != null
        }
        // On timeout the test fails here, and the message names the view id.
        assertNotNull("a dialog with view $id shows", dialog)
        return dialog!!
    }

    /** True once the server saw a request for the path answered with code 200. */
    fun answered(server: LocalServer, path: String, timeoutMs: Long = 8000): Boolean =
        AppDriver.waitFor(timeoutMs) { server.requests().any { it.contains(path) && it.endsWith("code=200") } }
}

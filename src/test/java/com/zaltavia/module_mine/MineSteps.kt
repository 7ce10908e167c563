/*
 * Drives the user-centre screens in Robolectric tests through the same routes and taps the app
 * uses, then reads what they show. Most steps hand off to AppDriver and then wait or settle, so
 * each one returns only after the screen, fragment, dialog or toast it gives back exists. Callers
 * can read that result at once. Toast checks share ToastUtil's static last text, so clearToast has
 * to run before any action whose toast a later toasted or lastToast call should see. crowdLogin
 * chains the server binding, the provided fragment and the employer tab, and leaves a crowd token
 * in TokenManager for the steps that follow.
 */
package com.zaltavia.module_mine

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.AppDriver
import com.zaltavia.core.main.MainActivity
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.provider.MineService
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_mine.fragment.MineFragment
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/** Steps of the user centre's tests: reach its screens the way the app does and read them. */
object MineSteps {

    /** Launcher start to the home shell. */
    fun main(): MainActivity = AppDriver.main()

    /** The device id the app logs in with (the local server's key for the user). */
    fun device(): String = DeviceIdUtils.getDeviceId()

    /** Taps the "我的" tab (navigation master id 6 = PERSONAL_CENTER_1) and returns its MineFragment. */
    fun openMineTab(main: MainActivity): MineFragment {
        val bar = AppDriver.bar(main)
        // indexOfFirst gives -1 when no item carries master id 6, and the next assertion turns
        // that into a clear failure before it can become a bad tab index.
        val index = bar.items.indexOfFirst { it.master_id == 6 }
        assertTrue("the navigation has the user centre tab", index >= 0)
        AppDriver.selectTab(main, index)
        // The fragment is looked up afresh on each poll because the tab adds it only after the
        // tap; polling stops once it has a view.
        var found: MineFragment? = null
        AppDriver.waitFor(5000) {
            found = find(main.supportFragmentManager, MineFragment::class.java)
            found?.view != null
        }
        assertNotNull("the user centre tab shows MineFragment", found)
        return found!!
    }

    /** Adds the fragment a module provider route hands out (as MainActivity does for its tabs) over the shell. */
    fun showProvided(main: MainActivity, path: String): Fragment {
        // The route resolves to a provider object cast to MineService, so a route bound to
        // anything else throws ClassCastException here. The fragment is added under
        // android.R.id.content with the route path as its tag and committed at once, so its view
        // exists when the settle starts.
        val provider = ARouter.getInstance().build(path).navigation() as MineService
        val fragment = provider.getFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, path).commitNow()
        AppDriver.settle(1000)
        return fragment
    }

    /** Opens a route from the given screen and returns the screen it starts. */
    fun openRoute(from: Activity, path: String): Activity {
        val next = AppDriver.openRoute(from, path)
        // Identity comparison: AppDriver.openRoute handing back the starting activity means no new
        // screen appeared.
        assertTrue("route $path opened a screen", next !== from)
        AppDriver.settle(1000)
        return next
    }

    /** The next screen the app starts (after a tap), created and shown. */
    fun nextScreen(): Activity {
        // Waits up to five seconds; the settle after it lets the new screen finish creation and
        // layout before callers query its views.
        val next = AppDriver.nextActivity(5000)
        assertNotNull("a screen was started", next)
        AppDriver.settle(1000)
        return next!!
    }

    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? = AppDriver.find(fm, cls)

    /**
     * The !! turns a missing view into an immediate NullPointerException instead of a null string.
     */
    fun text(root: View, id: Int): String = root.findViewById<TextView>(id)!!.text.toString()

    fun text(activity: Activity, id: Int): String = text(activity.window.decorView, id)

    fun type(root: View, id: Int, s: String) {
        root.findViewById<EditText>(id)!!.setText(s)
    }

    fun tap(root: View, id: Int) {
        root.findViewById<View>(id)!!.performClick()
        // The short settle lets work the click posted to the main looper run before the caller
        // checks its effect.
        AppDriver.settle(300)
    }

    fun tap(activity: Activity, id: Int) = tap(activity.window.decorView, id)

    /**
     * A null last text becomes an empty string, so contains checks on it fail rather than throw.
     */
    fun lastToast(): String = ToastUtil.getLastText()?.toString().orEmpty()

    /** Forgets the last toast, so the next check sees only toasts shown after this. */
    fun clearToast() {
        // Reflection reaches ToastUtil's lastText field; passing null as the receiver works
        // because the field is static, and writing null makes lastToast return an empty string
        // until the next toast.
        ToastUtil::class.java.getDeclaredField("lastText").apply { isAccessible = true }.set(null, null)
    }

    /** Waits for a toast containing s. */
    fun toasted(s: String, timeoutMs: Long = 8000): Boolean = AppDriver.waitFor(timeoutMs) { lastToast().contains(s) }

    /** The newest dialog, once one holding the view id is showing. */
    fun dialogWith(id: Int, timeoutMs: Long = 8000): Dialog {
        var dialog: Dialog? = null
        AppDriver.waitFor(timeoutMs) {
            // Only the newest dialog is examined, so an older dialog that is still showing and
            // holds the id does not count; the poll goes on until the latest one both shows and
            // contains the view.
            dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(id) != null }
            dialog != null
        }
        assertNotNull("a dialog with view $id shows", dialog)
        return dialog!!
    }

    /** True once the server saw a request for the path answered with code 200 (logged "... -> 200 code=200"). */
    fun answered(server: LocalServer, path: String, timeoutMs: Long = 8000): Boolean =
        AppDriver.waitFor(timeoutMs) { server.requests().any { it.contains("$path -> ") && it.endsWith("code=200") } }

    /**
     * The reward dialogs (AccountDialog3_1) play a sound; Robolectric's MediaPlayer needs to be told
     * every data source is a 1 s clip.
     */
    fun allowSounds() {
        // Every data source reports a 1000 ms duration and a preparation delay of 0, so the shadow
        // player has media info for any clip a dialog plays.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /**
     * Unchecked cast: an activity that is not a FragmentActivity throws ClassCastException.
     */
    fun asFragmentActivity(a: Activity): FragmentActivity = a as FragmentActivity

    /** The crowd me page's employer tab logs the WeChat-bound user in to the crowd platform (its phone dialog put away). */
    fun crowdLogin(main: MainActivity, server: LocalServer, openid: String) {
        // The binding comes first so the crowd page finds a known user; the union id is the openid
        // with "-union" appended, so "abc" gives "abc-union".
        server.bindWechat(device(), openid, "$openid-union")
        val zb = showProvided(main, "/moduleMine/MineZbFragment")
        val tab2 = zb.requireView().findViewById<View>(R.id.tab_2)!!
        // The tap waits until the tab has a click listener, because a click on the tab before that
        // would do nothing.
        assertTrue("the employer tab is armed once the user is known", AppDriver.waitFor { tab2.hasOnClickListeners() })
        tab2.performClick()
        // Success is judged only by TokenManager holding a non-empty crowd token.
        assertTrue("crowd token saved", AppDriver.waitFor { TokenManager.getZBToken().isNotEmpty() })
        // If no dialog was shown, the ?. makes this do nothing.
        ShadowDialog.getLatestDialog()?.dismiss()
    }
}

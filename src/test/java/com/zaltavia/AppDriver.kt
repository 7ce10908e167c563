/*
 * Every activity AppDriver builds, whether from the launch or from an intent the app started, is
 * registered by track in the shared controllers list, and closeAll tears that list down newest
 * first. Each test therefore has to end with closeAll, or its screens live on into the next test.
 * waitFor is the only clock: settle, nextActivity, startToMain and openTab all wait through it.
 * Screen reading starts from the root views of all windows and walks down to TextView texts,
 * sorting windows by the activity whose context owns them.
 */
package com.zaltavia

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.core.main.MainActivity
import com.zaltavia.core.main.R
import com.zaltavia.core.main.SplashActivity
import com.zaltavia.core.main.view.FreedomBottomLinearLayout
import com.zaltavia.localserver.LocalServer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Drives the app in Robolectric the way a user does: launcher start, privacy consent, the activities
 * the app starts (built from the started intents), taps; and reads the screen (texts, picture).
 * The main looper is run in short steps, so answers of the local server (on Rx threads) come in.
 */
object AppDriver {
    /**
     * A getter, so every read asks Robolectric for the application of the test that is running
     * now.
     */
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Holds controllers in build order and lives in the object across tests; only closeAll empties
     * it.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** Runs the main looper (100 ms of clock per step) until check() holds or the time is up. */
    fun waitFor(timeoutMs: Long = 15000, check: () -> Boolean): Boolean {
        // The deadline is wall time, while the looper gains 100 ms per step and each step costs at
        // least 20 ms of real time, so 15000 ms of waiting can run up to 75 s of app time.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // idleFor advances the main looper's clock and runs every task that falls due in that
            // span, which is how delayed posts fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return true
            // The real-time nap gives background threads time to post their answers to the main
            // looper before the next step.
            Thread.sleep(20)
        }
        // A last check after the deadline counts a state reached during the final nap; with
        // timeoutMs 0 it is the only check, and the looper never runs.
        return check()
    }

    /** Lets the app run for a while (network answers, delayed posts). */
    fun settle(ms: Long = 2000) {
        // The check never holds, so this always spends the full ms of wall time stepping the
        // looper.
        waitFor(ms) { false }
    }

    /** SplashActivity started as the launcher starts it. */
    fun launch(): SplashActivity {
        // the reward dialogs play a sound: the shadow player needs to know the media it is given
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        // The same action, category and new-task flag a launcher puts on its intent.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(app, SplashActivity::class.java.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // setup() takes the activity through create, start, resume and visible; track keeps its
        // controller for closeAll.
        return track(Robolectric.buildActivity(SplashActivity::class.java, intent).setup())
    }

    /** Ticks the box and taps "agree" in the privacy dialog, if it is showing. */
    fun agreePrivacy(): Boolean {
        // Only the latest dialog is inspected, so any dialog shown over the privacy dialog makes
        // this return false.
        val dialog = ShadowDialog.getLatestDialog() ?: return false
        // The agree button is what marks the privacy dialog; any other dialog lacks R.id.tv_agree
        // and is left alone.
        val agree = dialog.findViewById<View>(R.id.tv_agree) ?: return false
        if (!dialog.isShowing) return false
        // The box is ticked before the click; a layout without the checkbox still gets the click.
        dialog.findViewById<CheckBox>(R.id.cb)?.isChecked = true
        agree.performClick()
        return true
    }

    /** The next activity the app starts (waiting for it), created and shown; null if none. */
    fun nextActivity(timeoutMs: Long = 15000, accept: (Intent) -> Boolean = { true }): Activity? {
        var intent: Intent? = null
        waitFor(timeoutMs) {
            var next = shadowOf(app).nextStartedActivity
            // Intents with no component, or ones that accept refuses, are taken off the queue and
            // dropped, so a later call will not see them either.
            while (next != null && (next.component == null || !accept(next))) next = shadowOf(app).nextStartedActivity
            intent = next
            next != null
        }
        // null when nothing acceptable was started before the timeout.
        val started = intent ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(started.component!!.className) as Class<Activity>
        return track(Robolectric.buildActivity(cls, started).setup())
    }

    /** From the launcher to the home shell (or wherever the start leads, e.g. the login screen). */
    fun startToMain(): Activity {
        launch()
        // agreePrivacy is retried until the dialog shows; if none shows within 3 s the start goes
        // on, and agreed only appears in the failure message.
        val agreed = waitFor(3000) { agreePrivacy() }
        // the splash's chain of requests takes about a second, but several times that on a loaded machine
        val next = nextActivity(30000) { it.component!!.className != SplashActivity::class.java.name }
            ?: throw AssertionError("the start opened no screen after the splash (privacy agreed: $agreed, last toast: " +
                "${ShadowToast.getTextOfLatestToast()}, server: ${LocalServer.current()?.requests()?.takeLast(12)})")
        // Lets the new screen's first requests and posts run before the caller reads it.
        settle(1500)
        return next
    }

    /** One tab of the server's navigation: its id, name and page type (master id). */
    fun tab(id: Int, name: String, masterId: Int): Map<String, Any> = mapOf(
        "id" to id, "name" to name, "salve_id" to 0, "master_id" to masterId, "color" to "#FF5A3C",
        "color_lose" to "#999999", "icon_choose" to "http://upload.example/nav/t_on.png",
        "icon_lose" to "http://upload.example/nav/t_off.png", "status" to 1
    )

    /** The server's navigation with these tabs (the stock one has the make-money, task and mine tabs). */
    fun withNavigation(server: LocalServer, tabs: List<Map<String, Any>>) {
        // The tabs go under busData.view, next to fixed first_open 0 and open_create_task 1.
        val nav = mapOf("busData" to mapOf("first_open" to 0, "open_create_task" to 1, "view" to tabs))
        // The same body is routed on all three navigation paths, so whichever one the app asks for
        // returns these tabs.
        for (p in listOf("/config/navigation", "/navigation", "/config/navigationV2"))
            server.route(p, LocalServer.SIGNED) { nav }
    }

    /** Launcher start to the home shell, which the start must reach. */
    fun main(): MainActivity {
        val screen = startToMain()
        // Fails with the class actually reached, for example a login screen.
        assertTrue("the start should reach MainActivity, not ${screen.javaClass.name}", screen is MainActivity)
        return screen as MainActivity
    }

    /** The fragment of class cls in fm or in a child fragment manager, or null. */
    fun <T : Fragment> find(fm: FragmentManager, cls: Class<T>): T? {
        // A depth-first search: the first match in fragment-list order wins, parents before their
        // children.
        for (f in fm.fragments) {
            if (cls.isInstance(f)) return cls.cast(f)
            // Child managers are read only for added fragments; asking a fragment that is not
            // attached for its child manager throws.
            if (f.isAdded) find(f.childFragmentManager, cls)?.let { return it }
        }
        return null
    }

    /** Taps the tab of the navigation's masterId and returns its fragment of class cls once its view is made. */
    fun <T : Fragment> openTab(main: MainActivity, masterId: Int, cls: Class<T>, timeoutMs: Long = 8000): T {
        // The index of a tab in items must equal its child index in the bar, because selectTab
        // clicks the child at that index.
        val index = bar(main).items.indexOfFirst { it.master_id == masterId }
        assertTrue("the navigation has tab $masterId", index >= 0)
        selectTab(main, index)
        var f: T? = null
        // Waits for the fragment and its created view; find may return another instance of cls if
        // the class is used on more than one tab.
        waitFor(timeoutMs) {
            f = find(main.supportFragmentManager, cls)
            f?.view != null
        }
        // After a timeout this assertion fails with a message, so f!! below never throws.
        assertNotNull("tab $masterId shows ${cls.simpleName}", f)
        return f!!
    }

    /**
     * The !! throws a NullPointerException when the screen has no cp_navigation bar.
     */
    fun bar(main: MainActivity): FreedomBottomLinearLayout = main.findViewById(R.id.cp_navigation)!!

    /** Taps the tab at index. */
    fun selectTab(main: MainActivity, index: Int) {
        val bar = bar(main)
        // Throws IllegalArgumentException with the tab count; for example, index 3 on a bar of 3
        // tabs.
        require(index in 0 until bar.childCount) { "tab $index: the bar has ${bar.childCount} tabs" }
        bar.getChildAt(index).performClick()
        settle(1500)
    }

    /** Opens a route through ARouter from the given screen; the activity it starts, else the screen. */
    fun openRoute(from: Activity, path: String): Activity {
        // Any non-null result of navigation is only printed; a started activity is picked up from
        // the started-intent queue instead.
        val result = ARouter.getInstance().build(path).navigation(from)
        if (result != null) println("route $path gave ${result.javaClass.name}")
        // Falls back to the calling screen when nothing starts within 5 s, so callers must check
        // which type they got back.
        return nextActivity(5000) ?: from
    }

    /** Root views of all windows (activities, dialogs, popups), in the order they were added. */
    @Suppress("UNCHECKED_CAST")
    fun rootViews(): List<View> {
        // WindowManagerGlobal is not public API, so its singleton and its mViews list of window
        // roots are reached by reflection.
        val wmg = Class.forName("android.view.WindowManagerGlobal")
        val instance = wmg.getMethod("getInstance").invoke(null)
        val field = wmg.getDeclaredField("mViews")
        field.isAccessible = true
        // A copy, so windows added or removed later do not change the list while callers walk it.
        return ArrayList(field.get(instance) as List<View>)
    }

    /** Texts of the visible TextViews under v, in layout order. */
    fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        // A view that is not VISIBLE hides its whole subtree; parents are covered because the walk
        // starts at a root.
        if (v.visibility != View.VISIBLE) return out
        // Blank texts are skipped; TextView subclasses such as Button and CheckBox count as well.
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** Texts of every window shown now. */
    fun shownTexts(): List<String> = rootViews().filter { it.isShown }.flatMap { texts(it) }

    /** The activity a window belongs to (its context, unwrapped), or null. */
    fun owner(root: View): Activity? {
        var c: android.content.Context? = root.context
        // Dialog and popup windows often carry wrapped contexts, so the baseContext chain is
        // followed to an Activity; the application's chain ends in a context that is not a
        // wrapper, which gives null.
        while (c is android.content.ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    /** The windows of this screen: its own and its dialogs'. */
    fun screenRoots(activity: Activity): List<View> =
        listOf(activity.window.decorView) + rootViews().filter { it !== activity.window.decorView && it.isShown && owner(it) === activity }

    /** Texts of this screen and of its dialogs. */
    fun screenTexts(activity: Activity): List<String> = screenRoots(activity).flatMap { texts(it) }

    /** True when a shown window has a text containing s. */
    fun showsText(s: String): Boolean = shownTexts().any { it.contains(s) }

    /** Picture of the activity's window with its shown dialogs drawn over it, as PNG. */
    fun screenshot(activity: Activity, file: File): File {
        val decor = activity.window.decorView
        // A view that has not been laid out has size 0, and createBitmap rejects 0, so the picture
        // shrinks to 1 px instead.
        val w = decor.width.coerceAtLeast(1)
        val h = decor.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A white base, so areas the decor leaves transparent do not come out transparent in the
        // PNG.
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        // drop(1) skips the activity's own decor, which screenRoots always puts first.
        for (root in screenRoots(activity).drop(1)) {
            // Windows that were never laid out are skipped.
            if (root.width == 0) continue
            // A translucent dark layer is drawn before each window, so stacked dialogs darken the
            // picture more each time.
            canvas.drawColor(0x66000000)
            canvas.save()
            // Each window is centred; for example, a 300 px wide dialog on a 360 px decor is drawn
            // at x = 30.
            canvas.translate(((w - root.width) / 2).toFloat(), ((h - root.height) / 2).toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        // Creates missing folders, such as target/, before writing.
        file.parentFile?.mkdirs()
        // use closes the stream even when compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> track(controller: ActivityController<T>): T {
        // The cast only widens the type so the controller fits the shared list.
        controllers += controller as ActivityController<out Activity>
        return controller.get()
    }

    /** Finishes and destroys every activity this driver built (ARouter, EventBus and the stacks are static). */
    fun closeAll() {
        // Newest first, so a screen is closed before the screen that started it.
        for (c in controllers.reversed()) {
            try {
                c.get().finish()
                // Walks a resumed activity down to destroyed; a controller in another state
                // throws, and the catch lets the rest still close.
                c.pause().stop().destroy()
            } catch (e: RuntimeException) {
                // already destroyed
            }
        }
        // Cleared so the next test starts with an empty list.
        controllers.clear()
        // Runs whatever the teardown posted, so it cannot fire during the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

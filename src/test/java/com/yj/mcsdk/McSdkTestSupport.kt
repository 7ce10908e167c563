/*
 * Keeps the tests single-threaded: waitFor pumps Robolectric's main looper in steps while the
 * SDK's own threads answer from LocalServer. settle, nextStart and offMain are all built on
 * waitFor. Activities built with open are remembered in controllers, so closeAll can finish and
 * destroy them, newest first, after each test. The view helpers walk a view tree and collect the
 * non-empty text of every TextView.
 */
package com.yj.mcsdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.zaltavia.localserver.LocalServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Shared steps of the mcsdk tests: the SDK installed as McSdkInitializer installs it, the user set
 * as the app sets it, the screens the SDK starts built with its theme, and waits that run the main
 * looper while the SDK's pool threads talk to LocalServer.
 */
object McSdk {
    val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Filled by open and emptied by closeAll; it keeps build order so that teardown can reverse
     * it.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** Runs the main looper (100 ms of clock a step) until check() holds or the time is up. */
    fun waitFor(timeoutMs: Long = 15000, check: () -> Boolean): Boolean {
        // Wall-clock time bounds the loop while the looper clock advances 100 ms a step, so the
        // looper clock can run ahead of real time. The 20 ms sleep gives the other threads real
        // time to answer.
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

    fun settle(ms: Long = 1000) {
        // A check that never holds makes waitFor run the looper for the full ms.
        waitFor(ms) { false }
    }

    /** builder(app)...install() as McSdkInitializer calls it, then the user id as the app sets it. */
    fun install(appKey: String = "mc-test-key", userId: String = "1") {
        // install runs before the user id is set, so a test passing userId "" gets an installed
        // SDK with an empty user.
        SDKManager.builder(app)
            .themeStyle(R.style.Theme_AppCompat_Light_NoActionBar)
            .themeColor(0xFFFF5A3C.toInt())
            .developerAppKey(appKey)
            .developerAppSecret("mc-test-secret")
            .floatingWindow(true)
            .openDebug("ceshi")
            .install()
        SDKManager.get().userId = userId
    }

    /** Makes the package manager know an app (a store or a task's app) as installed. */
    fun installApp(pkg: String) {
        val info = PackageInfo()
        info.packageName = pkg
        info.applicationInfo = ApplicationInfo().also { it.packageName = pkg }
        shadowOf(app.packageManager).installPackage(info)
    }

    fun nextStart(timeoutMs: Long = 5000): Intent? {
        var intent: Intent? = null
        waitFor(timeoutMs) {
            // Each read takes the oldest pending start off the shadow's queue, so a found intent
            // is consumed.
            intent = shadowOf(app).nextStartedActivity
            intent != null
        }
        return intent
    }

    fun clearStarts() {
        // Reads until the queue yields null; each read removes one start, so the empty body is
        // enough.
        while (shadowOf(app).nextStartedActivity != null) {
        }
    }

    /** Builds the activity the intent names up to resumed. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> open(intent: Intent): T {
        val cls = Class.forName(intent.component!!.className) as Class<T>
        val controller = Robolectric.buildActivity(cls, intent)
        // The theme is set before setup runs onCreate, so the layouts inflate with the AppCompat
        // theme.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        controllers += controller
        // setup drives the activity through create, start, post-create, resume and visible.
        return controller.setup().get()
    }

    fun closeAll() {
        // Newest first, so a screen opened from another is torn down before the one below it. A
        // controller whose activity is already gone throws, and that controller is skipped.
        for (c in controllers.reversed()) {
            try {
                c.get().finish()
                c.pause().stop().destroy()
            } catch (e: RuntimeException) {
                // already destroyed
            }
        }
        controllers.clear()
        // Runs whatever the teardown posted before the next test begins.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    fun shows(activity: Activity, text: String): Boolean =
        texts(activity.window.decorView).any { it.contains(text) }

    /**
     * Substring match over each logged line, so a bare path matches any status, while adding "->
     * 200" pins the code.
     */
    fun requested(server: LocalServer, part: String): Boolean = server.requests().any { it.contains(part) }

    /** Runs a blocking SDK call off the main thread (as the SDK's tasks do) and waits for it. */
    fun <T> offMain(block: () -> T): T? {
        var result: T? = null
        var done = false
        // block runs on a plain thread so it may block on the network while the main thread keeps
        // pumping the looper. If block throws, done stays false and offMain returns null after the
        // wait's limit.
        val t = Thread {
            result = block()
            done = true
        }
        t.start()
        waitFor { done }
        return result
    }
}
